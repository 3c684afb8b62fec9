package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.DensityUtils;

/**
 * The loading page a screen shows while its data loads. init sets it as the activity's content:
 * a title bar (title_text, back), a centred spinner (ll_loading_view) and a hidden retry view
 * (view_reload) that the screen shows when loading fails. The screen replaces it with its own
 * layout by calling setContentView once the data is there; stopProgress stops the spinner.
 */
public class LoadingView {

    private Activity activity;
    private View loadingLayout;
    private ProgressBar progressBar;

    /**
     * Replaces the activity's whole content. The views with the ids title_text, back and
     * view_reload can only be looked up after this call.
     */
    public void init(Activity activity) {
        this.activity = activity;
        int padding = DensityUtils.dpToPx(activity, 12);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(activity);
        titleBar.setId(R.id.title);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(padding, padding, padding, padding);
        ImageView back = new ImageView(activity);
        back.setId(R.id.back);
        back.setImageResource(R.drawable.icon_back_in_toolbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back leaves the screen even while loading is still running.
                LoadingView.this.activity.finish();
            }
        });
        titleBar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(activity);
        title.setId(R.id.title_text);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setPadding(padding, 0, padding, 0);
        // With zero width and weight 1, the title takes all the width the back icon leaves.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout body = new FrameLayout(activity);
        LinearLayout loading = new LinearLayout(activity);
        loading.setId(R.id.ll_loading_view);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        loading.addView(progressBar);
        body.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingLayout = loading;

        TextView reload = new TextView(activity);
        reload.setId(R.id.view_reload);
        reload.setText(R.string.network_issue);
        reload.setTextColor(Color.GRAY);
        reload.setGravity(Gravity.CENTER);
        reload.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_popup_sync, 0, 0);
        reload.setPadding(padding, padding, padding, padding);
        // The retry view starts hidden; neither this class nor stopProgress ever shows it.
        reload.setVisibility(View.GONE);
        body.addView(reload, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The body takes all the height under the title bar, so the spinner is centred in the
        // space below it.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        activity.setContentView(root);
    }

    /**
     * Stops the spinner of the loading page; the screen's own layout usually replaces the page
     * right after.
     */
    public void stopProgress() {
        // Before init both fields are null, so the call then does nothing.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }
}
