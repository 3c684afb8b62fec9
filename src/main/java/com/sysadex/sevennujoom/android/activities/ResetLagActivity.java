/*
 * Shows a radio choice of app language, preselects the stored one and, on a different choice,
 * switches the language and restarts into MainActivity2. onCreate checks the stored language's
 * button before registering the listener. applyLanguage then reads the chosen button's tag as the
 * language value.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.data.local.LocalDataManager;

public class ResetLagActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    RadioButton arRadio;
    RadioButton enRadio;

    void applyLanguage(View language) {
        String tag = (String) language.getTag();
        // Returns without restarting if the button has no tag, or if the chosen language is the
        // one already stored.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        String curLanguage = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
        if (tag.equals(curLanguage)) {
            return;
        }
        // After saving the language, this starts the main screen with restart set to true, clears
        // local data, selects the home nav item again and closes this screen.
        MyApplication.setLanguage(this, tag, true);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("restart", true);
        intent.putExtras(bundle);
        intent.setClass(this, MainActivity2.class);
        startActivity(intent);
        LocalDataManager.clear(this);
        MyApplication.selectedNavId = R.id.ll_nav_home;
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == enRadio.getId()) {
            applyLanguage(enRadio);
        } else if (checkedId == arRadio.getId()) {
            applyLanguage(arRadio);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_laguage);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.language);
        arRadio = (RadioButton) findViewById(R.id.tv_reset_lag_ar);
        enRadio = (RadioButton) findViewById(R.id.tv_reset_lag_en);
        final RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);
        String language = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
        for (int i = 0; i < radio_group.getChildCount(); i++) {
            View child = radio_group.getChildAt(i);
            // Buttons are matched by tag against the stored language, which falls back to
            // AppConstants.LanguageFlags.language. Only the first match is checked.
            if (language.equals((String) child.getTag())) {
                radio_group.check(child.getId());
                break;
            }
        }
        // Registered after the initial check, so that check does not reach onCheckedChanged.
        radio_group.setOnCheckedChangeListener(this);

    }

}
