/*
 * Collects an invoice application: the invoice content, the header type, the title, an optional
 * credit code, delivery by express or self-pickup, contact details and a remark. submit validates
 * these and passes them to InvoiceApplyCostActivity as intent extras. The amounts and order code
 * arrive as intent extras. When an application code is also passed, the saved application is
 * fetched, replaces those values and prefills the form. Invoice types, express companies and
 * pickup sites are fetched over HTTP when needed, cached in fields and offered in list dialogs.
 * Each pick is stored in a selected field that updateViews and submit read.
 */
package com.ixdetra.zlt.ui.activity;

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
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.SelfExtractSiteAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.ExpressBean;
import com.ixdetra.zlt.bean.InvocieApplyBean;
import com.ixdetra.zlt.bean.InvoiceAppleTypeBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Screen state lives in fields shared by the HTTP callbacks, the dialog listeners and submit; the
 * callbacks and listeners write them and redraw the views, and submit reads them to build the next
 * screen's extras.
 */
public class InvoiceApplyActivity extends BaseActivity {

    /**
     * 费用金额
     */
    private double travelPrice = 0D;
    /**
     * 合同金额
     */
    private double contractPrice = 0D;

    /**
     * Sent with the invoice-type request, so loadInvoiceTypes uses whatever value is here when it
     * runs; it is set from the intent first, then from the fetched application.
     */
    private String orderCode;
    /**
     * 从Intent传入的发票申请单编号
     */
    private String invoiceApplyCode;

    /**
     * Stays null until a fetch returns data; onClick treats null as the signal to fetch instead of
     * opening the picker.
     */
    private List<ExpressBean> expressList;
    /**
     * Same null rule as expressList: it holds every site from a single page request, and null
     * means not fetched yet.
     */
    private List<SelfExtractSiteBean> selfExtractSiteList;
    /**
     * Stays null until picked in the dialog or matched by id; submit refuses self-pickup while it
     * is null.
     */
    private SelfExtractSiteBean selectedSelfExtractSite;
    /**
     * Stays null until picked or matched by code; submit refuses express delivery while it is
     * null.
     */
    private ExpressBean selectedExpress;

    protected TextView travelPriceView; // 费用金额
    protected TextView invoicePriceView; // 开票金额
    protected TextView invoiceContentView; // 发票内容
    protected EditText invoiceTitleEdit; // 发票抬头
    protected RadioButton expressRadio; // 快递
    protected RadioButton selfExtractRadio; // 自提
    protected TextView expressCompanyView; // 选中的快递
    protected LinearLayout expressCompanyLayout;
    protected EditText expressUserNameEdit;
    protected EditText expressPhoneEdit;
    protected EditText expressAddressEdit;
    protected LinearLayout expressAddressLayout;
    protected TextView selfExtractSiteView;
    protected LinearLayout selfExtractSiteLayout;
    protected Button nextButton;
    protected RadioGroup wayRadioGroup; // 快递/自提选择
    protected TextView contactUserTitleView; // 快递 收件人 / 自提 取件人
    protected EditText commentEdit; // 备注
    protected TextView invoiceTypeView; // 抬头类型选择
    protected EditText invoiceCodeEdit;
    protected LinearLayout invoiceCodeLayout;

    /**
     * Mirrors the delivery radio group; the group's listener and submit both rewrite it from the
     * checked button.
     */
    private boolean isSelfExtract = false;

    /** 发票抬头类型 */
    private String headerType = "";
    /** 发票分类 */
    private List<String> classifyList = null;
    /** 发票抬头类型 */
    private List<InvoiceAppleTypeBean.HeaderType> headerTypeList = null;
    /** 选中的发票内容 */
    private String invoiceContent = null;
    /** 选中的发票抬头类型 */
    private InvoiceAppleTypeBean.HeaderType selectedHeaderType = null;

