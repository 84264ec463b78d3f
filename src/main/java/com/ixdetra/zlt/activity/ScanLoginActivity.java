/*
 * Confirms or refuses a login by a scanned QR code. onTitleSet hands the code from the ScanCode
 * extra to the presenter and has it checked. The OK button allows the login, while the cancel text
 * and the back key deny it; each path finishes with the same transition. onCreate itself calls
 * setContentView, initTitleBar, setClickListeners and onTitleSet, in that order.
 */
package com.ixdetra.zlt.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.contract.FinishContract;
import com.ixdetra.zlt.presenter.QrCodePresenter;

public class ScanLoginActivity extends BaseActivity implements View.OnClickListener, FinishContract.FinishView{
    //region 控件
    protected TextView cancelText;
    protected ImageView computerImage;
    protected TextView titleText4;
    protected Button okButton;
    //endregion

    private FinishContract.FinishPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field is filled only through setPresenter, which has to have happened
        // before onTitleSet runs below.
        new QrCodePresenter(this);
        setContentView(R.layout.activity_scan_login);
        initTitleBar();
        setClickListeners();
        onTitleSet();
    }

    //region 加载控件
    @Override
    public void initTitleBar() {
        cancelText = (TextView)findViewById(R.id.tv_cancel);
        computerImage =(ImageView)findViewById(R.id.iv_computer);
        titleText4 = (TextView)findViewById(R.id.tv_title);

        okButton = (Button)findViewById(R.id.btn_ok);
    }

    @Override
    public void setClickListeners() {
        cancelText.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    //endregion

    @Override
    public void setPresenter(FinishContract.FinishPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTitleSet() {
        // When the extra is absent, null is passed on to presenter.setQrCode.
        String title = getIntent().getStringExtra("ScanCode");
        presenter.setQrCode(title);
        // setQrCode comes first so that the check works on this intent's code.
        presenter.checkQrCode();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_cancel) {
            presenter.denyQrLogin();
            finish();
            // Called right after finish, so closing uses these animations instead of the default
            // ones.
            overridePendingTransition(R.anim.activity_open_face_enter, R.anim.activity_open_down_exit);
        }
        else if(v.getId() == R.id.btn_ok) {
            presenter.allowQrLogin();
            finish();
            overridePendingTransition(R.anim.activity_open_face_enter, R.anim.activity_open_down_exit);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            presenter.denyQrLogin();
            finish();
            overridePendingTransition(R.anim.activity_open_face_enter, R.anim.activity_open_down_exit);
        }

        // Other keys go straight to super. After the back key, super still runs, so its default
        // handling applies to an activity that is already finishing.
        return super.onKeyDown(keyCode, event);
    }
}
