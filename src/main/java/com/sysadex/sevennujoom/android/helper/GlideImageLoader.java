package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.widget.ImageView;

import com.a.a.g_2;
import com.sysadex.sevennujoom.R;

import java.io.File;

/**
 * Process-wide singleton wrapping the image loader's request builder chains.
 */
public class GlideImageLoader {

	private GlideImageLoader() {

	}

	private static GlideImageLoader instance;

	/**
	 * Double-checked creation so concurrent first calls still produce a single instance.
	 */
	public static GlideImageLoader getInstance() {
		if (instance == null) {
			synchronized (GlideImageLoader.class) {
				if (instance == null) {
					instance = new GlideImageLoader();
				}
			}
		}

		return instance;
	}

	public void loadResource(Context context, ImageView imageView, int resourceId) {
		com.a.a.e_2.b(context).a(resourceId).b(R.drawable.ic_img_error).c().a(g_2.NORMAL).a(com.a.a.d.b.b_2.ALL)
				.a(new com.a.a.d.g[] { new c.a.a.a.a_2(context) }).a(imageView);
	}

	public void loadUrl(Context context, ImageView imageView, String url) {
		com.a.a.e_2.b(context).a(url).b(R.drawable.default_head).a(R.drawable.default_head).c().a(g_2.NORMAL)
				.a(com.a.a.d.b.b_2.ALL).a(new com.a.a.d.g[] { new c.a.a.a.a_2(context) }).a(imageView);
	}

	/**
	 * The size argument is passed in the same positions that other loaders here use for drawable
	 * ids, so it acts as a resource id, not a pixel size.
	 */
	public void loadUrlSized(Context context, ImageView imageView, String url, int size) {
		com.a.a.e_2.b(context).a(url).b(size).a(size).b().a(imageView);
	}

	public void loadFile(Context context, ImageView imageView, String path, com.a.a.h.d_2<File, com.a.a.d.d.b.b_2> listener) {
		com.a.a.e_2.b(context).a(new File(path)).b(R.drawable.ic_img_error).a(listener).c().a(imageView);
	}

	/**
	 * hasAnim chooses between two different builder chains; only the true branch sets priority and
	 * cache strategy.
	 */
	public void loadUrlWithOption(Context context, ImageView imageView, String url, boolean hasAnim) {
		if (hasAnim) {
			com.a.a.e_2.b(context).a(url).c().a(g_2.NORMAL).a(com.a.a.d.b.b_2.ALL).a(imageView);
		} else {
			com.a.a.e_2.b(context).a(url).a().a(imageView);
		}
	}

	public void loadUrlWithListener(Context context, ImageView imageView, String url, com.a.a.h.d_2<String, com.a.a.d.d.b.b_2> listener) {
		com.a.a.e_2.b(context).a(url).a(g_2.NORMAL).a(listener).a().a(imageView);
	}
}
