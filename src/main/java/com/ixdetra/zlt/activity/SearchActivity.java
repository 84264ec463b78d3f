/*
 * Search screen that shows popular keywords and saved search history, and hands every choice to a
 * HotSearchPresenter that calls back into the view methods below. onCreate builds the presenter,
 * looks up the views, wires the listeners and asks for hot words, and onResume reloads the history
 * each time the screen comes back. Typed text, a history row or the search area all end in
 * presenter.onSubmit, which can read the query through getKeyword. A hot-word chip instead passes
 * its bean to onHotWordClick. The open methods start a product list, a product detail or a web
 * page when called.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.HotSearchBean;
import com.ixdetra.zlt.contract.HotSearchContract;
import com.ixdetra.zlt.presenter.HotSearchPresenter;
import com.ixdetra.zlt.ui.activity.WebViewActivity;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnTouchListener, HotSearchContract.HotSearchView {

    /**
     * Cached right-hand compound drawable, read again on every touch before the hit test in
     * onTouch.
     */
    private Drawable endDrawable;
    private EditText searchEdit;
    private LinearLayout searchLayout, hotSearchContainer, historyContainer;
    private ListView historyListView;
    private FlowLayout hotSearchLayout;
    private ImageView backButton;
    private TextView clearButton;
    private SearchHistoryAdapter adapter;
    /**
     * Assigned only through setPresenter; onResume, onTitleSet and every listener call it, so it
     * must be set before the first of them runs.
     */
    private HotSearchContract.HotSearchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The new instance is not kept here; presenter must already be set through setPresenter by
        // the time onTitleSet runs below.
        new HotSearchPresenter(this);
        setStatusBarColor(0xFFE1E1E1);
        // initViews must run before setClickListeners, which attaches listeners to the views found
        // there, and before showHistory can use the adapter it creates.
        initViews();
        setClickListeners();
        onTitleSet();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the new extras rather than
        // those the activity was first started with.
        setIntent(intent);
        onTitleSet();
    }

    @Override
    protected void onResume() {
        // History is reloaded on every resume, so entries added while another screen was on top
        // appear when the user returns.
        presenter.loadHistory();
        super.onResume();
    }

    /**
     * 初始化各view
     */
    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.id_search_edtext);
        searchLayout = (LinearLayout) findViewById(R.id.id_search_ll);
        hotSearchContainer = (LinearLayout) findViewById(R.id.ll_hot_search);
        historyContainer = (LinearLayout) findViewById(R.id.ll_search_history);
        historyListView = (ListView) findViewById(R.id.hostory_listview);
        hotSearchLayout = (FlowLayout) findViewById(R.id.fl_hot_search);
        backButton = (ImageView) findViewById(R.id.id_back);
        clearButton = (TextView) findViewById(R.id.id_btn_clear);

        // The adapter starts with no items; getCount reports 0 until showHistory supplies a list.
        adapter = new SearchHistoryAdapter();
        historyListView.setAdapter(adapter);
    }

    /**
     * 注册点击事件
     */
    @Override
    public void setClickListeners() {
        searchEdit.setOnTouchListener(this);
        // The search area acts as a submit button; its click reaches onClick below, as do the
        // clear and back buttons.
        searchLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon appears only while there is text, and onTouch clears the box
                // only when that right drawable exists, so an empty box has no tap target on its
                // right edge.
                if (s.length() == 0) {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_find),
                            null, null, null);
                } else {
                    searchEdit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_find),
                            null, getResources().getDrawable(R.drawable.icon_delete), null);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    presenter.onSubmit();
                }
                // Returning false lets the editor's default handling of the action continue after
                // submitting.
                return false;
            }
        });

        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry goes into the box before submitting. getKeyword returns
                // this box's text.
                searchEdit.setText(adapter.getHistoryItem(position));
                presenter.onSubmit();
            }
        });
    }

    /**
     * 点击输入框右侧的删除图标时清空输入内容
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; it is null while the box is
        // empty.
        endDrawable = searchEdit.getCompoundDrawables()[2];
        // Clears the text when a finger lifts inside the icon's area, measured from the right
        // edge. For a 600 px wide box with 20 px right padding and a 40 px icon, any release with
        // x above 540 clears it.
        if (endDrawable != null
                && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > (searchEdit.getWidth()
                - searchEdit.getPaddingRight()
                - endDrawable.getIntrinsicWidth())) {
            searchEdit.setText("");
        }
        // Returning false leaves the event to the EditText, so focus and cursor placement still
        // work.
        return false;
    }

    @Override
    public void openKeywordSearch(String keyword) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("SearchKey", keyword);
        // With this flag an existing ProductListActivity in the task is brought forward instead of
        // a new one being created, and it receives the new extras through onNewIntent; openWebPage
        // sets no flag and starts a new WebViewActivity each time.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openProductGroup(String title, String code) {
        Intent intent = new Intent();
        intent.setClass(context, ProductListActivity.class);
        intent.putExtra("ProductGroupCode", code);
        intent.putExtra("ProductGroupName", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void showHotWords(List<HotSearchBean> words) {
        // Old chips are removed first so repeated calls replace the set instead of adding to it;
        // on a null or empty list the whole section is hidden.
        hotSearchLayout.removeAllViews();

        if (words == null || words.size() == 0) {
            hotSearchContainer.setVisibility(View.GONE);
            return;
        }

        hotSearchContainer.setVisibility(View.VISIBLE);
        // 15 dp of horizontal and 5 dp of vertical padding, converted to pixels once for all
        // chips; the 5 dp value also serves as each chip's margin on all four sides.
        int horizontalPadding = (int) DialogManager.dipToPx(context, 15.0F);
        int verticalPading = (int) DialogManager.dipToPx(context, 5.0F);
        for (HotSearchBean hotSearch : words) {
            TextView textView = new TextView(this);
            textView.setBackgroundResource(R.drawable.gray_semicircle_btn);
            // Zeroing the minimum size lets each chip shrink to its text plus padding.
            textView.setMinHeight(0);
            textView.setMinWidth(0);
            textView.setPadding(horizontalPadding, verticalPading, horizontalPadding, verticalPading);
            textView.setTextColor(getResources().getColor(R.color.gray_stroke));
            textView.setText(hotSearch.getHotContent());
            textView.setTextSize(13);
            // The bean rides on the view's tag, so the click listener reads it back from the
            // clicked view rather than from the loop variable.
            textView.setTag(hotSearch);

            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
                    FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(verticalPading, verticalPading, verticalPading, verticalPading);
            textView.setLayoutParams(params);

            hotSearchLayout.addView(textView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HotSearchBean bean = (HotSearchBean) v.getTag();
                    presenter.onHotWordClick(bean);
                }
            });
        }
    }

    @Override
    public void showHistory(List<String> histories) {
        // The adapter is updated before the visibility check, so an empty or null list also clears
        // old rows; getCount treats null as zero.
        adapter.setItems(histories);

        if (histories == null || histories.size() <= 0) {
            historyContainer.setVisibility(View.GONE);
            return;
        }

        historyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void openProductDetail(String item) {
        Intent intent = new Intent();
        intent.setClass(context, ProductDetailActivity.class);
        intent.putExtra("ProductCode", item);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openWebPage(String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void setPresenter(HotSearchContract.HotSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public String getKeyword() {
        // This is the raw box text, so it is an empty string when nothing was typed.
        return searchEdit.getText().toString();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three are ignored.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_btn_clear:
                presenter.deleteHistory();
                break;
            case R.id.id_search_ll:
                presenter.onSubmit();
                break;
        }
    }

    @Override
    public void onTitleSet() {
        // Only hot words are loaded here; history is loaded in onResume.
        presenter.loadHotWords();
    }

    /**
     * 搜索历史列表适配器
     */
    private class SearchHistoryAdapter extends BaseAdapter {

        /**
         * Null until the first setItems call. getCount guards against null, while getHistoryItem
         * and getView index the list directly and so are called only for positions below getCount.
         */
        private List<String> items;

        public String getHistoryItem(int position) {
            return items.get(position);
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getHistoryItem(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position, so ids do not follow an entry across setItems calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = items.get(position);
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, which saves the findViewById lookup;
            // a new row is inflated and gets a holder attached.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_search_history, null);
                holder.historyText = (TextView) convertView.findViewById(R.id.id_history);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.historyText.setText(item);
            return convertView;
        }

        /**
         * 搜索历史的viewHolder
         */
        class ViewHolder {
            TextView historyText;
        }
    }
}
