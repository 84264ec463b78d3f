/*
 * Shows the user's customers sorted by name initial. A side letter bar jumps the list to a letter
 * and flashes the touched letter in a floating overlay. onTitleSet fetches customers with an
 * unlimited page size and replaces or extends customerList, sorting it each time with
 * TouristInfoComparator. Refresh, load-more, onResume and an OK return from the add screen all go
 * through onTitleSet. checkGestureLock adds the overlay to the window manager during onCreate, and
 * onDestroy removes it again.
 */
package com.ixdetra.zlt.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.TouristAdapter2;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.LetterView;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的客户 Activity
 * 
 */
public class MyCustomerListActivity extends BaseActivity {

	private SystemRefreshLayout refreshLayout;
	private LetterView letterView;

	private List<TouristInfoBean> customerList;
	private TouristAdapter2 adapter;

	/**
	 * Floating letter view added straight to the window rather than to the layout.
	 */
	private TextView overlayView;
	private WindowManager windowManager;

	private int pageIndex = 1;
	/**
	 * Hides the overlay; it is created in setClickListeners together with the letter listener that
	 * posts it.
	 */
	private Runnable hideOverlayTask = null;
	@SuppressLint("InflateParams")
	private void checkGestureLock() {

		// Failures are swallowed, leaving the screen without the overlay; onDestroy removes it
		// only when both fields are set.
		try {
			overlayView = (TextView) LayoutInflater.from(this).inflate(R.layout.select_city_overlay, null);
			overlayView.setVisibility(View.INVISIBLE);

			// Not focusable or touchable so it never takes input from the list, and translucent so
			// the layout shows through.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(overlayView, params);
		} catch (Exception e) {
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();

		refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_my_customer_listView);
		letterView = (LetterView) findViewById(R.id.lv_letter_initial);

	}

	@Override
	public void setClickListeners() {
		super.setClickListeners();

		rightText.setOnClickListener(this);
		refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
			@Override
			public void refresh() {
				pageIndex = 1;
				onTitleSet();
			}

			@Override
			public void loadNext() {
				pageIndex++;
				onTitleSet();
			}
		});

		hideOverlayTask = new Runnable() {
			@Override
			public void run() {
				overlayView.setVisibility(View.GONE);
			}
		};

		letterView.setOnTouchingLetterChangedListener(new LetterView.OnLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String str) {
				overlayView.setText(str);
				overlayView.setVisibility(View.VISIBLE);
				// Each new letter cancels the pending hide and restarts the 1 s timer, so the
				// overlay stays up while the finger moves and disappears 1 s after the last
				// change.
				overlayView.removeCallbacks(hideOverlayTask);
				overlayView.postDelayed(hideOverlayTask, 1000);

				// Letters touched before the first load only update the overlay.
				if (adapter == null) {
					return;
				}

				// The adapter maps the initial to a row, and the list scrolls to that row.
				int position = adapter.getPositionForInitial(str);
				refreshLayout.setSelection(position);
			}
		});
	}

	@Override
	public void onTitleSet() {
		super.onTitleSet();

		// Integer.MAX_VALUE as the page size asks for all customers in one page; pageIndex is
		// whatever refresh or loadNext last left it at, since onResume does not reset it.
		ApiRequests.fetchTouristPage(context, pageIndex, Integer.MAX_VALUE, new HttpCallback() {
			@Override
			public void onFailure(int status, String message) {
				refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
				refreshLayout.setRefreshing(false);
				ToastUtil.showToast(message);
			}

			@Override
			public void onSuccess(int status, String data) {
				NBaseData<PageBean<TouristInfoBean>> baseData = JsonUtils.fromJson(data, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>() {
				});
				// Replaces the list on page 1 or when nothing has loaded yet; otherwise appends to
				// it.
				if (1 == baseData.getData().getPageIndex() || customerList == null) {
					customerList = baseData.getData().getRows();
					adapter = new TouristAdapter2(activity, customerList);
					// Sorted in place before setAdapter, so the first display already follows
					// initial order.
					Collections.sort(customerList, new TouristInfoComparator());
					refreshLayout.setAdapter(adapter);

				} else {
					customerList.addAll(baseData.getData().getRows());
					// The combined list is sorted again, so appended rows merge into letter order
					// instead of trailing the earlier ones.
					Collections.sort(customerList, new TouristInfoComparator());
					adapter.notifyDataSetChanged();
				}

				if (baseData.getData().getPageIndex() >= baseData.getData().getPageCount()) {
					refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
				} else {
					refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
				}
				refreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * 客户信息排序
	 */
	class TouristInfoComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			TouristInfoBean user0 = (TouristInfoBean) arg0;
			TouristInfoBean user1 = (TouristInfoBean) arg1;
			return compareInitial(user0, user1);
		}

		public int compareInitial(TouristInfoBean u0, TouristInfoBean u1) {
			String initialA = u0.getInitial();
			String initialB = u1.getInitial();

			// "#" sorts before every other initial and other pairs use String order; for example
			// "#", "C", "A" sorts to "#", "A", "C", and two "#" compare equal.
			if ("#".equals(initialA) && !"#".equals(initialB)) {
				return -1;

			} else if (!"#".equals(initialA) && "#".equals(initialB)) {
				return 1;
			}
			return initialA.compareTo(initialB);
		}
	}

	@Override
	public void onRightActionClick() {
		super.onRightActionClick();
		Intent intent = new Intent();
		intent.setClass(context, EditTouristActivity.class);
		// Request code 101 ties the result back to onActivityResult.
		startActivityForResult(intent, 101);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request 101 triggers this extra reload.
		if (resultCode == Activity.RESULT_OK && 101 == requestCode) {
			onTitleSet();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_customer_list);
		// The overlay is set up once, right after the content layout and before any letter touch
		// can occur.
		checkGestureLock();
		setupTitle("我的客户名单");
		setTitleStyle(1);
		showRightText(true, "添加");
	}

	@Override
	protected void onDestroy() {
		// Removal errors are ignored so that destruction always reaches super.onDestroy.
		if (windowManager != null && overlayView != null) {
			try {
				windowManager.removeView(overlayView);
			} catch (Exception e) {
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetches again every time the screen comes to the foreground.
		onTitleSet();
	}
}
