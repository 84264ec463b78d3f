/*
 * Shows the service agreement for an exclusive account and submits the user's application for one.
 * onTitleSet fetches the agreement for ExplainPage.VIRTUALACCOUNT. showAgreement then turns its
 * title into a tappable link inside the checkbox label, and the link opens WebViewActivity. The
 * apply button submits only when that checkbox is ticked, and a successful submission returns
 * RESULT_OK and closes the page, which makes ExclusiveAccountActivity reload the account.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AgreementBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

/**
 * 专属账户申请页面
 */
public class ExclusiveApplyActivity extends BaseActivity implements View.OnClickListener {

    protected CheckBox protocolCheckBox;

    protected Button applyButton;

    /**
     * Agreement returned by the server. While it is null, showAgreement leaves the checkbox label
     * untouched.
     */
    private AgreementBean agreement;

    private void loadAgreement() {
        ApiRequests.fetchAgreement(context, ExplainPage.VIRTUALACCOUNT, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String responseBody) {
                NBaseData<AgreementBean> data = JsonUtils.fromJson(responseBody, new TypeToken<NBaseData<AgreementBean>>() {
                });
                agreement = data.getData();
                showAgreement();
            }
        });
    }

    /**
     * Refuses to send the request while the agreement checkbox is unticked. A failed request shows
     * the server message and keeps the page open, so the user can tap apply again.
     */
    private void submitApply() {
        if (!protocolCheckBox.isChecked()) {
            ToastUtil.showToast("请先阅读并同意开通协议");
            return;
        }
        ApiRequests.applyExclusiveAccount(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String responseBody) {
                // RESULT_OK is the value ExclusiveAccountActivity checks before refetching the
                // account.
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();


        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        applyButton = (Button) findViewById(R.id.btn_apply);

    }

    /**
     * Opens the in-app web page with the given title and address, passing titleWithWeb as false
     * alongside them.
     */
    public void openWebView(String title, String url) {
        Intent pStartActivity = new Intent(this, WebViewActivity.class);
        pStartActivity.putExtra("titleWithWeb", false);
        pStartActivity.putExtra("title", title);
        pStartActivity.putExtra("webUrl", url);
        startActivity(pStartActivity);
    }


    @Override
    public void setClickListeners() {
        super.setClickListeners();

        applyButton.setOnClickListener(this);

    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        loadAgreement();
    }

    /**
     * Builds a label such as 我已阅读并同意《title》 in which only the bracketed title is clickable and
     * blue. setText runs before append, so calling this again replaces the label instead of adding
     * a second link.
     */
    public void showAgreement() {
        if (agreement != null) {
            SpannableString agreementSpan = new SpannableString(
                    "《" + agreement.getAgreementTitle() + "》");

            agreementSpan.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    // The agreement content is handed to the web page as its address.
                    openWebView(agreement.getAgreementTitle(), agreement.getAgreementContent());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // 设置超链接不要下划线
                    ds.setColor(getResources().getColor(R.color.text_blue)); // 设置链接的显示颜色
                }
            }, 0, agreementSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This colour span repeats the link colour already set in updateDrawState.
            agreementSpan.setSpan(new ForegroundColorSpan(getResources()
                            .getColor(R.color.text_blue)), 0, agreementSpan.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            protocolCheckBox.setText("我已阅读并同意");
            protocolCheckBox.append(agreementSpan);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the title
            // would be coloured but would not respond.
            protocolCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply:
                submitApply();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_exclusive_account_apply);
        setupTitle("专属账户申请");
        setTitleStyle(1);
    }


}
