/*
 * Shows one entity code's discovery content as a swipe-refreshable RecyclerView list and turns
 * item taps into screen launches or EventBus posts. onCreateView builds the view once, reads the
 * "Code" argument and hands it to the presenter through loadData. The presenter answers through
 * setLoading, showFindList and showLoadState. The footer state that showLoadState sets is read
 * back by the scroll listener, which asks for the next page only when that state is Normal and no
 * refresh is running. While the footer shows Loading, NetWorkError or TheEnd, scrolling never
 * calls loadMore, and the error footer's retry click is the way out of the error state.
 */
package com.ixdetra.zlt.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.adapter.FindAdapter;
import com.ixdetra.zlt.contract.FindBaseContract;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindBaseBean;
import com.ixdetra.zlt.bean.FindProductIndexCode;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.enums.LoadState;
import com.ixdetra.zlt.presenter.HomeFindPresenter;
import com.ixdetra.zlt.ui.activity.MyFundsActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.cundong.recyclerview.LoadingFooter;
import com.cundong.recyclerview.WrapContentLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * [发现页]具体内容
 *
 */
public class FindFragment extends BaseFragment implements FindBaseContract.FindBaseView {

    protected SwipeRefreshLayout refreshLayout;
    private View rootView;
    private RecyclerView recyclerView = null;
    private FindAdapter adapter = null;
    private com.cundong.recyclerview.a loadMoreAdapter = null;

    private FindBaseContract.FindBasePresenter presenter;

    /**
     * Entity code read from the "Code" argument in onCreateView and passed to
     * presenter.onFindSelect on the first load; FindProductsFragment sets that argument when it
     * embeds this fragment.
     */
    private String code;

    /**
     * Maps the jump type of a tapped entry to a destination. Depending on the type, name is used
     * as a title or group name, and content as a keyword, group code, product code, URL or index
     * code.
     */
    private FindAdapter.FindActionListener itemListener = new FindAdapter.FindActionListener() {

        @Override
        public void onActionClick(int action, String name, String content) {
            // MSG_TYPE and any action value that matches none of these types leave the screen
            // unchanged.
            if (action == ContentJumpType.KEYWORD_TYPE.getCode()) {

                // 关键字搜索
                startKeywordSearch(content);

            } else if (action == ContentJumpType.GROUP_TYPE.getCode()) {

                // 跳转{产品列表组合}
                startProductGroup(name, content);

            } else if (action == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {

                // 跳转{产品详情页}
                startProductDetail(content);

            } else if (action == ContentJumpType.WEB_TYPE.getCode()) {

                // 跳转{内嵌网址}
                startWebView(name, content);

            } else if (action == ContentJumpType.NOTICE_TYPE.getCode()) {

                // 跳转{公告链接}
                startWebView(name, content);

            } else if (action == ContentJumpType.MSG_TYPE.getCode()) {

                // 不跳转

            } else if (action == ContentJumpType.FUNDS_TYPE.getCode()) {

                // 跳转{我的资金}
                startFunds();

            } else if (action == ContentJumpType.FIND_INDEX_TYPE.getCode()) {

                // 跳转{发现 - 即发现页-产品}
                postFindProductEvent(content);

            }
        }

        // Product taps open the detail screen directly; the null check skips the launch once the
        // fragment is no longer attached to an activity.
        @Override
        public void onProductClick(String productCode) {
            // 点击产品事件
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtra("ProductCode", productCode);
                getActivity().startActivity(intent);
            }
        }
    };

    /**
     * Pull-to-refresh reloads the whole list through presenter.loadFind.
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onRefresh() {
            presenter.loadFind();
        }
    };

    /**
     * Each a() call runs super.a() first. It then asks for the next page only when
     * com.cundong.recyclerview.c.a reports Normal and the swipe layout is not refreshing. Because
     * showLoadState sets Loading, NetWorkError or TheEnd, a pending page, a failed page or the
     * last page all stop paging from scrolling.
     */
    private com.cundong.recyclerview.b scrollListener = new com.cundong.recyclerview.b() {
        @Override
        public void a() {
            super.a();
            if (com.cundong.recyclerview.c.a(recyclerView) == LoadingFooter.a.Loading || refreshLayout.isRefreshing()) {
                return;
            }

            LoadingFooter.a loadingFooterState = com.cundong.recyclerview.c.a(recyclerView);
            if (loadingFooterState != LoadingFooter.a.Normal) {
                return;
            }

            presenter.loadMore();
        }
    };

