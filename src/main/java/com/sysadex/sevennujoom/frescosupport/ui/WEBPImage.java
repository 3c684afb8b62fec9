/*
 * Fresco-backed image view that loads a URL and starts its animation only when a controller exists
 * and the view is attached, loaded and user-visible. setImageUrl sets the attached and visible
 * flags, shows any bitmap cached for the URL as a backdrop, and installs a new controller with a
 * wrapped listener. When the final image arrives, that listener notifies the set-callback, stores
 * animated results in AnimatedImageCache if no bitmap is cached, and records whether an animatable
 * exists. It starts the animation at once if attached. Failure and release clear the loaded flag,
 * and start/stop notify a weakly held listener.
 */
package com.sysadex.sevennujoom.frescosupport.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.sysadex.sevennujoom.frescosupport.ImageMemoryCache;
import com.sysadex.sevennujoom.frescosupport.ImageRequestFactory;
import com.sysadex.sevennujoom.frescosupport.cache.AnimatedImageCache;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public class WEBPImage extends SimpleDraweeView {

    /**
     * Key for both caches; the controller listener reads it back when the final image arrives.
     */
    private String url;
    /**
     * True only after a final image set with a non-null animatable; failure, intermediate failure
     * and release clear it.
     */
    private boolean imageLoaded;
    private boolean attached;
    private boolean userVisible;
    /**
     * Held weakly, so callers must keep their own reference or start/stop notifications silently
     * stop.
     */
    private WeakReference<AnimationListener> animationListener;
    /**
     * When non-null, it is told on every final image set, before caching and animation start.
     */
    private ImageSetCallback animationCallback;

    protected ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable animatable) {
            handleFinalImageSet(id, imageInfo, animatable);
        }

        @Override
        public void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
        }

        public void handleFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            if (animationCallback != null) {
                animationCallback.onImageSet();
            }
            // Reads the view's url at callback time, which is the most recent value passed to
            // setImageUrl.
            String url = getUrl();
            // Animated results are cached only for a non-empty url that has no bitmap in
            // ImageMemoryCache, and only when imageInfo is a CloseableAnimatedImage.
            if (!TextUtils.isEmpty(url) && null == ImageMemoryCache.getInstance().get(url) && imageInfo instanceof CloseableAnimatedImage) {
                AnimatedImageCache.getInstance().put(url, (CloseableAnimatedImage) imageInfo);
            }
            // A still image yields a null animatable, which leaves imageLoaded false, so
            // startAnimation does nothing for it.
            if (null != animatable) {
                imageLoaded = true;
                // When not attached, the animation waits for a later startAnimation call.
                if (attached) {
                    startAnimation();
                }
            } else {
                imageLoaded = false;
            }
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            // This clears the flag even though a final image may still arrive and set it again.
            imageLoaded = false;
        }


        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            imageLoaded = false;
        }

        @Override
        public void onRelease(String id) {
            super.onRelease(id);
            imageLoaded = false;
        }
    };

    public WEBPImage(Context context) {
        super(context);
    }

    public WEBPImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WEBPImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WEBPImage(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public WEBPImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = new WeakReference<>(listener);
    }

    public String getUrl() {
        return url;
    }

    /**
     * An empty or null url is ignored entirely, leaving the current image, controller and flags
     * unchanged.
     */
    public void setImageUrl(String urlModel) {
        if (!TextUtils.isEmpty(urlModel)) {
            // Both flags are set before the request, so the final-image callback can start the
            // animation immediately.
            setUserVisibleHint(true);
            setAttached(true);
            url = urlModel;
            // The previous backdrop is cleared first, so a bitmap from an earlier url never shows
            // behind the new one.
            getHierarchy().setBackgroundImage(null);
            // A bitmap already cached for this url is shown center-cropped as the background while
            // the request loads.
            BitmapDrawable backdrop = ImageMemoryCache.getInstance().get(urlModel);
            if (backdrop != null) {
                getHierarchy().setBackgroundImage(new ScaleTypeDrawable(backdrop, ScalingUtils.ScaleType.CENTER_CROP));
            }
            ImageRequest imageRequest = ImageRequestFactory
                    .createImageRequest(urlModel, null, null);
            // If no request can be built, the url and backdrop are already updated but the old
            // controller stays.
            if (null != imageRequest) {
                PipelineDraweeControllerBuilder builder = Fresco
                        .newDraweeControllerBuilder();
                // Passing the old controller lets Fresco reuse it instead of allocating a new one.
                builder.setOldController(getController());
                builder.setImageRequest(imageRequest);
                Context context = null;
                // The application context goes to the listener wrapper, or null if the view has no
                // context.
                if (getContext() != null) {
                    context = getContext().getApplicationContext();
                }
                builder.setControllerListener(ImageRequestFactory
                        .wrapControllerListener(controllerListener, urlModel,
                                context));
                setController(builder.build());
            }
        }
    }

    public void startAnimation() {
        if (getController() != null && attached && imageLoaded && userVisible) {
            Animatable animatable = getController().getAnimatable();
            // The isRunning check keeps a running animation from restarting and the listener from
            // being notified twice.
            if (null != animatable && !animatable.isRunning()) {
                animatable.start();
                if (animationListener != null && animationListener.get() != null) {
                    animationListener.get().onAnimationStarted();
                }
            }
        }
    }

    public void setAttached(boolean arg) {
        attached = arg;
    }

    public void setUserVisibleHint(boolean arg) {
        userVisible = arg;
    }

    /**
     * Unlike startAnimation, this ignores the attached, loaded and visible flags and does not
     * change them.
     */
    public void stopAnimation() {
        if (getController() != null) {
            Animatable animatable = getController().getAnimatable();
            if (null != animatable && animatable.isRunning()) {
                animatable.stop();
                if (animationListener != null && animationListener.get() != null) {
                    animationListener.get().onAnimationStopped();
                }
            }
        }
    }

    public interface ImageSetCallback {
        void onImageSet();
    }

}
