/*
 * Launch screen that resets local login state and leaves the choice of first page to
 * LaunchPresenter. onCreate clears the stored session, resets two AppContext flags, builds the
 * presenter and calls start. The presenter field is filled only through setPresenter, which must
 * have happened before start is called. Each open method starts one target screen as the root of a
 * fresh task, so the welcome screen leaves the back stack once any of them runs. Push-message
 * extras from the launching intent are copied into static AppContext fields, and a version check
 * starts when the activity is destroyed.
 */
package com.ixdetra.zlt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdetra.zlt.AppContext;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.base.BaseActivity;
import com.ixdetra.zlt.bean.VersionBean;
import com.ixdetra.zlt.contract.WelcomeContract;
import com.ixdetra.zlt.http.VersionChecker;
import com.ixdetra.zlt.presenter.LaunchPresenter;
import com.ixdetra.zlt.ui.activity.AdvertActivity;
import com.ixdetra.zlt.utils.AdvertCache;
import com.ixdetra.zlt.utils.UserSession;

/**
 * Launch screen that opens the page chosen by its presenter
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.View2
{
    private WelcomeContract.Presenter presenter;

    @Override
    public void setPresenter(WelcomeContract.Presenter presenter)
    {
        this.presenter = presenter;
    }

    // Open the signing interface
    @Override
    public void openSign(String storeStatus)
    {
        Intent intent = new Intent(this, SignActivity.class);
        intent.putExtra("Code", storeStatus);

        // NEW_TASK together with CLEAR_TASK removes every existing activity of the task, this one
        // included, so Back from the target screen exits instead of returning here. Every open
        // method uses this pair of flags.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    // Reads the push message extras from the launching intent
    @Override
    public void onTitleSet()
    {
        // Missing extras give -1 for messageType and null for the two strings, so these fields are
        // overwritten even on a plain launch.
        AppContext.defaultState = getIntent().getIntExtra("messageType", -1);
        AppContext.channelName = getIntent().getStringExtra("messageKey");
        AppContext.appLabel = getIntent().getStringExtra("messageTitle");
    }

    @Override
    public void openStoreStatus()
    {
        Intent intent = new Intent(WelcomeActivity.this, StoreStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openLogin()
    {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void openForceReset()
    {
        Intent intent = new Intent(this, ForceResetPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthSubmit()
    {
        Intent intent = new Intent(context, AuthSubmitActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openAuthStatus()
    {
        Intent intent = new Intent(context, AuthStatusActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openMain()
    {
        Intent intent = new Intent(context, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The advert is shown only when a cached one exists and passes the validity check;
        // otherwise MainActivity starts directly.
        if (AdvertCache.isAdvertValid(context, AdvertCache.getAdvert(context)))
        {
            Intent advertIntent = new Intent(context, AdvertActivity.class);

            // Intent is Parcelable, so the fully built MainActivity intent, flags included,
            // travels inside the advert intent instead of being started here.
            advertIntent.putExtra("Intent", intent);
            advertIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(advertIntent);
        }
        else
        {
            startActivity(intent);
        }
    }

    @Override
    public void openGuide()
    {
        Intent intent = new Intent(this, WelcomeViewPagerActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void openChangeAccount()
    {
        Intent intent = new Intent(context, ChangeAccontActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Called before LaunchPresenter is built and started, so start runs after the stored
        // session has been cleared.
        UserSession.clearSession(context);
        setContentView(R.layout.activity_welcome);

        AppContext.initialized = false;
        AppContext.debugMode = false;
        new LaunchPresenter(this);
        // Trigger Initialization Action
        presenter.start();
        // Called once, after start returns, to copy the push extras.
        onTitleSet();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The application context is handed to the check, not this activity, which is being
        // destroyed.
        VersionChecker.checkUpdate(getApplicationContext(), new VersionChecker.VersionCheckListener()
        {
            // Check messages are ignored; only a newer version produces visible output, through
            // showUpdateDialog.
            @Override
            public void onCheckMessage(String message)
            {
            }

            @Override
            public void onNewVersion(VersionBean versionBean)
            {
                VersionChecker.showUpdateDialog(versionBean);
            }
        });
    }
}
