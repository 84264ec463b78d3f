package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.ui.activity.MyCollectActivity;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Shadows;

public class ProductsTest extends AppTestBase {
    static void show(String tag, Activity a) {
        waitFor(() -> false);
        System.out.println("=== " + tag + " " + a.getClass().getSimpleName() + "\n" + texts(a.getWindow().getDecorView()) + "toast=" + toast());
    }
    static ListView list(Activity a, int id) {
        ViewGroup g = (ViewGroup) a.findViewById(id);
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof ListView) return (ListView) g.getChildAt(i);
        return null;
    }
    @Test
    public void scratch() throws Exception {
        loginAsSample();
        Activity list = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "三亚"));
        show("list", list);
        list.findViewById(R.id.tv_product_shoucang).performClick();
        show("fav", list);
        System.out.println(server.records("favorites"));
        list.findViewById(R.id.ll_top_filter).performClick();
        Activity filter = follow(list);
        show("filter", filter);
        filter.findViewById(R.id.btn_sure).performClick();
        Intent res = Shadows.shadowOf(filter).getResultIntent();
        System.out.println("result " + Shadows.shadowOf(filter).getResultCode() + " " + res);
        Shadows.shadowOf(list).receiveResult(filter.getIntent(), Activity.RESULT_OK, res);
        list.findViewById(R.id.ll_price).performClick();
        show("price", list);
        list(list, R.id.id_refresh_layout).getChildAt(0).performClick();
        Activity det = follow(list);
        show("detail", det);
        det.findViewById(R.id.ll_shoucang).performClick();
        show("detail-fav", det);
        det.findViewById(R.id.ll_share).performClick();
        show("detail-share", det);
        det.findViewById(R.id.tv_order).performClick();
        Activity date = follow(det);
        show("date", date);

        Activity col = launch(MyCollectActivity.class, null);
        show("collect", col);
        ListView cl = list(col, R.id.id_my_collect_listView);
        System.out.println("collect rows " + cl.getChildCount());
        cl.getChildAt(1).performClick();
        show("collect-click-off", col);

        QRCodeZxingScanActivity scan = launch(QRCodeZxingScanActivity.class, null);
        BitMatrix m = new QRCodeWriter().encode("http://example.invalid/p", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) for (int x = 0; x < 200; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        ((cn.bingoogolapple.qrcode.zxing.ZXingView) scan.findViewById(R.id.zxingview)).decode(b);
        Activity web = follow(scan);
        show("web", web);
        System.out.println(web.getIntent().getExtras());
    }
}
