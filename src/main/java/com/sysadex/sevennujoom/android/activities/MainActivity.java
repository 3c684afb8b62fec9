/*
 * Shows a splash screen and then moves on to MainActivity2. onCreate reads the boot image URL and
 * its link settings from MyApplication's shared preferences. Each onResume calls decideNextScreen,
 * which starts the CheckHotResource service and picks one of three paths: load the boot image,
 * wait a fixed delay for a stored login, or play the bundled splash video. Each path ends in
 * goToMain, and the jumped flag lets only the first caller start the next screen. Tapping the
 * image can instead open its configured link target.
 */
package com.sysadex.sevennujoom.android.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.servicies.CheckHotResource;

public class MainActivity extends BaseActivity {

	SimpleDraweeView splashImage;
	VideoView splashVideo;
	String bootPicUrl;
	Button splashButton;

	int linkType;
	String link;

	/**
	 * Milliseconds, used both as the wait before leaving and as the delay and duration of the
	 * button fade-in.
	 */
	final int splashDelay = 3000;
	final int adDelay = 3000;

	/**
	 * Matched against the stored bootinfo_link_type; the default 0 or any other value matches
	 * neither, so tapping the image then opens nothing.
	 */
	final int LINK_TYPE_PAGE = 1;
	final int LINK_TYPE_DEEPLINK = 2;
	/**
	 * Set by goToMain and openLinkTarget so that timers, video completion or clicks arriving later
	 * launch no second screen.
	 */
	boolean jumped = false;

	/**
	 * True only when the stored user_info JSON parses to a User with a non-empty login name and
	 * the stored password decodes to non-empty text.
	 */
	boolean isLoggedIn() {
		SharedPreferences preferences = getSharedPreferences("login_status", MODE_PRIVATE);
		String loginPwd = preferences.getString("user_pwd", "");
		String loginType = preferences.getString("from_type", "");
		String loginName = preferences.getString("user_info", "");

		User user = JsonUtils.parseObject(loginName, User.class);
		String password = StringUtil.decodePassword(loginPwd);
		return user != null && !TextUtils.isEmpty(user.getLoginName()) && !TextUtils.isEmpty(password);
	}

	/**
	 * Called from onResume, so each return to this activity starts the service again and chooses a
	 * path afresh; a non-empty boot image URL wins whatever the login state.
	 */
	void decideNextScreen() {
		startService(new Intent(this, CheckHotResource.class));
		if (TextUtils.isEmpty(bootPicUrl)) {
			if (isLoggedIn()) {
				waitAndGoNext();
			} else {
				playSplashVideo();
			}
		} else {
			loadSplashImage();
		}
	}

	void playSplashVideo() {
		splashVideo.setVisibility(View.VISIBLE);
		splashImage.setVisibility(View.GONE);
		// Builds an android.resource URI from the package name and raw resource id so VideoView
		// can play the bundled file.
		String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.splash_video;
		splashVideo.setVideoURI(Uri.parse(videoPath));
		splashVideo.start();
		splashVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				goToMain();
			}
		});
		// Removing any pending runnable first keeps a repeated call from queuing a second fade;
		// the button starts fading at 3000 ms and is fully visible at 6000 ms.
		splashImage.removeCallbacks(showButtonRunnable);
		splashImage.postDelayed(showButtonRunnable, splashDelay);
	}


	void fadeInButton() {
		ObjectAnimator buttonGlowAnim = ObjectAnimator.ofFloat(splashButton, View.ALPHA, 0f, 1f);
		buttonGlowAnim.setDuration(splashDelay);
		buttonGlowAnim.start();
	}

	final Runnable showButtonRunnable = new Runnable() {
		@Override
		public void run() {
			fadeInButton();
		}
	};


	@Override
	protected void onResume() {
		super.onResume();

		decideNextScreen();
	}

	/**
	 * Reached only for a logged-in user with no boot image: leaves after splashDelay without any
	 * video.
	 */
	void waitAndGoNext() {
		splashImage.postDelayed(new Runnable() {
			@Override
			public void run() {
				goToMain();
			}
		}, splashDelay);
	}

	void loadSplashImage() {

		// On the final image or on a load failure, goToMain is scheduled splashDelay later, so a
		// broken URL still leaves the splash after 3000 ms.
		BaseControllerListener listener = new BaseControllerListener() {
			@Override
			public void onFinalImageSet(
					String id,
					Object imageInfo,
					Animatable anim) {
				onImageSet(id, (ImageInfo) imageInfo, anim);
			}

			@Override
			public void onIntermediateImageSet(String id, Object imageInfo) {
				onImageSet(id, (ImageInfo)imageInfo);
			}

			public void onImageSet(
					String id,
					ImageInfo imageInfo,
					Animatable anim) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						splashImage.postDelayed(new Runnable() {
							@Override
							public void run() {
								goToMain();
							}
						}, splashDelay);
					}
				});
			}
			public void onImageSet(
					String id,
					ImageInfo imageInfo) {
				Intent intent = new Intent();
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						splashImage.postDelayed(new Runnable() {
							@Override
							public void run() {
								goToMain();
							}
						}, splashDelay);
					}
				});
			}
		};
		PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
				.setControllerListener(listener)
				.setUri(Uri.parse(bootPicUrl));
		AbstractDraweeController dc = builder.build();
		splashImage.setController(dc);
	}

	/**
	 * The jumped check makes repeat calls do nothing, so the video completion, the timers and the
	 * button cannot each start MainActivity2.
	 */
	void goToMain() {
		if (!jumped) {
			jumped = true;
			Intent intent = new Intent();
			intent.setClass(this, MainActivity2.class);

			startActivity(intent);
			finish();
		}
	}

	/**
	 * Type 1 opens HelpActivity with the link as "url", and type 2 opens MainActivity2 with it as
	 * "deeplink". Setting jumped before starting stops pending timers from launching the main
	 * screen as well.
	 */
	void openLinkTarget() {
		Intent intent = null;
		switch (linkType) {
			case LINK_TYPE_PAGE:
				intent = new Intent(this, HelpActivity.class);
				intent.putExtra("url", link);
				break;
			case LINK_TYPE_DEEPLINK:
				intent = new Intent(this, MainActivity2.class);
				intent.putExtra("deeplink", link);
				break;
			default:
				break;
		}

		if (intent != null) {
			jumped = true;
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.img_splash:
			// Disabling the image blocks further taps while the link target starts.
			splashImage.setEnabled(false);
			openLinkTarget();
			break;
		case R.id.btn_splash:
			goToMain();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme, no-title feature and fullscreen flag come before super.onCreate and
		// setContentView, because window features must be requested before content is added.
		setTheme(R.style.MyAppStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		HttpRequestUtil.init(this);
		setContentView(R.layout.activity_splash);
		DensityUtils.init(this);

		splashImage = (SimpleDraweeView) findViewById(R.id.img_splash);
		splashVideo = (VideoView)findViewById(R.id.video_splash);

		// An empty stored URL sends decideNextScreen to the video or wait path.
		bootPicUrl = MyApplication.preferences.getString("bootinfo_pic", "");
		linkType = MyApplication.preferences.getInt("bootinfo_link_type", 0);
		link = MyApplication.preferences.getString("bootinfo_link", "");
		splashButton = (Button)findViewById(R.id.btn_splash);
		splashButton.setOnClickListener(this);

		splashImage.setOnClickListener(this);

		StringUtils.initActivity(this);
	}

}
