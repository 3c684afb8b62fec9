/*
 * Loads images into ImageViews with Glide from resource ids, URLs and files, through one lazily
 * created shared instance. Each method starts a new Glide request bound to the given context. The
 * variants differ in error and placeholder drawables, circle cropping, cross-fade animation,
 * caching of all versions on disk, and an optional RequestListener. Several public methods only
 * forward their arguments to another method.
 */
package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.sysadex.sevennujoom.R;

import java.io.File;

public class GlideImageLoader {

	private GlideImageLoader() {

	}

	private static GlideImageLoader instance;

	/**
	 * The class lock is taken only while the instance is still null. The second check stops two
	 * threads that both saw null from building two instances.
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

	/**
	 * Crops the resource into a circle; ic_img_error is shown if loading fails.
	 */
	public void loadResource(Context context, ImageView imageView, int resourceId) {
		com.bumptech.glide.Glide.with(context).load(resourceId).error(R.drawable.ic_img_error).crossFade().priority(Priority.NORMAL).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
				.bitmapTransform(new com.bumptech.glide.load.Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(context) }).into(imageView);
	}

	/**
	 * Circular avatar load; default_head shows while loading and when loading fails.
	 */
	public void loadUrl(Context context, ImageView imageView, String url) {
		com.bumptech.glide.Glide.with(context).load(url).error(R.drawable.default_head).placeholder(R.drawable.default_head).crossFade().priority(Priority.NORMAL)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).bitmapTransform(new com.bumptech.glide.load.Transformation[] { new jp.wasabeef.glide.transformations.CropCircleTransformation(context) }).into(imageView);
	}

	/**
	 * size is used as a drawable resource id for both the placeholder and the error image. The
	 * picture is center-cropped, with no circle.
	 */
	public void loadUrlSized(Context context, ImageView imageView, String url, int size) {
		com.bumptech.glide.Glide.with(context).load(url).error(size).placeholder(size).centerCrop().into(imageView);
	}

	public void loadFile(Context context, ImageView imageView, String path, com.bumptech.glide.request.RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
		com.bumptech.glide.Glide.with(context).load(new File(path)).error(R.drawable.ic_img_error).listener(listener).crossFade().into(imageView);
	}

	/**
	 * With hasAnim the image cross-fades in and all versions are cached on disk. Without it the
	 * image appears with no animation and default caching.
	 */
	public void loadUrlWithOption(Context context, ImageView imageView, String url, boolean hasAnim) {
		if (hasAnim) {
			com.bumptech.glide.Glide.with(context).load(url).crossFade().priority(Priority.NORMAL).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(imageView);
		} else {
			com.bumptech.glide.Glide.with(context).load(url).dontAnimate().into(imageView);
		}
	}

	public void loadUrlWithListener(Context context, ImageView imageView, String url, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
		com.bumptech.glide.Glide.with(context).load(url).priority(Priority.NORMAL).listener(listener).dontAnimate().into(imageView);
	}

	public void loadUrl(Context context, ImageView imageView, String url, boolean hasAnim) {
		loadUrlWithOption(context, imageView, url, hasAnim);
	}

	public void loadWithListener(Context context, ImageView imageView, String url, com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> listener) {
		loadUrlWithListener(context, imageView, url, listener);
	}

	public void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderId) {
		loadUrlSized(context, imageView, url, placeholderId);
	}
}
