/*
 * Shows the activity notice list in a pull-to-refresh list, under a header whose right text marks
 * every notice as read. onCreateView builds the view once, creates the presenter, finds the views
 * and sets up the header, binds the listeners, and then asks the presenter for the first page.
 * Later refresh, load-more, item and mark-read events all go to the presenter. The presenter
 * answers through the NoticeView callbacks: showNotices, setRefreshing and setNoMoreData update
 * the list, and the open methods start the target activity with the values as intent extras.
 */
package com.ixdetra.zlt.find;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.adapter.ActiveMessageAdapter;
import com.ixdetra.zlt.contract.NoticeContract;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.NoticeBean;
import com.ixdetra.zlt.presenter.NoticePresenter;
import com.ixdetra.zlt.ui.activity.CustomerOrderDetailsActivity;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.OrderDetailActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.view.SwipeBackLayout;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

public class NoticeFragment extends BaseFragment implements NoticeContract.NoticeView {

    protected View rootView;
    protected TextView titleView;
    protected SystemRefreshLayout refreshLayout;
    protected ImageView backIcon;
    protected TextView backText;
    protected ImageView closeIcon;
    protected LinearLayout backLayout;
    protected ImageView rightIcon;
    protected TextView rightText;
    protected LinearLayout rightActionLayout;
    protected RelativeLayout titleBar;
    protected SwipeBackLayout swipeBackLayout;

    /**
     * Set only through setPresenter. The listeners in bindListeners call it without a null check,
     * so it must be set before the user can refresh, scroll or tap.
     */
    private NoticeContract.NoticePresenter presenter;
    private ActiveMessageAdapter adapter;

    /**
     * Needs rootView already inflated. It also creates the adapter and attaches it to the list,
     * and bindListeners relies on both, so this must run first.
     */
    private void initViews() {
        titleView = (TextView) rootView.findViewById(R.id.id_title);
        refreshLayout = (SystemRefreshLayout) rootView.findViewById(R.id.id_active_listview);
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        backText = (TextView) rootView.findViewById(R.id.tv_back);
        closeIcon = (ImageView) rootView.findViewById(R.id.iv_close);
        backLayout = (LinearLayout) rootView.findViewById(R.id.id_back);
        rightIcon = (ImageView) rootView.findViewById(R.id.iv_right);
        rightText = (TextView) rootView.findViewById(R.id.tv_right);
        rightActionLayout = (LinearLayout) rootView.findViewById(R.id.id_right_action);
        titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        swipeBackLayout = (SwipeBackLayout) rootView.findViewById(R.id.back);

        // Hides the back control and turns the right text into the mark-all-read action that
        // bindListeners wires to presenter.markRead.
        backLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("全部已读");

        titleView.setText("活动公告");
        rightText.setTextColor(Color.WHITE);
        titleView.setTextColor(Color.WHITE);

        adapter = new ActiveMessageAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
    }

    private void bindListeners() {
        // A pull-down maps to presenter.refresh and reaching the end of the list maps to
        // presenter.loadMore. The presenter then drives the layout's state back through
        // setRefreshing and setNoMoreData.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                presenter.refresh();
            }

            @Override
            public void loadNext() {
                presenter.loadMore();
            }
        });

        // initViews sets adapter, and onCreateView runs initViews first, so this branch is taken
        // in the normal call order.
        if (adapter != null) {
            adapter.setClickListener(new ActiveMessageAdapter.OnNoticeClickListener() {
                @Override
                public void onNoticeClick(NoticeBean notice) {
                    presenter.onNoticeClick(notice);
                }
            });
        }


        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.markRead();
            }
        });
    }

    /**
     * Requests the first page. It is skipped while presenter is still null, which leaves the list
     * empty.
     */
    private void loadData() {
        if (presenter != null) {
            presenter.loadNotices();
        }
    }

    @Override
    public void setPresenter(NoticeContract.NoticePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings a ProductListActivity already in this task to the
     * front instead of stacking a new one. In that case the SearchKey extra arrives through that
     * activity's onNewIntent.
     */
    @Override
    public void openProductSearch(String text) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductListActivity.class);
        intent.putExtra("SearchKey", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Same target and flag as openProductSearch, but keyed by group: value goes in as "ProductGroupCode"
     * and name as "ProductGroupName".
     */
    @Override
    public void openProductGroup(String name, String value) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductListActivity.class);
        intent.putExtra("ProductGroupCode", value);
        intent.putExtra("ProductGroupName", name);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * The list goes to the adapter as it is. The adapter exists here because initViews creates it
     * before loadData can lead to this callback.
     */
    @Override
    public void showNotices(List<NoticeBean> bannerList) {
        adapter.setNotices(bannerList);
    }

    @Override
    public void setNoMoreData(boolean show) {
        // true sets the TheEnd state and false sets Idle. Nothing else on the layout changes.
        if (show)
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
        else
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
    }

    /**
     * Uses the same flag as openProductSearch. The argument goes in as ProductCode.
     */
    @Override
    public void openProductDetail(String text) {

        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtra("ProductCode", text);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }

    /**
     * name is stored under the webUrl extra and value under the title extra. No flags are added.
     */
    @Override
    public void openWebPage(String name, String value) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("webUrl", name);
        intent.putExtra("title", value);
        startActivity((intent));
    }

    /**
     * Passes show through unchanged to refreshLayout.setRefreshing.
     */
    @Override
    public void setRefreshing(boolean show) {
        if (show)
            refreshLayout.setRefreshing(true);
        else
            refreshLayout.setRefreshing(false);
    }

    /**
     * Opens a fresh detail screen keyed by the argument under "Code". openOrderDetail below does the
     * same with "OrderCode".
     */
    @Override
    public void openCustomerOrderDetail(String addNewUserUrl) {


        Intent intent=new Intent(getContext(), CustomerOrderDetailsActivity.class);
        intent.putExtra("Code",addNewUserUrl);
        startActivity(intent);


    }

    @Override
    public void openOrderDetail(String refundConfirmUrl) {
        Intent intent = new Intent();
        intent.setClass(getContext(), OrderDetailActivity.class);
        intent.putExtra("OrderCode",refundConfirmUrl);
        startActivity(intent);
    }




    /**
     * Starts MyFundsActivity with no extras or flags.
     */
    @Override
    public void openMyFunds() {


        Intent intent = new Intent();
        intent.setClass(getContext(), MyFundsActivity.class);
        startActivity(intent);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across onCreateView calls. When the fragment's view is recreated, the
        // same tree comes back, so presenter creation, setup and the first load run once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_notice, null);
            // creates the presenter for this view
            new NoticePresenter(this);
            initViews();
            bindListeners();
            loadData();
        }

        return rootView;
    }


}
