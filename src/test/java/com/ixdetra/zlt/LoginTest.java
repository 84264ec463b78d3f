package com.ixdetra.zlt;

import android.app.Activity;
import android.widget.EditText;

import com.ixdetra.zlt.activity.LoginActivity;
import com.ixdetra.zlt.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 5: login through LoginActivity and LoginPresenter2 against the stand-in server. */
public class LoginTest extends AppTestBase {
    private static void type(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.id_user_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.id_user_password)).setText(password);
        a.findViewById(R.id.id_btn_login).performClick();
    }

    @Test
    public void loginReachesMain() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, "13800000001", "abc12345");
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);
        waitFor(() -> false);
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