    /**
     * 填充发票信息
     *
     * @param data 发票申请信息
     */
    private void fillInvoiceApply(InvocieApplyBean data) {
        // loadInvoiceApply has already copied the prices into the fields, so these lines show the
        // same values updateViews would before the form is filled from data.
        travelPriceView.setText(MoneyUtils.formatMoney(travelPrice));
        invoicePriceView.setText(MoneyUtils.formatMoney(contractPrice));

        if (selectedSelfExtractSite != null) {
            selfExtractSiteView.setText(selectedSelfExtractSite.getName());
        }

        if (selectedExpress != null) {
            expressCompanyView.setText(selectedExpress.getExpressName());
        }

        //界面上的ui显示
        isSelfExtract = data.isIsSelfExtract();
        // Checking a radio button fires the group listener from setClickListeners when the checked
        // button changes, which swaps the express and pickup rows. The list fetch that follows
        // preselects the saved company or site.
        if (!data.isIsSelfExtract()) {
            expressRadio.setChecked(true);
            contactUserTitleView.setText("收件人");
            //加载服务商快递列表
            loadExpressCompanies(data.getExpressCode());
            expressAddressEdit.setText(data.getContactAddress());
        } else {
            selfExtractRadio.setChecked(true);
            contactUserTitleView.setText("取件人");
            //加载自提列表信息
            loadSelfExtractSites(data.getSelfExtractID());
        }
        invoiceTitleEdit.setText(data.getTitle());
        expressUserNameEdit.setText(data.getContactName());
        expressPhoneEdit.setText(data.getContactPhone());

        invoiceContentView.setText(invoiceContent);
        commentEdit.setText(data.getComment());

        // Only the text is kept here; the matching HeaderType object is resolved later by
        // loadInvoiceTypes comparing texts.
        headerType = data.getHeaderType();
        // Here the credit code row follows whether a code was saved, not the header type; picking
        // a header type later decides it again.
        if (StringUtils.isEmpty(data.getCreditCode())) {
            invoiceCodeLayout.setVisibility(View.GONE);
        } else {
            invoiceCodeLayout.setVisibility(View.VISIBLE);
            invoiceCodeEdit.setText(data.getCreditCode());
        }
    }

    /**
     * 加载服务商快递列表
     *
     * @param expressCode 已接口中返回的快递code，代表已选中
     */
    private void loadExpressCompanies(final String expressCode) {
        // Fetches the companies for the invoice business type and caches them. A non-null code
        // selects the first entry with an equal code; with no match nothing is selected and no
        // picker opens. A null code, as passed from onClick, opens the picker once the list
        // arrives.
        ApiRequests.fetchExpressList(context, BusinessType.InvoiceApplication.getCode(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        //利用Gson解析json字符串
                        NBaseData<List<ExpressBean>> data = JsonUtils.fromJson(content,
                                new TypeToken<NBaseData<List<ExpressBean>>>() {
                                });
                        expressList = data.getData();
                        // A response without data leaves expressList null, so the next tap on the
                        // company view fetches again.
                        if (expressList == null)
                            return;
                        if (expressCode != null) {
                            for (ExpressBean expressBean : expressList) {
                                if (expressCode.equals(expressBean.getExpressCode())) {
                                    selectedExpress = expressBean;
                                    updateViews();
                                    break;
                                }
                            }
                        } else {
                            showExpressDialog();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        // The server's response text is shown as is; the cache stays unchanged.
                        ToastUtil.showToast(content);
                    }
                });
    }

