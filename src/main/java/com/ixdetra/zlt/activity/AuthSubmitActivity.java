/*
 * Form for submitting or resubmitting identity verification: real name, ID number, registration
 * city, remark and photos of both sides of the ID card. onCreate builds an IdentityAuthPresenter
 * with this view. onTitleSet passes it the AuthInfoBean extra, so earlier data can be shown again
 * through the show* methods. Photo taps go to the presenter, which can call openFrontCamera or
 * openBackCamera; their results come back in onActivityResult and go to uploadImage, while the
 * city picker's result goes to onCitySelected. On submit the presenter can read the form through
 * getRealName, getNumber and getRemark.
 */
package com.ixdetra.zlt.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.AuthInfoBean;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.contract.AuthContract;
import com.ixdetra.zlt.presenter.IdentityAuthPresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.io.File;

/**
 * 认证提交
 */
public class AuthSubmitActivity extends BaseActivity implements AuthContract.AuthView {

    protected EditText etUserName;              // 真实姓名

    protected EditText etIdcardNumber;          // 身份证号

    /**
     * Not editable: the city is chosen on CityChooseActivity and filled in through showAddress.
     */
    protected TextView etRegisterCity;          // 注册城市

    protected ImageView ivTip;                  // 注册城市提示

    protected EditText etMark;                  // 备注

    protected Button btnSubmit;                 // 提交按钮

    protected ImageView ivIdcardPositive;       // 身份证正面

    protected LinearLayout llIdcardPositive;

    protected ImageView ivIdcardBack;           // 身份证反面

    protected LinearLayout llIdcardBack;

    protected TextView tvPositiveCamera;        // 身份证正面相机点击

    protected ImageView ivPositiveCorner;       // 正面相机icon

    protected TextView tvBackCamera;

    protected ImageView ivBackCorner;

    private AuthContract.AuthPresenter presenter;
    /**
     * Holds the city tip dialog so its button listener can dismiss it; each showCityTip call
     * replaces it.
     */
    private DialogFragment cityDialog = null;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etIdcardNumber = (EditText) findViewById(R.id.et_idcard_number);
        etRegisterCity = (TextView) findViewById(R.id.et_register_city);
        ivTip = (ImageView) findViewById(R.id.iv_tip);
        etMark = (EditText) findViewById(R.id.et_mark);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        ivIdcardPositive = (ImageView) findViewById(R.id.iv_idcard_positive);
        llIdcardPositive = (LinearLayout) findViewById(R.id.ll_idcard_positive);
        ivIdcardBack = (ImageView) findViewById(R.id.iv_idcard_back);
        llIdcardBack = (LinearLayout) findViewById(R.id.ll_idcard_back);

