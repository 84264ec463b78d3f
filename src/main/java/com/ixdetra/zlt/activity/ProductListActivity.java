/*
 * Shows a refreshable product list for either a search key or a product group, and acts as the
 * passive view of a presenter. onCreate sets the layout, binds the views and the adapter, and
 * wires the listeners. It then calls onTitleSet, which reads the intent extras and starts either a
 * search or a group load. Taps, refresh and load-next events go to the presenter, which answers
 * through the show, hide and setSortTab methods. The filter screen is opened for a result, and the
 * filter it returns is handed back to the presenter; the presenter field is assigned only in
 * setPresenter.
 */
package com.ixdetra.zlt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.product.ProductFilterActivity;
import com.ixdetra.zlt.adapter.ProductListAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.ProductListBean;
import com.ixdetra.zlt.contract.ProductListContract;
import com.ixdetra.zlt.model.ProductFilter;
import com.ixdetra.zlt.presenter.ProductListPresenter;
import com.ixdetra.zlt.view.SystemRefreshLayout;

import java.util.List;

public class ProductListActivity extends BaseActivity implements ProductListContract.ProductListView {

    /**
     * Request code passed to startActivityForResult in showFilter; onActivityResult reads a
     * returned filter only when this code matches and the result is OK.
     */
    private static final int REQUEST_FILTER = 2003;
    //region 控件
    /**
     * 回退按钮
     */
    private LinearLayout backLayout3;
    /**
     * 搜索布局
     */
    private LinearLayout searchLayout;
    /**
     * 搜索文字
     */
    private TextView searchText;
    /**
     * 刷新Layout
     */
    private SystemRefreshLayout refreshLayout;
    /**
     * 商品列表刷新区域
     */
    private RelativeLayout listLayout;
    /**
     * 顶部筛选栏
     */
    private LinearLayout topFilterLayout;
    /**
     * 默认控件
     */
    protected LinearLayout defaultSortLayout;
    /**
     * 默认字体
     */
    protected TextView defaultSortText;
    /**
     * 默认排序图标
     */
    protected ImageView defaultSortIcon;
    /**
     *  利率控件
     *
     */
    protected LinearLayout profitLayout;
    /**
     * 利率字体
     */
    protected TextView profitText;
    /**
     * 利率字体右边的箭头
     */
    protected ImageView profitArrow;
    /**
     * 价格控件
     */
    protected LinearLayout priceLayout;
    /**
     * 价格字体
     */
    protected TextView priceText;
    /**
     * 价格右边箭头
     */
    protected ImageView priceArrow;
    protected TextView filterText;

    /**
     * 商品适配器
     */
    private ProductListAdapter adapter;
    /**
     * 未找到产品时的提示布局
     */
    private LinearLayout noFindLayout;
    /**
     * Views of the not-found panel: the apology line, the button that asks the presenter to
     * refresh, and the line with the count of products from other departure places. showCount and
     * showListLayout toggle them.
     */
    private TextView noFindFromText;
    private Button  showButton;
    private TextView countText;
    private TextView noFindTipsText;
    private ImageView goTopButton;


    /**
     * Title shown in place of the search box when the list is a product group.
     */
    private TextView groupTitle;
    //endregion

    private ProductListContract.ProductListPresenter presenter;

