/*
 * Base screen for host activity templates: onCreate reads the room id, activity id, host and
 * activity state from the launch intent and looks up the activity's config, finishing when none
 * exists. Subclasses use the config to open the intro page and switch between a loading indicator
 * and contentLayout.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.config.ActivityConfigManager;
import com.sysadex.sevennujoom.android.constant.AppConstants.LanguageConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.StatusBarUtils;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityRankBean;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.views.CustomProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 主播活动模板基类
 */
public class BaseTemplateActivity extends BaseActivity {

	public static final String HOST_KEY = "host";

	public static final String ACT_TYPE_KEY = "act_type";

	public static final String ACT_STATE_KEY = "act_state";

	public static final String ROOM_ID_KEY = "roomId";

	public static final String ACTIVITY_ID_KEY = "activityId";

	private static final String TAG = BaseTemplateActivity.class.getSimpleName();

	LinearLayout contentLayout;

	ProgressBar progressBar;

	int roomId;

	Host host;

	int activityState;

	String activityId;

	protected ActivityCommonConfig activityConfig;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// A missing room id or state reads as 0; a missing activity id is passed to the config
			// lookup as null.
			roomId = getIntent().getIntExtra(ROOM_ID_KEY, 0);
			activityId = getIntent().getStringExtra(ACTIVITY_ID_KEY);

			activityConfig = ActivityConfigManager.getInstance().getConfig(activityId);

			if (activityConfig == null) {
				// Returns before reading the host or state, so they stay unset on a finishing
				// activity.
				this.finish();
				return;
			}

			host = (Host) getIntent().getSerializableExtra(BaseTemplateActivity.HOST_KEY);
			activityState = getIntent().getIntExtra(BaseTemplateActivity.ACT_STATE_KEY, 0);
		}

	}

	List<ActivityRankBean.HostRankBean> rankList = new ArrayList<ActivityRankBean.HostRankBean>();

	List<ActivityRankBean.HostRankBean> hostRankList = new ArrayList<ActivityRankBean.HostRankBean>();

	protected void showActivityIntro() {
		Intent it = new Intent(this, HelpActivity.class);
		Bundle b = new Bundle();
		b.putString("activityTitle", activityConfig.getActivityIntroduceTitle());
		// The URL gets the stored language, or the default one, and for a logged-in user the login
		// key: "<introUrl>?lg=<lang>&login_key=<key>". The intro URL must not already contain a
		// query.
		String url = activityConfig.getActivityIntroduceUrl() + "?lg=";
		url = url + MyApplication.preferences.getString("language", LanguageConstants.DEFAULT_LANGUAGE);
		if (MyApplication.isLogin()) {
			url = url + "&login_key=" + MyApplication.getCurrentUser().getLoginKey();
		}
		b.putString("url", url);
		it.putExtras(b);
		startActivity(it);
	}

	protected void showLoading() {
		CustomProgress.getInstance().createProgress(this);
		// contentLayout is not assigned in this class, so a subclass must set it before calling
		// showLoading or hideLoading.
		contentLayout.setVisibility(View.GONE);
		// Both helpers refit the status bar on the view with id fl_parent, which the subclass
		// layout needs to provide.
		StatusBarUtils.fitStatusBar(findViewById(R.id.fl_parent));
	}

	protected void hideLoading() {
		CustomProgress.getInstance().closeProgress();
		contentLayout.setVisibility(View.VISIBLE);
		StatusBarUtils.fitStatusBar(findViewById(R.id.fl_parent));
	}

}
