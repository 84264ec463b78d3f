/*
 * Pages through contract records ten per request. loadList and refresh reset pageIndex to 1,
 * loadMore advances it, and the shared loadPage does the request. The response's own page index
 * decides whether rows replace or extend the signs list, and its page count decides whether more
 * data remains.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.SignBean;
import com.ixdetra.zlt.contract.SignListContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SignListPresenter implements SignListContract.SignListPresenter {

    private Context context;
    private SignListContract.SignListView view;

    /**
     * One-based. loadMore increments it before the request and the failure callback decrements it,
     * so the next loadMore asks for the same page again.
     */
    private int pageIndex = 1;
    private List<SignBean> signs;

    // 构造方法赋值
    public SignListPresenter(SignListContract.SignListView view) {
        this.context = view.getContext();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadList() {
        pageIndex = 1;
        loadPage();
    }

    private void loadPage() {
        ApiRequests.fetchPageN(context, pageIndex, 10, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                view.setRefreshing(false);
                view.setNoMoreData(false);
                // For example, a loadMore from page 2 to 3 that fails sets it back to 2. A failed
                // first page stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String data) {
                view.setRefreshing(false);
                view.setNoMoreData(false);
                NBaseData<PageBean<SignBean>> result = com.ab.util.JsonUtils.fromJson(data, new TypeToken<NBaseData<PageBean<SignBean>>>() {});
                // Rows are replaced when the server reports page 1 or no list exists yet, and
                // appended otherwise. The decision uses the server's page index, not pageIndex.
                if (result.getData().getPageIndex() == 1 || signs == null) {
                    signs = result.getData().getRows();
                } else {
                    signs.addAll(result.getData().getRows());
                }
                view.showSignList(signs);
                // For example, page 3 of 3, or any page beyond the count, marks no more data.
                if (result.getData().getPageIndex() >= result.getData().getPageCount()) {
                    view.setNoMoreData(true);
                } else {
                    view.setNoMoreData(false);
                }
            }
        });
    }

    @Override
    public void onSignClick(SignBean sign) {
        view.openSignDetail(sign);
    }

    @Override
    public void refresh() {
        pageIndex = 1;
        loadPage();
    }

    @Override
    public void onSignButtonClick(SignBean sign) {
        view.openSign(sign);
    }

    @Override
    public void loadMore() {
        pageIndex++;
        loadPage();
    }
}
