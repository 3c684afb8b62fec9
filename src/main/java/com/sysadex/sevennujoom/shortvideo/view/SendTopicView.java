/*
 * Builds in code a dark panel with "#name" above cancel and send buttons, and attachTo puts it at
 * the bottom of a parent. Send stores a new SvAddTopicBean holding only topicName in the static
 * TopicService.selectedTopic, then finishes the activity. Cancel takes the panel off its parent
 * and hides that parent.
 */
package com.sysadex.sevennujoom.shortvideo.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.bean.SvAddTopicBean;
import com.sysadex.sevennujoom.shortvideo.manager.TopicService;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;

/**
 * Asks whether to publish under a new topic of the searched name: "send" makes it the chosen topic
 * (it has no id yet; the upload sends its name) and closes the topic screen; "cancel" takes the
 * question away.
 */
public class SendTopicView {
    private final Activity activity;
    private final String topicName;
    private final LinearLayout rootView;

    public SendTopicView(Activity activity, String topicName) {
        this.activity = activity;
        this.topicName = topicName;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setGravity(Gravity.CENTER);
        // Black that is about 80% opaque; being clickable, the panel keeps taps from reaching the
        // views behind it.
        rootView.setBackgroundColor(0xCC000000);
        rootView.setClickable(true);
        // 16 dp all round, e.g. 32 px at density 2.
        int padding = DensityUtils.Companion.dp2px(16f);
        rootView.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(activity);
        name.setText("#" + topicName);
        name.setTextColor(Color.WHITE);
        name.setTextSize(18f);
        rootView.addView(name);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        TextView cancel = button(R.string.cancel);
        TextView send = button(R.string.send);
        buttons.addView(cancel);
        buttons.addView(send);
        rootView.addView(buttons);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is looked up at click time; once the panel is removed it is null, so
                // a second tap does nothing.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                    // The container is hidden as well, so a caller that attaches a new panel must
                    // make it visible again.
                    parent.setVisibility(View.GONE);
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SvAddTopicBean topic = new SvAddTopicBean();
                // Only the name is set; the bean carries no id.
                topic.topicName = SendTopicView.this.topicName;
                // A static field, so the choice outlives this activity for whichever code reads it
                // next.
                TopicService.selectedTopic = topic;
                // Finishing closes the hosting activity at once, ending the topic screen.
                SendTopicView.this.activity.finish();
            }
        });
    }

    /**
     * Shared button style: white text and 12 dp padding; text is a string resource id.
     */
    private TextView button(int text) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        int padding = DensityUtils.Companion.dp2px(12f);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void attachTo(ViewGroup parent) {
        // Full width and its own height, placed at the bottom through FrameLayout gravity.
        parent.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
    }
}
