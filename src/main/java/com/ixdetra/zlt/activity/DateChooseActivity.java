/*
 * Runs the departure-date picking screen: a ViewPager of CalendarView pages, one per month from
 * the first to the last date in the list passed to showCalendar, plus counters for adults,
 * children and rooms and a running total. Every user action goes to the presenter. The presenter
 * answers through the view methods: showDate fills prices for a picked date, the set*Count and
 * set*MinusEnabled methods adjust the counters, showTotalPrice shows the sum, and openOrderEdit
 * moves on to OrderEditActivity. The presenter is only assigned through setPresenter; onCreate
 * builds a BookingPresenter with this view and keeps no reference to it. currentCalendar and
 * orderDateText carry the current page and the chosen date between the calendar code, showDate and
 * the page-change listener.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.CustomDialogFragment;
import com.ab.util.DateUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.PlanChooseAdapter;
import com.ixdetra.zlt.adapter.ViewArrayPagerAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.ChooseDateContract;
import com.ixdetra.zlt.model.ChooseDate;
import com.ixdetra.zlt.model.CustomerDetail;
import com.ixdetra.zlt.model.ProductDetailBean;
import com.ixdetra.zlt.presenter.BookingPresenter;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.view.calendar.CalendarCell;
import com.ixdetra.zlt.view.calendar.CalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择团期
 */
public class DateChooseActivity extends BaseActivity implements ChooseDateContract.ChooseDateView
{

    /**
     * Holds the chosen date as yyyy-MM-dd; onPageSelected parses this text back to highlight the
     * same date when another month page is shown.
     */
    private TextView orderDateText;
    private TextView priorMonthText;
    private TextView currentMonthText;
    private TextView nextMonthText;
    private RelativeLayout otherPlanLayout;
    private TextView adultPriceText;
    private ImageView adultReduceButton;
    private EditText adultCountEdit;
    private ImageView adultPlusButton;
    private TextView childPriceText;
    private ImageView childReduceButton;
    private EditText childCountEdit;
    private ImageView childPlusButton;
    private TextView housePriceText;
    private ImageView houseReduceButton;
    private EditText houseCountEdit;
    private ImageView housePlusButton;
    private TextView planNameText;
    private Button nextButton;
    private TextView orderPriceText;
    /**
     * Pages are CalendarView instances built by showCalendar; prior/next month clicks move this
     * pager by one page.
     */
    private ViewPager calendarPager;
    private TextView repertoryText;

    /**
     * Used by every click handler, text watcher and onTitleSet, so it must be set before listeners
     * fire or onTitleSet runs.
     */
    private ChooseDateContract.ChooseDatePresenter presenter;

    private RelativeLayout adultRect;
    private RelativeLayout childRect;
    private RelativeLayout houseRect;

    /**
     * The calendar page now on screen; set by showCalendar and onPageSelected. showDate does
     * nothing while it is null.
     */
    private CalendarView currentCalendar;
    private Button callSupplierButton;
    /**
     * Inflated again on every showCallSupplierDialog call; only the latest dialog view is kept.
     */
    private View callSupplierDialog;
    private TextView adultRetailPriceText;
    private TextView childRetailPriceText;
    private TextView houseRetailPriceText;

    private LinearLayout adultPriceLayout;
    private LinearLayout childPriceLayout;
    private LinearLayout housePriceLayout;

