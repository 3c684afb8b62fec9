/*
 * Collects a feedback text plus one contact, either a WhatsApp phone number with a country dial
 * code or an email address, and sends it with the request built by RequestFactory.reportRoom.
 * onCreate wires the views, applies the starting contact mode, then restores the saved phone and
 * country from PrefsCache. A country picked in CountryActivity comes back through onActivityResult
 * and is saved there too. Every edit and every mode switch re-runs updateSubmitState, which
 * colours the submit button and enables the op view once the required fields are filled.
 * Submitting validates the input and shows a progress dialog, and the load callbacks close it and
 * usually finish the screen, which saves the typed phone.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FaceResourceLoader;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.CustomProgress;
import com.sysadex.sevennujoom.android.views.countryselect.CountryActivity;

/**
 * 用于帮助意见反馈
 *
 */
public class AdviceActivity extends BaseActivity {

	private EditText contentInput;
	private EditText phoneInput;
	private TextView jumpToNextView;
	private EditText emailInput;
	private View emailRootView;
	private View whatsappRootView;
	private TextView errorHint;
	private View countrySelector;
	private TextView countryNameView;
	private TextView countryCodeView;
	/**
	 * Country name and dial code for WhatsApp mode; they can come from preferences, the raw
	 * dialling-code table, the host default, or the country picker.
	 */
	private String countryName;
	private String dialCode;
	private int contactMode = 1; // 联系方式模式，1:手机Whatsapp; 2：邮箱
	View opView;

