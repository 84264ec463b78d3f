/*
 * Drives the delivery and fee part of submitting a paper-contract order: it loads extra fees, the
 * express and pickup-site lists and the freight for an order, then submits the request. The view
 * reads the current choices back through getExpress, getSelfExtractSite, getFreight and
 * getOtherFees. The presenter calls view.refreshFees after each load or preselection that changes
 * them. submitOrder sends at once when a fee is due and asks for confirmation when it is zero; on
 * success it posts REFRESH_ORDER and moves on to the cashier or the contract detail.
 */
package com.ixdetra.zlt.presenter.order;

import android.app.Activity;
import android.view.View;

import com.ab.util.JsonUtils;
import com.ixdetra.zlt.activity.order.PaperContractDetailActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.ExpressBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OtherFeeBean;
import com.ixdetra.zlt.bean.PageBean;
import com.ixdetra.zlt.bean.SelfExtractSiteBean;
import com.ixdetra.zlt.contract.order.ExpressSelectContract;
import com.ixdetra.zlt.enums.BusinessType;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Holds delivery choices for a paper-contract order. The express and pickup-site lists are fetched
 * once and reused. It also keeps the chosen express or site and the fee from the last loadFreight
 * response.
 */
public class OrderSubmitPresenter implements ExpressSelectContract.ExpressSelectPresenter{

    private ExpressSelectContract.ExpressSelectView view;
    /**
     * Null until the first successful fetch. After that, queryExpress reuses it and makes no
     * further requests.
     */
    private List<ExpressBean> expressList;
    /**
     * Follows the same caching rule as expressList and is filled from the first page of a site
     * search.
     */
    private List<SelfExtractSiteBean> siteList;
    private List<OtherFeeBean> otherFees;
    //运费信息
    private ExpressBean express;
    /**
     * Set by selectSite, or by a querySelfExtractSite call that names a matching site id. Only the
     * second path triggers view.refreshFees.
     */
    private SelfExtractSiteBean site;
    /**
     * Starts at 0 and is replaced by the rounded value from loadFreight. A null value resets it
     * to 0.
     */
    private double fee=0;

    public OrderSubmitPresenter(ExpressSelectContract.ExpressSelectView view) {
        this.view=view;
    }

