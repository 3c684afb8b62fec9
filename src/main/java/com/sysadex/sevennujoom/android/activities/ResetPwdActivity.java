/*
 * Lets the user change their password after checking the current one against the copy saved in the
 * login_status preferences. onCreate wires the inputs and then loads and decodes the saved
 * password. The Save button stays unclickable until the new-password field holds text. Tapping it
 * validates the old password and then the new one, focuses the first field that fails, and sends a
 * modify request. handleSuccess stores the new password and closes the screen when the request
 * succeeds.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;

public class ResetPwdActivity extends BaseActivity {
    EditText newPwdInput, oldPwdInput;
    View opView;
    String savedPassword;

    private void focusInput(View input) {
        // The keyboard is forced visible only when the field actually took focus.
        if (input.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    void loadSavedPassword() {
        // Mode 0 is private mode. checkOldPassword and checkNewPassword both compare against this
        // value.
        savedPassword = StringUtil.decode(getSharedPreferences("login_status", 0).getString("user_pwd", ""));
    }

    void initViews() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.change_password);
        findViewById(R.id.bt_reset_pwd).setVisibility(View.GONE);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputStr = s.toString();

                // An empty new password greys the button and blocks clicks; any character
                // re-enables it.
                if (inputStr == null || inputStr.equals("")) {
                    btnOp.setTextColor(getResources().getColor(R.color.set_password_text));
                    btnOp.setClickable(false);
                } else {
                    btnOp.setClickable(true);
                    btnOp.setTextColor(getResources().getColor(R.color.bg_main_color));
                }
            }
        });
        opView = findViewById(R.id.op);
        opView.setOnClickListener(this);
        opView.setVisibility(View.VISIBLE);
        btnOp.setTextColor(getResources().getColor(R.color.set_password_text));
        btnOp.setText(R.string.Save);
        btnOp.setVisibility(View.VISIBLE);
        btnOp.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again.
        btnOp.setClickable(false);
    }

    void submitPassword() {
        // The old password is checked first, so a wrong current password is reported even when the
        // new one is also invalid.
        if (!checkOldPassword()) {
            focusInput(oldPwdInput);
        } else if (!checkNewPassword()) {
            focusInput(newPwdInput);
        } else {
            String oldPassword = oldPwdInput.getText().toString().trim();
            String newPassword = newPwdInput.getText().toString().trim();
            // Both values are trimmed, the same way they were during validation.
            loadData(RequestFactory.modifyPassword(this, oldPassword, newPassword));
            KeyboardUtils.hideSoftInput(this, newPwdInput);
        }
    }

    boolean checkOldPassword() {
        String oldPassword = oldPwdInput.getText().toString().trim();
        // The comparison is exact once the input is trimmed; the saved value itself is not
        // trimmed.
        if (!savedPassword.equals(oldPassword)) {
            Toast.makeText(this, getString(R.string.current_password_incorrect), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    boolean checkNewPassword() {
        String newPassword = newPwdInput.getText().toString().trim();
        // Checks run in this order: empty, same as saved, over 20 characters, under 6 characters.
        // The allowed length after trimming is therefore 6 to 20. Example: "abc12" has 5
        // characters and gets R.string.mimaguoduan.
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, getString(R.string.shurumima), Toast.LENGTH_SHORT).show();
            return false;
        } else if (savedPassword.equals(newPassword)) {
            Toast.makeText(this, getString(R.string.oldpass_same_as_newpass), Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPassword.length() > 20) {
            Toast.makeText(this, getString(R.string.mimaguochang), Toast.LENGTH_SHORT).show();
            return false;
        } else if (newPassword.length() < 6) {
            Toast.makeText(this, getString(R.string.mimaguoduan), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void handleSuccess(HttpRequest currentRequest, int rescode, String showMsg) {
        switch (currentRequest.getResponseCode()) {
            // Acts only on response code 10; any other code falls through with no action.
            case 10:
                if (rescode == 0) {
                    SharedPreferences sharedPref = getSharedPreferences("login_status", 0);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // Stored through StringUtil.encode under the key that loadSavedPassword reads
                    // with StringUtil.decode. commit writes synchronously before the screen
                    // finishes.
                    editor.putString("user_pwd", StringUtil.encode(newPwdInput.getText().toString().trim()));
                    editor.commit();
                    Toast.makeText(getApplicationContext(), getString(R.string.mimaxiugaichenggong), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // 如果修改失败，弹出提示信息
                    Toast.makeText(getApplicationContext(), showMsg, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_op:
                submitPassword();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_reset_pwd);
        // savedPassword is loaded after initViews but before any click can reach submitPassword.
        initViews();
        loadSavedPassword();
    }

}
