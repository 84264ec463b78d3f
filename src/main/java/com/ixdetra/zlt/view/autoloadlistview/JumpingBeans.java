/*
 * Makes the trailing three dots of a TextView's text bob up and down. Builder.attachTo reads the
 * view's text, drops a trailing ellipsis character, appends "..." unless it is already there, and
 * records where the dots sit. build then wraps each dot in its own JumpingBeansSpan with a
 * staggered delay, sets the text on the view and returns a JumpingBeans handle. The handle keeps
 * the spans and the view; stop, called directly or when the view leaves its window, cancels the
 * animations and removes the jumping spans from the text. attachTo must come before build, because
 * build reads the text and view that attachTo stores.
 */
package com.ixdetra.zlt.view.autoloadlistview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Animates dots in a {@link TextView} at the end of text<br/>
 * How to use it： <br/>
 * Builder builder = new Builder();
 * builder.attachTo(tv_test);
 * mJumpingBeans = builder.build();
 */
public final class JumpingBeans {
    /**
     * Weakly held so this handle does not keep the view alive; stop checks for a cleared
     * reference.
     */
    private WeakReference<TextView> textViewRef;
    /**
     * One span per dot, indexed by the dot's position inside the dot range.
     */
    private JumpingBeansSpan[] spans;
    /**
     * Kept so that stop can unregister the same listener instance that was added.
     */
    private View.OnAttachStateChangeListener attachListener;

    private JumpingBeans(JumpingBeansSpan[] spans, TextView textView) {
        this.spans = spans;
        this.textViewRef = new WeakReference<>(textView);
        // Ends the animations as soon as the view is detached, so they do not keep running for a
        // view that is off screen.
        attachListener = (
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }
                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        stop();
                    }
                }
        );
        textView.addOnAttachStateChangeListener(attachListener);
    }

    /**
     * Rebuilds the text from its plain characters, then copies back every span that is not a
     * JumpingBeansSpan with its original start, end and flags, so other styling survives.
     */
    private static CharSequence stripJumpingSpans(Spanned text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text.toString());
        Object[] spans = text.getSpans(0, text.length(), Object.class);
        for (Object span : spans) {
            if (!(span instanceof JumpingBeansSpan)) {
                spannableStringBuilder.setSpan(span, text.getSpanStart(span), text.getSpanEnd
                        (span), text.getSpanFlags(span));
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Cancels every span's animator first, then, if the view still exists, unregisters the detach
     * listener and replaces the text with a copy that has no jumping spans.
     */
    public void stop() {
        for (JumpingBeansSpan span : spans) {
            if (span != null) {
                span.cancelAnimation();
            }
        }
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.removeOnAttachStateChangeListener(attachListener);
            CharSequence text = textView.getText();
            if (text instanceof Spanned) {
                textView.setText(stripJumpingSpans((Spanned) text));
            }
        }
    }

    /**
     * JumpingBeans.Builder
     */
    public static class Builder {
        /**
         * Fraction of each cycle spent moving, passed to each span's interpolator; with 0.5 and
         * 1500 ms a dot jumps during the first 750 ms and rests for the remainder.
         */
        private float amplitude = 0.5f;
        private int duration = 1500;
        /**
         * -1 means the per-dot delay is derived from duration and the dot count in build.
         */
        private int delay = -1;
        private boolean isSetUp;
        private CharSequence text;
        private TextView textView;
        /**
         * start and end bound the three dots: end is the text length and start is three less.
         */
        private int start;
        private int end;

        /**
         * Attach to textView<br/>
         *
         * @return this builder.
         */
        public Builder attachTo(TextView textView) {
            if (textView == null) {
                throw new NullPointerException("The textView must not be null");
            }
            // Null or empty text is treated as an empty string.
            CharSequence originalText = !TextUtils.isEmpty(textView.getText()) ? textView.getText
                    () : "";
            // A single trailing ellipsis character is removed so it can be replaced by three
            // separate dots, e.g. "Loading…" becomes "Loading".
            if (originalText.length() > 0 && originalText.subSequence(originalText
                    .length() - 1, originalText.length()).equals("\u2026")) {
                originalText = originalText.subSequence(0, originalText.length() - 1);
            }
            // Text that already ends in "..." is kept; otherwise dots are appended, e.g. "Loading"
            // (7 chars) becomes "Loading..." (10 chars), giving start 7 and end 10.
            CharSequence text = originalText.length() >= 3 && TextUtils.equals(originalText
                    .subSequence(originalText.length() - 3, originalText.length()), "...") ?
                    originalText : new SpannableStringBuilder(originalText).append("...");
            isSetUp = true;
            this.textView = textView;
            this.text = text;
            this.start = text.length() - 3;
            this.end = text.length();
            return this;
        }

        /**
         * JumpingBeans build
         */
        public JumpingBeans build() {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            JumpingBeansSpan[] spans;
            if (!isSetUp) {
                spans = new JumpingBeansSpan[]{new JumpingBeansSpan(textView, duration, 0, 0,
                        amplitude)};
                stringBuilder.setSpan(spans[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Integer division: with 1500 ms and 3 dots, the delay is 1500 / 9 = 166 ms, so
                // the dots start at 0, 166 and 332 ms.
                if (delay == -1) {
                    delay = duration / ((end - start) * 3);
                }
                spans = new JumpingBeansSpan[end - start];
                for (int i = start; i < end; i++) {
                    int characterPosition = i - start;
                    JumpingBeansSpan jumpingBeansSpan = new JumpingBeansSpan(textView, duration,
                            characterPosition, delay, amplitude);
                    // Exclusive flags keep each span on exactly its one character.
                    stringBuilder.setSpan(jumpingBeansSpan, i, i + 1, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans[characterPosition] = jumpingBeansSpan;
                }
            }
            // Setting the text leads to measure and draw passes, which is when each span creates
            // and starts its animator.
            textView.setText(stringBuilder);
            return new JumpingBeans(spans, textView);
        }
    }
}
