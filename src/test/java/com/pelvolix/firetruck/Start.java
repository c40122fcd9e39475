/*
 * Launches MainActivity until the home stage shows. Then it prints that stage's class name and
 * whether the ad container, child 1 of the content's first child, is visible.
 */
package com.pelvolix.firetruck;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start (README): MainActivity from launch until home shows; prints what is on show. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Device device = Device.start();
        device.untilStage(StageHead2.class);
        ViewGroup content = device.activity.findViewById(android.R.id.content);
        View ads = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        System.out.println("On show: " + device.stage().getClass().getSimpleName()
                + "; ad container " + (ads.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
    }
}
