/*
 * Draws a bar of 27 index labels and turns a finger's vertical position on it into one of them.
 * onTouchEvent maps the touch Y to a label index and stores it in choose. It reports the label to
 * the listener only when the index changes, then invalidates. onDraw reads choose to tint the bar
 * and highlight that label; lifting or cancelling the touch resets choose to -1, which clears
 * both.
 */
package com.ixdetra.zlt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z side index bar of the city and customer lists. "#" (initials that are not letters)
 * comes first, as the lists sort it. Touching or sliding over the bar reports each letter the
 * finger reaches.
 */
public class LetterView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener listener;
    /**
     * Index of the label under the finger, or -1 while nothing is touched; written by onTouchEvent
     * and read by onDraw.
     */
    private int choose = -1;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose >= 0) {
            // Tinted while the finger is on the bar.
            canvas.drawColor(0x22000000);
        }
        // Each label gets an equal slice of the height, e.g. 540 px / 27 = 20 px per cell.
        float cellHeight = (float) getHeight() / LETTERS.length;
        float density = getResources().getDisplayMetrics().density;
        // Text is capped at 80% of a cell or 14 dp, whichever is smaller: with 20 px cells and
        // density 3 that is min(16, 42) = 16 px.
        paint.setTextSize(Math.min(cellHeight * 0.8f, 14 * density));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#2DB84C") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // Ascent is negative, so this puts the middle of the glyph box at the middle of cell
            // i.
            float baseline = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A finger slid past either end gives an index outside 0..26, e.g. y = 600 on a 540 px bar
        // gives 30, so the next line clamps it to the first or last label.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A move that stays within one cell reports nothing again.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Consuming ACTION_DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener is not told when the finger lifts; only the highlight and tint go
                // away.
                choose = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
