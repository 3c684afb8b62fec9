/*
 * Serves pages of Myotee groups to a ViewPager, one FaceuPropTabContent per group, titled from
 * titles by position. Pages are cached in contents and found again by their position tag, so each
 * page is built once and then reused. setPrimaryItem records which page is shown, so
 * notifyCurrentChanged can refresh just that page.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.models.Myotee;
import com.sysadex.sevennujoom.android.views.FaceuPropTabContent;

import java.util.List;

public class FaceuPropPagerAdapter extends PagerAdapter {
	List<List<Myotee>> itemGroups;
	List<FaceuPropTabContent> contents;
	Context context;

	ChangeCallback callback;
	private int currentPosition;
	String[] titles;

	public interface ChangeCallback {
		void onFaceuChanged(Myotee myotee);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentPosition = position;
	}

	public void notifyCurrentChanged() {
		FaceuPropTabContent content = findContent(currentPosition);
		if (content != null) {
			content.notifyChange();
		}
	}

	@Override
	public int getCount() {
		return itemGroups == null ? 0 : itemGroups.size();
	}

	/**
	 * Looks in the cache first. A new page gets the change callback and its group, is tagged with
	 * its position, and is added to the cache.
	 */
	View createPage(int position) {
		FaceuPropTabContent content = null;
		try {
			content = findContent(position);
		} catch (Exception ex) {

		}

		if (content == null) {
			content = new FaceuPropTabContent(context);
			content.setChangeFaceuCallBack(callback);
			content.initChilds(itemGroups.get(position), position);
			content.setTag(position);
			contents.add(content);
		}
		return content;
	}

	/**
	 * POSITION_NONE makes the pager rebuild every page on each notify; createPage then returns the
	 * cached page for each position.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	/**
	 * Scans the cache linearly, comparing each page's Integer tag with the position. It returns
	 * null when the cache is null, empty or has no page for that position.
	 */
	FaceuPropTabContent findContent(int position) {
		if (contents == null || contents.size() < 1)
			return null;
		for (FaceuPropTabContent content : contents) {
			if (content.getTag() != null && position == (Integer) content.getTag()) {
				return content;
			}
		}
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = createPage(position);
		container.addView(page);
		return page;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
