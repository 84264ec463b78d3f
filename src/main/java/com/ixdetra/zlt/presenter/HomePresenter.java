/*
 * Assembles the home screen from two requests: one for banners, search indexes and themes, and a
 * paged one for recommended products. Each response stores its part in a field, rebuilds the whole
 * item list from all four fields and writes them to a disk cache keyed by store site code, so
 * responses can arrive in either order. refresh clears the fields, shows any unexpired cached copy
 * at once, then starts both requests for page 1. loadNextPage moves pageIndex forward, and the
 * product failure path moves it back.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.bean.CtripSiteBean;
import com.ixdetra.zlt.bean.HomeBannerBean;
import com.ixdetra.zlt.bean.HomeBaseBean;
import com.ixdetra.zlt.bean.HomeFeatureBean;
import com.ixdetra.zlt.bean.HomeIndexBean;
import com.ixdetra.zlt.bean.HomeProductBean;
import com.ixdetra.zlt.bean.HomeTopDataBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.contract.HomeContract;
import com.ixdetra.zlt.enums.HomeSection;
import com.ixdetra.zlt.enums.LoadState;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.StarTicketInfoUtil;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements HomeContract.HomePresenter {

    private Context context;
    private HomeContract.HomeView view;

    /**
     * Number of products per request. It is also passed to the view with each load state.
     */
    private final int pageSize = 5;
    /**
     * The last page requested. loadNextPage moves it forward before the request, and a failure of
     * that same page moves it back.
     */
    private int pageIndex = 1;
    /**
     * refresh sets it from the cache result, and any successful response sets it to true. Its
     * negation is passed as the second argument of the home requests.
     */
    private boolean dataLoaded = false;

    private List<HomeBannerBean> banners;
    private List<HomeIndexBean> indexBeans;
    private List<HomeFeatureBean> features;
    private List<HomeProductBean> products;

    public HomePresenter(HomeContract.HomeView view) {
        context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**************************************************
                     v 获取主页数据
     **************************************************/

    /**
     * 加载顶部section数据(banner、索引、专题)
     */
    public void loadTopData() {
        String ssc = UserSession.getStoreSiteCode(context);
        ApiRequests.getHomeTopData(context, !dataLoaded, ssc, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                view.setLoading(false);
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<HomeTopDataBean> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<HomeTopDataBean>>(){});
                banners = data.getData().getBanners();
                indexBeans = data.getData().getProductSearchs();
                features = data.getData().getThemes();

                // The rebuilt list keeps any products already loaded, so top data that arrives
                // after a product page does not drop them.
                view.showItems(buildHomeItems());
                view.setLoading(false);
                dataLoaded = true;
                saveCache();
            }
        });
    }

    /**
     * pgIndex and pgSize are captured, so each callback judges its own page even if pageIndex has
     * moved on since the request was made.
     */
    private void loadProductPage(final int pgIndex, final int pgSize) {
        String ssc = UserSession.getStoreSiteCode(context);
        ApiRequests.searchPageBySite(context, !dataLoaded, pgSize, pgIndex, ssc, null, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                view.setLoading(false);
                ToastUtil.showToast(message);
                // Example: loadNextPage raised pageIndex from 2 to 3 and page 3 fails, so
                // pageIndex returns to 2 and the next call asks for 3 again. A failing page 1, or
                // a page that is no longer the current one, leaves pageIndex alone.
                if (pgIndex > 1 && pgIndex == pageIndex) {
                    pageIndex -= 1;
                }
                // After a failure the footer is set to NORMAL, not END.
                view.showLoadState(LoadState.NORMAL, pgSize);
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<PageBean<HomeProductBean>> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<PageBean<HomeProductBean>>>(){});

                // Uses the page numbers from the server. With pageCount 3, pages 1 and 2 give
                // NORMAL and page 3 gives END. Page 1 gives NORMAL even when it is the only page.
                if (data.getData().getPageIndex() == 1 || data.getData().getPageIndex() < data.getData().getPageCount()) {
                    view.showLoadState(LoadState.NORMAL, pgSize);
                } else {
                    view.showLoadState(LoadState.END, pgSize);
                }
                // Any page other than 1 is appended to the existing list. Page 1, or the first
                // response after refresh cleared the list, replaces it. A page that is received
                // twice is appended twice.
                if (products != null && data.getData().getPageIndex() != 1) {
                    products.addAll(data.getData().getRows());
                } else {
                    products = data.getData().getRows();
                }
                dataLoaded = true;
                view.showItems(buildHomeItems());
                view.setLoading(false);
                saveCache();
            }
        });
    }

    /**
     * Items are ordered banner, index, consignee, one item per theme, then one item per product.
     * The consignee item carries no data and is always added, so the list is never empty.
     */
    private List<HomeBaseBean> buildHomeItems() {
        List list = new ArrayList<>();

        if (banners != null && banners.size() > 0) { // Banner:1
            HomeBaseBean bean = new HomeBaseBean();
            bean.setType(HomeSection.BANNER.getCode());
            bean.setData(banners);
            list.add(bean);
        }

        if (indexBeans != null && indexBeans.size() > 0) { // Index:1
            HomeBaseBean bean = new HomeBaseBean();
            bean.setType(HomeSection.INDEX.getCode());
            bean.setData(indexBeans);
            list.add(bean);
        }

        { // Consignee:1
            HomeBaseBean bean = new HomeBaseBean();
            bean.setType(HomeSection.CONSIGNEE.getCode());
            list.add(bean);
        }

        if (features != null && features.size() > 0) { // Feature:N
            for (HomeFeatureBean fb : features) {
                HomeBaseBean bean = new HomeBaseBean();
                bean.setType(HomeSection.FEATURE.getCode());
                bean.setData(fb);
                list.add(bean);
            }
        }

        if (products != null && products.size() > 0) { // ProductRecommend:N
            for (HomeProductBean product : products) {
                HomeBaseBean bean = new HomeBaseBean();
                bean.setType(HomeSection.PRODUCT_RECOMMEND.getCode());
                bean.setData(product);
                list.add(bean);
            }
        }
        return list;
    }

    /**************************************************
                     ^ 获取主页数据
     **************************************************/



    /**************************************************
                     v 加载动作监听处理
     **************************************************/

    @Override
    public void refresh() {
        // Clearing first means stale sections are not rebuilt when the cache is missing or
        // expired.
        banners = null;
        indexBeans = null;
        features = null;
        products = null;
        // The cache result decides whether the list is shown now and which flag goes with the two
        // requests below.
        dataLoaded = restoreCache();
        if (dataLoaded) {
            view.showItems(buildHomeItems());
        }
        pageIndex = 1;
        loadTopData();
        loadProductPage(pageIndex, pageSize);
    }

    @Override
    public void reloadFirstPage() {
        // Unlike refresh, this keeps the current sections and flag. Page 1 replaces the products
        // when it arrives.
        pageIndex = 1;
        loadTopData();
        loadProductPage(pageIndex, pageSize);
    }

    @Override
    public void loadNextPage() {
        // Raised before the request. loadProductPage lowers it again if this page fails while it
        // is still the current page.
        pageIndex += 1;
        view.showLoadState(LoadState.LOADING, pageSize);
        loadProductPage(pageIndex, pageSize);
    }

    /**************************************************
                     ^ 加载动作监听处理
     **************************************************/



    @Override
    public void chooseCity() {
        view.openCityChoose();
    }

    @Override
    public void showSiteName() {
        String siteName = UserSession.getStoreSiteName(context);
        view.showSiteName(siteName);
    }

    @Override
    public void onSearchTap() {
        view.openSearch();
    }



    /**************************************************
                     v 获取携程显示站点名
     **************************************************/

    @Override
    public void loadCtripSite() {
        String ssc = UserSession.getStoreSiteCode(context);
        // Failures are ignored, so the view is not told to load the home page.
        ApiRequests.getCtripSite(context, ssc, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<CtripSiteBean> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<CtripSiteBean>>(){});
                StarTicketInfoUtil.saveSiteInfo(context, data.getData());

                // The view is told to load the home page only after the site info has been saved.
                view.loadHomePage();
            }
        });
    }

    /**************************************************
                     ^ 获取携程显示站点名
     **************************************************/



    @Override
    public void loadStoreInfo() {
        // A failure only shows the message and leaves the stored store info as it was.
        ApiRequests.fetchDefaultFlag(context, false, new HttpCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String response) {
                NBaseData<StoreInfoBean> data = com.ab.util.JsonUtils.fromJson(response, new TypeToken<NBaseData<StoreInfoBean>>(){});
                // Store info is saved even when its web store code is empty. The toast below is
                // only a warning.
                UserSession.setStoreInfo(context, data.getData());
                String storeCode = data.getData().getStoreWebStoreCode();
                if (com.ab.util.StringUtils.isEmpty(storeCode)) {
                    ToastUtil.showToast("店铺编号为空，请开通店铺");
                }
            }
        });
    }

    /**************************************************
     *                  记录缓存状态
     **************************************************/
    private boolean restoreCache() {
        try {
            String ssc = UserSession.getStoreSiteCode(context);
            File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
            com.ab.cache.CacheKeys cacheKeyGenerator = com.ab.cache.CacheKeys.getInstance();
            com.ab.cache.DiskCache cache = new com.ab.cache.DiskCache(cacheDir);
            // Same key as in saveCache, so there is one cache entry per store site code.
            String key = cacheKeyGenerator.toFileName("HOME_DATA" + ssc);
            com.ab.cache.CacheEntry entry = cache.get(key);
            // A missing or expired entry returns false and leaves the fields as refresh cleared
            // them. If parsing throws part way, the sections assigned before the failure keep
            // their values even though false is returned.
            if (entry != null && !entry.isExpired()) {
                byte[] datas = entry.data;
                JsonObject jsonObject = com.ab.util.JsonUtils.fromJson(new String(datas), JsonObject.class);
                banners = com.ab.util.JsonUtils.fromJson(jsonObject.get("HomeBannerBeans"), new TypeToken<List<HomeBannerBean>>(){});
                indexBeans = com.ab.util.JsonUtils.fromJson(jsonObject.get("HomeIndexBeans"), new TypeToken<List<HomeIndexBean>>(){});
                features = com.ab.util.JsonUtils.fromJson(jsonObject.get("HomeFeatureBeans"), new TypeToken<List<HomeFeatureBean>>(){});
                products = com.ab.util.JsonUtils.fromJson(jsonObject.get("HomeProductBeans"), new TypeToken<List<HomeProductBean>>(){});
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveCache() {
        // Runs on another thread. The product list is copied first because later pages append to
        // it; the other fields are read when it executes, so a response in between may be included.
        final List<HomeProductBean> productsCopy = products == null ? null : new ArrayList<HomeProductBean>(products);
        com.ab.task.thread.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The site code is read when the task runs, so the key follows the site that
                    // is current at that moment.
                    String ssc = UserSession.getStoreSiteCode(context);
                    File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
                    com.ab.cache.CacheKeys cacheKeyGenerator = com.ab.cache.CacheKeys.getInstance();
                    com.ab.cache.DiskCache cache = new com.ab.cache.DiskCache(cacheDir);
                    String key = cacheKeyGenerator.toFileName("HOME_DATA" + ssc);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("HomeBannerBeans", com.ab.util.JsonUtils.toJsonTree(banners));
                    jsonObject.add("HomeIndexBeans", com.ab.util.JsonUtils.toJsonTree(indexBeans));
                    jsonObject.add("HomeFeatureBeans", com.ab.util.JsonUtils.toJsonTree(features));
                    jsonObject.add("HomeProductBeans", com.ab.util.JsonUtils.toJsonTree(productsCopy));
                    // Builds the entry from the JSON bytes. Nothing is written if creation returns
                    // null.
                    com.ab.cache.CacheEntry entry = com.ab.cache.CacheEntries.create(null, jsonObject.toString().getBytes(), 0L);
                    if (entry != null) {
                        cache.put(key, entry);
                        com.ab.util.AbLogUtil.log(context, "缓存成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onDetach() {
        // nothing todo
    }
}
