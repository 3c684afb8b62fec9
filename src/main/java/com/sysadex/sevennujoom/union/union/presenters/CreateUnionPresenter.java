/*
 * Drives the union creation screen: on construction it asks the server for the creation price and
 * the badge choices, and that reply fills the price text and a row of badge images with the first
 * badge selected. Tapping create checks that a name and a badge are set, then sends the create
 * request once, with the button disabled until the reply comes. A successful create reply ends the
 * screen with RESULT_OK, and any failed reply is shown as an error and lets the user try again.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.CreateUnionBean;
import com.sysadex.sevennujoom.union.union.uibean.CreateUnionInitBean;
import com.sysadex.sevennujoom.union.union.uibean.UnionBadge;

/**
 * Creating a union: the user writes its name and notice and picks a badge; the price in coins is
 * shown. A created union closes the screen with RESULT_OK.
 * <p>
 * Views of activity_create_union: iv_back, tv_title, et_union_name, et_union_notice,
 * ll_union_badges (a horizontal LinearLayout, filled here), tv_union_price, tv_create_union.
 */
public class CreateUnionPresenter extends UnionPresenter {

    private final EditText nameInput;
    private final EditText noticeInput;
    private final LinearLayout badgeList;
    private final TextView priceView;
    private final TextView createButton;
    /**
     * Id of the selected badge; 0 means none has been picked yet, and create refuses to send while
     * it is 0.
     */
    private int badgeId;
    /**
     * True while a create request is out; it stops a second tap from sending a duplicate before
     * the reply resets it.
     */
    private boolean creating;

    public CreateUnionPresenter(Activity activity, EventSender eventSender) {
        super(activity, eventSender);
        setTitle(activity.getString(R.string.union_create));
        nameInput = (EditText) activity.findViewById(R.id.et_union_name);
        noticeInput = (EditText) activity.findViewById(R.id.et_union_notice);
        badgeList = (LinearLayout) activity.findViewById(R.id.ll_union_badges);
        priceView = (TextView) activity.findViewById(R.id.tv_union_price);
        createButton = (TextView) activity.findViewById(R.id.tv_create_union);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
        // The init request carries union id 0, since no union exists yet; its reply is handled
        // under CREATE_INIT_RESULT.
        send(new UnionRequest(UnionEvents.CREATE_INIT, 0));
    }

    private void create() {
        String name = nameInput.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(R.string.shurufangkuineirong);
            nameInput.requestFocus();
            return;
        }
        if (badgeId == 0) {
            ToastUtil.show(R.string.union_choose_badge);
            return;
        }
        // Checked after the input checks, so a tap that only shows a hint never sets the flag.
        if (creating) {
            return;
        }
        creating = true;
        createButton.setEnabled(false);
        send(new UnionRequest(UnionEvents.CREATE, 0, 0, badgeId, name, noticeInput.getText().toString().trim()));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type == UnionEvents.CREATE_INIT_RESULT) {
            CreateUnionInitBean bean = data(result);
            if (!result.isSuccess() || bean == null) {
                showError(result);
                return;
            }
            priceView.setText(activity.getString(R.string.coins_amount, bean.spendPrice));
            showBadges(bean);
        } else if (type == UnionEvents.CREATE_RESULT) {
            // Cleared before the success check, so after a failed create the button works again.
            creating = false;
            createButton.setEnabled(true);
            CreateUnionBean bean = data(result);
            if (result.isSuccess() && bean != null) {
                ToastUtil.show(R.string.tijiaochenggong);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                showError(result);
            }
        }
    }

    private void showBadges(CreateUnionInitBean bean) {
        // Old badge views are removed first so a repeated init reply does not duplicate the row;
        // with a null list the row stays empty and badgeId is left as it was.
        badgeList.removeAllViews();
        if (bean.badgeList == null) {
            return;
        }
        int size = DensityUtil.dpToPx(48);
        int margin = DensityUtil.dpToPx(6);
        for (final UnionBadge badge : bean.badgeList) {
            final SimpleDraweeView view = new SimpleDraweeView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            // Padding is half the margin, rounded down in pixels (a 15 px margin gives 7 px), so
            // the highlight background shows as a frame around the image.
            view.setPadding(margin / 2, margin / 2, margin / 2, margin / 2);
            view.setContentDescription(badge.badgeName);
            ImageLoader.load(view, badge.badgePic);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(badge.badgeId, view);
                }
            });
            badgeList.addView(view, params);
        }
        // Preselects the first badge so create works without a tap; its view is child 0 because
        // the row was emptied above.
        if (!bean.badgeList.isEmpty()) {
            select(bean.badgeList.get(0).badgeId, badgeList.getChildAt(0));
        }
    }

    /**
     * Stores the id and repaints all badges: only the passed view gets the highlight colour and
     * the rest turn transparent, so exactly one badge looks selected.
     */
    private void select(int id, View selected) {
        badgeId = id;
        for (int i = 0; i < badgeList.getChildCount(); i++) {
            View child = badgeList.getChildAt(i);
            child.setBackgroundColor(child == selected ? Color.rgb(0xff, 0x6f, 0x00) : Color.TRANSPARENT);
        }
    }
}
