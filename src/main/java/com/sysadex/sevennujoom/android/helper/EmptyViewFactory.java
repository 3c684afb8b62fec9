package com.sysadex.sevennujoom.android.helper;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

/**
 * Makes the placeholder shown in place of a list: an optional icon over one line of text, centred
 * in a view that fills its container. {@link #TYPE_ERROR} says the load failed ("no network"),
 * {@link #TYPE_EMPTY} that there is nothing to show; a tap goes to the given listener (retry, back).
 */
public class EmptyViewFactory {

	public static final int TYPE_ERROR = 5;
	public static final int TYPE_EMPTY = 8;

	private static EmptyViewFactory instance;

	/**
	 * The factory holds no state of its own; every call builds a new view.
	 */
	public static synchronized EmptyViewFactory getInstance() {
		if (instance == null) {
			instance = new EmptyViewFactory();
		}
		return instance;
	}

	public View createView(Context context, int type, View.OnClickListener listener) {
		return createEmptyView(context, type, listener, 0, 0);
	}

	public View createView(Context context, int type, View.OnClickListener listener, int messageRes) {
		return createEmptyView(context, type, listener, messageRes, 0);
	}

	public View createViewWithMessage(Context context, int type, View.OnClickListener listener, int messageRes) {
		return createEmptyView(context, type, listener, messageRes, 0);
	}

	public View createViewWithText(Context context, int type, View.OnClickListener listener, int messageRes) {
		return createEmptyView(context, type, listener, messageRes, 0);
	}

	public View createEmptyView(Context context, int type, View.OnClickListener listener, int messageRes) {
		return createEmptyView(context, type, listener, messageRes, 0);
	}

	/**
	 * messageRes 0 takes the type's own text; iconRes 0 shows no icon.
	 */
	public View createEmptyView(Context context, int type, View.OnClickListener listener, int messageRes, int iconRes) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		// MATCH_PARENT both ways, so the centred content sits in the middle of the whole
		// container.
		root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (iconRes != 0) {
			ImageView icon = new ImageView(context);
			icon.setImageResource(iconRes);
			root.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setTextSize(14);
		if (messageRes != 0) {
			text.setText(messageRes);
		} else {
			// Every type other than TYPE_ERROR, not only TYPE_EMPTY, falls back to the no-data
			// text.
			text.setText(type == TYPE_ERROR ? R.string.nonetwork : R.string.nodate);
		}
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 12 dp gap is applied even when no icon is shown above the text.
		textParams.topMargin = DensityUtils.dpToPx(context, 12);
		root.addView(text, textParams);

		// Without a listener the view does not react to taps.
		if (listener != null) {
			root.setOnClickListener(listener);
		}
		return root;
	}
}
