/*
 * Lists the tourists linked to an order code so the user can tick some and submit them back to
 * that order. The full list is fetched in one request and kept sorted by initial, with "#" entries
 * first. Typing in the search box rebuilds the adapter over the matching subset. The letter index
 * scrolls the list to a letter's first position and briefly shows that letter in a floating
 * overlay. The "确定" title action collects the ticked beans from the full list and submits them. On
 * success it broadcasts an event and finishes with RESULT_OK.
 */
package com.ixdetra.zlt.ui.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.JsonUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.TouristInfoAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.TouristInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.LetterView;
import com.ixdetra.zlt.view.SystemRefreshLayout;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 游客信息列表Activity，用于选择游客
 */
public class CustomersListFindActivity extends BaseActivity {

    /**
     * Tapping this area focuses the search box and raises the keyboard.
     */
    protected LinearLayout searchLayout;
    protected EditText searchEdit;
    private SystemRefreshLayout refreshLayout;
    /**
     * Full fetched list. Both the filtered subsets and the submission read from it.
     */
    private List<TouristInfoBean> touristList;
    /**
     * Replaced whenever the list or the filter changes. The letter index asks the current adapter
     * for positions.
     */
    private TouristInfoAdapter adapter;
    private LetterView letterView;

    //字母悬浮提示
    private TextView overlayView;

    //隐藏任务
    private Runnable hideOverlayTask = null;

    //软键盘
    private InputMethodManager inputMethodManager3 = null;

    //窗口管理对象
    private WindowManager windowManager;

