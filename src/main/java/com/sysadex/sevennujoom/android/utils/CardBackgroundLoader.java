/*
 * Picks the loader by view type: the ImageView overloads use Glide, caching every version on disk,
 * and the SimpleDraweeView one uses FrescoHelper. An empty url skips loading and sets the default
 * picture directly. A default of 0 means no placeholder or error picture is set.
 */
package com.sysadex.sevennujoom.android.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;

/**
 * Card backgrounds and badges: plain ImageViews load through Glide, drawee views through Fresco.
 * While the picture loads, and when it fails or there is none, the default picture shows.
 */
public class CardBackgroundLoader {

    public static void load(Context context, String url, ImageView view) {
        // 0 stands for no default picture.
        load(context, url, view, 0);
    }

    public static void load(Context context, String url, ImageView view, int defaultRes) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // With defaultRes 0 this sets resource 0, which leaves the view without a picture.
            view.setImageResource(defaultRes);
            return;
        }
        // The placeholder and error picture are added only for a real resource id.
        if (defaultRes != 0) {
            Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        } else {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        }
    }

    public static void load(SimpleDraweeView view, String url, int defaultRes) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Unlike the ImageView path, a default of 0 leaves the drawee's current picture as it
            // is.
            if (defaultRes != 0) {
                view.setImageURI(FrescoHelper.getResourceUri(defaultRes));
            }
            return;
        }
        if (defaultRes != 0) {
            view.getHierarchy().setPlaceholderImage(defaultRes);
        }
        FrescoHelper.displayImage(view, url, defaultRes);
    }
}
