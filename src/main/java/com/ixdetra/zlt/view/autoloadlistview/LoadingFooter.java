package com.ixdetra.zlt.view.autoloadlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdetra.zlt.R;

/**
 * A footer view for {@link AutoLoadListView} while it was slided to bottom.
 */
public class LoadingFooter {
    private View footerView;
    private State state = State.Idle;
    private TextView textView;
    private JumpingBeans jumpingBeans;

    /**
     * Constructor of the class {@link LoadingFooter} with a {@link android.content.Context} to
     * tell it how to inflate the {@link #footerView}.
     *
     * @param context A {@link android.content.Context}.
     */
    public LoadingFooter(Context context) {
        // The view is inflated without a parent. The list adds it as a footer.
        footerView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
        // This listener takes clicks on the footer and does nothing with them.
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 仅消费点击事件
            }
        });
        textView = (TextView) footerView.findViewById(R.id.textView);
        footerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A footer detached while Loading returns to Idle, so a later scroll can load
                // again.
                if (state == State.Loading) {
                    setState(State.Idle);
                }
            }
        });
        // state already starts as Idle, so this call changes nothing. The footer keeps the
        // visibility from its layout until the first different state.
        setState(State.Idle);
    }

    /**
     * Get the footer view.
     *
     * @return The footer view.
     */
    public View getFooterView() {
        return footerView;
    }

    /**
     * Set the state of the footer.
     *
     * @param state The target state.
     */
    public void setState(State state) {
        // Repeating the current state is ignored, so a second Loading does not rebuild the dots.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case Loading:
                    footerView.setVisibility(View.VISIBLE);
                    textView.setText("正在加载");
                    // The text must be set first, because the builder reads it and appends the
                    // dots.
                    jumpingBeans = new JumpingBeans.Builder().attachTo(textView).build();
                    break;
                case TheEnd:
                    if (null != jumpingBeans) {
                        jumpingBeans.stop();
                    }
                    textView.setText("已经到底啦~");
                    footerView.setVisibility(View.VISIBLE);
                    break;
                default:
                    if (null != jumpingBeans) {
                        jumpingBeans.stop();
                    }
                    footerView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Get current state.
     *
     * @return The state
     */
    public State getState() {
        return state;
    }

    public enum State {
        Idle, TheEnd, Loading
    }
}
