/*
 * Maps integer codes to drawables. setVipIcon switches on the VIP level and hides the view for any
 * other value, showVipIcon only forwards to it, and setGenderIcon picks the female icon only for
 * code 2. Null views are ignored.
 */
package com.sysadex.sevennujoom.android.utils;

import android.view.View;
import android.widget.ImageView;

import com.sysadex.sevennujoom.R;

/**
 * The VIP badge (1 VIP, 2 SVIP; the view is hidden for anyone else) and the gender icon (2 female,
 * otherwise male).
 */
public class GenderIcons {

    public static final int VIP = 1;
    public static final int SVIP = 2;
    /**
     * FEMALE and SVIP both equal 2 but are compared with different arguments, sex and vip.
     */
    public static final int FEMALE = 2;

    public static void setVipIcon(int vip, View view) {
        if (view == null) {
            return;
        }
        switch (vip) {
            case VIP:
                view.setVisibility(View.VISIBLE);
                // The badge is set as the view's background, not as an image.
                view.setBackgroundResource(R.drawable.icon_live_vip);
                break;
            case SVIP:
                view.setVisibility(View.VISIBLE);
                view.setBackgroundResource(R.drawable.icon_live_svip);
                break;
            // Levels 0, negative or unknown hide the badge with GONE, which frees its space.
            default:
                view.setVisibility(View.GONE);
                break;
        }
    }

    public static void showVipIcon(int vip, View view) {
        setVipIcon(vip, view);
    }

    public static void setGenderIcon(ImageView view, int sex) {
        if (view != null) {
            view.setImageResource(sex == FEMALE ? R.drawable.ic_gender_female : R.drawable.ic_gender_male);
        }
    }
}
