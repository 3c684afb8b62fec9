/*
 * Fills an adapter view with daily sign-in rewards and marks each day as already signed, today's,
 * or upcoming. The row count and signing progress come from the PrefsCache values currentDate,
 * signIndex and currentSign. These are read on each getCount and getView call, so the view
 * reflects them after notifyDataSetChanged. Each row picks a local icon by reward type, then shows
 * either a server image or that icon. It then adds overlays that depend on its sign index.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.AppConfig;
import com.sysadex.sevennujoom.android.models.Rewards;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.PrefsCache;

import java.util.List;

public class SignInRewardsAdapter extends BaseAdapter{
	
	private Context context;
	private List<Rewards> rewards;
	/**
	 * Static, so each new adapter replaces the config for all instances; it is fetched through the
	 * application context.
	 */
	public static AppConfig appConfig;
    public int selectedPosition = 0;

	public SignInRewardsAdapter(Context context, List<Rewards> rewards) {
		this.context = context;
		this.rewards = rewards;
		SignInRewardsAdapter.appConfig = MyApplication.getAppConfig(context.getApplicationContext());
	}

    /**
     * Refreshes only when the position actually changes.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


	@Override
	public int getCount() {
		// The stored day count sets how many rewards show, capped at the list size. For example,
		// currentDate 9 with 7 rewards shows 7, and null rewards show none.
		int currentDate=PrefsCache.getSignInIntValue(context, "currentDate");
		if(rewards == null ) {
			currentDate = 0;
		}else if(currentDate>rewards.size()){
			currentDate=rewards.size();
		}
		
		return currentDate;
	}

	@Override
	public Object getItem(int position) {
		
		return rewards.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardViewHolder holder;
		Rewards reward=rewards.get(position);
		final boolean signedToday= PrefsCache.getSignInFlag(context,"currentSign");
		int signIndex=PrefsCache.getSignInIntValue(context,"signIndex");
		if (convertView == null) {
			convertView= LayoutInflater.from(context).inflate(R.layout.item_sign_in_rewards_new, null);			
			// Visibility and icon setup run below for every row, so a recycled row takes the current reward's state.
			
			holder=new RewardViewHolder();
			holder.rewardImage= (SimpleDraweeView) convertView.findViewById(R.id.img_rewards);
			holder.localRewardImage= (SimpleDraweeView) convertView.findViewById(R.id.img_rewards_local);
			holder.numText= (TextView) convertView.findViewById(R.id.tv_sign_rewards_num);
			holder.mysteryGiftBg = (ImageView) convertView.findViewById(R.id.img_mystery_gift_bg);
			holder.todayStatus=convertView.findViewById(R.id.rl_sign_rewards_today_status);
			holder.huxiImage= (ImageView) convertView.findViewById(R.id.iv_huxi_img);
			holder.mysteryGift= (ImageView) convertView.findViewById(R.id.img_mystery_gift);
            holder.selectMask = (ImageView) convertView.findViewById(R.id.sign_rewards_select_mask);
			holder.pressedStatus = (ImageView) convertView.findViewById(R.id.sign_rewards_pressed_status);
			// The inflated icon size is saved once per row, so each bind can reset it before a
			// reward type enlarges it.
			holder.defaultIconWidth=holder.localRewardImage.getLayoutParams().width;
			holder.defaultIconHeight=holder.localRewardImage.getLayoutParams().height;
			convertView.setTag(holder);
		} else {
			holder=(RewardViewHolder) convertView.getTag();
		}
		// A sign index of -1 hides the row, but its slot is still counted by getCount.
		if (reward.getSignIndex() == -1) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
            // local icon for the reward type
            int type=reward.getType();
            ViewGroup.LayoutParams layoutParams=holder.localRewardImage.getLayoutParams();
            // Resetting to the saved size first keeps a 30dp icon from a previous type off a
            // recycled row.
            layoutParams.width=holder.defaultIconWidth;
            layoutParams.height=holder.defaultIconHeight;
            // Type 1 uses the experience icon, type 2 a gold icon and type 12 a diamond icon, the
            // last two at 30dp. Any other type clears the local image.
            switch (type) {
                case 1:
                    holder.localRewardImage.setImageURI(FrescoHelper.getResourceUri(R.drawable.sign_in_rewards_exp));
                    break;
                case 2:
                    layoutParams.height= DensityUtils.dpToPx(context,30f);
                    layoutParams.width= DensityUtils.dpToPx(context,30f);
                    holder.localRewardImage.setImageURI(FrescoHelper.getResourceUri(R.drawable.icon_balance_gold_sun));
                    break;
                case 12:
                    layoutParams.height=DensityUtils.dpToPx(context,30f);
                    layoutParams.width=DensityUtils.dpToPx(context,30f);
                    holder.localRewardImage.setImageURI(FrescoHelper.getResourceUri(R.drawable.icon_diamond_big));
                    break;
                default:
                    holder.localRewardImage.setImageURI((Uri) null);
                    break;
            }

            holder.localRewardImage.setLayoutParams(layoutParams);

			FrescoHelper.displayImageAutoPlay(holder.rewardImage, AppConstants.resourceAddress+reward.getImage(), 0, false);
		// Sign type 1 is a mystery gift: both reward images and the count are hidden, and the gift
		// graphics are shown instead.
		if(reward.getSignType() == 1) {
			holder.rewardImage.setVisibility(View.GONE);
			holder.localRewardImage.setVisibility(View.GONE);
			holder.mysteryGift.setVisibility(View.VISIBLE);
			holder.mysteryGiftBg.setVisibility(View.VISIBLE);
			holder.numText.setVisibility(View.GONE);
		} else {
			holder.mysteryGift.setVisibility(View.GONE);
			holder.mysteryGiftBg.setVisibility(View.GONE);
			holder.numText.setVisibility(View.VISIBLE);
			// Without a server image the row falls back to the local type icon set for this
			// reward.
			if(reward.getImage()==null){
				holder.rewardImage.setVisibility(View.GONE);
				holder.localRewardImage.setVisibility(View.VISIBLE);
			}else{
				holder.rewardImage.setVisibility(View.VISIBLE);
				holder.localRewardImage.setVisibility(View.GONE);
			}			
			holder.numText.setText(reward.getNumber()+"");
		}

		// The stored signIndex is compared with the reward's one-based index. With signIndex 3,
		// rewards 1 to 3 are past and get the masks, reward 4 is today, and rewards 5 onwards are
		// upcoming.
		if (reward.getSignIndex()-1<signIndex) {
			// Past days hide the mystery gift even when the reward is one, and set the count text,
			// which stays hidden for mystery gifts.
			holder.mysteryGift.setVisibility(View.GONE);
            holder.selectMask.setVisibility(View.VISIBLE);
            holder.pressedStatus.setVisibility(View.VISIBLE);
			holder.numText.setText(reward.getNumber()+"");
			holder.todayStatus.setVisibility(View.GONE);
		} else if (reward.getSignIndex()-1 == signIndex) {
			// Today's reward loses its masks. Only when today is not yet signed does it show the
			// today status and start the animation on huxiImage.
			if (signedToday) {
                holder.selectMask.setVisibility(View.GONE);
                holder.pressedStatus.setVisibility(View.GONE);
                holder.todayStatus.setVisibility(View.GONE);
			} else {
                holder.selectMask.setVisibility(View.GONE);
                holder.pressedStatus.setVisibility(View.GONE);
				holder.todayStatus.setVisibility(View.VISIBLE);
				Animation shakeAnim = AnimationUtils.loadAnimation(context,
						R.anim.sign_in_reward_animation);
				holder.huxiImage.startAnimation(shakeAnim);
			}
		} else {
            holder.selectMask.setVisibility(View.GONE);
            holder.pressedStatus.setVisibility(View.GONE);
			holder.todayStatus.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Holds the row's views plus the icon size read at inflation, and is tagged onto the row view
	 * for reuse.
	 */
	class RewardViewHolder {
		SimpleDraweeView rewardImage;
		SimpleDraweeView localRewardImage;
		TextView numText;
		ImageView mysteryGiftBg;
        ImageView selectMask;
		ImageView pressedStatus;
		View todayStatus;
		ImageView huxiImage;
		ImageView mysteryGift;
		int defaultIconWidth;
		int defaultIconHeight;
	}

}
