// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView (not served here): the
// ImageView that SVGA animations are shown in. The project only makes, inflates, sizes and shows it,
// and gives it static images, which the platform's ImageView does.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
