/*
 * Shows images in SimpleDraweeView widgets through Fresco and reads images from its pipeline.
 * initFresco must run once before the other methods; it sizes the bitmap memory cache through
 * MemoryCacheParamsSupplier. Most display and load methods funnel into displayImageWithCallback or
 * displayImageAutoPlay. These attach a controller whose listener swaps in a drawable resource on
 * failure when defId is non-zero. The postprocessed variants instead build an ImageRequest
 * carrying a postprocessor. prefetchImage, fetchImage and getCachedBitmap work on the pipeline
 * directly, without a view.
 */
package com.sysadex.sevennujoom.android.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.postprocessor.ContextPostprocessor;
import com.sysadex.sevennujoom.android.helper.postprocessor.SharedPostprocessor;

import java.util.concurrent.Executor;

public class FrescoHelper {
	public interface ImageCallback {
		public void onComplete();
	}

	public static Uri getResourceUri(int resId) {
		return Uri.parse("res:///" + resId);
	}

	public static PipelineDraweeControllerBuilder newControllerBuilder() {
		return Fresco.newDraweeControllerBuilder();
	}

	/**
	 * The ActivityManager supplies the app's memory class, from which MemoryCacheParamsSupplier
	 * sizes the bitmap memory cache.
	 */
	public static void initFresco(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(new MemoryCacheParamsSupplier(activityManager));

		Fresco.initialize(context, configBuilder.build());
	}

	/**
	 * Falls back to the default head drawable when the avatar fails to load. A null url leaves the
	 * view as it was.
	 */
	public static void displayAvatar(SimpleDraweeView imageView, String circlebackgroundUrl) {
		displayImage(imageView, circlebackgroundUrl, R.drawable.default_head);
	}

	public static void displayImage(SimpleDraweeView imageView, String url, int defId) {
		displayImageWithCallback(imageView, url, defId, null);
	}

