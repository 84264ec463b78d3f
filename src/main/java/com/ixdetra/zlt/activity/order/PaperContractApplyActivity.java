/*
 * Collects a paper-contract delivery request for an order: express mail or self-pickup, the
 * receiver fields, and a comment. onTitleSet reads the order code and an optional prefilled
 * PaperContractDetailBean, asks the presenter to load freight and other fees, and prefills the
 * form. The presenter holds the chosen express company, the pickup site, the freight and the other
 * fees. Each dialog selection is stored in the presenter before refreshFees runs, and refreshFees
 * reads those values back to compute the displayed fees and totalPrice. submit validates the
 * fields required by the chosen mode and sends the cached totalPrice to presenter.submitOrder.
 */
package com.ixdetra.zlt.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.OrderOtherFeeAdapter;
import com.ixdetra.zlt.adapter.SelfExtractSiteAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.ExpressBean;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.OtherFeeBean;
import com.ixdetra.zlt.bean.PaperContractDetailBean;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;
import com.ixdetra.zlt.contract.order.ExpressSelectContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.presenter.order.OrderSubmitPresenter;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 纸质合同申请页Activity
 */
public class PaperContractApplyActivity extends BaseActivity implements ExpressSelectContract.ExpressSelectView {

    // 纸质合同详情bean
    private PaperContractDetailBean contractDetail;
    // present
    private ExpressSelectContract.ExpressSelectPresenter presenter;
    /**
     * Read from the "OrderCode" extra, then passed to loadFreight and to submitOrder.
     */
    private String orderCode; // 订单代码
    /**
     * Reset to 0 and recomputed on every refreshFees call, either from the chosen express
     * company's price or from the pickup site's price, depending on the mode.
     */
    private double expressPrice = 0; // 快递费
    /**
     * Reset only when the presenter has an other-fee list; if getOtherFees returns null,
     * refreshFees keeps the earlier value.
     */
    private double otherFeeTotal = 0; // 其他费用和
    /**
     * Freight plus expressPrice plus otherFeeTotal as of the last refreshFees call; submit sends
     * this value unchanged.
     */
    private double totalPrice = 0; // 总计费用

    //三个布局,默认快递邮寄： expressCompanyLayOut，ll_express_company    addressLayOut，ll_address    selfSiteCompanyLayOut，ll_self_site

    protected RadioButton expressRadio;
    protected RadioButton selfExtractRadio;
    protected RadioGroup deliveryWayGroup;

    protected TextView expressCompanyText;
    protected LinearLayout expressCompanyLayout;

    protected TextView receiverNameLabel;
    protected EditText receiverNameEdit;
    protected EditText receiverPhoneEdit;
    protected EditText receiverAddressEdit;
    protected LinearLayout addressLayout;

    protected TextView selfSiteText;
    protected LinearLayout selfSiteLayout;

    protected TextView workCostPriceText;
    protected LinearLayout workCostPriceLayout;
    protected TextView expressPriceText;
    protected LinearLayout expressPriceLayout;
    protected TextView otherPriceText;
    protected ListViewForScrollView otherCostList;
    protected LinearLayout otherPriceLayout;
    protected TextView totalPriceText;

    protected Button submitButton;
    protected EditText commentEdit;
    protected LinearLayout commentLayout;

