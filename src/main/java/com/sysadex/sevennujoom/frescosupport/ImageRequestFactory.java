/*
 * Builds Fresco image requests from a url string, with optional resizing and post-processing, and
 * wraps a drawee controller listener. The wrapper copies each final still bitmap into
 * ImageMemoryCache under its url, then passes the event on. Every other event goes on unchanged,
 * and a null listener is allowed, so a caller can wrap only to fill the cache.
 */
package com.sysadex.sevennujoom.frescosupport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Requests of the animated picture views, and the listener that keeps a copy of each still picture
 * in {@link ImageMemoryCache} before it hands the events on.
 */
public class ImageRequestFactory {

    /**
     * The request for url, resized and post-processed when those are given; null for an empty url.
     */
    public static ImageRequest createImageRequest(String url, ResizeOptions resize, Postprocessor postprocessor) {
        // An empty or null url gives no request, so the caller must cope with null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        if (resize != null) {
            builder.setResizeOptions(resize);
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        return builder.build();
    }

    /**
     * The returned listener forwards each event only when listener is not null; url is the cache
     * key, and context supplies the resources for the cached drawable.
     */
    public static ControllerListener<ImageInfo> wrapControllerListener(final ControllerListener<ImageInfo> listener,
            final String url, final Context context) {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                if (listener != null) {
                    listener.onSubmit(id, callerContext);
                }
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // Only static bitmaps are cached; animated results come as other ImageInfo types
                // and just pass through. Without a context no drawable is built.
                if (imageInfo instanceof CloseableStaticBitmap && context != null) {
                    Bitmap bitmap = ((CloseableStaticBitmap) imageInfo).getUnderlyingBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // The cache keeps its own immutable copy, apart from the bitmap whose
                        // lifetime the pipeline manages; a bitmap with no config is copied as
                        // ARGB_8888.
                        Bitmap copy = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                        // Bitmap.copy returns null when it cannot allocate or convert; then
                        // nothing is cached, but the event still reaches the listener.
                        if (copy != null) {
                            ImageMemoryCache.getInstance().put(url, new BitmapDrawable(context.getResources(), copy));
                        }
                    }
                }
                // The cache is filled before the wrapped listener hears of the final image, so
                // that listener can already read the picture from ImageMemoryCache.
                if (listener != null) {
                    listener.onFinalImageSet(id, imageInfo, animatable);
                }
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                if (listener != null) {
                    listener.onIntermediateImageSet(id, imageInfo);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onIntermediateImageFailed(id, throwable);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null) {
                    listener.onFailure(id, throwable);
                }
            }

            @Override
            public void onRelease(String id) {
                if (listener != null) {
                    listener.onRelease(id);
                }
            }
        };
    }
}
