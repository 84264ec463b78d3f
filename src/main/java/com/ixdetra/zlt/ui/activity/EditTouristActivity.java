/*
 * Adds or edits one tourist record: onTitleSet loads a TouristInfoBean from the launching Intent
 * (or starts a blank one) and fills the form, and listeners keep the gender, birthday and
 * adult/child views in step with the certificate type and ID number. The views must be bound in
 * initTitleBar before setClickListeners or onTitleSet touch them. The fields cardType, touristInfo
 * and the nationality and gender checkboxes are shared by the listeners, onActivityResult and the
 * submit handler. On submit the form is validated and copied into touristInfo. The bean is then
 * returned to the caller for an order change, sent with addOrderTourists when an order code
 * exists, or saved as a guest otherwise.
 */
package com.ixdetra.zlt.ui.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.enums.CertificateType;
import com.ixdetra.zlt.enums.Gender;
import com.ixdetra.zlt.enums.Nationality;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.IdCardType;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.IdCardUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 添加或修改游客信息
 */
public class EditTouristActivity extends BaseActivity {

    /**
     * Name, phone and certificate-number inputs; the certificate number is trimmed and upper-cased
     * wherever it is read.
     */
    private EditText nameEdit, phoneEdit, idNumberEdit;

    /**
     * Tappable rows around the gender and nationality checkboxes; onClick reacts to taps on these
     * rows.
     */
    private LinearLayout maleLayout, femaleLayout, chineseLayout, foreignLayout;

    /**
     * touristTypeText holds the adult/child label. onTitleSet first writes the name into it, and
     * updateTouristType later replaces it with 成人 or 儿童.
     */
    private TextView idTypeText, birthdayText, addListText, touristTypeText;

    /**
     * Hidden while the foreign checkbox is checked, because that state fixes the certificate type
     * to passport.
     */
    private ImageView rightArrow;

    private Button sureButton;

    /**
     * Gender and nationality checkboxes act as pairs. The handlers set one box of each pair and
     * clear the other.
     */
    private CheckBox maleCheckBox, femaleCheckBox, addListCheckBox, chineseCheckBox, foreignCheckBox;

    /**
     * genderLayout, birthdayLayout and the two line layouts are shown or hidden together by
     * checkGestureLock.
     */
    private LinearLayout genderLayout, birthdayLayout, lineLayout, line1Layout, addLayout;

    /**
     * Starts the OCR camera activity with request code 9000, which onActivityResult listens for.
     */
    private LinearLayout scanLayout;

    /**
     * 证件类型
     */
    private int cardType = 0;

    // 弹出框
    private DialogFragment dialog = null;

    /**
     * 游客信息
     */
    private TouristInfoBean touristInfo;

    /**
     * 订单号
     */
    private String orderCode;

    /**
     * 改签订单中修改乘客
     */
    private boolean isOrderChange = false;