    /**
     * 填写快递信息表单
     */
    private void fillForm(PaperContractDetailBean detailBean) {
        // With no saved detail the fields stay empty and the form keeps the express mode that
        // initTitleBar checks.
        if (detailBean == null) {
            return;
        }
        receiverNameEdit.setText(detailBean.getContactName());
        receiverPhoneEdit.setText(detailBean.getContactPhone());
        receiverAddressEdit.setText(detailBean.getContactAddress());
        commentEdit.setText(detailBean.getComment());
        // Prefill restores the saved mode and asks the presenter for the saved site id or express
        // code. The click handlers call the same queries, but with 0 and null.
        if (detailBean.isIsSelfExtract()) {
            // 自提
            switchDeliveryWay(false);
            presenter.querySelfExtractSite(detailBean.getSelfExtractID());
        } else {
            switchDeliveryWay(true);
            presenter.queryExpress(detailBean.getExpressCode());
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        expressRadio = (RadioButton) findViewById(R.id.rb_pcontract_express);
        selfExtractRadio = (RadioButton) findViewById(R.id.rb_pcontract_self_extract);
        deliveryWayGroup = (RadioGroup) findViewById(R.id.rg_pcontract_way);
        expressCompanyText = (TextView) findViewById(R.id.tv_express_company);
        expressCompanyLayout = (LinearLayout) findViewById(R.id.ll_express_company);
        receiverNameLabel = (TextView) findViewById(R.id.tv_express_user_name);
        receiverNameEdit = (EditText) findViewById(R.id.et_express_user_name);
        receiverPhoneEdit = (EditText) findViewById(R.id.et_express_phone);
        receiverAddressEdit = (EditText) findViewById(R.id.et_express_address);
        addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        selfSiteText = (TextView) findViewById(R.id.tv_self_site);
        selfSiteLayout = (LinearLayout) findViewById(R.id.ll_self_site);
        workCostPriceText = (TextView) findViewById(R.id.tv_work_cost_price);
        workCostPriceLayout = (LinearLayout) findViewById(R.id.ll_work_cost_price);
        expressPriceText = (TextView) findViewById(R.id.tv_express_price);
        expressPriceLayout = (LinearLayout) findViewById(R.id.ll_express_price);
        otherPriceText = (TextView) findViewById(R.id.tv_other_price);
        otherCostList = (ListViewForScrollView) findViewById(R.id.lv_other_cost);
        otherPriceLayout = (LinearLayout) findViewById(R.id.ll_other_price);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        submitButton = (Button) findViewById(R.id.btn_submit);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        // Express is the default mode for a new form.
        expressRadio.setChecked(true);
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(ExpressSelectContract.ExpressSelectPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 展示快递公司名称
     *
     * @param expressName 快递公司名称
     */
    @Override
    public void showExpressName(String expressName) {
        expressCompanyText.setText(expressName);
    }

    /**
     * 跳转到纸质合同界面
     */
    @Override
    public void openCashier(String pContractCode, double fee) {
        // startActivities places the last intent on top, so the cashier shows first and backing
        // out of it lands on the contract detail for the same code. Only CurPayPrice is sent; no
        // total, paid amount or order code is included.
        Intent intentPaperContract = new Intent(context, PaperContractDetailActivity.class);
        intentPaperContract.putExtra("PContractCode", pContractCode);

        Intent intent = new Intent(context, CashierDeskActivity.class);
        intent.putExtra("BusinessTypeCode", BusinessType.PaperContract.getCode());
        intent.putExtra("BusinessCode", pContractCode);
        intent.putExtra("CurPayPrice", fee);

        startActivities(new Intent[]{intentPaperContract, intent});
    }

    /**
     * 显示自提网点列表
     */
    @Override
    public void showSelfExtractSites(final List<SelfExtractSiteBean> sites) {
        // Builds a centered popup from the pickup-site layout, with a cancel button and a list
        // backed by SelfExtractSiteAdapter.
        final View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_pcontract_self_extract_choose, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.list1);
        Button btnCannel = (Button) dialogView.findViewById(R.id.btn_cannel);
        final CustomDialogFragment dialog = DialogUtils
                .showPopupDialog(dialogView, Gravity.CENTER);
        // 取消事件
        btnCannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 网点选择
        listView.setAdapter(new SelfExtractSiteAdapter(activity, sites));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter gets the site before the fee refresh, because refreshFees
                // reads the selection back from the presenter.
                dialog.dismissAllowingStateLoss();
                presenter.selectSite(sites.get(position));
                // The label is set here directly rather than through showSelfExtractSite.
                selfSiteText.setText(sites.get(position).getName());
                refreshFees();
            }
        });
    }

    /**
     * 切换配送方式
     */
    public void switchDeliveryWay(boolean isExpress) {
        // Flips the visibility of the company, address and site blocks, and relabels the name
        // field as receiver (收件人) or picker (取件人). Once setClickListeners has registered the group
        // listener, checking a radio that was not checked fires it, which calls this method again
        // and then refreshFees.
        if (isExpress) {
            // 快递邮寄
            expressRadio.setChecked(true);
            expressCompanyLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
            selfSiteLayout.setVisibility(View.GONE);
            receiverNameLabel.setText("收件人");

        } else {
            // 自提
            selfExtractRadio.setChecked(true);
            expressCompanyLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
            selfSiteLayout.setVisibility(View.VISIBLE);
            receiverNameLabel.setText("取件人");

        }
    }

    /**
     * 重写BaseActivity的设置点击事件监听器为本Activity所需的控件添加事件监听器
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        selfSiteText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        expressCompanyText.setOnClickListener(this);
        // Every mode change recomputes fees, because expressPrice comes from the express company
        // in one mode and from the pickup site in the other.
        deliveryWayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == expressRadio.getId()) {
                    switchDeliveryWay(true);
                    refreshFees();
                } else {
                    switchDeliveryWay(false);
                    refreshFees();
                }
            }
        });
    }

    /**
     * 展示自提网点名称
     *
     * @param siteName 自提网点名称
     */
    @Override
    public void showSelfExtractSite(String siteName) {
        selfSiteText.setText(siteName);
    }

    /**
     * 展示快递公司列表
     */
    @Override
    public void showExpressList(final List<ExpressBean> expressList) {
        // The selected company is stored in the presenter before refreshFees, so the new express
        // price is part of the recomputed total.
        DialogUtils.showListDialog(activity, "快递公司", expressList, new DialogUtils.ItemSelectListener() {
            /**
             * 当条目点击事件发生时如何处理
             *
             * @param position 发生事件的索引
             */
            @Override
            public void onItemClick(int position) {
                DialogUtils.dismissDialog(activity);
                presenter.selectExpress(expressList.get(position));
                expressCompanyText.setText(expressList.get(position).getExpressName());
                refreshFees();
            }
        });
    }

    /**
     * 读取参数并加载数据
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        orderCode = getIntent().getStringExtra("OrderCode");
        // Optional extra; fillForm returns early on null.
        contractDetail = (PaperContractDetailBean) getIntent().getSerializableExtra("PaperContractDetailBean");
        // Both loads only ask the presenter. refreshFees reads whatever freight and fees the
        // presenter holds at the time it runs.
        presenter.loadFreight(orderCode);
        presenter.loadOtherFees();
        fillForm(contractDetail);
    }

    /**
     * 跳转到纸质合同详情
     */
    @Override
    public void openContractDetail(String pContractCode) {
        Intent intentDetail = new Intent(context, PaperContractDetailActivity.class);
        intentDetail.putExtra("PContractCode", pContractCode);
        startActivity(intentDetail);
    }

    /**
     * 填充费用
     */
    @Override
    public void refreshFees() {
        // 有工本费时显示
        if (presenter.getFreight() > 0) {
            // The freight value is shown in the work-cost (工本费) row only when it is positive.
            workCostPriceLayout.setVisibility(View.VISIBLE);
            workCostPriceText.setText(MoneyUtils.formatPrice(presenter.getFreight()));
        } else {
            // 否则设置隐藏
            workCostPriceLayout.setVisibility(View.GONE);
        }
        // Resetting first means a mode with nothing selected yields 0 instead of the other mode's
        // earlier price.
        expressPrice = 0;
        // 计算快递费用
        if (!selfExtractRadio.isChecked() && presenter.getExpress() != null) {
            // Outside self-extract mode, the express company's price is used; in self-extract
            // mode, the site's price is used. For example, an express price of 12.0 shows 12.0,
            // while self-extract with no site selected leaves 0 and hides the row.
            expressPrice = DecimalMath.round(presenter.getExpress().getExpressPrice());
        } else if (selfExtractRadio.isChecked() && presenter.getSelfExtractSite() != null) {
            expressPrice = DecimalMath.round(presenter.getSelfExtractSite().getPrice());
        }
        if (expressPrice > 0) {
            expressPriceText.setText(MoneyUtils.formatPrice(expressPrice));
            expressPriceLayout.setVisibility(View.VISIBLE);
        } else {
            expressPriceLayout.setVisibility(View.GONE);
        }
        // 填充其他费用表单
        if (presenter.getOtherFees() != null) {
            // Type 0 is a fixed amount added as is. Type 1 is a percentage of freight plus
            // expressPrice; for example freight 20, express 10 and value 5 give 30 × 5/100 = 1.5.
            // Any other type is skipped and neither listed nor summed.
            otherFeeTotal = 0;
            List<FeeItemBean> feeItems = new ArrayList<>();
            for (OtherFeeBean feeBean : presenter.getOtherFees()) {
                if (feeBean.getFeeItemType() == 0) {
                    otherFeeTotal = DecimalMath.sum(new double[]{otherFeeTotal, DecimalMath.round(feeBean.getFeeItemValue())});
                    feeItems.add(new FeeItemBean(feeBean.getFeeItemName(),
                            MoneyUtils.formatPrice(feeBean.getFeeItemValue())));
                } else if (feeBean.getFeeItemType() == 1) {
                    double fee = DecimalMath.sum(new double[]{presenter.getFreight(), expressPrice});
                    fee = DecimalMath.multiply2(fee, DecimalMath.divide2(feeBean.getFeeItemValue(), 100));
                    fee = DecimalMath.round(fee);
                    otherFeeTotal = DecimalMath.sum(new double[]{otherFeeTotal, fee});
                    feeItems.add(new FeeItemBean(feeBean.getFeeItemName(),
                            MoneyUtils.formatPrice(fee)));
                }
            }
            // A new adapter on each refresh replaces the previous rows.
            OrderOtherFeeAdapter adapter = new OrderOtherFeeAdapter(context);
            otherCostList.setAdapter(adapter);
            adapter.setFees(feeItems);
        }
        // The row is hidden at zero, but the text below is still updated.
        if (otherFeeTotal > 0) {
            otherPriceLayout.setVisibility(View.VISIBLE);
        } else {
            otherPriceLayout.setVisibility(View.GONE);
        }
        otherPriceText.setText(MoneyUtils.formatPrice(otherFeeTotal));
        // Continuing the example above: 20 + 10 + 1.5 = 31.5, which becomes totalPrice and is
        // displayed with formatMoney.
        totalPrice = DecimalMath.sum(presenter.getFreight(),
                expressPrice,
                otherFeeTotal);
        totalPriceText.setText(MoneyUtils.formatMoney(totalPrice));
    }

    /**
     * 提交数据
     */
    private void submit() {
        String receiverName;
        String receiverPhone;
        String receiverAddress = "";
        String expressCode = null;
        int selfExtractSiteId = 0;

        // isEms is true when the self-extract radio is checked, and it is passed to submitOrder as
        // is.
        boolean isEms = selfExtractRadio.isChecked();

        // Self-extract requires a site, a name and a phone. The address stays an empty string and
        // expressCode stays null.
        if (isEms) {
            // 自提
            if (presenter.getSelfExtractSite() == null) {
                ToastUtil.showToast("请选择自提网点");
                return;
            }
            selfExtractSiteId = presenter.getSelfExtractSite().getId();
            receiverName = receiverNameEdit.getText().toString();
            if (StringUtils.isEmpty(receiverName)) {
                ToastUtil.showToast("请填写取件人姓名");
                return;
            }
            receiverPhone = receiverPhoneEdit.getText().toString();
            if (StringUtils.isEmpty(receiverPhone)) {
                ToastUtil.showToast("请填写取件人电话");
                return;
            }
        } else {
            // 快递
            if (presenter.getExpress() == null) {
                ToastUtil.showToast("请选择快递公司");
                return;
            }
            // Express mode requires a company, a name, a phone and an address; the site id stays
            // 0.
            expressCode = presenter.getExpress().getExpressCode();
            receiverName = receiverNameEdit.getText().toString();
            if (StringUtils.isEmpty(receiverName)) {
                ToastUtil.showToast("请填写收件人姓名");
                return;
            }
            receiverPhone = receiverPhoneEdit.getText().toString();
            if (StringUtils.isEmpty(receiverPhone)) {
                ToastUtil.showToast("请填写收件人电话");
                return;
            }
            receiverAddress = receiverAddressEdit.getText().toString();
            if (StringUtils.isEmpty(receiverAddress)) {
                ToastUtil.showToast("请填写收件地址");
                return;
            }
        }
        // totalPrice is the value from the last refreshFees call, not recomputed here.
        presenter.submitOrder(orderCode, isEms, expressCode, selfExtractSiteId,
                totalPrice, receiverName, receiverPhone, receiverAddress, commentEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The label clicks query with null and 0, whereas fillForm passes the saved code and id.
        if (v.getId() == R.id.btn_submit) {
            submit();
        } else if (v.getId() == R.id.tv_express_company) {
            presenter.queryExpress(null);
        } else if (v.getId() == R.id.tv_self_site) {
            presenter.querySelfExtractSite(0);
        }
    }

    /**
     * onCreate函数中进行初始化操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OrderSubmitPresenter serves as this screen's express-select presenter and is created
        // before the layout is set.
        presenter = new OrderSubmitPresenter(this);
        setContentLayout(R.layout.activity_paper_contract_apply);
        setupTitle("纸质合同申请");
        setTitleStyle(1);
    }
}
