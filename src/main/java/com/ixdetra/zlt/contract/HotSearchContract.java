/*
 * Backs a search page. The presenter loads hot words and history, deletes history, and handles a
 * tapped hot word or a submit. onSubmit takes no text, and getKeyword is the view's only read-back
 * method. The view can open a keyword search, a product group, a product detail or a web page.
 */
package com.ixdetra.zlt.contract;

import com.ixdetra.zlt.base.BaseView;
import com.ixdetra.zlt.bean.HotSearchBean;

import java.util.List;

public interface HotSearchContract {

    interface HotSearchView extends BaseView<HotSearchPresenter> {
        void openKeywordSearch(String keyword);
        void openProductGroup(String keyword, String searchText);
        void showHotWords(List<HotSearchBean> items);
        void showHistory(List<String> items);
        void openProductDetail(String item);
        void openWebPage(String item, String itemCopy);
        String getKeyword();
    }

    interface HotSearchPresenter {
        void loadHotWords();
        void onHotWordClick(HotSearchBean bean);
        void onSubmit();
        void loadHistory();
        void deleteHistory();
    }
}
