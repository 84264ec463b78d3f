/*
 * Collects feedback text, a contact and up to five pictures, and hands them to a
 * FileUploadContract presenter. A picture is chosen through a camera or gallery dialog. The result
 * comes back in onActivityResult, and the file is uploaded by the presenter. The presenter then
 * returns the full list of uploaded URLs through showUploadedFiles, and that list drives the
 * adapter and the add button. Deleting a picture and submitting with the right-hand title text are
 * also delegated to the presenter. A character counter tracks the content field.
 */
package com.ixdetra.zlt.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.adapter.PicGridAdapter;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.account.FileUploadContract;
import com.ixdetra.zlt.settings.presenter.FeedbackPresenterImpl;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈页面
 */
public class FeedBackActivity extends BaseActivity implements FileUploadContract.FileUploadView{
    private FileUploadContract.FileUploadPresenter presenter;
    private PicGridAdapter pictureAdapter;

    private RecyclerView pictureRecycler;
    private EditText contentEdit;
    private EditText contactEdit;
    private ImageView addPictureView;
    private TextView counterText;
    /**
     * Length of the content field as of the last edit, shown in the counter as length/100.
     */
    private int contentLength = 0;

    @Override
    protected void onCreate(Bundle savedInstaceState){
        super.onCreate(savedInstaceState);
        super.setContentView(R.layout.activity_feedback);

        presenter = new FeedbackPresenterImpl(this);
        setupTitle("意见及投诉");
        setTitleStyle(1);
        showRightText(true, "提交");
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        contentEdit = (EditText) findViewById(R.id.id_content_edt);
        contactEdit = (EditText) findViewById(R.id.id_contact_edt);
        addPictureView = (ImageView) findViewById(R.id.id_add_picture);
        counterText = (TextView) findViewById(R.id.id_tag_tv);
        pictureRecycler = (RecyclerView) findViewById(R.id.id_recyclerView);
        // Horizontal layout so the picture thumbnails sit in a single row.
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        pictureRecycler.setLayoutManager(linearLayoutManager);
        // Deleting a picture passes its adapter position to presenter.removeImage.
        pictureAdapter = new PicGridAdapter(context, new PicGridAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                presenter.removeImage(position);
            }
        });

        pictureRecycler.setAdapter(pictureAdapter);
    }

    @Override
    public void setPresenter(FileUploadContract.FileUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showUploadedFiles(List<String> urlList) {
        // The presenter's list replaces the adapter's pictures. With 5 or more URLs the add button
        // is hidden, and below 5 it shows again. Example: deleting one of 5 pictures gives 4 URLs
        // and brings the button back.
        if (pictureAdapter != null)pictureAdapter.setPics(urlList);
        pictureRecycler.setVisibility(View.VISIBLE);
        if (urlList.size() >= 5){
            addPictureView.setVisibility(View.GONE);
        }else {
            addPictureView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        rightText.setOnClickListener(this);
        addPictureView.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only displays the length against 100; nothing here stops input
                // beyond 100 characters.
                contentLength = s.length();
                counterText.setText(contentLength + "/"+ 100);
            }
        });
    }

    @Override
    public void onRightActionClick() {
        super.onRightActionClick();
        // Content and contact are trimmed before submission; any checking of empty values is left
        // to the presenter.
        String content = contentEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        presenter.submitFeedback(content, contact);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CameraUtil turns the camera or gallery result into a file; a null or missing file means
        // nothing is uploaded.
        File file = CameraUtil.handleImageResult(this, requestCode, resultCode, data);
        if (file != null && file.exists()) {
            presenter.uploadFile(file);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.id_add_picture:
                List<String> menuList = new ArrayList<String>();
                menuList.add("拍照");
                menuList.add("从相册中选择");
                menuList.add("取消");
                DialogUtils.showListDialog(this, "图片上传", menuList, new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 0 captures a photo, 1 picks from the gallery, and the cancel
                        // entry (2) only closes the dialog.
                        if (position == 0) {
                            CameraUtil.captureImage(activity);
                        } else if (position == 1) {
                            CameraUtil.pickImage(activity);
                        }
                        DialogUtils.dismissDialog(context);
                    }
                });
                break;
        }
    }

}
