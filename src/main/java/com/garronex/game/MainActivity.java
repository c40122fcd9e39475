/*
 * Hosts the libGDX game view with a full-size overlay layout on top that the ad SDK draws into,
 * and answers the game's requests through IActivityRequestHandler. gamePause counts each game
 * event by type and tries an interstitial only once that type's counter has reached its threshold.
 * Banner show and hide requests are posted as messages to MyHandler, which changes the overlay's
 * visibility on the handler's looper. playVideoAd stores the reward target, and the callback
 * registered in initAd uses it, so initAd must run before a reward can unlock anything.
 */
package com.garronex.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.perfectgames.mysdk.SDK;
import com.pelvolix.firetruck.GameScreen;
import com.pelvolix.firetruck.IActivityRequestHandler;
import com.pelvolix.firetruck.MyGame;
import com.pelvolix.firetruck.StageSelectCar;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public class MainActivity extends AndroidApplication implements IActivityRequestHandler {
    public MainActivity(){
        // COUNT_2 and COUNT_3 are final, so the thresholds can only be set here. With COUNT_3 = 2,
        // a counter moves 0 to 1 to 2 on the first two events, and the third event tries the ad.
        COUNT_2 = 0;
        COUNT_3 = 2;
        // The handler binds to the looper of the thread that constructs the activity, and
        // MyHandler holds the activity only through a weak reference.
        mHandler = new MyHandler(MainActivity.this);
    }

    @Override
    public void commentNow() {

    }

    @Override
    public void commentLater() {

    }

    @Override
    public boolean showMode() {
        return false;
    }

    @Override
    public boolean isChildMode() {
        return false;
    }

    @Override
    public void setChildMode(boolean b) {

    }

    @Override
    public void gameMode(int i) {

    }

    public boolean isChinese(){

        return true;
    }

    @Override
    public boolean isCommentOpen() {
        return false;
    }

    @Override
    public String getCommentKey() {
        return "";
    }

    /***********************************广告*************************************/
    static int pause_count = 0;//中断广告计数器，相当于倒计时引擎
    static int fail_count = 0;//失败广告计数器，相当于倒计时引擎
    static int pass_count = 0;//通过广告计数器，相当于倒计时引擎
    public final int COUNT_2, COUNT_3;
    @Override
    public void gamePause(int type) {
        // A counter resets only when showFullAd reports that an ad was shown. After a failed
        // attempt the counter stays at its threshold, so the next event of that type tries again.
        switch (type){
            case 0:{//暂停事件 -> 插屏1
                MobclickAgent.onEvent(MainActivity.this, "pause", "0");
                if(pause_count>=COUNT_3){
                    if (showFullAd())
                        pause_count = 0;
                }else{
                    pause_count ++ ;
                }
            }
            break;
            case 1:{//赛道结束事件 -> 插屏1
                MobclickAgent.onEvent(MainActivity.this, "pass_level", "0");
                // COUNT_2 is 0 and pass_count starts at 0, so this check is always true and every
                // level pass tries an interstitial.
                if(pass_count>=COUNT_2){
                    if (showFullAd())
                        pass_count = 0;
                }else{
                    pass_count ++ ;
                }
            }
            break;
            case 2:{//车死机事件 -> 插屏1
                MobclickAgent.onEvent(MainActivity.this, "fail_level", "0");
                if(fail_count>=COUNT_3){
                    if (showFullAd())
                        fail_count = 0;
                }else{
                    fail_count ++ ;
                }
            }
            break;
        }
    }

    private boolean showFullAd(){
        // gamePause uses this result to decide whether to reset a counter.
        return sdk.showInterAd();
    }

    @Override
    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }

    /*************************************广告***************************************/
    static final int RATE = 0;
    static final int SHOW_AD = 1;
    static final int HIDE_AD = 2;
    static final int SHARE = 3;
    protected Handler mHandler ;
    /**
     * This overlay is handed to the SDK in onCreate, and SHOW_AD and HIDE_AD toggle its
     * visibility.
     */
    RelativeLayout layout;
    /**
     * This field is assigned in onCreate, so the lifecycle and ad methods below that use it rely
     * on onCreate having run.
     */
    SDK sdk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置显示界面为全屏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // This local variable shadows the field. The game view is added to this outer container
        // first and the field's overlay second, so the overlay is drawn above the game.
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout);
        View gameView = initializeForView(new MyGame(new GameScreen(this)));//全屏的。
        layout.addView(gameView);

        this.layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layout.addView(this.layout,layoutParams);
        sdk = SDK.getInstance();
        // The SDK receives the overlay as the container for its views, and MyHandler later shows
        // or hides this same layout.
        sdk.init(this,this.layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    static class MyHandler extends Handler{
        private WeakReference<MainActivity> activity;
        MyHandler(MainActivity mainActivity){
            activity = new WeakReference<>(mainActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            final MainActivity actived = activity.get();
            switch (msg.what){
                case RATE:
                {
                    //去评分
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                    intent.setAction(Intent.ACTION_VIEW);
                    actived.startActivity(intent);
                }
                break;
                case SHOW_AD:
                {
                    // GONE hides the overlay and also removes it from layout, while VISIBLE
                    // restores it.
                    actived.layout.setVisibility(View.VISIBLE);
                }
                break;
                case HIDE_AD:
                {
                    actived.layout.setVisibility(View.GONE);
                }
                break;
            }

        }
    }

    @Override
    public void showBanner() {
        // The overlay is shown only when the SDK reports ads as open, but hideBanner hides it
        // without any check.
        if(isAdOpen()){
            mHandler.sendEmptyMessage(SHOW_AD);
        }

    }

    @Override
    public void showAlertDialog(String msg) {
    }

    @Override
    public void hideBanner() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    @Override
    public void goToShare() {
    }

    @Override
    public void esc() {
        sdk.esc();
    }

    /**
     * The body is empty, so the system back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void rate() {
    }

    StageSelectCar mSelectCar;
    Group mDialog;
    int mCarid;
    @Override
    public void playVideoAd(StageSelectCar selectCar,Group dialog,int carid) {
        // The target, dialog and car id are kept so the reward callback can unlock that car. A
        // later call overwrites them.
        mSelectCar = selectCar;
        mDialog = dialog;
        mCarid = carid;
        sdk.showRewardAd();
    }

    @Override
    public void initAd() {
        //初始化广告预加载
        sdk.initAd();
        //视频广告回调
        sdk.setVideoCallback(() -> {
            if(mSelectCar!=null){
                mSelectCar.onCarUnlocked(mDialog,mCarid);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this,"恭喜，解锁成功！",Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public void showPrivacy(int id) {
        // A negative id opens feedback, and zero or any positive id is passed to showPrivacy.
        if (id<0) {
            sdk.showFeedback();
        }else{
            sdk.showPrivacy(id);
        }
    }
}
