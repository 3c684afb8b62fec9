/*
 * Edits the union notice. The constructor caps the field at MAX_LENGTH, keeps a live letter count,
 * loads the activity's last notice and wires save. save() compares the trimmed text with that last
 * notice and either closes at once or sends NOTICE. onResult then stores the saved text in the
 * activity and closes with RESULT_OK, or shows the error and re-enables save.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.union.union.activities.UnionEditNoticeActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;

/**
 * Editing a union's notice: the notice it has now, the count of letters written, and save, which
 * closes the screen with RESULT_OK once the server took it. An unchanged notice just closes.
 * <p>
 * Views of activity_union_edit_notice: iv_back, tv_title, et_union_notice, tv_words_number,
 * tv_save.
 */
public class UnionEditNoticePresenter extends UnionPresenter {

    /**
     * Used by both the input filter and the counter, so the counter's maximum matches the cap.
     */
    public static final int MAX_LENGTH = 200;

    private final UnionEditNoticeActivity noticeActivity;
    private final EditText input;
    private final TextView saveButton;

    public UnionEditNoticePresenter(UnionEditNoticeActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        this.noticeActivity = activity;
        setTitle(activity.getString(R.string.union_notice));
        input = (EditText) activity.findViewById(R.id.et_union_notice);
        final TextView count = (TextView) activity.findViewById(R.id.tv_words_number);
        // The filter is set before the text is loaded, so a stored notice longer than 200 letters
        // is cut to 200 when it is put in the field.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Added before setText so the count also shows for the loaded notice; a 35-letter notice
        // shows "35/200".
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                count.setText(s.length() + "/" + MAX_LENGTH);
            }
        });
        input.setText(activity.getLastNotice());
        // Puts the cursor at the end of the loaded text.
        input.setSelection(input.getText().length());
        saveButton = (TextView) activity.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String notice = input.getText().toString().trim();
        // The trimmed text is compared, so an unchanged notice with only added spaces around it
        // closes without a request.
        if (notice.equals(noticeActivity.getLastNotice())) {
            activity.finish();
            return;
        }
        // Disabled while the request is pending; onResult enables it again.
        saveButton.setEnabled(false);
        send(new UnionRequest(UnionEvents.NOTICE, noticeActivity.getUnionId(), 0, 0, notice, null));
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        if (type != UnionEvents.NOTICE_RESULT) {
            return;
        }
        saveButton.setEnabled(true);
        if (result.isSuccess()) {
            // Keeping the activity's last notice up to date keeps save's no-change check in step
            // with what was saved.
            noticeActivity.setLastNotice(input.getText().toString().trim());
            ToastUtil.show(R.string.update_success);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            showError(result);
        }
    }
}