	/**
	 * url must be non-null because it is parsed directly. loadImage with autoPlay returns early
	 * for empty urls before calling here.
	 */
	public static void displayImageAutoPlay(final SimpleDraweeView imageView, String url, final int defId, boolean autoPlay) {

		BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {

			@Override
			public void onFailure(String id, Throwable throwable) {
				if (defId != 0) {
					imageView.setImageURI(FrescoHelper.getResourceUri(defId));
				}
			}

			// Called from onFinalImageSet below. It runs the base listener's handling first, then
			// logs the decoded image size next to the view size.
			public void setFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
				Logger.debug("Fresco", "imgae size:(" + imageInfo.getWidth() + "," + imageInfo.getHeight() + ") view size:(" + imageView.getWidth() + "," + imageView.getHeight() + ")");
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				setFinalImage(id, imageInfo, animatable);
			}

		};
		PipelineDraweeControllerBuilder builder = newControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url));
		builder.setAutoPlayAnimations(autoPlay);
		imageView.setController(builder.build());
	}

	/**
	 * A null url does nothing, so the view keeps whatever controller or image it already had. A
	 * defId of 0 means no fallback image on failure.
	 */
	public static void displayImageWithCallback(final SimpleDraweeView imageView, String url, final int defId, final ImageCallback callback) {
		if (url != null) {
			BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {

				@Override
				public void onFailure(String id, Throwable throwable) {
					Logger.debug("Fresco", "onFailure---id:" + id + ",err:" + throwable.getMessage());
					if (defId != 0) {
						imageView.setImageURI(FrescoHelper.getResourceUri(defId));
					}
				}

				// callback.onComplete runs only once a final image is set, never on failure, so a
				// caller waiting on it gets no signal when loading fails.
				public void setFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
					super.onFinalImageSet(id, imageInfo, animatable);
					Logger.debug("Fresco", "onFinalImageSet---id:" + id);
					if (callback != null) {
						callback.onComplete();
					}
					Logger.debug("Fresco", "imgae size:(" + imageInfo.getWidth() + "," + imageInfo.getHeight() + ") view size:(" + imageView.getWidth() + "," + imageView.getHeight() + ")");
				}

				@Override
				public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
					setFinalImage(id, imageInfo, animatable);
				}

			};

			imageView.setController(newControllerBuilder().setControllerListener(listener).setUri(Uri.parse(url)).build());
		}
	}

	// Shows a drawable resource and plays its animation automatically
	public static void displayResource(SimpleDraweeView imageView, int id) {
		DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(Uri.parse("res:///" + id)).setAutoPlayAnimations(true).build();
		imageView.setController(controller);
	}

	/**
	 * fetch image and place into disk cache for future use
	 */
	public static void prefetchImage(final String uri) {
		// A null or empty uri does nothing.
		if (!TextUtils.isEmpty(uri)) {
			ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
			Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
		}
	}

	/**
	 * fetch decoded bitmap and hand it to the subscriber on the calling thread
	 */
	public static void fetchImage(String url, BaseBitmapDataSubscriber subscriber) {
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
		DataSource<CloseableReference<CloseableImage>> getImage = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

		// If fetchDecodedImage gives no data source, the subscriber is never called.
		if (getImage != null) {

			// This executor runs each callback inline on whichever thread delivers the result,
			// with no switch to the UI thread.
			getImage.subscribe(subscriber, new Executor() {

				@Override
				public void execute(Runnable command) {
					command.run();
				}
			});
		}
	}

	public static Bitmap getCachedBitmap(String uri) {
		Bitmap bitmap = null;
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
		// Both the data source and the image reference are closed in finally blocks; the returned
		// Bitmap is a copy, so it stays valid after the reference is closed.
		DataSource<CloseableReference<CloseableImage>> getImage = Fresco.getImagePipeline().fetchImageFromBitmapCache(imageRequest, null);
		if (getImage != null) {
			try {
				// getResult is null when the bitmap is not in the memory cache; the method then
				// returns null without fetching from disk or network.
				CloseableReference<CloseableImage> imageReference = getImage.getResult();
				if (imageReference != null) {
					try {
						CloseableImage image = imageReference.get();
						if (image != null && image instanceof CloseableBitmap) {
							Bitmap underlying = ((CloseableBitmap) image).getUnderlyingBitmap();
							Bitmap.Config config = underlying.getConfig();
							// A bitmap with no reported config is copied as ARGB_8888; the copy is
							// immutable.
							bitmap = underlying.copy(config != null ? config : Bitmap.Config.ARGB_8888, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any failure while copying returns null, after the finally block has
						// closed the reference.
						return null;
					} finally {
						if (imageReference != null) {
							CloseableReference.closeSafely(imageReference);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} finally {
				getImage.close();
			}

		}
		return bitmap;
	}

	/**
	 * A new ContextPostprocessor is made on every call, so each request gets its own instance,
	 * unlike displayWithSharedPostprocessor.
	 */
	public static void displayPostprocessed(Context context, String url, SimpleDraweeView image) {
		ContextPostprocessor postprocessor = new ContextPostprocessor(context);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).build();

		DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
		image.setController(controller);
	}

	/**
	 * Created on first use by displayWithSharedPostprocessor and then reused by every later
	 * request made through it.
	 */
	static SharedPostprocessor postprocessor = null;

	public static void displayWithSharedPostprocessor(Context context, String url, SimpleDraweeView image) {
		if (postprocessor == null) {
			postprocessor = new SharedPostprocessor();
		}

		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setPostprocessor(postprocessor).build();

		DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
		image.setController(controller);
	}

	/**
	 * Plain load with no fallback image, since defId is 0.
	 */
	public static void setImageUrl(SimpleDraweeView imageView, String url) {
		displayImage(imageView, url, 0);
	}

	public static void loadImage(SimpleDraweeView imageView, String url, int defId) {
		displayImage(imageView, url, defId);
	}

	public static void loadImageWithDefault(SimpleDraweeView imageView, String url, int defId) {
		displayImage(imageView, url, defId);
	}

	/**
	 * An empty url shows the default (when there is one) instead of loading.
	 */
	public static void loadImage(SimpleDraweeView imageView, String url, int defId, boolean autoPlay) {
		if (TextUtils.isEmpty(url)) {
			if (defId != 0) {
				imageView.setImageURI(getResourceUri(defId));
			}
			return;
		}
		// Non-empty urls go to displayImageAutoPlay, where autoPlay decides whether animated
		// images start on their own.
		displayImageAutoPlay(imageView, url, defId, autoPlay);
	}

	/**
	 * The picture blurred (see displayPostprocessed).
	 */
	public static void display(Context context, String url, SimpleDraweeView image) {
		displayPostprocessed(context, url, image);
	}

	public static Uri resourceUri(int resId) {
		return getResourceUri(resId);
	}

}
