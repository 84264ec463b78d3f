/*
 * Shows the order-entry screen for a product booking and acts only as a passive view for an
 * InsuranceBookingPresenter. The presenter arrives through setPresenter when OrderSubmitPresenter
 * is built in onCreate. onTitleSet then reads the customer, product, travel date and head counts
 * from the launching Intent and hands them to calculateQuote. The presenter pushes results back
 * through the show and set callbacks, which fill text views, show or hide the insurance and
 * other-fee sections, and open the cost-detail popup or the insurance agreement dialog. Clicks,
 * the contact fields and the remark are read back by the presenter through onClick and the
 * getters.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.app.ActivityStack;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.InsuranceAdapter;
import com.ixdetra.zlt.adapter.OrderOtherFeeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.OrderSuccessBean;
import com.ixdetra.zlt.contract.InsuranceBookingContract;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.Insurance;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.presenter.OrderSubmitPresenter;
import com.ixdetra.zlt.ui.activity.OrderSuccessActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.view.ListViewForScrollView;
import com.ixdetra.zlt.view.ProgressWebView;

import java.util.List;

/**
 * 订单编辑
 */
public class OrderEditActivity extends BaseActivity implements View.OnClickListener,
        InsuranceBookingContract.InsuranceBookingView {

    protected LinearLayout insuranceLayout;
    protected TextView otherFeeTotalText;
    protected ListViewForScrollView otherFeeList;
    protected LinearLayout otherFeeLayout;
    protected LinearLayout bottomOperaLayout;
    protected ImageView otherFeeArrow;
    protected LinearLayout otherFeeTotalLayout;
    /**
     * Set only by setPresenter. Every click handler, adapter callback and onTitleSet dereferences
     * it without a null check.
     */
    private InsuranceBookingContract.InsuranceBookingPresenter presenter;
    private Button confirmButton;
    private ListViewForScrollView insuranceList;
    private InsuranceAdapter insuranceAdapter;
    private OrderOtherFeeAdapter otherFeeAdapter;
    private TextView productTitleText;
    private TextView productCodeText;
    private TextView goDateText;
    private TextView personCountText;
    private TextView planText;
    private TextView orderPriceText;
    private TextView moneyDetailText;
    private EditText remarkEdit;
    private EditText contactsNameEdit;
    private EditText contactsPhoneEdit;
    /**
     * Replaced by a fresh PopupWindow on each showQuote call. It stays null until the first quote
     * is shown.
     */
    private PopupWindow costDetailPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself with this view
        new OrderSubmitPresenter(this);
        setContentLayout(R.layout.activity_order_edit);
        setupTitle("订单填写");
        setTitleStyle(1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the cost-detail popup first and consumes the key, so a second Back is needed
        // to leave the screen. The null check covers the case where showQuote has never run.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                costDetailPopup != null && costDetailPopup.isShowing()) {
            costDetailPopup.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Every view field used by this class is looked up here. The fields stay null until this
        // runs, so setClickListeners and the show callbacks depend on it having run first.
        confirmButton = (Button) findViewById(R.id.tv_confirm_order);
        insuranceList = (ListViewForScrollView) findViewById(R.id.id_insurance_listView);
        productTitleText = (TextView) findViewById(R.id.id_product_title);
        productCodeText = (TextView) findViewById(R.id.id_product_code);
        goDateText = (TextView) findViewById(R.id.id_go_date);
        personCountText = (TextView) findViewById(R.id.id_person_count);
        planText = (TextView) findViewById(R.id.id_plan);
        orderPriceText = (TextView) findViewById(R.id.id_order_price);
        remarkEdit = (EditText) findViewById(R.id.id_remark);
        contactsNameEdit = (EditText) findViewById(R.id.id_contacts_name);
        contactsPhoneEdit = (EditText) findViewById(R.id.id_contacts_phone);
        moneyDetailText = (TextView) findViewById(R.id.tv_money_detail);
        insuranceLayout = (LinearLayout) findViewById(R.id.ll_insurances);
        otherFeeTotalText = (TextView) findViewById(R.id.tv_other_fee_total);
        otherFeeList = (ListViewForScrollView) findViewById(R.id.lv_other_fee);
        otherFeeLayout = (LinearLayout) findViewById(R.id.ll_other_fee);
        bottomOperaLayout = (LinearLayout) findViewById(R.id.ll_bottom_opera);
        otherFeeArrow = (ImageView) findViewById(R.id.iv_other_fee_arrow_right);
        otherFeeTotalLayout = (LinearLayout) findViewById(R.id.ll_other_fee_total);

        // Insurance rows report back through this listener. Choosing one is handed to the
        // presenter with no local state change. The explain link opens showAgreement with that
        // insurance's title and text.
        insuranceAdapter = new InsuranceAdapter(context, new InsuranceAdapter.InsuranceListener() {
            @Override
            public void onInsuranceSelected(Insurance insurance) {
                presenter.selectInsurance(insurance);
            }

            @Override
            public void onInsuranceExplain(String title, String insuranceExplain) {
                showAgreement(title, insuranceExplain);
            }
        });
        insuranceList.setAdapter(insuranceAdapter);
        otherFeeAdapter = new OrderOtherFeeAdapter(this);
        otherFeeList.setAdapter(otherFeeAdapter);
    }

    @Override
    public void showQuote(double ticketPrice, double insurancePrice, double tips) {
        // The layout is inflated with a null parent, so the popup's explicit MATCH_PARENT size
        // decides its extent rather than layout params from a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cost_detail, null);
        costDetailPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        costDetailPopup.setBackgroundDrawable(new BitmapDrawable());// 点击外部消失
        costDetailPopup.setOutsideTouchable(true); // 设置可以点击
        // The bottom bar serves only as the anchor view. With NO_GRAVITY and zero offsets, the
        // full-screen popup is placed at the window's top-left.
        costDetailPopup.showAtLocation(bottomOperaLayout, Gravity.NO_GRAVITY, 0, 0);

        TextView ticketPriceText = (TextView) view.findViewById(R.id.tourism_price);
        TextView insurancePriceText = (TextView) view.findViewById(R.id.insurance_price);
        TextView tipsText = (TextView) view.findViewById(R.id.tv_process_fee);
        LinearLayout tipsLayout = (LinearLayout) view.findViewById(R.id.process_fee_ll);

        View outSide = view.findViewById(R.id.out_side);
        View outSide1 = view.findViewById(R.id.out_side_1);
        // All three amounts are formatted through MoneyUtils.format. The tips text is filled even
        // when its row is then hidden.
        ticketPriceText.setText(MoneyUtils.format(ticketPrice));
        insurancePriceText.setText(MoneyUtils.format(insurancePrice));
        tipsText.setText(MoneyUtils.format(tips));
        // The fee row appears only for a strictly positive amount. For example, tips of 5.0 shows
        // it, while 0.0 or a negative value removes it from the layout.
        if (tips > 0) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        // Both transparent areas around the dialog content dismiss the popup, in addition to Back
        // in onKeyDown.
        outSide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                costDetailPopup.dismiss();
            }
        });
        outSide1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                costDetailPopup.dismiss();
            }
        });
    }

    @Override
    public void setPresenter(InsuranceBookingContract.InsuranceBookingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showOrderSuccess(OrderSuccessBean orderSuccessBean, ProductDetailBean productDetailBean) {
        // ActivityStack is asked to finish every activity except MainActivity before the success
        // screen starts. That screen receives both beans as extras under these keys.
        ActivityStack.getInstance().finishAllExcept(MainActivity.class);

        Intent intent = new Intent(OrderEditActivity.this, OrderSuccessActivity.class);
        intent.putExtra("OrderSuccessBean", orderSuccessBean);
        intent.putExtra("ProductDetailBean", productDetailBean);

        startActivity(intent);
    }

    @Override
    public void showOtherFeeTotal(String totalInfo) {
        otherFeeTotalText.setText(totalInfo);
    }

    @Override
    public void showContact(String contactsName, String contactPerson) {
        // The second parameter, whatever its name, fills the phone field.
        contactsNameEdit.setText(contactsName);
        contactsPhoneEdit.setText(contactPerson);
    }

    @Override
    public void showProductInfo(String productName, String ticketName, String productCode) {
        productTitleText.setText(productName);
        // setText resets the title to the product name, so repeated calls don't stack ticket
        // names. The ticket name is then appended on the same TextView at 12dp in grey.
        SpannableString msp = new SpannableString(ticketName);
        msp.setSpan(new AbsoluteSizeSpan(12, true), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_gray)), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        productTitleText.append(msp);
        productCodeText.setText(productCode);
    }

    @Override
    public void showFeeItems(List<FeeItemBean> feeItemBeen) {
        // A null or empty list hides the whole section and leaves the adapter's previous fees in
        // place.
        if (feeItemBeen != null && feeItemBeen.size() > 0) {
            otherFeeLayout.setVisibility(View.VISIBLE);
            otherFeeAdapter.setFees(feeItemBeen);
        } else {
            otherFeeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInsurances(List<Insurance> insurances, int selected) {
        // A null or empty list hides the section without clearing the adapter. Otherwise the
        // selected index is passed to the adapter as given.
        if (insurances != null && insurances.size() > 0) {
            insuranceLayout.setVisibility(View.VISIBLE);
            insuranceAdapter.setInsurances(insurances, selected);
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOtherFeesExpanded(boolean loading) {
        // The flag means expanded. True shows the list with a down arrow, and false hides it with
        // a right arrow. isOtherFeesExpanded reads this state back from the list's visibility.
        if (loading) {
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_black_down));
            otherFeeList.setVisibility(View.VISIBLE);
        } else {
            otherFeeArrow.setImageDrawable(getResources().getDrawable(R.drawable.go_right));
            otherFeeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // Only these three views route to onClick. Ids outside its switch reach only the base
        // handler.
        confirmButton.setOnClickListener(this);
        moneyDetailText.setOnClickListener(this);
        otherFeeTotalLayout.setOnClickListener(this);
    }

    @Override
    public void showOrderPrice(String orderPrice) {
        orderPriceText.setText(orderPrice);
        // Asks for a fresh layout pass after the price text changes.
        orderPriceText.requestLayout();
    }

    private String buildAgreementHtml(String title, String insuranceExplain) {
        // Each argument is wrapped in a SpannableString and passed through Html.toHtml, which
        // escapes markup characters and adds paragraph tags. As a result, the insurance text is
        // shown literally instead of being parsed as HTML.
        String html = "<div style='font-weight:bold;font-size:16px;'>费用说明</div><div style='font-size:14px;'>" +
                Html.toHtml(new SpannableString(title)) + "</div>" + "<div style='font-weight:bold;font-size:16px;margin:5px 0px 0px 0px;'>投保须知</div><div style='font-size:14px;'>" +
                Html.toHtml(new SpannableString(insuranceExplain)) + "</div>";
        // Wraps both sections in a full page with a non-zoomable device-width viewport, 14px grey
        // text, and images capped to the screen width.
        return "<html><head>" +
                "   <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>" +
                "   <style>" +
                "        *{font-size: 14px; line-height: 20px; color: #404040;}" +
                "        img{max-width: 100%; width:auto; height: auto;}" +
                "   </style>" +
                "</head><body>" + html + "</body></html>";
    }

    public void showAgreement(String title, String insuranceExplain) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement_1, null);
        ProgressWebView webView = (ProgressWebView) view.findViewById(R.id.tv_explain);
        // The dialog is shown before the page content loads. The close button later dismisses it
        // through DialogUtils with the activity context.
        DialogUtils.showCenterDialog(view);
        Button close = (Button) view.findViewById(R.id.id_close);
        // The generated page is loaded from a string with a null base URL and utf-8 encoding, so
        // there are no relative resources to resolve.
        webView.loadDataWithBaseURL(null, buildAgreementHtml(title, insuranceExplain), "text/html", "utf-8", null);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(context);
            }
        });
    }

    @Override
    public void showSummary(String goDate, String personCount, String planName) {
        goDateText.setText(goDate);
        personCountText.setText(personCount);
        planText.setText(planName);
    }

    @Override
    public void setInsuranceVisible(boolean enabled) {
        // Unlike showInsurances, this only changes the section's visibility and leaves the adapter
        // contents untouched.
        if (enabled) {
            insuranceLayout.setVisibility(View.VISIBLE);
        } else {
            insuranceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        Intent intent = getIntent();

        // Missing extras come back as null for the three serializable objects and 0 for the
        // counts, and they reach the presenter unchecked.
        CustomerDetail customerDetail = (CustomerDetail) intent.getSerializableExtra("CustomerDetail");
        ProductDetailBean productDetailBean = (ProductDetailBean) intent.getSerializableExtra("ProductDetailBean");
        ChooseDate chooseDate = (ChooseDate) intent.getSerializableExtra("ChooseDate");
        int adultCount = intent.getIntExtra("adultCount", 0);
        int childCount = intent.getIntExtra("childCount", 0);
        // The value passed as partyCount is read from the houseCount key.
        int partyCount = intent.getIntExtra("houseCount", 0);
        presenter.calculateQuote(productDetailBean, customerDetail, chooseDate, adultCount, childCount, partyCount);
    }

    @Override
    public void checkGestureLock() {
        // Shows a fixed notice from the expire_dialog string with one acknowledge button. That
        // button only dismisses the dialog; no lock state is checked here.
        DialogUtils.showMessageDialog(activity, "提示", getString(R.string.expire_dialog), "知道了",
                new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View view) {
                        DialogUtils.dismissDialog(view);
                    }
                });
    }

    /**
     * True exactly while the other-fee list is expanded, which is the state setOtherFeesExpanded(true)
     * leaves behind.
     */
    @Override
    public boolean isOtherFeesExpanded() {
        return otherFeeList.getVisibility() == View.VISIBLE;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Returns the contact-name field's text.
     */
    @Override
    public String getContactName() {
        return contactsNameEdit.getText().toString();
    }

    @Override
    public String getContactPhone() {
        return contactsPhoneEdit.getText().toString();
    }

    @Override
    public String getRemark() {
        return remarkEdit.getText().toString();
    }

    /**
     * The cost-detail link calls showCostDetail, the confirm button calls placeOrder and the other-fee
     * total row calls toggleOtherFees. The presenter decides what each of these does.
     */
    @Override
    public void onClick(View v) {
        // The base handler runs before the presenter is called. This is the opposite order to
        // onClick in the payment password screens.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_money_detail:
                presenter.showCostDetail();
                break;
            case R.id.tv_confirm_order:
                presenter.placeOrder();
                break;
            case R.id.ll_other_fee_total:
                presenter.toggleOtherFees();
                break;
        }

    }

}
