/*
 * Shows one user's liked short videos as a three-column grid in a user-center tab.
 * UserCenterBottomPresenter is built with this fragment as its view and the user id; setUserId and
 * likeReceiver clear the adapter, reset the presenter and call loadLikes, and the presenter
 * answers through showVideos, showEmpty and onLoadMoreComplete. View fields stay null until
 * onViewCreated, so those callbacks check them first. For the owner, a broadcast receiver lives
 * from onCreate to onDestroy. A scroll listener tells a hosting UserCenterActivity to hide or show
 * its record button.
 */
package com.sysadex.sevennujoom.android.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.fragments.MyGridLayoutManager;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.ItemDecorationAlbumColumns;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

@Instrumented
/**
 * 用户个人页面的喜欢 视图
 */
public class LikeFragment extends Fragment implements UserCenterBottomContract.BottomView {

  /**
   * Set in onViewCreated; null before that, which is why the presenter callbacks test it.
   */
  private TextView emptyView;
  private FissionRecyclerView recyclerView;
  private UserCenterVideoAdapter adapter;
  /**
   * Replaced by setUserId, onCreate and setPresenter; whichever ran last is used by the receiver
   * and onDestroy.
   */
  private UserCenterBottomContract.BottomPresenter presenter;

  private String userId;
  private boolean isMaster;
  /**
   * Cached in onCreate so the scroll listener can reach UserCenterActivity without calling
   * getActivity on every scroll event.
   */
  private Activity activity;
  private int scrollY;

  /**
   * Scroll state shared with the listener below. atTop starts true and is only ever set to false,
   * so an upward scroll has no effect until the first downward scroll.
   */
  boolean atTop = true;
  boolean scrolledDown = false;
  boolean scrolledUp = false;

  // Use default constructor
  public LikeFragment() {
    // This constructor leaves userId null and isMaster false, so onCreate registers no receiver.
    scrollY = 0;
  }

  /**
   * @param isMaster 是否拥有者
   * @param master_uid 用户中心用户ID（我的页面是自己的ID）
   */
  public LikeFragment(boolean isMaster, String master_uid) {
    // Only stores the values; the presenter is built later, by setUserId or onCreate.
    userId = master_uid;
    this.isMaster = isMaster;
  }

  /**
   * set userId for bottom recycleview's content
   */
  public void setUserId(String userId) {
    // A null or empty id is ignored, keeping the previous id and presenter.
    if (!TextUtils.isEmpty(userId)) {
      this.userId = userId;
      // The presenter is rebuilt before the reload so the loaded likes belong to the new id.
      presenter = new UserCenterBottomPresenter(this, this.userId);
      // The adapter is null until onViewCreated, so a call made before the view exists only
      // triggers the load.
      if (adapter != null) {
        adapter.clear();
      }
      presenter.reset();
      presenter.loadLikes();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Builds another presenter from the current userId, replacing any built by an earlier
    // setUserId call.
    presenter = new UserCenterBottomPresenter(this, userId);
    activity = getActivity();
    // Only the owner listens for like changes. onDestroy unregisters under the same isMaster test,
    // so the flag must not change between the two.
    if (isMaster) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.sysadex.sevennujoom.android.action.cast.likeNodify");
      getActivity().registerReceiver(likeReceiver, filter);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.frg_usercenter_bottom, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    emptyView = (TextView) view.findViewById(R.id.tv_usercenter_bottom_empty);
    emptyView.setText(R.string.usercenter_no_like);

    recyclerView = (FissionRecyclerView) view.findViewById(R.id.rv_usercenter_bottom);
    // Three columns; the decoration below is also given 3, so both numbers must change together.
    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(getActivity(), 3);
    recyclerView.setLayoutManager(gridLayoutManager);

    ItemDecorationAlbumColumns itemDividerDecoration = new ItemDecorationAlbumColumns(getActivity(), 3,
        R.color.appbar_bg_trans);
    recyclerView.addItemDecoration(itemDividerDecoration);
    // The two false flags differ from ProductionFragment, which passes true and isMaster.
    adapter = new UserCenterVideoAdapter(getActivity(), false, false);

    recyclerView.setAdapter(adapter);
    recyclerView.loadingView.setVisibility(View.GONE);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

          // With a threshold of 1, deltas of -1, 0 and 1 are ignored.
          int scrollThreshold = 1;

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;

            boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;

            if (isSignificantDelta) {
              // Example: the first dy = 5 sets scrolledDown and calls animateRecordButton(true)
              // once. Further positive deltas do nothing until dy = -4 sets scrolledUp and calls
              // animateRecordButton(false).
              if (dy > 0) {
                if (!scrolledDown) {
                  scrolledDown = true;
                  scrolledUp = false;
                  atTop = false;

                  if (activity != null && activity instanceof UserCenterActivity) {
                    ((UserCenterActivity) activity).animateRecordButton(true);
                  }
                }
              } else {
                // atTop is false only after a downward scroll, so scrolling up from the first
                // position never shows the button.
                if (!scrolledUp && !atTop) {
                  scrolledUp = true;
                  scrolledDown = false;

                  if (activity != null && activity instanceof UserCenterActivity) {
                    ((UserCenterActivity) activity).animateRecordButton(false);
                  }
                }
              }
            }
          }
        }
    );
  }

  @Override
  public void setPresenter(UserCenterBottomContract.BottomPresenter p) {
    this.presenter = p;
  }

  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (isMaster) {
      getActivity().unregisterReceiver(likeReceiver);
    }
    // Runs for every instance, owner or not, after the receiver is removed.
    presenter.release();
  }

  @Override
  public void showVideos(List<SvVideoInfo> list, int total) {
    // Any delivered page hides the empty text and ends the load-more state before the list is
    // handled.
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    if (recyclerView != null) {
      recyclerView.setLoadMoreComplete();
    }

    if (list != null && adapter != null) {
      // Pages are appended. The adapter is cleared only by setUserId and likeReceiver.
      adapter.addVideos(list, total);
    } else {
      // A null list shows the no-more-data view, hides loading and calls canLoadMore(true).
      if (recyclerView != null) {
        recyclerView.noMoreDataView.setVisibility(View.VISIBLE);
        recyclerView.loadingView.setVisibility(View.GONE);
        recyclerView.canLoadMore(true);
      }
    }
  }

  @Override
  public void showEmpty() {
    if (emptyView != null) {
      emptyView.setVisibility(View.VISIBLE);
      // The text is set again on each call, not just the first.
      emptyView.setText(R.string.usercenter_no_like);
    }
  }

  @Override
  public void showError() {

  }

  @Override
  public void onLoadMoreComplete() {
    if (recyclerView != null) {
      recyclerView.setLoadMoreComplete();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // These overrides forward lifecycle and visibility events to the GrowingIO VdsAgent.
    VdsAgent.onFragmentHiddenChanged(this, hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    VdsAgent.onFragmentPause(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    VdsAgent.onFragmentResume(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * Reloads likes for the current userId using the same clear, reset, load order as setUserId.
   */
  private BroadcastReceiver likeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      adapter.clear();
      presenter.reset();
      presenter.loadLikes();
    }
  };
}
