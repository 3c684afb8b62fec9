/*
 * Shows a profile card for a user in a live room and lets the viewer report, kick, mute or toggle
 * the room admin role of that user. bind copies the user's id, name and type and the room id into
 * fields, fills the views, and decides which moderation rows appear. It bases that on whether the
 * viewer is logged in, is the host, or is looking at their own card. A tap on the kick, ban or
 * admin row goes through onClick to showConfirmDialog, and the confirm button runs kickUser,
 * muteUser or toggleAdmin. Each of these sends an HTTP request built by RequestFactory and reports
 * the server's "code" through toasts. The request methods read the fields set by bind, so bind
 * must run before any action is taken.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.FansLevelView;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;

import org.apache.http.Header;

public class UserCardDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept so the confirmation builder can be created from the same context the dialog was built
	 * with.
	 */
	private Context context;

	private String userId;

	private String userType;

	private String userName;

	private int roomId;


	TextView nameText;

	FansLevelView levelView;

	SimpleDraweeView avatarView;

	View vipView;

	TextView idText;

	UserCenterIconListView badgeList;

	TextView coinText;

	TextView diamondText;

	LinearLayout kickLayout;

	LinearLayout banLayout;

	ImageView banIcon;

	View removeBanView;
	View grayLine;
	ImageView reportButton;
	View adminLine;
	View adminLayout;
	ImageView adminIcon;

	/**
	 * Set by bind from roomUserAdmin. toggleAdmin asks for the opposite state, and the admin and
	 * ban texts depend on it.
	 */
	boolean isAdmin = false;

	// server result code: the room already has the maximum number of admins
	final int adminLimitCode = 211;

	/**
	 * initViews runs here, so every view field is assigned once the constructor returns.
	 */
	public UserCardDialog(Context context) {
		super(context, R.style.fullScreendialog);
		this.context = context;

		initViews();

	}

	/**
	 * The views can only be found after setContentView, so it comes first. The admin row starts
	 * hidden, and only bind reveals it for a host.
	 */
	void initViews() {
		setContentView(R.layout.dialog_userinfo);

		nameText = (TextView) findViewById(R.id.tv_host_cart_name);
		levelView = (FansLevelView) findViewById(R.id.tv_host_card_level);
		avatarView = (SimpleDraweeView) findViewById(R.id.iv_common_avatar);
		vipView = findViewById(R.id.iv_common_vip);
		idText = (TextView) findViewById(R.id.tv_host_card_id);
		badgeList = (UserCenterIconListView) findViewById(R.id.iconlist_host_cart);
		// The coin and diamond rows follow the app-wide right-to-left setting.
		ViewUtils.applyLayoutDirection(findViewById(R.id.ll_diamond_root), MyApplication.isRtlLayout);
		ViewUtils.applyLayoutDirection(findViewById(R.id.ll_coin_root), MyApplication.isRtlLayout);
		coinText = (TextView) findViewById(R.id.tv_host_cart_coin);
		diamondText = (TextView) findViewById(R.id.tv_host_card_diamond);
		kickLayout = (LinearLayout) findViewById(R.id.ll_user_card_kick);
		banLayout = (LinearLayout) findViewById(R.id.ll_user_card_ban);

		removeBanView = findViewById(R.id.ll_remove_ban_view);
		grayLine = findViewById(R.id.v_gray_line);


		kickLayout.setOnClickListener(this);
		banLayout.setOnClickListener(this);

		banIcon = (ImageView) findViewById(R.id.iv_user_card_ban);
		reportButton = (ImageView) findViewById(R.id.report_img_btn);
		adminLayout = findViewById(R.id.ll_user_card_admin);
		adminLine = findViewById(R.id.view_user_card_admin_line);
		adminIcon = (ImageView) findViewById(R.id.iv_user_card_admin);

		adminLayout.setVisibility(View.GONE);
		adminLine.setVisibility(View.GONE);
		adminLayout.setOnClickListener(this);
	}

	public void bind(final MessageBean bean, Host host, boolean roomUserAdmin, RoomUser roomUser) {

		// A null bean leaves the dialog unfilled and not shown.
		if (bean == null) {
			return;
		}

		if (roomUser == null) {
			// A missing RoomUser is replaced by an empty one, so the coin, diamond and user-type
			// values come from its defaults.
			roomUser = new RoomUser();
		}

		boolean isHost = false;

		if (MyApplication.isLoggedIn()) {
			if (host != null) {
				// The host's numeric id is turned into text and compared with
				// MyApplication.getUserField(1), the same value later compared with the card's
				// userId.
				if ((("" + host.getUserId()).equals(MyApplication.getUserField(1)))) {
					isHost = true;
				}
			}

		}

		this.isAdmin = roomUserAdmin;
		// Without a host the room id keeps its previous value.
		if (host != null) {
			this.roomId = host.getRoomId();
		}
		this.userId = bean.getUserId();

		this.userType = roomUser.getUserType();
		this.userName = bean.getUserName();

		// This runs before the host branch below, which may override the remove-ban visibility it
		// sets.
		updateRemoveBanVisibility(bean, roomUserAdmin);

		nameText.setText(bean.getUserName());
		levelView.setLevel(bean.fansLevel);
		// The avatar URL is the resource address followed by the bean's head picture path, with
		// default_head as the placeholder.
		String avater = AppConstants.resourceAddress + bean.getHeadPic();
		FrescoHelper.displayImage(avatarView, avater, R.drawable.default_head);
		idText.setText(String.format(getContext().getString(R.string.host_id, bean.getUserId())));
		badgeList.setBadgeList(bean.getUserBadges());
		coinText.setText("" + roomUser.getRoomCost());
		diamondText.setText("" + roomUser.getTotalDiamond());


		ViewHelper.setVipProfileBadge(bean.getVip(), vipView);

		if (MyApplication.isLoggedIn() && String.valueOf(MyApplication.getCurrentUser().getUserId()).equals(bean.getUserId())) {
			reportButton.setVisibility(View.GONE);
		}

		// The report button is hidden on the viewer's own card. Otherwise its listener is
		// reinstalled on every bind.
		if (MyApplication.isLoggedIn() && MyApplication.getUserField(1).equals(userId)) {
			reportButton.setVisibility(View.GONE);
		} else {
			reportButton.setVisibility(View.VISIBLE);
			reportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// at most one report every four seconds
					if (System.currentTimeMillis() - MyApplication.lastSyncTime > 4000) {
						// Marking the bean means a later bind of the same message shows the button
						// already dimmed and disabled.
						bean.setHasReported(true);
						sendReport(bean.getUserId(), bean.getMessage());
						reportButton.setAlpha(0.5f);
						reportButton.setEnabled(false);
						MyApplication.lastSyncTime = System.currentTimeMillis();
					} else {
						showToast(getContext().getResources().getString(R.string.report_frequent));
					}

				}
			});
		}

		if (bean.isHasReported()) {
			reportButton.setAlpha(0.5f);
			reportButton.setEnabled(false);
		} else {
			reportButton.setBackgroundResource(R.drawable.report_btn);
			reportButton.setEnabled(true);
		}

		// The icon shows the action a tap would take: remove for a current admin, set otherwise.
		if (roomUserAdmin) {
			adminIcon.setBackgroundResource(R.drawable.icon_admin_remove);
		} else {
			adminIcon.setBackgroundResource(R.drawable.icon_admin_set);
		}


		// A host looking at someone else always gets the remove-ban row, overriding
		// updateRemoveBanVisibility.
		if (isHost && !MyApplication.getUserField(1).equals(userId)) {
			setRemoveBanVisible(true);

			// An admin type of "2", "3" or "4" hides both the admin row and the remove-ban row.
			// Any other type shows the admin row.
			if ("2".equals(bean.getAdminType()) || "3".equals(bean.getAdminType()) || "4".equals(bean.getAdminType())) {
				adminLayout.setVisibility(View.GONE);
				adminLine.setVisibility(View.GONE);


				removeBanView.setVisibility(View.GONE);
				grayLine.setVisibility(View.GONE);
			} else {
				adminLayout.setVisibility(View.VISIBLE);
				adminLine.setVisibility(View.VISIBLE);

			}


		} else {
			// On the viewer's own card the remove-ban row is hidden, and non-hosts never see the
			// admin row.
			if (MyApplication.getUserField(1).equals(userId)) {
				setRemoveBanVisible(false);
			}
			adminLine.setVisibility(View.GONE);
			adminLayout.setVisibility(View.GONE);

		}
		// bind both fills and displays the card, so callers do not call show() themselves.
		show();

	}

	void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * The outcome depends on LiveShow.currentRoomId. For "0", the row shows only if the viewer is
	 * logged in and is the current room admin, and the target's admin type is not "1" or "2" and
	 * the target is not a room admin. For "1" or "2", the row shows unless the target's admin type
	 * is "1" or "2". Any other value hides it. Example: "1" with admin type "3" and isAdmin false
	 * gives visible.
	 */
	private void updateRemoveBanVisibility(MessageBean bean, boolean isAdmin) {
		if ("0".equals(LiveShow.currentRoomId)) {
			if (MyApplication.isLoggedIn()) {
				if (MyApplication.getCurrentUser().isCurRoomAdmin) {
					if ("1".equals(bean.getAdminType()) || "2".equals(bean.getAdminType()) || bean.isRoomAdmin()) {
						setRemoveBanVisible(false);
					} else {
						setRemoveBanVisible(true);
					}
				} else {
					setRemoveBanVisible(false);
				}
			} else {
				setRemoveBanVisible(false);
			}
		} else {
			if ("1".equals(LiveShow.currentRoomId) || "2".equals(LiveShow.currentRoomId)) {
				if ("1".equals(bean.getAdminType()) || "2".equals(bean.getAdminType())) {
					setRemoveBanVisible(false);
				} else {
					setRemoveBanVisible(true);
				}
			} else {
				setRemoveBanVisible(false);
			}
		}

		// This check runs last, so an admin target always ends with the row hidden, whatever the
		// branches above decided.
		if (isAdmin) {
			setRemoveBanVisible(false);
		}

	}


	/**
	 * The report uses the room id stored by the last bind. The button stays disabled whatever the
	 * outcome, because the click listener already disabled it.
	 */
	private void sendReport(String userId, String message) {
		HttpRequest report_req = RequestFactory.reportUser(getContext(), roomId, userId, message);
		report_req.setResponseHandler(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject json = JsonUtils.parseJsonObject(arg2);
				Logger.log("sendReportRequest", "onSuccess:" + arg2);
				// A body that does not parse as JSON gives no toast at all. Code 0 gives the
				// success text, and any other code gives the failure text.
				if (json != null) {
					if (JsonUtils.getIntOrZero(json, "code") == 0) {
						showToast(getContext().getResources().getString(R.string.report_success));
					} else {
						showToast(getContext().getResources().getString(R.string.report_failed));
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				Logger.log("sendReportRequest", "onFailure:" + arg2);
				showToast(getContext().getResources().getString(R.string.report_failed));
			}
		});

		HttpRequestUtil.execute(report_req);
	}

	/**
	 * The remove-ban row and its separator line always change visibility together.
	 */
	public void setRemoveBanVisible(boolean visible) {
		if (visible) {
			removeBanView.setVisibility(View.VISIBLE);
			grayLine.setVisibility(View.VISIBLE);
		} else {
			removeBanView.setVisibility(View.GONE);
			grayLine.setVisibility(View.GONE);
		}
	}

	/**
	 * set is the state the request tried to reach. On success the icon switches to the reverse
	 * action. On failure it keeps the action that was attempted. Every path ends by dismissing the
	 * card.
	 */
	void showAdminResult(boolean set, boolean success) {

		String strId;
		if (set) {
			if (success) {
				strId = getContext().getString(R.string.admin_set_success);
				adminIcon.setBackgroundResource(R.drawable.icon_admin_remove);
			} else {
				strId = getContext().getString(R.string.admin_set_failed);
				adminIcon.setBackgroundResource(R.drawable.icon_admin_set);
			}
		} else {
			if (success) {
				strId = getContext().getString(R.string.admin_unset_success);
				adminIcon.setBackgroundResource(R.drawable.icon_admin_set);
			} else {
				strId = getContext().getString(R.string.admin_unset_failed);
				adminIcon.setBackgroundResource(R.drawable.icon_admin_remove);
			}
		}

		// The string resource is a format string that takes the user's name.
		strId = String.format(strId, userName);
		Toast.makeText(getContext(), strId, Toast.LENGTH_LONG).show();

		dismiss();
	}

	void toggleAdmin() {
		// The request asks for the opposite of the state passed to bind.
		final boolean setToAdmin = !isAdmin;
		HttpRequest req = RequestFactory.setChatState(getContext(), roomId, userId, setToAdmin);

		req.setResponseHandler(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				setCanceledOnTouchOutside(true);
				setCancelable(true);
				adminLayout.setEnabled(true);
				JSONObject json = JsonUtils.parseJsonObject(arg2);
				if (json == null) {
					showAdminResult(!isAdmin, false);
					return;
				}

				int code = JsonUtils.getIntOrZero(json, "code");

				if (code == 0) {
					showAdminResult(!isAdmin, true);
					// Only a successful removal, where isAdmin was true, sends the local
					// "host_cancel_admin" broadcast with the user's id under "cancel_uid".
					if (isAdmin) {
						Intent intent = new Intent("host_cancel_admin");
						intent.putExtra("cancel_uid", userId);
						LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
					}

				} else if (code == adminLimitCode) {
					// The limit code is only acted on when adding an admin. The card then shows
					// the limit toast and closes. When removing, this code leaves the card open
					// with no message.
					if (!isAdmin) {
						Toast.makeText(getContext(), getContext().getString(R.string.admin_num_max), Toast.LENGTH_LONG)
								.show();
						dismiss();
					}
				} else {
					showAdminResult(!isAdmin, false);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// Both callbacks undo the lock set below before reporting, so the card can be
				// closed and tapped again.
				setCanceledOnTouchOutside(true);
				setCancelable(true);
				adminLayout.setEnabled(true);
				showAdminResult(!isAdmin, false);

			}
		});
		// The card cannot be cancelled and the admin row cannot be tapped while the request is in
		// flight, which keeps a second toggle from being sent.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		adminLayout.setEnabled(false);
		HttpRequestUtil.execute(req);
	}

	void muteUser() {
		// The banned icon is shown and further taps are blocked before the request goes out. Only
		// onFailure restores the icon and the listener.
		banIcon.setBackgroundResource(R.drawable.icon_banned);
		banLayout.setOnClickListener(null);
		HttpRequest req = RequestFactory.sendMuteMessage(getContext(), userId, roomId, userType);
		req.setResponseHandler(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject json = JsonUtils.parseJsonObject(arg2);
				if (json != null) {
					if (JsonUtils.getIntOrZero(json, "code") == 0) {
						// Success closes the card and then toasts the formatted mute text with the
						// user's name.
						dismiss();
						String strSuccess = String.format(getContext().getResources().getString(R.string.mute_success_text), userName);
						showToast(strSuccess);
					} else {
						String strFailed = String.format(getContext().getResources().getString(R.string.mute_failed_text), userName);
						showToast(strFailed);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				banIcon.setBackgroundResource(R.drawable.icon_ban);
				banLayout.setOnClickListener(UserCardDialog.this);
				String strFailed = String.format(getContext().getString(R.string.mute_failed_text), userName);
				showToast(strFailed);

			}
		});

		HttpRequestUtil.execute(req);
	}

	void kickUser() {

		// The kick is sent through RequestFactory.removeMessage with the user id, room id and user
		// type stored by bind.
		HttpRequest req = RequestFactory.removeMessage(getContext(), userId, roomId, userType);
		req.setResponseHandler(new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				JSONObject json = JsonUtils.parseJsonObject(arg2);
				// An unparseable body gives no feedback and leaves the card open. Code 0 closes
				// it, and any other code only toasts the failure.
				if (json != null) {
					if (JsonUtils.getIntOrZero(json, "code") == 0) {
						dismiss();
						String strSuccess = String.format(getContext().getResources().getString(R.string.remove_success_text), userName);
						showToast(strSuccess);
					} else {
						String strFailed = String.format(getContext().getResources().getString(R.string.remove_failed_text), userName);
						showToast(strFailed);
					}
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				String msgString = String.format(getContext().getString(R.string.remove_failed_text), userName);
				showToast(msgString);

			}
		});

		HttpRequestUtil.execute(req);

	}

	@Override
	public void onClick(View v) {
		// The tapped row's view id becomes the action key for the confirmation. Any other id is
		// ignored.
		switch (v.getId()) {
			case R.id.ll_user_card_kick:
				showConfirmDialog(R.id.ll_user_card_kick);
				break;
			case R.id.ll_user_card_ban:
				showConfirmDialog(R.id.ll_user_card_ban);
				break;
			case R.id.ll_user_card_admin:
				showConfirmDialog(R.id.ll_user_card_admin);
				break;
		}

	}

	/**
	 * type is one of the three row ids. It picks the title and message, and the positive button
	 * uses it to choose kickUser, muteUser or toggleAdmin.
	 */
	private void showConfirmDialog(final int type) {
		String title = "";
		String msg = "";

		switch (type) {

			case R.id.ll_user_card_kick:
				title = getContext().getString(R.string.tip_user_card_remove_title);
				msg = getContext().getString(R.string.tip_user_card_remove);
				break;
			case R.id.ll_user_card_ban:
				if (isAdmin) {
					title = getContext().getString(R.string.tip_user_card_mute_title);
					msg = getContext().getString(R.string.tip_user_card_mute);
					break;
				} else {
					title = getContext().getString(R.string.tip_user_card_mute_title);
					msg = getContext().getString(R.string.tip_user_card_mute);

				}

				break;
			case R.id.ll_user_card_admin:
				// The admin texts depend on isAdmin, so the prompt matches the toggle direction
				// toggleAdmin will send.
				if (isAdmin) {
					title = getContext().getString(R.string.tip_user_card_admin_cancle_title);
					msg = getContext().getString(R.string.tip_user_card_admin_cancle);
				} else {
					title = getContext().getString(R.string.tip_user_card_admin_title);
					msg = getContext().getString(R.string.tip_user_card_admin);
				}
				break;
		}

		String leftbtn = getContext().getString(R.string.confirm);

		AlertDialog.Builder builder = DialogHelper.createAlertBuilder(context);

		builder.setTitle(title);
		builder.setMessage(msg);

		// The action runs only when the confirm button is pressed. The cancel button adds nothing
		// beyond the alert's own dismissal.
		builder.setPositiveButton(leftbtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (type) {

					case R.id.ll_user_card_kick:
						kickUser();
						break;
					case R.id.ll_user_card_ban:
						muteUser();
						break;
					case R.id.ll_user_card_admin:
						toggleAdmin();
						break;
				}
			}
		});

		String rightbtn = getContext().getString(R.string.cancel);

		builder.setNegativeButton(rightbtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}

		});

		builder.create().show();

	}

}
