/*
 * Base screen for the app's activities: onCreate installs the activity_base layout, registers with
 * EventBus and a connectivity receiver, and onDestroy releases them. Subclasses then fill the
 * title bar (setupTitle or setTitle), the content area (setContentLayout) and an overlay
 * (setFrontLayer) inside that layout. The title-bar setters use views that stay null until
 * initTitleBar has run, so setupTitle must come first. Permission requests keep their callbacks in
 * two maps keyed by request code, which onRequestPermissionsResult reads later. onStart may open
 * the gesture unlock screen, and touch dispatch hides the soft keyboard when a tap starts outside
 * the focused EditText.
 */
package com.ixdetra.zlt.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.DateUtils;
import com.ab.util.StorageUtils;
import com.ab.util.StringUtils;
import com.ab.asynchttp.ClientManager;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.activity.AuthStatusActivity;
import com.ixdetra.zlt.activity.AuthSubmitActivity;
import com.ixdetra.zlt.activity.ChangeAccontActivity;
import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.StoreStatusActivity;
import com.ixdetra.zlt.activity.personal.GestureUnLockActivity;
import com.ixdetra.zlt.bean.EventType;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.LoadingHelper;
import com.ixdetra.zlt.utils.NetState;
import com.ixdetra.zlt.utils.ToastUtil;
import com.ixdetra.zlt.utils.TrackingUtils;
import com.ixdetra.zlt.view.SwipeBackLayout;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AbActivity implements View.OnClickListener {
    /**
     * Callbacks for granted requests, keyed by request code. An entry stays after its result
     * arrives and is replaced by the next request with the same code.
     */
    private Map<Integer, Runnable> allowableRunnables = new HashMap<>();
    /**
     * Optional denial callbacks. A code with no entry here means a denial runs nothing.
     */
    private Map<Integer, Runnable> deniedRunnables = new HashMap<>();
    /**
     * These views, together with titleText, closeImage and titleLayout, stay null until
     * initTitleBar finds them. Setters that use them without a null check throw before then.
     */
    public LinearLayout backLayout;
    public LinearLayout rightActionLayout;
    public TextView rightText;
    public ImageView rightImage;
    public ImageView backImage;
    public TextView backText;

    /**
     * Null until setFrontLayer runs. Until then setFrontLayerVisible and setPageState leave the
     * overlay alone.
     */
    protected FrameLayout frontLayer;
    private LayoutInflater layoutInflater;
    protected BaseActivity activity;
    protected RelativeLayout titleLayout;
    public NetState netState;
    public InputMethodManager inputMethodManager = null;

    protected Context context;
    public TextView titleText;
    public ImageView closeImage;

    /**
     * Private copy of the last ACTION_DOWN. It is recycled before it is replaced or cleared, so at
     * most one copy is held.
     */
    private MotionEvent lastTouchEvent = null;

    /**
     * Replaced by a newly inflated instance on every setTitleStyle call.
     */
    protected SwipeBackLayout swipeBackLayout;

    protected FrameLayout contentLayout;

    /**
     * True from a first back press on a root screen until the 2000 ms timer clears it.
     */
    private boolean exitPending = false;

    /**
     * Set by the first setPageState(1), so the init hooks run once.
     */
    private boolean pageInitialized = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        context = this;
        activity = this;
        layoutInflater = LayoutInflater.from(this);
        // Paired with the unregister in onDestroy. The onEvent method below gives every subclass a
        // handler method, which EventBus 2 needs before it accepts a registration.
        EventBus.getDefault().register(this);
        // Must come before initTitleBar, setContentLayout and setFrontLayer, because they look up
        // their containers by id inside this layout.
        setContentView(R.layout.activity_base);
        netState = new NetState();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netState, filter);
        // Run once with a null Intent, so the receiver's code runs at creation and not only on the
        // first connectivity broadcast.
        netState.onReceive(this, null);
        TrackingUtils.trackPageCreate(getClass().getSimpleName());
    }
    /**
     * Every id looked up here is expected inside layout_title. An id missing from that layout
     * leaves its field null.
     */
    public void initTitleBar() {
        setTitleLayout(R.layout.layout_title);
        titleText = (TextView) findViewById(R.id.id_title);
        backLayout = (LinearLayout) findViewById(R.id.id_back);
        rightActionLayout = (LinearLayout) findViewById(R.id.id_right_action);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        closeImage = (ImageView) findViewById(R.id.iv_close);
        backImage = (ImageView) findViewById(R.id.iv_back);
        backText = (TextView) findViewById(R.id.tv_back);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        rightText = (TextView) findViewById(R.id.tv_right);
    }

    /**********************************
     * 请求权限，如果在API<23以前则默认请求成功
     *
     * @param requestCode      请求代码
     * @param permission       权限
     * @param allowableRunnable     同意权限
     * @param deniedRunnable 拒绝权限
     */

    public void requestPermission(final int requestCode, final String permission, final Runnable allowableRunnable, final Runnable deniedRunnable) {
        // 同意权限是必须的
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        // Stored even when the permission is already granted. In that case the runnable runs
        // within this call and its entry simply stays in the map.
        allowableRunnables.put(requestCode, allowableRunnable);
        // 拒绝权限根据需求而定
        if (deniedRunnable != null) {
            deniedRunnables.put(requestCode, deniedRunnable);
        }
        // Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // The outcome arrives later in onRequestPermissionsResult under this same
                // requestCode.
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                allowableRunnable.run(); // 已授权，调用允许权限Runnable
            }
        } else {// Pre-Marshmallow
            allowableRunnable.run(); // 已授权，调用允许权限Runnable
        }
    }

    /**********************************
     * 请求权限，如果在API<23以前则默认请求成功
     *
     * @param requestCode      请求代码
     * @param permissions      多权限
     * @param allowableRunnable     同意权限
     * @param deniedRunnable 拒绝权限
     */
    public void requestPermissions(final int requestCode, final List<String> permissions, final Runnable allowableRunnable, final Runnable deniedRunnable) {
        // 同意权限是必须的
        if (allowableRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowableRunnables.put(requestCode, allowableRunnable);
        // 拒绝权限根据需求而定
        if (deniedRunnable != null) {
            deniedRunnables.put(requestCode, deniedRunnable);
        }

        // Marshmallow+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions != null && permissions.size() > 0) {
            boolean allPermissionGranted = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    allPermissionGranted = false;
                    // As soon as one permission is missing, the whole list is requested, including
                    // the ones already granted. The loop then stops and allowableRunnable waits
                    // for the result.
                    ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), requestCode);
                    break;
                }
            }
            // 权限都已授权，调用权限允许回调
            if (allPermissionGranted) {
                allowableRunnable.run();
            }
        } else {// Pre-Marshmallow
            allowableRunnable.run(); // 已授权，调用允许权限Runnable
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to any screen from the background can also bring up
        // the unlock screen.
        checkGestureLock();
    }

    /**
     * 检查手势密码
     */
    private void checkGestureLock() {
        boolean bCheck = !GestureLockStore.isUnlocked();
        // The unlock screen opens only when a gesture is stored and the store does not report it
        // unlocked. The unlock screen and ChangeAccontActivity are excluded, so starting them does
        // not open another unlock screen on top.
        if (!StringUtils.isEmpty(GestureLockStore.getGestureLock(getContext())) && bCheck
                && !(this instanceof GestureUnLockActivity)
                && !(this instanceof ChangeAccontActivity)) {
            Intent i = new Intent(this, GestureUnLockActivity.class);
            startActivity(i);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard(EditText e) {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(e.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Moving focus to the decor view takes it off the EditText, so the field does not keep
        // focus once the keyboard is hidden.
        View v = this.getWindow().getDecorView();
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
        }
    }

    public void showUpdateDialog(VersionBean versionInfo) {
        // A null versionInfo shows no dialog.
        if (versionInfo != null) {
            float size = versionInfo.getSize();
            //大小除以1024并保留两位小数
            BigDecimal currentSize = new BigDecimal(size);
            BigDecimal bigDecimal = new BigDecimal(1024);
            // Dividing by 1024, a power of two, always gives a terminating decimal, so divide
            // without a scale cannot throw. For example, 1536 becomes 1.5 and then 1.50, and 1000
            // becomes 0.9765625 and then 0.98.
            float showSize = currentSize.divide(bigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            // Any value other than 1 gets the UpdateDialog branch below.
            if (versionInfo.getIsUpdate() == 1) {
                //强制更新（不可取消）
                new ForceUpdateDialog(this)
                        .a(versionInfo.getUrl())
                        .b("检测到新版本")
                        .a(showSize)
                        .c(DateUtils.reformatDate(versionInfo.getPublishDate(), "yyyy-MM-dd"))
                        .d(versionInfo.getAppVersion())
                        .e(versionInfo.getDescription())
                        .g("update.apk")//文件名称，以.apk结尾
                        .f(StorageUtils.getCacheDir(this) + "/update")//文件存放目录
                        .show();
            } else {
                new UpdateDialog(this)
                        .a(versionInfo.getUrl())
                        .b("检测到新版本")
                        .a(showSize)
                        .c(DateUtils.reformatDate(versionInfo.getPublishDate(), "yyyy-MM-dd"))
                        .d(versionInfo.getAppVersion())
                        .e(versionInfo.getDescription())
                        .h(getResources().getString(R.string.app_name))
                        .g("update.apk")//文件名称，以.apk结尾
                        .f(StorageUtils.getCacheDir(this) + "/update")//文件存放目录
                        .a(true)
                        .a(R.drawable.ic_launcher)//logo的图标
                        .show();
            }
        }
    }

    public void setupTitle(CharSequence charSequence) {
        // The order matters: setClickListeners uses the views that initTitleBar found, and
        // onTitleSet runs last so a subclass sees a complete bar. An empty title keeps the current
        // text.
        initTitleBar();
        setClickListeners();
        if (titleText != null && !TextUtils.isEmpty(charSequence)) {
            titleText.setText(charSequence);
        }
        onTitleSet();
    }

    /*****************************************
     * 判断触控事件的坐标是否在{@link EditText}范围之外
     *
     * @param view {@link EditText}视图
     * @param vev  注意应该限定触控事件是{@link MotionEvent#ACTION_DOWN}, 即接触到屏幕的这一刻
     * @return touch坐标在EditText范围之外返回<code>true</code>, <code>false</code>表示落在了
     * EditText之内
     */
    public boolean isTouchOutsideEditText(View view, MotionEvent vev) {
        // A view that is not an EditText, including null, counts as not outside.
        if (view != null && (view instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的位置
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Edges count as outside. With left 0, top 100, width 300 and height 50, a touch at
            // (150, 120) is inside, while one at (150, 150) is outside.
            return vev.getX() <= left || vev.getX() >= right || vev.getY() <= top || vev.getY() >= bottom;
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back on one of these root screens goes to the double-press exit and is consumed by
            // returning true. On other screens it gets the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && (
                    this instanceof LoginActivity
                            || this instanceof MainActivity
                            || this instanceof StoreStatusActivity
                            || this instanceof AuthSubmitActivity
                            || this instanceof AuthStatusActivity
                            || this instanceof ChangeAccontActivity)) {
                handleBackPress();
                result = true;
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Throws if initTitleBar has not run, because closeImage is still null.
     */
    public void setCloseImage(int resCode) {
        closeImage.setImageResource(resCode);
    }

    // 按样式值切换返回图标、文字颜色和标题栏背景
    public void setTitleStyle(int style) {
        // Title views must be set up first, otherwise this throws. An unknown style changes no
        // colors. Style 0 leaves rightText's color unchanged. Only 3 and 4 show rightImage, with the
        // right action that holds it.
        switch (style) {
            case -3:
                backImage.setImageResource(R.drawable.icon_cancel);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                break;
            case -2:
                backImage.setImageResource(R.drawable.iv_back_white);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                break;
            case 0:
                backImage.setImageResource(R.drawable.icon_back);
                backText.setVisibility(View.GONE);
                backText.setTextColor(getResources().getColor(R.color.text_black));
                titleText.setTextColor(getResources().getColor(R.color.text_black));
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case 1:
                backImage.setImageResource(R.drawable.iv_back_white);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                break;
            case 2:
                backImage.setImageResource(R.drawable.icon_cancel);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                break;
            case 3:
                backImage.setImageResource(R.drawable.iv_back_white);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                rightImage.setVisibility(View.VISIBLE);
                rightActionLayout.setVisibility(View.VISIBLE);
                rightImage.setImageResource(R.drawable.icon_edit);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.green_bg));
                break;
            case 4:
                backImage.setImageResource(R.drawable.iv_back_white);
                backText.setVisibility(View.GONE);
                backText.setTextColor(Color.WHITE);
                titleText.setTextColor(Color.WHITE);
                rightText.setTextColor(Color.WHITE);
                rightImage.setVisibility(View.VISIBLE);
                rightActionLayout.setVisibility(View.VISIBLE);
                titleLayout.setBackgroundColor(getResources().getColor(R.color.blue_balance_text_color));
                break;
        }
        // The cast requires the root of layout_title to be a SwipeBackLayout. Styles 0, -2 and -3
        // do not attach it, while every other value does, including unknown ones.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.layout_title, null);
        if (style != 0 && style != -2 && style != -3) {
            swipeBackLayout.attachToActivity(this);
        }
    }

    /**
     * The container is shown as well, so the image is visible even if the container was hidden.
     */
    public void setRightImage(int res) {
        rightImage.setImageResource(res);
        rightImage.setVisibility(View.VISIBLE);
        rightActionLayout.setVisibility(View.VISIBLE);
    }

    public void setStatusBarColor(int color) {
        // Any exception from the call is caught and dropped, so a failure never reaches the
        // caller.
        try {
            com.githang.statusbar.b.a(this, color);
        } catch (Exception e) {

        }
    }

    public void setBackText(String backText) {
        // Does nothing before initTitleBar. If setTitleStyle runs afterwards, it hides backText
        // again.
        if (this.backText != null) {
            this.backText.setText(backText);
            this.backText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reached from onClick on id_back. Subclasses override it to do something other than close the
     * screen.
     */
    public void onBackClick() {
        finish();
    }

    public void onCloseClick() {
        finish();
    }

    public void handleBackPress() {
        if (!exitPending) {
            // First press only warns. A second press within 2000 ms cancels the toast and calls
            // com.ab.app.ActivityStack.getInstance().finishAll().
            exitPending = true;
            ToastUtil.showToast("再次点击返回退出程序");
            // Each first press starts a new Timer. Its task clears the flag on the Timer's own
            // thread. For example, presses at 0 ms and 1500 ms exit, while a press at 2500 ms only
            // warns again.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000);
        }else {
            ToastUtil.cancelToast();
            com.ab.app.ActivityStack.getInstance().finishAll();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overriding the framework setTitle means any setTitle call also builds and fills the
        // custom title bar.
        super.setTitle(title);
        setupTitle(title);
    }

    @Override
    public void onClick(View v) {
        // These ids are the views registered in setClickListeners. Both the right text and its
        // container go to onRightActionClick, and other ids are ignored.
        switch (v.getId()) {
            case R.id.id_back:
                onBackClick();
                break;
            case R.id.iv_close:
                onCloseClick();
                break;
            case R.id.id_right_action:
            case R.id.tv_right:
                onRightActionClick();
                break;

        }
    }

    public void onEvent(EventType event) {
        event.getValue();
    }

    public void setTitleText(String text) {
        // A screen that has not set up its title bar yet gets it here.
        if (titleText == null) {
            setupTitle(text);
        } else if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }


    /**
     * Empty hook that subclasses override to handle taps on the right side of the title bar.
     */
    public void onRightActionClick() {
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public void setRightText(String rightText) {
        // When StringUtils.isEmpty returns true the text is still set but hidden.
        if (StringUtils.isEmpty(rightText)) {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(View.GONE);
        } else {
            this.rightText.setText(rightText);
            this.rightText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hook that runs at the end of setupTitle, once the title views and listeners are in place.
     */
    public void onTitleSet() {
    }

    /**
     * Hooks of screens that build their page in steps; setPageState runs them.
     */
    public void initView() {
    }

    public void initListener() {
    }

    public void initData() {
    }

    /**
     * State 1 shows the loaded page: the first call runs initView, initListener and initData, in
     * that order, and the front layer is hidden.
     */
    public void setPageState(int state) {
        // Any state other than 1 is ignored here. A second setPageState(1) skips the hooks and
        // only hides the front layer again.
        if (state == 1) {
            if (!pageInitialized) {
                pageInitialized = true;
                initView();
                initListener();
                initData();
            }
            setFrontLayerVisible(false);
        }
    }
    
    public View getTitleLayout() {
        return titleLayout;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Throws if initTitleBar has not run, because titleLayout is still null.
     */
    protected void setTitleLayoutVisible(boolean visible) {
        if (visible) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first MOVE or the UP after a DOWN checks the keyboard, because the saved DOWN
        // is cleared after that check. Action values that match none of the branches leave the
        // saved copy until the next DOWN recycles it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (lastTouchEvent != null) {
                lastTouchEvent.recycle();
            }
            // A copy is kept because the framework may reuse the dispatched event after dispatch.
            lastTouchEvent = MotionEvent.obtain(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (lastTouchEvent != null) {
                View v = getCurrentFocus();
                // The check uses where the touch began, not where it is now. A drag that starts
                // outside the field hides the keyboard even if it ends on the field.
                if (v instanceof EditText && isTouchOutsideEditText(v, lastTouchEvent)) {
                    hideKeyboard((EditText) v);
                }
                lastTouchEvent.recycle();
            }
            lastTouchEvent = null;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (lastTouchEvent != null) {
                View v = getCurrentFocus();
                if (v instanceof EditText && isTouchOutsideEditText(v, lastTouchEvent)) {
                    hideKeyboard((EditText) v);
                }
                lastTouchEvent.recycle();
            }
            lastTouchEvent = null;
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }

    public void setContentLayout(int resId) {
        // Each call adds another child and removes none, so two calls stack two layouts. Inflating
        // with a null parent drops the layout attributes on the inflated root.
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);
        if (contentLayout != null) {
            View v = layoutInflater.inflate(resId, null);
            contentLayout.addView(v);
        }
    }

    public void setFrontLayerVisible(boolean visible) {
        if (frontLayer != null) {
            if (visible) {
                frontLayer.setVisibility(View.VISIBLE);
                // Brought to the front when shown, so the overlay covers the content area.
                frontLayer.bringToFront();
            } else {
                frontLayer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier overlay content and raises the layer without changing its visibility.
     * setFrontLayerVisible(false) or setPageState(1) hides it.
     */
    public void setFrontLayer(int resId) {
        frontLayer = (FrameLayout) findViewById(R.id.fl_front_layer);
        if (frontLayer != null) {
            frontLayer.removeAllViews();
            View v = layoutInflater.inflate(resId, null);
            frontLayer.addView(v);
            frontLayer.bringToFront();
        }
    }

    /**
     * Throws if initTitleBar has not run, because backLayout is still null.
     */
    public void setBackVisible(boolean visible) {
        if (visible) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Throws if initTitleBar has not run, because closeImage is still null.
     */
    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeImage.setVisibility(View.VISIBLE);
        } else {
            closeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the activity itself, which also satisfies getContext in BaseView for subclasses that
     * implement a view contract.
     */
    public Context getContext() {
        return this;
    }

    public void setClickListeners() {
        // All four views must be non-null, so this only works after initTitleBar.
        backLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        rightText.setOnClickListener(this);
        rightActionLayout.setOnClickListener(this);
    }

    /**
     * Hiding keeps the old text, and showing sets the new text.
     */
    public void showRightText(boolean show, String text) {
        if (show) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(text);
        } else {
            rightText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes that were not requested through this class are ignored once the superclass has had
        // them.
        if (allowableRunnables.containsKey(requestCode) || deniedRunnables.containsKey(requestCode)) {
            // Empty arrays, as when the request is interrupted, run neither callback.
            if (permissions.length > 0 && grantResults.length > 0) {
                boolean allowed = true;
                for (int result : grantResults) {
                    // A single denial is enough: the result {GRANTED, DENIED} takes the denied
                    // path, and with no denied callback nothing runs.
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allowed = false;
                        break;
                    }
                }
                if (allowed) {
                    // Never null here: both request methods store the allowable callback before
                    // any denied one, so any code found in either map has an entry in
                    // allowableRunnables.
                    allowableRunnables.get(requestCode).run();
                } else if (deniedRunnables.containsKey(requestCode)) {
                    deniedRunnables.get(requestCode).run();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus and receiver registrations from onCreate, then passes this activity
        // to ClientManager and LoadingHelper before the superclass teardown.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netState);
        ClientManager.getInstance().unregister(this);
        LoadingHelper.dismiss(this);
        super.onDestroy();
    }

}
