package com.ixdetra.zlt.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A class helps you to make a wave animation for {@link WaveView}.
 */
public class WaveAnimator {
    private AnimatorSet animatorSet;
    private WaveView waveView;

    /**
     * Constructor of the class {@link WaveAnimator} with {@link WaveView} which is the target of the wave,
     * then set up it's animators.
     *
     * @param waveView The target view.
     */
    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        setupAnimators();
    }

    /**
     * Setup the animators to current {@link WaveAnimator},
     */
    private void setupAnimators() {
        // The shift runs 0 to 1.3 linearly every 1700 ms and restarts. The amplitude moves 0.13 to
        // 0.23 and back, taking 5000 ms each way.
        List<Animator> animators = new ArrayList<Animator>();
        // 波长比例
        waveView.setWaveLengthRatio(1.3f);
        // 波纹平移
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f,
                1.3f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1700);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);
        // 波纹的振幅
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.13f
                , 0.23f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);
        // 水位设为50%
        waveView.setWaterLevelRatio(.5f);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
    }

    /**
     * Start waving.
     * <p/>
     * To let the wave animation run, you must call this method
     */
    public void start() {
        // The wave is made visible before the animators start.
        waveView.setShowWave(true);
        if (null != animatorSet) {
            animatorSet.start();
        }
    }

    /**
     * Stop waving.
     */
    public void stop() {
        if (null != animatorSet) {
            // stop() ends the animators but does not call setShowWave(false).
            animatorSet.end();
        }
    }
}