    /**
     * Binds every view used later; setClickListeners dereferences these fields, so this must run
     * before it.
     */
    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        // 绑定布局里面的元素
        orderDateText = (TextView)findViewById(R.id.tv_order_tuanqi);
        priorMonthText = (TextView)findViewById(R.id.tv_prive_month);
        currentMonthText = (TextView)findViewById(R.id.tv_current_month);
        nextMonthText = (TextView)findViewById(R.id.tv_next_month);
        otherPlanLayout = (RelativeLayout)findViewById(R.id.ll_other_plan);
        adultPriceText = (TextView)findViewById(R.id.tv_adult_price);
        adultReduceButton = (ImageView)findViewById(R.id.iv_adult_reduce);
        adultCountEdit = (EditText)findViewById(R.id.tv_adult_total);
        adultPlusButton = (ImageView)findViewById(R.id.iv_adult_plus);
        childPriceText = (TextView)findViewById(R.id.tv_children_price);
        childReduceButton = (ImageView)findViewById(R.id.iv_children_reduce);
        childCountEdit = (EditText)findViewById(R.id.tv_children_total);
        childPlusButton = (ImageView)findViewById(R.id.iv_children_plus);
        housePriceText = (TextView)findViewById(R.id.tv_house_price);
        houseReduceButton = (ImageView)findViewById(R.id.iv_house_reduce);
        houseCountEdit = (EditText)findViewById(R.id.tv_house_total);
        housePlusButton = (ImageView)findViewById(R.id.iv_house_plus);
        planNameText = (TextView)findViewById(R.id.tv_plan_name);
        nextButton = (Button)findViewById(R.id.tv_next);
        orderPriceText = (TextView)findViewById(R.id.tv_order_price);
        calendarPager = (ViewPager)findViewById(R.id.vp_calendar);
        repertoryText = (TextView)findViewById(R.id.id_repertory_tv);

        adultRetailPriceText = (TextView)findViewById(R.id.id_adult_retail_price);
        childRetailPriceText = (TextView)findViewById(R.id.id_children_retail_price);
        houseRetailPriceText = (TextView)findViewById(R.id.id_house_retail_price);

        adultRect = (RelativeLayout)findViewById(R.id.adult_rect);
        childRect = (RelativeLayout)findViewById(R.id.child_rect);
        houseRect = (RelativeLayout)findViewById(R.id.house_rect);

        adultPriceLayout = (LinearLayout)findViewById(R.id.id_adult_retail_price_ll);
        childPriceLayout = (LinearLayout)findViewById(R.id.id_child_retail_price_ll);
        housePriceLayout = (LinearLayout)findViewById(R.id.id_house_retail_price_ll);

        // 联系供应商按钮
        callSupplierButton = (Button)findViewById(R.id.btn_call_supplier);

