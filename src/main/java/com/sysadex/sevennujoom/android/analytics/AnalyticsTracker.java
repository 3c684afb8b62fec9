/*
 * Collects analytics events in a static in-memory list and sends them in batches. Each public
 * record method builds a BaseEvent with a category and passes it to recordEvent. recordEvent
 * appends the event, sends the whole list once it holds AppConstants.retryCount entries, and also
 * hands every event to AnalyticsTracker2.sendEvent. To send a batch, the list is serialized to a
 * fastjson JSONArray string and cleared, and AnalyticService is started with that string in the
 * "data" extra. flush does the same for whatever is pending, whatever its size.
 */
package com.sysadex.sevennujoom.android.analytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.fragments.BaseFragment;
import com.sysadex.sevennujoom.android.helper.AnalyticsTracker2;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.jsonbean.BaseEvent;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.servicies.AnalyticService;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : Analytics tracking
 */
public class AnalyticsTracker {
    /**
     * Shared by every caller through the static methods, and it holds only events not yet sent,
     * because each send copies it into a JSONArray and then clears it.
     */
    private static final List<BaseEvent> events = new ArrayList<>();

    /**
     * Sends pending events even when fewer than the batch threshold have been collected. With an
     * empty list nothing is started, so a second call right after the first sends nothing.
     */
    public static void flush() {
        if (events != null && events.size() > 0) {
            Logger.log("analytic", "list size [" + events.size() + "]");
            JSONArray August = new JSONArray();
            August.addAll(events);
            // Cleared only after the copy into the JSONArray, so the batch keeps its events while
            // later records start a fresh list.
            events.clear();
            String content = August.toString();

            Intent intent = new Intent(MyApplication.getInstance(), AnalyticService.class);
            intent.putExtra("data", content);
            MyApplication.getInstance().startService(intent);
        }
    }

    /**
     * Synchronized on the class, so concurrent callers of this method cannot interleave the add,
     * the size check and the clear. A null event is dropped without logging or forwarding.
     */
    public synchronized static void recordEvent(BaseEvent event) {
        if (event != null) {
            Logger.log("analytic", event == null ? "" : event.toJosn());
            events.add(event);
            // send the collected batch once it is large enough
            if (events.size() >= AppConstants.retryCount) {
                // Because the check is >=, a threshold of 3 sends on the third event and empties
                // the list, so the fourth event starts a new batch. A threshold of 0 or 1 sends on
                // every event.
                JSONArray August = new JSONArray();
                August.addAll(events);
                events.clear();
                String content = August.toString();
                Intent intent = new Intent(MyApplication.getInstance(), AnalyticService.class);
                intent.putExtra("data", content);
                MyApplication.getInstance().startService(intent);
            }
            // Runs after the batch check for every non-null event, whether or not a batch was just
            // sent.
            AnalyticsTracker2.sendEvent(event);
        }
    }

    /**
     * Takes the category from the runtime type of o, testing BaseFragment, Activity, View, Dialog
     * and Host in that order, so the first match wins. For View, Dialog and Host the passed value
     * is replaced. For an object that matches none of them, the category stays the empty string
     * and value is kept. A null o records nothing.
     */
    public static void recordView(Object o, String value) {
        if (o != null) {
            String domain = "";
            if (o instanceof BaseFragment) {
                domain = "fragment";
            } else if (o instanceof Activity) {
                domain = "activity";
            } else if (o instanceof View) {
                domain = "view";
                int id = ((View) o).getId();
                // A view with id 42 gives the event name "42#onClick", and a view without an id
                // gives "-1#onClick", since View.NO_ID is -1.
                value = id + "#onClick";
            } else if (o instanceof Dialog) {
                domain = "dialog";
                value = o.getClass().getName() + "#show";
            } else if (o instanceof Host) {
                domain = "host";
                value = "swipeHost";
            }

            BaseEvent event = new BaseEvent(value);
            event.setCategory(domain);
            recordEvent(event);
        }
    }

    /**
     * A page shown, for example "MainActivity#onResume", under the category "page".
     */
    public static void recordPageView(Object page, String name) {
        // Records nothing when page is null.
        if (page != null) {
            BaseEvent event = new BaseEvent(name);
            event.setCategory("page");
            recordEvent(event);
        }
    }

    /**
     * An action under the given category, for example trackEvent("live", "follow").
     */
    public static void trackEvent(String category, String action) {
        // Both strings go into the event unchecked, and recordEvent filters out only a null event.
        BaseEvent event = new BaseEvent(action);
        event.setCategory(category);
        recordEvent(event);
    }

    /**
     * Builds the event name as label#eventName#click under the "click" category. For example,
     * recordClick("Home", "share") gives "Home#share#click", and StringBuilder appends a null
     * argument as the text "null".
     */
    public static void recordClick(String Label2, String eventName) {
        StringBuilder stringBuilder = new StringBuilder();
        String openPage = Label2;
        String concatClick = stringBuilder.append(openPage).append("#").append(eventName).append("#").append("click").toString();
        BaseEvent event = new BaseEvent(concatClick);
        event.setCategory("click");
        // recordEvent logs the same event again through toJosn.
        Logger.log("analytic",event.toString());
        recordEvent(event);
    }
}
