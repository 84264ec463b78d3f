/*
 * Shows the first-run guide: five inflated layouts in a ViewPager, a row of dot indicators, and a
 * window and status-bar colour per page. onCreate must call initTitleBar before checkGestureLock,
 * because the second fills the list the first hands to the adapter and uses the pager and
 * indicator row found there. Page changes from swiping and from tapping a dot both pass through
 * selectIndicator, which tracks the shown page in currentPage. go leaves the guide: when opened
 * with is_me set it just closes, otherwise it clears the first-open flag and moves on to
 * LoginActivity.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.PageViewAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.utils.UserSession;
import com.ixdetra.zlt.view.transformer.DepthPageTransformer;

import java.util.ArrayList;

public class WelcomeViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    // 页面显示的数组
    private int[] guideLayouts = new int[]{R.layout.layout_guide_one, R.layout.layout_guide_two, R.layout.layout_guide_three, R.layout.layout_guide_four, R.layout.layout_guide_five};

    /**
     * One colour per guide page, in the same order as guideLayouts. onPageSelected reads it by
     * page position, so the two arrays must keep the same length.
     */
    private int[] backgroundColors = new int[] {
            Color.parseColor("#F1CB65"),
            Color.parseColor("#FD9868"),
            Color.parseColor("#6E76DA"),
            Color.parseColor("#207AD5"),
            Color.parseColor("#64C157")
    };

    /** 由于ViewPager只有每个界面都有独立的View, 所以也把所有的视图add到pageViews中，作为PageViewAdapter的数据源 */
    private ArrayList<View> pageViews;

    private ViewPager viewPager;
    private PageViewAdapter pagerAdapter;

    /**
     * A dot is disabled to mark the current page and enabled for every other page.
     */
    private ImageView[] indicators;
    private LinearLayout indicatorLayout; // 包含位置指示器的LinearLayout
    private int currentPage; // 记录当前滑动到第几页

    public static void start(Context context, boolean isMe)
    {
        Intent starter = new Intent();
        starter.setClass(context, WelcomeViewPagerActivity.class);
        starter.putExtra("is_me", isMe);
        context.startActivity(starter);
    }

    /** 滑动到某一个页面 */
    private void scrollToPage(int index)
    {
        if (index < 0 || index >= guideLayouts.length)
            return;
        viewPager.setCurrentItem(index);
    }

    /** 选择哪一个页面的指示灯 */
    private void selectIndicator(int index)
    {
        // The currentPage check makes a repeat call for the same page do nothing. A dot tap can
        // arrive here twice, from onClick and from an onPageSelected fired by setCurrentItem, and
        // the later call returns early.
        if (index < 0 || index > guideLayouts.length - 1 || currentPage == index)
            return;

        // With five pages, index 4 hides the dots and any other index shows them again.
        if (index == guideLayouts.length - 1)
            indicatorLayout.setVisibility(View.GONE); // 最后一页隐藏指示器
        else
            indicatorLayout.setVisibility(View.VISIBLE);

        // Example: moving from page 0 to page 2 disables dot 2, re-enables dot 0 and sets
        // currentPage to 2.
        indicators[index].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        indicators[index].requestLayout();
        indicators[currentPage].requestLayout();
        currentPage = index;
    }

    /** 初始化指示灯. 这里的LinearLayout每页含一个ImageView */
    private void initIndicators()
    {
        indicators = new ImageView[guideLayouts.length];
        for (int i = 0; i < guideLayouts.length; i++)
        {
            // Expects the indicator row to hold at least one ImageView child per guide page; a
            // missing child gives null, and the next line throws.
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            // The tag holds the page index that onClick reads back.
            indicators[i].setTag(i);
        }

        currentPage = 0;
        indicators[currentPage].setEnabled(false);

        // Any exception while applying the first page's colours is swallowed, so setup still
        // finishes.
        try
        {
            setStatusBarColor(backgroundColors[0]);
            ColorDrawable drawable = new ColorDrawable(backgroundColors[0]);
            getWindow().setBackgroundDrawable(drawable);
        }
        catch (Exception ignore)
        {
        }
    }

    @Override
    public void initTitleBar()
    {
        this.pageViews = new ArrayList<>();
        this.viewPager = (ViewPager) findViewById(R.id.id_welcome_viewpager);
        this.indicatorLayout = (LinearLayout) findViewById(R.id.ll);
        // The adapter receives the list while it is still empty; checkGestureLock fills it before
        // setAdapter is called.
        this.pagerAdapter = new PageViewAdapter(pageViews);
    }

    public void checkGestureLock()
    {
        LayoutInflater inflater = LayoutInflater.from(this);

        for (int aGuideLayout : guideLayouts)
        {
            // Inflated with no parent, so the inflater does not apply the layout parameters of
            // each page's root view.
            View view = inflater.inflate(aGuideLayout, null);
            pageViews.add(view);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        initIndicators();
    }

    public void go(View btn)
    {
        // The flag is set by start and defaults to false, so a launch without the extra takes the
        // first-run path.
        if (getIntent().getBooleanExtra("is_me", false))
        {
            finish();
        }
        else
        {
            // Marks the guide as seen before going to login; only this path, not the is_me one,
            // changes that stored flag.
            UserSession.setFirstOpenApp(context, false);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {
        // ImageView的tag记录页面的index
        int index = (int) v.getTag();
        // The cast above works only for views whose tag is an Integer. In this class only the
        // indicator dots get this listener and such a tag.
        scrollToPage(index);
        selectIndicator(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_viewpage);
        initTitleBar();
        checkGestureLock();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // 移动位置指示器
        selectIndicator(position);
        try
        {
            // position comes from the pager, which has as many pages as backgroundColors has
            // entries.
            setStatusBarColor(backgroundColors[position]);
            ColorDrawable drawable = new ColorDrawable(backgroundColors[position]);
            getWindow().setBackgroundDrawable(drawable);
        }
        catch (Exception ignore)
        {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
