/*
 * Lets the user edit one store field, chosen by the "title" intent extra and prefilled from the
 * "content" extra. onCreate reads both extras and shows a save action in the title bar. onTitleSet
 * fills the input and sets its keyboard type and length cap for that title. The save action trims
 * the text and sends it through StoreHttpApi.updateStoreField. requestCallback then closes the
 * page on a successful reply, or shows the server's message.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.model.ShopInfo;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

public class ShopContentSettingActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate, before anything else reads it; it is the Context passed to
     * UserSession and StoreHttpApi.
     */
    private Context context4;

    /**
     * Key for both switch statements; the page only configures the input and saves when it equals
     * one of the five case labels.
     */
    private String title;
    private String content;
    private EditText userInfoInput;
    private String inputText;
    /**
     * Filled in onTitleSet from the session's store info; saveSetting sends it with every update.
     */
    private String storeCode;


    /**
     * Shared by every update request that saveSetting sends. A network failure shows the supplied
     * message as it is. A reply is parsed as NBaseData<ShopInfo>, and only its success flag and
     * message are used.
     */
    HttpCallback requestCallback = new HttpCallback() {

        @Override
        public void onFailure(int errorNo, String strMsg) {
            ToastUtil.showToast(strMsg);
        }

        @Override
        public void onSuccess(int errorNo, String strMsg) {

            try {

                // The anonymous TypeToken subclass keeps the full generic type
                // NBaseData<ShopInfo>, so the parser knows the payload class.
                NBaseData<ShopInfo> baseData = JsonUtils.fromJson(strMsg, new TypeToken<NBaseData<ShopInfo>>() {
                });
                if (baseData.isSuccess()) {
                    // A successful save just closes the editor; no result is handed back to the
                    // launching screen.
                    ShopContentSettingActivity.this.finish();
                } else {
                    ToastUtil.showToast(baseData.getMsg());
                }

            } catch (Exception e) {

                // Any exception thrown while parsing or reading the reply ends here, so a
                // malformed body gives a generic toast rather than a crash.
                ToastUtil.showToast("数据处理异常");
            }
        }

    };


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        userInfoInput = (EditText) findViewById(R.id.user_info);
    }


    /**
     * 保存设置，更新至服务器
     */
    public void saveSetting(String key, String value) {
        // Maps the page title to the server field name; for example, title "手机号码设置" sends field
        // "phone" with the trimmed value. A key matching no case sends nothing and shows nothing.
        // A null key throws NullPointerException, because a String switch calls hashCode on it.
        switch (key) {

            // 店铺相关属性设置
            case "店铺名称设置":
                StoreHttpApi.updateStoreField(context4, storeCode, "storeName", value, requestCallback);
                break;
            case "联系人设置":
                StoreHttpApi.updateStoreField(context4, storeCode, "nickname", value, requestCallback);
                break;
            case "手机号码设置":
                StoreHttpApi.updateStoreField(context4, storeCode, "phone", value, requestCallback);
                break;
            case "QQ设置":
                StoreHttpApi.updateStoreField(context4, storeCode, "qq", value, requestCallback);
                break;
            case "微信号设置":
                StoreHttpApi.updateStoreField(context4, storeCode, "wechat", value, requestCallback);
                break;

            default:
                break;
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        // Existing text is placed in the field for editing; with none, only the placeholder hint
        // is shown.
        if (!TextUtils.isEmpty(content)) {
            userInfoInput.setText(content);
        } else {
            userInfoInput.setHint("未设置");
        }

        storeCode = UserSession.getStoreInfo(context4).getStoreWebStoreCode();

        // Each case sets the keyboard type and replaces all filters with one LengthFilter, which
        // cuts off longer typed or pasted input. For example, pasting 13 digits under "手机号码设置"
        // keeps the first 11. Name, contact and WeChat allow 30 characters, and QQ allows 15.
        switch (title) {
            case "店铺名称设置":
                userInfoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] strFilter = new InputFilter[1];
                strFilter[0] = new InputFilter.LengthFilter(30);
                userInfoInput.setFilters(strFilter);
                break;
            case "联系人设置":
                userInfoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] nameFilter = new InputFilter[1];
                nameFilter[0] = new InputFilter.LengthFilter(30);
                userInfoInput.setFilters(nameFilter);
                break;
            case "手机号码设置":
                userInfoInput.setInputType(InputType.TYPE_CLASS_PHONE);
                InputFilter[] mobileFilter = new InputFilter[1];
                mobileFilter[0] = new InputFilter.LengthFilter(11);
                userInfoInput.setFilters(mobileFilter);
                break;
            case "QQ设置":
                userInfoInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                InputFilter[] qqFilter = new InputFilter[1];
                qqFilter[0] = new InputFilter.LengthFilter(15);
                userInfoInput.setFilters(qqFilter);
                break;
            case "微信号设置":
                userInfoInput.setInputType(InputType.TYPE_CLASS_TEXT);
                InputFilter[] wechatFilter = new InputFilter[1];
                wechatFilter[0] = new InputFilter.LengthFilter(30);
                userInfoInput.setFilters(wechatFilter);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();

        // Surrounding whitespace is dropped first, so input made only of spaces counts as empty
        // and is rejected with a toast instead of being sent.
        inputText = userInfoInput.getText().toString().trim();
        if (!TextUtils.isEmpty(inputText)) {
            saveSetting(title, inputText);
        } else {
            ToastUtil.showToast("请输入相应内容");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_setting);
        context4 = this;
        Intent intent = getIntent();
        // title and content are read here, before onTitleSet uses them to fill and configure the
        // input.
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        setupTitle(title);
        setTitleStyle(1);
        showRightText(true, "保存");
    }

}
