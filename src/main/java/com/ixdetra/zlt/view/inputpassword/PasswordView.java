/*
 * Keeps the typed digits in one StringBuilder and redraws the six cells from it after every
 * change. Each keypad button passes its own label to input(), which decides between delete, cancel
 * and append. The listener is optional and is read at each event, so it can be set or replaced at
 * any time. All child views are built once in the constructor and stack in the order they are
 * built.
 */
package com.ixdetra.zlt.view.inputpassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bottom-sheet pay-password pad: a title with a close mark, six cells that show a dot per
 * digit, a "forgot password" link and a number keypad with cancel and delete keys. Entering the
 * sixth digit reports the finished password to the listener.
 */
public class PasswordView extends LinearLayout {

    /**
     * Number of cells and of digits accepted; input stops appending once the password reaches it,
     * and updateCells loops over exactly this many cells.
     */
    private static final int LENGTH = 6;
    /**
     * Key labels that input() compares against to tell the two function keys from digits;
     * buildKeypad puts the same constants on the buttons, so a label and its action cannot drift
     * apart.
     */
    private static final String DELETE = "←";
    private static final String CANCEL = "取消";

    /**
     * The only record of what was typed; it holds 0 to LENGTH digits, and the cells are redrawn
     * from it, never the other way round.
     */
    private final StringBuilder password = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];
    /**
     * Kept in a field so hideInput can hide the whole keypad block at once.
     */
    private LinearLayout keypad;
    private PasswordInputListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Each build call adds a child to this vertical layout in call order, so reordering the
        // calls reorders the pad from top to bottom.
        buildTitle(context);
        buildCells(context);
        buildForget(context);
        buildKeypad(context);
    }

    public void setOnPasswordInputListener(PasswordInputListener listener) {
        this.listener = listener;
    }

    public String getStrPassword() {
        return password.toString();
    }

    /**
     * Empties the digits and redraws, so all six cells go blank; the listener is not told.
     */
    public void clearPassword() {
        password.setLength(0);
        updateCells();
    }

    /**
     * Hides the keypad; the cells stay.
     */
    public void hideInput() {
        // GONE rather than INVISIBLE, so the keypad's height is released and the pad shrinks to
        // the title, cells and link.
        keypad.setVisibility(GONE);
    }

    /**
     * Handles one key label: DELETE drops the last digit and does nothing on an empty password,
     * CANCEL only notifies, and any other label is appended while there is room. Example: with 5
     * digits, tapping 7 appends, fills all six cells and fires onInputFinish; a further digit
     * falls through to the final redraw and changes nothing, so onInputFinish fires once per fill.
     */
    private void input(String key) {
        if (DELETE.equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (CANCEL.equals(key)) {
            if (listener != null) {
                listener.onCancel();
            }
            // Returns without redrawing, since cancel leaves the digits as they are.
            return;
        } else if (password.length() < LENGTH) {
            password.append(key);
            // The cells are redrawn before the listener runs, so the sixth dot is already shown
            // when onInputFinish reads or clears the password.
            updateCells();
            if (password.length() == LENGTH && listener != null) {
                listener.onInputFinish();
            }
            return;
        }
        updateCells();
    }

    private void updateCells() {
        for (int i = 0; i < LENGTH; i++) {
            // Cell i shows a dot while i is below the length; with 2 digits, cells 0 and 1 show
            // dots and cells 2 to 5 are blank.
            cells[i].setText(i < password.length() ? "●" : "");
        }
    }

    private void buildTitle(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView close = text(context, "×", 18, Color.parseColor("#666666"));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        bar.addView(close, new LayoutParams(dp(48), dp(48)));
        TextView title = text(context, "请输入支付密码", 17, Color.parseColor("#333333"));
        bar.addView(title, new LayoutParams(0, dp(48), 1));
        // An empty view as wide as the close mark balances the bar, so the weighted title is
        // centred on the full width.
        bar.addView(new View(context), new LayoutParams(dp(48), dp(48)));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void buildCells(Context context) {
        LinearLayout row = new LinearLayout(context);
        GradientDrawable frame = new GradientDrawable();
        // Hairline stroke of half a dp but at least one pixel: at density 1, dp(1) / 2 is 0 and
        // becomes 1; at density 3 it is 1.
        frame.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#CCCCCC"));
        row.setBackgroundDrawable(frame);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = text(context, "", 20, Color.parseColor("#333333"));
            GradientDrawable cell = new GradientDrawable();
            cell.setStroke(Math.max(1, dp(1) / 2), Color.parseColor("#CCCCCC"));
            cells[i].setBackgroundDrawable(cell);
            // Zero width with weight 1 splits the row into six equal cells.
            row.addView(cells[i], new LayoutParams(0, dp(48), 1));
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(16), dp(8), dp(16), 0);
        addView(row, params);
    }

    private void buildForget(Context context) {
        TextView forget = text(context, "忘记密码？", 14, Color.parseColor("#2DB84C"));
        forget.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        forget.setPadding(dp(16), 0, dp(16), 0);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForgetPassword();
                }
            }
        });
        addView(forget, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
    }

    private void buildKeypad(Context context) {
        keypad = new LinearLayout(context);
        keypad.setOrientation(VERTICAL);
        keypad.setBackgroundColor(Color.parseColor("#D2D5DB"));
        // Twelve labels read row by row into the 4 by 3 grid at index r * 3 + c, so the last row
        // is CANCEL, 0, DELETE.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", CANCEL, "0", DELETE};
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 3; c++) {
                final String key = keys[r * 3 + c];
                // Only a single-digit label counts as a digit; CANCEL and DELETE get smaller text
                // and the grey key colour.
                boolean digit = key.length() == 1 && Character.isDigit(key.charAt(0));
                TextView button = text(context, key, digit ? 22 : 16, Color.parseColor("#333333"));
                button.setBackgroundColor(digit ? Color.WHITE : Color.parseColor("#E8EAED"));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        input(key);
                    }
                });
                LayoutParams params = new LayoutParams(0, dp(52), 1);
                // One-pixel gaps let the keypad's background show through as the grid lines
                // between keys.
                params.setMargins(1, 1, 1, 1);
                row.addView(button, params);
            }
            keypad.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(8);
        addView(keypad, params);
    }

    private TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to the nearest whole pixel by adding 0.5 before the cast:
        // 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
