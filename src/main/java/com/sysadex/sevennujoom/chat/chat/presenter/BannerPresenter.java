/*
 * Waits for the first ROOM_UPDATED event that has a room id in ChatRoomStore, then asks the server
 * for the room's banners once. It fills a horizontal row in the banner slot with one square image
 * per banner. The loaded flag is set before the request goes out, so further room updates start no
 * second request while one is pending or after one has succeeded. A failed reply clears the flag,
 * so the next room update retries. A tap on a banner opens its url as a web page titled with the
 * banner's title.
 */
package com.sysadex.sevennujoom.chat.chat.presenter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.navigation.RechargeNavigator;
import com.sysadex.sevennujoom.chat.ChatEventListener;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.ChatRoomApi;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.store.ChatRoomStore;
import com.sysadex.sevennujoom.chat.jsonbean.RoomBanner;

import java.util.List;

/**
 * The banners of the room, loaded once the room arrived and shown in a row; a tap opens the
 * banner's page.
 */
public class BannerPresenter implements ChatEventListener {

    private final LinearLayout row;
    /**
     * This is true from the moment a request is sent until that request fails.
     */
    private boolean loaded;

    public BannerPresenter(View contentView, EventSender eventSender) {
        row = new LinearLayout(contentView.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        ChatRoomViews.slot(contentView, ChatRoomViews.SLOT_BANNER).addView(row);
    }

    @Override
    public void onChatEvent(ChatEvents.ChatEvent event) {
        if (event.getType() == ChatEvents.ROOM_UPDATED && !loaded && ChatRoomStore.getRoomId() != null) {
            loaded = true;
            ChatRoomApi.call(ChatRoomApi.banners(ChatRoomStore.getRoomId()), new TypeReference<List<RoomBanner>>() {
            }.getType(), new ChatRoomApi.Reply<List<RoomBanner>>() {
                @Override
                public void onReply(int code, List<RoomBanner> banners) {
                    if (code == 0 && banners != null) {
                        show(banners);
                    } else {
                        // A non-zero code or a null list allows the next ROOM_UPDATED to load
                        // again.
                        loaded = false;
                    }
                }
            });
        }
    }

    private void show(List<RoomBanner> banners) {
        // The row is emptied first, so showing a list again never leaves duplicate images behind.
        row.removeAllViews();
        // Each banner is 56 dp; at a density of 3.0 that is 168 px on each side.
        int size = (int) (56 * row.getResources().getDisplayMetrics().density);
        for (final RoomBanner banner : banners) {
            SimpleDraweeView view = new SimpleDraweeView(row.getContext());
            if (!TextUtils.isEmpty(banner.pic)) {
                view.setImageURI(Uri.parse(AppConstants.getImageUrl(banner.pic)));
            }
            view.setContentDescription(banner.title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a url still shows its picture, but a tap on it does
                    // nothing.
                    if (!TextUtils.isEmpty(banner.url)) {
                        RechargeNavigator.toWebPage(v.getContext(), banner.title, banner.url);
                    }
                }
            });
            row.addView(view, new LinearLayout.LayoutParams(size, size));
        }
    }
}
