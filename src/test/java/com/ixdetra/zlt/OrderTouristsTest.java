/*
 * Changes a tourist on the paid order. The path runs from the tourist list to the change history,
 * into a change form, through the edit screen and the confirm dialog, and back to the history,
 * where the change is listed, viewed and cancelled. The second test adds a tourist record with no
 * adult field and checks that it is still listed.
 */
package com.ixdetra.zlt;

import com.ixdetra.zlt.activity.order.TouristModifyHistoryActivity;
import com.ixdetra.zlt.activity.order.ViewTouristActivity;
import com.ixdetra.zlt.ui.activity.EditTouristActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Changing the tourists of a booked order, its history and cancelling a change. */
public class OrderTouristsTest extends OrdersTestBase {

    @Test
    public void changeATouristThenCancelTheChange() {
        OrderDetailActivity d = openOrder(PAID);
        click(d, R.id.tv_tourist_more);
        ViewTouristActivity view = (ViewTouristActivity) follow(d);
        waitFor(() -> list(view, R.id.rl_tourist).getCount() == 2);
        assertEquals("变更记录", text(view, R.id.tv_right));
        click(view, R.id.tv_right);
        TouristModifyHistoryActivity history = (TouristModifyHistoryActivity) follow(view);
        assertEquals("申请变更", text(history, R.id.tv_right));
        click(history, R.id.tv_right);
        ViewTouristActivity change = (ViewTouristActivity) follow(history);
        waitFor(() -> list(change, R.id.rl_tourist).getCount() == 2);
        // The change form starts from the current tourists, so submitting it unchanged is refused.
        assertEquals("无变更内容", toastOf(() -> click(change, R.id.btn_modify_next)));

        row(change, R.id.rl_tourist, 1).findViewById(R.id.id_edt_toursit_info).performClick();
        EditTouristActivity edit = (EditTouristActivity) follow(change);
        type(edit, R.id.id_tourist_name, "赵丽华");
        click(edit, R.id.id_btn_sure);
        returnTo(change, edit);
        // The edited name shows in the second row with its adult label.
        assertTrue(texts(row(change, R.id.rl_tourist, 1)).contains("赵丽华(成人)"));

        click(change, R.id.btn_modify_next);
        // The confirm dialog needs a change note before it submits.
        assertEquals("请填写变更说明", toastOf(() -> clickText(dialog(change), "立即变更")));
        ((android.widget.EditText) dialog(change).findViewById(R.id.et_comment)).setText("更正姓名");
        clickText(dialog(change), "立即变更");
        // The success notice comes in a new dialog after the server answers, so the test waits for
        // a dialog with that text.
        waitFor(() -> dialog(change) != null && texts(dialog(change)).contains("提交成功，请联系供应商确认"));
        clickText(dialog(change), "知道了");
        assertTrue(change.isFinishing());
        TouristModifyHistoryActivity after = (TouristModifyHistoryActivity) follow(change);
        waitFor(() -> list(after, R.id.rl_modify_history).getCount() == 1);
        assertTrue(texts(row(after, R.id.rl_modify_history, 0)).contains("待审核\n游客信息变更\n更正姓名"));

        row(after, R.id.rl_modify_history, 0).findViewById(R.id.ll_modify_history).performClick();
        ViewTouristActivity changed = (ViewTouristActivity) follow(after);
        // Opening a history entry lists only the tourists that entry changed: one, with the new
        // name.
        waitFor(() -> list(changed, R.id.rl_tourist).getCount() == 1);
        assertTrue(texts(row(changed, R.id.rl_tourist, 0)).contains("赵丽华"));

        row(after, R.id.rl_modify_history, 0).findViewById(R.id.btn_apply_cancel).performClick();
        assertTrue(texts(dialog(after)).contains("确认取消该变更申请吗？"));
        clickText(dialog(after), "确定取消");
        // The cancelled entry stays in the list as row 0, now marked cancelled.
        waitFor(() -> texts(row(after, R.id.rl_modify_history, 0)).contains("已取消"));
        assertEquals("取消成功", toast());
    }

    @Test
    public void touristWithoutAdultFlagIsListed() {
        // Unlike the base tourists, this record has no adult field, and the list must still show
        // it as a third row.
        server.addRecord("tourists", "{\"iid\": 9003, \"orderCode\": \"" + PAID + "\", \"guestID\": 8003, \"name\": \"王芳\","
                + " \"cardType\": 1, \"cardTypeName\": \"身份证\", \"cardNo\": \"110101199001011237\", \"owner\": \"U0001\"}");
        OrderDetailActivity d = openOrder(PAID);
        click(d, R.id.tv_tourist_more);
        ViewTouristActivity view = (ViewTouristActivity) follow(d);
        assertTrue(waitFor(() -> list(view, R.id.rl_tourist).getCount() == 3));
        assertTrue(texts(row(view, R.id.rl_tourist, 2)).contains("王芳"));
    }
}
