// Replacement for the update library's update dialog (not served): shows the new version's details
// and, on "立即更新", downloads the file through the library's HTTP helper with progress, then opens it.
package com.qiangxi.checkupdatelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qiangxi.checkupdatelibrary.a.c;
import com.qiangxi.checkupdatelibrary.views.NumberProgressBar;

import java.io.File;

public class UpdateDialog extends Dialog {
    /** A forced update has no "later" button and cannot be cancelled. */
    protected boolean force;
    private String downloadUrl;
    private String title;
    private float appSize;
    private String releaseTime;
    private String versionName;
    private String updateDesc;
    private String filePath;
    private String fileName;
    private String appName;
    private boolean showProgress;
    private int iconResId;

    private NumberProgressBar progressBar;
    private Button updateButton;

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public UpdateDialog a(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public UpdateDialog b(String title) {
        this.title = title;
        return this;
    }

    /** The size in MB. */
    public UpdateDialog a(float appSize) {
        this.appSize = appSize;
        return this;
    }

    public UpdateDialog c(String releaseTime) {
        this.releaseTime = releaseTime;
        return this;
    }

    public UpdateDialog d(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateDialog e(String updateDesc) {
        this.updateDesc = updateDesc;
        return this;
    }

    /** The folder the file is saved in. */
    public UpdateDialog f(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UpdateDialog g(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpdateDialog h(String appName) {
        this.appName = appName;
        return this;
    }

    /** Whether the dialog stays open with the download's progress; otherwise it closes as the download starts. */
    public UpdateDialog a(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public UpdateDialog a(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(!force);
        setCanceledOnTouchOutside(!force);
        int pad = dp(20);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);

        TextView titleView = text(appName != null ? appName + " " + nonNull(title) : nonNull(title), 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        if (iconResId != 0) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            titleView.setCompoundDrawablePadding(dp(8));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
        }
        root.addView(titleView);
        root.addView(text("版本：" + nonNull(versionName) + "\n大小：" + appSize + "M\n更新时间：" + nonNull(releaseTime), 14));
        root.addView(text(nonNull(updateDesc), 14));

        progressBar = new NumberProgressBar(getContext());
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        if (!force) {
            Button later = new Button(getContext());
            later.setText("以后再说");
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttons.addView(later);
        }
        updateButton = new Button(getContext());
        updateButton.setText("立即更新");
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        buttons.addView(updateButton);
        root.addView(buttons);
        setContentView(root);
    }

    private void download() {
        updateButton.setEnabled(false);
        updateButton.setText("下载中...");
        if (showProgress || force) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        } else {
            dismiss();
        }
        com.qiangxi.checkupdatelibrary.b.a.a(downloadUrl, filePath, fileName, new c() {
            @Override
            public void a(File file) {
                updateButton.setEnabled(true);
                updateButton.setText("立即更新");
                if (!force) {
                    dismiss();
                }
                install(file);
            }

            @Override
            public void a(long progress, long max) {
                if (max > 0) {
                    progressBar.setMax((int) max);
                    progressBar.setProgress((int) progress);
                }
            }

            @Override
            public void a(String error) {
                updateButton.setEnabled(true);
                updateButton.setText("重试");
                Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Hands the downloaded package to the installer; where none takes it, says where the file is. */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "已下载至 " + file.getPath(), Toast.LENGTH_LONG).show();
        }
    }

    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 0, 0, dp(10));
        return view;
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }
}
