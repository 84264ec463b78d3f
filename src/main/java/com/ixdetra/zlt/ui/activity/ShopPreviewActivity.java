/*
 * Shows a long introduction image for opening a shop in a vertical scroll view. A bobbing arrow
 * hints that the user can scroll down, and tapping the arrow animates the scroll toward the
 * bottom. A visibility check runs once shortly after setup and again on every scroll change. It
 * shows the open button only near the end of the content and stops the arrow once the user has
 * scrolled a short way. The open button replaces this page with ShopOpenActivity.
 */
package com.ixdetra.zlt.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.ab.util.DialogManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.ScaleImageView;
import com.ixdetra.zlt.view.VerticalPagerScrollView;

/**
 * 开店预览页
 */

public class ShopPreviewActivity extends BaseActivity implements View.OnClickListener {

    protected ScaleImageView previewImage;
    protected Button openButton;
    protected ScaleImageView scrollDownArrow;
    protected VerticalPagerScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_shop_preview);
        setupTitle("店铺介绍");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Both images use ScaleImageView and the scroller is VerticalPagerScrollView, whose scroll
        // listener drives the button and arrow logic.
        previewImage = (ScaleImageView) findViewById(R.id.iv_preview);
        openButton = (Button) findViewById(R.id.btn_open);
        scrollDownArrow = (ScaleImageView) findViewById(R.id.iv_down_scroll);
        scrollView = (VerticalPagerScrollView) findViewById(R.id.scrollview);

        ImageLoader.loadResource(context, R.drawable.iv_preview, previewImage);

        startArrowAnimation();

        // Delays the first check by 200 ms so that the scroll view and its child have been laid
        // out and report real heights.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkGestureLock();
            }
        }, 200);
    }

    /**
     * 平滑滚动到某个点
     */
    public void smoothScrollTo(int destX, int destY) {

        // scrollX and scrollY are animated together over 1500 ms through the view's property
        // setters.
        ObjectAnimator animatorX = ObjectAnimator.ofInt(scrollView, "scrollX", destX);
        ObjectAnimator animatorY = ObjectAnimator.ofInt(scrollView, "scrollY", destY);
        AnimatorSet xy = new AnimatorSet();
        xy.setDuration(1500);
        xy.playTogether(animatorX, animatorY);
        xy.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        xy.start();
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        openButton.setOnClickListener(this);
        scrollDownArrow.setOnClickListener(this);
        // Each scroll change checks again whether the open button and the arrow should show.
        scrollView.setScrollViewListener(new VerticalPagerScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(VerticalPagerScrollView scrollView, int x, int y, int oldx, int oldy) {
                checkGestureLock();
            }
        });
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_open) {
            // 去店铺资料设置页
            openShopOpenPage();
        } else if (v.getId() == R.id.iv_down_scroll) {
            // The target is the scroll view's measured height minus DialogManager.dipToPx(context, 20.0F).
            smoothScrollTo(0, scrollView.getMeasuredHeight() - (int)DialogManager.dipToPx(context, 20.0F));
        }
    }

    /**
     * finish() removes the preview, so going back from the form skips this page.
     */
    private void openShopOpenPage() {
        Intent it = new Intent(context, ShopOpenActivity.class);
        startActivity(it);
        finish();
    }

    /**
     * 向下滚动提示箭头的上下浮动动画
     */
    private void startArrowAnimation() {

        scrollDownArrow.setVisibility(View.VISIBLE);

        // Moves the arrow from 30 px above its place down to rest; with infinite REVERSE repeats,
        // it bobs up and down every 800 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -30, 0);
        translateAnimation.setDuration(800);
        // 无限循环
        translateAnimation.setRepeatCount(Animation.INFINITE);
        // 往返播放
        translateAnimation.setRepeatMode(Animation.REVERSE);

        scrollDownArrow.setAnimation(translateAnimation);
        translateAnimation.start();
    }

    /**
     * Hides the arrow and stops its animation; nothing in this class starts it again.
     */
    private void stopArrowAnimation(){
        scrollDownArrow.setVisibility(View.GONE);
        scrollDownArrow.clearAnimation();
    }

    // 滚动接近底部时显示开通按钮，否则隐藏按钮，并在已滚动一段距离后停止箭头动画
    private void checkGestureLock(){
        // The button shows once the visible bottom passes half a screen before the content's end.
        // With a view 1000 px tall and content 3000 px tall, that is scrollY + 1000 > 2500, so
        // scrollY > 1500.
        if (scrollView.getScrollY() + scrollView.getHeight() > (scrollView.getChildAt(0).getHeight() - scrollView.getHeight() / 2)) {
            openButton.setVisibility(View.VISIBLE);
        } else {
            openButton.setVisibility(View.GONE);
            // The arrow is stopped only on this hidden-button branch, once the scroll passes 20
            // dp.
            if (scrollView.getScrollY() > DialogManager.dipToPx(context, 20.0F)) {
                stopArrowAnimation();
            }
        }
    }

}
