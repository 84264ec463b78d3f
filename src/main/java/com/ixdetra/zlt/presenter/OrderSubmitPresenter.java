/*
 * Builds an order quote for a chosen product, date and head counts, shows the price breakdown and
 * submits the booking. calculateQuote must run first: it stores the selection that every later
 * price calculation reads, shows the summary and starts a chain in which insurances load, then
 * other fees load, with each success recomputing the totals. recalculateTotals and showCostDetail
 * both set baseTotal, insuranceTotal, otherFeeTotal and grandTotal. placeOrder validates the store
 * status, the insurance choice and the contact fields, then sends the latest grandTotal.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ixdetra.zlt.contract.InsuranceBookingContract;
import com.ixdetra.zlt.bean.FeeItemBean;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.OrderOtherFeeBean;
import com.ixdetra.zlt.bean.OrderSuccessBean;
import com.ixdetra.zlt.enums.SignStatus;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.Insurance;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles order drafting.
 */
public class OrderSubmitPresenter implements InsuranceBookingContract.InsuranceBookingPresenter {

    private Context context;
    private InsuranceBookingContract.InsuranceBookingView view;
    // Product selection info.
    private ProductDetailBean product;
    /**
     * Set by calculateQuote; when the customer is null, a null code is sent with the booking.
     */
    private CustomerDetail customer;
    private ChooseDate chooseDate;
    /**
     * Head counts from calculateQuote; adults plus children also multiply the insurance price.
     */
    private int adultCount;
    private int childCount;
    private int roomCount;
    // Insurance selection info.
    private Insurance insurance;
    // All available insurances.
    private List<Insurance> insurances = null;
    // Available other fees.
    private List<OrderOtherFeeBean> otherFees = null;
    // Used for pay price calculation.
    private double baseTotal = 0.0;
    /**
     * Each total is overwritten on every recalculation; none accumulates across calls.
     */
    private double insuranceTotal = 0.0;
    private double otherFeeTotal = 0.0;
    private double grandTotal = 0.0;

