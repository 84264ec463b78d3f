package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.StoreInfoBean;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

public class BookingTest extends AppTestBase {
    static void signIn() {
        final Context ctx = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        TokenManager.login(ctx, "13800000001", "abc12345", new HttpCallback() {
            public void onSuccess(int c, String b) {
                UserSession.setPhone(ctx, "13800000001");
                ApiRequests.fetchDefault(ctx, new HttpCallback() {
                    public void onSuccess(int c, String b) {
                        NBaseData<UserInfoBean> u = com.ab.util.h.a(b, new TypeToken<NBaseData<UserInfoBean>>() {});
                        UserSession.setUserInfo(ctx, u.getData());
                        ApiRequests.fetchDefaultTrue(ctx, new HttpCallback() {
                            public void onSuccess(int c, String b) {
                                NBaseData<StoreInfoBean> s = com.ab.util.h.a(b, new TypeToken<NBaseData<StoreInfoBean>>() {});
                                UserSession.setStoreInfo(ctx, s.getData());
                                done[0] = true;
                            }
                            public void onFailure(int c, String m) { throw new AssertionError(m); }
                        });
                    }
                    public void onFailure(int c, String m) { throw new AssertionError(m); }
                });
            }
            public void onFailure(int c, String m) { throw new AssertionError(m); }
        });
        assertTrue(waitFor(() -> done[0]));
    }

    @Test
    public void explore() throws Exception {
        signIn();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        in.putExtra("ProductCode", "P1001");
        Activity detail = launch(ProductDetailActivity.class, in);
        advance(500);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("三亚五日"));
        System.out.println("DETAIL\n" + texts(detail.getWindow().getDecorView()) + " toast=" + toast());
        detail.findViewById(R.id.tv_order).performClick();
        Activity date = follow(detail);
        waitFor(() -> texts(date.getWindow().getDecorView()).contains("标准房"));
        System.out.println("DATE\n" + texts(date.getWindow().getDecorView()) + " toast=" + toast());
        date.findViewById(R.id.iv_children_plus).performClick();
        date.findViewById(R.id.tv_next).performClick();
        Activity edit = follow(date);
        waitFor(() -> texts(edit.getWindow().getDecorView()).contains("旅游意外险"));
        advance(100);
        System.out.println("EDIT\n" + texts(edit.getWindow().getDecorView()) + " toast=" + toast());
        edit.findViewById(R.id.tv_confirm_order).performClick();
        Activity ok = follow(edit);
        System.out.println("OK\n" + texts(ok.getWindow().getDecorView()) + " toast=" + toast());
        System.out.println(server.records("orders").get(2));
    }
}
