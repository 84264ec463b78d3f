/*
 * Lists electronic contract reports and lets the user download each contract's PDF, then open or
 * share it. A row shows apply date, status text, contract number, total fee, representative and
 * phone. Tapping the row opens EContractEditDetailActivity with the bean. The download button
 * appears only when a PDF URL exists and goes through checkPermissionAndDownload. That method asks
 * for storage permission when the context is a BaseActivity and then calls download, which saves
 * the file and drives a progress dialog whose buttons call openPdf or send a share intent.
 */
package com.ixdetra.zlt.adapter;

import android.Manifest;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.asynchttp.AbOkHttpUtil;
import com.ab.util.DateUtils;
import com.ab.util.FileUtils;
import com.ab.util.StringUtils;
import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.EContractReportBean;
import com.ixdetra.zlt.ui.activity.EContractEditDetailActivity;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.MoneyUtils;
import com.ixdetra.zlt.utils.PermissionUtils;
import com.ixdetra.zlt.utils.ToastUtil;
import com.qiangxi.checkupdatelibrary.views.NumberProgressBar;

import java.io.File;
import java.util.List;

public class EContractReportAdapter extends BaseAdapter {

    private Context context;
    private List<EContractReportBean> contracts;


    public EContractReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * 检查外部存储读写权限，如果有权限则直接下载文件，如果权限没有则申请权限并下载文件
     */
    private void checkPermissionAndDownload(final EContractReportBean bean) {
        // Only a BaseActivity can request the permission here; any other context downloads
        // directly without asking. The first Runnable runs when write access is granted. The
        // second shows a dialog telling the user to turn on storage permission in the app's
        // settings.
        if (BaseActivity.class.isInstance(context)) {
            ((BaseActivity) context).requestPermission(
                    16,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    new Runnable() {
                        @Override
                        public void run() {
                            download(bean);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            String message = "请在设置-应用-" + AppContext.getAppLabel() + "-权限中开启存储权限，以正常使用此功能";
                            PermissionUtils.showPermissionDialog((BaseActivity) context, message, null);
                        }
                    });
        } else {
            download(bean);
        }
    }

