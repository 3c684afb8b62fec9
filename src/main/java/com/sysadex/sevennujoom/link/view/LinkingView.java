/*
 * Renders the in-call panel for a live-show link between the host and one linked user: the user's
 * avatar, name and background, plus control buttons whose visibility depends on userType and
 * liveState. Clicks go through onClick to LinkApi requests (changeLinkType, endLink). A successful
 * response broadcasts an event through liveShow.eventSender and updates the panel through
 * setLiveState. liveState is the shared mode: 1 shows the avatar with a shaking background and a
 * blink loop driven by WeakHandler messages, and 0 hides them and cancels pending messages. A
 * 3-2-1 countdown, chained through this view's animation listener, reapplies liveState when it
 * ends.
 */
package com.sysadex.sevennujoom.link.view;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.stats.LiveDialogs;
import com.sysadex.sevennujoom.android.stats.ChargeTracker;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.log.AppLog;
import com.sysadex.sevennujoom.chat.ChatEvent;
import com.sysadex.sevennujoom.link.dialog.LinkEndDialog;
import com.sysadex.sevennujoom.link.event.LinkStatusEvent;
import com.sysadex.sevennujoom.link.event.LinkTypeEvent;
import com.sysadex.sevennujoom.link.response.LinkResponse;
import com.sysadex.sevennujoom.optimize.callback.ResponseCallback;
import com.sysadex.sevennujoom.optimize.api.LinkApi;

import java.lang.ref.WeakReference;

/**
 * 类说明 连麦状态页
 */
public class LinkingView extends FrameLayout implements View.OnClickListener, Animation.AnimationListener {

    private ConstraintLayout contentLayout;
    private FrameLayout closeLayout;
    private TextView dropLineText;
    private TextView nameText;
    private ImageView rollBackIcon;
    private ImageView videoIcon;
    private ImageView voiceIcon;
    private ImageView hideIcon;
    private ImageView secondHideIcon;
    private ImageView countDownImage;
    private SimpleDraweeView headImage;
    private SimpleDraweeView bgImage;
    private ImageView animImage1;
    private ImageView animImage2;
    private ImageView animImage3;
    /**
     * Three separate countdown sets; the animation callbacks tell them apart by identity to pick
     * the digit image and the next set to start.
     */
    private AnimationSet countDown3Set;
    private AnimationSet countDown2Set;
    private AnimationSet countDown1Set;

    String nickName;
    String headPicUrl;
    /**
     * Compared as a string with the current user's value in refreshLinkState to decide whether
     * this device shows the countdown.
     */
    public int userId;
    int userType;
    /**
     * Mode consumed by showControls and setLiveState; every setLiveState call overwrites it, so
     * later reapplications use the latest mode.
     */
    int liveState;
    LiveShow liveShow;
    int roomId;
    /**
     * Set to true only by showControls and to false only by hideControls.
     */
    public boolean controlsVisible;

    /**
     * Once true, startShakeAnimation does nothing.
     */
    boolean shakeFinished;
    /**
     * Delay in milliseconds before each shake retry.
     */
    private int shakeIntervalMs = 200;
    /**
     * Counts retries after a zero result; it resets to 0 when it reaches 10.
     */
    int shakeCount = 0;
    /**
     * Set by startCountDown so refreshLinkState runs the countdown only once per view.
     */
    boolean countDownStarted;

    /**
     * Created lazily by startBlinkAnimation and dropped by clearHandler.
     */
    private WeakHandler handler;


    public LinkingView(@NonNull LiveShow liveShow, int liveState, int userType, int userId, int roomId, String picUrl, String nickName) {
        super(liveShow);
        this.liveState = liveState;
        this.userType = userType;
        this.userId = userId;
        this.roomId = roomId;
        // picUrl is appended to the constant prefix, and the same URL feeds both the blurred
        // background and the avatar.
        headPicUrl = AppConstants.HEAD_PIC_URL + picUrl;
        this.nickName = nickName;
        this.liveShow = liveShow;
        // Must run after liveShow is assigned, because initView inflates its layout through
        // liveShow.
        initView();
    }

