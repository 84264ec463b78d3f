/*
 * Drives a tour booking screen. It fetches bookable travel dates and plans over ApiRequests,
 * tracks the chosen product, customer order and date, and recomputes the shown total from the
 * view's adult, child and room counts. Control comes in through the view's callbacks. Responses
 * come back in HttpCallback objects that parse the body with JsonUtils and push the results into
 * the view. When a customer order is given, onCustomerChange starts a chain: loadProductDetail
 * stores productDetail, then loadTravelDates copies the order's counts and tries to lock the
 * order's travel date, and it may go on to loadPlanByCaseId to pick the matching plan. The counts
 * live only in the view and are read back through its getters each time.
 */
package com.ixdetra.zlt.presenter;

import android.content.Context;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ixdetra.zlt.contract.ChooseDateContract;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.utils.DecimalMath;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BookingPresenter implements ChooseDateContract.ChooseDatePresenter {

    private Context context;
    private ChooseDateContract.ChooseDateView view;
    /**
     * Set by onProductChange or by a successful loadProductDetail. While it is null, loadDates and
     * showSupplierContact do nothing and proceedToOrder stops with a toast.
     */
    private ProductDetailBean productDetail;
    private CustomerDetail customerDetail;
    /**
     * The chosen date or plan, which supplies the three unit prices and the inventory cap. It is
     * replaced by onDateSelect, onCalendarDateClick and loadPlanByCaseId. While it is null the
     * total is 0 and the count inputs have no cap.
     */
    private ChooseDate selectedDate;

    /**
     * Registers itself with the view during construction, so the view must already be able to
     * return a Context; every request below uses this Context.
     */
    public BookingPresenter(ChooseDateContract.ChooseDateView view) {
        this.context = view.getContext();
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadDates() {
        // Needs both a product and a date chosen earlier, because that date's getGroupTime() value
        // selects which group of dates to fetch. Otherwise the call is skipped silently.
        if (productDetail != null && selectedDate != null) {
            loadChooseDates(productDetail.getCode(), selectedDate.getGroupTime());
        }
    }

    public void loadChooseDates(String code, int yearMonth) {
        // Uses the same fetchByCodeGroupTime endpoint as loadPlanByCaseId, but here the whole
        // returned list goes to showDates with no filtering. Errors surface only as a toast.
        ApiRequests.fetchByCodeGroupTime(context, code, yearMonth, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<ChooseDate>> data = JsonUtils.fromJson(body, new TypeToken<NBaseData<List<ChooseDate>>>() {
                });
                view.showDates(data.getData());
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtil.showToast(error);
            }

        });
    }

    @Override
    public void onDateSelect(ChooseDate date) {
        // The date is stored first so that getTotalPrice, called right after, uses the new date's
        // rates.
        this.selectedDate = date;
        view.showDate(date);
        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    // 成人数 * 成人结算价 + 儿童数 * 儿童结算价 + 单房差数 * 单房差价
    public double getTotalPrice() {
        // The three factors are getAdultCount(), getChildCount() and getRoomCount(), in that order: 2 ×
        // 1000 + 1 × 600 + 1 × 300 = 2900. Without a selected date the total is 0.
        if (selectedDate != null) {
            return view.getAdultCount() * selectedDate.getAdultSettPrice() +
                    view.getChildCount() * selectedDate.getChildSettPrice() +
                    view.getRoomCount() * selectedDate.getRoomPrice();
        } else {
            return 0;
        }
    }

    @Override
    public void onCustomerChange(CustomerDetail detail) {
        this.customerDetail = detail;
        // Only stores the order and starts loading its product. The calendar follows once
        // loadProductDetail succeeds, because loadTravelDates reads the customerDetail set here.
        loadProductDetail(detail.getProductCode());
    }

    @Override
    public void onProductChange(ProductDetailBean detail) {
        this.productDetail = detail;
        // Unlike onCustomerChange, this skips the product request and goes straight to the dates
        // for the given product code.
        loadTravelDates(detail.getCode());
    }

    public void loadProductDetail(String sourceCode) {
        ApiRequests.fetchBySourceCode(context, sourceCode, 1, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<ProductDetailBean> data = JsonUtils.fromJson(body, new TypeToken<NBaseData<ProductDetailBean>>() {
                });
                // Must be stored before loadTravelDates runs, because proceedToOrder and
                // showSupplierContact read it later.
                productDetail = data.getData();
                loadTravelDates(productDetail.getCode());
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtil.showToast(error);
            }

        });
    }

    public void loadTravelDates(String code) {
        ApiRequests.fetchDatesByCode(context, code, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<ChooseDate>> data = JsonUtils.fromJson(body, new TypeToken<NBaseData<List<ChooseDate>>>() {
                });

                // Without a customer order the calendar opens with no date preselected.
                if (customerDetail == null) {
                    view.showCalendar(data.getData(), null);
                } else {
                    // The order's adult and child counts are copied into the view before any price
                    // is computed, so the totals below use them. The room count is left as it is.
                    view.setAdultCount(customerDetail.getAdultCount());
                    view.setChildCount(customerDetail.getChildCount());

                    String customerDate = DateUtils.reformatDate(customerDetail.getTravelDate(), "yyyy-MM-dd");
                    boolean canLockCustomerDate = false;
                    // Both sides go through the same DateUtils.reformatDate call and pattern, so only a date present
                    // in the returned list can be locked. A null result skips the search and leads
                    // to the "not found" branch.
                    if (customerDate != null && data.getData() != null) {
                        for (ChooseDate date : data.getData()) {
                            if (customerDate.equals(DateUtils.reformatDate(date.getDtTravelDate(), "yyyy-MM-dd"))) {
                                canLockCustomerDate = true;
                                break;
                            }
                        }
                    }
                    if (canLockCustomerDate) {
                        view.showCalendar(data.getData(), customerDetail.getTravelDate());
                        // For case type 1 the plan is looked up by getCaseId() in a second
                        // request. Any other type compares the order's settled amount with the
                        // current total right away.
                        if (customerDetail.getCaseType() == 1) {
                            loadPlanByCaseId(customerDetail.getProductCode(), customerDetail.getGroupTime(), customerDetail.getCaseId());
                        } else if (customerDetail != null) {
                            // An exact inequality against the total after DecimalMath.round. A
                            // difference only raises a warning toast and blocks nothing.
                            if (customerDetail.getSettMoney() != DecimalMath.round(getTotalPrice())) {
                                ToastUtil.showToast("当前结算价与客户订单结算价不同");
                            }
                        }
                    } else {
                        // Reached when the order's date is not in the list, the list is null, or
                        // the order's date cannot be reformatted. The calendar still opens, with
                        // nothing preselected.
                        ToastUtil.showToast("未找到指定团期");
                        view.showCalendar(data.getData(), null);
                    }
                }

                // Runs on every successful response, with or without a customer order, so the
                // shown total reflects any counts just copied.
                view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtil.showToast(error);
            }

        });
    }

    public void loadPlanByCaseId(String code, int groupTime, final int caseId) {
        // caseId is final because the anonymous callback reads it after this method has returned.
        ApiRequests.fetchByCodeGroupTime(context, code, groupTime, new HttpCallback() {

            @Override
            public void onSuccess(int code, String body) {
                NBaseData<List<ChooseDate>> data = JsonUtils.fromJson(body, new TypeToken<NBaseData<List<ChooseDate>>>() {
                });

                ChooseDate planDate = null;
                if (data.getData() != null) {
                    // The first entry whose getCaseId() equals caseId wins. With a null list or no
                    // match, planDate stays null and the current selection is kept.
                    for (ChooseDate date : data.getData()) {
                        if (date.getCaseId() == caseId) {
                            planDate = date;
                            break;
                        }
                    }
                }
                if (planDate == null) {
                    ToastUtil.showToast("未找到指定方案");
                } else {
                    // The plan becomes the selection just as a user's pick would. The total is
                    // then recomputed with this plan's prices before it is checked against the
                    // order's settled amount.
                    selectedDate = planDate;
                    view.showDate(selectedDate);
                    view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
                    if (customerDetail != null) {
                        if (customerDetail.getSettMoney() != DecimalMath.round(getTotalPrice())) {
                            ToastUtil.showToast("当前结算价与客户订单结算价不同");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                ToastUtil.showToast(error);
            }

        });
    }

    @Override
    public void onCalendarDateClick(ChooseDate date) {
        selectedDate = date;
        view.showDate(date);
        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void proceedToOrder() {
        // The checks run in this order and stop at the first failure with a toast: product, then
        // date, then head count.
        if (productDetail == null) {
            ToastUtil.showToast("未获取到产品信息");
            return;
        }
        if (selectedDate == null) {
            ToastUtil.showToast("请选择团期");
            return;
        }
        // At least one of these two counts must be positive. The getRoomCount() count is not part of
        // this minimum.
        if (view.getAdultCount() + view.getChildCount() <= 0) {
            ToastUtil.showToast("请添加游客数量");
            return;
        }
        // The counts are read from the view at this moment. They are passed along with
        // customerDetail, which is null when there is no customer order.
        view.openOrderEdit(productDetail, customerDetail, selectedDate, view.getAdultCount(), view.getChildCount(), view.getRoomCount());
    }


    @Override
    public void onAdultCountInput(String content) {
        int dayCount = 0;
        // Unparsable text, such as an empty string, throws here. The handler resets the view's
        // adult count to 0 and the method goes on with 0, which the branch below keeps at 0 with
        // the minus button disabled.
        try {
            dayCount = Integer.valueOf(content);
        } catch (Exception e) {
            view.setAdultCount(dayCount);
        }
        int childCount = view.getChildCount();
        // With no date chosen the cap is Integer.MAX_VALUE, so any count passes.
        int maxCapacity = selectedDate == null ? Integer.MAX_VALUE : selectedDate.getInventory();
        // 成人数与儿童数之和不超过库存
        if (dayCount + childCount > maxCapacity) {
            // Example: inventory 10, 4 children and 8 typed gives 12 > 10, so adults become 6. If
            // the children alone exceed the inventory, the result is negative and the next branch
            // turns it into 0.
            dayCount = maxCapacity - childCount;
        }
        if (dayCount > 0) {
            view.setAdultMinusEnabled(true);
        } else {
            view.setAdultMinusEnabled(false);
            dayCount = 0;
        }
        view.setAdultCount(dayCount);
    }

    @Override
    public void onChildCountInput(String content) {
        int oldDayCount = view.getAdultCount();
        int roomCount = 0;
        try {
            // A failed parse resets the child count in the view to 0 and the method goes on with
            // 0, as in onAdultCountInput.
            roomCount = Integer.valueOf(content);
        } catch (Exception e) {
            view.setChildCount(roomCount);
        }
        int maxCapacity = selectedDate == null ? Integer.MAX_VALUE : selectedDate.getInventory();
        // The same inventory cap with the roles swapped: the typed value plus getAdultCount()
        // may not exceed the inventory.
        if (oldDayCount + roomCount > maxCapacity) {
            // Example: inventory 5, 3 adults and 4 typed gives 7 > 5, so children become 2.
            roomCount = maxCapacity - oldDayCount;
        }
        if (roomCount > 0) {
            view.setChildMinusEnabled(true);
        } else {
            view.setChildMinusEnabled(false);
            roomCount = 0;
        }
        view.setChildCount(roomCount);
    }

    @Override
    public void addRoom() {
        // Adds one with no upper bound. The cap against the number of travellers is applied only
        // in onRoomCountInput.
        int oldDayCount = view.getRoomCount();
        int newDayCount = oldDayCount + 1;
        view.setRoomMinusEnabled(true);
        view.setRoomCount(newDayCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void onRoomCountInput(String content) {
        int oldDayCount = view.getAdultCount();
        int roomCount = view.getChildCount();
        int personCount = 0;
        try {
            personCount = Integer.valueOf(content);
        } catch (Exception e) {
            view.setRoomCount(personCount);
        }
        // The room count is capped at adults plus children, not at the inventory. With 2 adults
        // and 1 child, a typed 5 becomes 3 and a toast explains the cap.
        if (personCount > oldDayCount + roomCount) {
            personCount = oldDayCount + roomCount;
            ToastUtil.showToast("单房差数量不能超过游客数量");
        }
        if (personCount > 0) {
            view.setRoomMinusEnabled(true);
        } else {
            view.setRoomMinusEnabled(false);
            personCount = 0;
        }
        view.setRoomCount(personCount);
    }

    @Override
    public void addAdult() {
        // Adds one without the inventory cap that onAdultCountInput applies, enables the minus
        // button and refreshes the total.
        int oldDayCount = view.getAdultCount();
        int newDayCount = oldDayCount + 1;
        view.setAdultMinusEnabled(true);
        view.setAdultCount(newDayCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void removeAdult() {
        int oldDayCount = view.getAdultCount();
        int newDayCount = oldDayCount - 1;
        // Steps down by one and never below 0. removeChild and removeRoom do the same for the other two
        // counts.
        if (newDayCount <= 0) {
            view.setAdultMinusEnabled(false);
            newDayCount = 0;
        }
        view.setAdultCount(newDayCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void addChild() {
        // Works like addAdult, but for the child count, and likewise has no inventory check.
        int oldRoomCount = view.getChildCount();
        int newRoomCount = oldRoomCount + 1;
        view.setChildMinusEnabled(true);
        view.setChildCount(newRoomCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void removeChild() {
        int oldRoomCount = view.getChildCount();
        int newRoomCount = oldRoomCount - 1;
        if (newRoomCount <= 0) {
            view.setChildMinusEnabled(false);
            newRoomCount = 0;
        }
        view.setChildCount(newRoomCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

    @Override
    public void showSupplierContact() {
        // Does nothing until a product has been loaded or set.
        if (productDetail != null) {
            view.showCallSupplierDialog(productDetail.getSupplierName(), productDetail.getSupplierContact(), productDetail.getSupplierPhone());
        }
    }

    @Override
    public void removeRoom() {
        int oldPersonCount = view.getRoomCount();
        int newPersonCount = oldPersonCount - 1;
        if (newPersonCount <= 0) {
            view.setRoomMinusEnabled(false);
            newPersonCount = 0;
        }
        view.setRoomCount(newPersonCount);

        view.showTotalPrice(MoneyUtils.formatMoney(getTotalPrice()));
    }

}
