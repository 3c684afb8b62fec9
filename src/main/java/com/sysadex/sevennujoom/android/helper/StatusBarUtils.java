package com.sysadex.sevennujoom.android.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.sysadex.sevennujoom.android.util.DensityUtil;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Status bar padding, and the slide animations of full-screen panels: a panel slides up from the
 * bottom of the screen to show and back down to hide, and the listener is told when it is down.
 */
public class StatusBarUtils {

	public interface Callback {
		void onAnimationEnd();
	}

	public interface OnAnimEndListener {
		void onAnimEnd();
	}

	/**
	 * Durations in milliseconds.
	 */
	private static final long SLIDE_DURATION = 300;
	private static final long HIDE_DURATION = 250;

	/** The views already padded, each with the padding it had before. */
	private static final Map<View, Integer> fittedViews = new WeakHashMap<>();

	public static int getStatusBarHeight(Context context) {
		return DensityUtil.getStatusBarHeight(context);
	}

	/**
	 * Pads the view's top by the status bar height, so that content drawn under a translucent
	 * status bar starts below it. Calling it again on the same view keeps one padding.
	 */
	public static void fitStatusBar(View view) {
		if (view == null) {
			return;
		}
		// The padding from before the first call is kept, so repeats add the bar height only once:
		// 8 px of padding and a 24 px bar give 32 on every call.
		Integer originalTop = fittedViews.get(view);
		if (originalTop == null) {
			originalTop = view.getPaddingTop();
			// Weak keys: the map does not keep a view alive after the screen drops it.
			fittedViews.put(view, originalTop);
		}
		view.setPadding(view.getPaddingLeft(), originalTop + getStatusBarHeight(view.getContext()),
				view.getPaddingRight(), view.getPaddingBottom());
	}

	public static void slideIn(Activity activity, View view) {
		if (view == null) {
			return;
		}
		view.setVisibility(View.VISIBLE);
		// Starts one screen height down, just off the bottom, and ends at translationY 0, its
		// place in the layout.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", screenHeight(activity, view), 0f);
		animator.setDuration(SLIDE_DURATION);
		animator.start();
	}

	public static void slideOut(Activity activity, View view, final Callback callback) {
		if (view == null) {
			return;
		}
		// Starts from the current offset, so a panel still sliding in goes back down from where it
		// is.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(),
				screenHeight(activity, view));
		animator.setDuration(SLIDE_DURATION);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (callback != null) {
					callback.onAnimationEnd();
				}
			}
		});
		animator.start();
	}

	public static void showPanel(Activity activity, View panel) {
		slideIn(activity, panel);
	}

	public static void hidePanel(Activity activity, View panel, final OnAnimEndListener listener) {
		slideOut(activity, panel, new Callback() {
			@Override
			public void onAnimationEnd() {
				if (listener != null) {
					listener.onAnimEnd();
				}
			}
		});
	}

	/**
	 * Fades the view out; the listener gets the animator's events (the caller hides the view at the
	 * end). The view's alpha is put back afterwards, so that it shows when it is made visible again.
	 */
	public static void animateHide(final View view, Animator.AnimatorListener listener) {
		// The starting alpha is kept to be restored: a view at 0.5 fades from 0.5 and is set back
		// to 0.5 at the end.
		final float alpha = view.getAlpha();
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha, 0f);
		animator.setDuration(HIDE_DURATION);
		if (listener != null) {
			animator.addListener(listener);
		}
		// Listeners run in the order they were added, so the caller's end handler hides the view
		// before its alpha is restored.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setAlpha(alpha);
			}
		});
		animator.start();
	}

	public static void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	private static float screenHeight(Activity activity, View view) {
		// activity may be null; the view's own context then gives the height.
		Context context = activity != null ? activity : view.getContext();
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
