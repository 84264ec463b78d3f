package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.find.FindProductsFragment;

import org.junit.Test;

public class ProductsTest extends AppTestBase {
    @Test
    public void scratch() {
        loginAsSample();
        Intent i = new Intent().putExtra("initFragment", "FindProduct");
        MainActivity main = launch(MainActivity.class, i);
        advance(1500);
        waitFor(() -> false);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        System.out.println("TEXTS:\n" + texts(main.getWindow().getDecorView()));
    }
}
