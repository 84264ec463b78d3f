/*
 * Drives the About screen. loadAboutInfo requests the help-center agreement, the customer-service
 * contacts and an update check, each pushing its result to the view when it arrives, and it sets
 * the version name directly. The agreement is kept in a field so openHelpCenter can later open it
 * in WebViewActivity. checkUpdate repeats the update check but answers with a dialog or a toast
 * instead of a status line. clearCache deletes the WebView databases and the cache directories.
 */
package com.ixdetra.zlt.settings.presenter;

import android.content.Intent;

import com.ixdetra.zlt.bean.AgreementBean;
import com.ixdetra.zlt.bean.CustomerInfoBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.contract.account.AccountSettingContract;
import com.ixdetra.zlt.enums.ExplainPage;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.VersionChecker;
import com.ixdetra.zlt.ui.activity.WebViewActivity;
import com.ixdetra.zlt.utils.CustomerInfoLoader;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public class AboutPresenterImpl implements AccountSettingContract.AccountSettingPresenter {

    private AccountSettingContract.AccountSettingView view;

    /**
     * Null until loadAgreement's request succeeds. It stays null if the request fails or the reply
     * carries no data, and openHelpCenter checks for that.
     */
    private AgreementBean agreement;

    public AboutPresenterImpl(AccountSettingContract.AccountSettingView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadAboutInfo() {
        //加载帮助内容
        loadAgreement();
        //显示版本信息
        view.showVersion("掌旅通 For Android V" + com.ab.util.AppUtils.getVersionName(view.getContext()));
        //加载客服信息
        CustomerInfoLoader.loadCustomerInfo(view.getContext(), new CustomerInfoLoader.CustomerInfoCallback() {
            @Override
            public void onLoaded(CustomerInfoBean customerInfo) {
                view.showCustomerService("客服热线：" + customerInfo.getTelPhone(), "客服邮箱：" + customerInfo.getEmail());
            }
        });
        //检查应用更新
        VersionChecker.checkUpdate(view.getContext(), new VersionChecker.VersionCheckListener() {
            @Override
            public void onNewVersion(VersionBean versionBean) {
                view.showUpdateStatus("发现新版本" + versionBean.getAppVersion(), true);
            }

            @Override
            public void onCheckMessage(String message) {
                // The checker's message is ignored: any result other than a new version shows the
                // fixed up-to-date text with flag false.
                view.showUpdateStatus("您已是最新版本", false);
            }
        });
        onCacheCleared();
    }

    @Override
    public void checkUpdate() {
        VersionChecker.checkUpdate(view.getContext(), new VersionChecker.VersionCheckListener() {
            @Override
            public void onNewVersion(VersionBean versionBean) {
                // Unlike loadAboutInfo, a new version here opens the update dialog at once instead
                // of only setting the status line.
                VersionChecker.showUpdateDialog(versionBean);
            }

            @Override
            public void onCheckMessage(String message) {
                ToastUtil.showToast("当前版本已是最新版本");
            }
        });
    }

    @Override
    public void openHelpCenter() {
        // A tap before the agreement request returns, or after it fails, only shows a try-later
        // toast.
        if (agreement != null) {
            Intent intent = new Intent();
            intent.setClass(view.getContext(), WebViewActivity.class);
            // The agreement content is passed as the page address under "webUrl", and its title
            // under "title".
            intent.putExtra("webUrl", agreement.getAgreementContent());
            intent.putExtra("title", agreement.getAgreementTitle());
            view.getContext().startActivity(intent);
        } else {
            ToastUtil.showToast("获取帮助中心内容失败，请稍后再试");
        }
    }

    @Override
    public void clearCache() {
        try {
            //删除WebView的缓存数据库，再清空各缓存目录
            view.getContext().deleteDatabase("webview.db");
            view.getContext().deleteDatabase("webviewCache.db");
            // Clears the library's cache directory first, then the app's internal and external
            // cache directories.
            com.ab.util.StorageUtils.clearDir(new File(com.ab.util.StorageUtils.getCacheDir(view.getContext())));
            com.ab.util.StorageUtils.clearDir(view.getContext().getCacheDir());
            com.ab.util.StorageUtils.clearDir(view.getContext().getExternalCacheDir());
            onCacheCleared();
        } catch (Exception e) {
            // An exception stops the remaining steps and is only logged, so later directories can
            // be left uncleared.
            e.printStackTrace();
        }
    }

    private void onCacheCleared() {
    }

    /**
     * 获取帮助中心内容
     */
    private void loadAgreement() {
        ApiRequests.fetchAgreement(view.getContext(), ExplainPage.HELPCENTER, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                ToastUtil.showToast(content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<AgreementBean> data = com.ab.util.JsonUtils.fromJson(content,
                        new TypeToken<NBaseData<AgreementBean>>() {
                        }
                );
                // Stores the payload for openHelpCenter; the user sees nothing on success.
                agreement = data.getData();
            }
        });
    }
}
