/*
 * Crop screen for a short video: the publish data from the intent goes to a CropController, which
 * then drives the preview window, the timeline editor, two crop handles and the time label once
 * they are bound. The controller reports seconds remaining through a callback, and the activity
 * keeps that as the canSubmit flag, which gates the submit button and changes its icon. Five speed
 * frames work as a single-choice group whose chosen value is passed to the controller. The
 * controller is created before the layout, resumed and prepared in onResume, and paused on pause,
 * back or close.
 */
package com.sysadex.sevennujoom.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.manager.CaptureManager;
import com.sysadex.sevennujoom.shortvideo.controller.CropController;
import com.sysadex.sevennujoom.shortvideo.base.SvBaseActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.caption.view.LiveWindow;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.shortvideo.view.timelineeditor.NvsTimelineEditor;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 裁减界面
 */
public class SvCropActivity extends SvBaseActivity
{

    /**
     * Despite the value "path", this key carries a serialized SvPublishNeed; start() writes it and
     * onCreate reads it, so both must keep using this constant.
     */
    public static final String EXTRA_PUBLISH_NEED = "path";

    /**
     * Stays null when the extra is missing, and is still passed to the controller's init in that
     * case.
     */
    SvPublishNeed publishNeed;

    private RelativeLayout titleBar;

    private ImageView closeButton;

    private ImageView submitButton;

    private ImageView startHandle;

    private ImageView endHandle;

    private FrameLayout hyperslowFrame;

    private FrameLayout slowFrame;

    private FrameLayout standardFrame;

    private FrameLayout fastFrame;

    private FrameLayout veryfastFrame;

    private TextView hyperslowText;

    private TextView slowText;

    private TextView standardText;

    private TextView fastText;

    private TextView veryfastText;

    private TextView cropTimeView;

    private LiveWindow liveWindow;

    private NvsTimelineEditor timelineEditor;

    private CropController cropController;

