/*
 * Shows one product's detail screen: a header with name, category, prices, supplier contacts and a
 * real-time marker, followed by four web pages (travel, feature, fee, notice) in a tabbed pager.
 * onCreate creates the presenter, inflates the layout, finds and builds the views, wires the
 * listeners, then calls onTitleSet. onTitleSet shows placeholder image and name from the launch
 * extras and asks the presenter to load the product by code. The contract's view methods, such as
 * showProduct, setFavorite, setReasonCollapsed and openDateChoose, put loaded data and state on
 * screen, while taps are passed to the presenter or switch pager pages. Scrolling drives the title
 * bar's opacity, and page selection slides a shared underline whose position is kept in
 * lineOffset.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.StringUtils;
import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.ProductDetailContract;
import com.ixdetra.zlt.enums.ConfirmType;
import com.ixdetra.zlt.enums.ProductCategory;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.presenter.ProductDetailPresenter;
import com.ixdetra.zlt.ui.activity.ShopPreviewActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ShareUtils;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.ProductDetailLinearLayout;
import com.ixdetra.zlt.view.ProductDetailScrollView;
import com.ixdetra.zlt.view.ProductDetailViewPager;
import com.ixdetra.zlt.view.ProductDetailWebView;
import com.ixdetra.zlt.view.ReasonTextView;
import com.githang.statusbar.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情页
 */
public class ProductDetailActivity extends BaseActivity implements ProductDetailContract.ProductDetailView, ViewPager.OnPageChangeListener {

    /**
     * Title bar views. The bar gets status-bar padding in initTitleBar, and its background and
     * title opacity are set from the scroll position through setTitleAlpha.
     */
    private RelativeLayout titleBar;
    private LinearLayout shareLayout;
    private LinearLayout favoriteLayout;
    private TextView orderText;
    private ImageView backIcon;
    private ImageView shareTopIcon;
    private TextView titleText;

    private TextView typeText;
    private TextView productNameText;
    private ImageView productImage;
    private LinearLayout chooseDateLayout;
    private LinearLayout recommendReasonLayout1;
    private LinearLayout recommendReasonLayout;
    private TextView expandText;
    /**
     * Collapsed to two lines or opened fully by setReasonCollapsed. isReasonEllipsized reads its
     * laid-out text.
     */
    private ReasonTextView reasonTextView;
    private View stateIcon;
    private TextView tvStartCity;
    private TextView tvProductCode;
    private TextView tvSettlementPrice;
    private TextView tvRetailPrice;
    private TextView tvSupplierContact;
    private TextView tvSupplierName;
    private TextView tvGoDate;
    private ImageView qqIcon;
    private ImageView phoneIcon;
    private View realTimeView;

    /**
     * The tab labels are ordered travel, feature, notice, fee here, but the pager positions are
     * travel 0, feature 1, fee 2, notice 3, as used in onClick and onPageSelected. lineTag is the
     * underline that slides under the selected tab.
     */
    private TextView travelTab;
    private TextView featureTab;
    private TextView noticeTab;
    private TextView feeTab;
    private View lineTag;

    private ProductDetailContract.ProductDetailPresenter presenter;

    /**
     * Each web view is created in code in initTitleBar rather than found in the layout, and each
     * is wrapped in its own LinearLayout page.
     */
    private ProductDetailWebView travelWebView;
    private ProductDetailWebView feeWebView;
    private ProductDetailWebView noticeWebView;
    private ProductDetailWebView featureWebView;
    private ProductDetailViewPager productViewPager;

    /**
     * webViewContainer is made visible only when the travel page finishes loading.
     */
    protected LinearLayout webViewContainer;
    protected LinearLayout productDetailContainer;

    /**
     * Hidden in initTitleBar, shown with "正在加载" once showProduct starts the loads, and hidden
     * again when the travel page finishes.
     */
    private TextView loadingText;

    private ProductDetailScrollView scrollView;
    private ProductDetailLinearLayout webViewTopLayout;

