/*
 * Edits one user contact value. onCreate builds the edit presenter, binds the views and wires the
 * save button, then passes the intent's "Type" and "Content" extras to the presenter. The screen
 * is filled back through showTitle, showContent and showContentHint. A save click calls
 * saveContact, and the typed text is exposed through getContent. The presenter field is assigned
 * only through setPresenter, so it must be set before onTitleSet runs.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.ShareContract;
import com.ixdetra.zlt.enums.AuthChannel;
import com.ixdetra.zlt.presenter.UserInfoEditPresenter;

public class ModifyUserInfoActivity extends BaseActivity implements ShareContract.ShareView {

    private ShareContract.SharePresenter presenter;
    protected EditText contentEdit;
    protected Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        new UserInfoEditPresenter(this);
        setContentLayout(R.layout.activity_user_info_modify);
        initTitleBar();
        // Must follow initTitleBar, because saveButton is looked up there and is null before it.
        setClickListeners();
        onTitleSet();
        setTitleStyle(1);
    }

    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        contentEdit = (EditText) findViewById(R.id.et_content);
        saveButton = (Button) findViewById(R.id.btn_save);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // A missing "Type" extra falls back to code 1, and a missing "Content" extra gives null.
        AuthChannel authChannel= AuthChannel.fromCode(getIntent().getIntExtra("Type", 1));
        String content = getIntent().getStringExtra("Content");
        presenter.showContactField(authChannel,content);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        saveButton.setOnClickListener(this);
    }

    @Override
    public void setPresenter(ShareContract.SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
    }

    @Override
    public void showContent(String content) {
        contentEdit.setText(content);
    }

    @Override
    public void showContentHint(String hint) {
        contentEdit.setHint(hint);
    }

    @Override
    public String getContent() {
        return contentEdit.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Only the save button reaches the presenter; every other id gets just the base handling
        // above.
        if (i == R.id.btn_save) {
            presenter.saveContact();

        }
    }
}