    /**
     * 打开指定目录的文件
     *
     * @param file 需要被打开文件
     */
    private void openPdf(File file) {
        // A missing file ends with a toast and no intent.
        if (!file.exists()) {
            ToastUtil.showToast("文件不存在");
            return;
        }
        //创建intent
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is passed as a Uri from StorageUtils.getUriForFile, with read permission
            // granted to the receiving app so the viewer can open it. NEW_TASK lets startActivity
            // work even when the context is not an Activity.
            intent.setDataAndType(com.ab.util.StorageUtils.getUriForFile(context, file), "application/pdf");
            //设置可读Uri的Flag
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未找到打开PDF的应用程序");
        }
    }

    /**
     * 下载文件工具
     */
    private void download(final EContractReportBean bean) {
        // A null bean does nothing and shows no dialog.
        if (bean == null) {
            return;
        }
        String url = bean.getPdfDownloadUrl();
        FileUtils.ensureDownloadDir(context);
        // The file is named after the contract number, so contract C123 becomes C123.pdf in the
        // download directory. An existing file of that name is deleted so the new download starts
        // from nothing.
        String fileName = FileUtils.getDownloadDir(context) + File.separator + bean.getContractNo() + ".pdf";
        final File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        //下载进度弹窗
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_econtract_download, null);
        final NumberProgressBar progressBar = (NumberProgressBar) layout.findViewById(R.id.progress_download);
        final TextView filePath = (TextView) layout.findViewById(R.id.tv_file_path);
        final TextView fileSize = (TextView) layout.findViewById(R.id.tv_file_size);
        final TextView cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        final LinearLayout operaLayout = (LinearLayout) layout.findViewById(R.id.ll_opera);
        TextView open = (TextView) layout.findViewById(R.id.tv_open);
        TextView share = (TextView) layout.findViewById(R.id.tv_share);

        // While downloading, the dialog cannot be dismissed by back or an outside touch. Only the
        // cancel button closes it, until onSuccess makes it cancelable again.
        final DialogFragment dialog = DialogUtils.showCenterDialog(layout);
        dialog.setCancelable(false);
        //下载文件
        final AbOkHttpUtil util = FileUtils.downloadFile(context, url, file.getAbsolutePath(), new FileUtils.FileDownloadListener() {
            @Override
            public void onSuccess(File file) {
                // On success, progress and max are both set to the file length so the bar is full.
                // The size is shown in whole kilobytes, so 204800 bytes shows 200kb. The cancel
                // button gives way to the open and share buttons, and the saved path is shown.
                progressBar.setProgress((int) file.length());
                progressBar.setMax((int) file.length());
                String currentProgress = (int) file.length() / 1024 + "kb";
                fileSize.setText(currentProgress);
                dialog.setCancelable(true);
                cancel.setVisibility(View.GONE);
                operaLayout.setVisibility(View.VISIBLE);
                filePath.setText("文件已成功下载至 " + file.getPath());
            }

            @Override
            public void onFailure(int statusCode, String content) {
                // Failure closes the dialog with state loss allowed, so it does not throw if the
                // host has already saved its state.
                dialog.dismissAllowingStateLoss();
                ToastUtil.showToast("下载失败");
            }

            @Override
            public void onProgress(long curBytes, long totalBytes) {
                String currentProgress = (int) curBytes / 1024 + "kb";
                String max = (int) totalBytes / 1024 + "kb";
                // When the total is unknown (zero or negative), the label says unknown and the
                // bar's max becomes 1 MB, raised to 2 MB once 1 MB is reached. Example: 1.5 MB
                // received with no total gives a max of 2 MB and the bar at three quarters.
                if (totalBytes <= 0) {
                    max = "未知";
                    totalBytes = 1024 * 1024;
                    //总大小未知时，进度上限设为1M，已下载超过1M则设为2M
                    if (curBytes >= totalBytes) {
                        totalBytes = 2 * (1024 * 1024);
                    }
                }
                fileSize.setText(currentProgress + "/" + max);
                progressBar.setProgress((int) curBytes);
                progressBar.setMax((int) totalBytes);
            }
        });
        //取消下载点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the HTTP transfer before closing the dialog.
                util.cancel();
                dialog.dismissAllowingStateLoss();
            }
        });
        //打开文件点击事件
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPdf(file);
            }
        });
        //分享文件点击事件
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the file through a chooser as an application/pdf stream, granting the
                // chosen app read access through the content Uri.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_STREAM, com.ab.util.StorageUtils.getUriForFile(context, file));
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setType("application/pdf");
                context.startActivity(Intent.createChooser(i, "文件分享"));
            }
        });
    }

    public EContractReportBean getContract(int position) {
        // Throws if called before setContracts; getView avoids this because getCount is 0 until
        // then.
        return contracts.get(position);
    }

    public void setContracts(List<EContractReportBean> contracts) {
        this.contracts = contracts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contracts == null ? 0 : contracts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContract(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EContractReportHolder holder;
        if (convertView != null && convertView.getTag() instanceof EContractReportHolder) {
            holder = (EContractReportHolder) convertView.getTag();
        } else {
            // Inflates with the parent's context rather than the stored one. Rows whose tag is not
            // this holder are never reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_econtract_report, null);
            holder = new EContractReportHolder(convertView);
            convertView.setTag(holder);
        }
        EContractReportBean contract = getContract(position);
        holder.reportTimeView.setText(DateUtils.formatSmartFromString(contract.getApplyDate(), "yyyy-MM-dd"));
        holder.statusView.setText(contract.getContractStatusDesc());
        holder.codeView.setText(contract.getContractNo());
        holder.feeView.setText(MoneyUtils.formatMoney(contract.getTotalMoney()) + "元");
        holder.nameView.setText(contract.getContractBehalf());
        holder.phoneView.setText(contract.getContractPhone());
        //不存在下载链接地址时隐藏下载按钮
        if (StringUtils.isEmpty(contract.getPdfDownloadUrl())) {
            holder.downloadButton.setVisibility(View.GONE);
        } else {
            // The listener is attached only when a URL exists. A recycled row hidden by the other
            // branch keeps its old listener, but it cannot be tapped while GONE.
            final EContractReportBean bean = contract;
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermissionAndDownload(bean);
                }
            });
        }

        final EContractReportBean bean = contract;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EContractEditDetailActivity.class);
                // The whole bean travels as an extra, so EContractReportBean must be Serializable
                // or Parcelable for putExtra to accept it.
                intent.putExtra("EContractReportBean", bean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflation so that rebinding a recycled row skips
     * findViewById.
     */
    static class EContractReportHolder {

        protected TextView reportTimeView;
        protected TextView statusView;
        protected TextView codeView;
        protected TextView feeView;
        protected TextView nameView;
        protected TextView phoneView;
        protected Button downloadButton;

        EContractReportHolder(View view) {
            bindViews(view);
        }

        private void bindViews(View view) {
            reportTimeView = (TextView) view.findViewById(R.id.tv_report_time);
            statusView = (TextView) view.findViewById(R.id.tv_status);
            codeView = (TextView) view.findViewById(R.id.tv_code);
            feeView = (TextView) view.findViewById(R.id.tv_fee);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            phoneView = (TextView) view.findViewById(R.id.tv_phone);
            downloadButton = (Button) view.findViewById(R.id.btn_download);
        }
    }

}
