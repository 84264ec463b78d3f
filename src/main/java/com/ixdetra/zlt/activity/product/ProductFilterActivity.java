/*
 * Lets the user edit a ProductFilter handed over in the launching intent, then returns it through
 * setResult. onCreate sets up the screen, initTitleBar binds the views, setClickListeners wires
 * the taps, and onTitleSet copies the incoming filter into the views before calling
 * loadFilterOptions. loadFilterOptions asks the server for start cities, suppliers and themes that
 * match the search keyword and current start city. Picking another city fetches them again. The
 * title's right action resets every field, and the confirm button writes the visible values back
 * into the same filter object and finishes with RESULT_OK. Throughout, "不限" stands for no
 * restriction, and gray text marks a default value while green marks one the user chose.
 */
package com.ixdetra.zlt.activity.product;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.DateUtils;
import com.ab.util.JsonUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.model.Filter;
import com.ixdetra.zlt.model.ProductFilter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterActivity extends BaseActivity {

    /**
     * View fields bound by initTitleBar; every other method assumes they are non-null.
     */
    protected TextView fromAddressTv;
    protected LinearLayout fromAddressLayout;
    protected LinearLayout earliestLayout;
    protected LinearLayout latestLayout;
    protected TextView supplierTv;
    protected LinearLayout supplierLayout;
    protected TextView featuresTv;
    protected TextView latestTv;
    protected TextView earliestTv;
    protected LinearLayout featuresLayout;
    protected Button confirmButton;
    //天数
    protected EditText minDayEdit;
    protected EditText maxDayEdit;
    //价格
    protected EditText minPriceEdit;
    protected EditText maxPriceEdit;

    /**
     * The object read from the "Filter" extra; confirm edits it in place and sends the same
     * instance back as the result.
     */
    private ProductFilter filter;
    /**
     * Filled only from the first successful options response, with "不限" at index 0, so the city
     * choices stay fixed while suppliers and themes follow the selected city.
     */
    private List<String> cityList;
    /**
     * City sent with each options request; it starts from the filter and is replaced on every city
     * change in the dialog.
     */
    private String startCity;
    /**
     * Replaced on every options response; "不限" is prepended only when the server returned at least
     * one entry, so an empty list makes the supplier tap show a toast instead of a dialog.
     */
    private List<String> supplierList;
    private List<String> featureList;

    /**
     * Comes from the "SeachKey" intent extra and is sent unchanged with every options request.
     */
    private String searchKey;//关键字

    //显示日历对话框
    private void showDatePicker(final TextView contentView) {
        DialogUtils.showDatePickerDialog(context, contentView, null, null, true, false);
    }

    /**
     * Called from the title's right action to reset the form to defaults. It only changes the
     * views: startCity and the loaded lists keep their previous values, and the filter object is
     * untouched until confirm.
     */
    private void checkGestureLock() {
        fromAddressTv.setText(UserSession.getStoreSiteName(context));
        fromAddressTv.setTextColor(getResources().getColor(R.color.text_gray));

        earliestTv.setText("");
        latestTv.setText("");

        supplierTv.setText("不限");
        supplierTv.setTextColor(getResources().getColor(R.color.text_gray));
        featuresTv.setText("不限");
        featuresTv.setTextColor(getResources().getColor(R.color.text_gray));

        minDayEdit.setText("");
        maxDayEdit.setText("");
        minPriceEdit.setText("");
        maxPriceEdit.setText("");
    }

    private void loadFilterOptions() {
        // "不限" is sent as null so the request carries no city constraint; startCity keeps the null
        // afterwards.
        if ("不限".equals(startCity)) {
            startCity = null;
        }

        ApiRequests.fetchByKeyCity(context, searchKey, startCity, new HttpCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(strMsg);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // Assumes the response parses and getData() is non-null; both lists below are read
                // from it.
                NBaseData<Filter> info = JsonUtils.fromJson(response, new TypeToken<NBaseData<Filter>>() {
                });
                // cityList is only built while still null, so later responses for other cities
                // leave the city choices as they were.
                if (cityList == null) {
                    cityList = info.getData().getListCity();
                    if (cityList == null) {
                        cityList = new ArrayList<>();
                    }
                    // Inserted even when the server sent no cities, so after the first success the
                    // city dialog always has at least this entry.
                    cityList.add(0, "不限");
                }
                supplierList = info.getData().getListSupplier();
                // For example, a server list of ["A","B"] becomes ["不限","A","B"], while an empty
                // list stays empty.
                if (supplierList != null && supplierList.size() > 0) {
                    supplierList.add(0, "不限");
                }
                // After a city change the shown supplier may not be offered any more; in that
                // case, or when no list came back, the view falls back to "不限" in gray. A non-null
                // but empty list also fails contains and resets.
                if (supplierList == null || !supplierList.contains(supplierTv.getText().toString())) {
                    supplierTv.setText("不限");
                    supplierTv.setTextColor(getResources().getColor(R.color.text_gray));
                }

                featureList = info.getData().getListFeature();
                if (featureList != null && featureList.size() > 0) {
                    featureList.add(0, "不限");
                }
                // Same fallback for the theme as for the supplier above.
                if (featureList == null || !featureList.contains(featuresTv.getText().toString())) {
                    featuresTv.setText("不限");
                    featuresTv.setTextColor(getResources().getColor(R.color.text_gray));
                }
            }
        });
    }

    /**
     * Binds the views by id; the listeners and onTitleSet use these fields, so this must run
     * before them.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        fromAddressTv = (TextView) findViewById(R.id.from_address_tv);
        fromAddressLayout = (LinearLayout) findViewById(R.id.from_address_ll);
        earliestLayout = (LinearLayout) findViewById(R.id.earliest);
        latestLayout = (LinearLayout) findViewById(R.id.latest);
        supplierTv = (TextView) findViewById(R.id.supplier);
        supplierLayout = (LinearLayout) findViewById(R.id.supplier_ll);
        featuresTv = (TextView) findViewById(R.id.features);
        featuresLayout = (LinearLayout) findViewById(R.id.features_ll);
        confirmButton = (Button) findViewById(R.id.btn_sure);

        latestTv = (TextView) findViewById(R.id.latest_tv);
        earliestTv = (TextView) findViewById(R.id.earliest_tv);
        minDayEdit = (EditText) findViewById(R.id.min_day);
        maxDayEdit = (EditText) findViewById(R.id.max_day);
        minPriceEdit = (EditText) findViewById(R.id.min_price);
        maxPriceEdit = (EditText) findViewById(R.id.max_price);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        earliestLayout.setOnClickListener(this);
        latestLayout.setOnClickListener(this);
        fromAddressLayout.setOnClickListener(this);
        supplierLayout.setOnClickListener(this);
        featuresLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Swaps the right-hand icon so a filled date shows a delete icon and an empty one shows
        // the arrow; the touch handler below depends on that drawable being present.
        earliestTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    earliestTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.icon_delete), null);
                } else {
                    earliestTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.iv_right_arrow), null);
                }
            }
        });
        latestTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    latestTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.icon_delete), null);
                } else {
                    latestTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.iv_right_arrow), null);
                }
            }
        });
        // Clears the date when a press lands on the right-hand icon. Example: width 300, right
        // padding 20 and icon width 40 give a threshold of 240, so a press at x = 250 clears the
        // text and consumes the event, while x = 100 returns false and the event goes on to other
        // handlers.
        earliestTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable rDrawable = earliestTv.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (rDrawable == null) return false;
                // 如果不是按下事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_DOWN) return false;
                // The length check keeps a press on the arrow icon of an empty field from being
                // treated as a delete.
                if (earliestTv.length() > 0 && event.getX() > (earliestTv.getWidth()
                        - earliestTv.getPaddingRight()
                        - rDrawable.getIntrinsicWidth())) {
                    // 清除文本
                    earliestTv.setText("");
                    return true;
                }
                return false;
            }
        });
        // Same clear-on-icon behaviour as for the earliest date, applied to the latest date.
        latestTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Drawable rDrawable = latestTv.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (rDrawable == null) return false;
                // 如果不是按下事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_DOWN) return false;

                if (latestTv.length() > 0 && event.getX() > (latestTv.getWidth()
                        - latestTv.getPaddingRight()
                        - rDrawable.getIntrinsicWidth())) {
                    // 清除文本
                    latestTv.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Fills the views from the intent. The "Filter" extra must be present, because filter is
     * dereferenced at once. Text turns gray when the value is the default (store site name or "不限"
     * for the city, "不限" for the others) and green otherwise.
     */
    @Override
    public void onTitleSet() {
        super.onTitleSet();
        Intent intent = getIntent();
        searchKey = intent.getStringExtra("SeachKey");
        filter = (ProductFilter) intent.getSerializableExtra("Filter");
        startCity = filter.getStartCity();

        fromAddressTv.setText(filter.getStartCity());
        if (UserSession.getStoreSiteName(context).equals(filter.getStartCity())
                || "不限".equals(filter.getStartCity())) {
            fromAddressTv.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            fromAddressTv.setTextColor(getResources().getColor(R.color.text_green));
        }

        supplierTv.setText(filter.getSupplier());
        if ("不限".equals(filter.getSupplier())){
            supplierTv.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            supplierTv.setTextColor(getResources().getColor(R.color.text_green));
        }

        featuresTv.setText(filter.getThemeClass());
        if ("不限".equals(filter.getThemeClass())) {
            featuresTv.setTextColor(getResources().getColor(R.color.text_gray));
        } else {
            featuresTv.setTextColor(getResources().getColor(R.color.text_green));
        }

        fromAddressTv.setText(filter.getStartCity());
        if (UserSession.getStoreSiteName(context).equals(filter.getStartCity())
                || "不限".equals(filter.getStartCity()))
            fromAddressTv.setTextColor(getResources().getColor(R.color.text_gray));
        else
            fromAddressTv.setTextColor(getResources().getColor(R.color.text_green));
        
        // Stored times are shown as yyyy-MM-dd; confirm converts the displayed text back to
        // yyyy-MM-dd HH:mm:ss.
        if (!StringUtils.isEmpty(filter.getBeginTime()))
            earliestTv.setText(DateUtils.reformatDate(filter.getBeginTime(), "yyyy-MM-dd"));
        if (!StringUtils.isEmpty(filter.getEndTime()))
            latestTv.setText(DateUtils.reformatDate(filter.getEndTime(), "yyyy-MM-dd"));
        // Only positive numbers are shown, so zero or null leaves the box empty and confirm then
        // writes null back for it.
        if (filter.getBeginDay() != null && filter.getBeginDay() > 0)
            minDayEdit.setText(String.valueOf(filter.getBeginDay()));
        if (filter.getEndDay() != null && filter.getEndDay() > 0)
            maxDayEdit.setText(String.valueOf(filter.getEndDay()));
        if (filter.getBeginPrice() != null && filter.getBeginPrice() > 0)
            minPriceEdit.setText(MoneyUtils.formatMoney(filter.getBeginPrice()));
        if (filter.getEndPrice() != null && filter.getEndPrice() > 0)
            maxPriceEdit.setText(MoneyUtils.formatMoney(filter.getEndPrice()));

        // Runs after startCity has been taken from the filter, so the first request uses the
        // incoming city.
        loadFilterOptions();
    }

    /**
     * The right title action is labelled "重置" in onCreate and resets the form through
     * checkGestureLock.
     */
    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        checkGestureLock();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                // Whatever the form currently shows, including "不限" or the store site name, is
                // written into the filter as is.
                if (filter != null) {
                    filter.setStartCity(fromAddressTv.getText().toString());
                    filter.setSupplier(supplierTv.getText().toString());
                    filter.setThemeClass(featuresTv.getText().toString());
                    filter.setBeginTime(DateUtils.reformatDate(earliestTv.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss"));
                    filter.setEndTime(DateUtils.reformatDate(latestTv.getText().toString().trim(), "yyyy-MM-dd HH:mm:ss"));
                    // Each number is parsed on its own. Blank or non-numeric text throws, and the
                    // catch stores null, so "" and "abc" both become null while "12.5" in a price
                    // box becomes 12.5.
                    try {
                        filter.setBeginDay(Integer.valueOf(minDayEdit.getText().toString().trim()));
                    } catch (Exception e) {
                        filter.setBeginDay(null);
                    }
                    try {
                        filter.setEndDay(Integer.parseInt(maxDayEdit.getText().toString().trim()));
                    } catch (Exception e) {
                        filter.setEndDay(null);
                    }
                    try {
                        filter.setBeginPrice(Double.parseDouble(minPriceEdit.getText().toString().trim()));
                    } catch (Exception e) {
                        filter.setBeginPrice(null);
                    }
                    try {
                        filter.setEndPrice(Double.parseDouble(maxPriceEdit.getText().toString().trim()));
                    } catch (Exception e) {
                        filter.setEndPrice(null);
                    }

                    // The caller gets back the same filter object it sent, with every field
                    // overwritten from the form.
                    Intent intent = new Intent();
                    intent.putExtra("Filter", filter);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.from_address_ll:
                // The city list exists only after the first options response succeeds, so until
                // then a tap shows a toast.
                if (cityList != null && cityList.size() != 0) {
                    DialogUtils.showListDialog(this, "选择出发城市", cityList, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemClick(final int position) {
                            DialogUtils.dismissDialog(context);
                            // Options are reloaded only when the choice differs from the shown
                            // text. Choosing "不限" also turns the text green, and loadFilterOptions
                            // then turns startCity into null for the request.
                            if (!fromAddressTv.getText().toString().equals(cityList.get(position))) {
                                fromAddressTv.setText(cityList.get(position));
                                fromAddressTv.setTextColor(getResources().getColor(R.color.text_green));
                                startCity = cityList.get(position);
                                loadFilterOptions();
                            }
                        }
                    });
                } else {
                    ToastUtil.showToast("没有出发城市");
                }
                break;
            case R.id.supplier_ll:
                if (supplierList != null && supplierList.size() != 0) {
                    DialogUtils.showListDialog(this, "选择供应商", supplierList, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemClick(final int position) {
                            // A supplier choice does not reload anything and is green even for the
                            // "不限" entry; only confirm or reset changes it again.
                            supplierTv.setText(supplierList.get(position));
                            supplierTv.setTextColor(getResources().getColor(R.color.text_green));
                            DialogUtils.dismissDialog(context);
                        }
                    });
                } else {
                    ToastUtil.showToast("没有供应商");
                }
                break;
            case R.id.features_ll:
                if (featureList != null && featureList.size() != 0) {
                    DialogUtils.showListDialog(this, "选择主题", featureList, new DialogUtils.ItemSelectListener() {
                        @Override
                        public void onItemClick(final int position) {
                            // Theme selection mirrors the supplier selection: no reload, and the
                            // text turns green whatever entry is chosen.
                            featuresTv.setText(featureList.get(position));
                            featuresTv.setTextColor(getResources().getColor(R.color.text_green));
                            DialogUtils.dismissDialog(context);
                        }
                    });
                } else {
                    ToastUtil.showToast("没有推荐的主题");
                }
                break;
            // Both date rows open the same picker and differ only in which TextView receives the
            // date.
            case R.id.earliest:
                showDatePicker(earliestTv);
                break;
            case R.id.latest:
                showDatePicker(latestTv);
                break;
        }
    }


    /**
     * Sets the layout, the title and the "重置" right action, whose tap reaches onRightActionClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_product_filter);
        setupTitle("筛选");
        setTitleStyle(1);
        setRightText("重置");
    }
}