	private void setContactMode(int mode) {
		this.contactMode = mode;
		updateSubmitState();
		switch (mode) {
		case 1:
			showWhatsappContact();
			break;
		case 2:
			showEmailContact();
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the raw diallingcode JSON array and checks every entry; where "code" equals the
	 * argument, it copies "name" and "dial_code" into the fields and labels, so if several entries
	 * match, the last one wins. The work is posted through runOnUiThread because it updates
	 * labels. Any exception, such as a parse failure, is swallowed and leaves the fields as they
	 * were.
	 */
	private void findCountryByCode(final String countryCodeS) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONArray arry = JSON.parseArray(FaceResourceLoader.readStream(getResources().openRawResource(R.raw.diallingcode)));
					JSONObject obj;
					for (int i = 0; i < arry.size(); i++) {
						obj = arry.getJSONObject(i);
						String name = obj.getString("name");
						String dial_code = obj.getString("dial_code");
						String codeKey = obj.getString("code");

						if (countryCodeS.equals(codeKey)) {
							countryName = name;
							dialCode = dial_code;
							countryCodeView.setText(dialCode);
							countryNameView.setText(countryName);
						}
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void initViews() {

		// The op view is shown but starts unclickable in the muted colour; updateSubmitState
		// enables it once the input is complete.
		opView = findViewById(R.id.op);
		opView.setOnClickListener(this);
		opView.setVisibility(View.VISIBLE);
		opView.setClickable(false);

		btnOp.setVisibility(View.VISIBLE);
		btnOp.setTextColor(Color.parseColor("#cacaca"));
		btnOp.setClickable(false);

		tvTitle.setText(getString(R.string.advice_feed_back));
		ivBack.setVisibility(View.VISIBLE);

		emailRootView = findViewById(R.id.rl_email_root_view);
		whatsappRootView = findViewById(R.id.ll_whatsapp_root_view);
		countrySelector = findViewById(R.id.select_country);

		errorHint = (TextView) findViewById(R.id.tv_error_hint);
		contentInput = (EditText) findViewById(R.id.advice_content);
		emailInput = (EditText) findViewById(R.id.id_et_email);
		phoneInput = (EditText) findViewById(R.id.id_et_phone_no);

		jumpToNextView = (TextView) findViewById(R.id.tv_jump_to_next_view);
		countryNameView = (TextView) findViewById(R.id.tv_country_name);
		countryCodeView = (TextView) findViewById(R.id.country_num_header);

		jumpToNextView.setOnClickListener(this);
		countrySelector.setOnClickListener(this);

		// All three watchers re-check the submit state after each change, so the button colour
		// follows the text as it is typed.
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});

		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});

		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSubmitState();
			}
		});

	}

	private void showWhatsappContact() {
		emailRootView.setVisibility(View.GONE);
		whatsappRootView.setVisibility(View.VISIBLE);

		// The toggle link's label names the other contact option; clicking it calls setContactMode
		// with the opposite mode.
		jumpToNextView.setText(Html.fromHtml("<u>" + getString(R.string.no_whatsapp) + " ></u>"));
	}

	private void showEmailContact() {
		emailRootView.setVisibility(View.VISIBLE);
		whatsappRootView.setVisibility(View.GONE);

		jumpToNextView.setText(Html.fromHtml("<u>" + getString(R.string.no_email) + " ></u>"));
	}

	/**
	 * Content is trimmed before its length test, while email and phone are tested untrimmed, so
	 * spaces alone count as filled for those two. WhatsApp mode also needs a non-empty
	 * countryName. Either way this only checks that fields are filled; format checks happen in
	 * submitAdvice.
	 */
	private void updateSubmitState() {
		String content = contentInput.getText().toString().trim();
		String email = emailInput.getText().toString();
		String phone = phoneInput.getText().toString();

		Logger.d("AdviceActivity", "--------checkInput--------");

		if (contactMode == 2) {
			if (content.length() > 0 && email.length() > 0) {
				opView.setClickable(true);
				btnOp.setTextColor(Color.parseColor("#0BC2C6"));
			} else {
				btnOp.setTextColor(Color.parseColor("#cacaca"));
			}
		} else if (contactMode == 1) {
			if (content.length() > 0 && phone.length() > 0 && countryName != null && !countryName.equals("")) {
				opView.setClickable(true);
				btnOp.setTextColor(Color.parseColor("#0BC2C6"));
			} else {
				btnOp.setTextColor(Color.parseColor("#cacaca"));
			}
		}

	}

	/**
	 * Checks the contact field for the current mode first and the content second, and each failure
	 * shows its message in errorHint and returns. Email mode clears phoneNo and also the
	 * countryName field itself, so after switching back to WhatsApp, updateSubmitState sees no
	 * country until one is picked or restored.
	 */
	private void submitAdvice() {

		String email = emailInput.getText().toString().trim();
		String phoneNo = phoneInput.getText().toString().trim();
		String content = contentInput.getText().toString();

		if (contactMode == 2) { // email mode
			if (TextUtils.isEmpty(email) || !StringUtils.isEmail(email)) {
				errorHint.setText(getString(R.string.zhengqueyouxiang));
				return;
			}

			phoneNo = "";
			countryName = "";

		} else if (contactMode == 1) { // whatsapp mode
			// A WhatsApp number must be at least three characters after trimming, and the dial
			// code is then put in front of it: with dialCode "+90" and input "5551234", the
			// request carries "+905551234".
			if (TextUtils.isEmpty(phoneNo) || phoneNo.length() < 3) {
				errorHint.setText(getString(R.string.feed_back_phone_error));
				return;
			}
			phoneNo = dialCode + phoneNo;
			email = "";
		}

		if (TextUtils.isEmpty(content)) { // content empty
			errorHint.setText(getString(R.string.shurufangkuineirong));
		} else {
			CustomProgress.getInstance().createProgress(this);
			KeyboardUtils.hideKeyboard(this, phoneInput);
			// The feedbackType intent extra defaults to 1 and is sent as a string; the two empty
			// strings fill request parameters this screen does not use.
			loadData(RequestFactory.reportRoom(this, content, String.valueOf(getIntent().getIntExtra("feedbackType", 1)), "", "", countryName, email, phoneNo));
		}
	}

	/**
	 * Saved values replace the current country name and dial code only when they exist, because
	 * the current value is the lookup default. If both are still empty, a non-host user gets a
	 * lookup by MyApplication.deviceToken in the dialling-code table, while a live host gets the
	 * fixed Turkey/+90 default.
	 */
	public void restoreState() {
		String phone = PrefsCache.getGuideViewConfig(this).getString(PrefsCache.feedbackPhoneKey, "");
		countryName = PrefsCache.getGuideViewConfig(this).getString(PrefsCache.countryNameKey, countryName);
		dialCode = PrefsCache.getGuideViewConfig(this).getString(PrefsCache.countryNumberKey, dialCode);

		phoneInput.setText(phone);

		if (TextUtils.isEmpty(countryName) && TextUtils.isEmpty(dialCode)) {
			if (!MyApplication.isLiveHost) {
				String deviceToken = MyApplication.deviceToken;
				if (!TextUtils.isEmpty(deviceToken)) {
					findCountryByCode(deviceToken);
				}
			} else {
				countryName = "Turkey";
				dialCode = "+90";
				countryCodeView.setText(dialCode);
				countryNameView.setText(countryName);
			}

		} else {
			countryCodeView.setText(dialCode);
			countryNameView.setText(countryName);
		}
	}

	@Override
	public void finish() {
		// The trimmed phone is saved on every finish, whether or not anything was submitted, so
		// restoreState can fill it in next time.
		super.finish();
		String phone = phoneInput.getText().toString().trim();
		PrefsCache.getGuideViewConfig(this).edit().putString(PrefsCache.feedbackPhoneKey, phone).commit();
	}

	@Override
	public void handleFailed(HttpRequest request, int resultCode, String errorString) {
		// Only requests whose response code is 11 get a toast here; other requests are ignored.
		if (request.getResponseCode() == 11) {
			Toast.makeText(getApplicationContext(), getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleSuccess(HttpRequest request, int resultCode, String resultString) {
		if (request.getResponseCode() == 11) {
			// A resultCode of 0 counts as success: the content box is cleared and the screen
			// closes. Any other code shows the failure toast and keeps the input.
			if (resultCode == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.tijiaochenggong), Toast.LENGTH_SHORT).show();
				contentInput.setText("");
				finish();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.tijiaoshibai), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advice);

		// initViews must run first, since setContactMode and restoreState use the views it looks
		// up.
		initViews();
		setContactMode(contactMode);
		restoreState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 12 matches the one used when CountryActivity is started from onClick. Each
		// value is written with its own commit, so restoreState finds it after a restart.
		case 12: {
			if (resultCode == RESULT_OK) {
				Bundle b = data.getExtras();
				countryName = b.getString("countryName");
				dialCode = b.getString("countryNumber");

				countryCodeView.setText(dialCode);
				countryNameView.setText(countryName);
				PrefsCache.getGuideViewConfig(this).edit().putString(PrefsCache.countryNameKey, countryName).commit();
				PrefsCache.getGuideViewConfig(this).edit().putString(PrefsCache.countryNumberKey, dialCode).commit();
			}
		}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_jump_to_next_view:
			// The link switches between the two contact modes. Both op and btn_op submit the form.
			if (contactMode == 2) {
				setContactMode(1);
			} else if (contactMode == 1) {
				setContactMode(2);
			}
			break;
		case R.id.op:
		case R.id.btn_op:
			submitAdvice();
			break;
		case R.id.select_country: {
			Intent intent = new Intent();
			intent.setClass(this, CountryActivity.class);
			startActivityForResult(intent, 12);
		}
			break;
		}

	}

	@Override
	public void onLoadFailed(HttpRequest request, int resultCode, String resultMessage) {
		super.onLoadFailed(request, resultCode, resultMessage);
		CustomProgress.getInstance().closeProgress();
		// The screen closes after any load failure except no-network or timeout, in which case it
		// stays open with the input intact.
		if (resultCode != AppConstants.NetworkError.no_network.ordinal() && resultCode != AppConstants.NetworkError.timeout.ordinal()) {
			this.finish();
		}
	}

	@Override
	public void onLoadSuccess(HttpRequest request, int resultCode, String resultString) {
		super.onLoadSuccess(request, resultCode, resultString);
		CustomProgress.getInstance().closeProgress();
		this.finish();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the submit state on return, for example after the country picker has filled in
		// a country.
		updateSubmitState();
	}
}
