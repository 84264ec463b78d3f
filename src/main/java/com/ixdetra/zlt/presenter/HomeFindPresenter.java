/*
 * onFindSelect picks a tab, shows its cached blocks when an unexpired entry exists, then starts
 * two requests: loadTopData for banners and image and text classes, and loadProducts for the first
 * page of product groups. Each callback captures tabCode at request time and drops a success whose
 * tab no longer matches, then replaces its own lists, rebuilds the whole view list through
 * buildItems and saves all four lists again. loadFind repeats both requests for the current tab
 * and loadMore asks for the next product page.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ab.cache.CacheKeys;
import com.ixdetra.zlt.bean.FindBannerBean;
import com.ixdetra.zlt.bean.FindBaseBean;
import com.ixdetra.zlt.bean.FindImageBean;
import com.ixdetra.zlt.bean.FindTextBean;
import com.ixdetra.zlt.bean.FindTopDataBean;
import com.ixdetra.zlt.bean.HomeProductBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.contract.FindBaseContract;
import com.ixdetra.zlt.enums.BlockType;
import com.ixdetra.zlt.enums.LoadState;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the Find tab. It merges the top blocks (banners, image classes and text classes)
 * with paged product groups into one list. It also mirrors the four lists into a cache entry for
 * each tab, keyed by tabCode.
 */
public class HomeFindPresenter implements FindBaseContract.FindBasePresenter {
    private Context context;
    private FindBaseContract.FindBaseView view;

    private List<FindBannerBean> bannerList; //Banner数据
    private List<FindImageBean> imageList; //图片类数据
    private List<FindTextBean> textList; //文字类数据
    private List<HomeProductBean> productList; //商品类数据
    private final int pageSize = 5; //分页大小
    /**
     * Last product page requested: loadFind and onFindSelect reset it to 1, loadMore raises it
     * before asking, and a failed later page lowers it again.
     */
    private int pageIndex = 1; //页索引
    private String tabCode; //标签页id

    /**
     * True once the cache or a successful reply has filled the lists; both requests pass its
     * negation as reLoad, so after a cache hit reLoad is false.
     */
    private boolean dataLoaded = false;

