package com.sysadex.sevennujoom.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.HelpActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.ConfirmCallback;
import com.sysadex.sevennujoom.android.dialog.StandardDialog;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;

/**
 * Dialogs of the tabbed home and the newer screens: builders in the app's direction, confirm
 * dialogs that answer a ConfirmCallback, the update dialog and the saved notice.
 */
public class DialogUtil2 {

    /** Update type of the version reply: the installed version may no longer be used. */
    public static final int UPDATE_FORCED = 2;

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    public static AlertDialog.Builder createBuilder(Context context, int themeRes) {
        return new AlertDialog.Builder(context, themeRes);
    }

    /**
     * Lays the dialog out in the app's direction (right to left for Arabic).
     */
    public static void applyStyle(Dialog dialog) {
        DialogHelper.applyDialogFlags(dialog);
    }

    public static void showConfirm(Activity activity, String message, ConfirmCallback callback) {
        // No icon and an empty title, so only the message shows, with the platform's OK and Cancel
        // texts.
        showConfirmDialog(activity, 0, "", message, activity.getString(android.R.string.ok),
                activity.getString(android.R.string.cancel), callback);
    }

    /**
     * A dialog with a title (none when empty), the content, and a confirm and a cancel button that
     * close it and tell the callback. iconRes is drawn left of the content when not 0.
     */
    public static void showConfirmDialog(Activity activity, int iconRes, String title, String content, String confirm,
            String cancel, final ConfirmCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Each button text is paired with its listener, cancel first and confirm second.
        StandardDialog dialog = StandardDialog.create(activity, title, content, cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog is closed before the callback runs.
                        d.dismiss();
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                }, confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
        // The icon goes on the start side, so in a right-to-left layout it sits right of the
        // content.
        if (iconRes != 0) {
            TextView text = (TextView) dialog.findViewById(R.id.txt_dialog_vice_content_text);
            if (text != null) {
                text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
            }
        }
        // The direction is applied before show.
        applyStyle(dialog);
        dialog.show();
    }

    /**
     * The update dialog of the version reply. text is the update note, as plain text or as JSON
     * by language ({"en": ..., "ar": ...}). OK opens the store page; a forced update
     * ({@link #UPDATE_FORCED}) cannot be dismissed and its cancel closes the app, any other lets
     * the start-up popups go on.
     */
    public static void showUpdateDialog(final Activity activity, final int updateType, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.fullScreendialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_common_ok_cancel, null);
        TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
        // An empty note keeps the layout's own text.
        String note = localized(text);
        if (!TextUtils.isEmpty(note)) {
            content.setText(note);
        }
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store page of this app's own package. If no app handles market:
                    // links, startActivity throws and the message is toasted.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + activity.getPackageName()));
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    ToastUtil.show(activity, e.getMessage());
                }
                // On a forced update the dialog stays open after the store opens, so the app
                // cannot be used past it.
                if (updateType != UPDATE_FORCED) {
                    dialog.dismiss();
                    goOn();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (updateType == UPDATE_FORCED) {
                    // Closes this activity and those below it in the task.
                    activity.finishAffinity();
                } else {
                    goOn();
                }
            }
        });
        dialog.setContentView(view);
        // Back and outside touches never close it, whatever the update type; only the buttons do.
        dialog.setCancelable(false);
        applyStyle(dialog);
        dialog.show();
    }

    private static void goOn() {
        // The order matters, because checkPopups returns at once while versionCheckDone is false.
        AppState.versionCheckDone = true;
        AppState.checkPopups();
    }

    private static String localized(String text) {
        // Only text that starts with "{" after trimming is tried as JSON; a plain note comes back
        // unchanged.
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return text;
        }
        JSONObject json = JsonUtils.parseJsonObject(text);
        // Text that looks like JSON but does not parse is shown as it came.
        if (json == null) {
            return text;
        }
        // The language comes from the "language" setting, falling back to
        // AppConstants.LanguageFlags.language when there are no prefs or no stored value.
        String language = MyApplication.appStatusPrefs != null
                ? MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language)
                : AppConstants.LanguageFlags.language;
        String value = json.getString(language);
        // A missing language falls back to "en". For example, {"en":"New version"} read in "ar"
        // gives "New version". If "en" is missing too, the result is null and the layout text
        // stays.
        return value != null ? value : json.getString("en");
    }

    /**
     * Shows the notice saved in PrefsUtil (title, text and the page it links to); "view" opens the
     * page. Nothing shows when no notice is saved.
     */
    public static void showNoticeDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = PrefsUtil.getString(activity, PrefsUtil.KEY_NOTICE_TITLE);
        String body = PrefsUtil.getString(activity, PrefsUtil.KEY_NOTICE_BODY);
        final String url = PrefsUtil.getString(activity, PrefsUtil.KEY_NOTICE_URL);
        // PrefsUtil returns "" for missing keys. A title or a body alone is enough to show the
        // notice; a url alone shows nothing.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(body)) {
            return;
        }
        StandardDialog dialog = StandardDialog.create(activity, title, body, activity.getString(R.string.notice_ignore),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                }, activity.getString(R.string.notice_view), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        // Without a url, "view" only closes the dialog.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(activity, HelpActivity.class);
                            Bundle bundle = new Bundle();
                            // HelpActivity reads the extras "title" and "url".
                            bundle.putString("title", activity.getString(R.string.campaign));
                            bundle.putString("url", url);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        }
                    }
                });
        applyStyle(dialog);
        dialog.show();
    }
}
