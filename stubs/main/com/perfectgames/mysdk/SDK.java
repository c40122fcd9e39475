/*
 * Stand-in for the maker's ad SDK (com.perfectgames.mysdk), which is not served anywhere this
 * project can reach. It holds only the members the app calls and plain behaviour: ads count as
 * configured, the banner is one plain view, an interstitial "shows" at once, a rewarded video
 * reports its reward at once, and the privacy and feedback pages are a plain dialog. No network.
 */
package com.perfectgames.mysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SDK {
    /** Told when a rewarded video has been watched to the end. */
    public interface VideoCallback {
        void onReward();
    }

    public static String TARGET_ACTIVITY;
    private static SDK instance;

    private String[] csjConfig, gdtConfig;
    private Activity activity;
    private VideoCallback videoCallback;

    public SDK(Context context) {
        instance = this;
    }

    public static SDK getInstance() {
        return instance;
    }

    public void setAdConfig(String[] csj, String[] gdt) {
        csjConfig = csj;
        gdtConfig = gdt;
    }

    public void setOnDayOldUser() {
    }

    /** Puts one plain banner into the container; the app shows or hides the container. */
    public void init(Activity activity, RelativeLayout container) {
        this.activity = activity;
        TextView banner = new TextView(activity);
        banner.setText("Ad");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(40, 90, 200));
        banner.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, 50 * (int) activity.getResources().getDisplayMetrics().density);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(banner, params);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void initAd() {
    }

    /** Ads count as open once the app has handed in its ids. */
    public boolean isAdOpen() {
        return csjConfig != null || gdtConfig != null;
    }

    public boolean showInterAd() {
        return true;
    }

    public void setVideoCallback(VideoCallback callback) {
        videoCallback = callback;
    }

    public void showRewardAd() {
        if (videoCallback != null) {
            videoCallback.onReward();
        }
    }

    /** 0 is the user agreement, 1 the privacy policy. */
    public void showPrivacy(int id) {
        showPage(id == 0 ? "User agreement" : "Privacy policy");
    }

    public void showFeedback() {
        showPage("Feedback");
    }

    private void showPage(final String page) {
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(page)
                .setPositiveButton(android.R.string.ok, null).show());
    }

    /** Leaving the game: the SDK closes the activity. */
    public void esc() {
        activity.finish();
    }
}
