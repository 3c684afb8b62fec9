package com.sysadex.sevennujoom.android.http;

import android.content.Context;

/**
 * A request for the live data of the static-data service (RequestFactory.createLiveRequestWithTags).
 */
public class LiveRequest extends HttpRequest {

	public LiveRequest(Context context) {
		super(context);
	}

	/**
	 * A LiveRequest that sends what the given request sends: the same URL, method, params,
	 * timeout, callback, result and response code.
	 */
	public static LiveRequest from(HttpRequest request) {
		// Copies field by field. A field added to HttpRequest must also be copied here, or the
		// LiveRequest is sent without it.
		LiveRequest live = new LiveRequest(request.getContext());
		live.setUrl(request.getUrl());
		live.setMethod(request.getMethod());
		live.setParams(request.getParams());
		live.setTimeout(request.getTimeout());
		live.setCallback(request.getCallback());
		live.setResult(request.getResult());
		live.setResponseCode(request.getResponseCode());
		return live;
	}
}
