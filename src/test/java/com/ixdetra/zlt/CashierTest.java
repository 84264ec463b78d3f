package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixdetra.zlt.activity.CashierDeskActivity;
import com.ixdetra.zlt.bean.NBaseData;
import com.ixdetra.zlt.bean.UserInfoBean;
import com.ixdetra.zlt.http.ApiRequests;
import com.ixdetra.zlt.http.HttpCallback;
import com.ixdetra.zlt.http.TokenManager;
import com.ixdetra.zlt.ui.activity.MyCashActivity;
import com.ixdetra.zlt.utils.UserSession;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CashierTest extends AppTestBase {

    private static void signIn() {
        final android.content.Context app = RuntimeEnvironment.getApplication();
        final boolean[] done = new boolean[1];
        TokenManager.login(app, "13800000001", "abc12345", new HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                UserSession.setPhone(app, "13800000001");
                ApiRequests.fetchDefault(app, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        NBaseData<UserInfoBean> data = com.ab.util.h.a(response, new TypeToken<NBaseData<UserInfoBean>>() {
                        });
                        UserSession.setUserInfo(app, data.getData());
                        done[0] = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        assertTrue(waitFor(() -> done[0]));
    }

    @Test
    public void explore2() {
        signIn();
        server.giveBalance("13800000001", 3000);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("zlt://cashier?BusinessTypeCode=BC00000001&BusinessCode=D202403050002&SupplierOrderCode=GY202403050002&CurPayPrice=2656.3&TotalPrice=2656.3&PaiedPrice=0"));
        link.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        CashierDeskActivity desk = launch(CashierDeskActivity.class, link);
        ListView ch = (ListView) desk.findViewById(R.id.id_pay_way_listView);
        waitFor(() -> ch.getChildCount() > 0);
        System.out.println("DESK:\n" + texts(desk.getWindow().getDecorView()));
        ch.getChildAt(0).performClick();
        desk.findViewById(R.id.id_confirm_pay).performClick();
        System.out.println("TOAST0 " + toast());
        waitFor(() -> false);
        System.out.println("FRAGS " + desk.getFragmentManager().findFragmentByTag("dialog") + " " + desk.getFragmentManager().getFragments());
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DIALOG " + d.isShowing() + ":\n" + texts(d.getWindow().getDecorView()));
        View d = ((com.ab.fragment.CustomDialogFragment) desk.getFragmentManager().findFragmentByTag("dialog")).getContentView();
        for (String k : "123456".split("")) {
            clickText(d, k);
        }
        waitFor(() -> "支付成功".equals(toast()));
        System.out.println("TOAST " + toast());
        advance(3100);
        System.out.println("finishing " + desk.isFinishing());
        System.out.println("REC " + server.records("payments") + server.records("funds"));
    }

    static boolean clickText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void explore() {
        if (true) return;
        signIn();
        MyCashActivity cash = launch(MyCashActivity.class, null);
        waitFor(() -> false);
        System.out.println("MYCASH:\n" + texts(cash.getWindow().getDecorView()));
        cash.rightText.performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) pw.getContentView().findViewById(R.id.lv_menu);
        System.out.println("MENU " + lv.getCount());
        shadowOf(lv).performItemClick(0);
        Activity desk = follow(cash);
        waitFor(() -> false);
        System.out.println("DESK:\n" + texts(desk.getWindow().getDecorView()));
        ListView ch = (ListView) desk.findViewById(R.id.id_pay_way_listView);
        System.out.println("CH " + ch.getCount() + " children " + ch.getChildCount() + " h=" + ch.getHeight() + " root=" + desk.getWindow().getDecorView().getHeight()+ " shown=" + ch.isShown());
        ch.getChildAt(0).performClick();
        ((android.widget.EditText) desk.findViewById(R.id.id_recharge_price)).setText("200");
        System.out.println("DESK2:\n" + texts(desk.getWindow().getDecorView()));
        desk.findViewById(R.id.id_confirm_pay).performClick();
        waitFor(() -> false);
        System.out.println("TOAST " + toast());
        System.out.println("DESK3:\n" + texts(desk.getWindow().getDecorView()));
        System.out.println("REC " + server.records("recharges") + server.records("payments"));
    }
}
