package com.sysadex.sevennujoom.android.views.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for viewing a big picture: it can be zoomed and moved, and reports taps on the
 * picture (see PhotoViewAttacher).
 */
public class EasePhotoView extends ImageView {

    private PhotoViewAttacher attacher;

    public EasePhotoView(Context context) {
        this(context, null);
    }

    public EasePhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasePhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Built only after super returns, so a picture set while the super constructor runs is
        // fitted later, by update() on the first layout change.
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor before the attacher exists.
        if (attacher != null) {
            // Every new picture is fitted again and its zoom reset to 1x.
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Same guard as setImageDrawable: the attacher is still null while the super constructor
        // runs.
        if (attacher != null) {
            attacher.update();
        }
    }
}
