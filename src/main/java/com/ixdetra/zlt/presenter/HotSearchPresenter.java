/*
 * Drives the search screen. It loads hot words for the store's site from the server and turns a
 * tapped hot word into one of four navigations on the view. It also keeps a local search history,
 * and each submitted keyword is added to it. The view supplies the context and the typed keyword,
 * and every result goes back through view calls.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.contract.HotSearchContract;
import com.ixdetra.zlt.bean.HotSearchBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.SearchHistoryUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Description : 搜索界面的逻辑接口实现
 */
public class HotSearchPresenter implements HotSearchContract.HotSearchPresenter {

    private Context context;
    private HotSearchContract.HotSearchView view;


    /**
     * Registers itself on the view, so the view can call back into it as soon as construction
     * finishes.
     */
    public HotSearchPresenter(HotSearchContract.HotSearchView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadHotWords() {
        String storeSiteCode = UserSession.getStoreSiteCode(context);
        ApiRequests.requestHotSearch(context, storeSiteCode, new HttpCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(int code, String content) {
                NBaseData<List<HotSearchBean>> result = JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<List<HotSearchBean>>>() {
                        });
                // The unwrapped list is passed on as is, with no null or empty check.
                view.showHotWords(result.getData());
            }
        });
    }

    @Override
    public void onHotWordClick(HotSearchBean bean) {
        if (bean != null) {
            // Matching is by numeric code against the enum; any other code, including an unknown
            // one, falls through to a keyword search with hotKey.
            if (bean.getHotType() == ContentJumpType.GROUP_TYPE.getCode()) {
                // 调到汇编编码产品列
                view.openProductGroup(bean.getHotContent(), bean.getHotKey());
            } else if (bean.getHotType() == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
                // 调到产品详情
                view.openProductDetail(bean.getHotKey());
            } else if (bean.getHotType() == ContentJumpType.WEB_TYPE.getCode()) {
                // 调到H5
                view.openWebPage(bean.getHotKey(), bean.getHotContent());
            } else { // 调到搜索列表
                view.openKeywordSearch(bean.getHotKey());
            }
        }
    }

    @Override
    public void loadHistory() {
        // Only reads and shows the saved history; deletion happens in deleteHistory.
        List<String> list = SearchHistoryUtil.getSearchHistory(context);
        view.showHistory(list);
    }

    @Override
    public void onSubmit() {
        String keyword = view.getKeyword();
        // Trimming first means input of only spaces counts as empty; the view must return a
        // non-null string or trim throws.
        keyword = keyword.trim();
        if (StringUtils.isEmpty(keyword)) {
            ToastUtil.showToast("请输入搜索内容");
        } else {

            // Tracking runs before the history save and navigation, and only for non-empty
            // keywords.
            TrackingUtils.setProductSearchProperty(keyword);
            TrackingUtils.trackProductSearch(keyword);

            SearchHistoryUtil.addSearchHistory(context, keyword);
            view.openKeywordSearch(keyword);
        }
    }

    @Override
    public void deleteHistory() {
        SearchHistoryUtil.clearSearchHistory(context);
        // Passing null clears the list on screen, so showHistory must accept null as well as a
        // list.
        view.showHistory(null);
    }

}
