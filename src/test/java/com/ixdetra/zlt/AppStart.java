package com.ixdetra.zlt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.ixdetra.zlt.activity.WelcomeActivity;
import com.ixdetra.zlt.activity.WelcomeViewPagerActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README: the start command): the stand-in server with the
 * sample data, the launcher activity, its routing; prints the texts of the screen it reaches (and
 * of a dialog it opens) and writes target/screen.png. With -Dlogin=PHONE/PASSWORD it goes on from
 * the guide to the login screen, logs in there and shows the screen the account is routed to.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.url());
        Activity screen = routed(launch(WelcomeActivity.class, null));
        String login = System.getProperty("login", "");
        if (login.contains("/")) {
            ((WelcomeViewPagerActivity) screen).go(null);
            screen = follow(screen);
            ((EditText) screen.findViewById(R.id.id_user_phone)).setText(login.substring(0, login.indexOf('/')));
            ((EditText) screen.findViewById(R.id.id_user_password)).setText(login.substring(login.indexOf('/') + 1));
            screen.findViewById(R.id.id_btn_login).performClick();
            screen = follow(screen);
        }
        View root = screen.getWindow().getDecorView();
        // a dialog that the screen's first answers open (unpaid orders and bills) comes within moments
        Activity shown = screen;
        long until = System.currentTimeMillis() + 3000;
        waitFor(() -> !MainScreenTest.dialogs(shown).isEmpty() || System.currentTimeMillis() > until);
        String dialogs = MainScreenTest.dialogs(screen);
        System.out.println("screen: " + screen.getClass().getName() + "\n" + texts(root)
                + (dialogs.isEmpty() ? "" : "dialog:\n" + dialogs));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
