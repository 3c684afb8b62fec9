/*
 * Builds the pages of an expression panel, one page per FaceModelTag, each page a grid of that
 * tag's faces. instantiateItem picks a normal or custom layout from the tag's server type, and
 * setupGrid attaches the matching grid adapter. In right-to-left layouts the pager reads
 * visibleTags, a reversed copy of tagList that notifyDataSetChanged rebuilds. That method must
 * therefore run after tagList is set or changed, before an RTL pager can show any page.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.ExpressionPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板adapter
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	private static final String TAG = ExpressionPagerAdapter.class.getName();

	private ExpressionPage expressionPage;

	private List<FaceModelTag> tagList;
	private List<FaceModelTag> visibleTags;
	
	public ExpressionPagerAdapter(ExpressionPage expressionPage, List<FaceModelTag> tagList) {
		this.expressionPage = expressionPage;
		this.tagList = tagList;
		this.visibleTags = new ArrayList<FaceModelTag>();
	}

	/**
	 * Server type 0 gets the normal grid plus a click listener here that forwards the tapped face
	 * to onNormalFaceItemClick. Any other type gets the custom grid, whose cells handle their own
	 * clicks. The bounds check ignores taps at positions outside the tag's item list.
	 */
	public void setupGrid(View view, final FaceModelTag faceModelTag){
		GridView gv = (GridView) view.findViewById(R.id.gridview);
		BaseAdapter faceGridAdapter;
		if (faceModelTag.getServerType() == 0) {// normal
			faceGridAdapter = new ExpressionGridAdapter(expressionPage, faceModelTag.getItems());
			final List<FaceModel> items = faceModelTag.getItems();
			final BaseAdapter faceAdapter = faceGridAdapter;
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					if(items.size() >= 1 && (position >= 0 && position < items.size())){
						FaceModel faceModel = (FaceModel) faceAdapter.getItem(position);
						expressionPage.onNormalFaceItemClick(faceModel);
					}
				}
			});
		} else {// custom
			faceGridAdapter = new CustomExpressionGridAdapter(expressionPage, faceModelTag.getItems());
		}
		
		if (MyApplication.isRtlLayout) {
			faceGridAdapter.notifyDataSetChanged();
		}
		gv.setAdapter(faceGridAdapter);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * In RTL the count comes from visibleTags, so it stays 0 until notifyDataSetChanged has filled
	 * that list. Otherwise it is the size of tagList, or 0 when tagList is null.
	 */
	@Override
	public int getCount() {
		Logger.d(TAG, "---------------getCount----------------pageList.size,RTLDataList.size:" + tagList.size() + "," + visibleTags.size());
		if (MyApplication.isRtlLayout) {
			if (visibleTags != null) {
				return visibleTags.size();
			} else {
				return 0;
			}
		} else {
			if (tagList != null) {
				return tagList.size();
			} else {
				return 0;
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.d(TAG, "---------------instantiateItem----------------pageList.size,RTLDataList.size:" + tagList.size() + "," + visibleTags.size());
		// In RTL the tag is taken from the reversed list, so page 0 shows the last tag: with tags
		// A, B, C, the pages read C, B, A.
		FaceModelTag faceModelTag = tagList.get(position);
		if (MyApplication.isRtlLayout) {
			faceModelTag = visibleTags.get(position);
		}
		View view = null;
		if(faceModelTag.getServerType() == 0){
			view = LayoutInflater.from(expressionPage.getActivity()).inflate(R.layout.expression_normal, null);
		}else{
			view = LayoutInflater.from(expressionPage.getActivity()).inflate(R.layout.expression_custom, null);
		}
		
		FaceModelTag finnalTag = faceModelTag;
		
		setupGrid(view, finnalTag);
		
		// The page is added to the container only if it has no parent yet.
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * In RTL this rebuilds visibleTags from tagList in reverse order before notifying the pager.
	 * If tagList is null or empty, it returns early and the pager is not notified at all. Outside
	 * RTL it only notifies.
	 */
	public  void notifyDataSetChanged() {
		Logger.d(TAG, "---------------notifyDataSetChanged----------------pageList.size,RTLDataList.size:" + tagList.size() + "," + visibleTags.size());
		if (MyApplication.isRtlLayout) {
			if (tagList == null || tagList.size() < 1) {
				return;
			}
			visibleTags.clear();
			int size = tagList.size();
			for (int i = 0; i < size; i++) {
				visibleTags.add(tagList.get(size - i - 1));
			}
		}
		super.notifyDataSetChanged();
	}
}
