/*
 * Shows a cached splash advert for a countdown and then moves on to the screen it was launched
 * for. onCreate reads the forwarded Intent, binds the views and calls loadAdvert. Each exit,
 * whether an invalid cached advert, a failed image load, the end of the countdown or a tap, goes
 * through checkGestureLock. That method pauses the timer, starts the forwarded Intent if there is
 * one, and finishes. Tapping the image first copies the advert's type and content into static
 * AppContext fields. All key events are swallowed, and destroying the screen starts a version
 * check.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AdvertBean;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.http.VersionChecker;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.IntervalTimer;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.io.File;

/**
 * function: 广告页面
 */
public class AdvertActivity extends BaseActivity implements View.OnClickListener {

    protected ImageView adImageView;
    protected TextView skipTextView;
    protected TextView timeTextView;
    protected LinearLayout adLayout;

    private IntervalTimer countDownTimer = null;
    private AdvertBean advert;
    private Intent launchIntent;

    @Override
    public void initTitleBar() {
        adImageView = (ImageView) findViewById(R.id.iv_advert);
        skipTextView = (TextView) findViewById(R.id.tv_advert_skip);
        timeTextView = (TextView) findViewById(R.id.tv_advert_time);
        adLayout = (LinearLayout) findViewById(R.id.ll_advert);
    }

    public void startCountDown(AdvertBean advert) {
        // getAdTime is in seconds and the timer takes milliseconds, ticking every 1000 ms. For
        // example, an adTime of 5 gives a 5000 ms countdown.
        countDownTimer = new IntervalTimer(advert.getAdTime() * 1000, 1000L) {
            @Override
            public void onFinish() {
                checkGestureLock();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 4999 ms shows as 4.
                timeTextView.setText(String.valueOf(millisUntilFinished / 1000));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void setClickListeners() {
        adLayout.setOnClickListener(this);
        adImageView.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        loadAdvert();
    }

    private void loadAdvert() {
        advert = AdvertCache.getAdvert(context);
        // An invalid advert leaves at once, before any layout or timer is shown.
        if (!AdvertCache.isAdvertValid(context, advert)) {
            checkGestureLock();
        } else {
            File advertFile = AdvertCache.getAdvertFile(context, advert);
            adImageView.setVisibility(View.VISIBLE);
            ImageLoader.loadFileWithCallback(context, advertFile, adImageView, new ImageLoader.ImageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The layout and countdown appear only after the image loads, so no timer runs
                    // until then.
                    adLayout.setVisibility(View.VISIBLE);
                    adImageView.setVisibility(View.VISIBLE);
                    startCountDown(advert);
                }

                @Override
                public void onFailure(String message) {
                    //加载图片失败，恢复广告缓存数据为false
                    advert.setCached(false);
                    AdvertCache.saveAdvert(context, advert);
                    // The screen leaves first. The file is then looked up from the advert just
                    // saved as uncached and deleted if it exists.
                    checkGestureLock();
                    File advertFile = AdvertCache.getAdvertFile(context, advert);
                    if (advertFile.exists()) {
                        advertFile.delete();
                    }
                }
            });
        }
    }

    public void checkGestureLock() {
        if (countDownTimer != null) {
            // Pausing here covers the tap paths, which leave before the countdown has run out.
            countDownTimer.pause();
        }
        // launchIntent is null when no Intent extra was passed, and the screen then only finishes.
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
        finish();
    }

    public void onAdImageClicked() {
        // advert stays null if the cache returned none, and the tap then just leaves.
        if (advert != null) {
            //展示的界面
            AppContext.defaultState = advert.getAdType();
            AppContext.channelName = advert.getAdContent();
        }
        checkGestureLock();
    }

    @Override
    public void onClick(View v) {
        // A tap on the layout only leaves. A tap on the image also records the advert's target
        // first.
        if (v.getId() == R.id.ll_advert) {
            checkGestureLock();
        } else if (v.getId() == R.id.iv_advert) {
            onAdImageClicked();
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        //获取传递过来的Intent
        launchIntent = getIntent().getParcelableExtra("Intent");
        // launchIntent is read before this chain because loadAdvert may call checkGestureLock at
        // once. Views must also be bound before listeners are set.
        initTitleBar();
        setClickListeners();
        onTitleSet();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key press, including Back, so keys cannot dismiss the
        // advert.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer if the screen is destroyed mid-countdown.
        if (countDownTimer != null) {
            countDownTimer.pause();
        }

        // The check uses the application context because this activity is being destroyed. A new
        // version shows the update dialog, and plain check messages are ignored.
        VersionChecker.checkUpdate(getApplicationContext(), new VersionChecker.VersionCheckListener() {
            @Override
            public void onNewVersion(VersionBean version) {
                VersionChecker.showUpdateDialog(version);
            }

            @Override
            public void onCheckMessage(String message) {

            }
        });
    }
}
