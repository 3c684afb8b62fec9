/*
 * Hosts a web page in a WebView and connects it to native screens. onCreate resolves the "url"
 * extra against the mobile base URL, configures the WebView and registers a local "login_success"
 * receiver. HelpWebViewClient intercepts each navigation: "fission" links whose query is a JSON
 * object become login, live, pay or share actions, server live and pay paths open native screens,
 * and anything else goes to an external viewer. jsParams, filled by parseJsParams, is shared with
 * the login receiver, which later passes the login key to the page's callback. File chooser
 * requests from the page start picker activities, and onActivityResult hands the result back to
 * the stored callback.
 */
package com.sysadex.sevennujoom.android.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.navigation.ActivityNavigator;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.views.FissionToolbar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HelpActivity extends BaseActivity {
	private final static String TAG = HelpActivity.class.getName();
	private WebView webView;
	/**
	 * 是否显示联系按钮
	 */
	private boolean showContact = false;

	private FissionToolbar toolbar;

	/**
	 * Holds handler, callback and params from the last fission URL that had a non-empty query. It
	 * is cleared and refilled on each such parse and read later by loginReceiver.
	 */
	private Map<String, String> jsParams = new HashMap<String, String>();

	/**
	 * Pending callback for the single-Uri openFileChooser variants, answered under request code 1.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Pending callback from onShowFileChooser, answered under request code 2.
	 */
	private ValueCallback<Uri[]> filePathCallback;
	/**
	 * Path of the last temp image created for camera capture, with a "file:" prefix.
	 * onActivityResult falls back to it when the picker returns no data.
	 */
	private String photoPath;

	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when a user is logged in and the current page's host matches an app host,
			// so the login key only goes to the server's own pages. For example, callback
			// "onLogin" and key "abc" load javascript:onLogin('abc').
			if ("login_success".equals(intent.getAction()) && MyApplication.isLoggedIn() && webView != null) {
				if (jsParams.containsKey("callback") && isAppPage(webView.getUrl())) {
					String result = "javascript:" + jsParams.get("callback") + "('" + MyApplication.getCurrentUser().getLoginKey() + "')";
					webView.loadUrl(result);
				}
			}
		}
	};

	/**
	 * Compares the page host case-insensitively with the hosts of the server address and of the
	 * mobile base URL. A null URL or a URL with no host gives false.
	 */
	private boolean isAppPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		if (host == null) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(AppConstants.serverAddress + "/").getHost())
				|| host.equalsIgnoreCase(Uri.parse(RequestFactory.getMobileUrl("")).getHost());
	}

	/**
	 * Relative paths are resolved through RequestFactory.getMobileUrl, while absolute http or
	 * https URLs pass through unchanged. url must not be null, because startsWith would throw.
	 */
	private String resolveUrl(String url) {
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return RequestFactory.getMobileUrl(url);
		}
		return url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		url = resolveUrl(url);
		Logger.error(TAG, "onCreate  url:" + url);
		webView = (WebView) findViewById(R.id.web);
		webView.setWebViewClient(new HelpWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Any earlier pending callback is first answered with null, so the WebView is not
				// left waiting on an abandoned request.
				if (HelpActivity.this.filePathCallback != null) {
					HelpActivity.this.filePathCallback.onReceiveValue(null);
				}
				HelpActivity.this.filePathCallback = filePathCallback;

				Intent chooserIntent = createChooserIntent();
				startActivityForResult(chooserIntent, 2);
				// Returning true tells the WebView that the app will answer filePathCallback,
				// which happens later in onActivityResult.
				return true;
			}

			// These openFileChooser overloads carry no @Override. All three store the callback in
			// uploadMessage and start the image-only picker with request code 1.
			public void openFileChooser(ValueCallback<Uri> uploadMessage) {
				HelpActivity.this.uploadMessage = uploadMessage;

				Intent i = createGetContentIntent();
				startActivityForResult(i, 1);
			}

			public void openFileChooser( ValueCallback uploadMsg, String acceptType )
			{
				HelpActivity.this.uploadMessage = uploadMsg;

				Intent i = createGetContentIntent();
				startActivityForResult( i, 1 );

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				HelpActivity.this.uploadMessage = uploadMsg;

				Intent i = createGetContentIntent();
				startActivityForResult( i, 1 );

			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		// File URLs may not read other files or cross-origin content, even though file access
		// itself is allowed.
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

		// 设置背景
		webView.setBackgroundColor(getResources().getColor(R.color.transparent));
		// A transparent color plus alpha 0 lets the layout behind the WebView show through.
		webView.getBackground().setAlpha(0);

		webView.loadUrl(url);

		toolbar = (FissionToolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		tvTitle.setText(title);
		ivBack.setVisibility(View.VISIBLE);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// The loading bar stays visible until HelpWebViewClient.onPageFinished hides it.
		loadingBar.setVisibility(View.VISIBLE);
		showContact = getIntent().getBooleanExtra("show_contact", false);
		// The contact button is handled in onClick under btn_op, which opens showContactDialog.
		if (showContact) {
			op.setVisibility(View.VISIBLE);
			btnOp.setVisibility(View.VISIBLE);
			btnOp.setText(getString(R.string.contact));
			btnOp.setOnClickListener(this);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		// Registered here and unregistered in onDestroy. It only receives local broadcasts from
		// this app.
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver, filter);
	}

	/**
	 * Creates an empty JPEG in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
	 * timestamp and "_" plus a unique part chosen by createTempFile. Throws IOException if the
	 * file cannot be created.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
				);
		return image;
	}

	@NonNull
	private Intent createGetContentIntent() {
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		return i;
	}

	/**
	 * Builds a system chooser whose main choice is the image picker. Camera capture is added as an
	 * extra initial choice only when a camera activity resolves and the temp file was created. In
	 * that case photoPath points at the file, so onActivityResult can fall back to it.
	 */
	@NonNull private Intent createChooserIntent() {
		File imageFile = null;
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
			try {
				imageFile = createImageFile();
				takePictureIntent.putExtra("PhotoPath", photoPath);
			} catch (IOException ex) {
			    Log.e(TAG, "Unable to create Image File", ex);
			}

			if (imageFile != null) {
				photoPath = "file:" + imageFile.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
			} else {
				// Without an output file, the camera choice is dropped and intentArray stays
				// empty.
				takePictureIntent = null;
			}
		}

		Intent contentSelectionIntent = createGetContentIntent();
		Intent[] intentArray;
		if(takePictureIntent != null) {
			intentArray = new Intent[]{takePictureIntent};
		} else {
			intentArray = new Intent[0];
		}

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
		return chooserIntent;
	}

	/**
	 * Routes results by request code: 1 goes to uploadMessage and 2 to filePathCallback. Each
	 * pending callback receives one value, null on cancel, and is then cleared.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (null == uploadMessage)
				return;
			Uri result = null;
			if (resultCode == RESULT_OK) {
				// The picked content's Uri comes first. Camera capture with EXTRA_OUTPUT can
				// return no data, so photoPath is used instead.
				if (data != null && data.getData() != null) {
					result = data.getData();
				} else if (photoPath != null) {
					result = Uri.parse(photoPath);
				}
			}
			// Delivering the value, null included, ends the WebView's pending file request.
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;

		} else if (requestCode == 2) {
			if (null == filePathCallback)
				return;
			Uri[] result = null;
			if (resultCode == RESULT_OK) {
				if (data != null && data.getDataString() != null) {
					result = new Uri[]{Uri.parse(data.getDataString()), };
				} else if (photoPath != null) {
					result = new Uri[]{Uri.parse(photoPath), };
				}

			}
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		}
	}

	public class HelpWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			Logger.debug(TAG, "onPageFinished url:" + url);
			// Hides the loading bar after every page finishes loading, including navigations
			// inside the page.
			loadingBar.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Logger.debug(TAG, "onPageStarted url:" + url);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, android.webkit.SslErrorHandler handler, android.net.http.SslError error) {
			// The SSL error decision is delegated to DialogHelper along with the handler.
			DialogHelper.handleSslError(HelpActivity.this, handler);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.debug(TAG, "shouldOverrideUrlLoading url:" + url);
			if (url != null) {
				if (url.startsWith("fission")) {
					String decodeUrl = null;
					try {
						// The whole URL is decoded so its JSON query reads as plain text, for
						// example %7B becomes {.
						decodeUrl = URLDecoder.decode(url, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Logger.error(TAG, "err:" + e.getMessage());
					}
					// jsParams is replaced only when the query part is non-empty, so an earlier
					// callback can survive a link without a query.
					parseJsParams(decodeUrl);
					if ("login".equals(jsParams.get("handler"))) {
						ActivityNavigator.openLogin(HelpActivity.this);
					} else if ("live".equals(jsParams.get("handler"))) {
						int channel = 0;
						String s = jsParams.get("params");
						if (StringUtils.isNotEmpty(s)) {
							// The channel comes from the "surfing" field of the params JSON and is
							// 0 when missing, which stops the navigation. For example, params
							// {"surfing":123} opens LiveShow with host_sid "123".
							channel = JsonUtils.getIntOrZero(JSON.parseObject(s), "surfing");
						}
						if (channel == 0) {
							Logger.error(TAG, "shouldOverrideUrlLoading surfing can't be found!");
							return true;
						}
						Intent i = new Intent(HelpActivity.this, LiveShow.class);
						i.putExtra("host_sid", "" + channel);
						startActivity(i);
						return true;
					} else if ("pay".equals(jsParams.get("handler"))) {
						if (MyApplication.isLoggedIn()) {
							ActivityNavigator.openRechargeChannel(HelpActivity.this);
						} else {
							StringUtils.promptLogin(HelpActivity.this, false);
						}
						return true;
					} else if ("share".equals(jsParams.get("handler"))) {
						// The params JSON supplies content and link, which shareText joins.
						String p = jsParams.get("params");
						if (StringUtils.isNotEmpty(p)) {
							JSONObject paramsObject = JSON.parseObject(p);
							String content = paramsObject.getString("content");
							String link = paramsObject.getString("link");
							shareText(content, link);
						}
					}
					Logger.debug(TAG, "decodeUrl:" + decodeUrl);
				} else if (url.startsWith(AppConstants.serverAddress + "/live/")) {
					// Everything after "/live/" becomes the channel, including any query text. For
					// example, server address + "/live/55" gives host_sid "55".
					String channel = url.substring((AppConstants.serverAddress + "/live/").length());
					Intent i = new Intent(HelpActivity.this, LiveShow.class);
					i.putExtra("host_sid", channel);
					startActivity(i);
				} else if (url.startsWith(AppConstants.serverAddress + "/user/account/pay")) {
					if (MyApplication.isLoggedIn()) {
						ActivityNavigator.openRechargeChannel(HelpActivity.this);
					} else {
						StringUtils.promptLogin(HelpActivity.this, false);
					}
				} else {
					// Any other URL is opened by an external app.
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
			}

			return true;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs the default back handling first, then returns to the main screen through
		// finishToMain.
		ActivityNavigator.finishToMain(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		}
	}

	/**
	 * process all clicked events
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Shared by the toolbar op button and by the dialog's call and email views, which all
		// register this activity as their listener.
		switch (v.getId()) {
		case R.id.email:
			sendEmail(v);
			break;
		case R.id.call:
			makeCall(v);
			break;
		case R.id.btn_op:
			showContactDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a fixed support web page with ACTION_VIEW. No phone call is placed.
	 */
	public void makeCall(View v) {
		String url = "https://www.facebook.com/example.support/";
		Uri uri = Uri.parse(url);
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	public void sendEmail(View v) {
		// ACTION_SENDTO with a mailto Uri limits the chooser to email apps. The subject is empty.
		Intent data = new Intent(Intent.ACTION_SENDTO);
		data.setData(Uri.fromParts("mailto","support@company.example", null));
		data.putExtra(Intent.EXTRA_SUBJECT, "");
		startActivity(Intent.createChooser(data, "send email"));
	}

	private void showContactDialog() {
		Dialog dialog = new Dialog(this, R.style.fullScreendialog);
		View content = LayoutInflater.from(this).inflate(R.layout.dialog_contact_us, null);
		View call = content.findViewById(R.id.call);
		TextView cancle = (TextView) content.findViewById(R.id.tv_ignore);
		// Draws the ignore text underlined.
		cancle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		View email = content.findViewById(R.id.email);
		call.setOnClickListener(this);
		email.setOnClickListener(this);
		dialog.setContentView(content);
		dialog.show();
	}

	/**
	 * 跳转到分享
	 */
	public void shareText(String text, String link) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		addShareImage(intent);
		// Text and link are joined with no separator, for example "Watch " + "url" gives "Watch
		// url".
		intent.putExtra(Intent.EXTRA_TEXT, text + link);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, null));
	}

	private void addShareImage(Intent intent) {
		Resources resources = this.getResources();
		Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(R.drawable.share) + '/'
				+ resources.getResourceTypeName(R.drawable.share) + '/' + resources.getResourceEntryName(R.drawable.share));
		intent.putExtra(Intent.EXTRA_STREAM, uri);

	}

	private void parseJsParams(String s) {
		String[] split = s.split("\\?", 2);

		if (split.length > 1) {
			String joinParams = split[1];
			if (!StringUtils.isNotEmpty(joinParams)) {
				return;
			}
			jsParams.clear();
			JSONObject jsonObject = JSONObject.parseObject(joinParams);
			if (jsonObject.containsKey("handler")) {
				jsParams.put("handler", jsonObject.getString("handler"));
			}
			if (jsonObject.containsKey("callback")) {
				jsParams.put("callback", jsonObject.getString("callback"));
			}
			if (jsonObject.containsKey("params")) {
				jsParams.put("params", jsonObject.getString("params"));
			}
		}
	}
}
