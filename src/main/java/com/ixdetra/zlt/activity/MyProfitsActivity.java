/*
 * Shows the user's profit balance and a tax-free extraction panel, reloaded from the server when
 * the title is first set up and on every resume. loadProfitInfo stores the parsed
 * ProfitExtractInfoBean in profitInfo. The extract action and the balance-change link both read it
 * and do nothing until a load has succeeded. When tax is collected, the panel gets a seven-band
 * model built from the monthly tax-free amount; otherwise it is hidden. The explanation link
 * toggles an animated scroll between the top and a point one panel height down. The extract action
 * either warns, opens the apply screen or asks the user to bind a bank card.
 */
package com.ixdetra.zlt.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.ProfitExtractInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.SesameItemModel;
import com.ixdetra.zlt.model.SesameModel;
import com.ixdetra.zlt.ui.activity.BalanceOfPaymentActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractApplyActivity;
import com.ixdetra.zlt.ui.activity.extract.ExtractRecordActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.ScaleImageView;
import com.ixdetra.zlt.view.SesameCreditPanel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/*
 * 我的利润
 */

public class MyProfitsActivity extends BaseActivity {

    protected LinearLayout greenBgLayout;
    protected SesameCreditPanel creditPanel;

    protected TextView balanceText;

    protected TextView balanceExplainText;//余额说明的按钮
    protected WebView explainWebView;//余额说明

    protected TextView withdrawalRecordText;
    protected TextView balanceChangeText;

    protected ScaleImageView balanceImage;

    protected LinearLayout bottomExplainLayout;

    protected ScrollView scrollView;

    /**
     * True after scrolling down to the explanation. It flips on each click of the explanation
     * link, not when the animation ends.
     */
    private boolean expanded = false;

    private ProfitExtractInfoBean profitInfo;

    /**
     * Holds 1 until a load succeeds, then the loaded balance.
     */
    private double money = 1;

    /**
     * Splits 0..noTaxMoney into seven bands of width noTaxMoney / 7, truncated. The last band ends
     * at noTaxMoney itself, so the lost remainder is kept. For noTaxMoney 800 the step is 114, and
     * the bands run 0-114, 114-228 and so on up to 684-800. Below 7 the step is 0, so the first
     * six bands are 0-0 and only the last spans 0..noTaxMoney.
     */
    private SesameModel buildSesameModel(double noTaxMoney, double remainingMoney) {

        SesameModel model = new SesameModel();
        model.setUserTotal(remainingMoney);
        model.setAssess("本月剩余免税提取额度");
        model.setTotalMin(0);
        // Fractions are cut off, so 800.9 gives a maximum of 800.
        model.setTotalMax((int) noTaxMoney);

        ArrayList<SesameItemModel> items = new ArrayList<>();
        int step = (int) (noTaxMoney / 7);
        for (int i = 0; i < 7; i++) {
            SesameItemModel sesameItemModel = new SesameItemModel();
            sesameItemModel.setMin(i * step);
            if (i + 1 == 7) {
                sesameItemModel.setMax((int) noTaxMoney);
            } else {
                sesameItemModel.setMax((i + 1) * step);
            }
            items.add(sesameItemModel);
        }

        model.setSesameItemModels(items);
        return model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_balance_1);
        setupTitle("我的利润");
        setTitleStyle(1);
        setRightText("提取");
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        creditPanel = (SesameCreditPanel) findViewById(R.id.panel);
        balanceText = (TextView) findViewById(R.id.tv_my_balance);

        balanceExplainText = (TextView) findViewById(R.id.tv_balance_explain);
        explainWebView = (WebView) findViewById(R.id.tv_explain);

        withdrawalRecordText = (TextView) findViewById(R.id.tv_withdrawalsr_ecord);
        balanceChangeText = (TextView) findViewById(R.id.tv_balance_change);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        greenBgLayout = (LinearLayout) findViewById(R.id.ll_green_bg);
        bottomExplainLayout = (LinearLayout) findViewById(R.id.ll_bottom_explain);
        balanceImage = (ScaleImageView) findViewById(R.id.iv_balance);

        //取消webview的背景颜色
        explainWebView.setBackgroundColor(0);

