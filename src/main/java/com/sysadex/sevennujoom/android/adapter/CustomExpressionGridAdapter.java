/*
 * Fills a grid with custom expression icons from a list of FaceModel, one cell per model. getView
 * inflates a cell once and stores its two child views in a CustomExpressionHolder set as the view
 * tag, so a recycled cell skips the view lookups. Each cell loads its icon through FrescoHelper
 * from AppConstants.resourceAddress plus the model's icon path. It shows a lock overlay on
 * level-gated faces and passes a click straight to ExpressionPage.sendFaceDirectly.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.views.ExpressionPage;

import java.util.List;

public class CustomExpressionGridAdapter extends BaseAdapter {

    private List<FaceModel> faceModels;
    private Activity activity;
    private ExpressionPage expressionPage;
    private int columnNum;
	private int position = 0;

    /**
     * The list is kept by reference, so changes made to it by the caller appear after
     * notifyDataSetChanged.
     */
    public CustomExpressionGridAdapter(ExpressionPage expressionPage, List<FaceModel> models) {
        this.expressionPage = expressionPage;
        this.activity = expressionPage.getActivity();
        faceModels = models;
        columnNum = activity.getResources().getInteger(R.integer.expression_column_num_custom);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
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
		CustomExpressionHolder holder;
		if (convertView == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.room_face_custom_grid_item, null);
			holder = new CustomExpressionHolder();
			holder.iconView = (SimpleDraweeView) view.findViewById(R.id.emote_item_iv_image);
			holder.lockView = (ImageView) view.findViewById(R.id.emote_item_iv_lock);
			view.setTag(holder);
		} else {
			holder = (CustomExpressionHolder) view.getTag();
		}
		FrescoHelper.displayImageAutoPlay(holder.iconView, AppConstants.resourceAddress
				+ faceModel.getIconUrl(), 0, false);
		// A model without a code stays in the grid as a hidden cell rather than being skipped, so
		// grid positions still match list indices.
		if (faceModel.getCode() != null) {
			view.setVisibility(View.VISIBLE);
			if (faceModel.getFaceModelTag().getServerTag() == 1) {
				// The lock shows only for server tag 1, outside admin mode, when no user is logged
				// in or the user's rich level is below the face's value; for example, rich level 3
				// against a value of 5 shows the lock, while 5 against 5 hides it.
				if (!LiveShow.isAdminMode
						&& ((MyApplication.getCurrentUser() == null) || MyApplication
								.getCurrentUser().getRichLevel() < faceModel.getVal())) {
					holder.lockView.setVisibility(View.VISIBLE);
				} else {
					holder.lockView.setVisibility(View.GONE);
				}
			} else if (faceModel.getFaceModelTag().getServerTag() == 2) {
			}

			// The listener is set on every bind, which replaces one left on a recycled cell, and
			// it fires whether or not the lock is showing.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					expressionPage.sendFaceDirectly(faceModel);
				}
			});
		} else {
			view.setVisibility(View.GONE);
		}

		return view;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    class CustomExpressionHolder {
        SimpleDraweeView iconView;
        ImageView lockView;
    }
}