    /**
     * Order code from the "OrderCode" extra. It is used for both the fetch and the submission.
     */
    private String orderCode;


    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Only views in the content layout are bound here. The overlay is created separately and
        // added straight to the window.
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_customers_listview);
        letterView = (LetterView) findViewById(R.id.lv_letter_initial);

    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        searchLayout.setOnClickListener(this);

        // Pull-to-refresh and load-next both rerun onTitleSet. Either way the whole list is
        // fetched again rather than a next page.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                onTitleSet();
            }

            @Override
            public void loadNext() {
                //访问网络
                onTitleSet();
            }
        });

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The box widens to full width while focused and shrinks back to its content width
                // when focus leaves.
                if(hasFocus){
                    ViewGroup.LayoutParams layoutParams = searchEdit.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    searchEdit.setLayoutParams(layoutParams);
                }else{
                    ViewGroup.LayoutParams layoutParams = searchEdit.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    searchEdit.setLayoutParams(layoutParams);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter reruns on every edit. The hint is cleared while there is text and
                // restored when the box is emptied.
                final String text = s.toString();
                filterList(text);
                if(s.length() != 0){
                    searchEdit.setHint("");
                } else {
                    searchEdit.setHint("输入游客姓名");
                }
            }
        });

        //隐藏悬浮字母的任务
        hideOverlayTask = new Runnable() {

            // Hides the floating letter. It is posted with a delay after each letter touch.
            public void run() {
                overlayView.setVisibility(View.GONE);//悬浮控件V 消失
            }

        };

         /*
         * 就是position值和LetterView的OnTouchLetter的值的绑定
         */
        letterView
                .setOnTouchingLetterChangedListener(new LetterView.OnLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(final String letter) {
                        // 该字母首次出现的位置
                        overlayView.setText(letter);//设置letter 为控件V 的字母
                        overlayView.setVisibility(View.VISIBLE);//可见悬浮控件V
                        // Cancelling the pending hide before reposting restarts the one-second
                        // timer. For example, touching A and then B 400 ms later hides the overlay
                        // 1000 ms after B, not after A.
                        overlayView.removeCallbacks(hideOverlayTask);
                        overlayView.postDelayed(hideOverlayTask, 1000);
                        if (adapter != null) {
                            // The position comes from the current adapter. While filtering, the
                            // jump therefore lands within the filtered rows.
                            int pos = adapter.getPositionForInitial(letter);
                            refreshLayout.setSelection(pos);
                        }
                    }
                });

    }

    /**
     * Rebuilds the adapter for the given search text. It does nothing until the list has loaded.
     */
    private void filterList(String text) {
        if (touristList != null) {
            // Null or empty text shows the full list again, sorted in place.
            if (text != null && text.length() > 0) {
                //过滤出包含输入内容的游客
               List<TouristInfoBean> tempList = new ArrayList<>();
                for (TouristInfoBean touristInfoBean : touristList) {
                    // Keeps the beans whose contains(text) returns true. The subset holds the same
                    // bean objects as touristList, so checked flags set while filtering are seen
                    // by getCheckedTourists.
                    if (touristInfoBean.contains(text)) {
                        tempList.add(touristInfoBean);
                    }
                }
                //对这些名字按字母排序
                Collections.sort(tempList, new InitialComparator());
                //重新new一个adapter设置给listView
                adapter = new TouristInfoAdapter(context, tempList);
                refreshLayout.setAdapter(adapter);
            } else {
                Collections.sort(touristList, new InitialComparator());
                //刚进界面时获取的list
                adapter = new TouristInfoAdapter(context, touristList);
                refreshLayout.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_customers_list_find);

        // Can be null. onClick checks it before showing the keyboard.
        inputMethodManager3 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Created before the title is set up, so the overlay exists before any letter touch.
        createOverlay();

        setupTitle("我的客户名单");
        setTitleStyle(1);
        showRightText(true, "确定");
    }

    /**
     * Adds a detached TextView straight to the window manager as a floating letter hint.
     */
    private void createOverlay() {
        try {
            overlayView = (TextView) LayoutInflater.from(this).inflate(
                    R.layout.select_city_overlay, null);
            overlayView.setVisibility(View.INVISIBLE);
            // Not focusable and not touchable, so the overlay never takes input from the list or
            // the letter index underneath it.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            // Any failure while creating or adding the overlay is swallowed.
            windowManager.addView(overlayView, lp);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        orderCode = getIntent().getStringExtra("OrderCode");
        // Each call refetches the complete list for the order code.
        loadCustomers();
    }

    private void loadCustomers() {
        // Passes 1 and Integer.MAX_VALUE together with the order code, so one response can carry
        // every tourist.
        ApiRequests.searchByCode(context, 1, Integer.MAX_VALUE, orderCode, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Both refresh indicators are reset on failure as well as on success, so the
                // spinner never stays on.
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
                refreshLayout.setRefreshing(false);
                ToastUtil.showToast(errorMsg);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                refreshLayout.setRefreshing(false);
                refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);

                NBaseData<PageBean<TouristInfoBean>> data = JsonUtils.fromJson(content, new TypeToken<NBaseData<PageBean<TouristInfoBean>>>() {
                });

                // Page 1, or no list yet, replaces the list and the adapter. Any other page is
                // appended and the whole list is re-sorted.
                if (data.getData().getPageIndex() == 1 || touristList == null) {
                    touristList = data.getData().getRows();
                    if (touristList != null && touristList.size() > 0) {
                        Collections.sort(touristList, new InitialComparator());
                    }
                    adapter = new TouristInfoAdapter(context, touristList);
                    refreshLayout.setAdapter(adapter);
                    // Reapplies the current search text, so a refresh does not drop an active
                    // filter.
                    filterList(searchEdit.getText().toString());
                } else {
                    touristList.addAll(data.getData().getRows());
                    Collections.sort(touristList, new InitialComparator());
                    adapter.notifyDataSetChanged();
                }
                // 没有可加载的内容
                if (data.getData().getPageIndex() >= data.getData().getPageCount()) {
                    // Once the returned page index reaches the page count, further loading is
                    // marked as finished.
                    refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
                }
            }
        });
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        List<TouristInfoBean> checkedTourists = getCheckedTourists();
        // Submission requires at least one ticked tourist. An empty or unloaded list gives the
        // same toast.
        if (touristList == null || touristList.size() == 0 || checkedTourists.size() == 0) {
            ToastUtil.showToast("您没有选择任何游客信息哦");
        } else {
            // On failure the server message is toasted and the screen stays open with the
            // selection intact.
            ApiRequests.submitGuests(context, orderCode, checkedTourists, new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    ToastUtil.showToast(errorMsg);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    // Posts TOURIST on the default EventBus so other screens can refresh.
                    // RESULT_OK tells the caller that the submission went through.
                    EventBus.getDefault().post(EventType.TOURIST);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    /**
     * Scans the full list rather than the adapter's rows. Ticked tourists hidden by the current
     * filter are still returned.
     */
    public List<TouristInfoBean> getCheckedTourists() {
        List<TouristInfoBean> checkedTourists = new ArrayList<>();
        if (touristList != null) {
            for (int i = 0; i < touristList.size(); i++) {
                TouristInfoBean bean = touristList.get(i);
                if (bean.isChecked()) {
                    checkedTourists.add(bean);
                }
            }
        }
        return checkedTourists;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                // Focus triggers the width change in the focus listener before the keyboard is
                // requested.
                searchEdit.requestFocus();
                if (inputMethodManager3 != null) {
                    inputMethodManager3.showSoftInput(searchEdit, 0);
                }

                break;
        }
    }


    /**
     * 用于对按姓名字母排序
     */
    class InitialComparator implements Comparator<TouristInfoBean> {
        /**
         * Orders by initial with "#" ahead of everything else. For example, "#" against "A" gives
         * -1, and "A" against "#" gives 1.
         */
        public int compareByInitial(TouristInfoBean lhs, TouristInfoBean rhs) {
            String a = lhs.getInitial();
            String b = rhs.getInitial();
            // #排在最前面，其余按字母排
            if ("#".equals(a) && !"#".equals(b)) {
                return -1;
            } else if (!"#".equals(a) && "#".equals(b)) {
                return 1;
            } else {
                // Two "#" initials compare as equal. Other pairs use String.compareTo, which is
                // case-sensitive, so "B" sorts before "a".
                return a.compareTo(b);
            }
        }

        @Override
        public int compare(TouristInfoBean lhs, TouristInfoBean rhs) {
            return compareByInitial(lhs, rhs);
        }
    }

    @Override
    protected void onDestroy() {
        // The overlay was added to the window manager directly, so it has to be removed here
        // before the activity goes away. Errors during removal are ignored.
        if (windowManager != null && overlayView != null) {
            try {
                windowManager.removeView(overlayView);
                DialogManager.release(overlayView);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }
}
