/*
 * Shows a profile card for a live-show host on top of a LiveShow screen, from which the viewer can
 * follow, report, chat with, share or star that host. showHost fills the views from a Host and
 * shows the dialog, and clicks then either call back through HostCardListener and dismiss, or
 * start network work. Following goes through FollowRepository, and a successful follow chains
 * three animations before the follow button is rebuilt. On the current user's own card the room's
 * followers are requested page by page and the topic can be edited; both kinds of HTTP result
 * return to onLoadSuccess and onLoadFailed, which tell them apart by response code. The public
 * static flags hasNewMessage and isShowing are shared by every instance.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.HostFollowerAdapter;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.activities.ReportActivity;
import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.jsonbean.HostFollowerRsp;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.repository.FollowRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.util.KeyboardUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.views.FissionHookView;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播卡片对话框
 */
public class HostCardDialog extends Dialog implements View.OnClickListener,
		LoadListener,FissionRecyclerView.OnLoadMoreListener
{
    /**
     * Read once in initViews to show or hide the unread-message dot, and cleared when private chat
     * is tapped; being static, it outlives any one dialog.
     */
    public static boolean hasNewMessage = false;
    /** Whether a host card is on screen. */
    public static boolean isShowing = false;
	/**
	 * Built only for the current user's own card, over the shared followers list.
	 */
	HostFollowerAdapter followerAdapter;
	ImageView followIcon;
	/**
	 * The inflated follow button; addFollowButton makes a new one each call, and after a
	 * successful follow it is scaled out.
	 */
	private View followAnimView;
	private ProgressBar followProgress;
	/**
	 * followContainer holds the follow icon and swaps with followProgress while a follow request
	 * runs; it is null until addFollowButton has run.
	 */
	private LinearLayout followContainer;
	private FrameLayout followButton;
	TextView nameText;
	TextView idText;
	TextView coinText;
	TextView sharedText;
	TextView letterText;
	TextView followCountText;

	HostCardListener listener;
	/**
	 * Seeded from Host.isFavorite in showHost and flipped only when a follow request succeeds.
	 */
	boolean isFollowing;
	Host host;
	View coinFlowerRoot;
	View bottomBtnRoot;
	View modifyTopicRoot;
	ImageButton adminButton;

	EditText topicEdit;
	TextView topicText;
	ImageView editButton, reportButton;
	TextView diamondText;
	TextView starText;
	TextView fansText;
	ImageView messageIcon;

	boolean isSelf = false;

	/**
	 * Followers appended page by page; followerPage is the last page requested, set to 1 in
	 * showHost and raised by one on each load-more.
	 */
	List<HostFollowerRsp.HostFollower> followers = new ArrayList<HostFollowerRsp.HostFollower>();
	final int pageSize = 10;
	int followerPage = 0;
	/**
	 * Sent to FollowRepository as a string; starts at 1 and is set to 0 or 1 by the two answers in
	 * showFollowConfirm, then kept for later requests.
	 */
	int followType = 1;
	LiveShow liveShow;
	Badge badge;

	public HostCardDialog(Context context)
	{
		super(context, R.style.host_card_dialog_style);
		try
		{
			// Colours the status bar on API 21 and above, where setStatusBarColor exists; any
			// exception is only printed, so the dialog is still built.
			if (Build.VERSION.SDK_INT >= 21)
			{
				final Window window = getWindow();
				final int flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
				window.addFlags(flags);
				window.setStatusBarColor(getContext().getResources().getColor(
						R.color.common_green));
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// The context must be a LiveShow or this cast throws ClassCastException; liveShow supplies
		// resources, the follow repository's context and showFansList.
		this.liveShow = (LiveShow) context;
		badge = new Badge();
		// Views are bound in the constructor, so showHost can be called straight after
		// construction.
		initViews();
	}

    /**
     * Passes the room id and user id to ReportActivity as strings through string concatenation,
     * e.g. ids 42 and 7 become "42" and "7" under report_home_id and report_host_id.
     */
    private void openReport() {
        Intent intent = new Intent(getContext(), ReportActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString("report_home_id",host.getRoomId()+"");
        bundle.putString("report_host_id",host.getUserId()+"");
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Opening the editor also focuses the field, raises the keyboard through liveShow and hides
     * the edit button; closing only swaps the two topic views back.
     */
    private void toggleTopicEdit() {
		if (topicEdit.getVisibility() == View.VISIBLE) {
			topicEdit.setVisibility(View.GONE);
			topicText.setVisibility(View.VISIBLE);
		} else {
			topicEdit.setVisibility(View.VISIBLE);
			topicText.setVisibility(View.GONE);
			topicEdit.requestFocus();
			KeyboardUtils.showKeyboard(liveShow,topicEdit);
			editButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the field's current text as the room topic; because this dialog is the listener, the
	 * outcome arrives in onLoadSuccess or onLoadFailed.
	 */
	private void submitTopic() {
		HttpRequestUtil.load(
                RequestFactory.sendTopicMessage(getContext(), host.getRoomId(), topicEdit.getText().toString()),
				HostCardDialog.this);
	}

	/**
	 * Shows the spinner in place of the follow icon before sending; the container is null-checked
	 * because it exists only after addFollowButton.
	 */
	private void requestFollow() {
		followProgress.setVisibility(View.VISIBLE);
		if (followContainer != null)
		{
			followContainer.setVisibility(View.GONE);
		}
        sendFollowRequest();
	}

    private void sendFollowRequest() {
        // followType goes as a string, e.g. 0 becomes "0"; the next argument is the state before
        // the request, "1" if currently following and "0" if not.
        FollowRepository.getInstance().follow(liveShow, host, new StringBuilder().append("").append(
                this.followType).toString(), this.isFollowing ? "1" : "0", new FollowRepository.FollowCallback() {
            @Override
            public void onSuccess() {
                followProgress.setVisibility(View.GONE);

                // Success flips isFollowing: an unfollow just resets the icon to the add image,
                // while a follow runs playFollowAnimation, which later rebuilds the button.
                if (isFollowing) {
                    // 取关后
                    isFollowing = !isFollowing;
                    followIcon.setImageDrawable(liveShow.getResources().getDrawable(R.drawable.icon_follow_add));
                } else {
                    isFollowing = !isFollowing;
                    playFollowAnimation();
                }
                // Shows whatever count host holds now; nothing in this dialog changes that count.
                followCountText.setText(host.getFavoriteCount() + "");
                followContainer.setVisibility(View.VISIBLE);
                // The host object and listener get the state after the flip, e.g. a follow leaves
                // isFollowing, the host's favourite flag and onFollowChanged all true.
                host.setFavorite(isFollowing);
                /**
                 * 关注状态有变更
                 */
                if (listener != null) {
                    listener.onFollowChanged(isFollowing);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure isFollowing is unchanged; the icon row comes back and the spinner is
                // hidden.
                Toast.makeText(liveShow, liveShow.getString(R.string.niguanzhulshibia), Toast.LENGTH_LONG).show();
                if (followContainer != null) {
                    followContainer.setVisibility(View.VISIBLE);
                }
                followProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the card's views and routes their clicks to onClick; the follow button's own views are
     * bound later in addFollowButton.
     */
    public void initViews() {
		this.setContentView(R.layout.dialog_host_card_4_0);
		nameText = (TextView) findViewById(R.id.tv_host_cart_name);
		idText = (TextView) findViewById(R.id.tv_host_card_id);
		coinText = (TextView) findViewById(R.id.tv_host_cart_coin);
		sharedText = (TextView) findViewById(R.id.tv_host_cart_shared);
		letterText = (TextView) findViewById(R.id.tv_host_cart_letter);
		followCountText = (TextView) findViewById(R.id.tv_host_card_follow);
		// Mirrors the top row, and at the end the numbers row, when the app uses a right-to-left
		// layout.
		ViewUtils.setRtl(findViewById(R.id.ll_host_card_top), MyApplication.isRtlLayout);
		coinFlowerRoot = findViewById(R.id.ll_coin_flower_root);
		bottomBtnRoot = findViewById(R.id.ll_bottom_btn_root);
		modifyTopicRoot = findViewById(R.id.ll_modify_topic_root_view);
		followButton = (FrameLayout) findViewById(R.id.btn_host_card_follow);
		adminButton = (ImageButton) findViewById(R.id.btn_host_card_admin);
		adminButton.setOnClickListener(this);
		topicEdit = (EditText) findViewById(R.id.et_modify_topic);
		topicText = (TextView) findViewById(R.id.tv_host_card_topic);
		editButton = (ImageView) findViewById(R.id.iv_host_card_edit);
		editButton.setOnClickListener(this);
        reportButton = (ImageView) findViewById(R.id.iv_host_card_report);
        reportButton.setOnClickListener(this);
		diamondText = (TextView) findViewById(R.id.tv_host_card_diamond);
		fansText = (TextView) findViewById(R.id.tv_host_card_fans);
		starText = (TextView)findViewById(R.id.tv_host_card_star);

		messageIcon = (ImageView) findViewById(R.id.iv_have_msg);
        // The dot reflects hasNewMessage at construction only; later changes to the flag are not
        // picked up by this instance.
        if(hasNewMessage){
            messageIcon.setVisibility(View.VISIBLE);
        }else{
            messageIcon.setVisibility(View.GONE);
        }


		topicEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String content = topicEdit.getText().toString();
				// A topic of exactly one space is wiped, any other text keeps the cursor at the
				// end. Clearing fires this watcher again with "", which takes the setSelection(0)
				// branch, so it does not loop.
				if (" ".equals(content)) {
					topicEdit.setText("");
				} else {
					topicEdit.setSelection(content.length());
				}
			}
		});

		findViewById(R.id.ll_host_cart_to_private_chat)
				.setOnClickListener(this);
		findViewById(R.id.ll_host_cart_share).setOnClickListener(this);
		findViewById(R.id.ll_host_fans).setOnClickListener(this);
		findViewById(R.id.img_host_dialog_star).setOnClickListener(this);
		ViewUtils.setRtl(findViewById(R.id.ll_nums), MyApplication.isRtlLayout);
	}

	/**
	 * letterCount is shown as given. With a null host every view update is skipped but the dialog
	 * is still shown with whatever the views held before.
	 */
	public void showHost(Host host, int letterCount, HostCardListener listener) {
		this.listener = listener;
		this.host = host;
		// Self mode is decided first: it shows the admin button and topic editing, hides report
		// and the follow button, and starts loading followers.
		isSelf = ViewHelper.isCurrentUser(this.host);

		if (this.host != null) {
			nameText.setText(this.host.getNickName());
			idText.setText(String.format(
                    getContext().getString(R.string.host_id, this.host.getUserId())));
			coinText.setText(this.host.getTotalBalance());
			followCountText.setText(this.host.getFavoriteCount() + "");
			letterText.setText(letterCount + "");
			String headPic = AppConstants.resourceAddress + this.host.getHeadPic();
			isFollowing = this.host.isFavorite();
			sharedText.setText(this.host.sharedNum + "");
			diamondText.setText(this.host.getDiamondNum() + "");
			fansText.setText(this.host.getFansNum() + "");
			starText.setText(this.host.getShowMonthStarNum()+"");

			if (isSelf) {


				adminButton.setVisibility(View.VISIBLE);
				modifyTopicRoot.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.GONE);
				// 这里请求房间前10个粉丝，并添加到主播列表里
				followerPage = 1;
				// Requests page 1 with 10 per page; ignoreSuccess marks this first request, so
				// onLoadSuccess skips it when the page is empty or cannot be parsed.
				HttpRequest request = RequestFactory.getRoomFans(getContext(),
						this.host.getRoomId(), followerPage, pageSize);
				request.ignoreSuccess = true;
				HttpRequestUtil.load(request, HostCardDialog.this);

				followerAdapter = new HostFollowerAdapter(getContext(),
						followers);
				// Both topic views start from the host's topic, which onDetachedFromWindow
				// compares against to decide whether to send the edit.
				topicText.setText(this.host.getTopic());
				topicEdit.setText(this.host.getTopic());
			} else {
				adminButton.setVisibility(View.GONE);
				modifyTopicRoot.setVisibility(View.GONE);
                reportButton.setVisibility(View.VISIBLE);
			}
			updateFollowButton(isSelf);
		}
		this.show();

	}

	/**
	 * For other users the frame is emptied before a fresh button is added, so calling showHost
	 * again does not stack buttons; on one's own card the frame is hidden.
	 */
	public void updateFollowButton(boolean isSelf) {
		if (!isSelf) {
			this.followButton.removeAllViews();
			addFollowButton();
		} else {
			followButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The page is raised before the request; a failure with response code 102 steps it back, e.g.
	 * page 2 failing returns followerPage to 1, and the next load-more asks for page 2 again.
	 */
	void loadMoreFollowers() {
		followerPage++;
		HttpRequestUtil.load(RequestFactory.getRoomFans(getContext(),
                this.host.getRoomId(), followerPage, pageSize),
				HostCardDialog.this);
	}

	/**
	 * show and dismiss keep the static isShowing flag in step with this dialog.
	 */
	@Override
	public void show() {
		super.show();
		isShowing = true;
	}

	@Override
	public void dismiss() {
		isShowing = false;
		super.dismiss();
	}

	/**
	 * Closes the card and hands over to the LiveShow's fans list.
	 */
	void dismissAndExit() {
		this.dismiss();
		liveShow.showFansList();
	}

	/**
	 * Accepts the callbacks of every request, so the result handlers below must sort them by
	 * response code.
	 */
	@Override
	public boolean canHandle(HttpRequest request) {
		return true;
	}

	/**
	 * Inflates a new follow button with the delete image when following and the add image
	 * otherwise, inserts it as the first child of followButton and makes the frame visible.
	 */
	void addFollowButton() {
		followAnimView = LayoutInflater.from(liveShow).inflate(
				R.layout.layout_follow_anim, null);
		followIcon = (ImageView) followAnimView.findViewById(R.id.img_add);
		if (isFollowing) {
			followIcon.setImageDrawable(liveShow.getResources().getDrawable(
					R.drawable.icon_follow_delete));
		} else {
            followIcon.setImageDrawable(liveShow.getResources().getDrawable(R.drawable.icon_follow_add));
		}
		followContainer = (LinearLayout) followAnimView
				.findViewById(R.id.ll_add_parent);
		followProgress = (ProgressBar) followAnimView
				.findViewById(R.id.pb_follow_anim);
		// The follow row stays left-to-right whatever the app's layout direction.
		ViewUtils.setRtl(followContainer, false);

		followAnimView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsTracker.recordClick("hostcard","follow");
				// Logged-out users are sent to login and the card closes without any follow
				// request.
				if (!MyApplication.isLoggedIn()) {
                    ActivityNavigator.openLogin(HostCardDialog.this.getContext());
					dismiss();
					return;
				}

				// Unfollowing is sent at once with the current followType, while following first
				// asks for confirmation through showFollowConfirm.
				if (isFollowing) {
					requestFollow();
				} else {
					showFollowConfirm();
				}
			}
		});

		followButton.addView(followAnimView, 0);
		followButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Both answers go on to follow the host; they differ only in followType, 0 for yes and 1 for
	 * no.
	 */
	public void showFollowConfirm() {
		DialogHelper
				.createAlertBuilder(liveShow)
				.setMessage(liveShow.getString(R.string.push_dialog_message))
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								followType = 0;
								requestFollow();
							}
						})
				.setNegativeButton(liveShow.getString(R.string.no),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								followType = 1;
								requestFollow();
							}
						}).show();
	}

	/**
	 * Runs after a successful follow: the icon shifts 0, +3dp, -8dp over 800 ms (on a density of 2
	 * that is 0, 6, -16 px), then the hook view scales 0.2, 0.9, 1.0, 0.9 over 1000 ms, then
	 * hookView.start runs and 1000 ms later playScaleOutAnimation takes 500 ms, about 3.3 s in
	 * all.
	 */
	void playFollowAnimation() {
		final FissionHookView hookView = (FissionHookView) findViewById(R.id.hook_view);
		ObjectAnimator animator = ObjectAnimator.ofFloat(followIcon,
				View.TRANSLATION_X, new float[]{0.0F,
						DensityUtils.dpToPx(liveShow, 3.0F),
						-DensityUtils.dpToPx(liveShow, 8.0F)});
		animator.addListener(new AnimatorListenerAdapter() {
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animation.removeListener(this);
			}

		});
		animator.setDuration(800);
		animator.setInterpolator(new AccelerateInterpolator());
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(hookView,
				View.SCALE_X, new float[]{0.2F, 0.9F, 1.0F, 0.9F});
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(hookView,
				View.SCALE_Y, new float[]{0.2F, 0.9F, 1.0F, 0.9F});
		final AnimatorSet set = new AnimatorSet();
		set.setDuration(1000);
		set.playTogether(new Animator[]{scaleX, scaleY});
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				hookView.start();
				hookView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						HostCardDialog.this.playScaleOutAnimation();
					}
				}, 1000L);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// The hook view is made visible only when its scale-in starts.
				hookView.setVisibility(View.VISIBLE);
			}
		});

		// Chains the hook scaling to the end of the icon shift; set is final so this listener can
		// start it.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				set.start();
			}
		});

		animator.start();

	}

	/**
	 * Does nothing if no follow button was ever inflated. Otherwise it scales the button 1.0, 1.1,
	 * 1.0, 0 over 500 ms, then calls addFollowButton, which picks the icon for the now-true
	 * isFollowing and shows the frame again.
	 */
	void playScaleOutAnimation() {
		if (followAnimView != null) {
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(followAnimView,
					View.SCALE_X, new float[]{1.0F, 1.1F, 1.0F, 0.0F});
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(followAnimView,
					View.SCALE_Y, new float[]{1.0F, 1.1F, 1.0F, 0.0F});
			final AnimatorSet scaleSet = new AnimatorSet();
			scaleSet.setDuration(500);
			scaleSet.playTogether(new Animator[]{scaleX, scaleY});
			scaleSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					followButton.setVisibility(View.GONE);
					addFollowButton();
				}
			});
			scaleSet.start();
		}
	}

	/**
	 * Each branch decides its own order of dismissing the card and calling the listener; every
	 * listener call is null-checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
            case R.id.btn_host_card_admin:
                if (listener != null)
                {
                    listener.onAdmin();
                }
                dismiss();
                break;

            case R.id.iv_host_card_report: //举报
                openReport();
                break;
            case R.id.iv_host_card_edit:
                this.toggleTopicEdit();
                break;
            case R.id.ll_host_cart_to_private_chat: //私信
                // Clears the static unread flag and closes the card before the login check, so the
                // card closes whether or not the user is logged in.
                this.hasNewMessage = false;
			AnalyticsTracker.recordClick("hostcard","prichat");
			this.dismiss();
					if (!MyApplication.isLoggedIn())
					{
                        ActivityNavigator.openLogin( getContext());
					} else
					{
						if (listener != null)
						{
							listener.onPrivateChat();
						}
					}
					break;
				case R.id.ll_host_cart_share: //分享
					AnalyticsTracker.recordClick("hostcard","share");
					if (listener != null)
					{
						listener.onShare();
					}
					dismiss();
					break;
				// Closes the card before telling the listener, the reverse of the share branch.
				case R.id.img_host_dialog_star:
					dismiss();
					if (listener != null)
					{
						listener.onStar();
					}
					break;
				case R.id.ll_host_fans:
					if (!MyApplication.isLoggedIn())
					{
                        ActivityNavigator.openLogin( getContext());
						dismiss();
					} else
					{
                        this.dismissAndExit();
					}
					break;

				case R.id.modify_ok:
					submitTopic();
					break;
				case R.id.modify_topic_img_btn:
					// Only on one's own card: hides the coin and bottom rows and opens the topic
					// field preloaded with the current topic and the keyboard.
					if (isSelf)
					{
						coinFlowerRoot.setVisibility(View.GONE);
						bottomBtnRoot.setVisibility(View.GONE);
						topicEdit.setText(host.getTopic());
						topicEdit.requestFocus();
						KeyboardUtils.showKeyboard(getContext(),topicEdit);
					}
					break;
			}
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// On one's own card, an edited topic that differs from the host's topic is sent as the
		// window goes; if the stored topic is null the comparison is skipped and nothing is sent.
		if (isSelf && this.host != null && this.host.getTopic() != null
				&& !this.host.getTopic().equals(topicEdit.getText().toString()))
		{
			this.submitTopic();
		}
	}

	@Override
	public void onLoadMore() {
		loadMoreFollowers();
	}

	@Override
	public void onLoad(HttpRequest request) {
	}

	@Override
	public void onLoadFailed(HttpRequest request, int errorCode,
			String errorMessage) {

		// Codes other than 102 and 103 are ignored.
		switch (request.getResponseCode()) {
			case 102:
				// Undoes the increment from loadMoreFollowers so the failed page is requested
				// again on the next load-more.
				followerPage--;
				Logger.error("", ""+" host dialog load failed");
				break;
			case 103:
			// Shows a try-later toast and closes the card.
			Toast.makeText(getContext(),
					getContext().getString(R.string.send_failed_try_later),
					Toast.LENGTH_LONG).show();
			dismiss();
			break;
		}
	}

	@Override
	public void onLoadSuccess(HttpRequest request, int count, String json) {
		// Only results reported with count 0 are handled; any other count is ignored.
		if (count == 0)
		{
			switch (request.getResponseCode())
			{
				case 102:
					HostFollowerRsp rsp = JsonUtils.parseObject(json,
							HostFollowerRsp.class);

					// A marked first-page request with no data stops here and leaves followers
					// empty.
					if (request.ignoreSuccess
							&& (rsp == null || rsp.getDataInfo().size() < 1))
					{
						break;
					}

					if (rsp.getDataInfo() != null
							&& rsp.getDataInfo().size() < this.pageSize)
					{
					} else
					{
					}
					// Appends the page to the same list the follower adapter was built on.
					followers.addAll(rsp.getDataInfo());
				break;
				// Stores the edited text as the host's topic, then hides the keyboard and closes
				// the card.
				case 103:
					// 修改完成
					host.setTopic(topicEdit.getText().toString());
					KeyboardUtils.hideKeyboard(getContext(), topicEdit);
					dismiss();
				break;
			}
		}
	}

	/**
	 * Callbacks to the card's owner from clicks and follow results; the listener may be null, and
	 * every call site checks it.
	 */
	public interface HostCardListener {
		public void onShare();

		public void onPrivateChat();

		public void onStar();

		public void onAdmin();

		public void onFollowChanged(boolean isFollow);
	}
}