    /**
     * Set as the click handler only for the NetWorkError footer, so tapping that footer calls
     * loadMore again.
     */
    private OnClickListener retryListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击脚部重试刷新
            presenter.loadMore();
        }
    };

    /**
     * @Description 初始化控件
     * @param view
     * @return void
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        adapter = new FindAdapter(getContext(), itemListener);
        // The RecyclerView is given loadMoreAdapter, built around adapter; list data still goes to
        // adapter itself in showFindList.
        loadMoreAdapter = new com.cundong.recyclerview.a(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * @Description 监听所有控件事件
     * @return void
     */
    private void registerListeners() {
       recyclerView.addOnScrollListener(scrollListener);
       refreshLayout.setOnRefreshListener(refreshListener);
    }

    /**
     * Runs only from onCreateView's first-creation block. The presenter field is filled only
     * through setPresenter, so the first load is skipped while it is still null.
     */
    private void loadData() {
        if (this.presenter != null) {

            // 发现页首次进入
            presenter.onFindSelect(code);

        }
    }

    /**
     * 设置Presenter
     * @param presenter
     */
    @Override
    public void setPresenter(FindBaseContract.FindBasePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 显示当前状态
     * @param state
     */
    @Override
    public void showLoadState(LoadState state, int itemCount) {

        // LOADING and END footers get no click handler and ERROR gets retryListener. Any other
        // state, null included, resets the footer to Normal through the two-argument overload, and
        // that is the only state in which the scroll listener pages again.
        if (state == LoadState.LOADING) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.Loading, null);
        } else if (state == LoadState.ERROR) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.NetWorkError, retryListener);
        } else if (state == LoadState.END) {
            com.cundong.recyclerview.c.a(getActivity(), recyclerView, LoadingFooter.a.TheEnd, null);
        } else {
            com.cundong.recyclerview.c.a(recyclerView, LoadingFooter.a.Normal);
        }
    }

    /**
     * 显示Loading状态
     * @param loading
     */
    @Override
    public void setLoading(boolean loading) {
        // Drives the swipe spinner, whose isRefreshing value the scroll listener checks before
        // requesting another page.
        refreshLayout.setRefreshing(loading);
    }

    /**
     * 显示发现页内容
     * @param findBaseBeans
     */
    @Override
    public void showFindList(List<FindBaseBean> findBaseBeans) {
        adapter.setItems(findBaseBeans);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing ProductListActivity in the task to the
     * front instead of starting another instance on top of it.
     */
    public void startKeywordSearch(String content) {

        Intent intent = new Intent();
        intent.setClass(getContext(), ProductListActivity.class);
        intent.putExtra("SearchKey", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);

    }

    public void startProductGroup(String name, String content) {
        Intent intent = new Intent(getContext(), ProductListActivity.class);
        intent.putExtra("ProductGroupName", name);
        intent.putExtra("ProductGroupCombCode", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    public void startProductDetail(String productCode) {
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getContext().startActivity(intent);
    }

    /**
     * Shared by WEB_TYPE and NOTICE_TYPE entries; content becomes the page URL and name the title.
     */
    public void startWebView(String name, String content) {
        Intent intent = new Intent();
        intent.setClass(getContext(), WebViewActivity.class);
        intent.putExtra("title", name);
        intent.putExtra("webUrl", content);
        getContext().startActivity(intent);
    }

    public void startFunds() {
        Intent intent = new Intent();
        intent.setClass(getContext(), MyFundsActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * The bare EventType is posted before the FindProductIndexCode that carries its value and the
     * index code. FindProductsFragment.onEvent(FindProductIndexCode) acts only when that type
     * matches, and then selects the category row whose code equals findProductCode.
     */
    public void postFindProductEvent(String findProductCode) {
        EventBus.getDefault().post(EventType.MAIN_FIND_PRODUCT_FRAGMENT);
        FindProductIndexCode indexCode = new FindProductIndexCode(
                EventType.MAIN_FIND_PRODUCT_FRAGMENT.getValue(), findProductCode);
        EventBus.getDefault().post(indexCode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is kept and returned on later calls, so the arguments, presenter,
        // listeners and first load are set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, null);

            // 获取实体类型code
            code = getArguments().getString("Code");
            // The created presenter is not stored here; this.presenter is set only when
            // setPresenter is called, and loadData depends on that.
            new HomeFindPresenter(this);

            initViews(rootView);
            registerListeners();
            loadData();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases the presenter when the fragment itself is destroyed, not when only its view
        // goes away.
        presenter.release();
        super.onDestroy();
    }
}
