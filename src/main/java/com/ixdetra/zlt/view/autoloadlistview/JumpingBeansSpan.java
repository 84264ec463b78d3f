/*
 * A superscript span that lifts its characters' baseline and brings it back down in a repeating
 * animation. The animator is created lazily on the first measure or draw pass and uses half the
 * font ascent as the peak offset. Each update stores the new offset and invalidates the TextView,
 * which then redraws with the shifted baseline. The view is weakly held, and the animation cancels
 * itself once the view is gone.
 */
package com.ixdetra.zlt.view.autoloadlistview;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Span for animatable dots
 */
final class JumpingBeansSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

    private WeakReference<TextView> textViewRef;
    private ValueAnimator animator;
    private int baselineOffset;
    private int startDelay;
    private int duration;
    private float amplitude;

    /**
     * Maps input in [0, amplitude] onto a half cosine that rises from 0 to 1, then holds 1; with
     * amplitude 0.5, input 0.25 gives 0.5, input 0.5 gives 1 and input 0.8 gives 1.
     */
    private class JumpInterpolator implements TimeInterpolator {
        private float amplitude;

        public JumpInterpolator(float amplitude) {
            this.amplitude = Math.abs(amplitude);
        }

        @Override
        public float getInterpolation(float input) {
            if (input <= amplitude) {
                return 0.5F + (float) (Math.cos(Math.PI * ((input/amplitude) + 1))/2);
            } else {
                return 1F;
            }
        }
    }

    public JumpingBeansSpan(TextView textView, int duration, int characterPosition, int number, float amplitude) {
        textViewRef = new WeakReference<>(textView);
        // Staggers the dots: position 2 with a per-dot delay of 166 ms starts at 332 ms.
        this.startDelay = characterPosition * number;
        this.duration = duration;
        this.amplitude = amplitude;
    }

    private void initAnimator(TextPaint p) {
        if (animator == null) {
            // The ascent is negative, so the offset shifts the text upward; an ascent of -30.4 is
            // cast to -30 and gives -15.
            baselineOffset = (int) p.ascent() / 2;
            animator = ValueAnimator.ofInt(0, baselineOffset, 0);
            animator.setDuration(duration).setStartDelay(startDelay);
            animator.setInterpolator(new JumpInterpolator(amplitude));
            // Plays 31 cycles in total (the first run plus 30 repeats) and then stops.
            animator.setRepeatCount(30);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    /**
     * isAttachedToWindow is unavailable before KitKat, so having a parent is checked instead.
     */
    private boolean isViewAttached(View view) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                view.isAttachedToWindow() :
                view.getParent() != null;
    }

    void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
        if (textViewRef.get() != null) {
            textViewRef.clear();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        TextView textView = textViewRef.get();
        if (textView != null) {
            // While the view is detached, updates are skipped, but the animator keeps running.
            if (isViewAttached(textView)) {
                baselineOffset = (Integer) animation.getAnimatedValue();
                textView.invalidate();
            }
        } else {
            cancelAnimation();
        }
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Measure and draw both call initAnimator, but only the first call creates the animator;
        // every pass applies the current offset.
        initAnimator(tp);
        tp.baselineShift = baselineOffset;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        initAnimator(p);
        p.baselineShift = baselineOffset;
    }
}
