/*
 * Hosts the system message list as a MessageListFrag inside fl_message_parent. onCreate adds the
 * fragment only on a fresh start, because after recreation the fragment manager brings back the
 * one it already has. Adding another would stack a second copy. The toolbar's back arrow and the
 * device back key both finish the activity.
 */
package com.sysadex.sevennujoom.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.fragments.MessageListFrag;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MessageListActivity extends BaseActivity {
    private FragmentTransaction transaction;
    public FragmentManager fragmentManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        toolbar.setTitle(R.string.sys_msg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            showFragment(new MessageListFrag());
        }
    }

    /**
     * Uses add rather than replace, with a fade and no back-stack entry. Each call therefore
     * stacks one more fragment over the ones already in the container.
     */
    public void showFragment(Fragment fragment) {
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.add(R.id.fl_message_parent, fragment);
        transaction.commit();
    }

    /**
     * Finishes without calling super, so the back key closes the screen directly.
     */
    @Override
    public void onBackPressed() {
        finish();

    }
}