    /**
     * Order matters here. The layout must be set before views are bound, and checkGestureLock
     * creates the adapter that initListeners registers on. onTitleSet calls the presenter, so
     * setPresenter must have run by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_product_list);
        new ProductListPresenter(this);
        checkGestureLock();
        initListeners();
        onTitleSet();
    }

    /**
     * 绑定控件
     */
    public void checkGestureLock() {
        backLayout3 = (LinearLayout) findViewById(R.id.id_back);
        refreshLayout = (SystemRefreshLayout) findViewById(R.id.id_refresh_layout);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchText = (TextView) findViewById(R.id.tv_search_contect);
        topFilterLayout = (LinearLayout) findViewById(R.id.ll_top_filter);
        defaultSortText = (TextView) findViewById(R.id.tv_default);
        defaultSortLayout = (LinearLayout) findViewById(R.id.ll_default);
        profitText = (TextView) findViewById(R.id.tv_profit);
        profitArrow = (ImageView) findViewById(R.id.iv_profit);
        profitLayout = (LinearLayout) findViewById(R.id.ll_profit);
        priceText = (TextView) findViewById(R.id.tv_price);
        priceArrow = (ImageView) findViewById(R.id.iv_price);
        priceLayout = (LinearLayout) findViewById(R.id.ll_price);
        defaultSortIcon = (ImageView) findViewById(R.id.iv_default);
        noFindLayout = (LinearLayout)findViewById(R.id.id_no_find);
        showButton = (Button)findViewById(R.id.id_btn_show);
        noFindFromText = (TextView)findViewById(R.id.id_from);
        countText = (TextView)findViewById(R.id.id_count);
        noFindTipsText = (TextView) findViewById(R.id.no_find_tips);
        goTopButton = (ImageView) findViewById(R.id.iv_go_top);
        listLayout = (RelativeLayout) findViewById(R.id.refresh_layout_rl);
        groupTitle = (TextView) findViewById(R.id.tv_group_title);
        filterText=(TextView)findViewById(R.id.tv_filter);

        // The adapter is created here, so initListeners, which calls adapter.setListener, fails on
        // a null adapter if it runs before this method.
        adapter = new ProductListAdapter(context);
        refreshLayout.setAdapter(adapter);
    }

