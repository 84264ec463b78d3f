// Replacement for the banner library's image loader base (not served): makes each page's ImageView
// and fills it from one item of the banner's list.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a {

    public abstract void a(Context context, Object path, ImageView imageView);

    public ImageView a(Context context) {
        return new ImageView(context);
    }
}