    /**
     * Read from the "ProductCode" extra in onTitleSet and passed to tracking and to
     * presenter.loadById.
     */
    private String productCode;
    /**
     * X offset in pixels where the tab underline currently rests. It starts at 0 under the travel
     * tab, and each onPageSelected animates from it to the new tab's offset before storing that
     * offset.
     */
    private float lineOffset;
    private LinearLayout recommendLayout;


    /**
     * The four extra keys must match the ones read in onTitleSet, which uses the image URL, name
     * and description as placeholders until the loaded product arrives.
     */
    public static Intent createIntent(Context context, String code, String imgUrl, String name, String desc) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("ProductCode", code);
        intent.putExtra("ProductImageUrl", imgUrl);
        intent.putExtra("ProductName", name);
        intent.putExtra("ProductDesc", desc);
        return intent;
    }



    /**
     * Pager pages, owned by the activity and read by ProductPagerAdapter by index, so the order of
     * this list decides which tab position shows which page.
     */
    private List<LinearLayout> webViewPages = new ArrayList<>();

    /**
     * Must run after setContentView, because findViewById finds nothing before a layout is set. It
     * must also run before setClickListeners and showProduct, which dereference the fields
     * assigned here.
     */
    @Override
    public void initTitleBar() {

        scrollView = (ProductDetailScrollView) findViewById(R.id.sv_product_detail);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_shoucang);
        favoriteIcon = (ImageView) findViewById(R.id.iv_shoucang);
        favoriteText = (TextView) findViewById(R.id.tv_shoucang);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        orderText = (TextView) findViewById(R.id.tv_order);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        shareTopIcon = (ImageView) findViewById(R.id.iv_share_top);
        titleText = (TextView) findViewById(R.id.id_title);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_recommend);
        productNameText = (TextView) findViewById(R.id.tv_product_name);
        productImage = (ImageView) findViewById(R.id.iv_product);
        chooseDateLayout = (LinearLayout) findViewById(R.id.ll_choose_date);
        reasonTextView = (ReasonTextView) findViewById(R.id.id_reason);
        expandText = (TextView) findViewById(R.id.id_open_tv);
        stateIcon = findViewById(R.id.id_state);
        typeText = (TextView) findViewById(R.id.tv_type);
        tvStartCity = (TextView) findViewById(R.id.tv_start_city);
        tvProductCode = (TextView) findViewById(R.id.tv_product_code);
        tvSettlementPrice = (TextView) findViewById(R.id.tv_settlement_price);
        tvRetailPrice = (TextView) findViewById(R.id.tv_retail_price);
        tvSupplierName = (TextView) findViewById(R.id.tv_supply_name);
        tvSupplierContact = (TextView) findViewById(R.id.tv_supply_contract);
        qqIcon = (ImageView) findViewById(R.id.id_service_qq);
        phoneIcon = (ImageView) findViewById(R.id.iv_service_phone);
        tvGoDate = (TextView) findViewById(R.id.tv_go_date);
        recommendReasonLayout = (LinearLayout) findViewById(R.id.ll_recommend_reason);
        realTimeView = findViewById(R.id.id_real_time);
        recommendReasonLayout1 = (LinearLayout) findViewById(R.id.ll_recommend_reason1);
        webViewTopLayout = (ProductDetailLinearLayout) findViewById(R.id.ll_webview_top);

        productViewPager = (ProductDetailViewPager) findViewById(R.id.product_detail_viewpager);
        travelTab = (TextView) findViewById(R.id.id_introduce);
        feeTab = (TextView) findViewById(R.id.id_expense_explanation);
        noticeTab = (TextView) findViewById(R.id.id_notice);
        featureTab = (TextView) findViewById(R.id.id_feature);
        lineTag = findViewById(R.id.id_tag_line);
        webViewContainer = (LinearLayout) findViewById(R.id.ll_webview);
        productDetailContainer = (LinearLayout) findViewById(R.id.ll_product_detail);

        // Cleared first so a second call replaces the four pages instead of appending four more.
        // Appending would leave the pager with eight pages while the tabs address only 0 to 3.
        webViewPages.clear();
        travelWebView = new ProductDetailWebView(this);
        featureWebView = new ProductDetailWebView(this);
        feeWebView = new ProductDetailWebView(this);
        noticeWebView = new ProductDetailWebView(this);

        travelWebView.setIsShowProgressBar(false);
        featureWebView.setIsShowProgressBar(false);
        feeWebView.setIsShowProgressBar(false);
        noticeWebView.setIsShowProgressBar(false);

        // The wrapper layout, not the web view, is the pager page. adjustWebViewSize later sizes
        // the web views inside these wrappers.
        LinearLayout travelLayout = new LinearLayout(this);
        LinearLayout featureLayout = new LinearLayout(this);
        LinearLayout feeLayout = new LinearLayout(this);
        LinearLayout noticeLayout = new LinearLayout(this);
        travelLayout.addView(travelWebView);
        featureLayout.addView(featureWebView);
        feeLayout.addView(feeWebView);
        noticeLayout.addView(noticeWebView);
        webViewPages.add(travelLayout);
        webViewPages.add(featureLayout);
        webViewPages.add(feeLayout);
        webViewPages.add(noticeLayout);

        ProductPagerAdapter adapter = new ProductPagerAdapter();
        productViewPager.setAdapter(adapter);

        // Sets the web views non-focusable both by key and in touch mode. This is the only call to
        // setWebViewsFocusable, and it passes false.
        setWebViewsFocusable(false);

        loadingText.setVisibility(View.GONE);

        // From KITKAT on, the title bar is padded down by the value returned from b.a when that
        // value is positive. A zero result leaves the layout alone, and any exception is printed
        // and swallowed so the screen still opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int statusBarHeight = b.a((Context) activity);
                if (statusBarHeight > 0) {
                    b.a(activity);
                    titleBar.setPadding(0, statusBarHeight, 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Serves the prebuilt pages from webViewPages instead of creating views. instantiateItem
     * returns the stored layout itself as the page key, so isViewFromObject can compare by
     * identity.
     */
    private class ProductPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the layout. It stays in webViewPages with its web view and loaded
            // page, so returning to the tab re-adds the same instance without reloading.
            container.removeView(webViewPages.get(position));
        }

        @Override
        public int getCount() {
            // Four after initTitleBar has filled the list.
            return webViewPages != null ? webViewPages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(webViewPages.get(position));
            return webViewPages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Gives all four web views the same focus flags and skips any that are still null, so it can
     * run before they are created.
     */
    private void setWebViewsFocusable(boolean focusable) {
        if (travelWebView != null) {
            travelWebView.setFocusable(focusable);
            travelWebView.setFocusableInTouchMode(focusable);
        }
        if (featureWebView != null) {
            featureWebView.setFocusable(focusable);
            featureWebView.setFocusableInTouchMode(focusable);
        }
        if (feeWebView != null) {
            feeWebView.setFocusable(focusable);
            feeWebView.setFocusableInTouchMode(focusable);
        }
        if (noticeWebView != null) {
            noticeWebView.setFocusable(focusable);
            noticeWebView.setFocusableInTouchMode(focusable);
        }

    }

    @Override
    public void setPresenter(ProductDetailContract.ProductDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * A null product changes nothing and leaves the placeholders from onTitleSet in place.
     * Otherwise it fills the header and starts loading all four pages.
     */
    @Override
    public void showProduct(ProductDetailBean product) {
        if (product != null) {
            // 显示产品类型名称
            ProductCategory category = ProductCategory.fromCode(product.getProductClass());
            typeText.setText(category.toString());

            // 显示出发城市名称
            tvStartCity.setText(product.getStartCity() + "出发");
            // 显示产品编号
            tvProductCode.setText(product.getCode());


            // 设置产品名称样式
            SpannableString spannableString = new SpannableString(product.getName());
            // Both spans cover exactly the name with EXCLUSIVE_EXCLUSIVE bounds, so the recommend
            // text appended next keeps normal size and colour. For a name "ABC" the spans run from
            // 0 to 3, and the appended text starts unstyled at 3.
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.21f);
            spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 显示产品名称
            productNameText.setText(spannableString);
            productNameText.append(product.getRecommend());

            // 显示结算价
            String settPriceStr = MoneyUtils.formatPrice(product.getMinSettPrice());
            tvSettlementPrice.setText(settPriceStr);
            // The "起" suffix is appended at 0.7 of the text size after the formatted minimum
            // settlement price.
            SpannableString spannableString1 = new SpannableString("起");
            RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.7f);
            spannableString1.setSpan(sizeSpan1, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSettlementPrice.append(spannableString1);

            // 显示零售价
            String retailPriceStr = MoneyUtils.formatPrice(product.getMinSalesPrice());
            tvRetailPrice.setText(retailPriceStr);

            // 显示供应商联系人
            String supplierContact = product.getSupplierContact();
            tvSupplierContact.setText(supplierContact);

            // 显示供应商名称
            String supplierName = product.getSupplierName();
            tvSupplierName.setText(supplierName);

            // 显示出团日期
            tvGoDate.setText(product.getMonthGroupDate());

            // These icons are only ever shown here, never hidden. When StringUtils.isEmpty returns true they keep
            // their layout visibility.
            if (!StringUtils.isEmpty(product.getSupplierQQ())) {
                qqIcon.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(product.getSupplierPhone())) {
                phoneIcon.setVisibility(View.VISIBLE);
            }
            // The marker shows only when getRealTime equals REAL_TIME_TYPE's code. Any other value
            // hides it, unlike the QQ and phone icons above, which are never hidden.
            if (product.getRealTime() == ConfirmType.REAL_TIME_TYPE.getCode()) {
                realTimeView.setVisibility(View.VISIBLE);

            } else {
                realTimeView.setVisibility(View.GONE);
            }
            setFavorite(product.isFavorite());

            // 加载图片
            ImageLoader.loadUrlWithCallback(this, product.getImage(), productImage, new ImageLoader.ImageCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    productImage.requestLayout();
                }

                @Override
                public void onFailure(String reason) {

                }
            });

            adjustWebViewSize();

            loadingText.setText("正在加载");
            loadingText.setVisibility(View.VISIBLE);
            // The client is set before loadUrl so its onPageFinished cannot be missed. Only the
            // travel page has this client, so the loading text, the top layout and the container
            // all wait on the first tab's page alone, while the other three load unobserved.
            travelWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {

                    loadingText.setVisibility(View.GONE);
                    webViewTopLayout.setVisibility(View.VISIBLE);
                    webViewContainer.setVisibility(View.VISIBLE);
                    adjustWebViewSize();
                }


            });

            // 加载网页
            travelWebView.loadUrl(product.getTravelUrl());
            featureWebView.loadUrl(product.getFeatureUrl());
            feeWebView.loadUrl(product.getFeeUrl());
            noticeWebView.loadUrl(product.getNoticelUrl());
        }
    }

    /**
     * Called from showProduct and again from the travel page's onPageFinished, and each pass gives
     * the pager and all four web views one shared size.
     */
    private void adjustWebViewSize() {
        // Pages fill what is left of the scroll view after subtracting DialogManager.measureHeight of the top layout and
        // the title bar's measured height. Before the first layout pass the sizes read as 0, so
        // this runs again from onPageFinished.
        int webViewHeight = scrollView.getHeight() - DialogManager.measureHeight(webViewTopLayout) - titleBar.getMeasuredHeight();
        int webViewWidth = scrollView.getWidth();
        // Example: a scroll view 1920 px high, a top layout of 300 and a title bar of 150 give
        // 1920 - 300 - 150 = 1470 px per page. All four web views share one LayoutParams instance,
        // so they always get the same size.
        ViewGroup.LayoutParams viewPagerParams = productViewPager.getLayoutParams();
        viewPagerParams.height = webViewHeight;
        viewPagerParams.width = webViewWidth;

        productViewPager.setLayoutParams(viewPagerParams);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(webViewWidth, webViewHeight);
        travelWebView.setLayoutParams(layoutParams);
        featureWebView.setLayoutParams(layoutParams);
        feeWebView.setLayoutParams(layoutParams);
        noticeWebView.setLayoutParams(layoutParams);
    }

    /**
     * Dispatches every registered click by view id. Most actions go to the presenter, while the
     * tab labels set the pager page directly, which fires onPageSelected to move the underline.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // API 21 is the first level with finishAfterTransition, which runs any exit
                // transition before closing. Older devices simply finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;
            // The bottom share layout and the top share icon both trigger the same presenter
            // action.
            case R.id.ll_share:
                presenter.shareProduct();
                break;
            case R.id.iv_share_top:
                presenter.shareProduct();
                break;
            case R.id.tv_order:
                presenter.onBook();

                break;
            case R.id.iv_cancel_dialog:
                DialogUtils.dismissDialog(context);
                break;
            case R.id.ll_choose_date:
                presenter.onChooseDate();
                break;
            case R.id.id_service_qq:
                presenter.contactSupplierByQq();
                break;
            case R.id.iv_service_phone:
                presenter.callSupplier();
                break;
            case R.id.ll_recommend_reason:
                presenter.toggleReasonExpanded();
                break;
            //收藏
            case R.id.ll_shoucang:
                presenter.toggleFavorite();
                break;
            // Positions 0 to 3 must follow the order in which pages were added to webViewPages in
            // initTitleBar.
            case R.id.id_introduce:
                productViewPager.setCurrentItem(0);
                break;
            case R.id.id_feature:
                productViewPager.setCurrentItem(1);
                break;
            case R.id.id_expense_explanation:
                productViewPager.setCurrentItem(2);
                break;
            case R.id.id_notice:
                productViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * The image passed along is productImage's drawing cache at click time, next to the text
     * fields received from the caller.
     */
    @Override
    public void showShareDialog(String code, String imageUrl, String name, String des, String recommend) {
        ShareUtils.showProductLinkDialog(this, recommend, "分享产品", code, imageUrl, des, name, productImage.getDrawingCache());
    }

    /**
     * true caps the reason at two lines with the "展开" label and down arrow. false removes the cap
     * and shows "收起" with the up arrow.
     */
    @Override
    public void setReasonCollapsed(boolean isLoading) {
        if (isLoading) {
            reasonTextView.setMaxLines(2);
            expandText.setText("展开");
            stateIcon.setBackgroundResource(R.drawable.arrow_down_blue);
        } else {
            reasonTextView.setMaxLines(Integer.MAX_VALUE);
            expandText.setText("收起");
            stateIcon.setBackgroundResource(R.drawable.icon_up_blue);
        }
    }

    /**
     * Registers this activity for every tappable view and for pager page changes, then adds a
     * scroll listener. It must follow initTitleBar because every view here is dereferenced.
     */
    @Override
    public void setClickListeners() {
        backIcon.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        shareTopIcon.setOnClickListener(this);
        orderText.setOnClickListener(this);
        chooseDateLayout.setOnClickListener(this);
        qqIcon.setOnClickListener(this);
        phoneIcon.setOnClickListener(this);
        recommendReasonLayout.setOnClickListener(this);
        travelTab.setOnClickListener(this);
        feeTab.setOnClickListener(this);
        noticeTab.setOnClickListener(this);
        featureTab.setOnClickListener(this);
        productViewPager.addOnPageChangeListener(this);

        scrollView.setOnScrollListener(new ProductDetailScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {

                // The top layout's touch-move flag is set from the scroll view's bottom state
                // again on every scroll event.
                if (scrollView.updateAtBottom()) {
                    webViewTopLayout.setDisableTouchMove(true);
                } else {
                    webViewTopLayout.setDisableTouchMove(false);
                }
                // The title starts fading in after 200 px of vertical scroll. The value grows by
                // 255 per 155 px and is capped at 255, but setTitleAlpha caps it again at 100, so
                // the bar is fully opaque from t = 261, where (261 - 200) * 255 / 155 = 100. For t
                // = 250 the integer result is 50 * 255 / 155 = 82.
                if (t > 200) {
                    int alpha = (Math.abs(t - 200)) * 255 / 155;
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    setTitleAlpha(alpha);

                } else {
                    setTitleAlpha(0);
                }


            }
        });

    }

    /**
     * Takes a level from 0 to 100, not 0 to 255. Values above 100 are capped, then scaled to
     * 0..255 in integer math before the float conversion, so 82 becomes 82 * 255 / 100 = 209. The
     * same value sets the bar background's alpha and the white title text's alpha.
     */
    public void setTitleAlpha(int alpha) {
        if (alpha > 100) {
            alpha = 100;
        }
        float alph = alpha * 255 / 100;
        titleText.setVisibility(View.VISIBLE);
        titleBar.setBackgroundColor(getResources().getColor(R.color.green_bg));
        titleBar.getBackground().setAlpha((int) alph);
        titleText.setTextColor(Color.argb((int) alph, 255, 255, 255));
        // Dark icons are used while the bar is nearly transparent, and white ones from 50 up.
        // Through the scroll mapping, t = 210 gives 16, then 40, and dark icons, while t = 220
        // gives 32, then 81, and white icons. At t <= 200 the level is 0: the bar and title are
        // fully transparent, but the title stays VISIBLE.
        if (alph < 50) {
            backIcon.setImageResource(R.drawable.product_back);
            shareTopIcon.setImageResource(R.drawable.fenxiang_1);
        } else {
            backIcon.setImageResource(R.drawable.iv_back_white);
            shareTopIcon.setImageResource(R.drawable.icon_share_white);
        }
    }


    /**
     * The bean travels as the "ProductDetailBean" extra, which compiles only because it is
     * Parcelable or Serializable.
     */
    @Override
    public void openDateChoose(ProductDetailBean product) {
        Intent intent = new Intent(context, DateChooseActivity.class);
        intent.putExtra("ProductDetailBean", product);
        startActivity(intent);
    }

    /**
     * showProduct applies the loaded state here. true shows the yellow star with "取消收藏", and false
     * shows the plain icon with "收藏".
     */
    @Override
    public void setFavorite(boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setImageResource(R.drawable.icon_yellow_star_slide);
            favoriteText.setText("取消收藏");
        } else {
            favoriteIcon.setImageResource(R.drawable.shoucang);
            favoriteText.setText("收藏");
        }
    }

    /**
     * Assigned in initTitleBar with the other views, even though they are declared here.
     */
    private ImageView favoriteIcon;
    private TextView favoriteText;

    /**
     * Runs last in onCreate. It records the product code for tracking, asks the presenter to load
     * it, then fills the image and name from the launch extras so the header has content before
     * showProduct replaces it.
     */
    @Override
    public void onTitleSet() {
        productCode = getIntent().getStringExtra("ProductCode");
        TrackingUtils.setProductCodeProperty(productCode);
        TrackingUtils.trackProductDetail(productCode);
        presenter.loadById(productCode);

        String url = getIntent().getStringExtra("ProductImageUrl");
        String name = getIntent().getStringExtra("ProductName");
        String des = getIntent().getStringExtra("ProductDesc");
        // A null or empty URL skips the placeholder image. The description is appended only when a
        // name is shown, so a missing name hides both even if a description was passed.
        if (url != null && url.length() > 0) {
            ImageLoader.loadUrl(this, url, productImage);
        }
        if (name != null && name.length() > 0) {
            // 设置产品名称样式
            SpannableString spannableString = new SpannableString(name);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.21f);
            spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
            spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            productNameText.setText(spannableString);
            if (des != null)
                productNameText.append(des);
        }
    }

    @Override
    public void hideProgress() {
        // Shows a one-button notice dialog with the expire_dialog text. Its button only dismisses
        // the dialog, and the activity stays open.
        DialogUtils.showMessageDialog(activity, "提示", getString(R.string.expire_dialog), "知道了", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View view) {
                DialogUtils.dismissDialog(view);
            }
        });
    }

    /**
     * True only when the last laid-out line of the reason text has ellipsized characters. Before
     * layout, getLayout returns null and the answer is false.
     */
    @Override
    public boolean isReasonEllipsized() {
        Layout layout = reasonTextView.getLayout();
        if (layout != null) {
            int line = layout.getLineCount();
            if (line > 0 && layout.getEllipsisCount(line - 1) > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * The activity itself serves as the contract's Context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Shows a centred dialog inflated from dialog_shop_unopen. OK opens ShopPreviewActivity with
     * isPersonCenter set to true and then dismisses the dialog, while cancel only dismisses it.
     * The listeners are attached after showing, which still works because they bind to the same
     * inflated views.
     */
    @Override
    public void showShopUnopenedDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_shop_unopen, null);
        DialogUtils.showCenterDialog(view);
        Button okay = (Button) view.findViewById(R.id.btn_ok);
        View cancel = view.findViewById(R.id.btn_cancel);
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ShopPreviewActivity.class);
                intent.putExtra("isPersonCenter", true);
                startActivity(intent);
                DialogUtils.dismissDialog(context);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissDialog(context);
            }
        });
    }

    /**
     * Required by the page-change interface. The underline moves only on selection, not while a
     * page is being dragged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Animates the underline from lineOffset to position × screenW / 4 and colours only the
     * selected tab green. On a 1080 px screen the offsets are 0, 270, 540 and 810, so going from
     * tab 1 to tab 3 slides from 270 to 810 over 200 ms. setFillAfter keeps the line at its end
     * point, and any position outside 0 to 3 changes nothing.
     */
    @Override
    public void onPageSelected(int position) {
        float screenW = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        Animation animation;
        switch (position) {
            case 0:
                // lineOffset is read as the start point before it is overwritten with the end
                // point.
                animation = new TranslateAnimation(lineOffset, 0f, 0f, 0f);
                lineOffset = 0f;
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(200);
                animation.setFillAfter(true);
                lineTag.startAnimation(animation);
                travelTab.setTextColor(getResources().getColor(R.color.text_green));
                featureTab.setTextColor(getResources().getColor(R.color.text_black));
                feeTab.setTextColor(getResources().getColor(R.color.text_black));
                noticeTab.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 1:
                animation = new TranslateAnimation(lineOffset, screenW / 4, 0f, 0f);
                lineOffset = screenW / 4;
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(200);
                animation.setFillAfter(true);
                lineTag.startAnimation(animation);
                travelTab.setTextColor(getResources().getColor(R.color.text_black));
                featureTab.setTextColor(getResources().getColor(R.color.text_green));
                feeTab.setTextColor(getResources().getColor(R.color.text_black));
                noticeTab.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 2:
                animation = new TranslateAnimation(lineOffset, screenW * 2 / 4, 0f, 0f);
                lineOffset = screenW * 2 / 4;
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(200);
                animation.setFillAfter(true);
                lineTag.startAnimation(animation);
                travelTab.setTextColor(getResources().getColor(R.color.text_black));
                featureTab.setTextColor(getResources().getColor(R.color.text_black));
                feeTab.setTextColor(getResources().getColor(R.color.text_green));
                noticeTab.setTextColor(getResources().getColor(R.color.text_black));
                break;
            case 3:
                animation = new TranslateAnimation(lineOffset, screenW * 3 / 4, 0f, 0f);
                lineOffset = screenW * 3 / 4;
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                animation.setDuration(200);
                animation.setFillAfter(true);
                lineTag.startAnimation(animation);
                travelTab.setTextColor(getResources().getColor(R.color.text_black));
                featureTab.setTextColor(getResources().getColor(R.color.text_black));
                feeTab.setTextColor(getResources().getColor(R.color.text_black));
                noticeTab.setTextColor(getResources().getColor(R.color.text_green));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The presenter must exist before onTitleSet calls loadById. setContentView must precede
     * initTitleBar, whose findViewById calls need the layout, and setClickListeners needs the
     * views already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ProductDetailPresenter(this);
        setContentView(R.layout.activity_new_product_detail);
        initTitleBar();
        setClickListeners();
        onTitleSet();
    }
}
