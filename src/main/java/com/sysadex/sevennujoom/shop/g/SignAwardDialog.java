package com.sysadex.sevennujoom.shop.g;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.image.ImageLoader;

/**
 * The award of a month card sign-in: its picture, how many, and what it is worth in coins; OK
 * closes it.
 */
public class SignAwardDialog extends Dialog {

    public SignAwardDialog(Activity activity, String icon, int count, int price) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dpToPx(20);
        content.setPadding(padding, padding, padding, padding);

        SimpleDraweeView picture = new SimpleDraweeView(activity);
        int size = DensityUtil.dpToPx(72);
        content.addView(picture, new LinearLayout.LayoutParams(size, size));
        ImageLoader.load(picture, AppConstants.getFullUrl(icon));

        TextView countText = new TextView(activity);
        countText.setText("x" + count);
        countText.setTextSize(18);
        countText.setTextColor(Color.BLACK);
        countText.setGravity(Gravity.CENTER);
        content.addView(countText);

        TextView priceText = new TextView(activity);
        priceText.setText(activity.getString(R.string.coins_amount, price));
        priceText.setTextColor(Color.GRAY);
        priceText.setGravity(Gravity.CENTER);
        content.addView(priceText);

        TextView ok = new TextView(activity);
        ok.setText(R.string.confirm);
        ok.setTextColor(Color.rgb(0xff, 0x6f, 0x00));
        ok.setGravity(Gravity.CENTER);
        ok.setPadding(padding, padding / 2, padding, 0);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
    }
}
