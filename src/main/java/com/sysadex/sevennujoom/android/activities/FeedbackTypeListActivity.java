/*
 * Shows a list of feedback categories and opens AdviceActivity for the one the user taps. onCreate
 * makes the activity the click listener of nine rows. onClick maps the tapped row's id to a
 * numeric type code and that row's localized label. openAdvice sends both values on to the next
 * screen.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * @ClassName: FeedbackTypeListActivity
 * @Description: 反馈类型界面
 */
public class FeedbackTypeListActivity extends BaseActivity {

    /**
     * Type codes that travel as the "feedbackType" extra. They run 10001 to 10009, one per row in
     * the layout.
     */
    interface FeedbackType {
        int typeRecharge = 10001;
        int typeBroadcaster = 10002;
        int typeBeginners = 10003;
        int typeNetwork = 10004;
        int typeCrash = 10005;
        int typeSystem = 10006;
        int typeRegister = 10007;
        int typeSuggestions = 10008;
        int typeOther = 10009;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_typelist);

        // The activity itself is passed as the listener, so every row tap arrives in onClick
        // below.
        findViewById(R.id.rl_recharge_issue).setOnClickListener(this);
        findViewById(R.id.rl_broadcater_issue).setOnClickListener(this);
        findViewById(R.id.rl_beginners_issue).setOnClickListener(this);
        findViewById(R.id.rl_network_issue).setOnClickListener(this);
        findViewById(R.id.rl_crash_issue).setOnClickListener(this);
        findViewById(R.id.rl_system_issue).setOnClickListener(this);
        findViewById(R.id.rl_register_issue).setOnClickListener(this);
        findViewById(R.id.rl_suggestions_issue).setOnClickListener(this);
        findViewById(R.id.rl_other_issue).setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The GrowingIO agent records the tap before the base class and the switch handle it.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Ids not listed here match no case, so the tap does nothing beyond the base handling.
        switch (v.getId()) {
            case R.id.rl_recharge_issue:
                openAdvice(FeedbackType.typeRecharge, getString(R.string.recharge_issue));
                break;
            case R.id.rl_broadcater_issue:
                openAdvice(FeedbackType.typeBroadcaster, getString(R.string.broadcater_issue));
                break;
            case R.id.rl_beginners_issue:
                openAdvice(FeedbackType.typeBeginners, getString(R.string.beginners_issue));
                break;
            case R.id.rl_network_issue:
                openAdvice(FeedbackType.typeNetwork, getString(R.string.network_issue));
                break;
            case R.id.rl_crash_issue:
                openAdvice(FeedbackType.typeCrash, getString(R.string.crash_issue));
                break;
            case R.id.rl_system_issue:
                openAdvice(FeedbackType.typeSystem, getString(R.string.system_issue));
                break;
            case R.id.rl_register_issue:
                openAdvice(FeedbackType.typeRegister, getString(R.string.register_issue));
                break;
            case R.id.rl_suggestions_issue:
                openAdvice(FeedbackType.typeSuggestions, getString(R.string.suggestions_issue));
                break;
            case R.id.rl_other_issue:
                openAdvice(FeedbackType.typeOther, getString(R.string.other_issue));
                break;

        }
    }


    /**
     * Starts AdviceActivity with the code under "feedbackType" and the label under "feedbackStr".
     * For example, tapping the network row sends 10004 together with the network_issue string.
     */
    void openAdvice(int feedbackType, String feedbackStr) {
        Intent intent = new Intent(this, AdviceActivity.class);
        intent.putExtra("feedbackType", feedbackType);
        intent.putExtra("feedbackStr", feedbackStr);
        startActivity(intent);
    }

}
