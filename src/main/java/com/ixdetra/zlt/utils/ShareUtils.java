/*
 * Builds bottom-sheet share dialogs and sends their content to WeChat friends, WeChat Moments, QQ,
 * QZone, Sina Weibo, SMS, email or the clipboard, mostly through ShareSDK. Each show...Dialog
 * method inflates a layout and stores it in a static view. It resets or sets the static tracking
 * fields, then wires one click listener per channel row, and each listener calls a share method
 * and dismisses the dialog. Every share method records its channel in a static field before
 * handing parameters to a ShareSDK platform with the shared shareListener. On completion,
 * shareListener forwards to any user listener and uploads a tracking record when source, channel
 * and id are all set. The two QR dialogs also generate a QR code for the url and keep it in a
 * static bitmap.
 */
package com.ixdetra.zlt.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.enums.SalesChannel;
import com.ixdetra.zlt.enums.ShareChannel;
import com.ixdetra.zlt.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * All state is static, so only one share flow is tracked at a time. Each dialog method overwrites
 * dialogView, shareContext and the tracking fields, and each share method overwrites shareChannel.
 * Dismiss listeners read dialogView when clicked, not when created, so they close whichever view
 * was inflated last. userListener is non-null only after showFillinTouristShareDialog. shareSource
 * and shareId are set only by showProductShareDialog and showProductLinkDialog, and keep those
 * values until another dialog method clears them.
 */
public class ShareUtils {

    /**
     * Holds the context of the most recently opened dialog. The WeChat rows of several dialogs and
     * the QR download in showRecvMoneyShareDialog read this field when they run rather than their
     * own captured argument.
     */
    public static Context shareContext;
    /**
     * 公用视图
     */
    private static View dialogView;

    /**
     * 用户自定义的分享结果监听
     */
    public static PlatformActionListener userListener = null;
    /**
     * 分享渠道
     */
    public static ShareChannel shareChannel = null;
    /**
     * 分享来源
     */
    public static SalesChannel shareSource = null;
    /**
     * 分享的关键 id,用于上传
     */
    public static String shareId = null;

    /**
     * 缓存生成的二维码
     */
    private static Bitmap qrBitmap = null;

    /**
     * 提示用户去QQ粘贴的对话框
     *
     * @param activity
     * @param message
     */
    public static void showQqPasteDialog(final Activity activity, String message) {
        // Shows a message dialog whose single button opens QQ. The caller puts the text on the
        // clipboard first, as the QQ row of showTextShareDialog does before calling here.
        DialogUtils.showMessageDialog(activity, "复制成功", message,
                "去QQ粘贴", new DialogUtils.LeftClickListener() {
                    @Override
                    public void onClick3(View v) {
                        // An exception thrown while querying or starting QQ becomes a toast. If no
                        // installed launcher entry matches, launchAppByPackage starts nothing and
                        // no toast appears.
                        try {
                            launchAppByPackage(activity, "com.tencent.mobileqq");
                        } catch (Exception e) {
                            ToastUtil.showToast("打开程序失败");
                        }
                        // Runs whether or not the launch succeeded, so the prompt always closes
                        // after the button is pressed.
                        DialogUtils.dismissDialog(activity);
                    }
                });
    }

