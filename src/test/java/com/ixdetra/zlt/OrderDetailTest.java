package com.ixdetra.zlt;

import android.content.Intent;
import android.view.View;

import com.ixdetra.zlt.ui.activity.OrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** Job 36: the order detail hub. */
public class OrderDetailTest extends OrdersTestBase {

    @Test
    public void paidOrderShowsItsPartsAndLinks() {
        OrderDetailActivity d = openOrder(PAID);
        waitFor(() -> list(d, R.id.lv_econtract).getCount() > 0);
        System.out.println("DETAIL\n" + texts(d.getWindow().getDecorView()));
        System.out.println("tourists " + list(d, R.id.lv_tourist).getCount() + " fees " + list(d, R.id.lv_other_fee).getCount() + " ec " + list(d, R.id.lv_econtract).getCount());
        System.out.println(texts(row(d, R.id.lv_tourist, 0)));
        System.out.println(texts(row(d, R.id.lv_econtract, 0)));
        System.out.println(texts(row(d, R.id.lv_other_fee, 0)));
    }
}
