/*
 * Lock screen that accepts the gesture stored in GestureLockStore or, when the fingerprint setting
 * there is on and the sensor is ready, a fingerprint. Either success goes through unlock().
 * Fingerprint identification starts in each onResume and is cancelled in onPause, so the sensor is
 * listened to only while this screen is in front. The title bar shows no back button.
 */
package com.ixdetra.zlt.activity.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.ab.fingerprintidentify.FingerprintIdentify;
import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.view.GestureLockView;

/**
 * 手势密码解锁, opened by every screen's onStart while a gesture is stored and the app is locked.
 * The stored gesture, or a fingerprint when that is switched on, unlocks the app and closes this
 * screen.
 */
public class GestureUnLockActivity extends BaseActivity {

    protected TextView tipText;
    protected GestureLockView gestureView;

    private FingerprintIdentify identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_gesture_unlock);
        setupTitle("手势密码");
        // Style -2 has no swipe back, and back cannot skip the lock either.
        setTitleStyle(-2);
        setBackVisible(false);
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
                // The drawing is compared with the stored string. A wrong drawing marks the view
                // as an error, and this screen keeps no count of failed gestures.
                if (pattern.equals(GestureLockStore.getGestureLock(getContext()))) {
                    unlock();
                } else {
                    gestureView.setError(true);
                    tipText.setText("手势密码错误，请重新绘制");
                }
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        tipText.setText("请绘制解锁图案");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check treats an unset setting as off and avoids unboxing a null Boolean.
        Boolean fingerprintSet = GestureLockStore.getFingerprintSet(getContext());
        if (fingerprintSet != null && fingerprintSet) {
            if (identifier == null) {
                // The identifier is created on the first resume and reused on later ones.
                identifier = new FingerprintIdentify(getApplicationContext(), null);
            }
            // isReady gates the start, so on a device without a ready sensor only the gesture
            // prompt stays.
            if (identifier.isReady()) {
                tipText.setText("请验证指纹或绘制解锁图案");
                identifier.startIdentify(3, new BaseFingerprintIdentifier.IdentifyCallback() {
                    @Override
                    public void onSuccess() {
                        unlock();
                    }

                    @Override
                    public void onFailure(boolean isLocked) {
                        // After a fingerprint failure the tip goes back to asking for the pattern,
                        // and the gesture view keeps accepting drawings.
                        tipText.setText("请绘制解锁图案");
                    }

                    @Override
                    public void onAttempt(int remainingCount) {
                        tipText.setText("指纹不匹配，请重试");
                    }

                    @Override
                    public void onLockout() {
                    }
                });
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here pairs with the start in onResume, so a return to the screen starts a new
        // identification.
        if (identifier != null) identifier.cancelIdentify();
    }

    @Override
    public void onBackPressed() {
        // Leaves the app instead of returning to the locked screen.
        moveTaskToBack(true);
    }

    private void unlock() {
        // The flag is set before finishing, so that screens starting after this one see the app as
        // unlocked.
        GestureLockStore.setUnlocked(true);
        finish();
    }
}
