/*
 * Shows one page of GiftV3 items as a grid of selectable tiles and keeps track of which tile is
 * selected. selectedStates holds a flag for each position, with exactly one set true after
 * construction. bindItem reads it to highlight a tile and to autoplay only that tile's image, and
 * getSelectedGift scans it to return the chosen gift. A tap on a real gift moves the flag and
 * redraws the old and new tiles, while padding entries marked isEmpty cannot be chosen. mode
 * switches each tile between a store price and a bag count.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.models.GiftV3;

import java.util.List;

public class GiftGridAdapter extends RecyclerView.Adapter {

    Context context;

    List<GiftV3> gifts;

    private final SparseBooleanArray selectedStates = new SparseBooleanArray();

    /**
     * Position of the highlighted tile. onClick reads it before overwriting it, so the old tile
     * can be redrawn.
     */
    private int selectedPosition = 0;

    private int mode = 0;// mode 1 代表为包裹礼物

    private int columnCount = 0;

    public GiftGridAdapter(Context context, List<GiftV3> gifts, int mode) {
        super();
        this.context = context;
        this.gifts = gifts;

        this.columnCount = context.getResources().getInteger(R.integer.gift_col_num);
        selectedPosition = 0;
        this.mode = mode;

        // Starts with the first tile selected, so getSelectedGift returns the gift at position 0
        // until the user taps another tile.
        selectPosition(selectedPosition);
    }

    public void refreshSelected() {
        notifyItemChanged(selectedPosition);
    }

    /**
     * Sets every position to false and then the given one to true. Keys 0 to n-1 are all present,
     * so array index i holds key i, which is what bindItem relies on when it calls valueAt. If the
     * list is empty, only key 0 is stored.
     */
    void selectPosition(int position) {
        for (int i = 0; i < getItemCount(); i++) {
            selectedStates.put(i, false);
        }
        selectedStates.put(position, true);
        Logger.print("", selectedStates.toString());
    }

    void bindItem(RecyclerView.ViewHolder holder, int position) {
        GiftViewHolder viewHolder = (GiftViewHolder) holder;

        // valueAt reads by index and matches this position's flag because selectPosition stores
        // one entry per position from 0 upward. The selected tile gets the main background with
        // black text; other tiles get white text and alternate gift_bg_1 and gift_bg_2 by even and
        // odd position.
        if (selectedStates.valueAt(position)) {
            viewHolder.root.setBackgroundResource(R.color.bg_main_color);
            viewHolder.balanceText.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            viewHolder.balanceText.setTextColor(context.getResources().getColor(R.color.white));
            if (position % 2 == 0) {
                viewHolder.root.setBackgroundResource(R.color.gift_bg_1);
            } else {
                viewHolder.root.setBackgroundResource(R.color.gift_bg_2);
            }
        }

        GiftV3 gift = getGift(position);

        // Filler gifts hide their views; real gifts show the image and balance text again, so a
        // recycled holder that once showed a filler is restored.
        if (!gift.isEmpty) {
            viewHolder.balanceText.setVisibility(View.VISIBLE);
            viewHolder.giftImage.setVisibility(View.VISIBLE);

            // A diamond entry shows the big diamond picture and its diamond count and hides the
            // coin, VIP, audio and tag badges.
            if (gift.isDiamondGift) {
                // 右上角钻石icon隐藏
                viewHolder.coinIcon.setVisibility(View.GONE);
                viewHolder.vipIcon.setVisibility(View.GONE);
                viewHolder.balanceText.setText(gift.diamondNum + "");
                viewHolder.audioIcon.setVisibility(View.GONE);
                viewHolder.tagImage.setVisibility(View.GONE);
                FrescoHelper.displayResource(viewHolder.giftImage, R.drawable.icon_diamond_big);
            } else {
                if (mode == 1) {// 是否是背包实体
                    viewHolder.coinIcon.setVisibility(View.GONE);
                    viewHolder.balanceText.setText(gift.packageNum + "");
                } else {
                    if (gift.getPayType() == 1) {// 1表示钻石支付
                        viewHolder.coinIcon.setVisibility(View.VISIBLE);
                        viewHolder.coinIcon.setBackgroundResource(R.drawable.icon_diamond);
                    } else {
                        viewHolder.coinIcon.setVisibility(View.VISIBLE);
                        viewHolder.coinIcon.setBackgroundResource(R.drawable.icon_coin);
                    }

                    viewHolder.balanceText.setText(gift.getPrice() + "");
                    if (gift.getFlag() == 2) {// 等于2的时候是vip礼物
                        if ("1".equals(gift.getValue())) {// 等于1是vip，等于2是svip
                            viewHolder.vipIcon.setVisibility(View.VISIBLE);
                            viewHolder.vipIcon.setBackgroundResource(R.drawable.gift_vip);
                        } else if ("2".equals(gift.getValue())) {// 等于1是vip，等于2是svip
                            viewHolder.vipIcon.setVisibility(View.VISIBLE);
                            viewHolder.vipIcon.setBackgroundResource(R.drawable.gift_svip);
                        } else {
                            viewHolder.vipIcon.setVisibility(View.GONE);
                        }
                    } else {
                        viewHolder.vipIcon.setVisibility(View.GONE);
                    }

                    // The tag picture shows only when the path is non-null and non-empty; it is
                    // loaded from the resource address plus that path.
                    if (gift.getGiftTagUrl() != null && !"".equals(gift.getGiftTagUrl())) {
                        viewHolder.tagImage.setVisibility(View.VISIBLE);
                        FrescoHelper.displayImage(viewHolder.tagImage,
                                AppConstants.resourceAddress + gift.getGiftTagUrl(), 0);
                    } else {
                        viewHolder.tagImage.setVisibility(View.GONE);
                    }

                    if (gift.getPlayType() == GiftV3.PLAY_TYPE_AUDIO) {
                        viewHolder.audioIcon.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.audioIcon.setVisibility(View.GONE);
                    }


                    if (gift.getPayType() == GiftV3.PAY_TYPE_DIAMOND) {
                        viewHolder.coinIcon.setBackgroundResource(R.drawable.icon_diamond);
                    } else {
                        viewHolder.coinIcon.setBackgroundResource(R.drawable.icon_coin);
                    }

                }
                // Only the selected tile's animated image autoplays. A tap rebinds both the old
                // and the new tile, so playback moves with the selection.
                String url = AppConstants.resourceAddress + gift.getPic();
                if (selectedStates.get(position)) {
                    FrescoHelper.displayImageAutoPlay(viewHolder.giftImage, url, 0, true);
                } else {
                    FrescoHelper.displayImageAutoPlay(viewHolder.giftImage, url, 0, false);
                }
            }
        } else {
            // A filler tile hides its image, balance text and coin, VIP and audio icons, but its
            // background still follows the alternating colors.
            viewHolder.balanceText.setVisibility(View.GONE);
            viewHolder.giftImage.setVisibility(View.GONE);
            viewHolder.coinIcon.setVisibility(View.GONE);
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.audioIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Checks keys from 0 up to the array size and returns the first flagged gift. With a single
     * true entry this is the selected gift; it returns null only if no flag is set.
     */
    public GiftV3 getSelectedGift() {
        Logger.print("", selectedStates.toString());
        for (int i = 0; i < selectedStates.size(); i++) {
            if (selectedStates.get(i)) {
                return getGift(i);
            }
        }
        return null;
    }

    /**
     * Returns null only for a null or empty list; a position outside the list throws from
     * List.get.
     */
    GiftV3 getGift(int position) {
        if (gifts == null || gifts.size() < 1) {
            return null;
        }
        return gifts.get(position);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    /**
     * Every position shares view type 1, so any GiftViewHolder can be reused for any tile.
     */
    @Override
    public int getItemViewType(int position) {
        getGift(position);
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_live_gift, null);
        GiftViewHolder holder = new GiftViewHolder(v);
        return holder;
    }

    class GiftViewHolder extends RecyclerView.ViewHolder implements
            android.view.View.OnClickListener {
        SimpleDraweeView giftImage;
        TextView balanceText;

        View coinIcon;
        View vipIcon;
        SimpleDraweeView tagImage;

        View root;
        View audioIcon;

        public GiftViewHolder(View root) {
            super(root);
            this.root = root;
            this.root.setOnClickListener(this);
            giftImage = (SimpleDraweeView) root.findViewById(R.id.img_gift_item);
            balanceText = (TextView) root.findViewById(R.id.tv_gift_user_balance);
            coinIcon = root.findViewById(R.id.img_gift_coin);
            vipIcon = root.findViewById(R.id.iv_gift_vip);
            tagImage = (SimpleDraweeView) root.findViewById(R.id.iv_gift_tag);
            audioIcon = root.findViewById(R.id.iv_gift_audio);
        }

        @Override
        public void onClick(View v) {
            // A tap on a holder whose adapter position is unknown, such as during a removal
            // animation, is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            GiftV3 gift = getGift(pos);
            if (!gift.isEmpty) {
                // The order matters: the old selectedPosition is redrawn before it is overwritten,
                // so both tiles rebind. For example, with 2 selected, tapping 5 moves the flag to
                // 5, rebinds tiles 2 and 5, and sets selectedPosition to 5.
                selectPosition(pos);
                notifyItemChanged(selectedPosition);
                notifyItemChanged(pos);
                selectedPosition = pos;
            }
        }
    }

}