    public void initListeners() {
        // All eight views share this activity as their listener; onClick tells them apart by view
        // id.
        backLayout3.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        topFilterLayout.setOnClickListener(this);
        showButton.setOnClickListener(this);
        defaultSortLayout.setOnClickListener(this);
        profitLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        goTopButton.setOnClickListener(this);

        // Item taps and favorite taps go straight to the presenter with the tapped product; item
        // taps also pass the view they came from.
        adapter.setListener(new ProductListAdapter.ProductActionListener() {
            @Override
            public void onProductClick(View view, ProductListBean product) {
                presenter.onItemClick(view, product);
            }

            @Override
            public void onFavoriteClick(ProductListBean product) {
                presenter.toggleFavorite( product);
            }

        });

        // Pull-to-refresh restarts loading with loadFirst, and the next-page request maps to
        // loadMore.
        refreshLayout.setRefreshLayoutListener(new SystemRefreshLayout.RefreshListener() {
            @Override
            public void refresh() {
                presenter.loadFirst();
            }

            @Override
            public void loadNext() {
                presenter.loadMore();
            }
        });

        refreshLayout.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Runs on every scroll callback. The go-top button is hidden only while row 0 is
                // the first visible row; with firstVisibleItem 3 it is shown.
                if (firstVisibleItem == 0) {
                    goTopButton.setVisibility(View.GONE);
                } else {
                    goTopButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void openProductDetail(View view, ProductListBean product) {
        // Opens the detail screen with the product's code, image, name and recommend values. It
        // shares the tapped view twice, under the two transition names from string resources,
        // which the target views on the detail screen must carry.
        ActivityCompat.startActivity(this, ProductDetailActivity.createIntent(getContext(),
                                                                              product.getCode(),
                                                                              product.getImage(),
                                                                              product.getName(),
                                                                              product.getRecommend()),
                                     ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                                                                                        Pair.create(view,
                                                                                                    getString(R.string.product_image_background)),
                                                                                        Pair.create(view,
                                                                                                    getString(R.string.product_image))
                                     ).toBundle()
        );
    }

    @Override
    public void hideRefreshing() {
        // Ends the pull spinner and resets the loading state to Idle, unlike hideLoadMore, which
        // sets TheEnd.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.Idle);
    }

    @Override
    public void hideLoadMore() {
        refreshLayout.setLoadingState(SystemRefreshLayout.LoadState.TheEnd);
    }

    @Override
    public void scrollToTop() {
        // setSelection(0) is skipped when the layout has no child views.
        if (refreshLayout.getChildCount() > 0) {
            refreshLayout.setSelection(0);
        }
    }

    @Override
    public void showListLayout() {
        // Reverse of showCount: the list becomes visible, and the not-found panel is hidden along
        // with its button and count line.
        listLayout.setVisibility(View.VISIBLE);
        noFindLayout.setVisibility(View.GONE);
        showButton.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
    }

    /**
     * 显示未找到产品的提示,以及其他出发地的产品数量
     */
    @Override
    public void showCount(String fromText, boolean canClick, int count) {
        // First resets to the plain not-found state: list hidden, tips line shown, button and
        // count line hidden. This way a call with canClick false undoes an earlier call with
        // canClick true.
        listLayout.setVisibility(View.GONE);
        noFindLayout.setVisibility(View.VISIBLE);
        showButton.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        noFindTipsText.setVisibility(View.VISIBLE);
        // When StringUtils.isEmpty(fromText) is false, the message names the departure place; otherwise a generic
        // message is shown.
        if(!StringUtils.isEmpty(fromText)) {
            noFindFromText.setText("非常抱歉！未找到" + fromText + "出发的产品");
        } else {
            noFindFromText.setText("非常抱歉！未找到您想要的产品");
        }


        // Only this branch shows the button and the count line. noFindTipsText is hidden here and
        // shown otherwise.
        if(canClick) {
            noFindTipsText.setVisibility(View.GONE);
            listLayout.setVisibility(View.GONE);
            noFindLayout.setVisibility(View.VISIBLE);
            showButton.setVisibility(View.VISIBLE);
            countText.setVisibility(View.VISIBLE);
            //数量用橙色突出显示
            SpannableString spannableString = new SpannableString(String.valueOf(count));
            // Example: count 12 gives 我们为您找到其他出发地的, then 12 in orange, then 条产品。. The span covers
            // every digit of the number, and EXCLUSIVE_EXCLUSIVE keeps it from spreading to text
            // inserted at either edge.
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().
                                                                       getColor(R.color.text_orange));
            spannableString.setSpan(span, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            countText.setText("我们为您找到其他出发地的");
            countText.append(spannableString);
            countText.append("条产品。");
        }
    }

    @Override
    public void showProducts(List<ProductListBean> products) {
        adapter.setProducts(products);
    }

    @Override
    public void showSearchHeader(String title) {
        // A title puts the header in search mode: the search box and filter bar are shown and the
        // group title is hidden. showGroupHeader does the reverse.
        searchText.setText(title);
        groupTitle.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        topFilterLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void openSearch(String key) {
        // REORDER_TO_FRONT brings an existing SearchActivity in this task to the front instead of
        // stacking a new one; the key travels under the extra name SeachKey.
        Intent intent = new Intent(this, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("SeachKey", key);
        startActivity(intent);
    }

    @Override
    public void showGroupHeader(String title) {
        // When StringUtils.isEmpty(title) is true, the previous group title text stays as it was, but the header
        // still switches to group mode.
        if(!StringUtils.isEmpty(title)) {
            groupTitle.setText(title);
        }
        groupTitle.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        topFilterLayout.setVisibility(View.GONE);
    }

    /**
     * The only assignment of the presenter field; every listener and onTitleSet depend on it.
     */
    @Override
    public void setPresenter(ProductListContract.ProductListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTitleSet() {
        // The search key picks the mode. When StringUtils.isEmpty(key) is true, the product-group extras go to the
        // presenter; otherwise only the key is used and the group extras are ignored.
        String key = getIntent().getStringExtra("SearchKey");
        // Missing extras come back as null and are passed on to the presenter unchanged.
        String code = getIntent().getStringExtra("ProductGroupCode");
        String name = getIntent().getStringExtra("ProductGroupName");
        String cmb   = getIntent().getStringExtra("ProductGroupCombCode");
        String home   = getIntent().getStringExtra("ProductGroupHomeRecommendCode");

        if(StringUtils.isEmpty(key)) {
            // Arguments go in the order code, cmb, home, name, which is not the order in which the
            // extras were read.
            presenter.loadProductGroup(code, cmb, home,name);
        }
        else {
            presenter.onSearch(key);
        }
    }

    /**
     * Resets all three tab texts to shallow black and hides both arrows first, so only the
     * selected tab stays highlighted. 1001 highlights the default tab; 1002 and 1003 highlight
     * profit with the up or down arrow; 1004 and 1005 do the same for price. Example: 1005 gives a
     * green price text with the down arrow, and black default and profit texts. Any other value
     * leaves every tab black with no arrow.
     */
    @Override
    public void setSortTab(int sortType) {
        defaultSortText.setTextColor(getResources().getColor(R.color.text_shallow_black));
        profitText.setTextColor(getResources().getColor(R.color.text_shallow_black));
        priceText.setTextColor(getResources().getColor(R.color.text_shallow_black));

        profitArrow.setVisibility(View.GONE);
        priceArrow.setVisibility(View.GONE);

        switch (sortType) {
            case 1001:
                defaultSortText.setTextColor(getResources()
                                                     .getColor(R.color.text_green));
                break;
            case 1002:
                profitText.setTextColor(getResources().getColor(R.color.text_green));
                profitArrow.setImageResource(R.drawable.iv_green_up);
                profitArrow.setVisibility(View.VISIBLE);
                break;
            case 1003:
                profitText.setTextColor(getResources().getColor(R.color.text_green));
                profitArrow.setImageResource(R.drawable.iv_green_down);
                profitArrow.setVisibility(View.VISIBLE);
                break;
            case 1004:
                priceText.setTextColor(getResources().getColor(R.color.text_green));
                priceArrow.setImageResource(R.drawable.iv_green_up);
                priceArrow.setVisibility(View.VISIBLE);
                break;
            case 1005:
                priceText.setTextColor(getResources().getColor(R.color.text_green));
                priceArrow.setImageResource(R.drawable.iv_green_down);
                priceArrow.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showFilter(String searchKey, ProductFilter filter) {
        // Hands the current key under SeachKey and the current filter under Filter to the filter
        // screen, and waits for its result under REQUEST_FILTER.
        Intent intent = new Intent(this, ProductFilterActivity.class);
        intent.putExtra("SeachKey", searchKey);//关键字
        intent.putExtra("Filter", filter);//筛选
        startActivityForResult(intent, REQUEST_FILTER);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent comes first so that onTitleSet reads the new extras; without it, getIntent
        // would still return the intent the activity was first started with.
        setIntent(intent);
        onTitleSet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled filter screen or another request code leaves the current filter untouched.
        // An OK result sends the returned filter, read as a Serializable under Filter, to the
        // presenter.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILTER) {
                ProductFilter filter = (ProductFilter) data.getSerializableExtra("Filter");
                presenter.applyFilter(filter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back only finishes the activity. id_btn_show is the button in the not-found panel and
        // asks the presenter to refresh; each other id maps to one presenter call.
        switch (v.getId()){
            case R.id.id_back://返回
                finish();
                break;
            case R.id.ll_top_filter:
                presenter.onFilterOpen();
                break;
            case R.id.ll_search:
                presenter.onSearchClick();
                break;
            case R.id.ll_default:
                presenter.selectDefaultSort();
                break;
            case R.id.ll_profit:
                presenter.toggleProfitSort();
                break;
            case R.id.ll_price:
                presenter.togglePriceSort();
                break;
            case R.id.iv_go_top:
                presenter.onGoTop();
                break;
            case R.id.id_btn_show:
                presenter.refresh();
                break;
            default:
                break;
        }
    }
}
