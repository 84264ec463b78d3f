/*
 * Shows the cash account screen. It loads the balance, its HTML description and the recharge pay
 * channels. From the title bar's right action it opens a popup menu that leads to the recharge,
 * receipt, remittance and exclusive-account screens. Two independent requests in loadAccountData
 * fill accountData and payChannels, which the menu, the expenditure link and openExclusiveAccount
 * read later; until a response arrives those fields stay null and the actions that need them are
 * skipped or refused. Data is loaded with cache from onTitleSet and again without cache on each
 * onResume, which also starts the wave animation that onPause stops.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.adapter.PopupStateAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FundsAccountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PayChannelBean;
import com.ixdetra.zlt.enums.AccountType;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.enums.PaymentMethod;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.WaveAnimator;
import com.ixdetra.zlt.view.WaveView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户
 * 
 */
public class MyCashActivity extends BaseActivity {

	private TextView balanceView;
	private TextView rechargeRecordView;
	private TextView cashExpendView;
	private WebView explainView;

	private PopupWindow popupWindow;
	private WaveView waveView;
	private WaveAnimator waveHelper;
	/**
	 * Border colour of the wave view; it starts as a translucent white and is replaced 300 ms
	 * after onTitleSet.
	 */
	private int waveColor;
	/**
	 * Border width passed to setBorder, kept at 0 here.
	 */
	private int waveOffset = 0;

	/**
	 * Last account response; null until the first fetch succeeds, and read by onClick for the
	 * account code.
	 */
	private NBaseData<FundsAccountBean> accountData;
	/**
	 * Recharge channels from the latest successful fetch; showRechargeMenu refuses to open while
	 * this is null or empty.
	 */
	private List<PayChannelBean> payChannels;
	/**
	 * Holds the last Exclusive channel seen while building the menu, so openExclusiveAccount can
	 * pass its rate; it is never cleared.
	 */
	private PayChannelBean exclusiveChannel;

	/**
	 * Wraps the server's description fragment in a full page with a fixed viewport and white 14px
	 * text, which is readable because initTitleBar makes the WebView background transparent;
	 * images are capped at the page width.
	 */
	private String buildExplainHtml(String html) {
		String htmlTemplate = "<html><head>" + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0\"/>" + "<style> *{font-size: 14px; line-height: 18px; color: #fff;} img{max-width: 100%; width:auto; height: auto;}</style>" + "</head><body>"
				+ html + "</body></html>";
		return htmlTemplate;
	}

	/**
	 * 获取账户信息及其他页面必要信息
	 * */
	private void loadAccountData(boolean useCache) {
		// Both requests are sent at once and may finish in either order; neither callback waits
		// for the other.
		ApiRequests.fetchByAccountType(context, useCache, AccountType.CASH_ACCOUNT.getCode(), new HttpCallback() {
			@Override
			public void onFailure(int status, String message) {
				ToastUtil.showToast(message);
			}

			@Override
			public void onSuccess(int status, String data) {
				// Assumes the response carries a data object, since the balance and the
				// description both come from it.
				accountData = JsonUtils.fromJson(data, new TypeToken<NBaseData<FundsAccountBean>>() {
				});
				// 账户金额
				balanceView.setText(MoneyUtils.formatMoney(accountData.getData().getAccountMoney()));
				// 账户说明
				explainView.loadDataWithBaseURL(null, buildExplainHtml(accountData.getData().getAccountDescription()), "text/html", "utf-8", null);
			}
		});

		// 获取充值渠道列表
		ApiRequests.fetchLinkedOrder(context, useCache, BusinessType.BalanceRecharge.getCode(), null, new HttpCallback() {
			@Override
			public void onFailure(int status, String message) {
				ToastUtil.showToast(message);
			}

			@Override
			public void onSuccess(int status, String data) {
				NBaseData<List<PayChannelBean>> payWayData = JsonUtils.fromJson(data, new TypeToken<NBaseData<List<PayChannelBean>>>() {
				});
				// Replaces the channel list wholesale, so a later showRechargeMenu sees only this
				// response's channels.
				payChannels = payWayData.getData();
			}
		});
	}

