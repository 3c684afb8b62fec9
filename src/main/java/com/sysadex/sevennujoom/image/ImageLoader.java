package com.sysadex.sevennujoom.image;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.util.DensityUtil;

/**
 * Loads pictures into drawee views through Fresco: plain pictures, round avatars (with the default
 * head while loading and on failure), pictures with round corners, animated gifts and gifs,
 * blurred backgrounds, drawable resources and local files.
 */
public class ImageLoader {

    /** Width of the border of a bordered avatar, in dp. */
    public static final float AVATAR_BORDER_DP = 1.5f;

    // ---- plain pictures ----

    public static void load(SimpleDraweeView view, String url) {
        load(view, url, 0);
    }

    /**
     * defaultRes shows while loading and when the picture fails or there is none (0: nothing).
     */
    public static void load(SimpleDraweeView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (defaultRes != 0) {
            hierarchy.setPlaceholderImage(defaultRes);
            hierarchy.setFailureImage(defaultRes);
        }
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) {
                view.setImageURI(FrescoHelper.getResourceUri(defaultRes));
            }
            return;
        }
        FrescoHelper.displayImage(view, url, defaultRes);
    }

    public static void loadUrl(SimpleDraweeView view, String url) {
        load(view, url, 0);
    }

    public static void loadImage(SimpleDraweeView view, String url) {
        load(view, url, 0);
    }

    /**
     * The picture over the background backgroundRes.
     */
    public static void loadImage(SimpleDraweeView view, String url, int backgroundRes) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(backgroundRes);
        load(view, url, 0);
    }

    public static void loadResource(SimpleDraweeView view, int resId) {
        if (view != null) {
            view.setImageURI(FrescoHelper.getResourceUri(resId));
        }
    }

    /**
     * A picture of the device: a file path, or a uri (file://, content://, http...).
     */
    public static void displayImage(SimpleDraweeView view, String pathOrUri) {
        if (view == null || TextUtils.isEmpty(pathOrUri)) {
            return;
        }
        Uri uri = pathOrUri.startsWith("/") ? Uri.fromFile(new java.io.File(pathOrUri)) : Uri.parse(pathOrUri);
        view.setImageURI(uri);
    }

    // ---- round corners ----

    public static void loadWithCorners(SimpleDraweeView view, String url, float radiusPx) {
        if (view == null) {
            return;
        }
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radiusPx));
        load(view, url, 0);
    }

    public static void loadWithCornerRadius(SimpleDraweeView view, String url, float radiusPx) {
        loadWithCorners(view, url, radiusPx);
    }

    // ---- avatars ----

    public static void loadAvatar(SimpleDraweeView view, String url) {
        loadAvatarWithDefault(view, url, R.drawable.default_head);
    }

    public static void loadAvatarWithDefault(SimpleDraweeView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        load(view, url, defaultRes);
    }

    public static void loadAvatarResource(SimpleDraweeView view, int resId) {
        if (view == null) {
            return;
        }
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        loadResource(view, resId);
    }

    /**
     * The avatar of a user of the given level (the level is shown by the view around it).
     */
    public static void loadUserAvatar(SimpleDraweeView view, String url, Integer level) {
        loadAvatar(view, url);
    }

    /**
     * A round avatar with a thin border: newColor when highlight is given (not null), oldColor
     * otherwise.
     */
    public static void loadBorderedAvatar(SimpleDraweeView view, String url, Object highlight, int newColor,
            int oldColor) {
        if (view == null) {
            return;
        }
        RoundingParams rounding = RoundingParams.asCircle();
        rounding.setBorder(highlight != null ? newColor : oldColor,
                DensityUtil.dip2px(view.getContext(), AVATAR_BORDER_DP));
        view.getHierarchy().setRoundingParams(rounding);
        load(view, url, R.drawable.default_head);
    }

    // ---- animations ----

    public static void loadGif(SimpleDraweeView view, String url) {
        loadGift(view, url, true);
    }

    /**
     * A gift picture; animated pictures play by themselves when autoPlay is set.
     */
    public static void loadGift(SimpleDraweeView view, String url, boolean autoPlay) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        FrescoHelper.displayImageAutoPlay(view, url, 0, autoPlay);
    }

    // ---- backgrounds ----

    /**
     * The picture blurred, as a background behind other views.
     */
    public static void loadBackground(SimpleDraweeView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        FrescoHelper.displayPostprocessed(view.getContext(), url, view);
    }

    public static void loadBackgroundRes(SimpleDraweeView view, int resId) {
        loadResource(view, resId);
    }
}
