/*
 * Fills a grid with the normal expressions of one tab, one cell per FaceModel. Unlike the custom
 * grid, it keeps no holder and looks up its two views on every bind. It sets no click handling of
 * its own; ExpressionPagerAdapter attaches an item click listener to the grid instead. One special
 * code turns a cell into a delete button in place of a face image.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.views.ExpressionPage;

import java.util.List;

public class ExpressionGridAdapter extends BaseAdapter {

	List<FaceModel> faceModels;
	Context context;
	private ExpressionPage expressionPage;

	private int columnNum;

	public ExpressionGridAdapter(ExpressionPage expressionPage, List<FaceModel> models) {
		this.expressionPage = expressionPage;
		this.context = expressionPage.getActivity();
		faceModels = models;
		columnNum = context.getResources().getInteger(R.integer.expression_column_num_normal);

	}

	@Override
	public int getCount() {
		if (faceModels == null) {
			return 0;
		} else {
			return faceModels.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return faceModels.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView;
		final FaceModel faceModel = faceModels.get(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.room_face_grid_item, null);
		}
		// Models without a code become hidden cells, so grid positions still match list indices.
		if (faceModel.getCode() != null) {
			view.setVisibility(View.VISIBLE);
			SimpleDraweeView faceIv = (SimpleDraweeView) view.findViewById(R.id.emote_item_iv_image);
			ImageView delImg = (ImageView) view.findViewById(R.id.img_del_expression);
			// The code "expression_del" marks the delete key, which hides the image and shows the
			// delete icon. Any other code shows the face and hides the delete icon. Both views are
			// set each time because a recycled cell may previously have been the delete cell.
			if ("expression_del".equals(faceModel.getCode())) {
				faceIv.setVisibility(View.GONE);
				delImg.setVisibility(View.VISIBLE);
			} else {
				faceIv.setVisibility(View.VISIBLE);
				delImg.setVisibility(View.GONE);
				// Passing the old controller lets Fresco reuse it for a recycled cell. The image
				// comes from resourceAddress plus the face's usable icon path, and its animation
				// is not auto-played.
				DraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(faceIv.getController()).setUri(Uri.parse(AppConstants.resourceAddress + faceModel.getCanUseIcon()))
						.setAutoPlayAnimations(false).build();
				faceIv.setController(controller);
			}
		} else {
			view.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
