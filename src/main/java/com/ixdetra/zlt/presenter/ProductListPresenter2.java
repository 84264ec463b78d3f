/*
 * Loads the product list for the user's current store site. loadProducts first shows an unexpired
 * cached list stored under that site code, then always calls loadRemote. loadRemote reads the site
 * code once, uses it for the request, and on success replaces the list, shows it and saves it
 * under that same code. dataLoaded, set by a cache hit or a successful reply, is passed negated as
 * the reLoad flag. The remaining methods show the stored site name or forward clicks to the view.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.cache.CacheKeys;
import com.ixdetra.zlt.bean.FindProductsBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.contract.FindProductsContract;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

public class ProductListPresenter2 implements FindProductsContract.FindProductsPresenter {
    private Context context;
    private FindProductsContract.FindProductsView view;

    private List<FindProductsBean> productList;
    /**
     * True after a cache hit or a successful reply; loadRemote sends its negation as reLoad, so
     * after a cache hit it is false.
     */
    private boolean dataLoaded = false;

    public ProductListPresenter2(FindProductsContract.FindProductsView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadProducts() {
        dataLoaded = loadCache();
        if (dataLoaded) {
            view.showProducts(productList);
        }
        // Runs even on a cache hit, so the cached list is shown first and then replaced by the
        // reply.
        loadRemote();
    }

    /**
     * Returns true only for an unexpired entry that parses; a missing or expired entry or an
     * exception returns false and leaves productList unchanged.
     */
    private boolean loadCache() {
        try {
            String siteCode = UserSession.getStoreSiteCode(context);
            File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
            CacheKeys cacheKeyGen = CacheKeys.getInstance();
            com.ab.cache.DiskCache cacheTemp = new com.ab.cache.DiskCache(cacheDir);
            // One entry per site: the key joins a fixed prefix with siteCode, so a null code
            // becomes the text "null".
            String key = cacheKeyGen.toFileName("find_product_data" + siteCode);
            com.ab.cache.CacheEntry httpCacheEntry = cacheTemp.get(key);
            if (httpCacheEntry != null) {
                if (!httpCacheEntry.isExpired()) {
                    byte[] data = httpCacheEntry.data;
                    String result = new String(data);

                    productList = com.ab.util.JsonUtils.fromJson(result, new TypeToken<List<FindProductsBean>>() {
                    });
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * productList is read when the pool task runs, not when saveCache is called; the shown code
     * only reassigns that field and never edits the list.
     */
    private void saveCache(final String siteCode) {
        com.ab.task.thread.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File cacheDir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
                    CacheKeys cacheKeyGen = CacheKeys.getInstance();
                    com.ab.cache.DiskCache cacheTemp = new com.ab.cache.DiskCache(cacheDir);
                    String key = cacheKeyGen.toFileName("find_product_data" + siteCode);
                    com.ab.cache.CacheEntry cacheEntry = com.ab.cache.CacheEntries.create(null,
                            com.ab.util.JsonUtils.toJsonTree(productList).toString().getBytes(),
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
    public void showSiteName() {
        // Read from the stored session each time, so it reflects the last site saved there.
        String siteName = UserSession.getStoreSiteName(context);
        view.showSiteName(siteName);
    }

    @Override
    public void chooseCity() {
        view.openCityChoose();
    }

    @Override
    public void onSearchClick() {
        view.openSearch();
    }

    public void loadRemote() {
        // The site code is read here for the request, and the result is stored under this same
        // site code.
        final String siteCode = UserSession.getStoreSiteCode(context);
        HttpCallback httpCallback = new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onSuccess(int code, String json) {
                NBaseData<List<FindProductsBean>> productsBaseData = com.ab.util.JsonUtils.fromJson(json, new TypeToken<NBaseData<List<FindProductsBean>>>() {
                });
                // The reply replaces the list as a whole; nothing is merged with the cached one.
                productList = productsBaseData.getData();
                view.showProducts(productList);
                dataLoaded = true;
                saveCache(siteCode);
            }
        };
        boolean reLoad= !dataLoaded;
        ApiRequests.fetchBySite(context, reLoad, siteCode,httpCallback);
    }

    /**
     * Holds nothing to release; the method is empty.
     */
    @Override
    public void release() {

    }
}
