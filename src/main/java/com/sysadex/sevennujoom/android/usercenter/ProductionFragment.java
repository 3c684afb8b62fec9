/*
 * Shows one user's published videos and, for the owner, drafts, in a user-center tab backed by
 * UserCenterBottomPresenter. setUserId and productionReceiver clear the adapter, reset the
 * presenter and call loadProductions, and the presenter answers through showVideos, showEmpty and
 * onLoadMoreComplete. For the owner, a receiver registered in onCreate and removed in onDestroy
 * handles two actions: a draft change only refreshes the drafts, while a product change reloads
 * the whole list. A draft item click opens SvDraftsActivity. Scrolling tells a hosting
 * UserCenterActivity to hide or show its record button.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.ItemDecorationAlbumColumns;
import com.sysadex.sevennujoom.shortvideo.activity.SvDraftsActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

@Instrumented
/**
 * 用户个人页面的作品 视图
 */
public class ProductionFragment extends Fragment implements UserCenterBottomContract.BottomView {

  /**
   * 标志是否是主人（true：是主人）
   */
  boolean isMaster;

  /**
   * 用户中心用户ID（我的页面是自己的ID）
   */
  private String userId;

  /**
   * Replaced by setUserId, onCreate and setPresenter; releasePresenter and the receiver use
   * whichever was set last.
   */
  private UserCenterBottomContract.BottomPresenter presenter;

  private TextView emptyView;
  private FissionRecyclerView recyclerView;
  private UserCenterVideoAdapter adapter;

  private Activity activity;

  /**
   * Column count for the layout manager; the decoration below is given a literal 3, so both must
   * change together.
   */
  private int columnCount = 3;
  private int scrollY;

  boolean atTop = true;
  boolean scrolledDown = false;
  boolean scrolledUp = false;

  /**
   * Leaves isMaster false and userId null, so no receiver is registered and no drafts flag is
   * passed to the adapter.
   */
  public ProductionFragment() {
    scrollY = 0;
  }

  /**
   * @param isMaster 是否拥有者
   * @param master_uid 用户中心用户ID（我的页面是自己的ID）
   */
  public ProductionFragment(boolean isMaster, String master_uid) {
    this.isMaster = isMaster;
    userId = master_uid;
  }

  /**
   * set userId for bottom recycleview's content
   */
  public void setUserId(String userId) {
    // A null or empty id is ignored. Otherwise a presenter for the new id is built before clearing
    // and reloading.
    if (!TextUtils.isEmpty(userId)) {
      this.userId = userId;
      presenter = new UserCenterBottomPresenter(this, this.userId);

      // The adapter is null until onViewCreated, so an early call only starts the load.
      if (adapter != null) {
        adapter.clear();
      }

      presenter.reset();
      presenter.loadProductions();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Builds a new presenter from the current userId, replacing any built by an earlier setUserId
    // call.
    presenter = new UserCenterBottomPresenter(this, userId);
    activity = getActivity();
    // Both actions are registered only for the owner, and onDestroy unregisters under the same
    // isMaster test.
    if (isMaster) {
      IntentFilter filter = new IntentFilter();
      filter.addAction("com.sysadex.sevennujoom.android.action.cast.draftModify");
      filter.addAction("com.sysadex.sevennujoom.android.action.cast.userProductNodify");
      getActivity().registerReceiver(productionReceiver, filter);
    }
  }

  @Override
  public void onResume() {
    // The analytics hook runs before super.onResume here, the reverse of the order in
    // LikeFragment.
    VdsAgent.onFragmentResume(this);
    super.onResume();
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
    emptyView.setText(R.string.usercenter_no_product);

    recyclerView = (FissionRecyclerView) view.findViewById(R.id.rv_usercenter_bottom);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), columnCount);

    ItemDecorationAlbumColumns itemDividerDecoration = new ItemDecorationAlbumColumns(getActivity(), 3,
        R.color.appbar_bg_trans);
    recyclerView.addItemDecoration(itemDividerDecoration);

    recyclerView.setLayoutManager(gridLayoutManager);

    // Passes true and the owner flag; LikeFragment passes false for both.
    adapter = new UserCenterVideoAdapter(getActivity(), true, isMaster);
    recyclerView.setAdapter(adapter);
    recyclerView.loadingView.setVisibility(View.GONE);
    // The callback ignores its argument and always opens the drafts screen.
    adapter.setDraftCallback(new com.sysadex.sevennujoom.android.pk.ResultCallback() {
      @Override
      public void onResult(Object notused) {
        getActivity().startActivity(new Intent(getActivity(), SvDraftsActivity.class));
      }
    });

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

          // Deltas of -1, 0 and 1 are ignored.
          int scrollThreshold = 1;

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollY += dy;

            boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;

            if (isSignificantDelta) {
              // Example: dy = 6 first hides the record button once. Later positive deltas do
              // nothing until a delta of -2 or less, after that first downward scroll, shows it
              // again.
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
                // atTop turns false only after a downward scroll, so upward scrolling before that
                // does nothing.
                if (!scrolledUp && !atTop) {
                  scrolledUp = true;
                  scrolledDown = false;

                  if (activity != null && activity instanceof UserCenterActivity) {
                    ((UserCenterActivity) activity).animateRecordButton(false);
                  }
                }
              }
            }
            // Logs every callback, including deltas too small to count.
            Logger.log("jdoe", "scrollX = " + dx + "scrollY = " + dy);
          }
        }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (isMaster) {
      getActivity().unregisterReceiver(productionReceiver);
    }
    // Releases the presenter after the receiver is removed.
    releasePresenter();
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

  /**
   * release
   */
  public void releasePresenter() {
    // release
    presenter.release();
  }

  @Override
  public void showVideos(List<SvVideoInfo> list, int total) {
    // Each delivered page hides the empty text and ends the load-more state first.
    if (emptyView != null) {
      emptyView.setVisibility(View.GONE);
    }
    if (recyclerView != null) {
      recyclerView.setLoadMoreComplete();
    }

    if (list != null && adapter != null) {
      // Pages are appended until setUserId or the product broadcast clears the adapter.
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
    // The adapter is cleared and redrawn, and the empty text shows only if hasItems is still false
    // afterwards. If the adapter still reports items after clear, the text stays hidden. Nothing
    // happens before onViewCreated.
    if (adapter != null) {
      adapter.clear();
      adapter.notifyDataSetChanged();
      boolean showEmptyView = adapter.hasItems();
      if (emptyView != null) {
        if (showEmptyView) {
          emptyView.setVisibility(View.GONE);
        } else {
          emptyView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override
  public void showError() {

  }

  @Override
  public void onLoadMoreComplete() {
    // Expects onViewCreated to have run, since recyclerView is assigned there.
    recyclerView.setLoadMoreComplete();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    VdsAgent.onFragmentHiddenChanged(this, hidden);
  }

  @Override
  public void onPause() {
    super.onPause();
    VdsAgent.onFragmentPause(this);
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
  }

  /**
   * Runs only for the owner, because registration in onCreate depends on isMaster.
   */
  private BroadcastReceiver productionReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // A draft change only calls refreshDrafts and keeps the loaded videos; a product change
      // clears them and reloads from the presenter.
      if ("com.sysadex.sevennujoom.android.action.cast.draftModify".equals(action)) {
        if (adapter != null) {
          adapter.refreshDrafts();
        }
      } else if ("com.sysadex.sevennujoom.android.action.cast.userProductNodify".equals(action)) {
        adapter.clear();
        presenter.reset();
        presenter.loadProductions();
      }
    }
  };
}
