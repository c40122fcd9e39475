package com.pelvolix.firetruck;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * What the game asks of the Android activity that hosts it: ads, analytics, the SDK's pages and
 * leaving the app.
 */
public interface IActivityRequestHandler {
    void commentNow();

    void commentLater();

    boolean showMode();

    boolean isChildMode();

    void setChildMode(boolean b);

    void gameMode(int i);

    boolean isCommentOpen();

    String getCommentKey();

    void gamePause(int type);

    boolean isAdOpen();

    void showBanner();

    void showAlertDialog(String msg);

    void hideBanner();

    void goToShare();

    void esc();

    void rate();

    void playVideoAd(StageSelectCar selectCar, Group dialog, int carid);

    void initAd();

    void showPrivacy(int id);
}
