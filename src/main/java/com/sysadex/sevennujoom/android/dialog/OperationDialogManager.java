/*
 * Builds a promotion dialog in code for an activity context and runs its button's action according
 * to the link type. getInstance keeps one manager per context and replaces it when a different
 * context asks, so the dialog, the loading dialog and their context stay together. show builds a
 * picture and a button from the bean, and the button calls onAction, which closes the dialog and
 * navigates or, for subscribing, hands the bean to ActivityUtil. showLoading, hideLoading and
 * onSubscribeSuccess are public hooks that this class never calls itself.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.OperationDialogBean;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;

/**
 * The operation (promotion) dialog of the home screen: the activity's picture and one button whose
 * action follows the link type: 1 opens the activity page, 2 subscribes to the activity (after a
 * login when needed), 3 enters the host's live room. A loading dialog covers the subscribing.
 */
public class OperationDialogManager {

    public static final int LINK_PAGE = 1;
    public static final int LINK_SUBSCRIBE = 2;
    public static final int LINK_LIVE = 3;

    private static OperationDialogManager instance;

    private final Context context;
    private Dialog dialog;
    private LoadingDialog loadingDialog;

    private OperationDialogManager(Context context) {
        this.context = context;
    }

    public static synchronized OperationDialogManager getInstance(Context context) {
        // Contexts are compared by identity: a different one gets a fresh manager with no dialogs,
        // and the old manager's dialogs are left as they are.
        if (instance == null || instance.context != context) {
            instance = new OperationDialogManager(context);
        }
        return instance;
    }

    public void show(final OperationDialogBean bean) {
        // Only an activity that is not finishing can host the dialog; an application context or a
        // bean without data makes the call do nothing.
        if (bean == null || bean.getDataInfo() == null || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return;
        }
        final OperationDialogBean.DataInfoBean info = bean.getDataInfo();
        // Any dialog still open from an earlier show is closed first, so at most one is held.
        dismiss();
        dialog = new Dialog(context, R.style.full_screen_dialog);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView picture = new ImageView(context);
        picture.setAdjustViewBounds(true);
        // The English picture is used only when the app is not Arabic and an English URL exists;
        // with isArabic false and an empty picEnUrl, picUrl is used.
        String pic = MyApplication.isArabic || TextUtils.isEmpty(info.getPicEnUrl()) ? info.getPicUrl() : info.getPicEnUrl();
        GlideImageLoader.getInstance().loadUrl(context, picture, AppConstants.getFullUrl(pic));
        content.addView(picture);
        Button action = new Button(context);
        String title = MyApplication.isArabic || TextUtils.isEmpty(info.getLinkTitleEn()) ? info.getLinkTitle() : info.getLinkTitleEn();
        action.setText(title);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(bean, info);
            }
        });
        content.addView(action);
        dialog.setContentView(content);
        // A tap outside cancels the dialog, but the field keeps the reference until the next
        // dismiss or show clears it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onAction(OperationDialogBean bean, OperationDialogBean.DataInfoBean info) {
        // Every case except a logged-in subscribe closes the dialog first; a logged-in subscribe
        // leaves it open until onSubscribeSuccess.
        switch (info.getLinkType()) {
            case LINK_PAGE:
                dismiss();
                // The page gets getLinkTitle as its title even when the button showed
                // getLinkTitleEn.
                ActivityNavigator.openHelp((Activity) context, info.getLinkTitle(), info.getActivityUrl());
                break;
            case LINK_SUBSCRIBE:
                if (MyApplication.isLoggedIn()) {
                    ActivityUtil.subscribeActivity(context, bean);
                } else {
                    // The subscription is made after the login (LoginActivity reads dialogBean).
                    ActivityUtil.dialogBean = bean;
                    dismiss();
                    ActivityNavigator.openLogin(context);
                }
                break;
            case LINK_LIVE:
                dismiss();
                ActivityUtil.openLiveShow(context, String.valueOf(info.getSurfing()));
                break;
            default:
                // An unknown link type only closes the dialog.
                dismiss();
                break;
        }
    }

    public void showLoading() {
        // Only a finishing activity is refused; a non-activity context still gets a loading
        // dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Created once and reused, so repeated calls never stack loading dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The subscription went through: the dialog has done its job.
     */
    public void onSubscribeSuccess() {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later dismiss or show starts with
        // nothing held.
        dialog = null;
    }
}