        tvPositiveCamera = (TextView) findViewById(R.id.tv_positive_camera);
        ivPositiveCorner = (ImageView) findViewById(R.id.iv_positive_corner);
        tvBackCamera = (TextView) findViewById(R.id.tv_back_camera);
        ivBackCorner = (ImageView) findViewById(R.id.iv_back_corner);
    }

    @Override
    public void setPresenter(AuthContract.AuthPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows a local file in the front-side slot and hides the front corner icon; the back side
     * uses showBackImage.
     */
    @Override
    public void showImage(File file) {
        // 按照文件展示图片
        ivPositiveCorner.setVisibility(View.GONE);
        ImageLoader.loadFile(context, file, ivIdcardPositive);
    }

    @Override
    public void showName(String name) {
        if (etUserName != null) {
            etUserName.setText(name);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        btnSubmit.setOnClickListener(this);
        etRegisterCity.setOnClickListener(this);
        ivTip.setOnClickListener(this);
        tvPositiveCamera.setOnClickListener(this);
        tvBackCamera.setOnClickListener(this);

        // 身份证号码
        etIdcardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including text set by showNumber, because setText also
                // triggers the watcher. The presenter gets the full current string each time.
                presenter.onIdNumberInput(s.toString());
            }
        });

    }

    @Override
    public void showBackImage(File file) {
        ivBackCorner.setVisibility(View.GONE);
        ImageLoader.loadFile(context, file, ivIdcardBack);
    }

    @Override
    public void showNumber(String idCardNumber) {
        if (etIdcardNumber != null) {
            etIdcardNumber.setText(idCardNumber);
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // This is null when the activity starts without the "AuthInfoBean" extra; the presenter
        // receives it as is.
        AuthInfoBean info = (AuthInfoBean) getIntent().getSerializableExtra("AuthInfoBean");
        // 载入认证信息
        presenter.onAuthLoaded(info);
    }

    @Override
    public void showAddress(String address) {
        if (etRegisterCity != null) {
            etRegisterCity.setText(address);
        }
    }

    @Override
    public void showRemark(String phone) {
        if (etMark != null) {
            etMark.setText(phone);
        }
    }

    @Override
    public void showFrontImageUrl(String positiveUrl) {
        ivPositiveCorner.setVisibility(View.GONE);
        ImageLoader.loadUrl(context, positiveUrl, ivIdcardPositive);

    }

    @Override
    public void onBackClick() {
        // The back control is labelled "退出登录" in onCreate, so back asks the presenter to log out
        // instead of calling super.onBackClick.
        presenter.logout();
    }

    @Override
    public String getRealName() {
        // Returns "" rather than null when the view is unbound; getNumber and getRemark do the
        // same.
        return etUserName != null ? etUserName.getText().toString() : "";
    }

    @Override
    public void showBackImageUrl(String backUrl) {
        ivBackCorner.setVisibility(View.GONE);
        ImageLoader.loadUrl(context, backUrl, ivIdcardBack);
    }

    @Override
    public String getNumber() {
        return etIdcardNumber != null ? etIdcardNumber.getText().toString() : "";
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public String getRemark() {
        return etMark != null ? etMark.getText().toString() : "";
    }

    @Override
    public void openFrontCamera() {
        Intent intent = new Intent(this, IdCardIdentificationActivity.class);
        // cardType 9000 asks for the front side and openBackCamera sends 9001. Both use request
        // code 2002, so onActivityResult tells the sides apart by the returned "type" extra.
        intent.putExtra("cardType", 9000);
        startActivityForResult(intent, 2002);
    }

    @Override
    public void openBackCamera() {
        Intent intent = new Intent(this, IdCardIdentificationActivity.class);
        intent.putExtra("cardType", 9001);
        startActivityForResult(intent, 2002);
    }

    @Override
    public void openAuthStatus() {
        Intent intent = new Intent(context, AuthStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openChangeAccount() {
        Intent intent = new Intent(this, ChangeAccontActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled camera or city pick changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2002) {
                // 从相机返回
                int type = data.getIntExtra("type", 9000);
                File file = (File) data.getSerializableExtra("File");
                String name = data.getStringExtra("Name");
                String idNumber = data.getStringExtra("Code");

                // The returned "Name" and "Code" strings reach the presenter together with the
                // side and the photo file.
                presenter.uploadImage(type, file, name, idNumber);

            } else if (requestCode == 2001) {
                // 获得选择的城市
                CityBean cityBean = (CityBean) data.getSerializableExtra("CityBean");
                // 2001 is the request code openCityChoose uses; the chosen CityBean is passed to
                // the presenter.
                presenter.onCitySelected(cityBean);
            }
        }
    }

    /**
     * 显示出发城市提示信息框
     */
    private void showCityTip() {
        // The dialog is stored in cityDialog so the button listener can reach it;
        // dismissAllowingStateLoss avoids an exception if state was already saved.
        cityDialog = DialogUtils.showMessageDialog(this, "出发城市提示",
                "注册城市将作为筛选产品的默认出发城市！", "知道了", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        cityDialog.dismissAllowingStateLoss();
                    }
                }, null, null, null, null);
    }

    /**
     * 跳转城市选择Activity
     */
    private void openCityChoose() {
        startActivityForResult(new Intent(this, CityChooseActivity.class), 2001);
    }

    @Override
    public void onClick(View v) {
        // Here super.onClick runs before the local branches.
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            presenter.submitIdentityAuth();

        } else if (v.getId() == R.id.iv_tip) {
            showCityTip();

        } else if (v.getId() == R.id.et_register_city) {
            openCityChoose();

        } else if (v.getId() == R.id.tv_positive_camera) {
            // 身份证正面拍照
            presenter.takeFrontPhoto();

        } else if (v.getId() == R.id.tv_back_camera) {
            // 身份证反面拍照
            presenter.takeBackPhoto();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化相关
        new IdentityAuthPresenter(this);

        // The layout is set before initTitleBar so its findViewById lookups find these views.
        setContentLayout(R.layout.activity_submit_auth_info);

        setupTitle("顾问认证");
        setTitleStyle(1);
        setBackText("退出登录");

        // 初始化控件
        initTitleBar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType event) {
        super.onEvent(event);
    }


}
