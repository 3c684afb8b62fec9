/*
 * Hosts the home live screen and wires four presenters to one EventSender built over the
 * fragment's handler, so signal events such as mic and link changes travel through a shared
 * channel. The view and presenters are built once and reused when the view is recreated.
 * onViewCreated then initializes the live presenter, onResume sets its visibility from
 * RefreshState flags, and onDestroy releases the room presenter before destroying the live
 * presenter.
 */
package com.sysadex.sevennujoom.home.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.fragments.HomeFragment;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.SignalEvent;
import com.sysadex.sevennujoom.chat.room.GiftPresenter;
import com.sysadex.sevennujoom.chat.room.RoomPresenter;
import com.sysadex.sevennujoom.home.RefreshState;
import com.sysadex.sevennujoom.home.TopBarListener;
import com.sysadex.sevennujoom.home.live.presenter.LivePresenter;
import com.sysadex.sevennujoom.home.live.presenter.LiveRoomPresenter;

public class LiveFragment extends HomeFragment implements TopBarListener {

    private LiveRoomPresenter roomPresenter;
    private GiftPresenter giftPresenter;
    private RoomPresenter messagePresenter;

    private EventSender chatHandler;

    private View rootView;
    private LivePresenter livePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so a second onCreateView returns the same view
        // and presenters instead of building new ones; every presenter receives the same
        // chatHandler.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_home_live, container, false);
            chatHandler = new EventSender(handler);
            livePresenter = new LivePresenter(getActivity(), chatHandler, rootView);
            roomPresenter = new LiveRoomPresenter(getActivity(), chatHandler);
            messagePresenter = new RoomPresenter(chatHandler);
            giftPresenter = new GiftPresenter(chatHandler);
        }

        // Runs on every onCreateView, including when the cached view is reused.
        addListeners(livePresenter, roomPresenter, messagePresenter, giftPresenter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs after the view exists, since livePresenter was given rootView at construction.
        if (rootView != null && livePresenter != null) {
            livePresenter.init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        roomPresenter.release();
        if (livePresenter != null) {
            livePresenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either flag is enough: selected or active makes the live presenter visible, otherwise it
        // is hidden.
        if (RefreshState.liveSelected || RefreshState.liveActive) {
            livePresenter.setVisible(true);
        } else {
            livePresenter.setVisible(false);
        }
    }

    public void setLiveVisible(boolean visible) {
        // This and the other forwarding methods below do nothing until onCreateView has created
        // livePresenter.
        if (livePresenter != null) {
            livePresenter.setVisible(visible);
        }
    }

    public void refreshLiveList() {
        if (livePresenter != null) {
            livePresenter.reloadList();
        }
    }

    @Override
    public void onMicChanged(boolean isFront, boolean isFlash, boolean isMuted) {
        // Only isFront is sent, as 1 or 0; isFlash and isMuted are not included in the event.
        chatHandler.send(new SignalEvent(3114, isFront ? 1 : 0));
    }

    public void sendCancelLink() {
        chatHandler.send(new SignalEvent(3115));
    }

    public void sendEndLink() {
        chatHandler.send(new SignalEvent(3116));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void setLiveTab(int type) {
        if (livePresenter != null) {
            livePresenter.setTab(type);
        }
    }

    public void stopLive() {
        if (livePresenter != null)
            livePresenter.stop();
    }

    @Override
    public void refresh() {
        if (livePresenter != null) {
            livePresenter.refresh();
        }
    }
}
