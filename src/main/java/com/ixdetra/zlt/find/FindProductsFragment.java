/*
 * Builds the product side of the discovery page: a left category list whose selected row decides
 * which right-hand panel is visible, plus a top bar with search, city choice and a popup menu. The
 * presenter created in onCreateView fills it through showProducts and showSiteName. showProducts
 * hides every panel and clicks row 0, so the first category's panel appears after each non-empty
 * load. The row listener shows a hot grid for category 0, a two-level list with its first row
 * auto-clicked for 1, or a cached FindFragment placed into ll_find_multipre for 3. Leaf taps go
 * through dispatchProductClick. The onEvent methods reload on a city change, select a row by code
 * and update the unread badge.
 */
package com.ixdetra.zlt.find;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.CityChooseActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.activity.SystemMessageActivity;
import com.ixdetra.zlt.adapter.CityAdapter;
import com.ixdetra.zlt.adapter.FindProductsAdapter;
import com.ixdetra.zlt.adapter.HotCityAdapter;
import com.ixdetra.zlt.adapter.TravelOtherWayAdapter;
import com.ixdetra.zlt.contract.FindProductsContract;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.base.BaseFragment;
import com.ixdetra.zlt.bean.CityBean;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.FindProductIndexCode;
import com.ixdetra.zlt.bean.FindProductsBean;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.presenter.ProductListPresenter2;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.PermissionUtils;
import com.ixdetra.zlt.view.TipsView;

import java.util.List;
import java.util.WeakHashMap;

/**
 * 发现模块 - 产品
 *
 */
public class FindProductsFragment extends BaseFragment implements FindProductsContract.FindProductsView {

    /**
     * Set only through setPresenter; loadData, onClick and onDestroy use it.
     */
    private FindProductsContract.FindProductsPresenter presenter;

    private View rootView;
    private LinearLayout searchButton;
    public TextView locationText;

    // 定位
    private LinearLayout locationButton;

    /**
     * 全部产品列表
     */
    private ListView productsListView;

    /**
     * 其它出行方式
     */
    private ListView firstLevelList;

    /**
     * 其它出行方式的三级分类
     */
    private ListView secondLevelList;

    /**
     * 热门城市
     */
    private GridView hotGrid;

    /**
     * 热门城市布局
     */
    private LinearLayout hotLayout;

    /**
     * 其它出行方式
     */
    private LinearLayout listLayout;

    /**
     * Container that receives the embedded FindFragment when a category 3 row is selected.
     */
    private LinearLayout multiPreLayout;

    private FindProductsAdapter productsAdapter;
    private TravelOtherWayAdapter otherWayAdapter;
    private CityAdapter cityAdapter;
    private HotCityAdapter hotCityAdapter;

    private LinearLayout noNetLayout;
    private LinearLayout productsLayout;
    private Button refreshButton;

    private TipsView tipsView;

    /**
     * Current top-level categories, set together with productsAdapter in showProducts;
     * productsListView click positions index into it.
     */
    private List<FindProductsBean> productList;
    /**
     * Children of the selected category 0 row; hotGrid click positions index into it.
     */
    private List<FindProductsBean> hotProducts;
    private List<FindProductsBean> firstLevelProducts;
    /**
     * Children of the selected first-level row; secondLevelList click positions index into it.
     */
    private List<FindProductsBean> secondLevelProducts;
    protected ImageView hamburgerIcon;

    /**
     * Last unread message count stored by setUnreadCount and shown in the popup menu, capped at
     * 99.
     */
    private int unreadCount = 0;
    protected View redPointView;

    /**
     * Keeps one FindFragment per category code. Keys are held weakly, so an entry can vanish once
     * its code string is no longer referenced elsewhere, and the next tap on that row then builds
     * a new fragment. onDestroy clears the map.
     */
    private WeakHashMap<String, FindFragment> fragmentCache = new WeakHashMap<>();

