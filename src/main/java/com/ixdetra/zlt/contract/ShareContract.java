/*
 * Links a contact-edit view that shows a title, content and hint with a presenter that sets up the
 * field for an AuthChannel and its content, and saves the contact. The view returns the edited
 * text through getContent.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.enums.AuthChannel;

public interface ShareContract {

    interface ShareView extends BaseView<SharePresenter> {
        void showTitle(String text);
        void showContent(String text);
        void showContentHint(String text);
        void finish();
        String getContent();
    }

    interface SharePresenter {
        void saveContact();
        void showContactField(AuthChannel channel, String content);
    }
}