    @Override
    public void loadOtherFees() {
        ApiRequests.fetchOtherFees(view.getContext(), BusinessType.PaperContract.getCode(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<List<OtherFeeBean>> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<List<OtherFeeBean>>>() {
                });
                // getOtherFees returns null until this response arrives. view.refreshFees()
                // follows each state change made by this class.
                otherFees = nBaseData.getData();
                view.refreshFees();
            }
        });
    }

    /**
     * A nonzero action is treated as a site id to preselect. With 5, the site whose id is 5
     * becomes the choice and its name is shown, and if nothing matches, nothing is shown. Zero
     * shows the whole list instead. Once the list is cached, the list is shown whatever action is.
     */
    @Override
    public void querySelfExtractSite(final int action) {
        if(siteList==null)
        {
            // Asks for page 1 with Integer.MAX_VALUE rows so that every site comes back in a
            // single page.
            ApiRequests.searchByBusiness(view.getContext(),1,Integer.MAX_VALUE,BusinessType.PaperContract.getCode(), new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    NBaseData<PageBean<SelfExtractSiteBean>> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<PageBean<SelfExtractSiteBean>>>() {
                    });
                    siteList = nBaseData.getData().getRows();
                    if(siteList!=null)
                    {
                        if(action!=0)
                        {
                            for(SelfExtractSiteBean site:siteList)
                            {
                                if(action==site.getId())
                                {
                                    OrderSubmitPresenter.this.site=site;
                                    view.showSelfExtractSite(site.getName());
                                    view.refreshFees();
                                    break;
                                }
                            }
                        }
                        else
                        {
                            view.showSelfExtractSites(siteList);
                        }
                    }
                }
            });
        }
        else
        {
            view.showSelfExtractSites(siteList);
        }
    }

    @Override
    public void selectExpress(ExpressBean express) {
        // Stores the choice without calling view.refreshFees, unlike the preselection paths in
        // queryExpress and querySelfExtractSite.
        this.express = express;
    }

    @Override
    public void selectSite(SelfExtractSiteBean site) {
        this.site = site;
    }

    /**
     * Works like querySelfExtractSite. A non-null expressNo is matched against each express code
     * to preselect it, null shows the list, and a cached list is always shown directly.
     */
    @Override
    public void queryExpress(final String expressNo) {
        if(expressList==null)
        {
            ApiRequests.fetchExpressList(view.getContext(), BusinessType.PaperContract.getCode(), new HttpCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    ToastUtil.showToast(message);
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    NBaseData<List<ExpressBean>> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<List<ExpressBean>>>() {
                    });
                    expressList = nBaseData.getData();
                    if(expressList!=null)
                    {
                        if(expressNo!=null)
                        {
                            for(ExpressBean express:expressList)
                            {
                                if(expressNo.equals(express.getExpressCode()))
                                {
                                    OrderSubmitPresenter.this.express=express;
                                    view.showExpressName(express.getExpressName());
                                    view.refreshFees();
                                    break;
                                }
                            }
                        }
                        else
                        {
                            view.showExpressList(expressList);
                        }
                    }
                }
            });
        }
        else
        {
            view.showExpressList(expressList);
        }
    }

    /**
     * The fee parameter, not the stored freight, decides between sending at once and showing the
     * confirmation dialog, and between the cashier and the contract detail on success. For a zero
     * fee, the dialog names the delivery method, reading the chosen express's name when
     * isSelfExtract is false, and the request runs only after the confirm button.
     */
    @Override
    public void submitOrder(final String productCode, final boolean isSelfExtract, final String targetCode,
                            final int quantity, final double fee, final String nickname, final String phone, final String address, final String remark) {
        final Runnable runnable=new Runnable() {
            @Override
            public void run() {
                ApiRequests.submitSelfExtract(view.getContext(), productCode, isSelfExtract, targetCode, quantity, fee, nickname, phone, address, remark, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        NBaseData<JsonObject> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<JsonObject>>() {
                        });
                        // The response data must hold an applyCode string. That code identifies
                        // the new application to the cashier or contract detail screen.
                        String applyCode = nBaseData.getData().get("applyCode").getAsString();
                        EventBus.getDefault().post(EventType.REFRESH_ORDER);
                        if(fee>0)
                            view.openCashier(applyCode,fee);
                        else
                            view.openContractDetail(applyCode);
                        // Closes this view and any PaperContractDetailActivity on the activity
                        // stack, so neither stays behind the screen just opened.
                        view.finish();
                        com.ab.app.ActivityStack.getInstance().finishActivity(PaperContractDetailActivity.class);
                    }
                });
            }
        };
        if(fee>0)
            runnable.run();
        else
        {
            String feeMsg = isSelfExtract ? "您选择的“"+"上门自提" : "您选择的“" + express.getExpressName();
            feeMsg+="”，\n";
            feeMsg+="费用总额为“0”\n";
            feeMsg+="确认申请后，将无法修改，请确认。";
            // view.getContext() must be an Activity here, because it is cast for the dialog.
            // Cancel only dismisses the dialog; confirm dismisses it and then sends the request.
            DialogUtils.showMessageDialog((Activity) view.getContext(), "提示", feeMsg, "取消", new DialogUtils.LeftClickListener() {
                @Override
                public void onClick3(View v) {
                    DialogUtils.dismissDialog(view.getContext());
                }
            }, "确认申请", new DialogUtils.CenterClickListener() {
                @Override
                public void onClick2(View v) {
                    DialogUtils.dismissDialog(view.getContext());
                    runnable.run();
                }
            }, null, null);
        }
    }

    @Override
    public List<OtherFeeBean> getOtherFees() {
        return otherFees;
    }

    @Override
    public void loadFreight(String code) {
        // The new value reaches the view only through view.refreshFees and a later getFreight
        // call. A failure keeps the previous fee.
        ApiRequests.fetchByOrderV(view.getContext(), code, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                NBaseData<Double> nBaseData = JsonUtils.fromJson(content, new TypeToken<NBaseData<Double>>() {
                });
                if (nBaseData.getData() != null)
                    fee = DecimalMath.round(nBaseData.getData());
                else
                    fee = 0;
                view.refreshFees();
            }
        });
    }

    @Override
    public ExpressBean getExpress() {
        return express;
    }

    @Override
    public SelfExtractSiteBean getSelfExtractSite() {
        return site;
    }

    /**
     * Returns the loadFreight result, which is separate from the fee passed into submitOrder.
     */
    @Override
    public double getFreight() {
        return fee;
    }
}
