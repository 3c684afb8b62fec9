package com.sysadex.sevennujoom.android.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.LiveChatAdapter;
import com.sysadex.sevennujoom.android.adapter2.RoomAdminAdapter;
import com.sysadex.sevennujoom.android.handler.CarAnimHandler;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.chat.ChatItem;
import com.sysadex.sevennujoom.android.chest.GiftBoxManager;
import com.sysadex.sevennujoom.android.chest.HostNavigator;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.HostCardDialog;
import com.sysadex.sevennujoom.android.helper.AppEventTracker;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.ActivityCommonConfig;
import com.sysadex.sevennujoom.android.jsonbean.ActivityConfig;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.jsonbean.UserPackage;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.player.ijk.api.FlyRtmpPlayer;
import com.sysadex.sevennujoom.android.player.ijk.api.GPLogEventListenr;
import com.sysadex.sevennujoom.android.player.ijk.api.IFlyMediaCallback;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.GetLocationService;
import com.sysadex.sevennujoom.android.servicies.GiftPackService;
import com.sysadex.sevennujoom.android.servicies.LiveStreamService;
import com.sysadex.sevennujoom.android.servicies.PrivateChatService;
import com.sysadex.sevennujoom.android.servicies.RoomUserManager;
import com.sysadex.sevennujoom.android.socket.RoomHeartbeat;
import com.sysadex.sevennujoom.android.views.ExpressionPage;
import com.sysadex.sevennujoom.android.views.GiftAnim;
import com.sysadex.sevennujoom.android.views.LiveShowHostPop;
import com.sysadex.sevennujoom.android.views.MyCircleProgress;
import com.sysadex.sevennujoom.android.views.PrivateChatView;
import com.sysadex.sevennujoom.android.views.ProgressView;
import com.sysadex.sevennujoom.android.views.ScrollToNextLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 此Activity用来管理观看直播
 */

