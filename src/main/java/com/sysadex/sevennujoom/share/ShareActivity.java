package com.sysadex.sevennujoom.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysadex.sevennujoom.shortvideo.api.SquareInfoApi;
import com.sysadex.sevennujoom.shortvideo.base.ApiUrls;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;
import com.sysadex.sevennujoom.shortvideo.bean.SvVideoInfo;

/**
 * Shares a just published short video as the publish screen chose (publishInfo.shareType): none,
 * or the video's description and address to Facebook's or Twitter's app (the system's share
 * chooser where the device has none); this screen closes when the share returns.
 */
public class ShareActivity extends Activity {

    public static final String EXTRA_PUBLISH_INFO = "publish_info";

    public static void start(Context context, SvPublishInfo publishInfo) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_PUBLISH_INFO, publishInfo);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen does not share again; the pending share still returns to
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        final SvPublishInfo info = (SvPublishInfo) getIntent().getSerializableExtra(EXTRA_PUBLISH_INFO);
        // shareType 0: no share, 1: Facebook, 2: Twitter
        if (info == null || info.shareType == 0) {
            finish();
            return;
        }
        // Without a video id, the caption is shared alone.
        if (TextUtils.isEmpty(info.videoId)) {
            share(info, "");
            return;
        }
        // The video's address is fetched first. If the load fails, the caption is shared without
        // it.
        SquareInfoApi.getInstance().loadVideo(info.videoId, new SquareInfoApi.VideoLoadCallback() {
            @Override
            public void onVideoLoaded(SvVideoInfo videoInfo) {
                share(info, ApiUrls.getFullUrl(videoInfo.videoUrl));
            }

            @Override
            public void onLoadFailed() {
                share(info, "");
            }
        });
    }

    /**
     * Shares the caption and the video's address to the chosen service's app, or through the
     * system chooser where the device has no such app.
     */
    private void share(SvPublishInfo info, String address) {
        String text = info.videoDes;
        // The caption falls back to the user's nick. The text is caption, a space, then the
        // address, trimmed so an empty part leaves no stray space.
        if (TextUtils.isEmpty(text)) {
            text = info.userNick;
        }
        text = ((text == null ? "" : text) + " " + address).trim();
        // With nothing to share, the screen closes without starting any app.
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Any shareType other than 1 targets Twitter's package.
        send.setPackage(info.shareType == 1 ? "com.facebook.katana" : "com.twitter.android");
        if (send.resolveActivity(getPackageManager()) == null) {
            // The app is absent here. Clearing the package lets the chooser list every app that
            // takes plain text.
            send = Intent.createChooser(send.setPackage(null), null);
        }
        // REQUEST_SHARE lets ShareResultHandler record the outcome.
        startActivityForResult(send, ShareResultHandler.REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
        // The screen closes after any result, whether or not it was a share.
        finish();
    }
}
