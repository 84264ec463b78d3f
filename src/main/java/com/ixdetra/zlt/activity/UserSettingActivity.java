/*
 * Shows the user's profile fields and lets the user change the avatar, QQ, WeChat and address. The
 * activity is the view half of a presenter pair: it builds a UserInfoPresenter in onCreate, and
 * the presenter field is filled only through setPresenter. The show methods write single values
 * into their rows. Row clicks go to the presenter, and the three openEdit methods start
 * ModifyUserInfoActivity with a type code and the current value. A camera or gallery image comes
 * back in onActivityResult and is handed to the presenter for upload, while showAvatar loads a
 * picture into the round head view.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.FileUploadContract;
import com.ixdetra.zlt.enums.AuthChannel;
import com.ixdetra.zlt.presenter.UserInfoPresenter;
import com.ixdetra.zlt.utils.CameraUtil;
import com.ixdetra.zlt.utils.DialogUtils;
import com.ixdetra.zlt.utils.image.ImageLoader;
import com.ixdetra.zlt.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * User settings view
 */
public class UserSettingActivity extends BaseActivity implements FileUploadContract.FileUploadView
{
    /**
     * 用户头像
     */
    protected CircleImageView headImage;

    /**
     * 上传头像布局
     */
    protected LinearLayout headLayout;

    /**
     * 用户姓名
     */
    protected TextView nameText;

    /**
     * 身份证号
     */
    protected TextView idCardText;

    /**
     * 用户性别
     */
    protected TextView sexText;

    /**
     * 用户生日
     */
    protected TextView birthdayText;

    /**
     * QQ号
     */
    protected TextView qqText;

    /**
     * 微信号
     */
    protected TextView wechatText;

    /**
     * 邮寄地址
     */
    protected TextView addressText;

    /**
     * Set only through setPresenter. onCreate keeps no reference to the presenter it builds, so
     * this must be non-null by the first onResume, or loadUserInfo and the row clicks throw
     * NullPointerException.
     */
    private FileUploadContract.FileUploadPresenter presenter;

    // 头像上传方式选择：拍照、相册或取消
    private void checkGestureLock()
    {
        // Item order matters because onItemClick maps position 0 to the camera and 1 to the
        // gallery. Position 2, cancel, matches neither branch, so it only closes the dialog.
        List<String> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册中选择");
        items.add("取消");

        DialogUtils.showListDialog(this, "头像上传", items, new DialogUtils.ItemSelectListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (position == 0)
                {
                    CameraUtil.captureImage(activity);
                }
                else if (position == 1)
                {
                    CameraUtil.pickImage(activity);
                }
                // Runs for every position, so the dialog closes after a camera or gallery choice
                // as well as on cancel.
                DialogUtils.dismissDialog(UserSettingActivity.this);
            }
        });
    }

    @Override
    public void initTitleBar()
    {
        super.initTitleBar();
        // These lookups depend on the layout set by setContentLayout in onCreate; before that call
        // they would return null.
        this.headImage = (CircleImageView) findViewById(R.id.iv_user_head);
        this.headLayout = (LinearLayout) findViewById(R.id.id_user_head_ll);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.idCardText = (TextView) findViewById(R.id.tv_idcard_number);
        this.sexText = (TextView) findViewById(R.id.tv_sex);
        this.birthdayText = (TextView) findViewById(R.id.tv_birthday);
        this.qqText = (TextView) findViewById(R.id.tv_qq);
        this.wechatText = (TextView) findViewById(R.id.tv_wechat);
        this.addressText = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void setPresenter(FileUploadContract.FileUploadPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void showAvatar(String filePath)
    {
        ImageLoader.loadUrl(this, filePath, this.headImage);
    }

    @Override
    public void setClickListeners()
    {
        super.setClickListeners();
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id. This needs initTitleBar to have run first, since these fields are null until
        // then.
        this.headLayout.setOnClickListener(this);
        this.qqText.setOnClickListener(this);
        this.wechatText.setOnClickListener(this);
        this.addressText.setOnClickListener(this);
    }

    @Override
    public void showRealName(String userName)
    {
        this.nameText.setText(userName);
    }

    @Override
    public void onTitleSet()
    {
        super.onTitleSet();
        // Called from every onResume, so loadUserInfo runs again each time this screen comes back to
        // the front, for example after ModifyUserInfoActivity closes.
        this.presenter.loadUserInfo();
    }

    @Override
    public void showIdCardNumber(String userIdCard)
    {
        this.idCardText.setText(userIdCard);
    }

    @Override
    public void showGender(String userSex)
    {
        this.sexText.setText(userSex);
    }

    @Override
    public void showBirthday(String userBirthday)
    {
        this.birthdayText.setText(userBirthday);
    }

    @Override
    public void showQQ(String userQQ)
    {
        this.qqText.setText(userQQ);
    }

    @Override
    public void showWeChat(String userWechat)
    {
        this.wechatText.setText(userWechat);
    }

    @Override
    public Context getContext()
    {
        // Returns the activity itself, so callers get an Activity context rather than the
        // application one.
        return this;
    }

    @Override
    public void showAddress(String userAddress)
    {
        this.addressText.setText(userAddress);
    }

    @Override
    public void openEditQQ(String userQQ)
    {
        // The three openEdit methods build the same intent and differ only in the AuthChannel code
        // stored under Type.
        Intent intent = new Intent(this, ModifyUserInfoActivity.class);

        intent.putExtra("Type", AuthChannel.QQ.getCode());
        intent.putExtra("Content", userQQ);

        startActivity(intent);
    }

    @Override
    public void openEditWeChat(String userWechat)
    {
        Intent intent = new Intent(this, ModifyUserInfoActivity.class);

        intent.putExtra("Type", AuthChannel.WECHAT.getCode());
        intent.putExtra("Content", userWechat);

        startActivity(intent);
    }

    @Override
    public void openEditAddress(String userAddress)
    {
        Intent intent = new Intent(this, ModifyUserInfoActivity.class);

        intent.putExtra("Type", AuthChannel.ADDRESS.getCode());
        intent.putExtra("Content", userAddress);

        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A null return means there is no image file for this result, and the upload is skipped.
        File file = CameraUtil.handleImageResultWithCrop(this, requestCode, resultCode, data, 320, 320, 1, 1);
        if (file != null)
        {
            this.presenter.uploadFile(file);
        }
        // super still runs for every result, whether or not a file was uploaded.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        // The QQ, WeChat and address rows call editQQ, editWeChat and editAddress. The head row
        // opens the photo chooser.
        if (v.getId() == R.id.tv_qq)
        {
            presenter.editQQ();

        }
        else if (v.getId() == R.id.tv_wechat)
        {
            presenter.editWeChat();

        }
        else if (v.getId() == R.id.tv_address)
        {
            presenter.editAddress();

        }
        else if (v.getId() == R.id.id_user_head_ll)
        {
            checkGestureLock();
        }
        // Runs after the row handling for every clicked view, so the base class still sees each
        // click.
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built before the layout and views exist. Only onResume, which comes after onCreate, uses
        // the presenter.
        new UserInfoPresenter(this);
        // Order matters here: the layout is set first, then initTitleBar looks up views in it,
        // then listeners are attached to the views it found.
        setContentLayout(R.layout.activity_user_settting);
        initTitleBar();
        setClickListeners();
        setTitleText("个人信息");
        setTitleStyle(1);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        onTitleSet();
    }
}