public class LiveShow extends BaseActivity 
implements LiveChatAdapter.ChatListener,
HostCardDialog.HostCardListener,
GPLogEventListenr,IFlyMediaCallback,GiftPackService.Callback,
PrivateChatService.Listener,GiftAnim.OnDismissListener,PrivateChatView.PrivateChatCallBack,ScrollToNextLayout.OnScrollActionListener{
	public static int roomId; // 房间
	public static String currentRoomId = "0";
	public static int curStatusCode = 0;
	View rootView;
	private TextView onlineCountText;
	private ViewGroup carParentLayout;
	private CarAnimHandler audioGiftController;
	private LiveOverlayController audioGiftHandler;
	private FrameLayout videoContainer;
	private ProgressView loadingView2;
	private FlyRtmpPlayer rtmpPlayer;
	LiveShowHostPop hostPopup; // 弹出主播头像的窗口
	private View guardHorseFrameParent;
	ExpressionPage expressionPage;
	private String currentPrefix;
	private LiveChatAdapter chatAdapter;
	private RoomHeartbeat connectionState;
	private GiftAnim bigGiftAnim;
	private GiftAnim giftAnimBottom;
	private ChatItem giftQueueItemTop; // 大礼物的动画加入到TOP 中
	private ChatItem giftQueueItemBottom;
	private GiftBoxManager giftManager;
	private HostNavigator roomInfoManager;
	private String hostId;
	View followView2;
	private ImageView coverImage;
	private View followView;
	private TextView hostOfflineSubject;
	private TextView hostOfflineTime;
	SimpleDraweeView avatarImage;
	TextView statusText;
	MyCircleProgress circleProgress;
	EditText giftNumInput;
	View barLayout;
	ActivityConfig.DataInfoBean activityInfo;
	ActivityCommonConfig activityCommonConfig;
	LiveStreamService liveService;
	GiftPackService socketService;
	RoomUserManager roomUserManager;
	View adminListLayout;
	RecyclerView recyclerView;
	RoomAdminAdapter userListAdapter;
	View adminEmptyView;
	
	private long startTime = System.currentTimeMillis();
	private boolean isLocationRequested = false;
	private List<ChatItem> giftQueue = new ArrayList<ChatItem>();
	private boolean carShown = false;
	
	public boolean autoPlay = true;
	
    private List<String> blockedUsers = new ArrayList<String>();
	
	final int startMode;
	final int playMode;
	boolean playerReleased;
	boolean engineErrorOccurred;
	
	void handleActivityConfig(int id, String json) {
		// Any non-zero response code, an unparsable body, or a missing dataInfo all reset the
		// activity panel with zeros and empty images.
		if (id == 0) {
			ActivityConfig config = JsonUtils.parseObject(json, ActivityConfig.class);
			if(config!= null && config.getDataInfo() != null){
				if (config.getCode() == 0) {
					
					activityInfo = config.getDataInfo();
					// The per-activity template is cached in prefs under the activity id. If it is
					// missing or cannot be parsed, the activity panel is reset to empty.
					String key = "" + activityInfo.getActivityId();
					activityCommonConfig = JsonUtils.parseObject(PrefsCache.getActConfigTemplate(this)
							.getString(key, ""), ActivityCommonConfig.class);
					
					if(activityCommonConfig == null){
						showActivityStatus(0, 0, 0, 0,"","");
					} else {
						int activityState = activityInfo.getActivityState();// 1:显示开始，2:活动开始，3:显示结束
						int activityType = activityCommonConfig.getActivityType();
						int hostRankNum = activityInfo.getHostRankNum(); // 主播排行
						int acVideoPro = activityCommonConfig.getProgressMax();
						int progress = activityInfo.getCurHostNum();
						// Converts the host count into a percentage of the configured maximum, for
						// example 30 of 120 gives 25. Integer division truncates, and the value is
						// not capped at 100. When either value is zero or less, the raw count is
						// passed through unchanged.
						if (progress > 0 && acVideoPro > 0) {
							progress = progress * 100 / acVideoPro;
						}
						String acitivityPageUrl = activityCommonConfig.getShowStartImg();
						String acitivityDefaultBg = activityCommonConfig.getAcitivityDefaultBg();
						// The image starts as the "show start" image, so any state other than 1, 2
						// or 3 falls back to it.
						switch (activityState) {
						case 1:
							acitivityPageUrl = activityCommonConfig.getShowStartImg();
							break;
						case 2:
							acitivityPageUrl = activityCommonConfig.getStartImg();
							break;
						case 3:
							acitivityPageUrl = activityCommonConfig.getShowEndImg();
							break;
						default:
							break;
						}
						showActivityStatus(activityType, activityState, progress, hostRankNum,
								acitivityPageUrl,acitivityDefaultBg);

						// Milliseconds or seconds follow whatever unit the config and server time
						// share. The value is the time left until the current phase ends: state 1
						// counts to start, state 2 to end, state 3 to show-end.
						long endTime;
						switch (config.getDataInfo().getActivityState()) {
						case 1:
							endTime = activityCommonConfig.getStartTime()
									- config.getDataInfo().getCurrentTime();
							break;
						case 2:
							endTime = activityCommonConfig.getEndTime()
									- config.getDataInfo().getCurrentTime();
							break;
						case 3:
							endTime = activityCommonConfig.getShowEndTime()
									- config.getDataInfo().getCurrentTime();
							break;
						default:
							endTime = 0L;
							break;
						}

						// Only a positive remaining time is posted as message 200. A phase that
						// has already passed, or an unknown state, schedules nothing.
						if (endTime > 0L) {
							Message connectMessage = Message.obtain();
							connectMessage.obj = endTime;
							connectMessage.what = 200;
							handler.sendMessage(connectMessage);
						}
					}

				} else {
					showActivityStatus(0, 0, 0, 0,"","");
				}
			}else{
				showActivityStatus(0, 0, 0, 0,"","");
			}
	
		} else {
			showActivityStatus(0, 0, 0, 0,"","");
		}

	}
	
	void handleLiveState(JSONObject content){
		// Live state pushes are ignored while hosting. State 0 shows the pause screen; any other
		// value resumes playback on the room address.
		if (!roomInfoManager.isHostMode && content != null) {
			if (JsonUtils.getIntOrZero(content, "state") == 0) {
				showLiveEnded();
				hostOfflineTime.setVisibility(View.GONE);
				hostOfflineSubject.setText(R.string.living_pause);
			} else {
				followView.setVisibility(View.GONE);
				playVideo(roomInfoManager.getRoom().videoAddr());
			}
		}
	}
	
    public void shareLink(String videoUrl){
    	Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		prepareShareIntent(intent);

		String suffix = String.format(
				getString(R.string.app_share_link, roomInfoManager.getRoom()
						.getSurfing(), MyApplication.prefs.getString("language",
						AppConstants.LanguageFlags.language), MyApplication
						.getUserField(1)));
		if (videoUrl != null) {
			intent.putExtra(Intent.EXTRA_TEXT, videoUrl + suffix);
		} else {
			intent.putExtra(Intent.EXTRA_TEXT,
					getShareContent() + suffix);
		}
		intent.setType("text/plain");
		startActivityForResult(Intent.createChooser(intent, null), 2016);
    }
	
    @Override
    public void onFollowChanged(boolean follow) {
        // The panel follows the follow state only for viewers.
        if (!roomInfoManager.isHostMode) {
            setPanelVisible(follow);
        }
    }
	
	@Override
	public void doCoarseLocation() {
		super.doCoarseLocation();
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// The location service starts only when coarse location is already granted; otherwise
			// only the base class handling runs.
			isLocationRequested = true;
			startService(new Intent(this, GetLocationService.class));
		}
	}
	
	void refreshPlayQueue() {
		// The top lane is filled first, so when both lanes are idle the oldest queued gift goes to
		// bigGiftAnim and the next one to giftAnimBottom.
		if (!bigGiftAnim.playing()) {
			Logger.info("getPlayQueque", " ==============1==================");
			giftQueueItemTop = pollPlayQueue();
			if (giftQueueItemTop != null) {
				bigGiftAnim.play(giftQueueItemTop);
				// Binding the lane to the item marks it as occupied for pollPlayQueue and records
				// which view is showing it.
				giftQueueItemTop.anim = bigGiftAnim;
			}
		} else {
			Logger.info("getPlayQueque", " ==============1 is playing==================");
		}

		if (!giftAnimBottom.playing()) {
			Logger.info("getPlayQueque", " ==============2==================");
			giftQueueItemBottom = pollPlayQueue();
			if (giftQueueItemBottom != null) {
				giftAnimBottom.play(giftQueueItemBottom);
				giftQueueItemBottom.anim = giftAnimBottom;
			}
		} else {
			Logger.info("getPlayQueque", " ==============2 is playing==================");
		}
		
	}

	void handleGiftMessage(int code, String msg) {
		if (code == 0) {
			// For a package gift, the animation plays only when the package count is exactly 1 at
			// this point. Otherwise the selected gift animates only when getIsUpOrDown is 0; in
			// every other case message 102 is posted.
			if (giftManager.consumePackageGift()) {
				if (giftManager.packageCount == 1) {
					GiftV3 gift = giftManager.getPackageGift();
					if (gift != null) {
						showGiftAnim(gift);
					}
				}
			} else {
				GiftV3 gift = giftManager.getGift(giftManager.selectedGid,
						false);
				if (gift != null && gift.getIsUpOrDown() == 0) {
					showGiftAnim(gift);
				} else {
					handler.sendEmptyMessage(102);
				}
			}
		} else {
			showToast(MyApplication.getErrorMessage("" + code));
		}
	}
	
	void handleAdminChange(JSONObject response){
		if (MyApplication.isLoggedIn()) {
			String toUserId = response.getString("toUserId");
			boolean set = response.getBoolean("toRoomAdmin");
			RoomUser user = roomUserManager.findUser(toUserId);
			// Granting or revoking admin updates the logged-in user's admin flag whatever toUserId
			// is. The room user list is changed only if the target is present in it.
			if (set) {
				MyApplication.getUser().isCurRoomAdmin = true;
				if (user != null) {
					user.setRoomAdmin(true);
					roomUserManager.addUser(user);
					userListAdapter.notifyDataSetChanged();
				}

			} else {
				MyApplication.getUser().isCurRoomAdmin = false;
				if (user != null) {
					user.setRoomAdmin(false);
					roomUserManager.removeUser(toUserId);
				}

				// When no users remain after a removal, the list is hidden and the empty view is
				// shown in its place.
				if(roomUserManager.getUsers().size()<1){
					recyclerView.setVisibility(View.GONE);
					adminEmptyView.setVisibility(View.VISIBLE);
				} else{
					userListAdapter.notifyDataSetChanged();
					recyclerView.setVisibility(View.VISIBLE);
					adminEmptyView.setVisibility(View.GONE);
				}
			}
			// The toast appears only when the change targets the logged-in user.
			if (MyApplication.getUserField(1).equals(toUserId)) {
				if (set) {
					Toast.makeText(this, getString(R.string.admin_set_by_host),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this, getString(R.string.admin_unset_by_host),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

    public void setCoverVisible(boolean show){
    	if(show){
    		coverImage.setVisibility(View.VISIBLE);
    	} else{
    		coverImage.setVisibility(View.GONE);
    	}
    }

	@Override
	public void engineError(Object source, int what, String msg) {
		Log.e("ffmpeg", "engineError  ");
		// This flag is read by engineStop to choose between replaying currentPrefix and
		// reconnecting to the room video address.
		engineErrorOccurred = true;
		if (roomInfoManager.isHostMode) {
			Logger.info("video_start", "\u5f00\u64ad\u5f02\u5e38");
			handlePublishError();
		} else {
			if (rtmpPlayer != null) {
				rtmpPlayer.stop();
			}
			long duration = System.currentTimeMillis() - startTime;
			// Duration is reported in whole seconds, for example 4500 ms gives "4". rtmpPlayer is
			// dereferenced here even when the null check above was false.
			reportVideoEvent(0, 5, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
		}
	}

	@Override
	public void enginePause(Object source) {}

	@Override
	public void engineResume(Object source) {}

	@Override
	public void engineStart(Object source) {
		Log.e("ffmpeg", "engineStart  ");
		if (!roomInfoManager.isHostMode) {
			ViewCompat.setAlpha(videoContainer, 1.0F);
			loadingView2.setVisibility(View.GONE);
			followView.setVisibility(View.GONE);
			// Clearing the prefix means a later ordinary stop does not trigger a replay from
			// engineStop.
			currentPrefix = null;
			// The start time is reset on every engine start, so the durations reported on stop or
			// error cover only the current playback session.
			startTime = System.currentTimeMillis();
			if (rtmpPlayer != null) {
				Logger.info("videoevent", "fps:" + rtmpPlayer.getVideoFps());
				reportVideoEvent(0, 2, "0", "" + rtmpPlayer.getVideoFps(), "0");
			}
		}
	}

	@Override
	public void engineStop(Object source) {
		Log.e("ffmpeg", "engineStop  ");
		if (roomInfoManager.isHostMode) {
			Logger.info("video_start", "\u5f00\u64adstop");
		} else {
			long duration = System.currentTimeMillis() - startTime;
			reportVideoEvent(0, 3, "0", "" + rtmpPlayer.getVideoFps(), "" + duration / 1000L);
			// A normal stop with a pending prefix restarts playback on that address. After an
			// engine error the room's own video address is used instead, but only while the player
			// has not been released, so a stop during teardown does not restart playback.
			if (!engineErrorOccurred && !TextUtils.isEmpty(currentPrefix)) {
				playVideo(currentPrefix);
			}
			if (engineErrorOccurred && !playerReleased) {
				Log.e("ffmpeg", "engineStop play  ");
				playVideo(roomInfoManager.getRoom().videoAddr());
			}
		}
	}
	
	ChatItem pollPlayQueue() {
		// Linear scan in insertion order, so the oldest entry that is neither played nor bound to
		// an animation wins. Marking it played before returning keeps the second call from
		// refreshPlayQueue from handing the same item to the other lane.
		if (giftQueue.size() >= 1) {
			for (int i = 0; i < giftQueue.size(); i++) {
				ChatItem pqi = giftQueue.get(i);
				// An item with anim set is already on screen in a lane; skipping it means one gift
				// never plays in both lanes at once.
				if (!pqi.isPlayed() && pqi.anim == null) {
					pqi.setPlayed(true);
					return pqi;
				}
			}
			return null;
		}
		return null;
	}
	
	void handleUserPackage(int code, String msg){
		if (code == 0) {
			JSONObject obj = JsonUtils.parseJsonObject(msg);
			if (obj != null) {
				String jsonPackages = obj.getString("dataInfo");
				if (!TextUtils.isEmpty(jsonPackages)) {
					List<UserPackage> packages = JsonUtils.parseList(jsonPackages,
							UserPackage.class);
					if (packages != null) {
						giftManager.setPackages(packages, msg);
					}
				}
			}
		} else {
			Logger.info("hemeng", "load userPackage  faild " + msg);
		}
	}
	
	boolean isCurrentRoom(JSONObject response) {
		int targetRoomId = JsonUtils.getIntOrZero(response, "roomId");
		if (targetRoomId != roomInfoManager.getRoom().getRoomId()) {
			Logger.info("hemeng", " 房间id 不匹配 CUR_ID "
					+ roomInfoManager.getRoom().getRoomId() + " rec_id "
					+ targetRoomId);
			return false;
		} else {
			return true;
		}
	}

	void loadRoomData() {
		loadData(RequestFactory.getRoomData(this, "" + roomId));
	}
	
	void handleRoomInfo(int code, String msg){
			Log.i("FJP", "【parseRoomInfo】 start");
			stopProgress();
			JSONObject obj = JsonUtils.parseJsonObject(msg);
			
			if (obj != null) {
				if (code == 0) {
					
					JSONObject jo = obj.getJSONObject("dataInfo");
					
					roomInfoManager.fillFromJson(jo);
					
					if(giftManager != null)
						giftManager.refreshGifts(false, roomInfoManager.getRoom().facuIds);
					
					// The server's room id takes over the static roomId, so the socket service
					// below is created with the room id as the server reports it.
					if (roomId != roomInfoManager.getRoom().getRoomId()) {
						roomId = roomInfoManager.getRoom().getRoomId();
					}
					// The socket service is created only once per activity and reused. start()
					// still runs on every successful room-info load.
					if (socketService == null) {
						socketService = new GiftPackService(
								this,roomId,
								this);
					}
					socketService.start();

					initEggView();

					loadRoomData();
					
					// Playback decisions apply only to viewers, and only when the room has a video
					// address. A paused live shows the pause notice instead of playing.
					if (!roomInfoManager.isHostMode && !TextUtils.isEmpty(roomInfoManager.getRoom().videoAddr())) {					
						
						applyRoomConfig(JsonUtils.parseRoomConfig(jo));
						if (roomInfoManager.getRoom().isOnline()) {
							if (roomInfoManager.isLivePaused()) {
								showLiveEnded();
								hostOfflineTime.setVisibility(View.GONE);
								hostOfflineSubject.setText(R.string.living_pause);
							} else {
								playVideo(roomInfoManager.getRoom().videoAddr());
							}
						} else {
							showLiveEnded();
						}
					}
					if (connectionState == null || !connectionState.isConnected()) {
						connectMessageClientAsync();
					}
					
					refreshHostInfo();
					
					// When fpsState is 1, autoPlay ends the live; otherwise the cover is shown
					// over the video. Any other value hides the cover.
					if(jo.getIntValue("fpsState") == 1){
						if(autoPlay){
							endLive();
						}else{
							setCoverVisible(true);					
						}			
					} else{
						setCoverVisible(false);
					}
					
					if (jo.containsKey("ratr")) {
						// The welcome text is read from key "2" of the ratr object and needs a
						// chat adapter to appear.
						String text = jo.getJSONObject("ratr").getString("2");
						if(!TextUtils.isEmpty(text) && chatAdapter != null)
							chatAdapter.addWelcomeMessage(text, roomInfoManager.getRoom().getHeadPic());
					}

					// sendEmptyMessageAtTime takes an uptime value, so 3000 here means three
					// seconds after boot rather than a delay from now.
					handler.sendEmptyMessageAtTime(4000, 3000L);
					
					AppEventTracker.trackEnterRoom(String.valueOf(roomInfoManager.getRoom().getRoomId()), 
							MyApplication.getUser() != null ? MyApplication.getUser().getUserId() : "");
					
				} else if (code == 52) {
					if (!isActive) {
						return;
					}
					JSONObject dataInfo = obj.getJSONObject("dataInfo");
					if (dataInfo != null) {
						long minutes = toMinutes(dataInfo.getLong("tm").longValue());
						Toast.makeText(this,
								String.format(getString(R.string.remove_rec_tips), Long.valueOf(minutes)),
								Toast.LENGTH_LONG).show();
						finish();
					}
				}
				Log.i("FJP", "【parseRoomInfo】finished ");
			}
	}
	
    void handleFavorite(JSONObject response) {
        if (isCurrentRoom(response)) {
            String userId = response.getString("userId");
            int favorite = response.getIntValue("state");
            int count = roomInfoManager.getRoom().getFavoriteCount();
            if (favorite == 0)// 0：关注通知
            {
                // State 0 is a follow notice and state 1 an unfollow notice; any other state
                // leaves the count unchanged.
                count += 1;
            } else if (favorite == 1)// 1:取消关注通知
            {
                count -= 1;
                // Unfollow notices never drive the favorite count below zero.
                if (count < 0) {
                    count = 0;
                }
            }

            roomInfoManager.getRoom().setFavoriteCount(count);
            RoomUser user = roomUserManager.findUser(userId);
            // blockedUsers is used here as a once-per-user set. Each user produces at most one
            // follow message in chat per activity, even after unfollowing and following again.
            if (chatAdapter != null && user != null && favorite == 0 && !blockedUsers.contains(userId)) {
                blockedUsers.add(userId);
                chatAdapter.addSocketMessage(response, 5, user);
            }
        }
    }
	
	void initCarViews(){
		carParentLayout = (ViewGroup) findViewById(R.id.fl_live_car_parent);
		audioGiftController = new CarAnimHandler(this,carParentLayout);
		audioGiftHandler = new LiveOverlayController(this, handler);
	}
    
    void handleRoomUsers(int code, String msg){
		if (code == 0) {
			JSONObject jsonObj = JsonUtils.parseJsonObject(msg);
			if (jsonObj != null) {
				String userstr = jsonObj.getString("dataInfo");
				if (!TextUtils.isEmpty(userstr)) {
					List<RoomUser> users = JSON.parseArray(userstr, RoomUser.class);
					if (users != null) {
						roomUserManager.refreshUsers(users);
						onlineCountText.setText("" + roomInfoManager
								.updateOnline(users.size()));
					}
				}
			}
		} else {
			Logger.info("hemeng", "load room all user failde " + msg);
		}
    }

	void handleShare(JSONObject response) {
		Logger.debug("LiveShow", "recMsgShare-----");
		if (isCurrentRoom(response)) {
			String userId = response.getString("userId");
			int state = response.getIntValue("state");
			// Every share notice for this room increments sharedNum. A chat line is added only for
			// state 0 from a known user.
			int sharedNum = roomInfoManager.getRoom().sharedNum + 1;
			roomInfoManager.getRoom().sharedNum = sharedNum;
			RoomUser user = roomUserManager.findUser(userId);
			if (chatAdapter != null && user != null && state == 0) {
				chatAdapter.addSocketMessage(response, 4, user);
			}
		}
	}
	
	@Override
	protected void handleFailed(HttpRequest request, int code, String msg) {
		super.handleFailed(request, code, msg);
		
		// Failures are routed by the request's type code. Requests 115 and 116 go to handleEndLive
		// on both success and failure.
		switch (request.getResponseCode()) {
            case 23:
            	stopProgress();
                break;
            case 29:
            	Logger.debug("LiveShow", "handleFailed---REQUEST_SEND_SHARE-----");
                break;
			case 115:
			case 116:
				handleEndLive(request.getResponseCode(), code, msg);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void handleSuccess(HttpRequest request, int code, String msg) {
		super.handleSuccess(request, code, msg);
		switch (request.getResponseCode()) {
            case 22:
                handleFollowResult(code, msg, request.priority);
                break;
            case 23:
                handleRoomInfo(code, msg);
                break;
			case 41:
				handleSendResult(code, request);
				break;
            case 42:        // 返回房间的用户列表
                handleRoomUsers(code, msg);
                break;
            case 57:
            	handleGiftMessage(code, msg);
            	break;
			case 80:
				handleUserPackage(code, msg);
				break;
            case 82:
                updateFansGift(code, msg);
                break;
            case 94:           // 活动配置
            	handleActivityConfig(code, msg);
                break;
            case 97:
            	onPushAddressResult(code);
                break;
            case 99:
            	onAdminListResult(code, msg);
                break;
            case 113:
            	onGiftResult(code, msg);
            	break;
            case 115:
			case 116:
				handleEndLive(request.getResponseCode(), code, msg);
				break;
			default:
				break;
		}
	}

	void loadInitialData() {
		if (MyApplication.isLoggedIn()) {
			// 加载特别用户数目
			loadData(RequestFactory.getSpecialUsers(this));
			loadData(RequestFactory.getUserProperties(this,new String[]{"fansgift"}));
		}

	}

	@Override
	public void onUserClick(int position, String uid) {
		RoomUser ru = roomUserManager.findUser(uid);
		// The item is cloned before user info is filled in, so the adapter's stored message is not
		// changed.
		MessageBean item = ((MessageBean) chatAdapter.getItem(position)).clone();
		if (item != null && ru != null) {
			chatAdapter.fillUserInfo(item, ru);

			if (!TextUtils.isEmpty(item.getUserId())) {
				showUserCard(item, roomUserManager.findUser(uid));
			}
		}
	}

	void handleUserEnter(JSONObject response) {
		if (!isCurrentRoom(response)) {
			return;
		}
		int targetRoomId = JsonUtils.getIntOrZero(response, "roomId");
		if (targetRoomId != roomInfoManager.getRoom().getRoomId()) {
			Logger.info("hemeng", " 房间id 不匹配 CUR_ID "
					+ roomInfoManager.getRoom().getRoomId() + " rec_id "
					+ targetRoomId);
			return;
		}
		RoomUser user = JSON.parseObject(response.toString(),
				RoomUser.class);
		if (user == null) {
			return;
		}
		
		if (roomInfoManager.getRoom() != null) {
			// Each enter notice adds one to the online count; nothing in this handler decrements
			// it.
			int online = roomInfoManager.getRoom().getOnline() + 1;
			roomInfoManager.getRoom().setOnline(online);
			onlineCountText.setText("" + online);
		}
		roomUserManager.userJoined(user);
		String isSelfStr = response.getString("isSelf");
		boolean isSelf = "1".equals(isSelfStr);
		boolean showCar = response.getBoolean("showCar");

		if (isSelf) {
			loadRoomInfo2();
			hostId = user.getUserId();
			// currentRoomId is taken from the user's admin type field.
			currentRoomId = user.getAdminType();
			
			if (MyApplication.getUser() != null) {
				MyApplication.getUser().isCurRoomAdmin = user.isRoomAdmin();
			}
			if (showCar) {
				// Your own car is shown after a 5 second delay and at most once per activity,
				// guarded by carShown. Another user's car is shown immediately every time they
				// enter.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!carShown) {
							audioGiftController.showCar(user.getUserName(), user.getCar());
							carShown = true;
						}
					}
				}, 5000L);
			}
		} else {
			if (showCar) {
				audioGiftController.showCar(user.getUserName(), user.getCar());
			}
		}
		
		if (user.isSvip() || user.isVip()) {
			chatAdapter.addSocketMessage(response, 3, user);
		}
		// Entry events go to the heartbeat only while this device is hosting and the stream has
		// started.
		if (roomInfoManager.isHostMode && liveService.isStarted() && connectionState != null) {
			connectionState.onUserEntered();
		}
	}
}