        //延时任务，设置bottomExplainLayout的最小高度为scrollView的高度
        bottomExplainLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after a 200 ms delay so the scroll view has been measured. A bottom block
                // at least one viewport tall leaves enough content below to scroll down by the
                // panel height in onClick.
                bottomExplainLayout.setMinimumHeight(scrollView.getMeasuredHeight());
            }
        }, 200);
    }

    /**
     * Animates the scroll view's scrollX and scrollY to the given values together over one second,
     * using property animators.
     */
    public void animateScroll(int x, int y) {
        ObjectAnimator scrollXAnimator = ObjectAnimator.ofInt(scrollView, "scrollX", x);
        ObjectAnimator scrollYAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", y);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.playTogether(scrollXAnimator, scrollYAnimator);
        animatorSet.start();
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        balanceExplainText.setOnClickListener(this);
        withdrawalRecordText.setOnClickListener(this);
        balanceChangeText.setOnClickListener(this);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        // The first load passes true; loads from onResume pass false.
        loadProfitInfo(true);
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // Before the first successful load this action does nothing. A pending extraction is
        // checked before the bank binding, so a user with one in progress is only warned.
        if (profitInfo != null) {
            if (profitInfo.isExtracting()) {
                ToastUtil.showToast("您当前有一笔提取正在处理中，请等待该提取申请审核后再申请");
            } else if (profitInfo.isBindBank()) {
                Intent intent = new Intent(this, ExtractApplyActivity.class);
                // The whole loaded bean goes to the apply screen as an extra, so
                // ProfitExtractInfoBean must be Parcelable or Serializable.
                intent.putExtra("ProfitExtractInfoBean", profitInfo);
                startActivity(intent);
            } else {
                showBindBankDialog();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_balance_explain:
                if (expanded) {
                    animateScroll(0, 0);
                    expanded = false;
                } else {
                    // Scrolls down by the panel's current measured height to bring the explanation
                    // up.
                    animateScroll(0, creditPanel.getMeasuredHeight());
                    expanded = true;
                }
                break;
            case R.id.tv_withdrawalsr_ecord:
                Intent intent = new Intent();
                intent.setClass(context, ExtractRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_balance_change:
                // The account code comes from the loaded data, so this link is ignored until a
                // load succeeds.
                if (profitInfo != null) {
                    Intent changeIntent = new Intent();
                    changeIntent.setClass(context, BalanceOfPaymentActivity.class);
                    changeIntent.putExtra("data", profitInfo.getAccCode());
                    startActivity(changeIntent);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadProfitInfo(false);
    }

    private void loadProfitInfo(final boolean isFrist) {
        // A failure only shows the error text; the screen keeps whatever the last successful load
        // put there.
        ApiRequests.fetchBk(context, isFrist, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errStr) {
                ToastUtil.showToast(errStr);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<ProfitExtractInfoBean> baseData = JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<ProfitExtractInfoBean>>() {
                        });
                // profitInfo is replaced on every successful load. Nothing is shown when the data
                // is absent.
                profitInfo = baseData.getData();
                if (profitInfo == null) {
                    return;
                }
                // The panel's top is the tax-free amount and its value is the remaining tax-free
                // amount, so 800 and 300 show 300 out of 800.
                if (profitInfo.isCollectTax()) {
                    creditPanel.setVisibility(View.VISIBLE);

                    SesameModel model = buildSesameModel(
                            profitInfo.getNoTaxMoney(), profitInfo.getRemainingMoney());
                    creditPanel.setDataModel(model);
                } else {
                    creditPanel.setVisibility(View.GONE);
                }
                money = profitInfo.getMoney();
                balanceText.setText(MoneyUtils.formatMoney(money));
                // The description is placed inside the page built by buildExplainHtml and loaded
                // with no base URL.
                explainWebView.loadDataWithBaseURL(null, buildExplainHtml(profitInfo.getAccDesc()), "text/html", "utf-8", null);
            }
        });
    }

    /**
     * Inserts the text as-is into the body of a fixed page that blocks zooming, sets 14px grey
     * text with 18px lines and shrinks images to the view width.
     */
    private String buildExplainHtml(String content) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                "initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>" +
                "<style> *{font-size: 14px; line-height: 18px; color: #404040;} " +
                "img{max-width: 100%; width:auto; height: auto;}</style>" +
                "</head><body>"
                + content + "</body></html>";
    }

    private void showBindBankDialog() {
        // The left button closes the dialog and opens the bank-card screen; the remaining button
        // arguments are passed as null.
        DialogUtils.LeftClickListener leftClickListener = new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View v) {
                DialogUtils.dismissDialog(activity);
                Intent intent = new Intent();
                intent.setClass(context, AddBankCardActivity.class);
                startActivity(intent);
            }
        };

        DialogUtils.showMessageDialog(activity, "提示", "您还未绑定银行卡，必须至少绑定一张才能提现",
                "去绑定", leftClickListener, null, null, null, null);
    }
}