    private void initView() {
        // -1 is MATCH_PARENT in both directions, so the panel fills its parent.
        setLayoutParams(new LayoutParams(-1, -1));
        // Inflated without a parent and attached later with addView, so the layout's root params
        // are not applied at inflation.
        View rootView = LayoutInflater.from(liveShow).inflate(R.layout.fragment_live_show_link, null, false);
        contentLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_content);
        closeLayout = (FrameLayout) rootView.findViewById(R.id.fl_close);
        dropLineText = (TextView) rootView.findViewById(R.id.tv_drop_line);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        rollBackIcon = (ImageView) rootView.findViewById(R.id.iv_roll_back);
        videoIcon = (ImageView) rootView.findViewById(R.id.iv_video);
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice);
        hideIcon = (ImageView) rootView.findViewById(R.id.iv_hide);
        secondHideIcon = (ImageView) rootView.findViewById(R.id.iv_hide2);
        countDownImage = (ImageView) rootView.findViewById(R.id.iv_count_down);
        headImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_head);
        bgImage = (SimpleDraweeView) rootView.findViewById(R.id.sdv_bg);
        animImage1 = (ImageView) rootView.findViewById(R.id.iv_anim1);
        animImage2 = (ImageView) rootView.findViewById(R.id.iv_anim2);
        animImage3 = (ImageView) rootView.findViewById(R.id.iv_anim3);

        // Only these four views respond to clicks; the switch in onClick handles exactly their
        // ids.
        closeLayout.setOnClickListener(this);
        rollBackIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);

        ImageLoader.loadBackground(bgImage, headPicUrl);
        ImageLoader.loadAvatar(headImage, headPicUrl);
        nameText.setText(nickName);
        addView(rootView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_close:
                // Only the statistics call differs between host and guest. Both pass endSource 0,
                // so confirming the dialog stops the link without closing the live.
                if (liveShow.roomInfoManager.isHost) {
                    LiveDialogs.onHostCloseClick();
                } else {
                    ChargeTracker.onGuestCloseClick();
                }
                showCloseDialog(0);
                break;
            case R.id.iv_roll_back:
                ChargeTracker.onRollBackClick();// 打点
                // Controls are hidden before the event is sent, so the buttons vanish whether or
                // not an eventSender exists.
                hideControls();
                if (liveShow != null && liveShow.eventSender != null) {
                    liveShow.eventSender.send(ChatEvent.create(3819));
                }
                break;
            case R.id.iv_video:
                ChargeTracker.onSwitchTypeClick();
                hideControls();
                // The video icon requests type 0 and the voice icon type 1. showControls shows the
                // voice icon while liveState is 0 and the video icon while it is 1, so each button
                // asks for the other mode.
                changeLinkType(0);
                break;
            case R.id.iv_voice:
                ChargeTracker.onSwitchTypeClick();
                hideControls();
                changeLinkType(1);
                break;

        }
    }

    /**
     * 显示挂断连麦 dialog
     */
    public void showCloseDialog(final int endSource) {
        // The callback records the confirmation and calls stopLink(1). It also closes the live
        // when endSource is non-zero; for example, 0 from the close button only stops the link.
        LinkEndDialog linkEndDialog = new LinkEndDialog(getContext(), () -> {
            LiveDialogs.onEndLinkConfirm();
            liveShow.stopLink(1);
            if (endSource != 0) {
                liveShow.closeLive();
            }
        });
        linkEndDialog.show();
    }


    /**
     * 切换连麦的类型,向服务器请求
     */
    private void changeLinkType(final int type) {
        // The log string is built only when logging is enabled.
        if (AppLog.enabled) {
            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "changeLinkType type:" + type);
        }
        LinkApi.changeLinkType(roomId, type).setTag((Object) "link").setResponse(new LinkResponse()).enqueue(new ResponseCallback<LinkResponse>() {
            @Override
            protected void onSuccess(LinkResponse linkResponse) {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "changeLinkType type,code:" + type + "," + linkResponse.code);
                }
                // Only code 0 is success: LinkTypeEvent carries the new type and this userType,
                // then the panel switches locally. Any other code or a transport failure only
                // shows a toast and leaves liveState unchanged.
                switch (linkResponse.code) {
                    case 0:
                        if (liveShow != null && liveShow.eventSender != null) {
                            liveShow.eventSender.send(new LinkTypeEvent(type, userType));
                        }
                        setLiveState(type);
                        break;
                    default:
                        ToastUtil.show(R.string.request_failed);
                        break;
                }
            }

            @Override
            protected void onFailure() {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "changeLinkType type:" + type + " failed");
                }
                ToastUtil.show(R.string.request_failed);
            }
        });
    }


    /**
     * A null token removes every pending message. Nulling the field makes the next
     * startBlinkAnimation build a fresh handler.
     */
    public void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    /**
     * 挂断连麦
     */
    public void endLink(final int endSource) {
        if (AppLog.enabled) {
            AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "endLink userType:" + userType);
        }
        LinkApi.endLink(roomId).setTag((Object) "link").setResponse(new LinkResponse()).enqueue(new ResponseCallback<LinkResponse>() {
            @Override
            protected void onSuccess(LinkResponse linkResponse) {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "endLink userType,code:" + userType + "," + linkResponse.code);
                }
                // Codes 0 and 69108 are handled alike as a finished link: toast,
                // LinkStatusEvent(0, 0) broadcast, then onLinkEnded. Other codes and network
                // failures are shown only when endSource is 1, so other sources fail silently.
                switch (linkResponse.code) {
                    case 0:// 挂断成功
                    case 69108:// 已经挂断
                        ToastUtil.show(R.string.link_has_ended);
                        if (liveShow != null) {
                            if (liveShow.eventSender != null) {
                                liveShow.eventSender.send(new LinkStatusEvent(0, 0));// 发送 LinkStatusEvent 事件, 断开连麦
                            }
                            liveShow.onLinkEnded();
                        }
                        break;
                    default:
                        if (endSource == 1) {
                            ToastUtil.show(R.string.request_failed);
                        }
                        break;
                }
            }

            @Override
            protected void onFailure() {
                if (AppLog.enabled) {
                    AppLog.getInstance().log("lianmai", "HOST_AUDIENCE_LINK", "endLink userType:" + userType + " failed");
                }
                if (endSource == 1) {
                    ToastUtil.show(R.string.request_failed);
                }
            }
        });
    }

    /**
     * userType 3 gets no controls, userType 1 only the close button, and other types also get
     * icons by liveState. For example, userType 2 with liveState 0 shows close, roll-back and
     * voice, and hides video. A liveState other than 0 or 1 leaves the icons as they were.
     */
    public void showControls() {
        controlsVisible = true;
        if (userType != 3) {
            closeLayout.setVisibility(View.VISIBLE);
            if (userType != 1) {
                if (liveState == 0) {
                    rollBackIcon.setVisibility(View.VISIBLE);
                    voiceIcon.setVisibility(View.VISIBLE);
                    videoIcon.setVisibility(View.GONE);
                } else if (liveState == 1) {
                    rollBackIcon.setVisibility(View.GONE);
                    voiceIcon.setVisibility(View.GONE);
                    videoIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Hides all four controls regardless of userType, as every button click does before acting.
     */
    public void hideControls() {
        rollBackIcon.setVisibility(View.GONE);
        voiceIcon.setVisibility(View.GONE);
        videoIcon.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        controlsVisible = false;
    }


    public void setCountDownVisible(boolean visible) {
        // Cancelling pending messages first stops the blink loop in both branches.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // true switches to the drop-line look: the background and hide icons are shown, the shake
        // is restarted, and the avatar and blink images are hidden. false hides the drop-line
        // views and reapplies the stored liveState, which may restart the blink.
        if (visible) {
            secondHideIcon.setVisibility(VISIBLE);
            dropLineText.setVisibility(VISIBLE);
            hideIcon.setVisibility(VISIBLE);
            bgImage.setVisibility(VISIBLE);
            startShakeAnimation();
            headImage.setVisibility(GONE);
            animImage1.setVisibility(GONE);
            animImage2.setVisibility(GONE);
            animImage3.setVisibility(GONE);
        } else {
            dropLineText.setVisibility(GONE);
            secondHideIcon.setVisibility(GONE);
            setLiveState(liveState);
        }
    }


    public void refreshLinkState() {
        // The host and the linked user itself (the user value at key 1 equal to userId) get the
        // countdown, only while countDownStarted is false. Everyone else gets the state view at
        // once.
        if (liveShow.roomInfoManager.isHost || TextUtils.equals(MyApplication.getUserValue(1), String.valueOf(userId))) {
            if (!countDownStarted) {
                startCountDown();
            }
        } else {
            setLiveState(liveState);
        }
    }

    /**
     * Ignored for userType 2; other types apply the new mode directly.
     */
    public void updateLiveState(int type) {
        if (userType != 2) {
            setLiveState(type);
        }
    }


    public void startCountDown() {
        // Each step grows from half to full size around the view's center while fading in. The
        // three sets share these two animation objects and each lasts 1000 ms, so the countdown
        // takes about three seconds.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        countDown3Set = new AnimationSet(false);

        countDown3Set.addAnimation(scaleAnimation);
        countDown3Set.addAnimation(alphaAnimation);
        countDown3Set.setDuration(1000);

        countDown2Set = new AnimationSet(false);

        countDown2Set.addAnimation(scaleAnimation);
        countDown2Set.addAnimation(alphaAnimation);
        countDown2Set.setDuration(1000);

        countDown1Set = new AnimationSet(false);

        countDown1Set.addAnimation(scaleAnimation);
        countDown1Set.addAnimation(alphaAnimation);
        countDown1Set.setDuration(1000);

        countDown3Set.setAnimationListener(this);
        countDown2Set.setAnimationListener(this);
        countDown1Set.setAnimationListener(this);

        countDownImage.setVisibility(VISIBLE);
        // Only the 3 step is started here; onAnimationEnd starts the next steps.
        countDownImage.startAnimation(countDown3Set);
        countDownStarted = true;
    }

    /**
     * Stores type before branching, so the countdown end and setCountDownVisible(false) reapply
     * it. Values other than 0 and 1 only update the field.
     */
    public void setLiveState(int type) {
        liveState = type;
        if (type == 1) {
            secondHideIcon.setVisibility(VISIBLE);
            hideIcon.setVisibility(VISIBLE);
            bgImage.setVisibility(VISIBLE);
            headImage.setVisibility(VISIBLE);
            startShakeAnimation();
            startBlinkAnimation();
        } else if (type == 0) {
            secondHideIcon.setVisibility(View.INVISIBLE);
            bgImage.setVisibility(View.INVISIBLE);
            hideIcon.setVisibility(View.INVISIBLE);
            headImage.setVisibility(GONE);
            animImage1.setVisibility(GONE);
            animImage2.setVisibility(GONE);
            animImage3.setVisibility(GONE);
            // Only the pending messages are removed; the handler is kept, so a later mode 1 can
            // resume the blink with the same callback.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }


    @Override
    public void onAnimationStart(Animation animation) {
        // The second hide icon is shown at every step, and the digit image is swapped to match the
        // set that is starting.
        secondHideIcon.setVisibility(VISIBLE);
        if (animation == countDown3Set) {
            countDownImage.setImageResource(R.drawable.start_live_count_down_3);
        } else if (animation == countDown2Set) {
            countDownImage.setImageResource(R.drawable.start_live_count_down_2);
        } else if (animation == countDown1Set) {
            countDownImage.setImageResource(R.drawable.start_live_count_down_1);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each step's end starts the next one: 3 starts 2, and 2 starts 1. After 1, the countdown
        // image is removed and the stored liveState is applied.
        if (animation == countDown3Set) {
            countDownImage.startAnimation(countDown2Set);
        } else if (animation == countDown2Set) {
            countDownImage.startAnimation(countDown1Set);
        } else if (animation == countDown1Set) {
            countDownImage.setVisibility(View.GONE);
            secondHideIcon.setVisibility(View.INVISIBLE);
            setLiveState(liveState);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * 背景抖动动画, 回调为 0 时延时重试, 第 5 次换默认背景, 满 10 次后停止
     */
    private void startShakeAnimation() {
        // A callback result of 0 schedules a retry on a worker thread after shakeIntervalMs, and
        // any other result ends shaking. On the 5th retry the background switches to the default
        // image. On the 10th, shakeFinished is set and the counter resets, so the queued call
        // returns immediately. No retry is posted once the activity is finishing.
        if (!shakeFinished) {
            ShakeAnimation.start(bgImage, hideIcon, 2f, 8f, result -> {
                if (result == 0) {
                    new Thread(() -> {
                        try {
                            Thread.sleep(shakeIntervalMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        shakeCount++;
                        if (shakeCount >= 10) {
                            shakeFinished = true;
                            shakeCount = 0;
                        }
                        if (liveShow != null && !liveShow.isFinishing()) {
                            liveShow.runOnUiThread(() -> {
                                if (shakeCount == 5) {
                                    ImageLoader.loadBackgroundRes(bgImage, R.drawable.default_avatar_rect);
                                }
                                startShakeAnimation();
                            });
                        }
                    }).start();
                } else {
                    shakeFinished = true;
                }
            });
        }
    }

    /**
     * 背景闪频率动画
     */
    private void startBlinkAnimation() {
        // The handler is built once, and both branches queue message 1 after 200 ms. The cycle
        // shows images 1, 2 and 3 at 200 ms steps, hides all three after another 200 ms, then
        // waits 500 ms: 200+200+200+500 = 1100 ms per loop.
        if (handler == null) {
            handler = new WeakHandler(this);
            handler.setCallback(new WeakHandler.MessageCallback() {
                @Override
                public void onMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            animImage1.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(2, 200);
                            break;
                        case 2:
                            animImage2.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(3, 200);
                            break;
                        case 3:
                            animImage3.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(4, 200);
                            break;
                        case 4:
                            animImage1.setVisibility(View.INVISIBLE);
                            animImage2.setVisibility(View.INVISIBLE);
                            animImage3.setVisibility(View.INVISIBLE);
                            handler.sendEmptyMessageDelayed(1, 500);
                            break;
                    }
                }
            });
            handler.sendEmptyMessageDelayed(1, 200);
        } else {
            handler.sendEmptyMessageDelayed(1, 200);
        }
    }


    /**
     * No end request is sent for userType 3 or for an endSource of 0 or below.
     */
    public void endLinkIfNeeded(int endSource) {
        if (userType != 3 && endSource > 0) {
            endLink(endSource);
        }
    }


    /**
     * Holds the view weakly and passes messages to the callback only while the view is still
     * reachable. It is bound to the Looper of the thread that creates it.
     */
    static class WeakHandler extends Handler {
        WeakReference<LinkingView> viewRef;
        MessageCallback callback;

        WeakHandler(LinkingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LinkingView image = viewRef.get();
            if (image != null) {
                if (callback != null) {
                    callback.onMessage(msg);
                }
            }
        }


        void setCallback(MessageCallback callback) {
            this.callback = callback;
        }

        interface MessageCallback {
            void onMessage(Message msg);
        }
    }
}
