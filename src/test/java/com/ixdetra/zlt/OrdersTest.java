package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class OrdersTest extends AppTestBase {

    static void login() {
        final Context ctx = RuntimeEnvironment.getApplication();
        final int[] step = {0};
        TokenManager.login(ctx, "13800000001", "abc12345", new HttpCallback() {
            public void onFailure(int c, String m) { throw new AssertionError(m); }
            public void onSuccess(int c, String r) {
                UserSession.setPhone(ctx, "13800000001");
                ApiRequests.fetchDefault(ctx, new HttpCallback() {
                    public void onFailure(int c, String m) { throw new AssertionError(m); }
                    public void onSuccess(int c, String r) {
                        NBaseData<UserInfoBean> u = com.ab.util.h.a(r, new com.google.gson.reflect.TypeToken<NBaseData<UserInfoBean>>() {});
                        UserSession.setUserInfo(ctx, u.getData());
                        ApiRequests.fetchDefaultTrue(ctx, new HttpCallback() {
                            public void onFailure(int c, String m) { throw new AssertionError(m); }
                            public void onSuccess(int c, String r) {
                                NBaseData<StoreInfoBean> s = com.ab.util.h.a(r, new com.google.gson.reflect.TypeToken<NBaseData<StoreInfoBean>>() {});
                                UserSession.setStoreInfo(ctx, s.getData());
                                step[0] = 1;
                            }
                        });
                    }
                });
            }
        });
        assertTrue(waitFor(() -> step[0] == 1));
    }

    @Test
    public void myOrders() {
        login();
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("initFragment", "MyOrder"));
        advance(1500);
        main.findViewById(R.id.ll_order).performClick();
        waitFor(() -> false);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f);
            if (f instanceof com.ixdetra.zlt.find.MyOrderFragment) {
                com.ixdetra.zlt.view.SystemRefreshLayout rl = f.getView().findViewById(R.id.id_refresh_layout);
                ListView lv = (ListView) rl.getChildAt(rl.getChildCount() - 1);
                System.out.println("count " + lv.getAdapter().getCount() + " " + lv.getHeight()+ " " + lv.getChildCount());
                System.out.println(texts(lv.getAdapter().getView(0, null, lv)));
            }
        }
    }
}
