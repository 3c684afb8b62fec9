/*
 * Shows the user's following list, plus a fans list for hosts or signed-out users. Tapping the two
 * tabs swaps one fragment in the fragment_content container. Logged-in non-hosts get only the
 * following list, with the tab row hidden. A local "action_load_done" broadcast hides the progress
 * bar, and a signed-out user is sent to MainActivity2 on resume with home selected in navigation.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.FansListFragment;
import com.sysadex.sevennujoom.android.fragments.FollowingListFragment;

public class FollowingFansActivity extends BaseDrawerActivity implements View.OnClickListener {

    FollowingListFragment followedFragment;

    FansListFragment fansFragment;

    TextView followedTab;

    TextView fansTab;

    TextView titleText;

    ProgressBar loadingBar;

    /**
     * Text colours for the active and inactive tab, read once in onCreate.
     */
    int selectColor;

    int noSelectColor;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_followed_fans;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectColor = getResources().getColor(R.color.select_color);
        noSelectColor = getResources().getColor(R.color.noselect_color);

        fansTab = (TextView) findViewById(R.id.text_show_fans);
        titleText = (TextView) findViewById(R.id.title_text);
        followedTab = (TextView) findViewById(R.id.text_show_followed);

        followedFragment = new FollowingListFragment();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Back resets the selected navigation item to home before closing.
                MyApplication.selectedNavId = R.id.ll_nav_home;
                finish();
            }
        });
        // The following list is the initial content for every user and is added before the host
        // check.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, followedFragment).commit();

        findViewById(R.id.text_show_followed).setOnClickListener(this);
        findViewById(R.id.text_show_fans).setOnClickListener(this);
        // fansFragment is created only in the else branch. For logged-in non-hosts it stays null
        // and the tab row is hidden, so showFans must not be reached for them.
        if (MyApplication.isLoggedIn() && !MyApplication.getCurrentUser().isAHost()) {
            toolbar.setTitle(R.string.following);
            findViewById(R.id.ll_follow).setVisibility(View.GONE);
        } else {
            toolbar.setTitle(R.string.host_following_follower);
            fansFragment = new FansListFragment();
        }

        loadingBar = (ProgressBar) findViewById(R.id.loadingbar);
        loadingBar.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy. The receiver field is initialised when
        // the activity object is constructed, before onCreate runs.
        LocalBroadcastManager.getInstance(this).registerReceiver(loadDoneReceiver, new IntentFilter("action_load_done"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadDoneReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loadDoneReceiver);
        }
    }

    public void showFans(View v) {
        fansTab.setTextColor(selectColor);
        followedTab.setTextColor(noSelectColor);
        // replace swaps out whichever list is showing. The instances are kept in fields, so
        // switching tabs reuses the same fragment objects.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, fansFragment).commit();
        Log.e("", "" + getSupportFragmentManager().getFragments().size());
    }

    public void showFollowed(View v) {
        followedTab.setTextColor(selectColor);
        fansTab.setTextColor(noSelectColor);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, followedFragment).commit();
    }

    BroadcastReceiver loadDoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Acts only on the registered action, and only hides the bar.
            if (action.equals("action_load_done")) {
                loadingBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so signing out elsewhere sends the user home on return; this
        // activity is not finished.
        if (!MyApplication.isLoggedIn()) {
            MyApplication.selectedNavId = R.id.ll_nav_home;
            startActivity(new Intent(this, MainActivity2.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first, then the two tab ids are routed to their show methods.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_show_followed:
                showFollowed(v);
                break;
            case R.id.text_show_fans:
                showFans(v);
                break;
            default:
                break;
        }
    }
}