        // 初始化数据
        adultReduceButton.setEnabled(true);
        // Starting state is 1 adult, 0 children, 0 rooms. Child and room minus buttons start
        // disabled because their counts are already 0; the presenter toggles them later through
        // set*MinusEnabled.
        childReduceButton.setEnabled(false);
        houseReduceButton.setEnabled(false);
        adultCountEdit.setText(String.valueOf(1));
        childCountEdit.setText(String.valueOf(0));
        houseCountEdit.setText(String.valueOf(0));
    }

    @Override
    public void setPresenter(ChooseDateContract.ChooseDatePresenter presenter)
    {
        this.presenter = presenter;
    }

    /**
     * Fills the summary for the date the presenter chose. The date text, plan name, settlement
     * prices and retail prices are updated, then each category's row is shown or hidden by its
     * price.
     */
    @Override
    public void showDate(ChooseDate date)
    {
        // currentCalendar is only checked against null here, so a date arriving before
        // showCalendar has picked a page is dropped.
        CalendarView cal = currentCalendar;
        try
        {
            // 将日期格式转换为yyyy-MM-dd的格式
            if(null != cal)
            {
                String edate = date.getDtTravelDate();
                // The travel date is stored in this yyyy-MM-dd form because onPageSelected parses
                // orderDateText with the same pattern.
                String strDate = DateUtils.reformatDate(edate, "yyyy-MM-dd");

                orderDateText.setText(strDate);
                repertoryText.setVisibility(View.GONE);
                planNameText.setText(date.getGroupCaseName());
                // 设置默认金额显示
                adultPriceText.setText(MoneyUtils.formatMoney(date.getAdultSettPrice()));
                childPriceText.setText(MoneyUtils.formatMoney(date.getChildSettPrice()));
                housePriceText.setText(MoneyUtils.formatMoney(date.getRoomPrice()));

                //显示三种产品的零售价
                adultRetailPriceText.setText(MoneyUtils.formatMoney(date.getAdultSalesPrice()));
                childRetailPriceText.setText(MoneyUtils.formatMoney(date.getChildSalesPrice()));
                // Rooms have a single price, so the same room price appears in both the settlement
                // and the retail field.
                houseRetailPriceText.setText(MoneyUtils.formatMoney(date.getRoomPrice()));

                //设置默认回显
                //判断是否需要显示成人
                if (date.getAdultSettPrice() <= 0)
                {
                    adultRect.setVisibility(View.GONE);
                    adultPriceLayout.setVisibility(View.GONE);
                    setAdultCount(0);
                }
                else
                {
                    adultRect.setVisibility(View.VISIBLE);
                    adultPriceLayout.setVisibility(View.VISIBLE);
                }

                //判断是否需要显示儿童
                if (date.getChildSettPrice() <= 0)
                {
                    childRect.setVisibility(View.GONE);
                    childPriceLayout.setVisibility(View.GONE);
                    setChildCount(0);
                }
                else
                {
                    childRect.setVisibility(View.VISIBLE);
                    childPriceLayout.setVisibility(View.VISIBLE);
                }

                //判断是否需要显示房间
                if (date.getRoomPrice() <= 0)
                {
                    houseRect.setVisibility(View.GONE);
                    housePriceLayout.setVisibility(View.GONE);
                    setRoomCount(0);
                }
                else
                {
                    houseRect.setVisibility(View.VISIBLE);
                    housePriceLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a null date, is printed and swallowed. Fields already updated
            // before the failure keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * The dayCount, month and year arguments are stored under the extras adultCount, childCount
     * and houseCount, in that order; the receiving screen reads these keys.
     */
    @Override
    public void openOrderEdit(ProductDetailBean productBean, CustomerDetail customerDetail, ChooseDate date,
            int dayCount, int month, int year)
    {
        Intent intent = new Intent(this, OrderEditActivity.class);
        intent.putExtra("CustomerDetail", customerDetail);
        intent.putExtra("ProductDetailBean", productBean);
        intent.putExtra("ChooseDate", date);
        intent.putExtra("adultCount", dayCount);
        intent.putExtra("childCount", month);
        intent.putExtra("houseCount", year);
        startActivity(intent);
    }

    @Override
    public void showTotalPrice(String text)
    {
        orderPriceText.setText(text);
    }

    /**
     * third is shown as the supplier name, second as the contact name, and first is the phone
     * number to dial.
     */
    @Override
    public void showCallSupplierDialog(String third, String second, final String first)
    {
        callSupplierDialog = LayoutInflater.from(context).inflate(R.layout.dialog_call_supplier, null);

        DialogUtils.showPopupDialog(callSupplierDialog, Gravity.CENTER);

        // 关闭弹出窗口的按钮
        View cancelButton = callSupplierDialog.findViewById(R.id.view_cancel);

        // 显示计调和供应商的姓名
        TextView contactNameText = (TextView)callSupplierDialog.findViewById(R.id.tv_supplier_contact_name);
        TextView supplierNameText = (TextView)callSupplierDialog.findViewById(R.id.tv_supplier_name);

        contactNameText.setText("计调:" + second);
        supplierNameText.setText("供应商:" + third);

        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtils.dismissDialog(context);
            }
        });

        Button callSupplier = (Button)callSupplierDialog.findViewById(R.id.btn_call_supplier);
        callSupplier.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(null != first)
                {
                    // 拨打供应商的电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + first));
                    // NEW_TASK starts the dialer in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    DialogUtils.dismissDialog(context);
                }
                else
                {
                    // A null number shows a toast and leaves the dialog open.
                    ToastUtil.showToast("没有找到供应商的电话");
                }
            }
        });
    }

    /**
     * Shows every date in a list dialog. Picking a row hands that ChooseDate to
     * presenter.onDateSelect, the same entry point the presenter uses for a calendar pick.
     */
    @Override
    public void showDates(final List<ChooseDate> list)
    {
        // 显示更多的团期选择框
        View dialogView = LayoutInflater.from(DateChooseActivity.this).inflate(R.layout.dialog_plan_choose, null);

        ListView listView = (ListView)dialogView.findViewById(R.id.list1);
        Button cancel = (Button)dialogView.findViewById(R.id.btn_cannel);

        final CustomDialogFragment dialog = DialogUtils.showPopupDialog(dialogView, Gravity.CENTER);
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

        listView.setAdapter(new PlanChooseAdapter(DateChooseActivity.this, list));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                presenter.onDateSelect(list.get(position));
                // dismissAllowingStateLoss avoids the IllegalStateException a normal dismiss
                // throws once the activity state is saved.
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Created by showCalendar and read in onPageSelected; it stays null until the first non-empty
     * list arrives.
     */
    private ViewArrayPagerAdapter<CalendarView> calendarAdapter;

    @Override
    public void showCalendar(List<ChooseDate> list, String tuanqi)
    {
        // A null or empty list leaves the pager and currentCalendar unchanged.
        if(null != list && list.size() > 0)
        {
            Calendar minCalendar = Calendar.getInstance();
            // The first entry is taken as the earliest date and the last as the latest, so the
            // page range only covers every date when the list is in date order.
            minCalendar.setTime(DateUtils.parseDateAuto(list.get(0).getDtTravelDate()));

            Calendar maxCalendar = Calendar.getInstance();
            maxCalendar.setTime(DateUtils.parseDateAuto(list.get(list.size() - 1).getDtTravelDate()));

            int minYear = minCalendar.get(Calendar.YEAR);
            int minMonth = minCalendar.get(Calendar.MONTH);
            int maxYear = maxCalendar.get(Calendar.YEAR);
            int maxMonth = maxCalendar.get(Calendar.MONTH);

            // Months between the two dates, counting both ends. Example: first date in November
            // (MONTH 10), last date in February of the next year (MONTH 1): 1*12 + (1 - 10) + 1 =
            // 4 pages, November to February.
            int total = (maxYear - minYear) * 12 + (maxMonth - minMonth) + 1;

            CalendarView[] calendars = new CalendarView[total];

            Calendar calendar = Calendar.getInstance();
            // Starts at the earliest date's month and moves one month after each page is built.
            // Every page gets the full date list and the shared cell listener.
            calendar.setTimeInMillis(minCalendar.getTimeInMillis());

            for(int i = 0; i < calendars.length; i++)
            {
                CalendarView calendarView = new CalendarView(this, calendar);
                calendarView.setGroupList(list);
                calendarView.setOnItemClickListener(calendarItemClickListener);
                calendars[i] = calendarView;

                calendar.add(Calendar.MONTH, 1);
            }

            calendarAdapter = new ViewArrayPagerAdapter<>(calendars);
            calendarPager.setAdapter(calendarAdapter);

            // When a preferred date string is given, the first page whose selectCalendar accepts
            // it becomes current. The month label shows that month, and the selected cell gets a
            // programmatic click so the presenter is told as if the user had tapped it.
            if(!StringUtils.isEmpty(tuanqi))
            {
                Date date = DateUtils.parseDate(tuanqi, "yyyy-MM-dd");
                if(null != date)
                {
                    calendar = Calendar.getInstance();
                    calendar.setTime(date);

                    for(int i = 0; i < calendars.length; i++)
                    {
                        if(calendars[i].selectCalendar(calendar))
                        {
                            currentCalendar = calendars[i];
                            calendarPager.setCurrentItem(i);

                            int year = calendar.get(Calendar.YEAR);
                            // Calendar.MONTH is zero-based, hence the +1 for the label.
                            int month = calendar.get(Calendar.MONTH) + 1;

                            currentMonthText.setText(year + "年" + month + "月");

                            CalendarCell cell = currentCalendar.getCalSelected();
                            if(null != cell)
                            {
                                cell.performClick();
                            }
                            break;
                        }
                    }
                }

            }

            // Fallback when no preferred date was given or none matched: select the earliest date.
            // Because currentCalendar is a field, a page left over from an earlier showCalendar
            // call also skips this block.
            if(null == currentCalendar)
            {
                for(int i = 0; i < calendars.length; i++)
                {
                    if(calendars[i].selectCalendar(minCalendar))
                    {
                        currentCalendar = calendars[i];
                        calendarPager.setCurrentItem(i);

                        int year = minCalendar.get(Calendar.YEAR);
                        int month = minCalendar.get(Calendar.MONTH) + 1;

                        currentMonthText.setText(year + "年" + month + "月");

                        CalendarCell cell = currentCalendar.getCalSelected();
                        if(null != cell)
                        {
                            cell.performClick();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setAdultMinusEnabled(boolean bool)
    {
        adultReduceButton.setEnabled(bool);
    }

    @Override
    public void setClickListeners()
    {
        super.setClickListeners();
        priorMonthText.setOnClickListener(this);
        nextMonthText.setOnClickListener(this);
        otherPlanLayout.setOnClickListener(this);
        adultReduceButton.setOnClickListener(this);
        adultPlusButton.setOnClickListener(this);
        childReduceButton.setOnClickListener(this);
        childPlusButton.setOnClickListener(this);
        houseReduceButton.setOnClickListener(this);
        housePlusButton.setOnClickListener(this);
        callSupplierButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // 为EditText添加文本变化监听事件
        adultCountEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // 实现文本变化之后的操作
                adultCountEdit.removeTextChangedListener(this);
                presenter.onAdultCountInput(s.toString());
                adultCountEdit.addTextChangedListener(this);
            }
        });

        childCountEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same self-removal as the adult watcher, so setChildCount from the presenter does
                // not loop.
                childCountEdit.removeTextChangedListener(this);
                presenter.onChildCountInput(s.toString());
                childCountEdit.addTextChangedListener(this);
            }
        });

        houseCountEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Same self-removal, so setRoomCount from the presenter does not loop.
                houseCountEdit.removeTextChangedListener(this);
                presenter.onRoomCountInput(s.toString());
                houseCountEdit.addTextChangedListener(this);
            }
        });

        calendarPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                //显示月份
                currentCalendar = calendarAdapter.getPageView(position);
                if(null != currentCalendar)
                {
                    try
                    {
                        Calendar cal = currentCalendar.getCalMonth();

                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH) + 1;
                        currentMonthText.setText(year + "年" + month + "月");

                        Calendar selectDate = Calendar.getInstance();
                        // Re-highlights the chosen date on the new page. If orderDateText is empty
                        // or does not parse, the exception is caught below; the month label has
                        // already been updated.
                        selectDate.setTime(DateUtils.parseDate(orderDateText.getText().toString(), "yyyy-MM-dd"));

                        currentCalendar.selectCalendar(selectDate);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    // 设置成人的数量
    @Override
    public void setAdultCount(int count)
    {
        // Writing the text fires the count watcher, so the presenter gets the new value as input.
        // The cursor is then moved to the end of the number.
        adultCountEdit.setText(String.valueOf(count));
        adultCountEdit.setSelection(adultCountEdit.getText().length());
    }

    // 设置儿童减一按钮是否可用
    @Override
    public void setChildMinusEnabled(boolean isEnabled)
    {
        childReduceButton.setEnabled(isEnabled);
    }

    @Override
    public void onTitleSet()
    {
        super.onTitleSet();

        Intent intent = getIntent();
        // Customer detail wins over product detail. With neither extra present, the presenter is
        // not notified at all. The customer extra is read under the key CustomerOrderDetail.
        ProductDetailBean productBean = (ProductDetailBean)intent.getSerializableExtra("ProductDetailBean");
        CustomerDetail customerDetail = (CustomerDetail)intent.getSerializableExtra("CustomerOrderDetail");

        if(customerDetail != null)
        {
            presenter.onCustomerChange(customerDetail);
        }
        else if(productBean != null)
        {
            presenter.onProductChange((productBean));
        }

    }

    // 设置儿童的数量
    @Override
    public void setChildCount(int count)
    {
        childCountEdit.setText(String.valueOf(count));
        childCountEdit.setSelection(childCountEdit.getText().length());
    }

    // 设置房间减一的按钮是否可用
    @Override
    public void setRoomMinusEnabled(boolean isSelectable)
    {
        houseReduceButton.setEnabled(isSelectable);
    }

    // 设置房间的数量
    @Override
    public void setRoomCount(int count)
    {
        houseCountEdit.setText(String.valueOf(count));
        houseCountEdit.setSelection(houseCountEdit.getText().length());
    }

    @Override
    public int getAdultCount()
    {
        // Text that is not an integer, such as an empty field, fails to parse and yields 0; the
        // same holds for getChildCount and getRoomCount.
        int dayCount = 0;

        try
        {
            dayCount = Integer.parseInt(adultCountEdit.getText().toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return dayCount;
    }

    @Override
    public int getChildCount()
    {
        int monthCount = 0;

        try
        {
            monthCount = Integer.parseInt(childCountEdit.getText().toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return monthCount;
    }

    @Override
    public Context getContext()
    {
        return DateChooseActivity.this;
    }

    @Override
    public int getRoomCount()
    {
        int dayCount = 0;

        try
        {
            dayCount = Integer.parseInt(houseCountEdit.getText().toString());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return dayCount;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.tv_prive_month)//上一月
        {
            // On the first page this asks for index -1; ViewPager clamps it to 0, so nothing
            // moves. Next month on the last page is clamped the same way.
            int index = calendarPager.getCurrentItem();
            calendarPager.setCurrentItem(index - 1);
        }
        else if(v.getId() == R.id.tv_next_month)//下一月
        {
            int index = calendarPager.getCurrentItem();
            calendarPager.setCurrentItem(index + 1);
        }
        else if(v.getId() == R.id.ll_other_plan)
        {
            // The presenter answers with showDates to open the list dialog.
            presenter.loadDates();
        }
        else if(v.getId() == R.id.iv_adult_reduce)//成人减一
        {
            presenter.removeAdult();
        }
        else if(v.getId() == R.id.iv_adult_plus)//成人增一
        {
            presenter.addAdult();
        }
        else if(v.getId() == R.id.iv_children_reduce)//儿童减一
        {
            presenter.removeChild();
        }
        else if(v.getId() == R.id.iv_children_plus)//儿童加一
        {
            presenter.addChild();
        }
        else if(v.getId() == R.id.iv_house_reduce)//房间减一
        {
            presenter.removeRoom();
        }
        else if(v.getId() == R.id.iv_house_plus)//房间加一
        {
            presenter.addRoom();
        }
        else if(v.getId() == R.id.btn_call_supplier)//联系供应商
        {
            presenter.showSupplierContact();
        }
        else if(v.getId() == R.id.tv_next)
        {
            presenter.proceedToOrder();
        }

        // Base handling runs after the screen's own dispatch.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentLayout(R.layout.activity_date_choose);
        // 初始化Presenter层
        new BookingPresenter(this);

        setupTitle("选择团期");
        setTitleStyle(-2);
    }

    /**
     * 日历上点击事件
     */
    private CalendarView.CellClickListener calendarItemClickListener = new CalendarView.CellClickListener()
    {
        @Override
        public void onCellClick(CalendarCell cell)
        {
            // Only cells tagged with a ChooseDate are forwarded to the presenter; taps on any
            // other cell are ignored.
            if(null != cell.getTag() && cell.getTag() instanceof ChooseDate)
            {
                ChooseDate date = (ChooseDate)cell.getTag();

                presenter.onCalendarDateClick(date);
            }
        }
    };
}
