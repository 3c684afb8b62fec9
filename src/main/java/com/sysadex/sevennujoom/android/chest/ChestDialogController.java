/*
 * onGiftPackReceived stores a chest, shows its egg and starts a once-a-second countdown on the
 * main looper that stops at zero. A tap on the egg calls open(): before zero it only shows the
 * time left; at zero it sets the opening flag and asks the gift pack service for the chest.
 * onChestOpened or onOpenFailed clears that flag; onChestOpened also hides the egg and builds the
 * award dialog. release stops the countdown and dismisses the dialog.
 */
package com.sysadex.sevennujoom.android.chest;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.AwardBean;
import com.sysadex.sevennujoom.android.bean.GiftPackBean;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;

import java.util.List;
import java.util.Locale;

/**
 * The treasure chest (luck box) of a live room: when the server hands the room a chest, its egg
 * shows with a countdown; once the countdown is over a tap opens it through the gift pack service,
 * and the awards it held are shown in a dialog.
 */
public class ChestDialogController {

    private final Activity activity;
    private final FrameLayout eggLayout;
    private final TextView tipText;
    private final GiftPackService service;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private GiftPackBean chest;
    private int secondsLeft;
    /**
     * Set once a request goes out and cleared by a result or a new chest, so repeated taps in
     * between send nothing.
     */
    private boolean opening;
    private Dialog awardDialog;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count drops before it is shown. For a 3-second chest the text reads 02, then 01,
            // then it hides at 0, and the tick is not posted again.
            secondsLeft--;
            showCountdown();
            if (secondsLeft > 0) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public ChestDialogController(Activity activity, FrameLayout eggLayout, TextView tipText, GiftPackService service) {
        this.activity = activity;
        this.eggLayout = eggLayout;
        this.tipText = tipText;
        this.service = service;
        if (eggLayout != null) {
            eggLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        }
    }

    /**
     * A chest came to the room: show it and count down until it can be opened.
     */
    public void onGiftPackReceived(GiftPackBean bean) {
        // Drops a pending tick so a second chest does not run two countdowns at once, which would
        // count down twice as fast.
        handler.removeCallbacks(tick);
        chest = bean;
        opening = false;
        if (bean == null) {
            setEggVisible(false);
            return;
        }
        // A negative time counts as 0. The egg can then be opened at once, and no tick is posted.
        secondsLeft = Math.max(0, bean.getTimeNum());
        setEggVisible(true);
        showCountdown();
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000L);
        }
    }

    /**
     * The chest was opened: it goes away and its awards are shown.
     */
    public void onChestOpened(List<AwardBean> awards, GiftPackBean pack) {
        opening = false;
        chest = null;
        handler.removeCallbacks(tick);
        setEggVisible(false);
        showAwards(awards);
    }

    public void onOpenFailed() {
        opening = false;
        // No toast is made once the activity is finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.error_opps, Toast.LENGTH_SHORT).show();
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (awardDialog != null && awardDialog.isShowing()) {
            awardDialog.dismiss();
        }
        awardDialog = null;
    }

    private void open() {
        if (chest == null || opening || service == null) {
            return;
        }
        // While the countdown runs, a tap only shows the time left. For example, 75 seconds shows
        // "01:15".
        if (secondsLeft > 0) {
            Toast.makeText(activity, formatTime(secondsLeft), Toast.LENGTH_SHORT).show();
            return;
        }
        opening = true;
        // The pack is looked up by its luck id before the awards are requested.
        service.findGiftPackItem(chest.getLuckId());
        service.requestAwards(false);
    }

    private void showCountdown() {
        if (tipText != null) {
            tipText.setText(secondsLeft > 0 ? formatTime(secondsLeft) : "");
            tipText.setVisibility(secondsLeft > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setEggVisible(boolean visible) {
        if (eggLayout != null) {
            eggLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible && tipText != null) {
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Minutes are not wrapped into hours, so 6000 seconds gives "100:00". Locale.US keeps the
     * digits ASCII whatever the device language.
     */
    private static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private void showAwards(List<AwardBean> awards) {
        // Empty or null awards show no dialog, though onChestOpened has already hidden the egg.
        if (activity.isFinishing() || awards == null || awards.isEmpty()) {
            return;
        }
        // Dismisses any earlier award dialog, so only one is up at a time. It also stops the tick.
        release();
        float density = activity.getResources().getDisplayMetrics().density;
        // Sizes are in dp turned into pixels. At density 2 each image is 112 px, the row padding
        // is 24 px, and each cell has 12 px on either side.
        int size = (int) (56 * density);
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        row.setBackgroundColor(Color.WHITE);
        for (AwardBean award : awards) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad / 2, 0, pad / 2, 0);
            SimpleDraweeView image = new SimpleDraweeView(activity);
            image.setImageURI(Uri.parse(award.getImage()));
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            TextView number = new TextView(activity);
            number.setText("x" + award.getNumber());
            number.setTextColor(Color.BLACK);
            cell.addView(number);
            row.addView(cell);
        }
        awardDialog = new Dialog(activity);
        awardDialog.setContentView(row);
        awardDialog.setCanceledOnTouchOutside(true);
        awardDialog.show();
    }
}
