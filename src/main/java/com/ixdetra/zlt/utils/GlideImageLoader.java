/*
 * Loads an image into an ImageView with Glide, using the path's string form, a placeholder
 * resource and a cross-fade.
 */
package com.ixdetra.zlt.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.b.a;

public class GlideImageLoader extends a {

	private int placeholderRes;

	public GlideImageLoader() {
	}

	public GlideImageLoader(int placeholderRes) {
		this.placeholderRes = placeholderRes;
	}

	@Override
	public void a(Context context, Object path, ImageView imageView) {
		// The application context ties the request to the app's lifecycle rather than an
		// activity's; path must be non-null.
		Glide.with(context.getApplicationContext())
				.load(path.toString())
				.placeholder(placeholderRes)
				.crossFade()
				.into(imageView);
	}
}