    public HomeFindPresenter(FindBaseContract.FindBaseView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Holds nothing to release; the method is empty.
     */
    @Override
    public void release() {

    }

    /**
     * 查询商品数据
     */
    private void loadProducts(final int pageIndex, int pageSize) {
        // Tab this request belongs to, compared with tabCode when the reply arrives.
        final String requestId = tabCode;
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
                // Undo a failed loadMore only if the tab and the field still match this request.
                // Example: loadMore raises the field to 3 and page 3 fails, so it goes back to 2
                // and the next loadMore asks for 3 again; if a refresh had reset it to 1
                // meanwhile, nothing changes. Page 1 failures leave it as is.
                if (pageIndex > 1 && TextUtils.equals(requestId, tabCode) && HomeFindPresenter.this.pageIndex == pageIndex) {
                    HomeFindPresenter.this.pageIndex = pageIndex - 1;
                }
                // Unlike onSuccess, this path does not check the tab, so the load state is reset
                // even for a reply from an earlier tab.
                view.showLoadState(LoadState.NORMAL, 5);
            }

            @Override
            public void onSuccess(int code, String json) {
                if (!TextUtils.equals(requestId, tabCode)) {
                    return;
                }
                NBaseData<PageBean<HomeProductBean>> pageBaseData = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<PageBean<HomeProductBean>>>() {
                });
                // NORMAL leaves more pages to fetch, END marks the last one. With pageCount 3,
                // page 2 shows NORMAL and page 3 shows END; page 1 shows NORMAL even when
                // pageCount is 1.
                if (pageBaseData.getData().getPageIndex() == 1 || pageBaseData.getData().getPageIndex() < pageBaseData.getData().getPageCount()) { //第一页，或者页码未到最后一页
                    view.showLoadState(LoadState.NORMAL, 5);
                } else {
                    view.showLoadState(LoadState.END, 5);
                }
                // Page 1 replaces whatever was there, cached rows included; later pages append, so
                // after pages 1 and 2 the list holds the rows of both.
                if (productList == null || pageBaseData.getData().getPageIndex() == 1) { //第一页，或者未加载过数据
                    productList = pageBaseData.getData().getRows();
                } else {
                    productList.addAll(pageBaseData.getData().getRows());
                }
                dataLoaded = true;
                view.showFindList(buildItems());
                view.setLoading(false);
                saveCache();
            }
        };
        boolean reLoad = !dataLoaded;
        ApiRequests.searchPageBySite(context, reLoad, pageSize, pageIndex, null, this.tabCode, httpCallback);
    }

    /**
     * 根据条件组装类别列表数据
     */
    private List<FindBaseBean> buildItems() {
        List<FindBaseBean> result = new ArrayList<>();
        if (bannerList != null && bannerList.size() > 0) {
            FindBaseBean<List<FindBannerBean>> bannerBaseDataList = new FindBaseBean<>();
            bannerBaseDataList.setType(BlockType.BANNER.getCode());
            bannerBaseDataList.setData(bannerList);
            result.add(bannerBaseDataList);
        }
        if (imageList != null && imageList.size() > 0) {
            for (FindImageBean i : imageList) {
                if (i.getListChild() != null && i.getListChild().size() > 0) {
                    FindBaseBean<FindImageBean> imageBaseDataList = new FindBaseBean<>();
                    imageBaseDataList.setType(BlockType.IMAGE.getCode());
                    imageBaseDataList.setData(i);
                    result.add(imageBaseDataList);
                }
            }
        }
        if (textList != null && textList.size() > 0) {
            for (FindTextBean f : textList) {
                if (f.getListChild() != null && f.getListChild().size() > 0) {
                    FindBaseBean<FindTextBean> textBaseDataList = new FindBaseBean<>();
                    textBaseDataList.setType(BlockType.TEXT.getCode());
                    textBaseDataList.setData(f);
                    result.add(textBaseDataList);
                }
            }
        }
        if (productList != null && productList.size() > 0) {
            for (HomeProductBean p : productList) {
                if (p.getListProduct() != null && p.getListProduct().size() > 0) {
                    FindBaseBean<HomeProductBean> productImageDataList = new FindBaseBean<>();
                    productImageDataList.setType(BlockType.LINE.getCode());
                    productImageDataList.setData(p);
                    result.add(productImageDataList);
                }
            }
        }
        return result;
    }

    /**
     * 加载缓存数据
     */
    private boolean loadCache() {
        // Returns true only when an unexpired entry is found and parsed; a missing or expired
        // entry returns false and leaves the four fields untouched.
        try {
            File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
            CacheKeys cacheKeyGen = CacheKeys.getInstance();
            com.ab.cache.DiskCache cacheTemp = new com.ab.cache.DiskCache(cacheDir);
            // The key includes tabCode, so each tab has its own entry. A null tabCode becomes the
            // text "null" in the key.
            String key = cacheKeyGen.toFileName("Find_Mutipre_data_" + tabCode);
            com.ab.cache.CacheEntry httpCacheEntry = cacheTemp.get(key);
            if (httpCacheEntry != null) {
                if (!httpCacheEntry.isExpired()) {
                    byte[] data = httpCacheEntry.data;
                    String result = new String(data);
                    // The entry is one JSON object with a member per list, under the same four
                    // names that saveCache writes.
                    JsonObject jsonObject = com.ab.util.JsonUtils.fromJson(result, JsonObject.class);
                    bannerList = com.ab.util.JsonUtils.fromJson(jsonObject.get("mFindBannerBean"), new TypeToken<List<FindBannerBean>>() {
                    });
                    imageList = com.ab.util.JsonUtils.fromJson(jsonObject.get("mFindImageBean"), new TypeToken<List<FindImageBean>>() {
                    });
                    textList = com.ab.util.JsonUtils.fromJson(jsonObject.get("mFindTextBean"), new TypeToken<List<FindTextBean>>() {
                    });
                    productList = com.ab.util.JsonUtils.fromJson(jsonObject.get("mHomeProductBeans"), new TypeToken<List<HomeProductBean>>() {
                    });
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void saveCache() {
        // The task stores the four lists and the key as they were when saveCache was called.
        final String cacheTabCode = tabCode;
        final List<FindBannerBean> banners = bannerList;
        final List<FindImageBean> images = imageList;
        final List<FindTextBean> texts = textList;
        // productList is copied because later pages are added to that same list object, while the
        // other three fields are only ever reassigned, so holding their current objects is enough.
        final List<HomeProductBean> products = productList == null ? null : new ArrayList<HomeProductBean>(productList);
        com.ab.task.thread.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
                    CacheKeys cacheKeyGen = CacheKeys.getInstance();
                    com.ab.cache.DiskCache cacheTemp = new com.ab.cache.DiskCache(cacheDir);
                    String key = cacheKeyGen.toFileName("Find_Mutipre_data_" + cacheTabCode);
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.add("mFindBannerBean", com.ab.util.JsonUtils.toJsonTree(banners));
                    jsonObject.add("mFindImageBean", com.ab.util.JsonUtils.toJsonTree(images));
                    jsonObject.add("mFindTextBean", com.ab.util.JsonUtils.toJsonTree(texts));
                    jsonObject.add("mHomeProductBeans", com.ab.util.JsonUtils.toJsonTree(products));
                    com.ab.cache.CacheEntry cacheEntry = com.ab.cache.CacheEntries.create(null,
                            jsonObject.toString().getBytes(),
                            0L);
                    if (cacheEntry != null) {
                        cacheTemp.put(key, cacheEntry);

                        com.ab.util.AbLogUtil.log(context, "缓存成功");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadFind() {
        // Refresh for the current tab: the cache is not read and tabCode stays as it is.
        pageIndex = 1;
        loadTopData();
        loadProducts(pageIndex, pageSize);
    }

    @Override
    public void onFindSelect(String id) {
        // tabCode must be set before loadCache and both requests, because the cache key and the
        // requests use it.
        this.tabCode = id; //标签页记录
        // On a cache hit the cached blocks show at once and the two requests below get reLoad
        // false; on a miss they get true.
        dataLoaded = loadCache();
        if (dataLoaded) {
            view.showFindList(buildItems());
        }
        pageIndex = 1;
        loadTopData();
        loadProducts(pageIndex, pageSize);
    }

    @Override
    public void loadMore() {
        // Raised before the request so the callbacks can compare the requested page with the
        // field; onFailure lowers it again.
        ++pageIndex;
        view.showLoadState(LoadState.LOADING, 5);
        loadProducts(pageIndex, pageSize);
    }

    /**
     * 加载banner，类别数据
     */
    public void loadTopData() {
        final String requestId = tabCode;
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                // Failures are not checked against the tab, so a late failure from an earlier tab
                // still clears the loading indicator and shows its message.
                view.setLoading(false);
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                if (!TextUtils.equals(requestId, tabCode)) {
                    return;
                }
                NBaseData<FindTopDataBean> homeContentBeanBaseData = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<FindTopDataBean>>() {
                });
                // Only the three top lists are replaced; productList stays, so buildItems merges
                // the new blocks with the product groups already loaded.
                bannerList = homeContentBeanBaseData.getData().getBanners(); //banner列表
                textList = homeContentBeanBaseData.getData().getTextClass(); //文字类列表
                imageList = homeContentBeanBaseData.getData().getImageClass(); //图文类列表
                dataLoaded = true;
                view.showFindList(buildItems());
                view.setLoading(false);
                saveCache();
            }
        };
        boolean reLoad = !dataLoaded;
        ApiRequests.fetchByCodeBool(context, reLoad, tabCode, httpCallback);
    }
}
