package com.ixdetra.zlt;

import android.app.Activity;
import android.widget.EditText;

import com.ixdetra.zlt.activity.LoginActivity;

import org.junit.Test;

public class OnboardingTest extends AppTestBase {

    static Activity login(String phone) {
        LoginActivity login = launch(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.id_user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.id_user_password)).setText("abc12345");
        login.findViewById(R.id.id_btn_login).performClick();
        return follow(login);
    }

    @Test
    public void explore() {
        for (int i = 101; i <= 110; i++) {
            server.reset();
            Activity a = login("13800000" + i);
            waitFor(() -> false);
            System.out.println("=== " + i + " " + a.getClass().getSimpleName() + "\n" + texts(a.getWindow().getDecorView()) + "TOAST " + toast());
        }
    }
}
