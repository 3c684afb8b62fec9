/*
 * Builds the whole screen in code: a vertical root with the toolbar on top and a body under it
 * that centres the icon, the name and the version label. The version comes from the package
 * manager and falls back to an empty string.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

/**
 * About screen opened from the settings: the app's icon, name and installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One 16dp step converted to pixels sets every spacing: twice that on top of the body,
        // half of it under the name.
        int pad = DensityUtils.dpToPx(this, 16);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FissionToolbar toolbar = new FissionToolbar(this);
        // The fixed id lets the toolbar be found with findViewById(R.id.toolbar) even though it is
        // not inflated from XML.
        toolbar.setId(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(pad, pad * 2, pad, pad);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
        int iconSize = DensityUtils.dpToPx(this, 72);
        body.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        name.setPadding(0, pad, 0, pad / 2);
        body.addView(name);
        TextView version = new TextView(this);
        version.setText("v" + versionName());
        body.addView(version);
        // Height 0 with weight 1 lets the body take all the height left under the toolbar.
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
    }

    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            // versionName can be unset, so a null value and a failed lookup both give "", and the
            // label then reads just "v".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