    /**
     * Starts false and is only set by the progress callback, so submitting shows the limit toast
     * until the controller has reported progress at least once.
     */
    private boolean canSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getIntent() != null)
        {
            // getSerializableExtra returns null when the extra is absent; the cast then leaves
            // publishNeed null.
            this.publishNeed = (SvPublishNeed)getIntent().getSerializableExtra(EXTRA_PUBLISH_NEED);
        }
        //初始化裁减控制器
        cropController = new CropController();
        // The controller is created and initialised before the layout is set, so initViews can
        // bind the freshly found views to it right away.
        cropController.init(this, publishNeed);
        setContentView(R.layout.sv_activity_crop);
        initViews();
    }

    /**
     * 初始化界面元素
     */
    private void initViews()
    {
        titleBar = (RelativeLayout)findViewById(R.id.rl_crop_title);
        DensityUtils.instance.adjustTitleBar(titleBar);
        closeButton = (ImageView)findViewById(R.id.iv_crop_close);
        closeButton.setOnClickListener(clickListener);
        submitButton = (ImageView)findViewById(R.id.iv_crop_submit);
        submitButton.setOnClickListener(clickListener);
        hyperslowFrame = (FrameLayout)findViewById(R.id.fl_capture_hyperslow);
        slowFrame = (FrameLayout)findViewById(R.id.fl_capture_slow);
        standardFrame = (FrameLayout)findViewById(R.id.fl_capture_standard);
        fastFrame = (FrameLayout)findViewById(R.id.fl_capture_fast);
        veryfastFrame = (FrameLayout)findViewById(R.id.fl_capture_veryfast);
        hyperslowText = (TextView)findViewById(R.id.tv_capture_hyperslow);
        slowText = (TextView)findViewById(R.id.tv_capture_slow);
        standardText = (TextView)findViewById(R.id.tv_capture_standard);
        fastText = (TextView)findViewById(R.id.tv_capture_fast);
        veryfastText = (TextView)findViewById(R.id.tv_capture_veryfast);
        cropTimeView = (TextView)findViewById(R.id.tv_crop_time);
        hyperslowFrame.setOnClickListener(clickListener);
        slowFrame.setOnClickListener(clickListener);
        standardFrame.setOnClickListener(clickListener);
        fastFrame.setOnClickListener(clickListener);
        veryfastFrame.setOnClickListener(clickListener);
        liveWindow = (LiveWindow)findViewById(R.id.live_window);
        timelineEditor = (NvsTimelineEditor)findViewById(R.id.timelineEditor);
        startHandle = (ImageView)findViewById(R.id.iv_crop_start);
        endHandle = (ImageView)findViewById(R.id.iv_crop_end);
        // The controller gets every view it drives plus a callback; the activity itself keeps only
        // the submit state from that callback.
        cropController.bindViews(liveWindow, timelineEditor, startHandle, endHandle,
            cropTimeView, new CropController.CropProgressListener()
            {
                // Five seconds is the threshold: secondsRemain 4 disables submitting, while 5 or
                // more enables it.
                @Override
                public void onProgressChanged(int secondsRemain)
                {
                    //判断时间进度，决定是否可以提交视频
                    if (secondsRemain < 5)
                    {
                        canSubmit = false;
                    }
                    else
                    {
                        canSubmit = true;
                    }
                    // The icon mirrors canSubmit on every callback, so the button's look and the
                    // click check in the listener stay in step.
                    submitButton.setImageResource(canSubmit ? R.drawable.sv_ic_capture_put
                        : R.drawable.sv_ic_capture_unput);
                }
            });
    }

    /**
     * 点击事件监听
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {

        @Override
        @Instrumented
        public void onClick(View v)
        {
            // The analytics agent is notified before the click is handled, for every view that
            // shares this listener.
            VdsAgent.onClick(this, v);
            switch (v.getId())
            {
                case R.id.iv_crop_close:
                    closeCrop();
                    break;
                case R.id.iv_crop_submit:
                    // Submitting is left to the controller; the activity only gates it by the
                    // remaining-time flag.
                    if (canSubmit)
                    {
                        cropController.submit();
                    }
                    else
                    {
                        ToastUtil.showToast(R.string.sv_selet_video_limit);
                    }
                    break;
                // All five speed frames fall through to one handler, which works out the chosen
                // speed from the view id.
                case R.id.fl_capture_hyperslow:
                case R.id.fl_capture_slow:
                case R.id.fl_capture_standard:
                case R.id.fl_capture_fast:
                case R.id.fl_capture_veryfast:
                    updateCaptureSelection(v);
                    break;
            }
        }
    };

    /**
     * The controller is paused before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        cropController.pause();
        super.onBackPressed();
    }

    /**
     * 关闭
     */
    private void closeCrop()
    {
        // Same pause-then-finish order as the back key, so closing by button and by back behave
        // alike.
        cropController.pause();
        finish();
    }

    /**
     * 调速点击事件处理
     */
    private void updateCaptureSelection(View v)
    {
        // Every frame and label is first reset to the unselected look (no background, white text),
        // then only the clicked one is highlighted, so at most one speed appears selected.
        hyperslowFrame.setBackgroundResource(0);
        slowFrame.setBackgroundResource(0);
        standardFrame.setBackgroundResource(0);
        fastFrame.setBackgroundResource(0);
        veryfastFrame.setBackgroundResource(0);
        hyperslowText.setTextColor(ContextCompat.getColor(SvCropActivity.this, R.color.sv_white));
        slowText.setTextColor(ContextCompat.getColor(SvCropActivity.this, R.color.sv_white));
        standardText.setTextColor(ContextCompat.getColor(SvCropActivity.this, R.color.sv_white));
        fastText.setTextColor(ContextCompat.getColor(SvCropActivity.this, R.color.sv_white));
        veryfastText.setTextColor(ContextCompat.getColor(SvCropActivity.this, R.color.sv_white));
        // Falls back to standard speed if the view id matches none of the five cases.
        float speed = CaptureManager.SPEED_STANDARD;
        switch (v.getId())
        {
            case R.id.fl_capture_hyperslow:
                // The outer options use left- and right-rounded shapes while the three middle ones
                // use a plain colour, so the highlight fits the row's ends.
                hyperslowFrame.setBackgroundResource(R.drawable.sv_shape_topic_circle_yellow_left);
                hyperslowText.setTextColor(ContextCompat.getColor(SvCropActivity.this,
                    R.color.sv_portal_unselect_title));
                speed = CaptureManager.SPEED_HYPERSLOW;
                break;
            case R.id.fl_capture_slow:
                slowFrame.setBackgroundResource(R.color.sv_comment_yellow);
                slowText.setTextColor(ContextCompat.getColor(SvCropActivity.this,
                    R.color.sv_portal_unselect_title));
                speed = CaptureManager.SPEED_SLOW;
                break;
            case R.id.fl_capture_standard:
                standardFrame.setBackgroundResource(R.color.sv_comment_yellow);
                standardText.setTextColor(ContextCompat.getColor(SvCropActivity.this,
                    R.color.sv_portal_unselect_title));
                speed = CaptureManager.SPEED_STANDARD;
                break;
            case R.id.fl_capture_fast:
                fastFrame.setBackgroundResource(R.color.sv_comment_yellow);
                fastText.setTextColor(ContextCompat.getColor(SvCropActivity.this,
                    R.color.sv_portal_unselect_title));
                speed = CaptureManager.SPEED_FAST;
                break;
            case R.id.fl_capture_veryfast:
                veryfastFrame.setBackgroundResource(R.drawable.sv_shape_topic_circle_yellow_right);
                veryfastText.setTextColor(ContextCompat.getColor(SvCropActivity.this,
                    R.color.sv_portal_unselect_title));
                speed = CaptureManager.SPEED_VERYFAST;
                break;
        }
        // The chosen speed reaches the controller only here, after the highlight has been updated.
        cropController.setSpeed(speed);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The controller is resumed and then prepared every time the screen comes to the
        // foreground, including the first time after onCreate.
        cropController.resume();
        cropController.prepare();
    }

    /**
     * With null data no activity is started and nothing is reported to the caller.
     */
    public static void start(Context context, SvPublishNeed data)
    {
        if (data != null)
        {
            Intent intent = new Intent(context, SvCropActivity.class);
            intent.putExtra(EXTRA_PUBLISH_NEED, data);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Guards against a controller that was never created before this callback.
        if (cropController != null)
        {
            cropController.pause();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();;
    }
}
