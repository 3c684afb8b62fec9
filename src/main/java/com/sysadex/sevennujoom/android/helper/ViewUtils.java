package com.sysadex.sevennujoom.android.helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout direction (right-to-left for Arabic), visibility and the enabled state of views. Every
 * direction method sets the direction of the view, which its children inherit.
 */
public class ViewUtils {

	public static void applyLayoutDirection(View view, boolean rtl) {
		if (view != null) {
			// Sets an explicit direction on this view only. Children keep following it only while
			// their own direction is left as inherit.
			view.setLayoutDirection(rtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
		}
	}

	public static void setRtl(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void setRtlLayout(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void applyRtl(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void applyRtlLayout(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void applyDirection(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void adjustLayout(View view, boolean rtl) {
		applyLayoutDirection(view, rtl);
	}

	public static void setVisible(View view, boolean visible) {
		if (view != null) {
			// GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
			view.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Enables or disables the view and everything inside it.
	 */
	public static void setViewEnabled(View view, boolean enabled) {
		if (view == null) {
			return;
		}
		// Recursion goes as deep as the view tree. A disabled parent does not by itself stop its
		// children from taking touches, hence the walk.
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setViewEnabled(group.getChildAt(i), enabled);
			}
		}
	}
}
