/*
 * Receives loadWithListener progress: canHandle gates the other calls, onLoad comes before
 * sending, and onLoadSuccess or onLoadFailed follows according to the outcome.
 */
package com.sysadex.sevennujoom.android.http;

public interface LoadListener {
	public abstract boolean canHandle(HttpRequest request);
	public abstract void onLoad(HttpRequest request);
	public abstract void onLoadSuccess(HttpRequest request, int code, String result);
	public abstract void onLoadFailed(HttpRequest request, int errorCode, String result);
}
