package com.ixdetra.zlt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixdetra.zlt.activity.MainActivity;
import com.ixdetra.zlt.activity.ProductDetailActivity;
import com.ixdetra.zlt.activity.ProductListActivity;
import com.ixdetra.zlt.activity.SearchActivity;
import com.ixdetra.zlt.ui.activity.MyCollectActivity;
import com.ixdetra.zlt.ui.activity.QRCodeZxingScanActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductShotsTest extends AppTestBase {
    static void shot(Activity a, String name) throws Exception {
        waitFor(() -> false);
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/p12/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity main = ProductsTest.findTab();
        shot(main, "find");
        ProductsTest.tapItem(main.getWindow().getDecorView(), R.id.find_products_listview, "出行方式");
        shot(main, "find1");
        ProductsTest.tapItem(main.getWindow().getDecorView(), R.id.find_products_listview, "出境精选");
        shot(main, "find3");
        main.findViewById(R.id.home_top_search_button).performClick();
        Activity search = follow(main);
        ((android.widget.EditText) search.findViewById(R.id.id_search_edtext)).setText("三亚");
        search.findViewById(R.id.id_search_ll).performClick();
        shot(launch(SearchActivity.class, null), "search");
        Activity list = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "日"));
        shot(list, "list");
        Activity nf = launch(ProductListActivity.class, new Intent().putExtra("SearchKey", "日本"));
        shot(nf, "notfound");
        list.findViewById(R.id.ll_top_filter).performClick();
        shot(follow(list), "filter");
        shot(launch(ProductDetailActivity.class, new Intent().putExtra("ProductCode", "P1001")), "detail");
        shot(launch(MyCollectActivity.class, null), "collect");
        shot(launch(QRCodeZxingScanActivity.class, null), "scan");
    }
}
