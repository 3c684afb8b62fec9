/*
 * Shows the service terms page from the app server in a WebView with JavaScript turned on. A
 * progress dialog opens before the load and is closed in onPageFinished, and SSL errors are
 * passed, along with their handler, to DialogHelper.showSslErrorDialog.
 */
package com.sysadex.sevennujoom.android.activities;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.views.CustomProgress;

/**
 * 用户服务条款
 *
 */
public class AgreementActivity extends BaseActivity {

	private WebView web;

	private void loadAgreement() {
		StringBuilder sb = new StringBuilder();
		// The URL is the configured server address followed by a fixed English terms path.
		sb.append(AppConstants.serverAddress).append("/help/serviceTerms_en.jsp");
		web.loadUrl(sb.toString());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agrement);
		/* 设置标题是 */
		tvTitle.setText(R.string.agreement);
		ivBack.setVisibility(View.VISIBLE);
		CustomProgress.getInstance().createProgress(this);
		web = (WebView) findViewById(R.id.agreement);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				CustomProgress.getInstance().closeProgress();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The handler is passed to the dialog, so the user's choice there decides whether
				// this page load goes on or is cancelled.
				DialogHelper.showSslErrorDialog(AgreementActivity.this, handler);
			};
		});

		loadAgreement();
	}
}
