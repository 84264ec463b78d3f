/*
 * Shows the user's contracts in a pull-to-refresh list. onTitleSet asks the presenter for the
 * list. The presenter pushes rows through showSignList, the spinner state through setRefreshing
 * and the end-of-list marker through setNoMoreData. Row and button taps go back to the presenter,
 * which chooses between openSignDetail and openSign; both pass the contract code under Code.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.SignAdapter;
import com.ixdetra.zlt.contract.SignListContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.presenter.SignListPresenter;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

/**
 * 用户查看签约列表
 */
public class SignListActivity extends BaseActivity implements SignListContract.SignListView {

    /**
     * 签约列表视图
     */
    protected SystemRefreshLayout refreshLayout;
    /**
     * 签约列表视图Adapter
     */
    private SignAdapter signAdapter;

    /**
     * 合约列表逻辑层
     */
    public SignListContract.SignListPresenter presenter;

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        refreshLayout = (SystemRefreshLayout) findViewById(R.id.rl_sign);
        // The adapter is attached immediately and receives data only later, through showSignList.
        signAdapter = new SignAdapter(context);
        refreshLayout.setAdapter(signAdapter);
    }

    @Override
    public void setPresenter(SignListContract.SignListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openSignDetail(SignBean signBean) {
        Intent intent = new Intent(this, SignDetailActivity.class);
        intent.putExtra("Code", signBean.getContractCode());
        startActivity(intent);
    }

    @Override
    public void showSignList(List<SignBean> signBeen) {
        // Hands the presenter's list straight to the adapter, so the presenter decides what list
        // is passed after a refresh and after a load-more.
        signAdapter.setSignBeans(signBeen);
    }

    @Override
    public void setRefreshing(boolean active) {
        refreshLayout.setRefreshing(active);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // List gestures are forwarded to the presenter unchanged, and the presenter owns all
        // paging state.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {//下拉
                presenter.refresh();
            }

            @Override
            public void loadNext() {//上拉
                presenter.loadMore();
            }
        });

        // Per-row callbacks: the sign button goes to onSignButtonClick, and a row tap goes to
        // onSignClick.
        signAdapter.setListener(new SignAdapter.SignClickListener() {
            @Override
            public void onSignClicked(SignBean signBean) {
                presenter.onSignButtonClick(signBean);
            }

            @Override
            public void onItemClicked(SignBean signBean) {
                presenter.onSignClick(signBean);
            }
        });
    }

    @Override
    public void openSign(SignBean signBean) {
        // FromActivity tells SignActivity that it was opened from this list.
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", signBean.getContractCode());
        intent.putExtra("FromActivity", "SignListActivity");
        startActivity(intent);
    }

    @Override
    public void setNoMoreData(boolean active) {
        // true sets the footer state to TheEnd and false returns it to Idle; the presenter decides
        // when the last page has been reached.
        if (active)
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
        else
            refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();

        presenter.loadList();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the layout is set; the presenter field itself is filled only through
        // setPresenter.
        new SignListPresenter(this);
        setContentLayout(R.layout.activity_sign_list);
        setupTitle("合约信息");
        setTitleStyle(1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
