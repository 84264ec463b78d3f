/*
 * Screen that sets the gesture lock. GestureLockView reports each finished drawing as a string,
 * and onPatternDrawn runs a two-step confirmation, keeping its state in firstPattern. A first
 * drawing shorter than MIN_DOTS is rejected. A matching second drawing is saved through
 * GestureLockStore and closes the screen, and a mismatch throws away the first drawing and starts
 * over. setClickListeners uses the gestureView that initTitleBar found, so the lookup has to come
 * first.
 */
package com.ixdetra.zlt.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.GestureLockView;

/**
 * 设置手势密码: the pattern is drawn twice and stored once both drawings match.
 */
public class GestureLockActivity extends BaseActivity {

    /**
     * Shortest pattern accepted, in dots.
     */
    private static final int MIN_DOTS = 4;

    protected TextView tipText;
    protected GestureLockView gestureView;

    /**
     * The first drawing, kept until the second one confirms it; null while none is kept.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gesture_lock);
        setupTitle("设置手势密码");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        tipText = (TextView) findViewById(R.id.tv_gesture_tip);
        gestureView = (GestureLockView) findViewById(R.id.glv_gesture);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        gestureView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(String pattern) {
                onPatternDrawn(pattern);
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        tipText.setText("请绘制解锁图案");
    }

    private void onPatternDrawn(String pattern) {
        if (firstPattern == null) {
            // A short first drawing is rejected without being kept, so the user stays at the first
            // step.
            if (pattern.length() < MIN_DOTS) {
                gestureView.setError(true);
                tipText.setText("至少连接" + MIN_DOTS + "个点，请重新绘制");
                return;
            }
            firstPattern = pattern;
            // Clearing the view gets it ready for the confirming drawing.
            gestureView.clear();
            tipText.setText("请再次绘制解锁图案");
        } else if (firstPattern.equals(pattern)) {
            // The pattern is stored only after two drawings are identical.
            GestureLockStore.setGestureLock(getContext(), pattern);
            // The user has just proved the pattern, so the app stays unlocked.
            GestureLockStore.setUnlocked(true);
            ToastUtil.showToast("手势密码设置成功");
            finish();
        } else {
            // Dropping the first drawing makes the next one a new first drawing instead of a
            // second try at confirming.
            firstPattern = null;
            gestureView.setError(true);
            tipText.setText("与上次绘制不一致，请重新绘制");
        }
    }
}
