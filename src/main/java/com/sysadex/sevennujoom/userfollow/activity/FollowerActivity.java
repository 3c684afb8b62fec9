/*
 * Builds a follow-list screen whose kind (fans, following or follower) and target user come from
 * the launching Intent's extras. onCreate picks the toolbar title from that kind. It then hands
 * one EventSender, built on the activity's handler, to both a FollowListPresenter and a
 * FollowListModel, registers both as listeners and asks the presenter to load. A "login_success"
 * broadcast triggers another load.
 */
package com.sysadex.sevennujoom.userfollow.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.chat.BaseEventActivity;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.userfollow.FollowListModel;
import com.sysadex.sevennujoom.userfollow.FollowListPresenter;

public class FollowerActivity extends BaseEventActivity {

	public static final int fansType = 1;
	public static final int followingType = 2;
	public static final int followerType = 3;
	public static String typeValueKey = "type_value";

	public static String typeUserIdKey = "type_userid";

	private FollowListModel followListModel;
	private FollowListPresenter followPresenter;
	private EventSender followDataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing type falls back to fansType. A value outside 1 to 3 matches no case below and
		// leaves the title empty.
		int type = getIntent().getExtras().getInt(typeValueKey, fansType);
		String userId = getIntent().getExtras().getString(typeUserIdKey, "");
		setContentView(R.layout.activity_fans_or_follow_list);

		String title = "";
		switch (type) {
			case fansType:
				title = getString(R.string.usercenter_fans);
				break;
			case followingType:
				title = getString(R.string.following);
				break;
			case followerType:
				title = getString(R.string.follower);
				break;
		}
		toolbar.setTitle(title);

		// The same sender instance goes to both the presenter and the model, so the two share one
		// event channel.
		followDataSource = new EventSender(handler);
		followPresenter = new FollowListPresenter(this, followDataSource, getWindow().getDecorView(), type, userId);

		followListModel = new FollowListModel(followDataSource, type);
		addListeners(followPresenter, followListModel);
		followPresenter.loadData();

	}

	@Override
	protected void addBroadCastAction(IntentFilter filter) {
		super.addBroadCastAction(filter);
		filter.addAction("login_success");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		followPresenter.release();
	}

	@Override
	protected void reciveBroadCast(Intent intent) {
		super.reciveBroadCast(intent);
		// Reloads only for the login action and only once the presenter exists; other actions are
		// handled by the base class alone.
		if (intent != null && intent.getAction().equals("login_success")) {
			if (followPresenter != null) {
				followPresenter.loadData();
			}
		}
	}

}
