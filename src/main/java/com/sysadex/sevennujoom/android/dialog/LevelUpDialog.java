/*
 * Builds and shows a level-up dialog for a given level. showLevelUp calls fillLevelUpView, which
 * inflates the layout, starts an endless rotation on the light image, and fills the title and star
 * view. It then loads the level's reward items through LevelUp.queryByLevel, passes them through
 * limitFlowers, and adds one row view per item. It posts a dismiss for five seconds later.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.models.LevelUp;
import com.sysadex.sevennujoom.android.views.LevelUpStarView;

import java.util.List;

public class LevelUpDialog extends Dialog {

	public LevelUpDialog(Context context, int theme) {
		super(context, theme);
	}

	// adds a time entry after the last flower item and keeps at most four items
	private static List<LevelUp> limitFlowers(List<LevelUp> list) {

		// A null or empty list returns null, which fillLevelUpView treats the same as having no
		// rewards.
		if (list == null || list.size() < 1) {
			return null;
		}

		int posi = -1;

		// The loop does not break, so posi ends on the last entry whose type is 1.
		for (int i = 0; i < list.size(); i++) {
			LevelUp tmp = list.get(i);
			if (tmp != null && 1 == tmp.getType()) {
				posi = i;
			}
		}

		if (posi != -1) {
			LevelUp flower = list.get(posi);
			flower.setShowFlowerTime(false);

			LevelUp time = new LevelUp();
			time.setShowFlowerTime(true);
			time.setTime(flower.getTime());
			time.setType(1);

			// The list passed in is changed in place. Example: [type 2, type 1, type 2, type 2]
			// gives posi 1. The time entry goes in at index 2, the size becomes 5, and the last
			// type-2 item is cut below.
			list.add(posi + 1, time);
		}

		if (list.size() > 4) {
			// subList returns a view backed by the list, not a copy.
			return list.subList(0, 4);
		}

		return list;

	}

	void fillLevelUpView(Context context, int level) {


		// A new content view is set on every call, so this must run before show().
		View v = LayoutInflater.from(context).inflate(R.layout.activity_level_up, null);
		setContentView(v);

		View vImageLight = v.findViewById(R.id.img_level_up_light);

		Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate_0_360);
		// With repeat set to INFINITE, one 0–360 turn takes ten seconds and runs until the dialog
		// goes away.
		rotate.setDuration(10000);
		rotate.setRepeatCount(Animation.INFINITE);
		vImageLight.startAnimation(rotate);

		TextView vTitle = (TextView) v.findViewById(R.id.text_level_up_title);
		vTitle.setText(String.format(context.getString(R.string.level_up_title, level)));

		LevelUpStarView vImageLevel = (LevelUpStarView) v.findViewById(R.id.img_level_up_level);
		vImageLevel.setLevel(level);

		LinearLayout vItems = (LinearLayout) v.findViewById(R.id.ll_level_up_item_parent);
		View vFlower = v.findViewById(R.id.view_level_up_frame);
		LevelUp levelUp = new LevelUp();

		List<LevelUp> up = levelUp.queryByLevel(context, level);

		up = limitFlowers(up);

		// INVISIBLE keeps the frame's space in the layout, where GONE would collapse it.
		if (up == null || up.size() < 1) {
			vFlower.setVisibility(View.INVISIBLE);
		} else {
			int id = R.layout.layout_level_up_items_small;
			vFlower.setVisibility(View.VISIBLE);
			// Four items use the small row layout. One to three items use the big one.
			if (up.size() <= 3) {
				id = R.layout.layout_level_up_items_big;
			}
			vItems.removeAllViews();
			for (LevelUp item : up) {

				View iv = LayoutInflater.from(context).inflate(id, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// LayoutParams margins are in pixels, not dp.
				params.leftMargin = 8;
				vItems.addView(iv, params);

				TextView vTip = (TextView) iv.findViewById(R.id.text_level_up_tip);

				SimpleDraweeView vImageTip = (SimpleDraweeView) iv.findViewById(R.id.img_level_up_img);
				vTip.setVisibility(View.GONE);
				// A type-1 entry shows the flower image. Its tip is the time with a trailing quote
				// mark if it is the inserted time entry, or "x" plus the count otherwise. A type-2
				// entry loads a remote image and keeps the tip hidden.
				if (item.getType() == 1) {
					FrescoHelper.displayResource(vImageTip, R.drawable.free_flower);
					vTip.setVisibility(View.VISIBLE);
					if (item.isShowFlowerTime()) {
						vTip.setText(item.getTime() + "'");
					} else {
						vTip.setText("x" + item.getNumber());
					}

				} else if (item.getType() == 2) {
					String url = AppConstants.resourceAddress + item.getUrl();
					FrescoHelper.displayImageAutoPlay(vImageTip, url, 0, false);
				}

			}
		}


		// The runnable is posted on the root view, so the dialog closes itself five seconds after
		// it is filled.
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 5000);
	}

	public void showLevelUp(Context context, int level) {
		fillLevelUpView(context, level);
		show();
	}
}
