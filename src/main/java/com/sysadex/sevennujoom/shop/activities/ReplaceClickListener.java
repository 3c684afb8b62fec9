package com.sysadex.sevennujoom.shop.activities;

import android.view.View;

/**
 * The "replace" button of the headgear shop: opens the headgear the user owns.
 */
public class ReplaceClickListener implements View.OnClickListener {

    private final HeadgearShopActivity activity;

    public ReplaceClickListener(HeadgearShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onReplaceClick(view);
    }
}
