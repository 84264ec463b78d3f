/*
 * Loads a paged list of notices for the signed-in user, shows a per-user disk cache first, and
 * routes a tapped notice to the screen its type calls for. loadNotices reads the cache and then
 * requests page 1, refresh restarts at page 1, and loadMore asks for the next page. All three go
 * through loadNotices2, which merges rows into the shared notices list, saves that list back to
 * the cache on a pool thread and posts the unread count on EventBus. markRead clears the unread
 * state on the server first and then locally.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.bean.MessageCountBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.NoticeBean;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.contract.NoticeContract;
import com.ixdetra.zlt.enums.ContentJumpType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class NoticePresenter implements NoticeContract.NoticePresenter{

    private Context context;
    private NoticeContract.NoticeView view;
    /**
     * Page last requested, starting at 1. loadMore raises it before the request and a failed
     * request lowers it again, so a failed page 3 leaves it at 2 and the next loadMore retries
     * page 3.
     */
    private int pageIndex = 1;
    /**
     * Rows shown so far across pages. It may come from the cache, is replaced by a page 1
     * response, and is read later by the background task in saveCache.
     */
    private List<NoticeBean> notices = null;
    /**
     * True after a cache hit or any successful response. loadNotices resets it from the cache
     * result, and its negation is passed as the flag on each page request.
     */
    private boolean loaded = false;

    public NoticePresenter(NoticeContract.NoticeView view) {
        this.context = view.getContext();
        this.view=view;
        this.view.setPresenter(this);
    }


    /**通告获取*/
    private void loadNotices2() {
        // Requests 10 rows per page. Both callbacks stop the refresh indicator and clear
        // no-more-data before doing anything else.
        ApiRequests.fetchPageWithFlag(context,!loaded,pageIndex,10,new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                view.setRefreshing(false);
                view.setNoMoreData(false);
                if(pageIndex>1)
                    pageIndex--;
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                view.setRefreshing(false);
                view.setNoMoreData(false);
                NBaseData<PageBean<NoticeBean>> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<PageBean<NoticeBean>>>(){});
                // A page 1 response replaces the list, which drops any cached rows shown earlier.
                // Later pages are appended, unless no list exists yet.
                if(nBaseData.getData().getPageIndex()==1||notices==null)
                    notices = nBaseData.getData().getRows();
                else
                    notices.addAll(nBaseData.getData().getRows());
                view.showNotices(notices);
                // On the last page (for example pageIndex 3 with pageCount 3), no-more-data is set
                // back to true after being cleared above.
                if(nBaseData.getData().getPageIndex()>=nBaseData.getData().getPageCount())
                    view.setNoMoreData(true);
                loaded = true;
                // Saves the whole merged list, not just this page, so the cache holds every page
                // loaded so far.
                saveCache();
                //消息未读数量，用于通知
                try{
                    // The unread count comes from the page's custom data field notReadCount. If
                    // that data is missing or is not an object, the exception is swallowed and no
                    // count is posted, and the list already shown stays as it is.
                    JsonObject jsonObject = nBaseData.getData().getCustomerData().getAsJsonObject();
                    int count = jsonObject.get("notReadCount").getAsInt();
                    EventBus.getDefault().post(new MessageCountBean(-1,count));
                }
                catch (Exception ex){

                }
            }
        });
    }

    /**加载缓存*/
    private boolean loadCache() {
        try {
            // The key joins a fixed prefix with the user's code, so each signed-in user has a
            // separate entry under the HttpCache folder of the cache directory; saveCache builds
            // the same key.
            String flag = UserSession.getUserInfo(context).getUserCode();
            File dir = new File(com.ab.util.StorageUtils.getCacheDir(context)+"/HttpCache");
            com.ab.cache.CacheKeys cacheKeys = com.ab.cache.CacheKeys.getInstance();
            com.ab.cache.DiskCache diskCache = new com.ab.cache.DiskCache(dir);
            String key = cacheKeys.toFileName("fragment_notice_"+flag);
            com.ab.cache.CacheEntry replyEntry = diskCache.get(key);
            // A missing or expired entry, or any exception such as absent user info, returns
            // false, and the caller then shows nothing until the network responds.
            if (replyEntry != null&&!replyEntry.isExpired()) {
                byte[] data = replyEntry.data;
                notices = JsonUtils.fromJson(new String(data),new TypeToken<List<NoticeBean>>(){});
                return true;
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**保存缓存*/
    private void saveCache() {
        // Runs off the calling thread and serializes whatever notices holds when the task runs,
        // not when it was queued.
        com.ab.task.thread.ThreadPoolManager.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String flag = UserSession.getUserInfo(context).getUserCode();
                    File dir = new File(com.ab.util.StorageUtils.getCacheDir(context) + "/HttpCache");
                    com.ab.cache.CacheKeys cacheKeys = com.ab.cache.CacheKeys.getInstance();
                    com.ab.cache.DiskCache diskCache = new com.ab.cache.DiskCache(dir);
                    String key = cacheKeys.toFileName("fragment_notice_" + flag);
                    // Stores the list as JSON text bytes, the same form loadCache parses back into
                    // a NoticeBean list.
                    com.ab.cache.CacheEntry replyEntry = com.ab.cache.CacheEntries.create(null, JsonUtils.toJsonTree(notices).toString().getBytes(), 0L);
                    if (replyEntry != null) {
                        diskCache.put(key, replyEntry);
                        com.ab.util.AbLogUtil.log(context, "缓存成功");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void loadNotices() {
        // Cached notices are shown before the network request, and a successful page 1 then
        // replaces them.
        loaded=loadCache();
        if(loaded)
            view.showNotices(notices);//先显示缓存
        pageIndex=1;
        loadNotices2();
    }

    @Override
    public void onNoticeClick(NoticeBean noticeBean) {
        // Each branch compares classX with one ContentJumpType code and hands the notice's
        // content, and sometimes its title, to the view. Web and notice types both open a web
        // page. User info and message types, and any code not listed, do nothing.
        if(noticeBean.getClassX()== ContentJumpType.KEYWORD_TYPE.getCode()){
    		/* 关键字跳转 */
            view.openProductSearch(noticeBean.getContent());
        }
        else if(noticeBean.getClassX()==ContentJumpType.GROUP_TYPE.getCode()){
    		/* 群组跳转 */
            view.openProductGroup(noticeBean.getTitle(), noticeBean.getContent());
        }
        else if(noticeBean.getClassX()==ContentJumpType.PRODUCT_DETAIL_TYPE.getCode()){
    		/* 合约跳转 */
            view.openProductDetail(noticeBean.getContent());
        }
        else if(noticeBean.getClassX()== ContentJumpType.WEB_TYPE.getCode()){
    		/* 网页跳转 */
            view.openWebPage(noticeBean.getContent(), noticeBean.getTitle());
        }
        else if(noticeBean.getClassX()==ContentJumpType.NOTICE_TYPE.getCode()){
    		/* 公告类型 */
            view.openWebPage(noticeBean.getContent(), noticeBean.getTitle());
        }
        else if(noticeBean.getClassX()==ContentJumpType.CUSTOMER_ORDER_TYPE.getCode()){
    		/* 客户订单 */
            view.openCustomerOrderDetail(noticeBean.getContent());
        }
        else if(noticeBean.getClassX()==ContentJumpType.ORDER_TYPE.getCode()){
    		/* 服务订货单 */
            view.openOrderDetail(noticeBean.getContent());
        }
        else if(noticeBean.getClassX()==ContentJumpType.USER_INFO_TYPE.getCode()){
    		/* 用户信息 */
        }
        else if(noticeBean.getClassX()==ContentJumpType.MSG_TYPE.getCode()){
    		/* 公告信息 */
        }
        else if(noticeBean.getClassX()==ContentJumpType.FUNDS_TYPE.getCode()){
    		/* 转账类型 */
            view.openMyFunds();
        }
    }

    @Override
    public void refresh() {
        // Unlike loadNotices, this skips the cache and keeps the current loaded flag.
        pageIndex=1;
        loadNotices2();
    }

    @Override
    public void markRead() {
        // On success every loaded notice is marked read and a count of 0 is posted. If no list has
        // loaded yet, nothing is updated or posted, and a failure leaves the list as it is.
        ApiRequests.fetchAn(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if(notices!=null)
                {
                    for(NoticeBean bean:notices)
                    {
                        bean.setIsRead(true);
                    }
                    view.showNotices(notices);
                    EventBus.getDefault().post(new MessageCountBean(-1,0));
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Raised before the request; the failure path in loadNotices2 lowers it again when it is
        // above 1.
        pageIndex++;
        loadNotices2();
    }

}
