/*
 * Splits a flat list of Myotee into pages of ten and shows each page as a five-column grid in a
 * ViewPager. buildPages pads items with empty placeholders and slices them into pages, reversing
 * the page order in right-to-left layouts. getPageView builds a RecyclerView with a
 * FaceuPropAdapter for a page on first request and caches it by position. refresh drops the cached
 * views and adapters, rebuilds the pages and notifies the pager and the grids. Each grid adapter
 * receives the listener when its page view is built, so setListener must be called before the
 * pages are first shown.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Myotee;

import java.util.ArrayList;
import java.util.List;

public class MyoteePagerAdapter extends PagerAdapter {
	public List<Myotee> items;
	/**
	 * Adapters of every page view built since the last refresh, kept so that notifyAdapters can
	 * refresh all the grids at once.
	 */
	List<FaceuPropAdapter> adapters = new ArrayList<FaceuPropAdapter>();
	private Context context;
	public static Myotee placeholder;
	/**
	 * Page views keyed by the page position written as a string.
	 */
	private ArrayMap<String, RecyclerView> pageViews;
	private RecyclerView currentPage;
	private List<List<Myotee>> pages;
	private int initialPage = 0;

	public interface MyoteeSelectListener extends FaceuPropSelection.SelectionListener {
		void onItemSelected(Myotee item);

		void onItemLongPressed(Myotee item);
	}

	private MyoteeSelectListener listener;

	public MyoteePagerAdapter(Context context, List<Myotee> items, int pageIndex) {
		super();
		this.context = context;
		this.items = items;
		pageViews = new ArrayMap<String, RecyclerView>();
		initialPage = pageIndex;
		pages = new ArrayList<List<Myotee>>();
		buildPages();
	}

	private void notifyAdapters() {
		for (FaceuPropAdapter adapter : adapters) {
			adapter.notifyDataSetChanged();
		}
	}

	public RecyclerView getPageView(int position) {
		RecyclerView view = null;
		try {
			view = pageViews.get(String.valueOf(position));
		} catch (Exception ex) {

		}
		if (view == null) {
			// A page view is built once per position and reused until the next refresh.
			view = createPageView(pages.get(position), pages.size(), position);
			pageViews.put(String.valueOf(position), view);
		}
		return view;
	}

	RecyclerView createPageView(List<Myotee> pageItems, int pageCount, int pageIndex) {
		RecyclerView view = new RecyclerView(context);
		// Five columns with ten items per page give two rows per page.
		GridLayoutManager layamanager = new GridLayoutManager(context, 5);
		view.setLayoutManager(layamanager);
		FaceuPropAdapter adapter = new FaceuPropAdapter(context, pageItems, listener);
		adapters.add(adapter);
		view.setAdapter(adapter);
		return view;
	}

	/**
	 * The caches are cleared first, so pages built after the notify come from the new slices and
	 * carry the current listener.
	 */
	public void refresh() {
		pageViews.clear();
		adapters.clear();
		buildPages();
		notifyDataSetChanged();
		notifyAdapters();
	}

	public void setListener(MyoteeSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Pads items with empty Myotee so every page is full: 23 items leave a remainder of 3, so 7
	 * placeholders are added, giving 3 pages. The padding goes into items itself, so a later call
	 * first removes the earlier padding. Null or empty items keep the previous pages.
	 */
	void buildPages() {
		if (items == null || items.size() == 0)
			return;
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).isEmpty)
				items.remove(i);
		}
		pages.clear();
		notifyDataSetChanged();
		int pageSize = 10;
		int pageCount = items.size() / pageSize;
		int remainder = items.size() % pageSize;
		int phCount = pageSize - remainder; // place holdercount
		if (remainder == 0) {
			phCount = 0;
		} else {
			pageCount += 1;
		}
		// After this loop, items.size() equals pageCount times pageSize, and the slicing below
		// relies on that to never read past the end of the list.
		for (int i = 0; i < phCount; i++) {
			Myotee holderItem = new Myotee();
			holderItem.isEmpty = true;
			items.add(holderItem);
		}
		// In RTL the slices are added last page first: with 3 pages, pager page 0 holds items 20
		// to 29 and page 2 holds items 0 to 9. Items keep their order within each page.
		if (MyApplication.isRtlLayout) {
			for (int i = pageCount - 1; i >= 0; i--) {
				int end = (i + 1) * pageSize;
				int start = i * pageSize;
				List<Myotee> pageItems = new ArrayList<Myotee>();
				for (int j = start; j < end; j++) {
					pageItems.add(items.get(j));
				}
				pages.add(pageItems);
			}
		} else {
			for (int i = 0; i < pageCount; i++) {
				int end = (i + 1) * pageSize;
				int start = i * pageSize;
				List<Myotee> pageItems = new ArrayList<Myotee>();
				for (int j = start; j < end; j++) {
					pageItems.add(items.get(j));
				}
				pages.add(pageItems);
			}
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View viewpage = (View) object;
		container.removeView(viewpage);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notify, taking the views back from
		// the cache or building them anew after a refresh.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// currentPage holds the page instantiated most recently, which can be a neighbour the
		// pager prepares off screen rather than the visible page.
		currentPage = getPageView(position);
		container.addView(currentPage);
		return currentPage;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
