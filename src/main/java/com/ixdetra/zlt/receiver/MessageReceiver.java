/*
 * Receives push callbacks and turns a tapped notification into a screen inside the app. Most
 * callbacks call the push SDK base class and then only log what arrived. The callback for a
 * notification clicked with no preset action parses its extras and passes a type, title and
 * content to dispatchMessage. When ActivityStack reports a MainActivity, dispatchMessage opens the
 * target screen directly. Otherwise it starts WelcomeActivity with the same three values as
 * extras. Each open helper builds one Intent and starts it from the receiver's context.
 */
package com.ixdetra.zlt.receiver;

import android.content.Context;
import android.content.Intent;

import com.ab.app.ActivityStack;
import com.ab.util.JsonUtils;
import com.ab.util.AbLogUtil;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;

import de.greenrobot.event.EventBus;

import java.util.Map;

//消息接收广播
public class MessageReceiver extends com.alibaba.sdk.android.push.MessageReceiver {

    //打开-我的资金界面
    private void openFundsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyFundsActivity.class);
        // The receiver's Context is not an Activity, so starting a screen from it needs
        // FLAG_ACTIVITY_NEW_TASK. Every open helper below sets it for the same reason.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //根据消息类型打开对应页面
    private void dispatchMessage(Context context, int type, String title, String message) {
        Intent intent = new Intent();
        // Direct jumps happen only when a MainActivity is on the stack. A type code that matches
        // none of the branches below opens nothing and posts no event.
        if (ActivityStack.getInstance().containsActivity(MainActivity.class)) {
            if (type == ContentJumpType.KEYWORD_TYPE.getCode()) {
                // For a keyword message, the message text is the search keyword.
                openProductSearch(context, message);
            } else if (type == ContentJumpType.GROUP_TYPE.getCode()) {
                // For a group message, the title is used as the group name and the message as the
                // group code.
                openProductGroup(context, title, message);
            } else if (type == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
                openProductDetail(context, message);
            } else if (type == ContentJumpType.WEB_TYPE.getCode()) {
                // Web and notice messages both pass the message to WebViewActivity as the URL to
                // load.
                openWebPage(context, message);
            } else if (type == ContentJumpType.NOTICE_TYPE.getCode()) {
                openWebPage(context, message);
            } else if (type == ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()) {
                //通知订单页面刷新数据
                EventBus.getDefault().post(EventType.REFRESH_CUSTOMER_ORDER);
                // The refresh event is posted before the detail starts. The message holds the
                // customer order code.
                openCustomerOrderDetail(context, message);
            } else if (type == ContentJumpType.ORDER_TYPE.getCode()) {
                //通知订单页面刷新数据
                EventBus.getDefault().post(EventType.REFRESH_ORDER);
                // The refresh event goes out first, then the detail opens with the message as
                // OrderCode.
                openOrderDetail(context, message);
            } else if(type == ContentJumpType.USER_INFO_TYPE.getCode()) {
                //个人信息消息不跳转
            } else if(type == ContentJumpType.MSG_TYPE.getCode()) {
                //普通消息不跳转
            } else if(type == ContentJumpType.FUNDS_TYPE.getCode()){
                //打开我的资金界面
                openFundsActivity(context);
            }
        } else {
            // Without MainActivity, the raw values go to WelcomeActivity under messageType,
            // messageTitle and messageKey. Any reader must use these same keys.
            intent.setClass(context, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("messageType", type);
            intent.putExtra("messageTitle", title);
            intent.putExtra("messageKey", message);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the product list filtered by the keyword. REORDER_TO_FRONT brings an existing
     * ProductListActivity in the task to the front instead of stacking a new one, and in that case
     * the extras are delivered through onNewIntent.
     */
    private void openProductSearch(Context context, String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("SearchKey", keyword);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Opens the same list screen as the keyword search, but keyed by group code and group name
     * instead of SearchKey.
     */
    private void openProductGroup(Context context, String groupName, String groupCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("ProductGroupCode", groupCode);
        intent.putExtra("ProductGroupName", groupName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Opens product detail by code, and also reorders an existing instance to the front.
     */
    private void openProductDetail(Context context, String productCode) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * Unlike the product screens, the web, order and funds helpers use setFlags with NEW_TASK
     * alone, so no existing instance is reordered to the front.
     */
    private void openWebPage(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    //打开订单详情页
    private void openCustomerOrderDetail(Context context, String code) {
        // Customer order detail takes its code under the Code extra, not OrderCode.
        Intent detailIntent = new Intent(context, CustomerOrderDetailsActivity.class);
        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        detailIntent.putExtra("Code", code);
        context.startActivity(detailIntent);
    }

    private void openOrderDetail(Context context, String orderCode) {
        Intent intent = new Intent();
        intent.setClass(context, OrderDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("OrderCode", orderCode);
        context.startActivity(intent);
    }

    @Override
    public void onHandleCall(Context context, Intent intent) {
        super.onHandleCall(context, intent);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
        // Push messages, as distinct from notifications, are only logged. Nothing is shown or
        // opened for them.
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onMessage title=" + cPushMessage.getTitle() + ", content=" + cPushMessage.getContent());
    }

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        // A notification's arrival is only logged. Navigation happens only when it is clicked.
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onNotification title=" + title + ", summary=" + summary + ", extraMap=" + extraMap.toString());
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onNotificationClickedWithNoAction title=" + title + ", summary=" + summary + ", extraMap=" + extraMap.toString());

        try {
            // extraMap is a JSON string whose Data field is itself a JSON string, so it is parsed
            // twice. For example, a Data value holding Type equal to the product-detail code and
            // Content "P001" sends "P001" to openProductDetail.
            JsonObject jsonObject = JsonUtils.fromJson(extraMap, JsonObject.class);
            if (jsonObject != null) {
                JsonObject data = JsonUtils.fromJson(jsonObject.get("Data").getAsString(), JsonObject.class);
                int type = data.get("Type").getAsInt();
                String messageTitle = data.get("Title").getAsString();
                String message = data.get("Content").getAsString();
                dispatchMessage(context, type, messageTitle, message);
            }
        } catch (Exception e) {
            // A missing Data, Type, Title or Content key, or malformed JSON, throws and is caught
            // here. The tap then opens nothing.
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        // Opening a notification is only logged. Routing is done in
        // onNotificationClickedWithNoAction.
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onNotificationOpened title=" + title + ", summary=" + summary + ", extraMap=" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onNotificationReceivedInApp title=" + title + ", summary=" + summary + ", extraMap=" + extraMap.toString() +
                ", openType=" + openType + ", openActivity=" + openActivity + ", openUrl=" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
        // Removal is only logged, with the message id.
        AbLogUtil.info(MessageReceiver.class.getSimpleName(), "onNotificationRemoved messageId=" + messageId);
    }
}
