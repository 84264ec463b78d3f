/*
 * Turns each image Glide hands to this transformation into a round image for avatar-style views.
 * Glide calls transform with the decoded bitmap, and createCircleBitmap does the work in two
 * steps: it cuts out the largest centered square, then paints that square through a shader clipped
 * to a circle onto a bitmap taken from Glide's pool where possible.
 */
package com.ixdetra.zlt.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    // Crops the centered square of the source and draws it as a circle.
    private static Bitmap createCircleBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The side of the square is the shorter edge. For a 300x200 source, size is 200, x is
        // (300-200)/2=50 and y is 0, so the middle 200x200 is kept.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent
        // even though MyGlideModule prefers RGB_565, which has no alpha.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP on both axes is fine here because the circle never reaches past the square's
        // edges.
        BitmapShader shader = new BitmapShader(squared
                , Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The requested outWidth and outHeight are ignored, so the output side is always the
        // source's shorter edge.
        return createCircleBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // Glide uses this id in the cache key for transformed resources, so every instance of this
        // class shares one key.
        return getClass().getName();
    }
}
