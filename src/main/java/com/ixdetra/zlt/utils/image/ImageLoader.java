/*
 * Static entry points that start Glide loads for views and for plain bitmap downloads. Each view
 * loader checks whether the target is a CircleImageView; if it is, it adds GlideCircleTransform
 * and dontAnimate. Every view loader uses the view's current drawable as the placeholder, so the
 * old image stays visible until the new one arrives. Resource and file loads skip both the memory
 * cache and the disk cache, so each call decodes again from the source, while URL loads keep
 * Glide's default caching. The callback variants attach a listener that reports to an
 * ImageCallback without taking over the result.
 */
package com.ixdetra.zlt.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixdetra.zlt.R;
import com.ixdetra.zlt.view.CircleImageView;

import java.io.File;

/**
 * Glide工具类
 */
public class ImageLoader {

    public static void init(Context context) {
    }

    public static void loadResource(Context context, int rasId, ImageView view) {
        // dontAnimate sets the rounded result straight into the view with no cross-fade.
        if (view instanceof CircleImageView) {
            Glide.with(context).load(rasId)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                    .transform(new GlideCircleTransform(context))
                    .placeholder(view.getDrawable())
                    .into(view);
        } else {
            Glide.with(context).load(rasId)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                    .placeholder(view.getDrawable())
                    .into(view);
        }
    }

    public static void loadFile(Context context, File file, ImageView view) {
        if (view instanceof CircleImageView) {
            Glide.with(context).load(file)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate()
                    .transform(new GlideCircleTransform(context))
                    .placeholder(view.getDrawable())
                    .into(view);
        } else {
            // Unlike the circle branch, this one keeps Glide's default load animation.
            Glide.with(context).load(file)
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(view.getDrawable())
                    .into(view);
        }
    }

    public static void loadFileWithCallback(Context context, File file, ImageView view, final ImageCallback callback) {
        RequestListener<File, Bitmap> listener = new RequestListener<File, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, File file, Target<Bitmap> target, boolean b, boolean b1) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
                // Returning false tells Glide the event is not consumed, so it still puts the
                // bitmap into the view after the callback runs.
                return false;
            }

            @Override
            public boolean onException(Exception e, File file, Target<Bitmap> target, boolean b) {
                if (callback != null) {
                    callback.onFailure("加载图片错误");
                }
                // Returning false lets the target handle the failure as usual, and no error
                // drawable is set for it.
                return false;
            }
        };
        // asBitmap makes the resource type Bitmap, which the RequestListener<File, Bitmap>
        // declared above needs.
        Glide.with(context).load(file).asBitmap()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(view.getDrawable())
                .listener(listener)
                .into(view);
    }

    /**
     * No cache options are set here, so repeat loads of the same URL can be served from Glide's
     * memory and disk caches.
     */
    public static void loadUrl(Context context, String url, ImageView view) {
        if (view instanceof CircleImageView) {
            Glide.with(context).load(url)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(context))
                    .placeholder(view.getDrawable())
                    .into(view);
        } else {
            Glide.with(context).load(url)
                    .placeholder(view.getDrawable())
                    .into(view);
        }
    }

    public static void loadUrlWithCallback(Context context, String url, ImageView view, final ImageCallback callback) {
        RequestListener<String, Bitmap> listener = new RequestListener<String, Bitmap>() {
            @Override
            public boolean onResourceReady(Bitmap bitmap, String url, Target<Bitmap> target, boolean b, boolean b1) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
                return false;
            }

            @Override
            public boolean onException(Exception e, String url, Target<Bitmap> target, boolean b) {
                if (callback != null) {
                    callback.onFailure("加载图片错误");
                }
                return false;
            }
        };
        Glide.with(context).load(url).asBitmap()
                .placeholder(view.getDrawable())
                .listener(listener)
                .into(view);
    }

    /**
     * 按原始尺寸下载图片
     */
    public static void downloadBitmapDefaultSize(Context context, String url, final ImageCallback callback) {
        // SIZE_ORIGINAL asks Glide to decode at the image's full dimensions instead of
        // downsampling.
        downloadBitmap(context, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, callback);
    }

    /**
     * 下载图片
     */
    public static void downloadBitmap(Context context, String url, int width, int height, final ImageCallback callback) {
        // No view is involved. The SimpleTarget's width and height set the decode size, and the
        // error drawable only reaches onLoadFailed as errorDrawable, while the callback receives
        // just a message.
        Glide.with(context).load(url).asBitmap()
                .error(R.drawable.ic_launcher)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (callback != null) {
                            callback.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (callback != null) {
                            callback.onFailure("下载图片错误");
                        }
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        // The super call keeps SimpleTarget's default start handling before the
                        // callback is notified.
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
    }


    /**
     * onStart is called only by downloadBitmap. The view loaders with callbacks call just
     * onSuccess and onFailure, and any of the three may be skipped when the callback passed in is
     * null.
     */
    public interface ImageCallback {
        void onStart();

        void onSuccess(Bitmap bitmap);

        void onFailure(String strMsg);
    }

    public static void clearMemory2(Context context) {
        // Glide requires clearMemory to be called on the main thread. It empties the memory cache
        // and bitmap pool, not the disk cache.
        Glide.get(context).clearMemory();
    }
}