    public OrderSubmitPresenter(InsuranceBookingContract.InsuranceBookingView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    /**
     * Recomputes all four totals from the stored selection and updates the price views, so
     * chooseDate must already be set by calculateQuote. Example: 2 adults at 2000, 1 child at
     * 1000, no room and insurance at 50 per head give a base of 5000 and insurance of 150, so temp
     * is 5150; a fixed fee of 20 plus a 2 percent fee of 103 make otherFeeTotal 123 and grandTotal
     * 5273.
     */
    private void recalculateTotals() {
        baseTotal = DecimalMath.round(DecimalMath.sum(DecimalMath.round(DecimalMath.multiply2(chooseDate.getAdultSettPrice(), adultCount)),
                DecimalMath.round(DecimalMath.multiply2(chooseDate.getChildSettPrice(), childCount)),
                DecimalMath.round(DecimalMath.multiply2(chooseDate.getRoomPrice(), roomCount))));
        // Reset on each call so that clearing the insurance choice (null) drops its cost.
        insuranceTotal = 0;
        if (insurance != null) {
            insuranceTotal = DecimalMath.round(DecimalMath.multiply2(DecimalMath.sum(adultCount, childCount), insurance.getPrice()));
        }
        otherFeeTotal = 0;
        // Percentage fees apply to base plus insurance only, never to other fees, so the order of
        // the fee list does not change the result.
        double temp = DecimalMath.sum(baseTotal, insuranceTotal);
        if (otherFees != null) {
            List<FeeItemBean> list = new ArrayList<>();
            for (OrderOtherFeeBean item : otherFees) {
                // Type 0 is a fixed amount added as given; type 1 is a percentage of temp; other
                // types are ignored.
                if (item.getFeeItemType() == 0) {
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, DecimalMath.round(item.getFeeItemValue()));
                    list.add(new FeeItemBean(item.getFeeItemName(), MoneyUtils.formatMoney(item.getFeeItemValue())));
                }
                else if (item.getFeeItemType() == 1) {
                    double value = DecimalMath.round(DecimalMath.multiply2(temp, DecimalMath.divide2(item.getFeeItemValue(), 100.0)));
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, value);
                    list.add(new FeeItemBean(item.getFeeItemName(), MoneyUtils.formatMoney(value)));
                }
            }
            // The fee rows and their total are shown only once a fee list exists; before that only
            // the order price is updated.
            view.showOtherFeeTotal(MoneyUtils.formatMoney(otherFeeTotal));
            view.showFeeItems(list);
        }
        grandTotal = DecimalMath.sum(temp, DecimalMath.round(otherFeeTotal));
        view.showOrderPrice(MoneyUtils.formatAmount(grandTotal));
    }

    @Override
    public void placeOrder() {
        // The checks run in this order and the first that fails stops the submission; an expired
        // store signing sends the user to the gesture lock check instead of booking.
        if (UserSession.getStoreInfo(context).getStoreSignStatus() == SignStatus.EXPIRE.getCode()) {
            view.checkGestureLock();
            return;
        }
        // Null means the insurance request has not succeeded, which also means other fees were
        // never requested; an empty list means none are offered and the booking may go ahead
        // without one.
        if (insurances == null) {
            ToastUtil.showToast("获取保险信息失败");
            return;
        }
        if (insurances.size() > 0 && insurance == null) {
            ToastUtil.showToast("请选择保险");
            return;
        }
        if (com.ab.util.StringUtils.isEmpty(view.getContactName())) {
            ToastUtil.showToast("请输入联系人姓名");
            return;
        }
        if (com.ab.util.StringUtils.isEmpty(view.getContactPhone())) {
            ToastUtil.showToast("请输入联系手机号");
            return;
        }
        // With no insurance chosen, an empty code is sent.
        String insuranceCode = insurance != null ? insurance.getCode() : "";
        // The amount sent is the grand total from the last recalculation or showCostDetail. The
        // customer code may be null.
        ApiRequests.bookProduct(context, product.getCode(), customer != null ? customer.getCode() : null,
                adultCount, childCount, roomCount, chooseDate.getGroupTime(), chooseDate.getCaseId(),
                view.getContactName(), view.getContactPhone(), view.getRemark(), DecimalMath.round(grandTotal), insuranceCode, new HttpCallback() {
                    @Override
                    public void onFailure(int errorCode, String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onSuccess(int code, String body) {
                        NBaseData<OrderSuccessBean> result = com.ab.util.JsonUtils.fromJson(body, new TypeToken<NBaseData<OrderSuccessBean>>() {
                        });
                        // The product is passed with the result so the success page can show it.
                        view.showOrderSuccess(result.getData(), product);
                    }
                });
    }

    /**
     * Passing null clears the choice; the totals and displayed fees are recomputed at once.
     */
    @Override
    public void selectInsurance(Insurance insurance) {
        this.insurance = insurance;
        recalculateTotals();
    }

    /**
     * Stores the selection that every price calculation reads, so it must run before
     * selectInsurance, showCostDetail or placeOrder.
     */
    @Override
    public void calculateQuote(ProductDetailBean product, CustomerDetail customerDetail, ChooseDate chooseDate, int adultCount, int childCount, int roomCount) {
        this.product = product;
        this.customer = customerDetail;
        this.chooseDate = chooseDate;
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.roomCount = roomCount;
        view.showProductInfo(this.product.getName(), this.product.getRecommend(), this.product.getCode());
        // Builds one summary line with a segment for each positive count; for example, 2 adults, 0
        // children and 1 room give an adult segment and a room segment only.
        String tripler = "";
        if (this.adultCount > 0) {
            tripler += "成人:" + this.adultCount + "x" + MoneyUtils.formatMoney(this.chooseDate.getAdultSettPrice()) + "    ";
        }
        if (this.childCount > 0) {
            tripler += "儿童:" + this.childCount + "x" + MoneyUtils.formatMoney(this.chooseDate.getChildSettPrice()) + "    ";
        }
        if (this.roomCount > 0) {
            tripler += "单房差:" + this.roomCount + "x" + MoneyUtils.formatMoney(this.chooseDate.getRoomPrice()) + "    ";
        }
        view.showSummary(com.ab.util.DateUtils.reformatDate(this.chooseDate.getDtTravelDate(), "yyyy-MM-dd"), tripler, this.chooseDate.getGroupCaseName());
        // Load all available insurances.
        loadInsurances();
        // Retrieve pair default value.
        view.showContact(UserSession.getUserInfo(context).getUserRealName(), UserSession.getPhone(context));
        // Runs before the insurance and fee requests answer, so the first price shown has no
        // insurance and uses whatever otherFees is already held (null at first).
        recalculateTotals();
    }

    /**
     * Recomputes the same totals for the cost-detail view and hands the three parts to showQuote;
     * it does not refresh the fee rows or the order price text.
     */
    @Override
    public void showCostDetail() {
        // Here each product is rounded before summing, as in recalculateTotals.
        baseTotal = DecimalMath.round(DecimalMath.sum(DecimalMath.round(DecimalMath.multiply2(chooseDate.getAdultSettPrice(), adultCount)),
                DecimalMath.round(DecimalMath.multiply2(chooseDate.getChildSettPrice(), childCount)),
                DecimalMath.round(DecimalMath.multiply2(chooseDate.getRoomPrice(), roomCount))));
        insuranceTotal = 0;
        if (insurance != null) {
            insuranceTotal = DecimalMath.round(DecimalMath.multiply2(DecimalMath.sum(adultCount, childCount), insurance.getPrice()));
        }
        otherFeeTotal = 0;
        double temp = DecimalMath.sum(baseTotal, insuranceTotal);
        if (otherFees != null) {
            for (OrderOtherFeeBean item : otherFees) {
                if (item.getFeeItemType() == 0) {
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, DecimalMath.round(item.getFeeItemValue()));
                }
                else if (item.getFeeItemType() == 1) {
                    double value = DecimalMath.round(DecimalMath.multiply2(temp, DecimalMath.divide2(item.getFeeItemValue(), 100)));
                    otherFeeTotal = DecimalMath.sum(otherFeeTotal, value);
                }
            }
        }
        // This grand total is what placeOrder later sends to the server.
        grandTotal = DecimalMath.sum(temp, otherFeeTotal);
        view.showQuote(baseTotal, insuranceTotal, otherFeeTotal);
    }

    @Override
    public void toggleOtherFees() {
        // The other-fee list collapses when it is expanded and expands otherwise.
        if (view.isOtherFeesExpanded()) {
            view.setOtherFeesExpanded(false);
        }
        else {
            view.setOtherFeesExpanded(true);
        }
    }

    /**
     * First link of the load chain: on success it stores the list, shows or hides the insurance
     * section, shows the options with the head count, recomputes and then requests other fees. On
     * failure only a toast appears, insurances stays null and other fees are not requested.
     */
    public void loadInsurances() {
        ApiRequests.fetchInsurances(context, product.getCode(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<Insurance>> result = com.ab.util.JsonUtils.fromJson(body, new TypeToken<NBaseData<List<Insurance>>>() {
                });
                insurances = result.getData();
                if (insurances == null) {
                    // Null data becomes an empty list, which keeps "not loaded" (null) separate
                    // from "none offered" (empty) for placeOrder.
                    insurances = new ArrayList<>();
                }
                if (insurances.size() > 0) {
                    view.setInsuranceVisible(true);
                }
                else {
                    view.setInsuranceVisible(false);
                }
                // The view receives the server data as returned, possibly null, while the field
                // holds the empty list instead.
                view.showInsurances(result.getData(), adultCount + childCount);
                recalculateTotals();
                // Load the other fees once the insurances are known.
                loadOtherFees();
            }
        });
    }

    /**
     * Replaces otherFees only with a non-empty list; an empty or null response, or a failure,
     * keeps the previous value and skips recalculation.
     */
    public void loadOtherFees() {
        ApiRequests.fetchOtherFees(context, new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                ToastUtil.showToast(message);
            }

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<OrderOtherFeeBean>> result = com.ab.util.JsonUtils.fromJson(body, new TypeToken<NBaseData<List<OrderOtherFeeBean>>>() {
                });
                if (result.getData() != null && result.getData().size() > 0) {
                    otherFees = result.getData();
                    recalculateTotals();
                }
            }
        });
    }
}
