/*
 * Shows web content in a ProgressWebView and ties it to native screens for sharing, store
 * publishing, payment, navigation and logout. onCreate reads the intent extras, then initTitleBar
 * creates and configures the WebView and its bridge, and onTitleSet sets up the title bar, ticket
 * cookies and the first page load; these three must run in that order. The integer pageType,
 * compared against AppConfig request codes, selects the title layout, what the right-hand action
 * does and which share dialog share() opens. The share fields are filled from the extras,
 * setShareInfo or publishShop and read by share(). A shared Handler clears WebView history after a
 * delay whenever a page replaces the navigation stack.
 */
package com.ixdetra.zlt.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ab.util.JsonUtils;
import com.ab.util.AbLogUtil;
import com.ab.util.StringUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.config.AppConfig;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.ScanLoginActivity;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.BaseBean;
import com.ixdetra.zlt.bean.CtripSiteBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.StoreHttpApi;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.model.OrderTouristShare;
import com.ixdetra.zlt.model.ShopInfo;
import com.ixdetra.zlt.ui.activity.Consignee.RebateOrderListActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.PushMessageUtil;
import com.ixdetra.zlt.utils.ShareUtils;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.jsbirdge.JSBridge;
import com.ixdetra.zlt.utils.jsbirdge.JSBridgeInteface;
import com.ixdetra.zlt.view.ProgressWebView;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	/**
	 * When true, titles reported by the WebView replace the title text, unless they start with
	 * data:, about: or http, which would show a raw address instead of a page title.
	 */
	private boolean titleWithWeb = true;
	private String title;

	/**
	 * Read from the "type" extra with a default of 0. onPageStarted can switch it to requestCode6
	 * while the activity is running, which changes how the title bar and share() behave from then
	 * on.
	 */
	private int pageType;
	/**
	 * onTitleSet moves a non-empty webUrl that is not a URL into html, so the same extra can carry
	 * either an address or markup.
	 */
	private String webUrl = "";
	private String html = "";
	private String shareUrl = "";
	/**
	 * actionType and pendingCode are stored by setPublishState. Under requestCode1,
	 * onRightActionClick reads them: 1 publishes pendingCode and 2 shares.
	 */
	private int actionType;
	private String pendingCode = "";

	// 移动分享使用
	private String shareTitle = "";
	/**
	 * The extras fill these in onCreate and may leave them null if absent. setShareInfo and
	 * publishShop overwrite them, and share() reads them.
	 */
	private String shareDesc = "";
	private String shareImage = "";

	private ProgressWebView webView;

	// 是否显示分享按钮
	private boolean showShareOption = false;

	/**
	 * Stored by startCashier and read when the cashier result arrives in onActivityResult, which
	 * builds the order URL and picks the JavaScript callback from them.
	 */
	private String ctripOrderCode;
	private JSONObject payCallback;

	private PopupWindow menuWindow;

	/**
	 * Kept in a field so the button inside the dialog can dismiss it before sharing.
	 */
	private com.ab.fragment.CustomDialogFragment orderShareCover = null;

	/**
	 * Comes from the "ShareInfo" extra. Under requestCode4, share() does nothing while this is
	 * null.
	 */
	private OrderTouristShare touristShare;

	/**
	 * Page callbacks handed to JSBridge.init in initTitleBar.
	 */
	private JSBridgeInteface jsBridgeListener = new JSBridgeInteface() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			AbLogUtil.log(WebViewActivity.this.getClass(), "onPageStarted url:" + url);
			// Any page whose host ends with the stored domain switches the screen into
			// requestCode6 mode, compared case-insensitively. For example, host "m.example.com"
			// against domain "example.com" matches, and the right text becomes the TDS1.0 switch.
			if (pageType != AppConfig.requestCode6) {
				String urlPath = MoneyUtils.getHost(url);
				String domain = StarTicketInfoUtil.getDomain(getContext());
				if (!StringUtils.isEmpty(urlPath) && !StringUtils.isEmpty(domain)) {
					if (urlPath.toLowerCase().endsWith(domain.toLowerCase())) {
						pageType = AppConfig.requestCode6;
						switchToTds1();
					}
				}
			}
			// requestCode5 and requestCode6 keep their fixed right text. Every other type hides it
			// on each navigation until setPublishState shows it again.
			if (pageType != AppConfig.requestCode5 && pageType != AppConfig.requestCode6) {
				showRightText(false, "");
			}
			getTitleLayout().setVisibility(View.VISIBLE);
			// Share data from the previous page must not be offered on the new one.
			showShareOption = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The close control is shown only while there is back history to skip past.
			if (view.canGoBack()) {
				setCloseVisible(true);
			} else {
				setCloseVisible(false);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = true;
			if (url.startsWith("tel:")) {
				openExternalUri(url);
			} else if (url.startsWith("weixin://")) {
				openExternalUri(url);
			} else if (url.startsWith("ctrip://")) {
				openExternalUri(url);
			} else {
				result = false;
			}
			return result;
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Above 90% progress the title is usually known, so the same filtered title update as
			// onReceivedTitle runs here. The close button is also refreshed here, because
			// onPageFinished is not the only place history changes.
			if (newProgress > 90) {
				String v = view.getTitle();
				if (titleWithWeb && v != null && !v.startsWith("data:") && !v.startsWith("about:")&& !v.startsWith("http")) {
					setTitleText(v);
				}
				if (view.canGoBack()) {
					setCloseVisible(true);
				} else {
					setCloseVisible(false);
				}
			}
		}
		@Override
		public void onReceivedTitle(WebView view, String v) {
			if (titleWithWeb && v != null && !v.startsWith("data:") && !v.startsWith("about:")&& !v.startsWith("http")) {
				setTitleText(v);
			}
		}
	};

	/**
	 * Downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app can handle
	 * it, the exception is only logged and nothing is shown to the user.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * These start helpers take any Context and add FLAG_ACTIVITY_NEW_TASK, which Android requires
	 * when the Context is not an Activity.
	 */
	private void startFundsActivity(Context context) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, MyFundsActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	private void startProductListByKeyword(Context context, String keyword) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ProductListActivity.class);
		mIntent.putExtra("SearchKey", keyword);
		// REORDER_TO_FRONT brings an existing list screen forward instead of stacking a second
		// copy.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	private void startProductGroupList(Context context, String GroupName, String combCode) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ProductListActivity.class);
		mIntent.putExtra("ProductGroupCombCode", combCode);
		mIntent.putExtra("ProductGroupName", GroupName);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	private void startProductDetail(Context context, String productCode) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, ProductDetailActivity.class);
		mIntent.putExtra("ProductCode", productCode);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	private void startWebView(Context context, String webUrl) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, WebViewActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("webUrl", webUrl);
		context.startActivity(mIntent);
	}

	private void startCustomerOrderDetail(Context context, String code) {
		Intent mIntent = new Intent(context, CustomerOrderDetailsActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("Code", code);
		context.startActivity(mIntent);
	}

	/**
	 * Wraps an HTML fragment in a page with a fixed device-width viewport and zoom disabled.
	 * Images are capped at the screen width.
	 */
	private String buildHtmlPage(String strData) {
		String html = "<html><head>" +
		"   <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>" +
		"   <style>" +
		"        *{font-size: 14px; color: #404040;}" +
		"        img{max-width: 100%; width:auto; height: auto;}" +
		"   </style>" +
		"</head><body>" + strData +
		"</body></html>";
		return html;
	}

	private void startOrderDetail(Context context, String orderCode) {
		Intent mIntent = new Intent();
		mIntent.setClass(context, OrderDetailActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.putExtra("OrderCode", orderCode);
		context.startActivity(mIntent);
	}

	/**
	 * Starts from this activity rather than a passed Context so that overridePendingTransition can
	 * apply the slide-up animation.
	 */
	private void startScanLogin(String scanCode) {
		Intent intent = new Intent(this, ScanLoginActivity.class);
		intent.putExtra("ScanCode", scanCode);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open_up_enter, R.anim.activity_open_hold_exit);
	}

	/**
	 * Replaces the right image with text and the close icon with a home icon. In requestCode6,
	 * onRightActionClick then finishes the activity and onCloseClick reloads the home URL.
	 */
	private void switchToTds1() {
		setTitleStyle(-2);
		rightImage.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("切换为TDS1.0");
		setCloseImage(R.drawable.icon_home_1);
	}

	private void showShareCover() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_transparent_cover, null);

		// The popup is non-focusable and covers the whole screen.
		final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_opacity)));
		// Showing is posted to the title layout so it happens after that view is attached and laid
		// out; showAsDropDown needs a laid-out anchor with a window.
		getTitleLayout().post(new Runnable() {
			@Override
			public void run() {
				popupWindow.showAsDropDown(getTitleLayout());
			}
		});

		Button button = (Button) contentView.findViewById(R.id.id_btn_share);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
				popupWindow.dismiss();
			}
		});
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.id_transparent_ll);
		// Tapping the dimmed area outside the share button only dismisses the cover.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void showRightMenu() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_ticket_hotel_menu, null);

		// The menu is 100dp wide. The x offset equals the screen width, which pushes the menu
		// against the right edge because the popup is kept inside the screen.
		int width = (int) DialogManager.dipToPx(context, 100.0F);
		menuWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		menuWindow.setBackgroundDrawable(dw);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		DisplayMetrics dm = com.ab.util.AppUtils.getDisplayMetrics(context);
		if (dm != null) {
			int x = dm.widthPixels;
			menuWindow.showAsDropDown(this.titleLayout, x, 0);
		}

		TextView shareView = (TextView) view.findViewById(R.id.tv_share);

		TextView rebateOrderView = (TextView) view.findViewById(R.id.tv_rebate_order);
		TextView refreshView = (TextView) view.findViewById(R.id.tv_refresh);

		shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuWindow != null) {
					menuWindow.dismiss();
				}
				share();
			}
		});

		rebateOrderView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (menuWindow != null) {
					menuWindow.dismiss();
				}
				Intent intent = new Intent(WebViewActivity.this, RebateOrderListActivity.class);
				// The current pageType is passed as "type" so the rebate list knows which product
				// line opened it.
				intent.putExtra("type", pageType);
				startActivity(intent);
			}
		});

		refreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
				if (menuWindow != null) {
					menuWindow.dismiss();
				}
			}
		});

		View verticalLineView = view.findViewById(R.id.line_menu);
		// The share row and its divider are shown only when showShareOption was set by
		// setShareInfo for the current page.
		if (showShareOption) {
			shareView.setVisibility(View.VISIBLE);
			verticalLineView.setVisibility(View.VISIBLE);
		} else {
			shareView.setVisibility(View.GONE);
			verticalLineView.setVisibility(View.GONE);
		}
	}

	private void showOrderShareCover() {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_order_share_transparent_cover, null);
		orderShareCover = DialogUtils.showCenterDialog(view);

		Button button = (Button)view.findViewById(R.id.id_btn_order_share);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderShareCover != null) {
					orderShareCover.dismissAllowingStateLoss();
				}
				share();
			}
		});
	}

	/**
	 * Returns false and shows the "open your store" dialog only if the user has no web store and
	 * the prompt has not been shown before. The flag is then saved, so every later call returns
	 * true even when there is still no store. Trace: first call with no store shows the dialog and
	 * returns false; the second call returns true.
	 */
	private boolean checkStoreOpened() {
		boolean opened;
		if ((UserSession.getStoreInfo(context) == null || !UserSession.getStoreInfo(context).isStoreIsWebStore())
				&& !UserSession.isShowOpenStore(context)) {
			DialogUtils.showMessageDialog(activity, "您还未开通店铺", "店铺功能将影响产品的分享功能，请及时开通！",
					"知道了", new DialogUtils.LeftClickListener() {
						@Override
						public void onClick3(View v) {
							DialogUtils.dismissDialog(activity);
						}
					}, "去开通", new DialogUtils.CenterClickListener() {
						@Override
						public void onClick2(View v) {
							DialogUtils.dismissDialog(activity);
							openShopPreview();
						}
					}, null, null);
			UserSession.setShowOpenStore(context, true);
			opened = false;
		} else {
			opened = true;
		}
		return opened;
	}

	private void openShopPreview() {
		startActivity(new Intent(context, ShopPreviewActivity.class));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@SuppressLint("SetJavaScriptEnabled")
	public void initTitleBar() {
		super.initTitleBar();
		webView = (ProgressWebView) findViewById(R.id.progress_webView);
		// The bridge is set up before the chrome client and the settings that follow.
		new JSBridge(this, webView).init(jsBridgeListener, null);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(downloadListener);
		webView.getSettings().setUseWideViewPort(true);
		webView.requestFocus(View.FOCUS_DOWN);
		webView.requestFocus(View.FOCUS_UP);
		webView.requestFocusFromTouch();
		WebSettings webSettings = webView.getSettings();
		// From API 16, which is when these two setters exist, pages loaded from file URLs are
		// barred from reading other files or origins.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			webView.applyModernSettings();
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		} else {
			webView.applyLegacySettings();
		}

		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		// Mixed-content mode exists from API 21 (SDK above 20). Compatibility mode lets some http
		// content load on https pages.
		if (android.os.Build.VERSION.SDK_INT > 20) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(true);
	}

	// show RightText
	public void setPublishState(int action, String code) {
		pendingCode = code;
		actionType = action;
		switch (action) {
		case 0:
			showRightText(false, "");
			break;
		case 1:
			showRightText(true, "发布");
			break;
		case 2:
			showRightText(true, "分享");
			break;
		}
	}

	// jumpType, value, GroupName, CombCode
	public void handleJumpType(int jumpType, String value, String GroupName, String CombCode) {
		if (jumpType == ContentJumpType.KEYWORD_TYPE.getCode()) {
			startProductListByKeyword(getContext(), value);
		} else if (jumpType == ContentJumpType.GROUP_TYPE.getCode()) {
			startProductGroupList(getContext(), GroupName, value);
		} else if (jumpType == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
			startProductDetail(getContext(), value);
		} else if (jumpType == ContentJumpType.WEB_TYPE.getCode()) {
			startWebView(getContext(), value);
		} else if (jumpType == ContentJumpType.NOTICE_TYPE.getCode()) {
			startWebView(getContext(), value);
		} else if (jumpType == ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()) {
			EventBus.getDefault().post(EventType.REFRESH_CUSTOMER_ORDER);
			startCustomerOrderDetail(getContext(), value);
		} else if (jumpType == ContentJumpType.ORDER_TYPE.getCode()) {
			EventBus.getDefault().post(EventType.REFRESH_ORDER);
			startOrderDetail(getContext(), value);
		} else if(jumpType == ContentJumpType.USER_INFO_TYPE.getCode()) {

		} else if(jumpType == ContentJumpType.MSG_TYPE.getCode()) {

		} else if(jumpType == ContentJumpType.FUNDS_TYPE.getCode()) {
			startFundsActivity(getContext());
		} else if(jumpType == ContentJumpType.SCAN_LOGIN_TYPE.getCode()) {
			startScanLogin(value);
		}
		finish();
	}

	/**
	 * Any failure, such as no app for the scheme, is logged and swallowed, so callers get no
	 * signal.
	 */
	public void openExternalUri(String uri) {
		try {
			Intent i = new Intent();
			i.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(uri);
			i.setData(content_url);
			startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setShareInfo(String title, String desc, String url, String imageUrl) {
		if (AppConfig.requestCode6 == pageType) {
			if (checkStoreOpened()) {
				shareTitle = title;
				shareDesc = desc;
				shareUrl = URLDecoder.decode(url);
				shareImage = imageUrl;
				share();
			}
		} else {
			shareTitle = title;
			shareDesc = desc;
			shareUrl = url;
			shareImage = imageUrl;
			showShareOption = true;
		}
	}

	/**
	 * Request code 32001 is what onActivityResult matches to deliver the payment result back to
	 * the page through payCallback.
	 */
	public void startCashier(String businessTypeCode, String businessCode, String orderCode, String supplierOrderCode,
							 String ctripOrderCode, double curPayPrice, double totalPrice, double paiedPrice, JSONObject callback) {
		this.ctripOrderCode = ctripOrderCode;
		this.payCallback = callback;
		Intent intent = new Intent(context, CashierDeskActivity.class);
		intent.putExtra("BusinessTypeCode", businessTypeCode);
		intent.putExtra("BusinessCode", businessCode);
		intent.putExtra("SupplierOrderCode", supplierOrderCode);
		intent.putExtra("CtripOrderCode", ctripOrderCode);
		intent.putExtra("CurPayPrice", curPayPrice);
		intent.putExtra("TotalPrice", totalPrice);
		intent.putExtra("PaiedPrice", paiedPrice);
		intent.putExtra("OrderCode", orderCode);
		startActivityForResult(intent, 32001);
	}

	/**
	 * When appendCard is true, message 0 is sent after 1000 ms; the handler then clears history so
	 * that back does not return to earlier pages.
	 */
	public void loadUrl(String url, boolean appendCard) {
		webView.loadUrl(url);
		if (appendCard) {
			handler.sendMessageDelayed(handler.obtainMessage(0), 1 * 1000);
		}
	}

	public void setToolbarVisible(boolean visible) {
		if (visible) {
			getTitleLayout().setVisibility(View.VISIBLE);
		} else {
			getTitleLayout().setVisibility(View.GONE);
		}
	}

	@Override
	public void setClickListeners() {
		super.setClickListeners();
	}

	/**
	 * An empty code only shows a toast. On a successful response the shop data fills the share
	 * fields and an undismissable dialog appears. Its home button loads the manage URL and clears
	 * history; its share button opens the share dialog.
	 */
	public void publishShop(String productCode) {
		if (TextUtils.isEmpty(productCode)) {
			ToastUtil.showToast("获取修改记录失败,请稍后再试");
		} else {
			StoreHttpApi.verifyEditCode(context, productCode, new HttpCallback() {
				@Override
				public void onSuccess(int code, String json) {
					try {
						BaseBean bean = JsonUtils.fromJson(json, BaseBean.class);
						if (bean.success) {
							final ShopInfo shopInfo = JsonUtils.fromJson(bean.data.toString(), ShopInfo.class);
							shareTitle = shopInfo.getDetailed_Name();
							shareDesc = shopInfo.getDetailed_ShareInfo();
							shareImage = shopInfo.getDetailed_HeadImg();
							View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_publish_succese, null);
							DialogUtils.showUncancelablePopup(contentView, Gravity.CENTER);
							Button shopPage = (Button) contentView.findViewById(R.id.btn_homepage);
							shopPage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String urlString = StringUtils.toLoadableUrl(shopInfo.getManageUrl());
									webView.loadUrl(urlString);
									handler.sendMessageDelayed(handler.obtainMessage(0), 1 * 1000);
								}
							});
							Button share = (Button) contentView.findViewById(R.id.btn_shop);
							share.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									share();
									DialogUtils.dismissDialog(context);
								}
							});
						} else {
							ToastUtil.showToast("发布店铺失败");
						}
					} catch (Exception e) {
						onFailure(code, "数据处理异常", null);
					}
				}

				@Override
				public void onFailure(int code, String failMsg) {
					ToastUtil.showToast(failMsg);
				}
			});
		}
	}

	/**
	 * Besides choosing the title setup by pageType, requestCode4 and requestCode5 open their share
	 * covers straight away. The other branch shows the title from the "title" extra.
	 */
	@Override
	public void onTitleSet() {
		super.onTitleSet();
		if (pageType == AppConfig.requestCode2) {
			setTitleText("旅游保险");
			setTitleStyle(-2);
			setRightImage(R.drawable.ic_right_menu);
		} else if (pageType == AppConfig.requestCode3) {
			setTitleText("机酒自由行");
			setTitleStyle(-2);
			setRightImage(R.drawable.ic_right_menu);
		} else if (pageType == AppConfig.requestCode4) {
			setTitleText("订单信息");
			setTitleStyle(-2);
			setRightImage(R.drawable.icon_share_white);
			showOrderShareCover();
		} else if (pageType == AppConfig.requestCode5) {
			setTitleText("确认付款");
			setTitleStyle(-2);
			showRightText(true, "分享");
			showShareCover();
		} else if (pageType == AppConfig.requestCode6) {
			setTitleText("TDS2.0");
			switchToTds1();
		} else {
			setTitleText(title);
			setTitleStyle(-2);
		}
		// The ticket cookies are set for the stored domain before the first load so that load
		// already carries them. A failure here is logged and loading goes ahead without cookies.
		try {
			String domain = StarTicketInfoUtil.getDomain(getContext());
			String starTicket = StarTicketInfoUtil.getStarTicket(getContext());
			String ouid = StarTicketInfoUtil.getOuid(getContext());
			String channelId = StarTicketInfoUtil.getChannelId(getContext());
			HashMap<String, String> cookieMap = new HashMap<String, String>();
			cookieMap.put("cticket", starTicket);
			cookieMap.put("bst_ouid", ouid);
			cookieMap.put("bst_channelid", channelId);
			webView.setCookies(domain, cookieMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!StringUtils.isEmpty(webUrl) && !StringUtils.isUrl(webUrl)) {
			html = webUrl;
		}
		AbLogUtil.log(this.getClass(), "load url: " + webUrl);
		if (StringUtils.isEmpty(html)) {
			boolean hasProtocal = false;
			try {
				Pattern p = Pattern.compile("((http|ftp|https|file)://).*", Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(webUrl);
				hasProtocal = m.matches();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!hasProtocal) {
				webUrl = "http://" + webUrl;
			}
			webView.loadUrl(webUrl);
		} else {
			try {
				setTitleText(title);
				String content = buildHtmlPage(html);
				// With a null base URL, relative links and images in the fragment have nothing to
				// resolve against. Errors here are ignored silently.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
			} catch (Exception e) {

			}
		}
	}

	public void showDialPrompt(final String phone) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips_window, null);
		DialogUtils.showPopupDialog(contentView, Gravity.CENTER);
		TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
		SpannableString content = new SpannableString("确认拨打电话:" + phone);
		// The span starts at 7, the length of the seven-character prefix "确认拨打电话:", and covers
		// exactly phone.length() characters, so only the number is colored.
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
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});
	}
	/**
	 * requestCode2 and requestCode3 open the menu, and requestCode4 and requestCode5 share.
	 * requestCode1 depends on the last setPublishState call, and requestCode6 closes the screen,
	 * because its right text is the TDS1.0 switch.
	 */
	@Override
	public void onRightActionClick() {
		super.onRightActionClick();
		if (pageType == AppConfig.requestCode2) {
			showRightMenu();
		} else if (pageType == AppConfig.requestCode3) {
			showRightMenu();
		} else if (pageType == AppConfig.requestCode4) {
			share();
		} else if (pageType == AppConfig.requestCode5){
			share();
		} else if (pageType == AppConfig.requestCode1){
			if (actionType == 1) {
				publishShop(pendingCode);
			} else if(actionType == 2){
				share();
			}
		} else if (pageType == AppConfig.requestCode6) {
			finish();
		}
	}

	public void copyToClipboard(String text) {
		if (!StringUtils.isEmpty(text)) {
			ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			myClipboard.setPrimaryClip(ClipData.newPlainText("label", text));
			ToastUtil.showToast("文本已复制");
		}
	}

	/**
	 * The title bar back control walks WebView history first and closes the screen only when there
	 * is none.
	 */
	@Override
	public void onBackClick() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * Tears down the WebView: it blanks the page, clears form data and history, then destroys it.
	 * onPause calls this only when the activity is finishing, because the WebView cannot be used
	 * after destroy.
	 */
	@SuppressLint("NewApi")
	public void checkGestureLock() {
		if (webView != null) {
			try {
				webView.releaseResources();
				webView.clearFormData();
				webView.loadUrl("about:blank");
				webView.clearHistory();
				webView.removeAllViews();
				webView.freeMemory();
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each page type gets its own share dialog, all using the launcher icon as the fallback image.
	 * requestCode1 also needs the web store code from the stored store info. requestCode4 shares
	 * touristShare rather than the share fields and finishes the activity once a share completes.
	 */
	public void share() {
		if (pageType == AppConfig.requestCode6) {
			ShareUtils.showCtripShareDialog(this, "分享", shareTitle, shareDesc, shareUrl, shareImage,
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		} else if (pageType == AppConfig.requestCode5) {
			ShareUtils.showRecvMoneyShareDialog(this, "", shareTitle, shareDesc, shareUrl, shareImage,
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		} else if (pageType == AppConfig.requestCode1) {
			String storeCode = UserSession.getStoreInfo(context).getStoreWebStoreCode();
			ShareUtils.showProductShareDialog(context, this, storeCode, "分享店铺", shareTitle, shareDesc, shareUrl, shareImage,
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		} else if(pageType == AppConfig.requestCode2 || pageType == AppConfig.requestCode3) {
			ShareUtils.showShareDialog(this, "分享产品", "分享出去的产品产生的交易，你都会获得佣金。",
					shareTitle, shareDesc, shareUrl, shareImage,
					BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		} else if (pageType == AppConfig.requestCode4 && touristShare != null) {
			ShareUtils.showFillinTouristShareDialog(this, "分享页面", "建议指定一人填写所有游客资料。", touristShare.getShareTitle(), touristShare.getShareDesc(), touristShare.getShareUrl(), touristShare.getShareImg(), BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
					finish();
				}

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {}

				@Override
				public void onCancel(Platform platform, int action) {}
			});
		}
		
	}

	public void finishActivity() {
		finish();
	}

	public void goHome() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity instance and drops the
		// screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
		finish();
	}

	public void goMyOrders() {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// "initFragment" tells MainActivity which tab to open.
		intent.putExtra("initFragment", "MyOrder");
		context.startActivity(intent);
		finish();
	}

	/**
	 * The ticket status is read for the server report before the ticket info is cleared. The
	 * gesture lock is reset, and the new task with CLEAR_TASK removes every screen in the back
	 * stack, this one included.
	 */
	public void logout() {
		TrackingUtils.clearUserAccount();
		PushMessageUtil.unbindPushAccount();
		PushMessageUtil.removePushAlias();
		UserSession.clearSession(this);
		ApiRequests.fetchCodeDetailRecord(context, StarTicketInfoUtil.getTicketStatus(context), null);
		StarTicketInfoUtil.clearStarTicketInfo(context);
		TokenManager.clearSession(this);
		GestureLockStore.setGestureLock(context, "");
		Intent intent = new Intent(this, ChangeAccontActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Same history clear as after a load, but after 500 ms.
	 */
	public void scheduleClearHistory() {
		handler.sendMessageDelayed(handler.obtainMessage(0), 500L);
	}

	/**
	 * Every message, whatever its what value, clears history and dismisses any dialog. The delay
	 * lets the newly requested page become the current entry, which clearHistory keeps while
	 * dropping everything before it. The Handler is bound to the main thread's Looper because it
	 * is created with the activity.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			webView.clearHistory();
			DialogUtils.dismissDialog(context);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, including a cancelled cashier, reports payResult
		// "false". Both cases pass orderUrl as the stored order base URL followed by
		// ctripOrderCode to the page's saved callback.
		if (requestCode == 32001) {
			if (resultCode == RESULT_OK) {
				String orderUrl = StarTicketInfoUtil.getOrderUrl(context) + ctripOrderCode;
				JSONObject payResultJson = JSBridge.putKeyValue(null, "payResult", "true");
				JSONObject resultJson = JSBridge.putKeyValue(payResultJson, "orderUrl", orderUrl);
				JSBridge.callAPICallback(webView, payCallback, resultJson);
			} else {
				String orderUrl = StarTicketInfoUtil.getOrderUrl(context) + ctripOrderCode;
				JSONObject payResultJson = JSBridge.putKeyValue(null, "payResult", "false");
				JSONObject resultJson = JSBridge.putKeyValue(payResultJson, "orderUrl", orderUrl);
				JSBridge.callAPICallback(webView, payCallback, resultJson);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras must be read before initTitleBar and onTitleSet, because both depend on pageType
		// and the content fields.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.webview_activity);

		// 获取传值
		Intent mIntent = getIntent();
		titleWithWeb = mIntent.getBooleanExtra("titleWithWeb", true);
		title = mIntent.getStringExtra("title");
		pageType = mIntent.getIntExtra("type", 0);
		webUrl = mIntent.getStringExtra("webUrl");
		html = mIntent.getStringExtra("html");
		shareTitle = mIntent.getStringExtra("shareTitle");
		shareDesc = mIntent.getStringExtra("shareDesc");
		shareImage = mIntent.getStringExtra("shareHead");
		shareUrl = mIntent.getStringExtra("shareUrl");
		touristShare = (OrderTouristShare) mIntent.getSerializableExtra("ShareInfo");

		initTitleBar();
		setClickListeners();
		onTitleSet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back steps through page history before closing. The volume keys are turned into
		// "volumedownbutton" and "volumeupbutton" DOM events and consumed, so returning true stops
		// the system volume from changing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			webView.loadUrl("javascript:var volumeDownEvent = document.createEvent('Events'); volumeDownEvent.initEvent('volumedownbutton', true, true); document.dispatchEvent(volumeDownEvent);");
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			webView.loadUrl("javascript:var volumeUpEvent = document.createEvent('Events'); volumeUpEvent.initEvent('volumeupbutton', true, true); document.dispatchEvent(volumeUpEvent);");
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events also reach the WebView before the normal activity handling.
		webView.onKeyUp(keyCode, event);
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				webView.onPause();
				// pauseTimers stops JavaScript timers for every WebView in the process, and
				// onResume starts them again.
				webView.pauseTimers();
			}
			// Teardown happens here instead of in onDestroy so the WebView is released as soon as
			// the activity starts finishing.
			if (isFinishing()) {
				checkGestureLock();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (webView != null) {
				webView.onResume();
				webView.resumeTimers();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCloseClick() {
		// In requestCode6, close reloads the stored home URL with the saved site's cities
		// appended; for example, "h?a=1" becomes "h?a=1&DepartureCityId=2&DepartureCityName=…".
		// The history is then cleared. Without a home URL the user is asked to log in again.
		if (pageType == AppConfig.requestCode6) {
			String url = StarTicketInfoUtil.getHomeUrl(getContext());
			if (StringUtils.isEmpty(url)) {
				ToastUtil.showToast("登录信息获取失败，请重新登录");
			} else {
				CtripSiteBean site = StarTicketInfoUtil.getSiteInfo(getContext());
				if (site != null) {
					webUrl = url + "&DepartureCityId=" + site.getDepartureCityId() + "&DepartureCityName=" + site.getDepartureCityName() +
							"&SaleCityId=" + site.getSaleCityId() + "&SaleCityName=" + site.getSaleCityName();
				} else {
					webUrl = url;
				}
				webView.loadUrl(webUrl);
				handler.sendMessageDelayed(handler.obtainMessage(0), 1 * 1000);
			}
		} else {
			super.onCloseClick();
		}
	}
}
