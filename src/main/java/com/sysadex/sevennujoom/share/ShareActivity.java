package com.sysadex.sevennujoom.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sysadex.sevennujoom.shortvideo.bean.SvPublishInfo;

/**
 * Offers a just published short video for sharing: the system's share chooser opens with the
 * video's description, and this screen closes when the chooser returns.
 */
public class ShareActivity extends Activity {

    public static final String EXTRA_PUBLISH_INFO = "publish_info";

    public static void start(Context context, SvPublishInfo publishInfo) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(EXTRA_PUBLISH_INFO, publishInfo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        SvPublishInfo info = (SvPublishInfo) getIntent().getSerializableExtra(EXTRA_PUBLISH_INFO);
        String text = info != null ? info.videoDes : null;
        if (TextUtils.isEmpty(text) && info != null) {
            text = info.userNick;
        }
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        startActivityForResult(Intent.createChooser(send, null), ShareResultHandler.REQUEST_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareResultHandler.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