    /**
     * Returns the age in full years. It subtracts the birth year from the current year, then takes
     * one off if the current month is earlier than the birth month, or if the months match and the
     * current day of month is earlier. Example: born 2000-05-20 and today 2024-05-10 gives 24, and
     * since 10 < 20 the result is 23. A null date throws RuntimeException and a future date throws
     * IllegalArgumentException; isAdultByBirthday catches both.
     */
    public static int calculateAge(Date birthDay) {
        if (birthDay == null) {
            throw new RuntimeException("出生日期不能为null");
        }

        int age = 0;
        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (birthDay != null) {
            now.setTime(new Date());// 当前时间
            born.setTime(birthDay);
            if (born.after(now)) {
                throw new IllegalArgumentException("生日不能大于当前日期");
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            int nowDayOfYear = now.get(Calendar.MONTH);
            int bornDayOfYear = born.get(Calendar.MONTH);
            if (nowDayOfYear < bornDayOfYear) {
                age = age - 1;// 周岁减一
            } else if (nowDayOfYear == bornDayOfYear) {
                int nowMonth = now.get(Calendar.DAY_OF_MONTH);
                int bornMouth = born.get(Calendar.DAY_OF_MONTH);
                if (nowMonth < bornMouth) {
                    age = age - 1;// 周岁减一
                }
            }
        }
        return age;
    }

    /**
     * Checks the box for the requested gender and clears the other, whatever their previous state.
     * The gender checkboxes are made non-clickable in setClickListeners, so taps on the gender
     * rows reach them only through this method.
     */
    private void setGenderChecked(boolean isMale) {
        if (isMale) {
            if (maleCheckBox.isChecked()) {
                maleCheckBox.setChecked(true);
            } else {
                maleCheckBox.setChecked(true);
            }
            if (femaleCheckBox.isChecked()) {
                femaleCheckBox.setChecked(false);
            } else {
                femaleCheckBox.setChecked(false);
            }
        } else {
            if (femaleCheckBox.isChecked()) {
                femaleCheckBox.setChecked(true);
            } else {
                femaleCheckBox.setChecked(true);
            }
            if (maleCheckBox.isChecked()) {
                maleCheckBox.setChecked(false);
            } else {
                maleCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Refreshes the adult/child label in two steps. A non-empty birthday argument sets the label
     * first. Then, if the type label reads 身份证, the birthday decoded from the ID number overrides
     * it.
     */
    private void updateTouristType(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            if (isAdultByBirthday(birthday)) {
                touristTypeText.setText("成人");
            } else {
                touristTypeText.setText("儿童");
            }
        }

        // Runs even when the birthday argument is empty, so for ID cards the label always follows
        // the number. If decoding fails, an empty string reaches isAdultByBirthday and the label
        // becomes 儿童.
        String idtype = idTypeText.getText().toString();
        if (idtype.equals("身份证")) {
            String idNumber = idNumberEdit.getText().toString().trim().toUpperCase();
            birthday = getBirthdayFromIdCard(idNumber);
            if (isAdultByBirthday(birthday)) {
                touristTypeText.setText("成人");
            } else {
                touristTypeText.setText("儿童");
            }
        }
    }

    /**
     * Parses a yyyy-MM-dd string and treats age 14 or more as adult. For example, age 13 gives
     * false and age 14 gives true. Any exception from parsing or from calculateAge is swallowed
     * and yields false, so a malformed or empty date counts as a child.
     */
    private boolean isAdultByBirthday(String birthday) {
        boolean isAdult = false;
        try {
            int age = calculateAge(DateUtils.parseDate(birthday, "yyyy-MM-dd"));
            if (age >= 14) {
                isAdult = (age >= 14);
            }
        } catch (Exception e) {
        }

        return isAdult;
    }

    /**
     * Copies the stored card number and type into the form only when the stored type code matches
     * one of the listed CertificateType values. Otherwise the number stays empty, cardType keeps
     * its previous value and idTypeText keeps its current text. The label is the enum's toString,
     * which checkGestureLock then reads to decide visibility.
     */
    private void fillIdCardInfo() {
        if (touristInfo.getCardType() == CertificateType.IdCard.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.IdCard.toString());
        } else if (touristInfo.getCardType() == CertificateType.Officer.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.Officer.toString());
        } else if (touristInfo.getCardType() == CertificateType.PassPort.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.PassPort.toString());
        } else if (touristInfo.getCardType() == CertificateType.HongKongAndMacao.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.HongKongAndMacao.toString());
        } else if (touristInfo.getCardType() == CertificateType.MTP.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.MTP.toString());
        } else if (touristInfo.getCardType() == CertificateType.ToTaiWan.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.ToTaiWan.toString());
        } else if (touristInfo.getCardType() == CertificateType.Other.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.Other.toString());
        } else if (touristInfo.getCardType() == CertificateType.HomeVisit.getCode()) {
            idNumberEdit.setText(touristInfo.getCardNo());
            cardType = touristInfo.getCardType();
            idTypeText.setText(CertificateType.HomeVisit.toString());
        }

    }


    /**
     * Reads the 17th character (index 16): an odd digit gives MAN and an even digit gives FEMALE.
     * For example, '3' gives 3 % 2 = 1, so MAN. A string shorter than 17 characters or a non-digit
     * there throws. Both callers run it only after IdCardUtils.validate has returned an empty
     * string.
     */
    public Gender getGenderFromIdCard(String idCardNumber) {
        String api = idCardNumber.substring(16, 17); // 性别位
        int sex = Integer.valueOf(api) % 2; // sex为0时，女，sex为1时，男
        return (sex != 0) ? Gender.MAN : Gender.FEMALE;
    }

    /**
     * Binds every view field. Later methods dereference these fields without null checks, so this
     * must run before setClickListeners and onTitleSet.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        nameEdit = (EditText) findViewById(R.id.id_tourist_name);
        phoneEdit = (EditText) findViewById(R.id.id_tourist_phone);
        idNumberEdit = (EditText) findViewById(R.id.id_id_number);
        maleLayout = (LinearLayout) findViewById(R.id.id_male);
        femaleLayout = (LinearLayout) findViewById(R.id.id_female);
        idTypeText = (TextView) findViewById(R.id.id_ID_type);
        birthdayText = (TextView) findViewById(R.id.id_choice_birthday);
        maleCheckBox = (CheckBox) findViewById(R.id.id_male_cb);
        femaleCheckBox = (CheckBox) findViewById(R.id.id_female_cb);
        sureButton = (Button) findViewById(R.id.id_btn_sure);
        genderLayout = (LinearLayout) findViewById(R.id.id_gender_ll);
        birthdayLayout = (LinearLayout) findViewById(R.id.id_birthday_ll);
        lineLayout = (LinearLayout) findViewById(R.id.id_line);
        line1Layout = (LinearLayout) findViewById(R.id.id_line1);
        addListCheckBox = (CheckBox) findViewById(R.id.id_add_tourist_list);
        addLayout = (LinearLayout) findViewById(R.id.id_add_ll);
        addListText = (TextView) findViewById(R.id.tv_add_tourist_list);
        touristTypeText = (TextView) findViewById(R.id.id_tourist_type);
        scanLayout = (LinearLayout) findViewById(R.id.id_btn_scan);
        chineseLayout = (LinearLayout) findViewById(R.id.ll_chinese);
        foreignLayout = (LinearLayout) findViewById(R.id.ll_foreign);
        chineseCheckBox = (CheckBox) findViewById(R.id.cb_chinese);
        foreignCheckBox = (CheckBox) findViewById(R.id.cb_foreign);
        rightArrow = (ImageView) findViewById(R.id.id_right_arrow);
    }

    /**
     * Takes characters 7–14 (indexes 6 to 13) as the date part and passes them to
     * DateUtils.reformatDate with pattern yyyy-MM-dd. For example, 19900315 becomes 1990-03-15.
     * Input of 14 characters or fewer, or a null result from reformatDate, gives an empty string
     * instead.
     */
    public String getBirthdayFromIdCard(String idCardNumber) {
        String ret = "";
        if (idCardNumber != null && idCardNumber.length() > 14) {
            ret = idCardNumber.substring(6, 14);
            ret = DateUtils.reformatDate(ret, "yyyy-MM-dd");
            if (ret == null) {
                ret = "";
            }
        }
        return ret;
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        idTypeText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        // The checkboxes themselves ignore taps, so the surrounding gender rows receive them and
        // onClick drives setGenderChecked.
        maleCheckBox.setClickable(false);
        femaleCheckBox.setClickable(false);
        sureButton.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        chineseLayout.setOnClickListener(this);
        foreignLayout.setOnClickListener(this);

        idNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a text of exactly 18 characters with cardType equal to the ID-card code is
                // examined. A failed validation shows a toast on each such change. A valid number
                // writes sex and birthday straight into touristInfo and refreshes the type label,
                // but leaves the gender checkboxes alone; the submit handler sets those.
                if (s.length() == 0) {
                    return;
                }
                if (s.length() == 18 && cardType == CertificateType.IdCard.getCode()) {
                    final String idNumber = idNumberEdit.getText().toString().trim().toUpperCase();
                    if (!IdCardUtils.validate(idNumber).equals("")) {
                        ToastUtil.showToast("请填写正确的身份证号");
                    } else {
                        touristInfo.setSex((getGenderFromIdCard(idNumber) == Gender.MAN) ? Gender
                                .MAN.getCode() : Gender.FEMALE.getCode());
                        touristInfo.setBirthday(getBirthdayFromIdCard(idNumber));
                        updateTouristType(getBirthdayFromIdCard(idNumber));
                    }
                }
            }
        });

        foreignCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking foreign forces the passport type and hides the arrow. Unchecking only
                // shows the arrow again and keeps the passport type. The listener also fires on
                // programmatic setChecked calls in onTitleSet, onClick and onActivityResult.
                if (isChecked) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    cardType = CertificateType.PassPort.getCode();
                    idTypeText.setText(CertificateType.PassPort.toString());
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                }
                // Changing the type label may change whether the ID-card-only layout applies, so
                // visibility is recomputed here.
                checkGestureLock();
            }
        });

        birthdayText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // birthdayText is filled by the date picker, onTitleSet, onActivityResult and the
                // submit handler, and each of these updates the adult/child label through this
                // watcher.
                updateTouristType(s.toString());
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        Intent intent = getIntent();
        // The extras TouristInfoBean, OrderCode and IsOrderChange select the mode. A missing bean
        // means adding a new tourist, and a missing flag defaults to false.
        touristInfo = (TouristInfoBean) intent.getSerializableExtra("TouristInfoBean");
        orderCode = intent.getStringExtra("OrderCode");

        isOrderChange = intent.getBooleanExtra("IsOrderChange", false);

        // 根据是否存在OrderCode显示或隐藏同步我的客户名单布局
        if (!StringUtils.isEmpty(orderCode)) {
            // The save-to-my-guest-list row is offered only when editing inside an order.
            addLayout.setVisibility(View.VISIBLE);
        } else {
            addLayout.setVisibility(View.GONE);
        }

        if (null == touristInfo) {
            touristInfo = new TouristInfoBean();
        } else {
            setTitleText("修改游客信息");
            // The sync box starts checked only for a bean that has an order code and a positive
            // guest id; the label then reads 同步修改我的客户名单.
            if (!StringUtils.isEmpty(orderCode) && touristInfo.getGuestId() > 0) {
                addListText.setText("同步修改我的客户名单");
                addListCheckBox.setChecked(true);
            } else {
                addListCheckBox.setChecked(false);
            }
        }

        // A bean with no adult flag shows just the name. Setting birthdayText below can replace
        // this text through the birthday watcher.
        if (touristInfo.isAdult() == null) {
            touristTypeText.setText(touristInfo.getName());
        } else {
            if (touristInfo.isAdult()) {
                touristTypeText.setText(touristInfo.getName() + "(成人)");
            } else {
                touristTypeText.setText(touristInfo.getName() + "(儿童)");
            }
        }

        nameEdit.setText(touristInfo.getName());
        phoneEdit.setText(touristInfo.getMobilePhone());
        // Nationality is set before fillIdCardInfo. For a foreign tourist the listener first
        // switches to passport, and then a stored type matching one of the listed codes overwrites
        // it.
        if (touristInfo.getNationality() == Nationality.FOREIGN.getCode()) {
            chineseCheckBox.setChecked(false);
            foreignCheckBox.setChecked(true);
        } else {
            chineseCheckBox.setChecked(true);
            foreignCheckBox.setChecked(false);
        }
        fillIdCardInfo();
        checkGestureLock();
        // The bean's birthday is reformatted to yyyy-MM-dd. Assigning it triggers the birthday
        // watcher.
        birthdayText.setText(DateUtils.reformatDate(touristInfo.getBirthday(), "yyyy-MM-dd"));
        // A null sex clears both boxes. A code matching neither gender leaves the boxes as they
        // are.
        if (touristInfo.getSex() == null) {
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(false);
        } else if (touristInfo.getSex() == Gender.MAN.getCode()) {
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        } else if (touristInfo.getSex() == Gender.FEMALE.getCode()) {
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(true);
        }
    }

    /**
     * 证件类型为身份证，性别和出生日期不可选
     */
    public void checkGestureLock() {
        // Decides from the displayed label, not from cardType. Any path that sets the label to 身份证
        // hides gender and birthday, since both are decoded from the number on submit.
        if (idTypeText.getText().toString().equals("身份证")) {
            genderLayout.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
            lineLayout.setVisibility(View.GONE);
            line1Layout.setVisibility(View.GONE);
        } else {
            genderLayout.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.VISIBLE);
            lineLayout.setVisibility(View.VISIBLE);
            line1Layout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9000 is the OCR scan started from the scan row. The scanned bean always
        // sets Chinese nationality, and clearing foreign this way runs its listener, which shows
        // the arrow again.
        if (resultCode == RESULT_OK && requestCode == 9000) {
            TouristInfoBean touristInfoBean = (TouristInfoBean) data.getSerializableExtra("data");
            // 国籍
            chineseCheckBox.setChecked(true);
            foreignCheckBox.setChecked(false);
            // 姓名
            nameEdit.setText(touristInfoBean.getName());
            // 证件号码
            idNumberEdit.setText(touristInfoBean.getCardNo());
            // 证件类型
            cardType = touristInfoBean.getCardType();
            idTypeText.setText(touristInfoBean.getCardTypeName());
            // 性别
            if (null == touristInfoBean.getSex()) {
                maleCheckBox.setChecked(false);
                femaleCheckBox.setChecked(false);
            } else if (touristInfoBean.getSex() == Gender.MAN.getCode()) {
                maleCheckBox.setChecked(true);
                femaleCheckBox.setChecked(false);
            } else if (touristInfoBean.getSex() == Gender.FEMALE.getCode()) {
                maleCheckBox.setChecked(false);
                femaleCheckBox.setChecked(true);
            }
            // 出生日期
            birthdayText.setText(touristInfoBean.getBirthday());
            // 根据证件类型显示或隐藏性别和出生日期布局
            checkGestureLock();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping an already-checked nationality does nothing, so one of the two boxes stays
            // checked.
            case R.id.ll_chinese:
                if (!chineseCheckBox.isChecked()) {
                    chineseCheckBox.setChecked(true);
                    foreignCheckBox.setChecked(false);
                }
                break;
            case R.id.ll_foreign:
                if (!foreignCheckBox.isChecked()) {
                    foreignCheckBox.setChecked(true);
                    chineseCheckBox.setChecked(false);
                }
                break;
            case R.id.id_ID_type:
                // Foreign tourists are limited to passports, so the type list is not offered.
                if (foreignCheckBox.isChecked()) {
                    ToastUtil.showToast("外籍游客只能录入护照信息");
                    break;
                }
                // Fetches the certificate types from the server on every tap. The returned dialog
                // is kept in a field so the item callback can dismiss it.
                ApiRequests.getIdCardTypes(context, new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        NBaseData<List<IdCardType>> types = JsonUtils.fromJson(content,
                                new TypeToken<NBaseData<List<IdCardType>>>() {
                                });
                        final List<IdCardType> types1 = types.getData();
                        dialog = DialogUtils.showListDialog(EditTouristActivity.this, "选择证件类型", types1,
                                new DialogUtils.ItemSelectListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (dialog != null) {
                                    dialog.dismissAllowingStateLoss();
                                }
                                // The chosen item's value becomes cardType and its title becomes
                                // the label, which checkGestureLock then reads.
                                cardType = types1.get(position).getValue();
                                idTypeText.setText(types1.get(position).getTitle());
                                checkGestureLock();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        ToastUtil.showToast(content);
                    }
                });
                break;
            case R.id.id_male:
                setGenderChecked(true);
                break;

            case R.id.id_female:
                setGenderChecked(false);
                break;

            case R.id.id_choice_birthday:
                // Opens a date picker that writes into birthdayText and is passed today's date
                // formatted as yyyy-MM-dd.
                DialogUtils.showDatePickerDialog(context, birthdayText, null, DateUtils.formatNow("yyyy-MM-dd"), false, false);
                break;

            case R.id.id_btn_scan:
                Intent intent9000 = new Intent(activity, OCRCameraActivity.class);
                startActivityForResult(intent9000, 9000);
                break;

            case R.id.id_add_ll:
                // The row takes the tap, so the checkbox is toggled by hand.
                if (addListCheckBox.isChecked()) {
                    addListCheckBox.setChecked(false);
                } else {
                    addListCheckBox.setChecked(true);
                }
                break;

            case R.id.id_btn_sure:
                final String idNumber = idNumberEdit.getText().toString().trim().toUpperCase();

                // Checks run in order: name, certificate type (the label still showing the
                // placeholder 请选择证件类型 means none was chosen), number, ID-card validity, birthday,
                // then phone. Each failure shows a toast and breaks, before touristInfo is
                // touched.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtil.showToast("请填写姓名");
                    break;
                }
                if (idTypeText.getText().toString().equals("请选择证件类型")) {
                    ToastUtil.showToast("请选择证件类型");
                    break;
                }
                if (idNumber.equals("")) {
                    ToastUtil.showToast("请填写证件号");
                    break;
                }

                if (idTypeText.getText().toString().equals("身份证")) {
                    if (!IdCardUtils.validate(idNumber).equals("")) {
                        ToastUtil.showToast("请填写正确的身份证号");
                        break;
                    } else {
                        // For an ID card the hidden birthday and gender views are filled from the
                        // number so the copy step below reads real values. Setting birthdayText
                        // also refreshes the adult/child label.
                        birthdayText.setText(getBirthdayFromIdCard(idNumber));
                        if (getGenderFromIdCard(idNumber) == Gender.MAN) {
                            maleCheckBox.setChecked(true);
                            femaleCheckBox.setChecked(false);
                        } else {
                            maleCheckBox.setChecked(false);
                            femaleCheckBox.setChecked(true);
                        }
                    }
                }
                if (birthdayText.getText().toString().trim().length() == 0) {
                    ToastUtil.showToast("请选择出生日期");
                    break;
                }

                String phoneStr = phoneEdit.getText().toString().trim();
                // The phone is optional, but a non-empty value must pass StringUtils.isMobile.
                if (!StringUtils.isEmpty(phoneStr) && !StringUtils.isMobile(phoneStr)) {
                    ToastUtil.showToast("请输入正确的手机号码");
                    break;
                }

                touristInfo.setName(nameEdit.getText().toString().trim());
                // If neither gender box is checked, the female code is recorded.
                touristInfo.setSex(maleCheckBox.isChecked() ? Gender.MAN.getCode() : Gender.FEMALE.getCode());
                touristInfo.setBirthday(birthdayText.getText().toString().trim());
                // The adult flag is recomputed from the final birthday text, using the 14-year
                // threshold in isAdultByBirthday.
                touristInfo.setAdult(isAdultByBirthday(birthdayText.getText().toString().trim()));
                touristInfo.setCardNo(idNumber);
                touristInfo.setCardType(cardType);
                touristInfo.setCardTypeName(CertificateType.fromCode(cardType).toString());
                touristInfo.setMobilePhone(phoneEdit.getText().toString().trim());
                touristInfo.setSave(addListCheckBox.isChecked());
                touristInfo.setNationality(chineseCheckBox.isChecked() ? Nationality.CHINESE.getCode() :
                        Nationality.FOREIGN.getCode());

                // Order-change edits are not sent to the server here. The updated bean goes back
                // to the caller as the result, marked changed, and the activity closes.
                if (isOrderChange) {
                    touristInfo.setModifyType(300);
                    touristInfo.setChanged(true);
                    Intent intent = new Intent();
                    intent.putExtra("TouristInfoBean", touristInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (null != orderCode) {
                        List<TouristInfoBean> touristList = new ArrayList<>();
                        touristList.add(touristInfo);
                        // The bean is sent as a one-element list to the order named by orderCode.
                        ApiRequests.addOrderTourists(context, orderCode, touristList,
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        // Success broadcasts EventType.TOURIST on the default
                                        // EventBus and closes. On failure only the server message
                                        // is shown and the form stays open for another try.
                                        EventBus.getDefault().post(EventType.TOURIST);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String content) {
                                        ToastUtil.showToast(content);
                                    }
                                });
                    } else {
                        // With no order code, the fields are sent individually to saveGuest
                        // together with the bean's guest id.
                        ApiRequests.saveGuest(context,
                                touristInfo.getGuestId(),
                                touristInfo.getName(),
                                touristInfo.getMobilePhone(),
                                touristInfo.getCardType(),
                                touristInfo.getCardNo(),
                                touristInfo.getSex(),
                                touristInfo.getBirthday(),
                                touristInfo.getNationality(),
                                touristInfo.isAdult(),
                                new HttpCallback() {
                                    @Override
                                    public void onSuccess(int statusCode, String content) {
                                        // Success reports RESULT_OK without any data and closes
                                        // the activity.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String content) {
                                        ToastUtil.showToast(content);
                                    }
                                });
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the layout and the add-mode title. onTitleSet changes the title when an existing
        // bean is passed in.
        setContentLayout(R.layout.activity_add_tourist);

        setupTitle("添加游客信息");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
