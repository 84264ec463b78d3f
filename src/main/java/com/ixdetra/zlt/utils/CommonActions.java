/*
 * Static helpers that carry out page requests on the main screen: a confirm dialog before dialing,
 * clipboard copy, a full logout, and picture and page sharing. showDialPrompt relies on
 * DialogUtils keeping the popup that its buttons act on, and logout and share read or clear user
 * state kept by UserSession and related stores.
 */
package com.ixdetra.zlt.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.TokenManager;

import java.net.URLDecoder;
import java.util.List;

/**
 * What a web page asks for when the page is shown inside MainActivity rather than WebViewActivity
 * (WebViewActivity does the same with its own methods).
 */
public class CommonActions {

    /**
     * Shows a centered confirm popup naming the number. Only the positive button opens the dialer,
     * with the number filled in, and the user still places the call. phone must not be null,
     * because its length sets the colour span.
     */
    public static void showDialPrompt(final Context context, final String phone) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_window, null);
        DialogUtils.showPopupDialog(contentView, Gravity.CENTER);
        TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        SpannableString content = new SpannableString("确认拨打电话:" + phone);
        // The prefix before the number is 7 characters long, so the span from 7 to 7 +
        // phone.length() colours exactly the number; an 11-digit phone gives the range 7 to 18.
        content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 7, 7 + phone.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvContent.setText(content);

        Button negativeButton = (Button) contentView.findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(context);
            }
        });
        Button positiveButton = (Button) contentView.findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);
            }
        });
    }

    /**
     * Null or blank text is skipped with no toast, since isEmpty trims before testing.
     */
    public static void copyText(Context context, String text) {
        if (!MoneyUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
            ToastUtil.showToast("文本已复制");
        }
    }

    public static void logout(Context context) {
        TrackingUtils.clearUserAccount();
        PushMessageUtil.unbindPushAccount();
        PushMessageUtil.removePushAlias();
        UserSession.clearSession(context);
        // The ticket status is read here, before clearStarTicketInfo wipes it on the next line, so
        // this request still carries the status of the account being logged out.
        ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
        StarTicketInfoUtil.clearStarTicketInfo(context);
        TokenManager.clearSession(context);
        GestureLockStore.setGestureLock(context, "");
        Intent intent = new Intent(context, ChangeAccontActivity.class);
        // NEW_TASK with CLEAR_TASK ends every activity in the task, so Back cannot return to
        // screens of the old account.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Downloads the page's pictures and hands them to the system share, as callOSShare asks.
     */
    public static void openStringList(List<String> imageUrls, Context context) {
        ShareUtil.downloadSharePictures(imageUrls, context);
    }

    /**
     * Shares the page at once, unless the store has no web shop yet and the user was not told so.
     */
    public static void share(MainActivity activity, String title, String desc, String url, String imageUrl) {
        // The prompt shows only when the store info is null or not a web store and
        // UserSession.isShowOpenStore is false; any other case shares directly.
        if ((UserSession.getStoreInfo(activity) == null || !UserSession.getStoreInfo(activity).isStoreIsWebStore())
                && !UserSession.isShowOpenStore(activity)) {
            activity.showOpenStoreDialog();
        } else {
            // The url is decoded before it goes to the share dialog, and the launcher icon is
            // passed along as the share picture.
            ShareUtils.showCtripShareDialog(activity, "分享", title, desc, URLDecoder.decode(url), imageUrl,
                    BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
        }
    }
}
