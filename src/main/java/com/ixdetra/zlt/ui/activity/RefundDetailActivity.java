/*
 * Shows one refund application received as the serializable "RefundItemBean" intent extra and
 * offers three actions on it. onCreate sets the layout and title, initTitleBar binds the views,
 * setClickListeners sends the modify button, the close button and the reduced-persons text to
 * onClick, and onTitleSet reads the extra into refundItem and fills the views through
 * checkGestureLock, so the views must be bound before onTitleSet runs. Modify opens
 * RefundApplyActivity with the same bean. Close asks for confirmation and then sends a request
 * keyed by the apply code. The persons text opens ViewTouristActivity.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.RefundItemBean;
import com.ixdetra.zlt.enums.RefundStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;

import de.greenrobot.event.EventBus;

public class RefundDetailActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvStatus;
    protected TextView tvPrice;
    protected TextView tvContent;
    protected TextView tvType;
    protected TextView tvApplyTime;
    protected TextView tvReason;
    protected TextView tvExplain;
    protected LinearLayout llExplain;
    protected Button btnModify;
    protected Button btnCancel;
    protected LinearLayout llBottomOpera;
    protected TextView tvStatusDesc;
    protected TextView tvStatisTime;
    protected TextView tvReducePersons;
    protected LinearLayout llReducePersons;
    /**
     * The refund being shown, set in onTitleSet. It is null when the extra is missing, and then
     * every method that reads it returns without doing anything.
     */
    private RefundItemBean refundItem;
    /**
     * Copies refundItem into the views in three steps: the fixed fields, then the optional explain
     * and reduced-persons rows, then the rows that depend on status. All dates go through
     * DateUtils.reformatDate with the yyyy-MM-dd HH:mm pattern. With a null refundItem the views
     * keep whatever the layout gives them.
     */
    private void checkGestureLock() {
        if (refundItem != null) {
            tvStatus.setText(refundItem.getStatusDesc());
            tvPrice.setText(MoneyUtils.formatMoney(refundItem.getRefundMoney()));
            tvContent.setText(refundItem.getClassDesc());
            tvType.setText(refundItem.getTypeDesc());
            tvApplyTime.setText(DateUtils.reformatDate(
                    refundItem.getApplyDate(), "yyyy-MM-dd HH:mm"));
            tvReason.setText(refundItem.getRefundReason());

            // The explain row is shown only when StringUtils.isEmpty returns false for the refund comment.
            if (StringUtils.isEmpty(refundItem.getRefundComment())) {
                llExplain.setVisibility(View.GONE);
            } else {
                llExplain.setVisibility(View.VISIBLE);
                tvExplain.setText(refundItem.getRefundComment());
            }

            // A positive count shows the row. One person shows just the first name, and a count of
            // 3 shows the first name followed by "等3人". A zero or negative count hides the row.
            if (refundItem.getDelPersonCount() > 0) {
                llReducePersons.setVisibility(View.VISIBLE);
                if (refundItem.getDelPersonCount() == 1) {
                    tvReducePersons.setText(refundItem.getDelFirstPersonName());
                } else {
                    tvReducePersons.setText(refundItem.getDelFirstPersonName() + "等" + refundItem.getDelPersonCount() + "人");
                }
            } else {
                llReducePersons.setVisibility(View.GONE);
            }

            // All three status views are hidden first, so each branch only has to reveal what it
            // uses. A status code that matches none of the five branches leaves all three hidden.
            llBottomOpera.setVisibility(View.GONE);
            tvStatusDesc.setVisibility(View.GONE);
            tvStatisTime.setVisibility(View.GONE);
            // Only WAIT_AUDIT and REFUSE show the bottom bar that holds the modify and close
            // buttons. The other branches differ only in the label put before the audit remark and
            // before the last edit date. Each of those lines appears only when its value is
            // non-empty.
            if (refundItem.getRefundStatus() == RefundStatus.WAIT_AUDIT.getCode()) {
                llBottomOpera.setVisibility(View.VISIBLE);
            } else if (refundItem.getRefundStatus() == RefundStatus.WAIT_REFUND.getCode()) {
                if (!StringUtils.isEmpty(refundItem.getAuditRemark())) {
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvStatusDesc.setText("退款商家：" + refundItem.getAuditRemark());
                }
                if (!StringUtils.isEmpty(refundItem.getLastEditDate())) {
                    tvStatisTime.setVisibility(View.VISIBLE);
                    tvStatisTime.setText("审核时间：" + DateUtils.reformatDate(
                            refundItem.getLastEditDate(), "yyyy-MM-dd HH:mm"));
                }
            } else if (refundItem.getRefundStatus() == RefundStatus.REFUND_SUCCESS.getCode()) {
                if (!StringUtils.isEmpty(refundItem.getAuditRemark())) {
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvStatusDesc.setText("退款商家：" + refundItem.getAuditRemark());
                }
                if (!StringUtils.isEmpty(refundItem.getLastEditDate())) {
                    tvStatisTime.setVisibility(View.VISIBLE);
                    tvStatisTime.setText("退款时间：" + DateUtils.reformatDate(
                            refundItem.getLastEditDate(), "yyyy-MM-dd HH:mm"));
                }
            } else if (refundItem.getRefundStatus() == RefundStatus.CANCEL.getCode()) {
                if (!StringUtils.isEmpty(refundItem.getAuditRemark())) {
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvStatusDesc.setText("关闭原因：" + refundItem.getAuditRemark());
                }
                if (!StringUtils.isEmpty(refundItem.getLastEditDate())) {
                    tvStatisTime.setVisibility(View.VISIBLE);
                    tvStatisTime.setText("关闭时间：" + DateUtils.reformatDate(
                            refundItem.getLastEditDate(), "yyyy-MM-dd HH:mm"));
                }
            } else if (refundItem.getRefundStatus() == RefundStatus.REFUSE.getCode()) {
                llBottomOpera.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(refundItem.getAuditRemark())) {
                    tvStatusDesc.setVisibility(View.VISIBLE);
                    tvStatusDesc.setText("拒绝原因：" + refundItem.getAuditRemark());
                }
                if (!StringUtils.isEmpty(refundItem.getLastEditDate())) {
                    tvStatisTime.setVisibility(View.VISIBLE);
                    tvStatisTime.setText("拒绝时间：" + DateUtils.reformatDate(
                            refundItem.getLastEditDate(), "yyyy-MM-dd HH:mm"));
                }
            }
        }
    }
    /**
     * Asks for confirmation before the close request. The left button only dismisses the dialog.
     * The confirm button dismisses it and then calls ApiRequests.fetchItemByCodeUncached with the
     * apply code. A failure shows the response body as a toast. Success posts
     * EventType.REFRESH_ORDER on the default EventBus and finishes this screen.
     */
    private void showCancelDialog() {
        if (refundItem != null) {
            DialogUtils.showMessageDialog(activity, "提示",
                    "确认关闭后，将不能再申请退款\n确认关闭？", "取消", new DialogUtils.LeftClickListener() {
                        @Override
                        public void onClick3(View v) {
                            DialogUtils.dismissDialog(activity);
                        }
                    }, "确认", new DialogUtils.CenterClickListener() {
                        @Override
                        public void onClick2(View v) {
                            DialogUtils.dismissDialog(activity);
                            // 关闭接口
                            ApiRequests.fetchItemByCodeUncached(context, refundItem.getApplyCode(), new HttpCallback() {
                                @Override
                                public void onFailure(int code, String body) {
                                    ToastUtil.showToast(body);
                                }

                                @Override
                                public void onSuccess(int code, String body) {
                                    EventBus.getDefault().post(EventType.REFRESH_ORDER);
                                    finish();
                                }
                            });
                        }
                    }, null, null);
        }
    }
    /**
     * Opens ViewTouristActivity for the refund's apply code. It is reached by tapping the
     * reduced-persons text, which is visible only when the deleted-person count is positive.
     */
    private void openTourist() {
        if (refundItem != null) {
            ViewTouristActivity.start(this, null, null, refundItem.getApplyCode(), false, false);
        }
    }
    /**
     * Hands the same bean to RefundApplyActivity under the same "RefundItemBean" key this screen
     * reads. This screen stays open underneath.
     */
    private void openModify() {
        if (refundItem != null) {
            Intent intent = new Intent(context, RefundApplyActivity.class);
            intent.putExtra("RefundItemBean", refundItem);
            startActivity(intent);
        }
    }
    /**
     * Binds every view field. setClickListeners and checkGestureLock dereference these fields, so
     * this must run before either of them.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvApplyTime = (TextView) findViewById(R.id.tv_apply_time);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvExplain = (TextView) findViewById(R.id.tv_explain);
        llExplain = (LinearLayout) findViewById(R.id.ll_explain);
        btnModify = (Button) findViewById(R.id.btn_modify);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        llBottomOpera = (LinearLayout) findViewById(R.id.ll_bottom_opera);
        tvStatusDesc = (TextView) findViewById(R.id.tv_status_desc);
        tvStatisTime = (TextView) findViewById(R.id.tv_statis_time);
        tvReducePersons = (TextView) findViewById(R.id.tv_reduce_persons);
        llReducePersons = (LinearLayout) findViewById(R.id.ll_reduce_persons);
    }
    /**
     * All three clickable views share this activity as their listener, and onClick tells them
     * apart by id.
     */
    @Override
    public void setClickListeners() {
        super.setClickListeners();
        btnModify.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        tvReducePersons.setOnClickListener(this);
    }
    /**
     * Reads the bean and fills the screen. The cast throws ClassCastException if the extra holds a
     * Serializable of another type.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        refundItem = (RefundItemBean) getIntent().getSerializableExtra("RefundItemBean");
        checkGestureLock();
    }
    /**
     * Dispatches by view id, then passes the click on to the base class as well. This includes the
     * three ids handled here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_modify) {
            openModify();
        } else if (v.getId() == R.id.btn_cancel) {
            showCancelDialog();
        } else if (v.getId() == R.id.tv_reduce_persons) {
            openTourist();
        }
        super.onClick(v);
    }
    /**
     * Sets only the detail layout and the title. View binding and data filling happen in
     * initTitleBar and onTitleSet, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_refund_detail);
        setupTitle("退款详情");
        setTitleStyle(1);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onEvent(EventType type) {
        super.onEvent(type);
    }
}
