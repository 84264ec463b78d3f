package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;

/**
 * 文本输入 MVP 契约接口
 */
public interface TextInputContract {

    interface TextInputView extends BaseView<TextInputPresenter> {
        void setText(String text);
        /**
         * Text and editability are set in one call, so the view never shows one without the other.
         */
        void setTextWithState(String text, boolean editable);
        void setEditable(boolean enabled);
        String getHint();
        void finish();
        /**
         * Returns String here, unlike the void form in other contracts.
         */
        String checkGestureLock();
    }

    interface TextInputPresenter {
        void onStart();
        void onFocusChanged(boolean hasFocus);
        void onTextChanged(String text);
        void release();
    }
}
