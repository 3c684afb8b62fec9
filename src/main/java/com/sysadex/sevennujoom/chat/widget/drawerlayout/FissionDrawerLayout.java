package com.sysadex.sevennujoom.chat.widget.drawerlayout;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer layout of the chat rooms: the side panel (the child with a start or end
 * layout_gravity) is opened and closed by the room screen, and a touch on the dimmed room closes
 * it.
 */
public class FissionDrawerLayout extends DrawerLayout {

    /**
     * For a drawer layout built in code.
     */
    public FissionDrawerLayout(Context context) {
        super(context);
    }

    /**
     * The constructor used when the layout is inflated from XML; attrs holds the attributes
     * written on the element.
     */
    public FissionDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FissionDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
