/*
 * Lists the user's saved products ten per page, with pull-to-refresh and load-more, and lets the
 * user select items and delete them. checkGestureLock fetches the page held in pageIndex. Its
 * callback replaces or extends collectList depending on the page number the server reports.
 * Refresh, loadNext, onTitleSet and a successful delete all set pageIndex before calling it. The
 * right title image enters edit mode, and onRightActionClick or a submitted delete leaves it; each
 * toggles the same three views together with the adapter's edit flag.
 */
package com.ixdetra.zlt.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.CollectProductAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 Activity
 * 
 */
public class MyCollectActivity extends BaseActivity {

	private SystemRefreshLayout refreshLayout;
	private LinearLayout bottomLayout;
	private LinearLayout emptyLayout;
	private Button deleteButton;
	private TextView countView;
	private CollectProductAdapter adapter;

	private List<ProductListBean> collectList = new ArrayList<ProductListBean>();

	/**
	 * Next page to request, starting at 1; loadNext raises it before the request and a failed
	 * request lowers it again.
	 */
	private int pageIndex = 1;

	// 数据获取
	private void checkGestureLock() {

		ApiRequests.fetchPage(context, pageIndex, 10, new HttpCallback() {
			@Override
			public void onFailure(int status, String message) {
				ToastUtil.showToast(message);
				// Undoes the increment from loadNext so the next load-more asks for the same page
				// again; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				refreshLayout.setRefreshing(false);
				refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
			}

			@Override
			public void onSuccess(int status, String data) {
				NBaseData<PageBean<ProductListBean>> baseData = JsonUtils.fromJson(data, new TypeToken<NBaseData<PageBean<ProductListBean>>>() {
				});

				// The page index echoed by the server, not pageIndex, decides between replacing
				// the list with a new adapter and appending to the existing one.
				if (1 == baseData.getData().getPageIndex()) {
					collectList = baseData.getData().getRows();
					adapter = new CollectProductAdapter(activity, collectList);
					refreshLayout.setAdapter(adapter);
				} else {
					if (collectList == null) {
						collectList = new ArrayList<ProductListBean>();
					}
					collectList.addAll(baseData.getData().getRows());
					adapter.notifyDataSetChanged();
				}
				refreshLayout.setRefreshing(false);
				// For example, page 3 of 3 marks the end so no further load-more is offered, while
				// page 2 of 3 leaves the state idle.
				if (baseData.getData().getPageIndex() >= baseData.getData().getPageCount()) {

					refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
				} else {
					refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
				}
				// The empty view and the list swap visibility based on the whole accumulated list,
				// not just this page.
				if (collectList.size() == 0) {
					emptyLayout.setVisibility(View.VISIBLE);
					refreshLayout.setVisibility(View.GONE);
				} else {
					emptyLayout.setVisibility(View.GONE);
					refreshLayout.setVisibility(View.VISIBLE);
				}
				// Shows the server's total record count, which can exceed the number of items
				// loaded so far.
				countView.setText(String.valueOf(baseData.getData().getRecordCount()));
			}
		});
	}

	/**
	 * 删除选中的收藏
	 */
	private void deleteSelected() {
		// The codes of the selected items are joined with "、", so codes A, B and C become "A、B、C";
		// an empty result means nothing was selected.
		String selecteds = "";
		List<ProductListBean> selectedProducts = adapter.getSelectedProducts();
		for (int i = 0; i < selectedProducts.size(); i++) {
			ProductListBean beanProduct = selectedProducts.get(i);
			if (selecteds.length() > 0) {
				selecteds = selecteds + "、" + beanProduct.getCode();
			} else {
				selecteds = beanProduct.getCode();
			}
		}
		if (selecteds.length() == 0) {
			ToastUtil.showToast("请选择删除内容");
		} else {

			// Edit mode is left before the request is sent, so a failed delete keeps the items but
			// ends the selection.
			rightText.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			adapter.setEditMode(false);

			ApiRequests.deleteCollects(context, selecteds, new HttpCallback() {
				@Override
				public void onFailure(int status, String message) {
					ToastUtil.showToast(message);
				}

				@Override
				public void onSuccess(int status, String data) {
					// Reloads from the first page so the list and the count reflect the server
					// after deletion.
					pageIndex = 1;
					checkGestureLock();

				}
			});
		}

	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_my_collect_listView);
		countView = (TextView) findViewById(R.id.id_my_collect_count);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		deleteButton = (Button) findViewById(R.id.id_btn_delete);
		emptyLayout = (LinearLayout) findViewById(R.id.id_empty_ll);
		// Label of the right text that leaves edit mode; it stays hidden until edit mode starts.
		rightText.setText("完成");
	}

	@Override
	public void setClickListeners() {
		super.setClickListeners();

		rightImage.setOnClickListener(this);
		rightText.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
			@Override
			public void refresh() {
				pageIndex = 1;
				checkGestureLock();
			}

			@Override
			public void loadNext() {
				pageIndex++;
				checkGestureLock();
			}
		});
	}

	@Override
	public void onTitleSet() {
		super.onTitleSet();
		// Every title setup starts over from page 1.
		pageIndex = 1;
		checkGestureLock();
	}

	@Override
	public void onRightActionClick() {
		super.onRightActionClick();

		// Before the first page has loaded there is no adapter, so edit mode cannot change.
		if (adapter != null) {
			rightText.setVisibility(View.GONE);
			rightImage.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.GONE);
			adapter.setEditMode(false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.id_btn_delete:
				deleteSelected();
				break;
			case R.id.iv_right:
				if (adapter != null) {
					rightText.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.VISIBLE);
					adapter.setEditMode(true);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collct);
		setupTitle("我的收藏");
		setTitleStyle(3);
	}
}
