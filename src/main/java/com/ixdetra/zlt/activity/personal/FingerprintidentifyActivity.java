/*
 * Turns fingerprint unlock on or off with a toggle, storing the choice through GestureLockStore.
 * Switching on needs a stored gesture lock. Without one, a prompt offers to open
 * GestureLockActivity. With one, a dialog runs a fingerprint check and the result stores the flag.
 * onResume re-reads the stored flag and the identifier's readiness to set the toggle. The same
 * toggle listener turns that back into store writes. onPause and onDestroy cancel any running
 * check.
 */
package com.ixdetra.zlt.activity.personal;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.ab.fingerprintidentify.FingerprintIdentify;
import com.ab.fingerprintidentify.core.BaseFingerprintIdentifier;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.GestureLockStore;
import com.ixdetra.zlt.utils.ToastUtil;

/**
 * 指纹识别设置页面
 */
public class FingerprintidentifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its checked-change listener is the only path from the toggle to GestureLockStore, and
     * programmatic setChecked calls pass through it too.
     */
    protected ToggleButton lockToggle;

    private FingerprintIdentify identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fingerprintidentify);
        setTitle("指纹密码");
        setTitleStyle(1);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        lockToggle = (ToggleButton) findViewById(R.id.tb_lock);
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        lockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {//开启指纹
                    // When the flag is already stored, checking the toggle writes nothing and
                    // shows no dialog.
                    if (!GestureLockStore.getFingerprintSet(getContext())) {
                        if (StringUtils.isEmpty(GestureLockStore.getGestureLock(getContext()))) {//未设置手势
                            FingerprintidentifyActivity.this.checkGestureLock();
                        } else {//已经设置手势
                            showFingerprintDialog();
                        }
                    }
                } else {//关闭指纹
                    // Switching off writes false directly, with no fingerprint check.
                    GestureLockStore.setFingerprintSet(context, false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isFingeprint = GestureLockStore.getFingerprintSet(getContext());
        // The identifier is created lazily in both onResume and onTitleSet, whichever runs first,
        // and is reused afterwards.
        if (identifier == null) {
            identifier = new FingerprintIdentify(getApplicationContext(), null);
        }
        // setChecked fires the listener above. true does nothing because the flag is already
        // stored. false writes false, which clears a stored flag whenever identifier.isReady() is false.
        if (isFingeprint && identifier.isReady()) lockToggle.setChecked(true);
        else lockToggle.setChecked(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (identifier != null) identifier.cancelIdentify();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (identifier != null) identifier.cancelIdentify();
    }

    @Override
    public void onTitleSet() {
        super.onTitleSet();
        if (identifier == null) {
            identifier = new FingerprintIdentify(getApplicationContext(), null);
        }
    }

    /**
     * 提示先开启手势密码
     */
    public void checkGestureLock() {
        DialogUtils.showMessageDialog(this, "提示", "请先开启手势密码", "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View leftButton) {
                // Cancelling unchecks the toggle; the listener then stores false.
                DialogUtils.dismissDialog(FingerprintidentifyActivity.this);
                lockToggle.setChecked(false);
            }
        }, "确定", new DialogUtils.CenterClickListener() {
            @Override
            public void onClick2(View centerButton) {
                DialogUtils.dismissDialog(FingerprintidentifyActivity.this);
                // Confirming leaves the toggle checked. Back in onResume, the stored flag is still
                // false, so the toggle is reset to off.
                startActivity(new Intent(FingerprintidentifyActivity.this, GestureLockActivity.class));
            }
        });
    }

    private void showFingerprintDialog() {
        final ImageView icon = new ImageView(this);
        icon.setImageResource(R.drawable.ic_fingerprintidentify_default);
        icon.setPadding(0, 20, 0, 20);
        final DialogFragment dialog = DialogUtils.showViewDialog(this, "指纹验证", icon, "取消", new DialogUtils.LeftClickListener() {
            @Override
            public void onClick3(View leftButton) {
                // Cancel stops the check and then stores false. The later setChecked(false) makes
                // the listener store false again.
                if (identifier != null) identifier.cancelIdentify();
                GestureLockStore.setFingerprintSet(getContext(), false);
                lockToggle.setChecked(false);
                DialogUtils.dismissDialog(FingerprintidentifyActivity.this);
            }
        }, "", null, "", null);
        // Not cancelable, so only the cancel button or a check result closes the dialog.
        dialog.setCancelable(false);
        // With a null identifier or isReady() false, no listener is registered and the dialog waits for
        // cancel.
        if (identifier != null && identifier.isReady()) {
            identifier.startIdentify(3, new BaseFingerprintIdentifier.IdentifyCallback() {
                @Override
                public void onLockout() {

                }

                @Override
                public void onSuccess() {
                    icon.setImageResource(R.drawable.ic_fingerprintidentify_ok);
                    ToastUtil.showToast("设置成功");
                    // The flag is stored before setChecked(true), so the listener sees it set and
                    // does nothing more.
                    GestureLockStore.setFingerprintSet(getContext(), true);
                    lockToggle.setChecked(true);
                    // The success icon stays for 1000 ms before the dialog closes and the check is
                    // cancelled.
                    icon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismissAllowingStateLoss();
                            if (identifier != null) identifier.cancelIdentify();
                        }
                    }, 1000);
                }

                @Override
                public void onFailure(boolean b) {
                    icon.setImageResource(R.drawable.ic_fingerprintidentify_error);
                    // A failed check stores false and unchecks the toggle; the dialog closes 1000
                    // ms later.
                    GestureLockStore.setFingerprintSet(getContext(), false);
                    lockToggle.setChecked(false);
                    ToastUtil.showToast("设置失败");
                    icon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismissAllowingStateLoss();
                        }
                    }, 1000);
                }

                @Override
                public void onAttempt(int i) {
                    // A mismatched attempt shows the error icon for 1000 ms and then restores the
                    // default icon; the check continues and the dialog stays open.
                    icon.setImageResource(R.drawable.ic_fingerprintidentify_error);
                    icon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            icon.setImageResource(R.drawable.ic_fingerprintidentify_default);
                        }
                    }, 1000);
                    ToastUtil.showToast("指纹不匹配，请重试");
                }
            });
        }
    }

}
