package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.android.bean.Level1Tag;
import com.sysadex.sevennujoom.android.views.BannerView;

/**
 * The banner at the head of a home tab's host list. {@link #getBannerView()} is the list's header;
 * the campaign banner of the tab is put into {@link #bannerContainer} when its listener hears of it.
 * Tabs without {@link #showBanner} load none.
 */
public class BannerController {

	public boolean showBanner;
	public BannerView banner;
	/** Holds the banner once it is loaded; hidden until then. */
	public FrameLayout bannerContainer;
	/** The header view given to the list adapter. */
	public LinearLayout bannerLayout;

	private final Activity activity;
	private final Level1Tag tab;

	public BannerController(Activity activity, Level1Tag tab) {
		this.activity = activity;
		this.tab = tab;
		bannerLayout = new LinearLayout(activity);
		bannerLayout.setOrientation(LinearLayout.VERTICAL);
		bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		bannerContainer = new FrameLayout(activity);
		// GONE, so the empty header takes no space in the list until a banner is put into it.
		bannerContainer.setVisibility(View.GONE);
		bannerLayout.addView(bannerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View getBannerView() {
		return bannerLayout;
	}

	/**
	 * Loads the campaign banner of the tab (tabId); the listener gets the banner's view. The banner
	 * is made on the first call and reloaded on the next ones.
	 */
	public void loadBanner(BannerView.addBannerListener listener, int tabId) {
		// showBanner is set by the caller before loading; while it is false no BannerView is made
		// and the container stays hidden.
		if (!showBanner) {
			return;
		}
		// Only the first call's tabId and listener are kept; later calls reload the same banner
		// whatever they pass.
		if (banner == null) {
			banner = new BannerView(activity, tabId, listener);
		}
		banner.loadData();
	}
}
