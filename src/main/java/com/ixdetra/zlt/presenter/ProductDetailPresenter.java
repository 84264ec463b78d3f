/*
 * Backs the product detail screen: loadById fetches one product and keeps it in the product field,
 * which booking, date choice, supplier contact, favorites and sharing then read. loadById,
 * booking, date choice, favorites and sharing first read the store info from UserSession on every
 * call and show the shop-unopened dialog when its sign status equals the expired code. Until a
 * load has succeeded, the product-based actions do nothing, because each checks product for null.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdetra.zlt.contract.ProductDetailContract;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.enums.StoreStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.ab.util.JsonUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Description : 商品详情界面的逻辑实现
 */
public class ProductDetailPresenter implements ProductDetailContract.ProductDetailPresenter {

    private ProductDetailContract.ProductDetailView view;
    private ProductDetailBean product;
    private Context context;

    /**
     * Unlike the other presenters here, this constructor does not call setPresenter on the view.
     */
    public ProductDetailPresenter(ProductDetailContract.ProductDetailView view) {
        this.context = view.getContext();
        this.view = view;
    }

    @Override
    public void onBook() {
        // The whole body matches onChooseDate: an expired store gets the dialog, otherwise date
        // choice opens for the loaded product.
        StoreInfoBean storeBean = UserSession.getStoreInfo(context);
        // An expired sign status shows the shop-unopened dialog instead of the
        // price; the same gate guards loading, favorites and sharing.
        if (storeBean.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.showShopUnopenedDialog();
        } else {
            if (product != null) {
                view.openDateChoose(product);
            }
        }
    }

    @Override
    public void loadById(String code) {
        StoreInfoBean storeBean = UserSession.getStoreInfo(context);
        if (storeBean.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.showShopUnopenedDialog();
        } else {
            // The third argument is a fixed 0; inside the callback its own code parameter shadows
            // the method's code argument.
            ApiRequests.fetchBySourceCode(context, code, 0, new HttpCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(int code, String content) {
                    NBaseData<ProductDetailBean> data = JsonUtils.fromJson(content,
                            new TypeToken<NBaseData<ProductDetailBean>>() {
                            });
                    // Stored before display, so later actions use the same object the screen
                    // shows.
                    product = data.getData();
                    view.showProduct(product);
                }
            });
        }
    }

    @Override
    public void onChooseDate() {
        StoreInfoBean storeBean = UserSession.getStoreInfo(context);
        if (storeBean.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.showShopUnopenedDialog();
        } else {
            if (product != null) {
                view.openDateChoose(product);
            }
        }
    }

    @Override
    public void contactSupplierByQq() {
        if (product != null) {
            // The URI is built from the supplier QQ number and is launched only when that number
            // is non-null and non-empty.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + product.getSupplierQQ() + "&version=1";
            if (null != product.getSupplierQQ() && product.getSupplierQQ().length() > 0) {
                // startActivity throws ActivityNotFoundException when no installed app handles the
                // URI, and this catch turns that into a toast.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
                            (url)));
                } catch (Exception e) {
                    ToastUtil.showToast("调用QQ服务失败");
                }
            }
        }
    }

    @Override
    public void callSupplier() {
        if (product != null && product.getSupplierPhone() != null && product.getSupplierPhone().length() > 0) {
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + product.getSupplierPhone()));
            context.startActivity(intent);
        }
    }

    @Override
    public void toggleFavorite() {
        StoreInfoBean storeBean = UserSession.getStoreInfo(context);
        if (storeBean.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.showShopUnopenedDialog();
        } else {
            if (product != null) {
                // The local flag and the view change only after the server call succeeds, so a
                // failed request leaves both unchanged and the next tap retries the same
                // direction.
                if (product.isFavorite()) {
                    // 已收藏时点击则取消收藏
                    ApiRequests.removeFavorite(context, product.getCode(), new HttpCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }

                        @Override
                        public void onSuccess(int code, String content) {
                            product.setFavorite(false);
                            view.setFavorite(false);
                        }
                    });
                } else {
                    // 未收藏时点击则收藏
                    ApiRequests.addFavorite(context, product.getCode(), new HttpCallback() {
                        @Override
                        public void onFailure(int code, String msg) {
                            ToastUtil.showToast(msg);
                        }

                        @Override
                        public void onSuccess(int code, String content) {
                            product.setFavorite(true);
                            view.setFavorite(true);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void toggleReasonExpanded() {
        // When the text is currently cut off, the reason is expanded; otherwise it is collapsed
        // again.
        if (view.isReasonEllipsized()) {
            view.setReasonCollapsed(false);
        } else {
            view.setReasonCollapsed(true);
        }
    }

    @Override
    public void shareProduct() {
        StoreInfoBean ds = UserSession.getStoreInfo(context);
        if (ds.getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.showShopUnopenedDialog();
        } else {
            // A store without a web store only gets hideProgress, so no share dialog and no
            // message appear.
            if (!ds.isStoreIsWebStore()) {
                view.hideProgress();
            } else {
                // A web store in the close or delete state gets a toast instead of the dialog; any
                // other state shares the loaded product.
                if (ds.getWebStoreState() == StoreStatus.CLOSE.getCode() ||
                        ds.getWebStoreState() == StoreStatus.DELETE.getCode()) {
                    // 店铺关闭、删除状态
                    ToastUtil.showToast("您的店铺已关闭,暂不能分享产品,若有疑问请联系客服");
                } else {
                    if (product != null) {
                        view.showShareDialog(product.getName(), product.getRecommend(),
                                product.getImage(), product.getShareUrl(), product.getCode());
                    }
                }
            }
        }
    }


}
