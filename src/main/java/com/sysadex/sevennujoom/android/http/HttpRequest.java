/*
 * Carries the settings of one HTTP call for HttpRequestUtil: URL, a method code (0 sends GET, 1
 * sends POST), parameters, timeout, an optional text callback, and a ResponseResult that the
 * success path parses the reply into. The static factories differ only in which of method,
 * callback or params they set. The result object is built in the constructor, so getResult returns
 * it until setResult swaps it. HttpRequestUtil.loadWithListener overwrites the listener field on
 * each send, and enabled decides whether that listener hears about a success.
 */
package com.sysadex.sevennujoom.android.http;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

public class HttpRequest {
	private Context context;
	private String url;
	/**
	 * Milliseconds; 0, the default, makes getClient fall back to 20000.
	 */
	private int timeout;
	private RequestParams params;
	// 0 = GET, 1 = POST
	private int method = 0;
	private TextHttpResponseHandler callback;
	private ResponseResult result;
	/**
	 * Stays -1 unless setResponseCode is called; getRequestCode returns this same value.
	 */
	private int responseCode = -1;
	private boolean paused = false;
	
	public boolean ignoreSuccess = false;
	public String tag,label;
	public int priority = -1;
	
	protected LoadListener listener;
	private String extra;
	/**
	 * Starts true; when false, loadWithListener still reports failures to the listener but skips
	 * onLoadSuccess.
	 */
	private boolean enabled;
	
	protected HttpRequest(Context context){
		this.context = context;
		result = new ResponseResult(context);
		enabled = true;
	}
	
	public static HttpRequest create(Context context, String url){
		HttpRequest request = new HttpRequest(context);
		request.setContext(context);
		request.setUrl(url);
		request.setMethod(0);
		return request;
	}
	
	public static HttpRequest createGet(Context context, String url, TextHttpResponseHandler callback){
		HttpRequest request = new HttpRequest(context);
		request.setContext(context);
		request.setUrl(url);
		request.setMethod(0);
		request.setCallback(callback);
		return request;
	}
	
	/**
	 * The callback stays null here, so the outcome reaches only a listener passed to the load
	 * call, or the parsed result.
	 */
	public static HttpRequest createPost(Context context, String url, RequestParams params){
		HttpRequest request = new HttpRequest(context);
		request.setContext(context);
		request.setUrl(url);
		request.setMethod(1);
		request.setParams(params);
		return request;
	}
	
	public ResponseResult getResult(){
		return result;
	}
	
	public ResponseResult getResponse(){
		return result;
	}
	
	public void setMethod(int method){
		this.method = method;
	}
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setCallback(TextHttpResponseHandler callback){
		this.callback = callback;
	}
	
	/**
	 * A response handler given as the callback becomes the request's result.
	 */
	public void setCallback(ResponseResult result){
		setResult(result);
	}
	
	public void setResponseHandler(TextHttpResponseHandler callback){
		setCallback(callback);
	}
	
	public void setParams(RequestParams params){
		this.params = params;
	}
	
	public void setResult(ResponseResult result){
		this.result = result;
	}
	
	public void setUrl(String url){
		this.url = url;
	}
	
	public Context getContext(){
		return this.context;
	}
	
	public void setResponseCode(int code){
		this.responseCode = code;
	}
	
	public void setExtra(String extra){
		this.extra = extra;
	}
	
	public String getUrl(){
		return this.url;
	}
	public void setTimeout(int timeout){
		this.timeout = timeout;
	}

	public int getMethod(){
		return this.method;
	}
	
	public TextHttpResponseHandler getCallback(){
		return this.callback;
	}
	
	public RequestParams getParams(){
		return this.params;
	}
	
	public int getResponseCode(){
		return this.responseCode;
	}
	
	public int getRequestCode(){
		return getResponseCode();
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
	
	public String getExtra(){
		return this.extra;
	}
	
	public int getTimeout(){
		return this.timeout;
	}
}
