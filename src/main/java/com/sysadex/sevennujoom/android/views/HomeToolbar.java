package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Sets up the home screen's toolbar: the title is cleared and the action icons (drawer, search,
 * rank, setting) report their clicks to the home activity. When the activity does not listen for
 * clicks, the drawer icon opens the drawer itself.
 */
public class HomeToolbar {

    private static HomeToolbar instance;

    private static final int[] ACTION_IDS = {
            R.id.iv_action_open_drawer, R.id.iv_action_search, R.id.iv_action_top, R.id.iv_action_setting
    };

    public static HomeToolbar getInstance() {
        if (instance == null) {
            instance = new HomeToolbar();
        }
        return instance;
    }

    public void initToolbar(Activity activity, Toolbar toolbar, final DrawerLayout drawerLayout) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle("");
        View.OnClickListener listener;
        if (activity instanceof View.OnClickListener) {
            listener = (View.OnClickListener) activity;
        } else {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.iv_action_open_drawer && drawerLayout != null) {
                        drawerLayout.openDrawer(MyApplication.isRtlLayout ? Gravity.RIGHT : Gravity.LEFT);
                    }
                }
            };
        }
        for (int id : ACTION_IDS) {
            View action = toolbar.findViewById(id);
            if (action != null) {
                action.setOnClickListener(listener);
            }
        }
    }
}