    /**
     * 初始化控件
     * @param view
     * @return void
     */
    private void initViews(View view) {
        hamburgerIcon = (ImageView) view.findViewById(R.id.iv_humburger);
        redPointView = view.findViewById(R.id.view_red_point);

        productsListView = (ListView) view.findViewById(R.id.find_products_listview);
        firstLevelList = (ListView) view.findViewById(R.id.find_list_1);
        secondLevelList = (ListView) view.findViewById(R.id.find_list_2);
        hotGrid = (GridView) view.findViewById(R.id.find_gv_hot);

        hotLayout = (LinearLayout) view.findViewById(R.id.find_ll_hot);
        listLayout = (LinearLayout) view.findViewById(R.id.find_ll_list);

        searchButton = (LinearLayout) view.findViewById(R.id.home_top_search_button);
        locationText = (TextView) view.findViewById(R.id.home_top_location_text);

        locationButton = (LinearLayout) view.findViewById(R.id.home_top_location_button);
        noNetLayout = (LinearLayout) view.findViewById(R.id.id_no_net_ll);
        productsLayout = (LinearLayout) view.findViewById(R.id.find_products_layout);
        refreshButton = (Button) view.findViewById(R.id.id_btn_refresh);
        tipsView = (TipsView) view.findViewById(R.id.tips_view);

        multiPreLayout = (LinearLayout) view.findViewById(R.id.ll_find_multipre);

        // 初始化适配器
        productsAdapter = new FindProductsAdapter(getContext());
        hotCityAdapter = new HotCityAdapter(getContext());
        otherWayAdapter = new TravelOtherWayAdapter(getContext());
        cityAdapter = new CityAdapter(getContext());

        productsListView.setAdapter(productsAdapter);
        hotGrid.setAdapter(hotCityAdapter);
        secondLevelList.setAdapter(cityAdapter);
        firstLevelList.setAdapter(otherWayAdapter);

    }

    /**
     * Handles only GROUP_TYPE, PRODUCT_DETAIL_TYPE, WEB_TYPE and KEYWORD_TYPE. Other jump types
     * such as NOTICE_TYPE, FUNDS_TYPE or FIND_INDEX_TYPE do nothing here, unlike in FindFragment's
     * action listener.
     */
    private void dispatchProductClick(FindProductsBean bean) {
        if (bean.getType() == ContentJumpType.GROUP_TYPE.getCode()) {
            startProductGroup(bean.getName(), bean.getContent());
        } else if (bean.getType() == ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()) {
            startProductDetail(bean.getContent());
        } else if (bean.getType() == ContentJumpType.WEB_TYPE.getCode()) {
            startWebView(bean.getName(), bean.getContent());
        } else if (bean.getType() == ContentJumpType.KEYWORD_TYPE.getCode()) {
            startKeywordSearch(bean.getContent());
        }
    }