	private void showRechargeMenu() {
		// Covers both an open before the channel request has finished and a failed or empty
		// response.
		if (payChannels == null || payChannels.size() == 0) {
			ToastUtil.showToast("获取充值渠道失败，请稍后再试");
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.layout_poppup_window, null);
			int width = (int) DialogManager.dipToPx(context, 100.0F);
			// A new popup is built on every open, 100 dp wide and as tall as its list.
			popupWindow = new PopupWindow(layout, width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// Being focusable and having a background drawable lets Back or a tap outside dismiss
			// the popup.
			popupWindow.setFocusable(true);
			// 半透明黑色背景
			ColorDrawable cd = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(cd);

			int[] location = new int[2];
			layout.getLocationOnScreen(location);

			// 纵向偏移
			int bottom = (int) DialogManager.dipToPx(context, 60.0F);
			// Anchored to the window of the right title text, pinned top-right and pushed 60 dp
			// down from the top edge.
			popupWindow.showAtLocation(rightText, Gravity.TOP | Gravity.RIGHT, 0, bottom);

			// The first two entries are always present and the rest depend on the channels: for
			// example channels [Transfer, Exclusive] give four entries, while two Exclusive
			// channels would add that title twice and keep the second one as exclusiveChannel.
			final List<String> items = new ArrayList<String>();
			items.add("在线充值");
			items.add("我要收款");
			for (PayChannelBean receiptChannel : payChannels) {
				if (PaymentMethod.Transfer.getCode().equals(receiptChannel.getPayChannel())) {
					items.add("汇款确认");
				} else if (PaymentMethod.Exclusive.getCode().equals(receiptChannel.getPayChannel())) {
					items.add("专属账户");
					exclusiveChannel = receiptChannel;
				}
			}

			ListView menuListView = (ListView) layout.findViewById(R.id.lv_menu);
			menuListView.setAdapter(new PopupStateAdapter(context, items.toArray(new String[items.size()])));
			menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Dispatch is by title text, so each string checked here must match the one
					// added above.
					String menuTitle = items.get(position);

					if ("在线充值".equals(menuTitle)) {
						openCashierDesk();

					} else if ("我要收款".equals(menuTitle)) {
						checkGestureLock();
					} else if ("汇款确认".equals(menuTitle)) {
						openRemittanceConfirm();
					} else if ("专属账户".equals(menuTitle)) {
						openExclusiveAccount();
					}
					// The popup is dismissed after any item and dropped, so the next open builds a
					// fresh one.
					popupWindow.dismiss();
					popupWindow = null;
				}
			});
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();

		balanceView = (TextView) findViewById(R.id.id_my_balance_tv);
		rechargeRecordView = (TextView) findViewById(R.id.ll_recharge_record);
		cashExpendView = (TextView) findViewById(R.id.ll_cash_expend);
		explainView = (WebView) findViewById(R.id.id_balance_explain);

		waveView = (WaveView) findViewById(R.id.wave);
		waveColor = Color.parseColor("#44FFFFFF");
		waveView.setBorder(waveOffset, waveColor);
		waveView.setShapeType(WaveView.ShapeType.SQUARE);
		// A ratio of 1 fills the wave view completely.
		waveView.setWaterLevelRatio(1f);
		// The animator is created here but only runs between onResume and onPause.
		waveHelper = new WaveAnimator(waveView);

		// A transparent background lets the white-text description show over the layout behind it.
		explainView.setBackgroundColor(0);
	}

	@Override
	public void setClickListeners() {
		super.setClickListeners();

		rightText.setOnClickListener(this);
		rechargeRecordView.setOnClickListener(this);
		cashExpendView.setOnClickListener(this);
	}

	@Override
	public void onTitleSet() {
		super.onTitleSet();

		// After a 300 ms delay the wave and border switch to their final colours.
		waveView.postDelayed(new Runnable() {
			@Override
			public void run() {
				waveView.setWaveColor(Color.parseColor("#889cdaff"), Color.parseColor("#889cdaff"));
				waveColor = Color.parseColor("#B0b7d28d");
				waveView.setBorder(waveOffset, waveColor);
			}
		}, 300);

		// This load uses the cache; onResume follows it with a fresh request.
		loadAccountData(true);
	}

	@Override
	public void onRightActionClick() {
		super.onRightActionClick();
		showRechargeMenu();
	}

	public void checkGestureLock() {
		Intent intent = new Intent();
		intent.setClass(context, ReceivablesActivity.class);
		startActivity(intent);
	}

	/**
	 * 前往线上充值
	 * */
	public void openCashierDesk() {
		Intent intent = new Intent();
		intent.setClass(context, CashierDeskActivity.class);
		// Tells the cashier desk that the payment is a balance recharge.
		intent.putExtra("BusinessTypeCode", BusinessType.BalanceRecharge.getCode());
		// 充值免逾期
		intent.putExtra("noOverDue", true);
		startActivity(intent);
	}

	/**
	 * 前往汇款确认页面
	 * */
	public void openRemittanceConfirm() {
		startActivity(new Intent(context, FillInRemittanceConfirmActivity.class));
	}

	public void openExclusiveAccount() {
		// Does nothing unless a menu built from the channels found an Exclusive one.
		if (exclusiveChannel != null) {
			Intent intent = new Intent(context, ExclusiveAccountActivity.class);
			intent.putExtra("FeeRate", exclusiveChannel.getPayWayRate());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			// 充值流水
			case R.id.ll_recharge_record:
				startActivity(new Intent(this, CashRechargeRecordActivity.class));
				break;
			// 支出流水
			case R.id.ll_cash_expend:
				// Ignored until the account data has loaded, since the account code comes from it.
				if (accountData == null) {
					break;
				}
				Intent intent = new Intent(this, BalanceOfPaymentActivity.class);
				intent.putExtra("data", accountData.getData().getAccountCode());
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_cash);
		setupTitle("账户余额");
		showRightText(true, "充值");
		setTitleStyle(0);
		setStatusBarColor(0xFFe1e1e1);
	}

	@Override
	public void onEvent(EventType eventType) {
		super.onEvent(eventType);

		if (eventType == EventType.BALANCE) {
			// A balance event repeats the title setup, which posts the colour change again and
			// reloads the account data with cache.
			onTitleSet();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the wave animation while the screen is not in front; onResume starts it again.
		waveHelper.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Bypasses the cache each time the screen returns to the foreground.
		loadAccountData(false);

		waveHelper.start();
	}
}
