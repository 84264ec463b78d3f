/*
 * Applies for a refund on the paid order from its row in the orders tab, then follows it through
 * the refund records, the refund detail, a modification and a close. The amount rules come first.
 * The amount must be above zero and at most the settled amount, and the tourist choice depends on
 * it: a full refund removes all tourists, while a partial one lets some be picked. After the
 * close, the order row offers neither a refund status nor a new application. The second test makes
 * the submit request fail and checks that the form stays open.
 */
package com.ixdetra.zlt;

import android.view.View;

import com.ixdetra.zlt.activity.order.RefundReduceTouristActivity;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.RefundApplyActivity;
import com.ixdetra.zlt.ui.activity.RefundDetailActivity;
import com.ixdetra.zlt.ui.activity.RefundRecordActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** A refund, from the order row to its records, detail, modification and close. */
public class OrderRefundTest extends OrdersTestBase {

    @Test
    public void applyRefundWithReducedTouristsThenModifyAndClose() {
        openOrders();
        rowOf(PAID).findViewById(R.id.tv_apply_refund).performClick();
        RefundApplyActivity apply = (RefundApplyActivity) follow(main);
        // The hint counts the order's two tourists, and the cap of 6400.00 matches the
        // ProductMoney the orders tab passes in.
        assertEquals("目前订单人数2人，可以不删除", ((android.widget.Button) apply.findViewById(R.id.btn_tourist_info)).getHint());
        assertEquals("(最多可申请：6400.00)", text(apply, R.id.tv_product_price_1));
        assertEquals("退款金额必须大于0，小于等于结算金额", toastOf(() -> click(apply, R.id.btn_submit)));
        assertEquals("请先填写退款金额", toastOf(() -> click(apply, R.id.btn_tourist_info)));
        type(apply, R.id.et_price, "7000");
        // An amount over the cap is clamped to it, so 7000 becomes 6400.00.
        assertEquals("6400.00", text(apply, R.id.et_price));
        // At the cap the refund is full, so the tourist button only reports that all tourists go.
        assertEquals("全额退款系统将删除全部游客信息", toastOf(() -> click(apply, R.id.btn_tourist_info)));

        // Half of 6400 is a partial refund, which lets tourists be picked.
        type(apply, R.id.et_price, "3200");
        click(apply, R.id.btn_tourist_info);
        RefundReduceTouristActivity pick = (RefundReduceTouristActivity) follow(apply);
        waitFor(() -> list(pick, R.id.rl_tourist_reduce).getCount() == 2);
        row(pick, R.id.rl_tourist_reduce, 0).performClick();
        pick.onRightActionClick();
        // The first tourist is chosen, the picker is confirmed with its right action, and its
        // result is handed back to the form.
        returnTo(apply, pick);
        assertEquals("将删除李明游客信息", text(apply, R.id.btn_tourist_info));

        assertEquals("请选择退款原因", toastOf(() -> click(apply, R.id.btn_submit)));
        click(apply, R.id.btn_reason);
        pick(apply, 0);
        click(apply, R.id.btn_submit);
        assertTrue(texts(dialog(apply)).contains("只能申请一次退款，请谨慎申请"));
        clickText(dialog(apply), "立即申请");
        RefundRecordActivity records = (RefundRecordActivity) follow(apply);
        assertTrue(apply.isFinishing());
        waitFor(() -> list(records, R.id.lv_refund_record).getCount() == 1);
        // The record's texts in row order are amount, state and kind; a partial refund that
        // removes a tourist is recorded as a reduced-tourist refund.
        assertTrue(texts(row(records, R.id.lv_refund_record, 0)).contains("3200.00\n待审核\n减员退款"));

        // the orders tab has reloaded: no second refund; the detail shows the refund and links its records
        waitFor(() -> rowOf(PAID).findViewById(R.id.tv_apply_refund).getVisibility() == View.GONE);
        rowOf(PAID).performClick();
        OrderDetailActivity order = (OrderDetailActivity) follow(main);
        waitFor(() -> text(order, R.id.tv_refund_status).equals("退款待审核"));
        click(order, R.id.tv_refund_record);
        // The refund-record link starts its screen with the order code.
        assertEquals(PAID, next(order).getStringExtra("OrderCode"));

        row(records, R.id.lv_refund_record, 0).performClick();
        RefundDetailActivity detail = (RefundDetailActivity) follow(records);
        assertEquals("客人去不了", text(detail, R.id.tv_reason));
        // The detail names the removed tourist, and tapping the name lists just that one tourist.
        assertEquals("李明", text(detail, R.id.tv_reduce_persons));
        click(detail, R.id.tv_reduce_persons);
        ViewTouristActivity reduced = (ViewTouristActivity) follow(detail);
        waitFor(() -> list(reduced, R.id.rl_tourist).getCount() == 1);

        // modify: the whole amount, without tourists
        click(detail, R.id.btn_modify);
        RefundApplyActivity modify = (RefundApplyActivity) follow(detail);
        assertEquals("确认修改", text(modify, R.id.btn_submit));
        type(modify, R.id.et_price, "6400");
        click(modify, R.id.btn_submit);
        waitFor(() -> modify.isFinishing());
        assertTrue(detail.isFinishing());
        RefundRecordActivity again = (RefundRecordActivity) follow(modify);
        waitFor(() -> list(again, R.id.lv_refund_record).getCount() == 1);
        // 6400 with no tourists chosen is recorded as a whole-order refund, and the modification
        // finishes both the form and the detail it came from.
        assertTrue(texts(row(again, R.id.lv_refund_record, 0)).contains("6400.00\n待审核\n整单退款"));

        // closed from the records, it can't be modified or closed again
        row(again, R.id.lv_refund_record, 0).findViewById(R.id.btn_cancel).performClick();
        assertTrue(texts(dialog(again)).contains("确认关闭后，将不能再申请退款"));
        clickText(dialog(again), "确认");
        waitFor(() -> texts(row(again, R.id.lv_refund_record, 0)).contains("已关闭"));
        assertEquals(View.GONE, row(again, R.id.lv_refund_record, 0).findViewById(R.id.btn_cancel).getVisibility());
        row(again, R.id.lv_refund_record, 0).performClick();
        RefundDetailActivity closed = (RefundDetailActivity) follow(again);
        assertFalse(closed.findViewById(R.id.btn_modify).isShown() || closed.findViewById(R.id.btn_cancel).isShown());
        // and, as the dialog said, no refund can be applied for again
        assertTrue(waitFor(() -> rowOf(PAID).findViewById(R.id.tv_refund_status).getVisibility() == View.GONE));
        assertEquals(View.GONE, rowOf(PAID).findViewById(R.id.tv_apply_refund).getVisibility());
    }

    @Test
    public void refundTheServerRefuses() {
        openOrders();
        rowOf(PAID).findViewById(R.id.tv_apply_refund).performClick();
        RefundApplyActivity apply = (RefundApplyActivity) follow(main);
        type(apply, R.id.et_price, "100");
        click(apply, R.id.btn_reason);
        // Item 3 of the reason list is 其他原因.
        pick(apply, 3);
        assertEquals("其他原因", text(apply, R.id.btn_reason));
        click(apply, R.id.btn_submit);
        // The failure is set after the first submit tap, so only the request sent by the confirm
        // button fails.
        server.failPath("/api/refund_order");
        assertEquals("服务器出错了 unavailable", toastOf(() -> clickText(dialog(apply), "立即申请")));
        assertFalse(apply.isFinishing());
    }
}