    /**
     * These launches use the fragment's own startActivity and, unlike FindFragment's, add no
     * FLAG_ACTIVITY_REORDER_TO_FRONT.
     */
    private void startProductGroup(String name, String content) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductListActivity.class);
        intent.putExtra("ProductGroupCombCode", content);
        intent.putExtra("ProductGroupName", name);
        startActivity(intent);
    }

    private void startKeywordSearch(String content) {
        Intent intent = new Intent(getActivity(), ProductListActivity.class);
        intent.putExtra("SearchKey", content);
        startActivity(intent);
    }

    private void startWebView(String name, String content) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebViewActivity.class);
        intent.putExtra("webUrl", content);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    private void startProductDetail(String productCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductDetailActivity.class);
        intent.putExtra("ProductCode", productCode);
        startActivity(intent);
    }

    /**
     * 监听所有控件事件
     * @return void
     */
    private void registerListeners() {
        // The fragment itself is the click handler for all four views; onClick routes by view id.
        searchButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        hamburgerIcon.setOnClickListener(this);

        //绑定listview监听
        productsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //更新选中位置
                productsAdapter.setSelectedPosition(position);
                // category picks the right-hand panel: 0 for the hot grid, 1 for the two-level
                // list, 3 for the embedded FindFragment. Any other value, such as 2, only moves
                // the highlight and leaves the panels as they were. Example: a row with category 1
                // hides the hot grid and embedded panel, loads its children into otherWayAdapter
                // and clicks the first of them.
                int cateGory = productList.get(position).getCategory();
                if (cateGory == 0) {
                    hotLayout.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                    multiPreLayout.setVisibility(View.GONE);
                    hotProducts = productList.get(position).getListChild();
                    hotCityAdapter.setCities(hotProducts);
                } else if (cateGory == 1) {
                    hotLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.VISIBLE);
                    secondLevelList.setVisibility(View.GONE);
                    multiPreLayout.setVisibility(View.GONE);
                    firstLevelProducts = productList.get(position).getListChild();
                    otherWayAdapter.setCities(firstLevelProducts);
                    // Clicking first-level row 0 programmatically runs firstLevelList's listener,
                    // which shows secondLevelList filled with that row's children. Any exception
                    // from this click is only printed.
                    if (otherWayAdapter.getCount() > 0) {
                        try {
                            firstLevelList.performItemClick(firstLevelList.getChildAt(0), 0, firstLevelList.getAdapter().getItemId(0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (cateGory == 3) {
                    hotLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    secondLevelList.setVisibility(View.GONE);
                    multiPreLayout.setVisibility(View.VISIBLE);
                    // The row code is both the cache key and the "Code" argument that FindFragment
                    // reads in onCreateView.
                    String code = productList.get(position).getCode();
                    FindFragment fragment = fragmentCache.get(code);
                    if(fragment == null) {
                        fragment = new FindFragment();
                        Bundle arguments = new Bundle();
                        arguments.putString("Code", code);
                        fragment.setArguments(arguments);
                        fragmentCache.put(code, fragment);
                    }

                    // Replaces whatever occupies ll_find_multipre with this category's fragment. A
                    // cached instance keeps its rootView, so its onCreateView skips the first load
                    // and shows the earlier list.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.ll_find_multipre, fragment);
                    transaction.commit();
                }

            }
        });

        firstLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the third column, marks the row and fills cityAdapter from the tapped
                // first-level item's children; later secondLevelList taps index into that list.
                secondLevelList.setVisibility(View.VISIBLE);
                otherWayAdapter.setSelectedPosition(position);
                secondLevelProducts = otherWayAdapter.getCity(position).getListChild();
                cityAdapter.setCities(secondLevelProducts);
            }
        });

        secondLevelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaf taps mark the row and open the destination chosen by the item's type.
                cityAdapter.setSelectedIndex(position);
                dispatchProductClick(secondLevelProducts.get(position));
            }
        });

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index into hotProducts, the children of the selected category 0
                // row.
                dispatchProductClick(hotProducts.get(position));
            }
        });
    }

    /**
     * Called on first creation, by the refresh button and after a city change; skipped while no
     * presenter has been set.
     */
    private void loadData() {
        if (this.presenter != null) {
            presenter.loadProducts();
            presenter.showSiteName();
        }
    }

    /**
     * 显示右上角菜单
     */
    private void showTopRightMenu() {

        View contentView = ((LayoutInflater) getActivity().getSystemService(
                getActivity().LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_top_right_menu, null);

        // The popup is 130dp wide, converted to pixels with DialogManager.dipToPx, and wraps its
        // content's height.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                (int)DialogManager.dipToPx(getActivity(), 130.0F), ViewGroup.LayoutParams.WRAP_CONTENT);


        // Focusable so the popup takes key input, such as back, while it is open.
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int[] location = new int[2];
        contentView.getLocationOnScreen(location); // 获取左上角坐标

        // Placed from the top-right corner of the window holding hamburgerIcon, 60dp down, with no
        // horizontal offset.
        popupWindow.showAtLocation(hamburgerIcon, Gravity.RIGHT | Gravity.TOP,
                0, (int)DialogManager.dipToPx(getActivity(), 60.0F) );

        LinearLayout layoutMessageCenter = (LinearLayout) contentView.findViewById(R.id.ll_message_center);
        LinearLayout layoutScanQR = (LinearLayout) contentView.findViewById(R.id.ll_scan_qr);

        RelativeLayout rl_unread = (RelativeLayout) contentView.findViewById(R.id.rl_unread);
        TextView tv_count = (TextView) contentView.findViewById(R.id.tv_count);

        // Zero hides the badge. Above 99 the stored field itself is lowered: 150, for example,
        // shows as 99, and unreadCount stays 99 until setUnreadCount changes it.
        if (unreadCount == 0) {
            rl_unread.setVisibility(View.GONE);
            tv_count.setText(String.valueOf(unreadCount));
        } else {
            if (unreadCount > 99) {
                unreadCount = 99;
            }
            rl_unread.setVisibility(View.VISIBLE);
            tv_count.setText(String.valueOf(unreadCount));
        }

        // 消息中心
        layoutMessageCenter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(getActivity(), SystemMessageActivity.class);
                startActivity(intent);

                // Each menu action dismisses the popup after starting its screen or permission
                // check; popupWindow is final so both listeners can reach it.
                popupWindow.dismiss();

            }
        });

        // 扫一扫
        layoutScanQR.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                checkCameraPermission();

                popupWindow.dismiss();

            }
        });
    }

    /**
     * Ignored until initViews has found redPointView, so a count that arrives earlier is dropped.
     * A positive count shows the dot, and zero or a negative count hides it.
     */
    public void setUnreadCount(int count) {
        if (redPointView != null) {
            unreadCount = count;
            if (count > 0) {
                redPointView.setVisibility(View.VISIBLE);
            }
            else {
                redPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPresenter(FindProductsContract.FindProductsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSiteName(String title) {
        // The null checks turn calls made before the views exist into no-ops; the location button
        // becomes visible only once a name is shown.
        if (locationButton != null && locationText != null) {
            locationButton.setVisibility(View.VISIBLE);
            locationText.setText(title);
        }
    }

    @Override
    public void showProducts(List<FindProductsBean> findProductsBeans) {

        // Every right-hand panel is hidden first, so a new list never keeps the previous
        // selection's panel; the row 0 click below reopens the panel for the first category.
        hotLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.GONE);
        secondLevelList.setVisibility(View.GONE);
        multiPreLayout.setVisibility(View.GONE);

        this.productList = findProductsBeans;

        // A null list skips both the adapter update and the row 0 click; productList is still
        // replaced by null.
        if (this.productList != null)
        {
            productsAdapter.setProducts(findProductsBeans);
            if (productsAdapter.getCount() > 0) {
                try {
                    productsListView.performItemClick(productsListView.getChildAt(0), 0, productsListView.getAdapter().getItemId(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only a non-empty list hides noNetLayout and shows productsLayout; an empty or null
        // result leaves both as they were.
        if (this.productList != null && this.productList.size() !=0)
        {
            noNetLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The host activity must be a BaseActivity because of the cast. Request code 18 goes with the
     * camera permission. The first Runnable opens the QR scanner, and the second shows a dialog
     * telling the user where to enable the permission.
     */
    public void checkCameraPermission() {

        ((BaseActivity)getActivity()).requestPermission(18, Manifest.permission.CAMERA,
                new Runnable() {
                    @Override
                    public void run() {

                        // 扫一扫
                        Intent intent = new Intent(getContext(), QRCodeZxingScanActivity.class);
                        startActivity(intent);

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                        String context = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启相机权限，以正常使用此功能";
                        PermissionUtils.showPermissionDialog((BaseActivity)getContext(), context, null);

                    }
                });
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent();
        intent.setClass(getContext(), SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void openCityChoose() {
        Intent chooseCityIntent = new Intent(getContext(), CityChooseActivity.class);
        chooseCityIntent.putExtra("Type", 2);
        startActivityForResult(chooseCityIntent, 2003);
    }

    @Override
    public void onClick(View v) {

        // The base class sees the click first. Search and location taps go through the presenter
        // rather than opening screens here, refresh reloads directly, and the hamburger icon opens
        // the popup.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_top_search_button:
                presenter.onSearchClick();
                break;
            case R.id.home_top_location_button:
                presenter.chooseCity();
                break;
            case R.id.id_btn_refresh:
                loadData();
                break;
            case R.id.iv_humburger:
                showTopRightMenu();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Same once-only setup as in FindFragment: the kept rootView is returned on later calls
        // without recreating the presenter or reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find_products, null);

            // The presenter object is not stored here; only setPresenter fills the field that
            // loadData checks, so that call must happen before loadData runs.
            new ProductListPresenter2(this);
            initViews(rootView);
            registerListeners();
            loadData();

        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cached FindFragments are dropped before the presenter is released.
        fragmentCache.clear();
        presenter.release();
        super.onDestroy();
    }

    /**
     * A city change updates the location label at once and reloads both products and the site
     * name; null events are ignored.
     */
    public void onEvent(CityBean cityBean) {
        if (cityBean != null) {
            showSiteName(cityBean.getName());
            loadData();
        }
    }

    public void onEvent(FindProductIndexCode findProductIndexCode) {
        // Only index events of the MAIN_FIND_PRODUCT_FRAGMENT type are handled. Trace: a
        // FIND_INDEX_TYPE entry in FindFragment with content "A" posts this event, and
        // findPositionByCode("A") gives, say, 2. The click on row 2 then runs the row listener as
        // if the user had tapped it. An index below 0 or not below getCount() is skipped.
        if (findProductIndexCode.type == EventType.MAIN_FIND_PRODUCT_FRAGMENT.getValue()) {
            int index = productsAdapter.findPositionByCode(findProductIndexCode.code);
            if (index >= 0) {
                try {
                    if (index < productsAdapter.getCount()) {
                        productsListView.performItemClick(productsListView.getChildAt(index), index, productsListView.getAdapter().getItemId(index));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 消息显示红点EventBus事件
    public void onEventMainThread(MessageCountBean countBean) {
        // Under EventBus's onEventMainThread naming, this runs on the main thread, so view updates
        // are allowed. Null events and negative counts are ignored, while zero is passed on and
        // hides the dot.
        if (countBean != null && countBean.getSystemMessageCount() >= 0) {

            setUnreadCount(countBean.getSystemMessageCount());

        }
    }

}
