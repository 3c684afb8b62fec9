/*
 * Edits the logged-in user's nickname, sign info, gender, birthday and avatar. loadUserInfo copies
 * the cached user into the views and keeps each original value. The text watchers, the date picker
 * and the gender dialog each show the save button when their own value differs from its original
 * and hide it otherwise. Saving posts the four profile fields under response code 17, and a reply
 * whose code is 0 copies them into the cached user and closes the screen. Avatar changes go
 * through a permission callback, the camera or gallery, PhotoPickUtils and an upload; a response
 * code 38 reply stores the new picture path.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.AnalyticsTracker2;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PhotoPickUtils;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.JsonResponse;
import com.sysadex.sevennujoom.android.views.CustomProgress;

import java.util.Calendar;

public class ProfileActivity extends BaseActivity {

	EditText nameEdit;
	EditText infoEdit;
	TextView uidText;
	TextView genderText;
	TextView birthdayText;
	String originalNickName;
	String originalBirthday;
	String originalInfo;
	SimpleDraweeView avatarView;
	/**
	 * Code 2 means female and any other value is shown as male; the gender dialog sets only 1 or
	 * 2.
	 */
	int originalSex = 0;
	/**
	 * Holds the pending gender that submitProfile sends, while originalSex is kept to decide
	 * whether the save button shows.
	 */
	int sex = 0;
	View saveButton;

	void initViews() {
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(this.getString(R.string.Profile));
		saveButton = findViewById(R.id.op);
		saveButton.setOnClickListener(this);
		saveButton.setVisibility(View.VISIBLE);
		findViewById(R.id.ll_profile_birthday).setOnClickListener(this);
		findViewById(R.id.icon_profile_avatar).setOnClickListener(this);
		findViewById(R.id.ll_profile_gender).setOnClickListener(this);
		ivOp.setVisibility(View.VISIBLE);
		ivOp.setImageResource(R.drawable.icon_submit);
		ivOp.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.tv_profile_name);
		uidText = (TextView) findViewById(R.id.tv_profile_uid);
		genderText = (TextView) findViewById(R.id.tv_profile_gender);
		birthdayText = (TextView) findViewById(R.id.tv_profile_birthday);
		infoEdit = (EditText) findViewById(R.id.tv_profile_info);
		avatarView = (SimpleDraweeView) findViewById(R.id.img_profile_avatar);
		// Runs before the watchers are added, so filling the fields does not toggle the save
		// button, which stays visible from above.
		loadUserInfo();
		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only this field is compared with its original, so whichever field was edited
				// last decides the button's visibility. When originalNickName is null, any text
				// counts as changed.
				if (!s.toString().toString().equals(originalNickName)) {
					saveButton.setVisibility(View.VISIBLE);
				} else {
					saveButton.setVisibility(View.GONE);
				}

			}
		});

		infoEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.toString().toString().equals(originalInfo)) {
					saveButton.setVisibility(View.VISIBLE);
				} else {
					saveButton.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * With no cached user the views stay empty and every original stays null, so any later edit
	 * counts as a change.
	 */
	void loadUserInfo() {
		User user = MyApplication.getCurrentUser();
		if (user != null) {
			originalNickName = user.getNickName();
			originalSex = user.getSex();
			sex = originalSex;
			originalBirthday = user.getBirthday();
			birthdayText.setText(originalBirthday);
			originalInfo = user.getSignInfo();
			infoEdit.setText(originalInfo);

			nameEdit.setText(user.getNickName());
			uidText.setText("ID:" + user.getUserId());
			genderText.setText(sexToText(user.getSex()));
			FrescoHelper.setImageUrl(avatarView, user.getHeadPicUrl());
		}
	}

	String sexToText(int sex) {
		return sex == 2 ? getString(R.string.female) : getString(R.string.male);
	}

	/**
	 * Values are trimmed before sending, and the birthday is sent exactly as displayed. Response
	 * code 17 is how handleSuccess recognises the reply, which also closes the progress dialog.
	 */
	void submitProfile() {
		CustomProgress.getInstance().createProgress(this);
		RequestParams params = new RequestParams();
		params.put("nickName", nameEdit.getText().toString().trim());
		params.put("sex", sex);
		params.put("birthday", birthdayText.getText().toString().trim());
		params.put("info", infoEdit.getText().toString().trim());
		HttpRequest request = HttpRequest.createPost(this, RequestFactory.getMobileUrl("/user_updateUserDetail.fly"), params);
		request.setResponseCode(17);
		loadData(request);
		KeyboardUtils.hideKeyboard(this, infoEdit);
	}

	void showBirthdayDialog() {
		// show day picker dialog
		final Calendar c = Calendar.getInstance();
		DatePickerDialog listener = new DatePickerDialog(ProfileActivity.this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Logger.trace("", "yy: " + year + " mm: " + (monthOfYear + 1) + " dd: " + dayOfMonth);
				// Months are zero-based, so 1 is added, and nothing is zero-padded: the 5th of
				// March 1990 becomes "1990-3-5". Because the comparison is by string, a stored
				// "1990-03-05" would count as changed.
				String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				birthdayText.setText(date);
				if (!date.equals(originalBirthday)) {
					saveButton.setVisibility(View.VISIBLE);
				} else {
					saveButton.setVisibility(View.GONE);
				}
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		listener.show();
	}

	void showAvatarDialog() {
		AlertDialog.Builder builder = DialogHelper.createBuilder(this);
		builder.setTitle(getString(R.string.change_photo));
		builder.setItems(new String[] { getString(R.string.take_camera), getString(R.string.choice_from_gallery) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 asks for the camera permission and any other index asks for storage. The
				// overrides below then open the camera or the gallery.
				if (which == 0) {
					requestProfilePermission(); // 拍照
				} else {
					requestWriteStorage();
				}
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.show();
	}

	@Override
	public void doProfilePerssiomison() {
		super.doProfilePerssiomison();
		PhotoPickUtils.openCamera(this); // 调用相机
	}

	@Override
	public void doWriteStorage() {
		super.doWriteStorage();
		PhotoPickUtils.openGallery(this);
	}

	void showGenderDialog() {
		AlertDialog.Builder builder = DialogHelper.createBuilder(this);
		builder.setTitle(getString(R.string.gender));
		builder.setItems(new String[] { getString(R.string.male), getString(R.string.female) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Row 0 maps to code 1 and the other row to code 2, matching sexToText.
				if (which == 0) {
					sex = 1;
					genderText.setText(sexToText(sex));
				} else {
					sex = 2;
					genderText.setText(sexToText(sex));
				}

				if (sex != originalSex) {
					saveButton.setVisibility(View.VISIBLE);
				} else {
					saveButton.setVisibility(View.GONE);
				}
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), null);
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		initViews();
	}

	@Override
	protected void handleFailed(HttpRequest request, int code, String message) {
		super.handleFailed(request, code, message);
		CustomProgress.getInstance().closeProgress();
	}

	@Override
	protected void handleSuccess(HttpRequest request, int code, String message) {
		super.handleSuccess(request, code, message);
		switch (request.getResponseCode()) {

			// A code of 0 in the body means success; nickname, birthday, sex and sign info are
			// copied to the cached user.
			case 17:
				CustomProgress.getInstance().closeProgress();
				JSONObject json = JsonUtils.parseJsonObject(message);
				if (json != null) {
					int status = JsonUtils.getIntOrZero(json, "code");
					if (status == 0) {
						// Re-reads the trimmed fields the same way submitProfile did and stores
						// them on the cached user.
						MyApplication.getCurrentUser().setNickName(nameEdit.getText().toString().trim());
						MyApplication.getCurrentUser().setBirthday(birthdayText.getText().toString().trim());
						MyApplication.getCurrentUser().setSex(sex);
						MyApplication.getCurrentUser().setSignInfo(infoEdit.getText().toString().trim());
						Toast.makeText(ProfileActivity.this, ProfileActivity.this.getString(R.string.update_success), Toast.LENGTH_LONG).show();
						finish();
					} else {
						Toast.makeText(ProfileActivity.this, MyApplication.getErrorText(status + ""), Toast.LENGTH_LONG).show();
					}
				} else {
					// A body that does not parse as JSON is shown as raw text, or as the error
					// text for "1" when it is empty.
					if (!TextUtils.isEmpty(message)) {
						Toast.makeText(ProfileActivity.this, message, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ProfileActivity.this, MyApplication.getErrorText("1"), Toast.LENGTH_LONG).show();
					}
				}
				break;

			// A code-0 reply carries the new picture path in dataInfo; it is stored on the user
			// and shown prefixed with AppConstants.resourceAddress.
			case 38:
				AnalyticsTracker2.report();
				JsonResponse response = (JsonResponse) request.getResult();
				if (response.getCode() == 0) {
					JSONObject json1 = response.getData();
					String dataInfo = json1.getString("dataInfo");
					MyApplication.getCurrentUser().setHeadPic(dataInfo);
					StringUtils.loadImage(avatarView, AppConstants.resourceAddress + dataInfo);
				}
				break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are routed. Codes 315 and 324 go to PhotoPickUtils.handleResult,
		// and 333 delivers the final image.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 315:
				case 324:
					PhotoPickUtils.handleResult(this, data, requestCode);
					break;
				case 333:
					onImagePicked(data);
					break;
			}
		}
	}

	/**
	 * The image needs both a non-null intent and a non-empty stored path. The local file is shown
	 * at once, before the upload replies.
	 */
	private void onImagePicked(Intent data) {
		if (null != data) {
			String imagePath = PhotoPickUtils.getImagePath();
			if (!TextUtils.isEmpty(imagePath)) {
				// 本地浏览
				StringUtils.loadImage(avatarView, "file:///" + imagePath);
				loadData(RequestFactory.uploadHeadPic(this, imagePath));
			}

		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.icon_profile_avatar:
				showAvatarDialog();
				break;
			case R.id.ll_profile_gender:
				showGenderDialog();
				break;
			case R.id.ll_profile_birthday:
				showBirthdayDialog();
				break;
			// The text and icon save buttons both submit.
			case R.id.op:
			case R.id.iv_op:
				submitProfile();
				break;
		}
	}
}
