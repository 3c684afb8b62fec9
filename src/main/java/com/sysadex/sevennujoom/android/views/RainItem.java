/*
 * One falling item in a rain effect. The constructor inflates the item and loads its image, and
 * onStartRainAnim adds it to the parent at a random x, then animates it down from above the top
 * edge to the screen height while it drifts sideways. A tap from a logged-in user stops the fall,
 * shows progress and sends a claim request built from the stored MsgBroadCast. Success shows the
 * count and fades the item out; failure shows a failure mark, then explodes and removes the item.
 * onStartRainAnim must run before a tap can be handled, because onConnect reads param.
 */
package com.sysadex.sevennujoom.android.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.handler.LiveOverlayController;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgBroadCast;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import org.apache.http.Header;

import tyrantgit.explosionfield.ExplosionField;

public class RainItem implements View.OnClickListener {

    /**
     * Length of the fall animation in milliseconds.
     */
    public static final int defDuration = 3000;

    public View root;

    SimpleDraweeView icon;

    ProgressBar progressBar;

    View failed;

    TextView number;

    AnimatorSet animatorSet;

    ObjectAnimator scale;

    ExplosionField explosionField;

    Context context;

    int width;

    int height;

    /**
     * Used both as the delay before the failure explosion and as the length of the success fade.
     */
    final int failedShowTime = 1500;

    public boolean removeItemAuto = true;

    ViewGroup parent;

    MsgBroadCast param;

    String picUrl = "";

    public RainItem(Activity activity, ViewGroup parent, String url, int color) {
        // Set before initView, which loads this URL into the icon.
        this.picUrl = url;
        explosionField = ExplosionField.attach2Window(activity);
        context = activity;
        width = DensityUtils.getScreenWidth(activity);
        height = DensityUtils.getScreenHeight(activity);
        this.parent = parent;

        initView(color);
    }

    void initView(int textColor) {

        // Inflated with no parent, so the view has no layout params until addView in
        // onStartRainAnim supplies them.
        root = LayoutInflater.from(context).inflate(R.layout.item_rain, null);
        icon = (SimpleDraweeView) root.findViewById(R.id.iv_item_rain);
        failed = root.findViewById(R.id.iv_rain_item_failed);
        progressBar = (ProgressBar) root.findViewById(R.id.progress_item_rain);
        number = (TextView) root.findViewById(R.id.tv_rain_item_number);
        number.setTextColor(textColor);

        progressBar.setVisibility(View.GONE);
        root.setOnClickListener(this);
        FrescoHelper.displayImage(icon, picUrl, 0);
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.isLoggedIn()) {
            // Disabling the root blocks further taps on this item, so the claim is requested once.
            root.setEnabled(false);
            removeItemAuto = false;
            onStopRainAnim();
        } else {
            // A guest is sent to login and the item keeps falling.
            ActivityNavigator.openLogin(context);
        }
    }

    public void onConnect() {
        // param is set only by onStartRainAnim.
        int roomId = param.getParam().getRoomId();
        param.getParam().getTimeId();
        param.getParam().getSendUserId();

        String packageId = param.getParam().getPackageId();
        int activityId = param.getParam().getActivityId();
        int activityType = param.getParam().getActivityType();

        HttpRequest request = RequestFactory.getPackageActivity(context, roomId, packageId, activityId, activityType);

        request.setResponseHandler(new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
            	Logger.log("", "RAINiTEM" + responseString);
                JSONObject jsonObject = JsonUtils.parseJsonObject(responseString);
                // A body that does not parse is treated as a failure.
                if (jsonObject == null) {
                    onGrapFailed();
                    return;
                }
                // getIntOrZero yields 0 when code is missing, so such a body takes the success
                // branch and then depends on dataInfo.
                int flag = JsonUtils.getIntOrZero(jsonObject, "code");
                switch (flag) {
                case 0:
                    JSONObject dataInfo = jsonObject.getJSONObject("dataInfo");
                    if (dataInfo == null) {
                        onGrapFailed();
                        return;
                    }
                    // A missing robNumber shows as "+ 0".
                    int robNumber = JsonUtils.getIntOrZero(dataInfo, "robNumber");
                    onGrapSuccess(robNumber);
                    break;
                default:// 失败

                    onGrapFailed();
                    break;
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                onGrapFailed();
            }
        });
        HttpRequestUtil.load(request);
    }

    public void onGrapFailed() {
        progressBar.setVisibility(View.GONE);
        failed.setVisibility(View.VISIBLE);

        // The failure mark stays for failedShowTime before the item explodes and is taken out of
        // the parent.
        root.postDelayed(new Runnable() {

            @Override
            public void run() {
                explosionField.explode(root);
                parent.removeView(root);
            }
        }, failedShowTime);
    }

    public void onGrapSuccess(int num) {

        // Local broadcast so that receivers of this action reload the user's package.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_load_user_package"));

        progressBar.setVisibility(View.GONE);
        number.setVisibility(View.VISIBLE);
        number.setText("+ " + num);

        // The item fades out over failedShowTime; it is not removed from the parent here.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(root, View.ALPHA, 1.0f, 0.0f);
        transAnimator.setDuration(failedShowTime);
        transAnimator.start();

    }

    public void onStartRainAnim(MsgBroadCast params) {
        param = params;
        int icSize = DensityUtils.dpToPx(context, 40);
        // The horizontal range leaves room for the 40 dp icon. nextInt throws when this range is
        // not positive.
        int random = DensityUtils.getScreenWidth(context) - icSize;

        Logger.log("RainItem", "RainItem  " + random);

        int rd = LiveOverlayController.random.nextInt(random);

        int topMargin = -DensityUtils.dpToPx(context, 40);

        FrameLayout.LayoutParams params_ = new FrameLayout.LayoutParams(icSize, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (MyApplication.isRtlLayout) {
            params_.gravity = Gravity.END;
        } else {
            params_.gravity = Gravity.START;
        }
        parent.addView(root, params_);
        ViewCompat.setX(root, rd);

        int left = rd;

        int rd1 = LiveOverlayController.random.nextInt(random);

        // Items that start in the right half of the range end in its left half. With a range of
        // 960, size2 is 480, so a start at 700 gets an end in [0, 480); a start at 300 can end
        // anywhere in [0, 960).
        int size2 = random / 2;
        if (left > size2) {
            rd1 = LiveOverlayController.random.nextInt(size2);
        }
        int endX = rd1;
        Logger.log("RainItem", "left  " + left + " endX " + endX);

        animatorSet = new AnimatorSet();

        // Falls from 40 dp above the parent's top to the screen height.
        PropertyValuesHolder propertyY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, topMargin, height);

        PropertyValuesHolder propertyX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, left, endX);

        scale = ObjectAnimator.ofPropertyValuesHolder(root, propertyY, propertyX);
        animatorSet.play(scale);

        animatorSet.setDuration(defDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    public void onStopRainAnim() {
        if (animatorSet != null) {
            // Cancelling leaves the item where it stopped while the claim request runs.
            animatorSet.cancel();
        }

        progressBar.setVisibility(View.VISIBLE);
        onConnect();
    }

}
