/*
 * Shows a tourist's scanned document data, lets the user correct parts of it, and returns a new
 * TouristInfoBean to the caller under the "data" extra with RESULT_OK. onTitleSet reads the "type"
 * extra, which is 1 when absent, and the "data" bean. Type 1 is labelled an ID card: gender and
 * birthday are derived from the number and their pickers are hidden. Type 2 is labelled a
 * passport, and its gender and birthday pickers are shown. The confirm button checks what is on
 * screen according to the same type before building the result, and the dialog helpers use
 * mContext and mActivity, which onCreate sets.
 */
package com.ixdetra.zlt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.enums.CertificateType;
import com.ixdetra.zlt.enums.Gender;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.IdCardUtils;
import com.ixdetra.zlt.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ScanResultActivity extends BaseActivity {
    protected TextView tvName;
    protected TextView tvCardType;
    protected TextView tvCardCode;
    protected TextView tvGender;
    protected TextView tvBirth;
    protected Button btnSure;
    private Context mContext;
    private Activity mActivity;
    private LinearLayout llChooseCardType;
    private LinearLayout llChooseGender;
    private LinearLayout llBirth;
    /**
     * Starts at 0 and is replaced in onTitleSet. Only the values 1 and 2 are acted on, both in
     * onTitleSet and by the confirm button.
     */
    private int scanType=0;

    /**
     * Reads the 17th character (index 16) as a digit: odd gives "男" and even gives "女", so 7 gives
     * 男 and 4 gives 女. Any exception keeps the "未识别" default, whether it comes from a null number,
     * one shorter than 17 characters or a non-digit in that place.
     */
    public String getGenderFromCardNo(String cardNo) {
            String gender = "未识别";
        try {
            int num = Integer.valueOf(cardNo.substring(16, 17));
            if(num%2!=0){
                gender = "男";
            }
            else{
                gender = "女";
            }
        } catch (Exception e) {
            // 无法识别时保留默认值
        }
        return gender;
        }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCardType = (TextView)findViewById(R.id.tv_card_type);
        tvCardCode = (TextView) findViewById(R.id.tv_card_code);
        tvGender = (TextView)findViewById(R.id.tv_gender);
        tvBirth = (TextView)findViewById(R.id.tv_birth);
        btnSure = (Button) findViewById(R.id.btn_sure);
        llChooseCardType=(LinearLayout)findViewById(R.id.ll_choose_card_type) ;
        llChooseGender=(LinearLayout)findViewById(R.id.ll_choose_gender) ;
        llBirth=(LinearLayout)findViewById(R.id.ll_birth) ;
    }

    /**
     * Shows the options as a list. Picking one writes that exact string into tv and dismisses the
     * dialog. The confirm button later compares the text in tvGender with these strings.
     */
    public void showOptionDialog(final List<String> options , final TextView tv , String title){
        DialogUtils.showListDialog(mActivity, title, options, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemClick(int which) {
                tv.setText(options.get(which));
                DialogUtils.dismissDialog(mContext);
            }
        });
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        llChooseCardType.setOnClickListener(this);
        llChooseGender.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        llBirth.setOnClickListener(this);
    }

    /**
     * The whole fill is wrapped in a catch-all. If an exception is thrown part way, the remaining
     * assignments are skipped, the exception is printed and those views keep their previous text.
     * With a null bean, or a type other than 1 or 2, nothing is filled.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        Intent intent=getIntent();
        scanType=intent.getIntExtra("type",1);
        TouristInfoBean tourist=(TouristInfoBean)intent.getSerializableExtra("data");
        try{
        if(scanType==1&&tourist!=null){
            tvName.setText(tourist.getName());
            tvCardType.setText("身份证");
            tvCardCode.setText(tourist.getCardNo()); //获取身份证
            tvGender.setText(getGenderFromCardNo(tourist.getCardNo())); //根据身份证算出

            // An empty result from validate counts as valid. An invalid number only triggers a
            // warning, and the values stay on screen.
            if(!IdCardUtils.validate(tourist.getCardNo()).equals("")){ //验证身份证
                ToastUtil.showToast("身份证号格式错误，请重新扫描");
            }
            // Both rows are hidden for ID cards, so the user cannot pick these values. On confirm
            // they are derived again from the number.
            llBirth.setVisibility(View.GONE);
            llChooseGender.setVisibility(View.GONE);
            // Falls back to the bean's own birthday when StringUtils.isEmpty reports true for the derived one.
            if(!StringUtils.isEmpty(IdCardUtils.getBirthday(tourist.getCardNo()))) {
                tvBirth.setText(IdCardUtils.getBirthday(tourist.getCardNo())); //算出生日
            }
            else{
                tvBirth.setText(tourist.getBirthday());
            }
        }
        else if(scanType==2&&tourist!=null){
            tvName.setText(tourist.getName()); //获取name
            tvCardType.setText("护照");
            tvCardCode.setText(tourist.getCardNo());
            tvGender.setText(Gender.fromCode(tourist.getSex()).toString());
            llBirth.setVisibility(View.VISIBLE);
            llChooseGender.setVisibility(View.VISIBLE);
            tvBirth.setText(tourist.getBirthday());
        }
    }
        catch (Exception e){
        e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_choose_gender:
                List<String> gender=new ArrayList<>();
                gender.add("男");
                gender.add("女");
                showOptionDialog(gender, tvGender, "选择性别");
                break;
            // The date picker is given tvBirth and today's date, formatted yyyy-MM-dd, as maxTime.
            case R.id.ll_birth:
                String maxTime = DateUtils.formatNow("yyyy-MM-dd");
                DialogUtils.showDatePickerDialog(mContext, tvBirth, null, maxTime, false, false);
                break;
            // Name and number must be non-empty for both types. After those two checks, a type
            // other than 1 or 2 does nothing.
            case R.id.btn_sure:
                if (TextUtils.isEmpty(tvName.getText().toString())) {
                    ToastUtil.showToast("姓名不能为空");
                } else if (TextUtils.isEmpty(tvCardCode.getText().toString())) {
                    ToastUtil.showToast("证件号不能为空");
                } else if(scanType==1){
                    if(!IdCardUtils.validate(tvCardCode.getText().toString()).equals("")){
                        ToastUtil.showToast("身份证号格式错误,请修改");
                    }
                    else{
                        TouristInfoBean tourist=new TouristInfoBean();
                        tourist.setCardNo(tvCardCode.getText().toString());
                        tourist.setName(tvName.getText().toString());
                        tourist.setBirthday(IdCardUtils.getBirthday(tvCardCode.getText().toString()));
                        tourist.setCardType(CertificateType.IdCard.getCode());
                        tourist.setCardTypeName(CertificateType.IdCard.toString());
                        tourist.setSex(IdCardUtils.getGender(tvCardCode.getText().toString()).getCode());

                        // The caller receives the new bean as the "data" extra with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("data", tourist);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                else if(scanType==2){
                    if(TextUtils.isEmpty(tvBirth.getText().toString())){
                        ToastUtil.showToast("请选择生日");
                    }
                    else if(tvGender.getText().toString().equals("未识别")){
                        ToastUtil.showToast("请选择性别");
                    }
                    else{
                        TouristInfoBean tourist=new TouristInfoBean();
                        tourist.setName(tvName.getText().toString());
                        tourist.setBirthday(tvBirth.getText().toString());
                        tourist.setCardNo(tvCardCode.getText().toString());
                        tourist.setCardType(CertificateType.PassPort.getCode());
                        tourist.setCardTypeName(CertificateType.PassPort.toString());
                        tourist.setSex(tvGender.getText().toString().equals("男")?Gender.MAN.getCode():Gender.FEMALE.getCode());
                        Intent intent = new Intent();
                        intent.putExtra("data", tourist);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
                }
    }
    /**
     * Keeps this activity in mContext and mActivity for the dialog helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_scan_result);
        mContext = this;
        mActivity=this;
        setupTitle("扫描结果");
        setTitleStyle(1);
    }
}