    /**
     * 纯文字分享对话框
     */
    public static void showTextShareDialog(final Activity activity,
                                           String headerTitle,
                                           String tipText,
                                           final String shareText) {
        // This is the text-only variant: every row passes the plain string, with no title, url or
        // image.
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_text_share_friend, null);
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        TextView tvTipText = (TextView) dialogView.findViewById(R.id.tv_dialog_tip);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);

        // headerTitle and tipText change their views only when StringUtils.isEmpty returns false
        // for them; otherwise the layout's own visibility and text stay in place.
        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        if (!com.ab.util.StringUtils.isEmpty(tipText)) {
            tvTipText.setVisibility(View.VISIBLE);
            tvTipText.setText(tipText);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });

        // With all four tracking fields cleared, shareListener.onComplete uploads no tracking
        // record for shares started here and notifies no user listener.
        shareId = null;
        shareSource = null;
        shareChannel = null;
        userListener = null;
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareTextToWeChat sets the channel to WeChat and sends a text-type share. The
                // dialog is dismissed as soon as that call returns, independent of when ShareSDK
                // reports a result.
                shareTextToWeChat(shareText);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The QQ row bypasses ShareSDK. It dismisses first, copies shareText with the
                // label "label" and opens the paste prompt, so shareChannel is left unchanged and
                // shareListener is not called.
                DialogUtils.dismissDialog(dialogView);
                try {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("label", shareText));
                    showQqPasteDialog(activity, shareText);
                } catch (Exception e) {
                    // Reached when getting the clipboard service or setting the clip throws; the
                    // paste prompt is then skipped.
                    ToastUtil.showToast("复制账户信息失败");
                }
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends shareText alone through the ShortMessage platform with channel
                // ShortMessage.
                shareSmsText(shareText);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text and reports a synchronous completion through shareListener with
                // channel Copy. No upload follows, because the source and id were cleared above.
                copyTextToClipboard(activity, shareText);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 可填写展示价格的分享对话框，价格附加到分享链接
     *
     * @param activity
     * @param headerTitle
     * @param shareTitle
     * @param shareText
     * @param url
     * @param imageUrl
     * @param rawBitmap
     */
    public static void showCtripShareDialog(final Activity activity,
                                            String headerTitle,
                                            final String shareTitle,
                                            final String shareText,
                                            final String url,
                                            final String imageUrl,
                                            final Bitmap rawBitmap) {
        // Works like showShareDialog but adds an editable price field; each row appends the price
        // to the url before sharing. The header has no tip text.
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_ctrip_share, null);
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        // The field is read inside each click listener, so the value typed just before the user
        // picks a channel is the one used.
        final EditText et_share_price = (EditText) dialogView.findViewById(R.id.et_share_price);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);

        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });
        // Clears tracking, so neither the price-tagged shares nor the copy action produce an
        // upload.
        shareId = null;
        shareSource = null;
        shareChannel = null;
        userListener = null;
        LinearLayout wecha_circle = (LinearLayout) dialogView.findViewById(R.id.wecha_circle);
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout qq_zone = (LinearLayout) dialogView.findViewById(R.id.qq_zone);
        LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);

        wecha_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click rebuilds from the captured original url, so repeated clicks never
                // stack parameters. The emptiness test trims the input, but the untrimmed text is
                // appended. For a url ending in "?id=5" and input "199", newUrl ends in
                // "?id=5&displayPrice=199". Input " 199 " keeps its spaces, and blank input leaves
                // the url unchanged. The '&' joins the parameter to an existing query string.
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // Passes the static shareContext rather than the activity argument; they are the
                // same object unless another dialog has opened since.
                shareToWeChatMomentsWithImage(shareContext, shareTitle, shareText, newUrl, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                shareToWeChatFriendsWithImage(shareContext, shareTitle, shareText, newUrl, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // QQ gets the same price-tagged url for both its title link and its page link.
                shareToQq(shareTitle, shareText, newUrl, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // QZone uses the price-tagged url as its title link only.
                shareToQZone(shareTitle, shareText, newUrl, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // Weibo embeds the price-tagged url in the post text, where it counts toward the
                // 135-character limit.
                shareToWeibo(shareTitle, shareText, newUrl, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // The SMS body is shareText followed directly by the price-tagged url.
                shareSmsWithUrl(shareTitle, shareText, newUrl);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // The email body is shareText followed directly by the price-tagged url;
                // shareTitle becomes the email title.
                shareByEmail(shareTitle, shareText, newUrl);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newUrl = url;
                if (et_share_price.getText().toString().trim().length() > 0) {
                    newUrl += "&displayPrice=" + et_share_price.getText();//分享的最新价格
                }
                // Only the price-tagged url is placed on the clipboard.
                copyShareUrlToClipboard(activity, shareTitle, shareText, newUrl);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 通用分享功能
     *
     * @param activity
     * @param headerTitle
     * @param tipText
     * @param shareTitle
     * @param shareText
     * @param url
     */
    public static void showShareDialog(final Activity activity,
                                       String headerTitle,
                                       String tipText,
                                       final String shareTitle,
                                       final String shareText,
                                       final String url,
                                       final String imageUrl,
                                       final Bitmap rawBitmap) {
        // Offers all eight channels with the arguments unchanged; tracking and the user listener
        // are cleared below.
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        TextView tvTipText = (TextView) dialogView.findViewById(R.id.tv_dialog_tip);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);

        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        if (!com.ab.util.StringUtils.isEmpty(tipText)) {
            tvTipText.setVisibility(View.VISIBLE);
            tvTipText.setText(tipText);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });

        shareId = null;
        shareSource = null;
        shareChannel = null;
        userListener = null;
        LinearLayout wecha_circle = (LinearLayout) dialogView.findViewById(R.id.wecha_circle);
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout qq_zone = (LinearLayout) dialogView.findViewById(R.id.qq_zone);
        LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);
        wecha_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When imageUrl is non-empty, the Moments and friends rows first download an 80 by
                // 80 thumbnail. The actual share therefore starts asynchronously, after this
                // listener has already dismissed the dialog.
                shareToWeChatMomentsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares to a WeChat friend; an empty url turns the share into plain text, as
                // decided in shareToWeChatFriends.
                shareToWeChatFriendsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ receives imageUrl as a link when it is non-empty, and rawBitmap otherwise.
                shareToQq(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QZone follows the same image preference as QQ.
                shareToQZone(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo may shorten shareText to fit the combined text into 135 characters.
                shareToWeibo(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS body concatenates shareText and url with nothing between them.
                shareSmsWithUrl(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email body concatenates shareText and url; the title becomes the email
                // title.
                shareByEmail(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the url is copied. This triggers a synchronous completion, but no upload,
                // because source and id are null.
                copyShareUrlToClipboard(activity, shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 填写游客信息发送的，分享；最后一个参数，区分填写游客信息成功后处理
     */
    public static void showFillinTouristShareDialog(final Activity activity,
                                                    String headerTitle,
                                                    String tipText,
                                                    final String shareTitle,
                                                    final String shareText,
                                                    final String url,
                                                    final String imageUrl,
                                                    final Bitmap rawBitmap,
                                                    PlatformActionListener listener) {
        // Offers the rows of showShareDialog minus Moments, QZone and Weibo. It also keeps a
        // caller listener that receives every ShareSDK result from this flow.
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_share_fillin_tourist, null);
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        TextView tvTipText = (TextView) dialogView.findViewById(R.id.tv_dialog_tip);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);

        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        if (!com.ab.util.StringUtils.isEmpty(tipText)) {
            tvTipText.setVisibility(View.VISIBLE);
            tvTipText.setText(tipText);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });

        shareId = null;
        shareSource = null;
        shareChannel = null;
        // Only this dialog stores a caller listener. shareListener forwards cancel, complete and
        // error to it, including the synthetic completion from copyShareUrlToClipboard, which
        // passes action 0 and a null result map.
        userListener = listener;
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);

        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses shareContext, which this method set from the activity just above.
                shareToWeChatFriendsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSmsWithUrl(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyShareUrlToClipboard(activity, shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 店铺分享功能，可查看并保存店铺二维码
     *
     * @param context
     * @param activity
     * @param id
     * @param headerTitle
     * @param shareTitle
     * @param shareText
     * @param url
     */
    public static void showProductShareDialog(final Context context, final Activity activity, final String id,
                                              String headerTitle,
                                              final String shareTitle,
                                              final String shareText,
                                              final String url,
                                              final String imageUrl,
                                              final Bitmap rawBitmap) {
        // Shows the store-share dialog. It generates a QR code for url in the background and lets
        // the user enlarge it and save an image of it. The channel rows behave as in
        // showShareDialog.
        shareContext = context;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_product_share, null);
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);
        final ImageView iv_qr_code = (ImageView) dialogView.findViewById(R.id.iv_qr_code);
        TextView id_share_tips = (TextView) dialogView.findViewById(R.id.id_share_tips);
        id_share_tips.setText("你也可以保存店铺二维码，然后再分享。");

        // Setting source WebStore and shareId makes shareListener.onComplete upload a record for
        // any channel that reports completion, including the copy row. The id must be non-empty
        // for this to happen.
        shareSource = SalesChannel.WebStore;
        shareChannel = null;
        userListener = null;
        shareId = id;

        // The QR code is built only after the image download settles, so the small view stays as
        // the layout defines it until one of the callbacks runs.
        ImageLoader.downloadBitmapDefaultSize(context, imageUrl, new ImageLoader.ImageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // On success the downloaded bitmap is passed to createQRCode. The size is 120dp on
                // each side, converted by dipToPx and cast to int, which drops any fraction.
                qrBitmap = QRCodeUtil.createQRCode(url,
                        (int) com.ab.util.DialogManager.dipToPx(context, 120.0F),
                        (int) com.ab.util.DialogManager.dipToPx(context, 120.0F), bitmap);
                // If createQRCode returns null, the view keeps its layout image. qrBitmap is then
                // null, and the enlarge click below does nothing.
                if (qrBitmap != null) {
                    iv_qr_code.setImageBitmap(qrBitmap);
                }
            }

            @Override
            public void onFailure(String msg) {
                // On download failure the same code is generated with null in place of the
                // downloaded bitmap.
                qrBitmap = QRCodeUtil.createQRCode(url,
                        (int) com.ab.util.DialogManager.dipToPx(context, 120.0F),
                        (int) com.ab.util.DialogManager.dipToPx(context, 120.0F), null);
                if (qrBitmap != null) {
                    iv_qr_code.setImageBitmap(qrBitmap);
                }
            }
        });
        iv_qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qrBitmap is static and shared with showRecvMoneyShareDialog. Until this dialog's
                // download settles, it holds the last code generated by either dialog, or null.
                if (qrBitmap != null) {
                    // Opens a centered dialog that shows the enlarged code together with the store
                    // name, the owner's name and the head image.
                    final View dialogQrcodeView = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
                    DialogUtils.showCenterDialog(dialogQrcodeView);
                    ImageView iv_user_icon = (ImageView) dialogQrcodeView.findViewById(R.id.id_user_head);
                    final ImageView iv_big_qr_code = (ImageView) dialogQrcodeView.findViewById(R.id.id_shop_big_rq);
                    TextView tv_baby_name = (TextView) dialogQrcodeView.findViewById(R.id.id_shop_name);
                    TextView tv_master_name = (TextView) dialogQrcodeView.findViewById(R.id.id_shop_keeper);
                    final TextView tv_tips = (TextView) dialogQrcodeView.findViewById(R.id.tv_tips);
                    final LinearLayout linearlayout_master = (LinearLayout) dialogQrcodeView.findViewById(R.id.linearlayout_master);

                    // shareTitle is shown as the store name.
                    tv_baby_name.setText("店铺名：" + shareTitle);
                    // The owner row reads the current user's real name from UserSession each time
                    // the enlarged view opens.
                    tv_master_name.setText("店 主 名：" + UserSession.getUserInfo(context).getUserRealName());

                    iv_big_qr_code.setImageBitmap(qrBitmap);
                    // A long press on the enlarged code offers a two-item list: save or cancel.
                    iv_big_qr_code.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ArrayList<String> items = new ArrayList<String>();
                            items.add("保存图片");
                            items.add("取消");
                            DialogUtils.showListDialog(activity, "保存图片", items, new DialogUtils.ItemSelectListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Positions follow the order in items, so 0 is save and 1 is
                                    // cancel; any other position does nothing.
                                    switch (position) {
                                        case 0:
                                            // tv_tips is hidden before linearlayout_master is
                                            // passed to BitmapUtils.fromView and is shown again
                                            // after saving, so the tip stays invisible only for
                                            // the capture.
                                            tv_tips.setVisibility(View.INVISIBLE);
                                            Bitmap bitmap = com.ab.util.BitmapUtils.fromView(linearlayout_master);
                                            AppContext.saveQrCodeImage(context, bitmap);
                                            ToastUtil.showToast("保存成功");
                                            // Dismisses through the context overload, which
                                            // differs from the view-based dismissals used for the
                                            // bottom sheet.
                                            DialogUtils.dismissDialog(context);
                                            tv_tips.setVisibility(View.VISIBLE);
                                            break;
                                        case 1:
                                            DialogUtils.dismissDialog(context);
                                            break;
                                    }
                                }
                            });
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });
                    // The head image is loaded from imageUrl, the same url whose download fed the
                    // QR code.
                    ImageLoader.loadUrl(context, imageUrl, iv_user_icon);
                }
            }
        });
        // The title is set after the QR wiring; empty headerTitle leaves the layout default.
        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });
        LinearLayout wecha_circle = (LinearLayout) dialogView.findViewById(R.id.wecha_circle);
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout qq_zone = (LinearLayout) dialogView.findViewById(R.id.qq_zone);
        LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);
        wecha_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These rows pass context rather than shareContext; both hold the same object here
                // because shareContext was assigned from context.
                shareToWeChatMomentsWithImage(context, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChatFriendsWithImage(context, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQZone(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSmsWithUrl(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyShareUrlToClipboard(context, shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 收款分享功能，带二维码
     *
     * @param activity
     * @param headerTitle
     * @param shareTitle
     * @param shareText
     * @param url
     * @param imageUrl
     * @param rawBitmap
     */
    public static void showRecvMoneyShareDialog(final Activity activity, String headerTitle,
                                                final String shareTitle,
                                                final String shareText,
                                                final String url,
                                                final String imageUrl,
                                                final Bitmap rawBitmap) {
        // Shows the collection dialog. It starts the QR download before the popup is shown, and
        // the download callbacks write into iv_qr_code whenever they run.
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_recv_money_share, null);
        final ImageView iv_qr_code = (ImageView) dialogView.findViewById(R.id.QR_code);
        String filedir = com.ab.util.StorageUtils.getCacheDir(shareContext);
        final String qrcodePath = filedir + "qrcode.jpg";

        // The download and both callbacks read the static shareContext. If another dialog opens
        // before the download settles, the pixel size is computed with that dialog's context.
        ImageLoader.downloadBitmapDefaultSize(shareContext, imageUrl, new ImageLoader.ImageCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Builds a 120dp square QR code for url, passing the downloaded bitmap, or null on
                // failure, to createQRCode, and stores it in the shared qrBitmap.
                qrBitmap = QRCodeUtil.createQRCode(url,
                        (int) com.ab.util.DialogManager.dipToPx(shareContext, 120.0F),
                        (int) com.ab.util.DialogManager.dipToPx(shareContext, 120.0F), bitmap);
                // A null result leaves the view as the layout defines it.
                if (qrBitmap != null) {
                    iv_qr_code.setImageBitmap(qrBitmap);
                }
            }

            @Override
            public void onFailure(String msg) {
                qrBitmap = QRCodeUtil.createQRCode(url,
                        (int) com.ab.util.DialogManager.dipToPx(shareContext, 120.0F),
                        (int) com.ab.util.DialogManager.dipToPx(shareContext, 120.0F), null);
                if (qrBitmap != null) {
                    iv_qr_code.setImageBitmap(qrBitmap);
                }
            }
        });

        // Tracking is cleared, so completions from this dialog upload nothing.
        shareId = null;
        shareSource = null;
        shareChannel = null;
        userListener = null;
        // The popup is shown only after the download has started and tracking has been reset.
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);
        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });

        LinearLayout wecha_circle = (LinearLayout) dialogView.findViewById(R.id.wecha_circle);
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout qq_zone = (LinearLayout) dialogView.findViewById(R.id.qq_zone);
        LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);
        wecha_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moments thumbnail handling is the same as in showShareDialog.
                shareToWeChatMomentsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChatFriendsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQZone(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSmsWithUrl(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only the url and uses the activity for the clipboard service.
                copyShareUrlToClipboard(activity, shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * Reuses the store layout but neither fills its QR view nor sets a click on it. It tags the
     * flow as a product share with the given id.
     */
    public static void showProductLinkDialog(final Activity activity, final String id,
                                             String headerTitle,
                                             final String shareTitle,
                                             final String shareText,
                                             final String url,
                                             final String imageUrl,
                                             final Bitmap rawBitmap) {
        shareContext = activity;
        dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_product_share, null);
        // Source Product with shareId means any completion from this dialog uploads (Product,
        // channel, id) when the id is non-empty. For example, with id "42", a WeChat share that
        // completes sends Product, WeChat and "42".
        shareSource = SalesChannel.Product;
        shareChannel = null;
        userListener = null;
        shareId = id;
        // The popup is shown after the tracking fields are set, so no click can reach a share
        // method before they are in place.
        DialogUtils.showPopupDialog(dialogView, Gravity.BOTTOM);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.id_share_title);
        ImageView iv_cancel_dialog = (ImageView) dialogView.findViewById(R.id.iv_cancel_dialog);
        if (!com.ab.util.StringUtils.isEmpty(headerTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(headerTitle);
        }
        iv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(dialogView);
            }
        });
        LinearLayout wecha_circle = (LinearLayout) dialogView.findViewById(R.id.wecha_circle);
        LinearLayout wechat = (LinearLayout) dialogView.findViewById(R.id.wechat);
        LinearLayout qq_friend = (LinearLayout) dialogView.findViewById(R.id.qq_friend);
        LinearLayout qq_zone = (LinearLayout) dialogView.findViewById(R.id.qq_zone);
        LinearLayout sina = (LinearLayout) dialogView.findViewById(R.id.sina);
        LinearLayout message = (LinearLayout) dialogView.findViewById(R.id.message);
        LinearLayout e_mail = (LinearLayout) dialogView.findViewById(R.id.e_mail);
        LinearLayout copy_src = (LinearLayout) dialogView.findViewById(R.id.copy_src);
        wecha_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses shareContext, set from the activity at the start of this method.
                shareToWeChatMomentsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChatFriendsWithImage(shareContext, shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQq(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        qq_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToQZone(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeibo(shareTitle, shareText, url, imageUrl, rawBitmap);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSmsWithUrl(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        e_mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareByEmail(shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
        copy_src.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyShareUrlToClipboard(activity, shareTitle, shareText, url);
                DialogUtils.dismissDialog(dialogView);
            }
        });
    }

    /**
     * 映射分享结果监听
     */
    private static PlatformActionListener shareListener = new PlatformActionListener() {
        // A cancel is logged and forwarded only; no tracking upload happens on cancel.
        @Override
        public void onCancel(cn.sharesdk.framework.Platform plat, int action) {
            com.ab.util.AbLogUtil.info(ShareUtils.class, "分享取消");
            if (userListener != null) {
                userListener.onCancel(plat, action);
            }
        }

        @Override
        public void onComplete(cn.sharesdk.framework.Platform plat, int action,
                               HashMap<String, Object> res) {
            // The user listener is called before the tracking upload, so it runs even when the
            // upload is skipped.
            com.ab.util.AbLogUtil.info(ShareUtils.class, "分享成功");
            if (userListener != null) {
                userListener.onComplete(plat, action, res);
            }

            // 分享成功就回传后台
            if (shareSource != null && shareChannel != null && !com.ab.util.StringUtils.isEmpty(shareId)) {
                // Uploads only when source, channel and a non-empty id are all present. After
                // showShareDialog the source is null, so nothing is sent.
                TrackingUtils.sendRequest(shareSource, shareChannel, shareId);
            }
        }

        @Override
        public void onError(cn.sharesdk.framework.Platform plat, int action,
                            Throwable t) {
            com.ab.util.AbLogUtil.info(ShareUtils.class, "分享失败");
            // The match uses simple class-name strings, so only exceptions with exactly these
            // names show the missing-WeChat toast. Every other error goes only to the user
            // listener.
            String eName = t.getClass().getSimpleName();
            //微信未安装的提示
            if ("WechatClientNotExistException".equals(eName) ||
                    "WechatTimelineNotSupportedException".equals(eName) ||
                    "WechatFavoriteNotSupportedException".equals(eName)) {

                ToastUtil.showToast("未检测到微信客户端");
            }
            // The error is forwarded after the toast, and only when a user listener was set.
            if (userListener != null) userListener.onError(plat, action, t);
        }
    };

    /**
     * 复制文字到系统剪切板
     *
     * @param context
     * @param shareText 要复制的文字
     */
    public static void copyTextToClipboard(Context context, String shareText) {
        // Sets the channel to Copy before copying, so the synthetic completion below is tracked as
        // a copy.
        shareChannel = ShareChannel.Copy;
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the fixed label "label" and the plain text.
        cmb.setPrimaryClip(ClipData.newPlainText("label", shareText));
        ToastUtil.showToast("已复制");
        if (shareListener != null) {
            // No ShareSDK share runs here. A platform object is fetched under the name "Clipboard"
            // and passed to onComplete with action 0 and a null map, so user listeners and
            // tracking treat the copy as a finished share.
            Platform platform = ShareSDK.getPlatform("Clipboard");
            shareListener.onComplete(platform, 0, null);
        }
    }


    /**
     * 复制Url到系统剪切板
     *
     * @param context
     * @param shareTitle 分享标题
     * @param shareText  分享内容
     * @param shareUrl   分享链接
     */
    public static void copyShareUrlToClipboard(Context context, String shareTitle, String shareText, String shareUrl) {
        // Behaves like copyTextToClipboard, except that only shareUrl goes onto the clipboard.
        shareChannel = ShareChannel.Copy;
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("label", shareUrl));
        ToastUtil.showToast("已复制");
        if (shareListener != null) {
            Platform platform = ShareSDK.getPlatform("Clipboard");
            shareListener.onComplete(platform, 0, null);
        }
    }

    /**
     * 分享到微信朋友圈，有图片地址时先下载缩略图，下载失败用应用图标
     *
     * @param context
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param imageUrl
     * @param rawBitmap
     */
    public static void shareToWeChatMomentsWithImage(final Context context, final String shareTitle, final String shareText, final String shareUrl, String imageUrl, final Bitmap rawBitmap) {
        // The channel is set before the possible download. It remains the channel in effect when
        // ShareSDK later reports, unless another share method runs in between.
        shareChannel = ShareChannel.WeChat;
        // With a non-empty imageUrl, the 80 by 80 download supplies the thumbnail and rawBitmap is
        // ignored. With an empty imageUrl, rawBitmap is used, and if it is null no image data is
        // set.
        if (!com.ab.util.StringUtils.isEmpty(imageUrl)) {
            ImageLoader.downloadBitmap(context, imageUrl, 80, 80, new ImageLoader.ImageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(String errorMsg) {
                    // If the download fails, the launcher icon decoded from resources is used, so
                    // a thumbnail is still sent.
                    Bitmap iconbmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                    shareToWeChatMoments(shareTitle, shareText, shareUrl, iconbmp);//默认设置
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    shareToWeChatMoments(shareTitle, shareText, shareUrl, bitmap);
                }
            });
        } else {
            // No download is needed, so the share starts synchronously within this call.
            shareToWeChatMoments(shareTitle, shareText, shareUrl, rawBitmap);
        }
    }

    /**
     * 分享文本到微信
     *
     * @param shareText
     */
    public static void shareTextToWeChat(String shareText) {
        // Sends only shareText, as a text-type share to WeChat friends.
        shareChannel = ShareChannel.WeChat;
        WechatHelper.ShareParams wxpat = new Wechat.ShareParams();
        wxpat.setText(shareText);
        wxpat.setShareType(Platform.SHARE_TEXT);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(shareListener);
        platform.share(wxpat);
    }

    /**
     * 通过短信分享内容和链接
     */
    public static void shareSmsWithUrl(String shareTitle, String shareText, String shareUrl) {
        // Tracked as ShortMessage. The body is shareText immediately followed by shareUrl, so "Hot
        // deal:" plus a url becomes one unbroken string.
        shareChannel = ShareChannel.ShortMessage;
        ShortMessage.ShareParams shortMessage = new ShortMessage.ShareParams();
        shortMessage.setText(shareText + shareUrl);
        Platform shareMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        shareMessage.setPlatformActionListener(shareListener); // 设置分享事件回调
        shareMessage.share(shortMessage);
    }

    /**
     * 分享到微信好友，有图片地址时先下载缩略图，下载失败用应用图标
     *
     * @param context
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param imageUrl
     * @param rawBitmap
     */
    public static void shareToWeChatFriendsWithImage(final Context context, final String shareTitle, final String shareText, final String shareUrl, String imageUrl, final Bitmap rawBitmap) {
        // Works like shareToWeChatMomentsWithImage but targets WeChat friends: a non-empty
        // imageUrl is downloaded at 80 by 80 with a launcher-icon fallback, and otherwise
        // rawBitmap is used.
        shareChannel = ShareChannel.WeChat;
        if (!com.ab.util.StringUtils.isEmpty(imageUrl)) {
            ImageLoader.downloadBitmap(context, imageUrl, 80, 80, new ImageLoader.ImageCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(String errorMsg) {
                    Bitmap iconbmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                    shareToWeChatFriends(shareTitle, shareText, shareUrl, iconbmp);
                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    shareToWeChatFriends(shareTitle, shareText, shareUrl, bitmap);
                }
            });
        } else {
            shareToWeChatFriends(shareTitle, shareText, shareUrl, rawBitmap);
        }
    }

    /**
     * 分享到微信好友
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param rawBitmap
     */
    private static void shareToWeChatFriends(String shareTitle, String shareText, String shareUrl, Bitmap rawBitmap) {
        // Builds WeChat friend parameters. The title, text and url are always set, and the image
        // only when a bitmap is given.
        WechatHelper.ShareParams wxpat = new Wechat.ShareParams();
        wxpat.setTitle(shareTitle);
        wxpat.setText(shareText);
        wxpat.setUrl(shareUrl);
        if (rawBitmap != null) {
            wxpat.setImageData(rawBitmap);
        }
        // A non-null, non-empty url selects a webpage share; null or "" selects a text share. Any
        // image set above is still attached.
        if (shareUrl != null && shareUrl.length() > 0) {
            wxpat.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            wxpat.setShareType(Platform.SHARE_TEXT);
        }

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(shareListener);
        platform.share(wxpat);
    }

    /**
     * 分享到QQ好友，有图片地址时用图片地址，否则用图片数据
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param imageUrl
     * @param rawBitmap
     */
    public static void shareToQq(final String shareTitle, final String shareText, final String shareUrl, final String imageUrl, final Bitmap rawBitmap) {
        // Tracked as QQ. The url serves as both the title link and the page link.
        shareChannel = ShareChannel.QQ;
        QQ.ShareParams qq = new cn.sharesdk.tencent.qq.QQ.ShareParams();
        qq.setTitle(shareTitle);
        qq.setText(shareText);
        qq.setTitleUrl(shareUrl);
        qq.setUrl(shareUrl);
        // A non-empty imageUrl is passed as a link. Otherwise rawBitmap is passed as given, even
        // when null.
        if (!com.ab.util.StringUtils.isEmpty(imageUrl)) {
            qq.setImageUrl(imageUrl);
        } else {
            qq.setImageData(rawBitmap);
        }
        // The type is always webpage, regardless of whether shareUrl is empty.
        qq.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(shareListener);
        platform.share(qq);
    }

    /**
     * 启动包名包含指定字符串的应用
     */
    private static void launchAppByPackage(Activity activity, String packageName) {
        // Queries every activity that declares MAIN with the LAUNCHER category, which is the set
        // of app entries a home screen lists.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // 设置一个category
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        // Sorting by display label fixes the order in which matching entries are started.
        Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pm));

        for (ResolveInfo info : infos) {
            String packageName1 = info.activityInfo.packageName;
            String className = info.activityInfo.name;// 该应用的包名和主Activity
            // This is a substring match, so every launcher activity whose package contains the
            // given string is started, with one startActivity per match. With no match, nothing
            // happens and nothing is thrown.
            if (packageName1.contains(packageName)) {
                // 设置ComponentName参数1:packagename参数2:MainActivity路径
                ComponentName cn = new ComponentName(packageName1, className);
                Intent intent1 = new Intent();
                intent1.setComponent(cn);
                // NEW_TASK lets the other app start as its own task.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent1);
            }
        }

    }

    /**
     * 分享到新浪微博，文字超过135字时截短分享内容
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param imageUrl
     * @param rawBitmap
     */
    public static void shareToWeibo(final String shareTitle, final String shareText, final String shareUrl, String imageUrl, Bitmap rawBitmap) {
        // Tracked as Weibo. The post is built as 【title】 + text + a space + url, with a limit of
        // 135 characters.
        shareChannel = ShareChannel.Weibo;
        SinaWeibo.ShareParams wbpat = new SinaWeibo.ShareParams();
        String strText = "【" + shareTitle + "】" + shareText + " " + shareUrl;
        final int result = 140 - 5;
        // Only shareText is cut, by exactly the number of excess characters. For a 4-character
        // title, 120-character text and 30-character url, the length is 157, the excess is 22, and
        // the text is cut to 98, giving 135.
        if (strText.length() > result) {
            int absLen = strText.length() - result;// 超出的字数
            // The cut index is clamped at 0. With an 80-character title, 10-character text and
            // 60-character url, the excess is 18, so all of the text is dropped and the result is
            // 143, still above 135.
            int index = (shareText.length() - absLen) < 0 ? 0 : (shareText.length() - absLen);
            strText = "【" + shareTitle + "】" + shareText.substring(0, index) + " " + shareUrl;
        }
        wbpat.setText(strText);
        // imageUrl is passed as given, even when empty.
        wbpat.setImageUrl(imageUrl);
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        platform.share(wbpat);
    }

    /**
     * 通过短信分享文字
     *
     * @param shareText
     */
    public static void shareSmsText(String shareText) {
        // Tracked as ShortMessage; the body is shareText alone.
        shareChannel = ShareChannel.ShortMessage;
        ShortMessage.ShareParams shortMessage = new ShortMessage.ShareParams();
        shortMessage.setText(shareText);
        Platform shareMessage = ShareSDK.getPlatform(ShortMessage.NAME);
        shareMessage.setPlatformActionListener(shareListener); // 设置分享事件回调
        shareMessage.share(shortMessage);
    }

    /**
     * 通过email分享消息
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     */
    public static void shareByEmail(String shareTitle, String shareText, String shareUrl) {
        // Tracked as Email. The title becomes the email title, and the body is shareText directly
        // followed by shareUrl.
        shareChannel = ShareChannel.Email;
        Email.ShareParams email = new Email.ShareParams();
        email.setTitle(shareTitle);
        email.setText(shareText + shareUrl);
        Platform shareMessage = ShareSDK.getPlatform(Email.NAME);
        shareMessage.setPlatformActionListener(shareListener); // 设置分享事件回调
        shareMessage.share(email);
    }

    /**
     * 分享到QQ空间
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param imageUrl
     * @param rawBitmap
     */
    public static void shareToQZone(String shareTitle, String shareText, String shareUrl, String imageUrl, Bitmap rawBitmap) {
        // Tracked as QQ, like shareToQq, so tracking records do not separate QZone from QQ
        // friends. Only the title link is set, and no share type is set.
        shareChannel = ShareChannel.QQ;
        QZone.ShareParams qzone = new QZone.ShareParams();
        qzone.setTitle(shareTitle);
        qzone.setTitleUrl(shareUrl);
        qzone.setText(shareText);
        // A non-empty imageUrl is passed as a link; otherwise rawBitmap is passed as given.
        if (!com.ab.util.StringUtils.isEmpty(imageUrl)) {
            qzone.setImageUrl(imageUrl);
        } else {
            qzone.setImageData(rawBitmap);
        }
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(shareListener);
        platform.share(qzone);
    }

    /**
     * 分享到微信朋友圈，有链接时按网页分享，否则按文字分享
     *
     * @param shareTitle
     * @param shareText
     * @param shareUrl
     * @param rawBitmap
     */
    private static void shareToWeChatMoments(String shareTitle, String shareText, String shareUrl, Bitmap rawBitmap) {
        // Uses the same field rules as shareToWeChatFriends, but the parameters and platform are
        // those of WeChat Moments.
        WechatHelper.ShareParams wxpat = new WechatMoments.ShareParams();
        wxpat.setTitle(shareTitle);
        wxpat.setText(shareText);
        wxpat.setUrl(shareUrl);
        if (rawBitmap != null) {
            wxpat.setImageData(rawBitmap);
        }
        // A non-empty url selects a webpage post; otherwise the post is text-only.
        if (shareUrl != null && shareUrl.length() > 0) {
            wxpat.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            wxpat.setShareType(Platform.SHARE_TEXT);
        }
        // Moments results return through shareListener, which reads shareChannel at that moment.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(shareListener); // 设置分享事件回调
        // 执行图文分享
        platform.share(wxpat);
    }
}