    /**
     * 加载自提网点列表
     *
     * @param selfExtractId 已由接口返回的自提网点的id，代表已选中
     */
    private void loadSelfExtractSites(final int selfExtractId) {
        // Page 1 with Integer.MAX_VALUE as the page size asks for every site in one page. An id of
        // 0 means no saved site and opens the picker after loading; any other id selects the first
        // site with that id, or nothing.
        ApiRequests.searchByBusiness(context, 1, Integer.MAX_VALUE, BusinessType.InvoiceApplication.getCode(),
                new HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        NBaseData<PageBean<SelfExtractSiteBean>> data = JsonUtils.fromJson(content,
                                new TypeToken<NBaseData<PageBean<SelfExtractSiteBean>>>() {
                                });
                        selfExtractSiteList = data.getData().getRows();
                        // Null rows leave the cache null, so onClick retries the fetch on the next
                        // tap.
                        if (selfExtractSiteList == null)
                            return;
                        if (selfExtractId != 0) {
                            for (SelfExtractSiteBean siteBean : selfExtractSiteList) {
                                if (siteBean.getId() == selfExtractId) {
                                    selectedSelfExtractSite = siteBean;
                                    updateViews();
                                    break;
                                }
                            }
                        } else {
                            showSelfExtractSiteDialog();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        ToastUtil.showToast(content);
                    }
                });
    }

    private void loadInvoiceApply(String invoiceApplyCode) {
        // On success the amounts, order code and content are copied into fields before
        // fillInvoiceApply runs, because fillInvoiceApply and updateViews read those values from
        // the fields rather than from data.
        ApiRequests.getInvoiceApplyDetail(context, invoiceApplyCode, new HttpCallback() {

            @Override
            public void onFailure(int statusCode, String content) {
                ToastUtil.showToast(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<InvocieApplyBean> data = JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<InvocieApplyBean>>() {
                        });
                //产品金额
                travelPrice = data.getData().getProductMoney();
                //开票金额
                contractPrice = data.getData().getInvoiceMoney();
                orderCode = data.getData().getOrderCode();
                //发票内容
                invoiceContent = data.getData().getContent();
                fillInvoiceApply(data.getData());

                // A second invoice-type fetch runs now that orderCode is the fetched one and
                // headerType holds the saved text, so the saved header type can be matched; the
                // fetch from onTitleSet ran while headerType was still empty.
                loadInvoiceTypes();
            }
        });
    }


    /**
     * Redraws only from the fields. A null selection leaves the previous text in place, so this
     * never clears a shown name.
     */
    private void updateViews() {
        travelPriceView.setText(MoneyUtils.formatMoney(travelPrice));
        invoicePriceView.setText(MoneyUtils.formatMoney(contractPrice));

        if (selectedSelfExtractSite != null) {
            selfExtractSiteView.setText(selectedSelfExtractSite.getName());
        }

        if (selectedExpress != null) {
            expressCompanyView.setText(selectedExpress.getExpressName());
        }
    }

    private void showInvoiceContentDialog() {
        // If the types have not loaded, a tap starts the fetch and shows nothing; the user taps
        // again once classifyList is filled.
        if (classifyList == null) {
            loadInvoiceTypes();
        } else {
            DialogUtils.showListDialog(activity, "发票内容", classifyList, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen text is what submit checks and sends as InvoiceContent.
                    invoiceContent = classifyList.get(position);
                    invoiceContentView.setText(invoiceContent);
                    DialogUtils.dismissDialog(InvoiceApplyActivity.this.activity);
                }
            });
        }
    }

    private void showHeaderTypeDialog() {

        // Same rule as the content dialog: with no cached list the tap only fetches, and no dialog
        // opens.
        if (headerTypeList == null) {
            loadInvoiceTypes();
        } else {
            DialogUtils.showListDialog(activity, "抬头类型", headerTypeList, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemClick(int position) {
                    selectedHeaderType = headerTypeList.get(position);
                    invoiceTypeView.setText(selectedHeaderType.getText());
                    // The credit code row follows the chosen type, and submit requires a code only
                    // when isNeedCreditCode is true.
                    if (selectedHeaderType.isNeedCreditCode()) {
                        invoiceCodeLayout.setVisibility(View.VISIBLE);
                    } else {
                        invoiceCodeLayout.setVisibility(View.GONE);
                    }
                    DialogUtils.dismissDialog(InvoiceApplyActivity.this.activity);
                }
            });
        }
    }

    private void loadInvoiceTypes() {
        // Uses orderCode as it is at call time. A response with data replaces both cached lists
        // even if they are null, which sends the dialogs back to fetching on the next tap.
        ApiRequests.fetchInvoiceTypes(context, orderCode, new HttpCallback() {

            @Override
            public void onFailure(int statusCode, String content) {
                ToastUtil.showToast(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<InvoiceAppleTypeBean> data = JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<InvoiceAppleTypeBean>>() {
                        });
                if (data.getData() != null) {
                    classifyList = data.getData().getClassify();
                    headerTypeList = data.getData().getHeader();
                    if (headerTypeList!=null){

                        boolean matched = false;
                        // The loop has no break, so if several types share the saved text the last
                        // one is selected. A null or empty headerType matches nothing.
                        for (InvoiceAppleTypeBean.HeaderType type : headerTypeList) {
                            if (headerType != null && headerType.equals(type.getText())) {
                                selectedHeaderType = type;
                                matched = true;
                                invoiceTypeView.setText(selectedHeaderType.getText());
                            }
                        }

                        // Without a match only the label is blanked; an earlier selectedHeaderType
                        // is kept, and submit still accepts it.
                        if (!matched){
                            invoiceTypeView.setText("");
                        }
                    }

                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: content, header
     * type, credit code when required, trimmed title, delivery choice, then contact name and
     * phone. Name, phone and address are read untrimmed.
     */
    private void submit() {
        String name = expressUserNameEdit.getText().toString();
        String phone = expressPhoneEdit.getText().toString();
        String address = expressAddressEdit.getText().toString();

        // 检验发票内容
        if (StringUtils.isEmpty(invoiceContent)){
            ToastUtil.showToast("请选择发票内容");
            return;
        }
        // 检验发票抬头类型
        if (selectedHeaderType == null){
            ToastUtil.showToast("请选择抬头类型");
            return;
        }
        String headerTypeName = selectedHeaderType.getText();
        // 检查信用代码
        String creditCode = "";
        // A type that needs no code sends an empty creditCode, even if the hidden field still
        // holds text.
        if (selectedHeaderType.isNeedCreditCode()){
            creditCode = invoiceCodeEdit.getText().toString();
            if (StringUtils.isEmpty(creditCode)){
                ToastUtil.showToast("请填写社会信用代码");
                return;
            }
        }

        String title = invoiceTitleEdit.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            ToastUtil.showToast("请填写发票抬头");
            return;
        }

        // The delivery way is read from the radio group at submit time and written back to
        // isSelfExtract. Self-pickup needs a site; express needs a company and a non-empty
        // address.
        if (wayRadioGroup.getCheckedRadioButtonId() == selfExtractRadio.getId()) {
            isSelfExtract = true;
            if (selectedSelfExtractSite == null) {
                ToastUtil.showToast("请选择自提网点");
                return;
            }
        } else {
            isSelfExtract = false;
            if (selectedExpress == null) {
                ToastUtil.showToast("请选择快递公司");
                return;
            }

            if (StringUtils.isEmpty(address)) {
                ToastUtil.showToast("请填写收件地址");
                return;
            }
        }

        // Name and phone are required for both delivery ways.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.showToast("请填写联系人姓名");
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showToast("请填写联系人电话");
            return;
        }

        // Both beans are sent whatever the way, and one left from an earlier choice may be
        // non-null, so the receiver must use IsSelfExtract to decide which applies. These keys
        // must match what InvoiceApplyCostActivity reads.
        Intent intent = new Intent(context, InvoiceApplyCostActivity.class);
        intent.putExtra("OrderCode", orderCode);
        intent.putExtra("TravelPrice", travelPrice);
        intent.putExtra("ContractPrice", contractPrice);
        intent.putExtra("InvoiceTitle",title);
        intent.putExtra("UserName", name);
        intent.putExtra("Phone", phone);
        intent.putExtra("Address", address);
        // putExtra accepts these beans only as Serializable or Parcelable, so their types must
        // implement one of them.
        intent.putExtra("SelfExtractSiteBean", selectedSelfExtractSite);
        intent.putExtra("ExpressBean", selectedExpress);
        intent.putExtra("IsSelfExtract", isSelfExtract);
        intent.putExtra("creditCode", creditCode);
        intent.putExtra("headerType", headerTypeName);
        intent.putExtra("Comment",commentEdit.getText().toString());
        intent.putExtra("InvoiceContent", invoiceContent);
        startActivity(intent);
    }

    /**
     * Does nothing if the list has not been fetched. The dialog is dismissed before the pick is
     * stored and shown.
     */
    private void showExpressDialog() {

        if (expressList != null) {
            DialogUtils.showListDialog(activity, "快递公司", expressList, new DialogUtils.ItemSelectListener() {
                @Override
                public void onItemClick(int position) {
                    DialogUtils.dismissDialog(InvoiceApplyActivity.this.activity);
                    selectedExpress = expressList.get(position);
                    expressCompanyView.setText(selectedExpress.getExpressName());
                    updateViews();
                }
            });
        }
    }

    private void showSelfExtractSiteDialog() {

        if (selfExtractSiteList != null) {

            LayoutInflater inflater = LayoutInflater.from(context);
            // Uses a custom layout with its own list and cancel button instead of the generic list
            // dialog; the rows are drawn by SelfExtractSiteAdapter.
            View layout = inflater.inflate(R.layout.dialog_pcontract_self_extract_choose, null);
            ListView listView = (ListView) layout.findViewById(R.id.list1);
            Button cancelButton = (Button) layout.findViewById(R.id.btn_cannel);
            //弹出自定义对话框
            final CustomDialogFragment dialog = DialogUtils.showPopupDialog(layout, Gravity.CENTER);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            listView.setAdapter(new SelfExtractSiteAdapter(activity, selfExtractSiteList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // dismissAllowingStateLoss does not throw if the activity's state has already
                    // been saved.
                    dialog.dismissAllowingStateLoss();
                    selectedSelfExtractSite = selfExtractSiteList.get(position);
                    updateViews();
                }
            });
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        travelPriceView = (TextView) findViewById(R.id.tv_travel_price);
        invoicePriceView = (TextView) findViewById(R.id.tv_invoice_price);
        invoiceContentView = (TextView) findViewById(R.id.tv_invoice_content);
        invoiceTitleEdit = (EditText) findViewById(R.id.ed_invoice_title);
        expressRadio = (RadioButton) findViewById(R.id.rb_express);
        selfExtractRadio = (RadioButton) findViewById(R.id.rb_self_extract);
        expressCompanyView = (TextView) findViewById(R.id.tv_express_company);
        expressCompanyLayout = (LinearLayout) findViewById(R.id.ll_express_company);
        expressUserNameEdit = (EditText) findViewById(R.id.et_express_user_name);
        expressPhoneEdit = (EditText) findViewById(R.id.et_express_phone);
        expressAddressEdit = (EditText) findViewById(R.id.et_express_address);
        expressAddressLayout = (LinearLayout) findViewById(R.id.ll_express_address);
        selfExtractSiteView = (TextView) findViewById(R.id.tv_self_extract_site);
        selfExtractSiteLayout = (LinearLayout) findViewById(R.id.ll_self_extract_site);
        nextButton = (Button) findViewById(R.id.btn_next);
        wayRadioGroup = (RadioGroup) findViewById(R.id.rg_way);
        contactUserTitleView = (TextView) findViewById(R.id.tv_contact_user_title);
        commentEdit = (EditText) findViewById(R.id.et_comment);

        invoiceTypeView = (TextView) findViewById(R.id.tv_invoice_type);
        invoiceCodeEdit = (EditText) findViewById(R.id.ed_invoice_code);
        invoiceCodeLayout = (LinearLayout) findViewById(R.id.ll_invoice_code);

    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // The activity is the click listener for these five views, and onClick routes each by id.
        selfExtractSiteView.setOnClickListener(this);
        expressCompanyView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        invoiceContentView.setOnClickListener(this);
        invoiceTypeView.setOnClickListener(this);
        // Switching the way shows either the company and address rows or the pickup-site row, and
        // relabels the contact as recipient or picker-up. The selection made for the other way is
        // kept.
        wayRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == selfExtractRadio.getId()) {
                    expressCompanyLayout.setVisibility(View.GONE);
                    expressAddressLayout.setVisibility(View.GONE);
                    selfExtractSiteLayout.setVisibility(View.VISIBLE);
                    contactUserTitleView.setText("取件人");
                    isSelfExtract = true;
                } else {
                    expressCompanyLayout.setVisibility(View.VISIBLE);
                    expressAddressLayout.setVisibility(View.VISIBLE);
                    selfExtractSiteLayout.setVisibility(View.GONE);
                    contactUserTitleView.setText("收件人");
                    isSelfExtract = false;
                }
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // Both amounts default to 0 when the extras are absent.
        travelPrice = getIntent().getDoubleExtra("TravelPrice", 0);
        contractPrice = getIntent().getDoubleExtra("ContractPrice", 0);
        orderCode = getIntent().getStringExtra("OrderCode");
        // Callers must use this exact key for the application code to be picked up.
        invoiceApplyCode = getIntent().getStringExtra("InvocieApplyCode");
        if (!StringUtils.isEmpty(invoiceApplyCode))
        {
            loadInvoiceApply(invoiceApplyCode);
        }

        // updateViews shows the intent amounts at once. loadInvoiceTypes then uses the intent's
        // orderCode; with headerType still empty it preselects no header type.
        updateViews();
        loadInvoiceTypes();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tap on the site or company view fetches the list first when none is cached, passing 0
        // or null so the fetch opens the picker itself; a cached list opens the picker directly.
        if (view.getId() == R.id.btn_next) {
            submit();
        } else if (view.getId() == R.id.tv_self_extract_site) {
            if (selfExtractSiteList == null) {
                loadSelfExtractSites(0);
            } else {
                showSelfExtractSiteDialog();
            }
        } else if (view.getId() == R.id.tv_express_company) {
            if (expressList == null) {
                loadExpressCompanies(null);
            } else {
                showExpressDialog();
            }
        }
        else if (view.getId() == R.id.tv_invoice_content)
        {
            showInvoiceContentDialog();
        }
        else if (view.getId() == R.id.tv_invoice_type)
        {
            showHeaderTypeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view ids bound in initTitleBar are looked up in this layout.
        setContentLayout(R.layout.activity_invoice_apply);
        setupTitle("申请发票");
        setTitleStyle(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(EventType eventType) {
        // No event type is handled here beyond what BaseActivity does.
        super.onEvent(eventType);
    }
}
