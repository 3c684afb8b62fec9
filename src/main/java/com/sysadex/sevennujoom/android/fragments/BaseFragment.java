/*
 * Common base for the app's support-library fragments. It logs each lifecycle callback under the
 * "fragmentLifecycle" tag, records clicks and resume/stop events with AnalyticsTracker, and routes
 * HTTP results to subclasses. Requests started through load() come back through the LoadListener
 * callbacks, where NetErrorHandler sees the result code first. Only codes it leaves alone reach
 * onSuccess or onFailure. Subclasses override those hooks, onMessage, onVisible/onInvisible and
 * refresh, and read the activity, destroyed and visibleToUser fields that the lifecycle methods
 * here keep up to date.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.android.analytics.AnalyticsTracker;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.NetErrorHandler;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment implements View.OnClickListener, LoadListener {


    /**
     * Simple name of the runtime subclass, so each log line names the concrete fragment rather
     * than this base class.
     */
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Mirrors the last value given to setUserVisibleHint; false until that method is first called.
     */
    protected boolean visibleToUser;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment; every message it receives is forwarded to onMessage.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    };

    /**
     * Set in onAttach and not cleared here, so it still holds the old activity after onDetach.
     */
    protected Activity activity;

    /** Set once onDestroy has run. */
    protected boolean destroyed;

    protected void onVisible() {
    }

    /** Messages sent to handler; subclasses pick the ones they know. */
    protected void onMessage(Message message) {
    }

    /**
     * Passes the request to HttpRequestUtil with this fragment as the listener, so the result
     * arrives through onLoadSuccess or onLoadFailed below.
     */
    protected void load(HttpRequest req) {
        HttpRequestUtil.load(req, this);
    }

    protected void onSuccess(HttpRequest req, int resultCode, String resultMessage) {
    }

    protected void onInvisible() {

    }


    protected void onFailure(HttpRequest req, int resultCode, String resultMessage) {
    }

    public void refresh() {
    }

    /**
     * Results are accepted until the fragment has been explicitly detached; after that it reports
     * that it cannot handle them.
     */
    @Override
    public boolean canHandle(HttpRequest req) {
        return !isDetached();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Logger.debug("fragmentLifecycle", tag + " onActivtyCreated");
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        Logger.debug("fragmentLifecycle", tag + " onAttach");
    }


    /**
     * Subclasses that register this fragment as a click listener get each tapped view passed to
     * the analytics tracker; overrides should call super to keep that.
     */
    @Override
    public void onClick(View v) {
        AnalyticsTracker.recordView(v, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("fragmentLifecycle", tag + " onCreate");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug("fragmentLifecycle", tag + " onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        Logger.debug("fragmentLifecycle", tag + " onDestory");

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("fragmentLifecycle", tag + " onDestoryView");

    }


    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug("fragmentLifecycle", tag + " onDetach");

        // Clears the support Fragment's private child fragment manager by reflection after detach,
        // so a later re-attach does not reuse the old one. If that field is absent in the support
        // library in use, detaching throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onLoad(HttpRequest req) {

    }


    /**
     * NetErrorHandler may consume the result code; the subclass's onFailure runs only when it
     * returns false.
     */
    @Override
    public void onLoadFailed(HttpRequest req, int resultCode, String resultMessage) {
        if (!NetErrorHandler.handleError(getActivity(), resultCode)) {
            onFailure(req, resultCode, resultMessage);
        }
    }

    /**
     * A completed load can still carry a code that NetErrorHandler treats as an error; onSuccess
     * is skipped when it reports the code as handled.
     */
    @Override
    public void onLoadSuccess(HttpRequest req, int resultCode, String resultMessage) {

        if (!NetErrorHandler.isErrorHandled(getActivity(), resultCode)) {
            onSuccess(req, resultCode, resultMessage);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("fragmentLifecycle", tag + " onPause");
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("fragmentLifecycle", tag + " onResume");
        AnalyticsTracker.recordView(this, getClass().getSimpleName() + "#onResume");
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("fragmentLifecycle", tag + " onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug("fragmentLifecycle", tag + " onStop");
        AnalyticsTracker.recordView(this, getClass().getSimpleName() + "#onStop");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reads the hint back from the superclass rather than trusting the argument, then updates
        // visibleToUser before calling the matching hook, so the hook already sees the new value.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            onVisible();
        } else {
            visibleToUser = false;
            onInvisible();
        }
    }
}
