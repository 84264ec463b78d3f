/*
 * Shows the detail of one paper-contract application and lets the user cancel, modify or pay for
 * it while it is awaiting payment. onCreate builds a PaperContractDetailPresenter. initView binds
 * the views, and initData passes the "PContractCode" extra to presenter.loadDetail. The presenter
 * answers through showContractDetail, which switches sections between self-pickup and courier
 * layouts and by order state. The click handlers do not keep their own copy of the data: they read
 * the presenter's cached bean through getDetail and do nothing while it is still null. A
 * REFRESH_ORDER event reruns initData to reload the same contract.
 */
package com.ixdetra.zlt.activity.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.OrderOtherFeeAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.OtherFeeitemBean;
import com.ixdetra.zlt.bean.PaperContractDetailBean;
import com.ixdetra.zlt.contract.order.PaperContractContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.ShopOrderStatus;
import com.ixdetra.zlt.presenter.order.PaperContractDetailPresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.PhoneUtils;
import com.ixdetra.zlt.view.FullScreenPopupWindow;
import com.ixdetra.zlt.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class PaperContractDetailActivity extends BaseActivity implements View.OnClickListener, PaperContractContract.PaperContractView {

    protected TextView statusText;
    protected TextView applyCodeText;
    protected TextView wayText;
    protected TextView expressCompanyText;
    protected TextView recvNameTitle;
    protected TextView recvNameText;
    protected TextView phoneText;
    protected TextView addressText;
    protected TextView commentText;
    protected TextView expressTimeText;
    protected TextView expressCodeText;
    protected TextView totalPriceText;
    protected TextView priceDetailText;
    protected TextView sitePhoneTitle, sitePhoneText, addressTitle, siteNameTitle, siteNameText,
            selfExtractTimeText;
    protected Button cancelButton;
    protected Button modifyButton;
    protected Button payButton;
    protected LinearLayout bottomOperaLayout;
    protected LinearLayout expressInfoLayout, expressCompanyLayout, commentLayout,
                siteNameLayout, sitePhoneLayout, selfExtractLayout;

    /**
     * Written in onCreate and also through setPresenter. Every action reads the loaded detail from
     * this object, so it must exist before initData runs.
     */
    private PaperContractContract.PaperContractPresenter presenter;

    @Override
    public void setPresenter(PaperContractContract.PaperContractPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initView() {
        super.initView();
        statusText = (TextView) findViewById(R.id.tv_status);
        applyCodeText = (TextView) findViewById(R.id.tv_apply_code);
        wayText = (TextView) findViewById(R.id.tv_way);
        expressCompanyText = (TextView) findViewById(R.id.tv_express_company);
        recvNameTitle = (TextView) findViewById(R.id.tv_recv_name_title);
        recvNameText = (TextView) findViewById(R.id.tv_recv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        addressText = (TextView) findViewById(R.id.tv_address);
        expressTimeText = (TextView) findViewById(R.id.tv_express_time);
        expressCodeText = (TextView) findViewById(R.id.tv_express_code);
        expressInfoLayout = (LinearLayout) findViewById(R.id.ll_express_info);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        priceDetailText = (TextView) findViewById(R.id.tv_price_detail);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        payButton = (Button) findViewById(R.id.btn_pay);
        bottomOperaLayout = (LinearLayout) findViewById(R.id.ll_bottom_opera);
        expressCompanyLayout = (LinearLayout) findViewById(R.id.ll_express_company);
        addressTitle = (TextView) findViewById(R.id.tv_address_title);
        siteNameTitle = (TextView) findViewById(R.id.tv_site_name_title);
        siteNameText = (TextView) findViewById(R.id.tv_site_name);
        siteNameLayout = (LinearLayout) findViewById(R.id.ll_site_name);
        commentText = (TextView) findViewById(R.id.tv_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        sitePhoneTitle = (TextView) findViewById(R.id.tv_site_phone_title);
        sitePhoneText = (TextView) findViewById(R.id.tv_site_phone);
        sitePhoneLayout = (LinearLayout) findViewById(R.id.ll_site_phone);
        selfExtractTimeText = (TextView) findViewById(R.id.tv_self_extract_time);
        selfExtractLayout = (LinearLayout) findViewById(R.id.ll_self_extract_info);
    }

    @Override
    public void initListener() {
        super.initListener();
        cancelButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        priceDetailText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
        sitePhoneText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The code comes only from the launching intent, so a REFRESH_ORDER reload asks for the
        // same contract again.
        String pContractCode = getIntent().getStringExtra("PContractCode");
        presenter.loadDetail(pContractCode);
    }

    @Override
    public void showContractDetail(PaperContractDetailBean data) {
        statusText.setText(data.getStateDesc());
        applyCodeText.setText(data.getApplyCode());
        // isIsSelfExtract drives three label pairs (way, recipient title, address title), so one
        // flag switches the page between the pickup wording and the courier wording.
        wayText.setText(data.isIsSelfExtract() ? "上门自提" : "快递邮寄");
        expressCompanyText.setText(data.getExpressName());
        recvNameTitle.setText(data.isIsSelfExtract() ? "取件人" : "收件人");
        recvNameText.setText(data.getContactName());
        phoneText.setText(data.getContactPhone());
        addressText.setText(data.getContactAddress());
        addressTitle.setText(data.isIsSelfExtract() ? "网点地址" : "收件地址");
        // An empty remark hides the whole remark row instead of showing a blank line.
        if (StringUtils.isEmpty(data.getComment())) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            commentText.setText(data.getComment());
        }
        // Pickup shows the site name and phone rows and hides the courier company. Courier does
        // the reverse. Each branch sets every row it touches, so a reload that changes the flag
        // leaves no stale rows.
        if (data.isIsSelfExtract()) {
            expressCompanyLayout.setVisibility(View.GONE);
            siteNameLayout.setVisibility(View.VISIBLE);
            siteNameText.setText(data.getSelfExtractName());
            sitePhoneText.setText(data.getSelfExtractPhone());
            sitePhoneLayout.setVisibility(View.VISIBLE);
        } else {
            expressCompanyLayout.setVisibility(View.VISIBLE);
            siteNameLayout.setVisibility(View.GONE);
            sitePhoneLayout.setVisibility(View.GONE);
        }
        // Both info blocks are hidden first and then reopened only for the matching state, so a
        // reload after a state change cannot leave an old block visible.
        expressInfoLayout.setVisibility(View.GONE);
        selfExtractLayout.setVisibility(View.GONE);
        if (data.isIsSelfExtract()) {
            // For pickup, the pickup time appears only once the order is FINISHED, and it is taken
            // from the same getExpressTime field the courier branch uses.
            if (data.getState() == ShopOrderStatus.FINISHED.getCode()) {
                selfExtractLayout.setVisibility(View.VISIBLE);
                selfExtractTimeText.setText(DateUtils.reformatDate(data.getExpressTime(), "yyyy-MM-dd HH:mm"));
            }
        } else {
            // For courier, the tracking block appears in both WAIT_RECV and FINISHED. Any other
            // state keeps it hidden.
            if (data.getState() == ShopOrderStatus.WAIT_RECV.getCode() ||
                    data.getState() == ShopOrderStatus.FINISHED.getCode()) {
                expressInfoLayout.setVisibility(View.VISIBLE);
                expressTimeText.setText(DateUtils.reformatDate(data.getExpressTime(), "yyyy-MM-dd HH:mm"));
                expressCodeText.setText(data.getExpressNo());
            }
        }
        // The cancel, modify and pay bar exists only in WAIT_PAY. That is why those handlers can
        // assume an unpaid application.
        if (data.getState() == ShopOrderStatus.WAIT_PAY.getCode()) {
            bottomOperaLayout.setVisibility(View.VISIBLE);
        } else {
            bottomOperaLayout.setVisibility(View.GONE);
        }
        totalPriceText.setText(MoneyUtils.formatPrice(data.getTotalMoney()));
    }

    @Override
    public void onClick(View v) {
        // Buttons and the two phone fields all route here. The phone branches dial whatever text
        // is currently displayed, so they use the last loaded contact or site number.
        super.onClick(v);
        if (v.getId() == R.id.btn_cancel) {
            showCancelDialog();
        } else if (v.getId() == R.id.btn_modify) {
            openModifyApply();
        } else if (v.getId() == R.id.btn_pay) {
            goPay();
        } else if (v.getId() == R.id.tv_price_detail) {
            showCostDetail();
        } else if (v.getId() == R.id.tv_phone) {
            PhoneUtils.dial(this, phoneText.getText().toString());
        } else if (v.getId() == R.id.tv_site_phone) {
            PhoneUtils.dial(this, sitePhoneText.getText().toString());
        }
    }

    /**
     * Sends the order code and the whole detail bean to PaperContractApplyActivity so the form can
     * start prefilled. For putExtra to accept the bean it must be Serializable or Parcelable.
     */
    private void openModifyApply() {
        if (presenter.getDetail() != null) {
            Intent intent = new Intent(context, PaperContractApplyActivity.class);
            intent.putExtra("OrderCode", presenter.getDetail().getOrderCode());
            intent.putExtra("PaperContractDetailBean", presenter.getDetail());
            startActivity(intent);
        }
    }

    /**
     * The left button only closes the dialog. The centre button asks the presenter to cancel and
     * then closes it; the dialog does not wait for the request.
     */
    private void showCancelDialog() {
        DialogUtils.showMessageDialog(activity, "提示", "确认取消该申请吗？", "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                DialogUtils.dismissDialog(activity);
            }
        }, "确认", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View view) {
                presenter.cancelApply();
                DialogUtils.dismissDialog(activity);
            }
        }, null, null);
    }

    /**
     * The cashier is told the business type (paper contract), the apply code as the business key
     * and the contract total as the amount to pay.
     */
    private void goPay() {
        if (presenter.getDetail() != null) {
            Intent intent = new Intent(context, CashierDeskActivity.class);
            intent.putExtra("BusinessTypeCode", BusinessType.PaperContract.getCode());
            intent.putExtra("BusinessCode", presenter.getDetail().getApplyCode());
            intent.putExtra("CurPayPrice", presenter.getDetail().getTotalMoney());
            startActivity(intent);
        }
    }

    /**
     * Builds the fee breakdown in a full-screen popup each time it is opened. Nothing happens
     * until the detail has loaded.
     */
    private void showCostDetail() {
        if (presenter.getDetail() != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_pcontract_cost_detail, null);
            TextView workCostPriceText = (TextView) v.findViewById(R.id.tv_work_cost_price);
            TextView expressPriceText = (TextView) v.findViewById(R.id.tv_express_price);
            TextView otherPriceText = (TextView) v.findViewById(R.id.tv_other_price);
            ListViewForScrollView otherCostListView = (ListViewForScrollView) v.findViewById(R.id.lv_other_cost);
            View emptyView = v.findViewById(R.id.view_empty);
            LinearLayout workCostLayout = (LinearLayout) v.findViewById(R.id.ll_work_cost_price);
            LinearLayout expressPriceLayout = (LinearLayout) v.findViewById(R.id.ll_express_price);
            LinearLayout otherPriceLayout = (LinearLayout) v.findViewById(R.id.ll_other_price);
            // Each of the three fee rows appears only for an amount above zero, so a zero or
            // negative amount hides its row entirely.
            if (presenter.getDetail().getCostMoney() > 0) {
                workCostLayout.setVisibility(View.VISIBLE);
                workCostPriceText.setText(MoneyUtils.formatMoney(presenter.getDetail().getCostMoney()));
            } else {
                workCostLayout.setVisibility(View.GONE);
            }
            if (presenter.getDetail().getExpressMoney() > 0) {
                expressPriceLayout.setVisibility(View.VISIBLE);
                expressPriceText.setText(MoneyUtils.formatMoney(presenter.getDetail().getExpressMoney()));
            } else {
                expressPriceLayout.setVisibility(View.GONE);
            }
            if (presenter.getDetail().getOtherMoney() > 0) {
                otherPriceLayout.setVisibility(View.VISIBLE);
                otherPriceText.setText(MoneyUtils.formatMoney(presenter.getDetail().getOtherMoney()));
            } else {
                otherPriceLayout.setVisibility(View.GONE);
            }
            // Each extra fee item is turned into a name plus a preformatted amount for the
            // adapter. With a null or empty list, no adapter is set and the list view stays empty.
            if (presenter.getDetail().getOtherFeeItems() != null && presenter.getDetail().getOtherFeeItems().size() > 0) {
                List<FeeItemBean> list = new ArrayList<>();
                for (OtherFeeitemBean bean : presenter.getDetail().getOtherFeeItems()) {
                    list.add(new FeeItemBean(bean.getFeeName(), MoneyUtils.formatMoney(bean.getFeeMoney())));
                }
                OrderOtherFeeAdapter adapter = new OrderOtherFeeAdapter(context);
                otherCostListView.setAdapter(adapter);
                adapter.setFees(list);
            }
            // -1 for width and height is the value of LayoutParams.MATCH_PARENT, so the popup
            // covers the full area below where it is anchored.
            FullScreenPopupWindow window = new FullScreenPopupWindow(v, -1, -1);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            // PopupWindow needs a non-null background, together with outside-touchable, for an
            // outside touch to dismiss it.
            window.setBackgroundDrawable(new BitmapDrawable());
            // Anchored under the title bar, so the title stays visible above the popup.
            window.showAsDropDown(getTitleLayout());
            // the blank area below the content closes the popup
            emptyView.setTag(window);
            // The window is read back from the clicked view's tag rather than from a captured
            // local.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FullScreenPopupWindow) v.getTag()).dismiss();
                }
            });
        }
    }

    /**
     * The presenter is created before the layout and page state are set up, so it is already in
     * place for the init callbacks that call it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PaperContractDetailPresenter(this);
        setContentLayout(R.layout.activity_paper_contract_detail);
        setTitleText("纸质合同详情");
        setPageState(1);
        setFrontLayer(R.layout.layout_empty_layer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any REFRESH_ORDER event posted elsewhere reloads this page with the code from the original
     * intent.
     */
    @Override
    public void onEvent(EventType eventType) {
        super.onEvent(eventType);
        if (eventType == EventType.REFRESH_ORDER) {
            initData();
        }
    }
}
