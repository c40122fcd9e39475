/*
 * Holds game-wide constants and mutable statics: the 800×480 stage size, asset path prefixes, car
 * scaling, a shared preferences store with its key names, colour and position tables, and result
 * codes.
 */
package com.pelvolix.firetruck;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

    public static final int WIDTH = 800;
    public static final int HEIGHT = 480;
    public static final String ATLAS_PATHS = "allimages/", CARS_PATH = "cars/";
    /**
     * Prefixed straight onto file names with nothing added, e.g. with "allimages/" and CarIndex 3
     * the wash stage loads "allimages/car3.png", so it must end in a slash and be set before such
     * stages are built.
     */
    public static String atlapath;
    public static float RATE;
    /**
     * Worked out once at class load as 200 × 1.4 = 280; it does not follow later changes to SCALE.
     */
    public static float CAR_HEIGHT = 200 * 1.4f;
    public static float SCALE = 1.4f;
    public static float SCALEX = 1f;
    public static float SCALEY = 1f;
    public static int CarIndex;
    public static String CIM_DIR = ".carspa/";

    /**
     * Opened during static initialisation, so the libGDX application must already be running the
     * first time any member of this class is touched.
     */
    public static Preferences prefs = Gdx.app.getPreferences("WashCar");
    /**
     * Preference keys and file names. Renaming a key loses values already saved under the old one.
     */
    public static final String FIRST_LOGIN = "first_login";
    public static final String CARS_MODEL = "carmoxing";
    public static final String CARS_COLOR = "caryanse";
    public static final String MUSIC_ON = "music_on";
    public static final String LEFT_COUNT = "left_count";
    public static final String HAS_BUY = "hasbuy";
    public static final String SHARED_FILE_NAME = "screen_shot.png";
    public static final String COMMENT = "comment";
    /**
     * Twenty RGB triples on a 0–255 scale.
     */
    public static final int[][] car_colors = {{225, 147, 29}, {38, 38, 38},
            {153, 63, 140}, {48, 81, 27}, {129, 16, 16}, {118, 118, 118},
            {19, 83, 93}, {76, 123, 16}, {145, 69, 1}, {12, 77, 120},
            {159, 66, 0}, {201, 72, 70}, {72, 198, 178}, {25, 157, 185},
            {81, 179, 109}, {163, 21, 21}, {50, 184, 46}, {24, 106, 181},
            {228, 81, 7}, {21, 56, 124}};
    /**
     * Twenty coordinate pairs, the same count as car_colors; unlike that table the reference here
     * is not final.
     */
    public static float[][] wheel_position = {{55, 295}, {82, 284}, {51, 300},
            {76, 281}, {51, 305}, {79, 286}, {55, 294}, {61, 313}, {66, 315},
            {43, 308}, {77, 278}, {58, 312}, {43, 308}, {58, 307}, {44, 307},
            {56, 309}, {40, 287}, {52, 296}, {50, 287}, {64, 287}};
    /**
     * Ten palettes of eight RGB triples each, indexed as [palette][swatch][channel] with channels
     * 0–255.
     */
    public static final int[][][] brush_colors = {
            {{239, 154, 123}, {247, 182, 132}, {247, 207, 140}, {255, 251, 156},
                    {206, 227, 156}, {173, 215, 156}, {140, 199, 148},
                    {132, 207, 206}},
            {{123, 207, 247}, {140, 170, 214}, {140, 150, 206}, {148, 130, 189},
                    {173, 138, 189}, {198, 142, 189}, {247, 158, 198},
                    {255, 255, 255}},
            {{239, 150, 66}, {247, 142, 74}, {255, 182, 74}, {255, 247, 90},
                    {181, 215, 107}, {132, 195, 107}, {49, 174, 107},
                    {8, 182, 181}},
            {{0, 182, 239}, {66, 138, 206}, {90, 109, 181}, {90, 81, 165},
                    {140, 85, 156}, {173, 93, 165}, {239, 105, 165},
                    {173, 170, 173}},
            {{231, 0, 16}, {239, 97, 0}, {247, 154, 0}, {255, 243, 0},
                    {148, 195, 24}, {33, 170, 57}, {0, 154, 66}, {0, 158, 156}},
            {{0, 158, 239}, {0, 101, 181}, {0, 73, 156}, {24, 32, 140},
                    {90, 24, 132}, {148, 4, 132}, {231, 0, 132},
                    {107, 113, 115}},
            {{165, 0, 0}, {165, 65, 0}, {173, 105, 0}, {181, 170, 0},
                    {99, 138, 8}, {16, 121, 33}, {0, 113, 49}, {0, 113, 107}},
            {{0, 117, 173}, {0, 73, 140}, {0, 44, 115}, {16, 8, 99},
                    {66, 0, 99}, {107, 0, 91}, {165, 0, 90}, {66, 65, 57}},
            {{123, 0, 0}, {132, 44, 0}, {132, 77, 0}, {132, 130, 0},
                    {74, 105, 0}, {0, 93, 24}, {0, 85, 33}, {0, 85, 82}},
            {{0, 89, 132}, {0, 52, 99}, {0, 28, 90}, {8, 0, 74}, {49, 0, 66},
                    {74, 0, 74}, {123, 0, 66}, {24, 24, 24}}};
    public static final int GAME_FINISHED = 0;
    public static final int GAME_PASS = 1;
    public static final int GAME_FAIL = 2;
}
