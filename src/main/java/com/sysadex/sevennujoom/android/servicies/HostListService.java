/*
 * Fetches host lists (all rooms or a search) and keeps the parsed result as either the hot list or
 * the new list, notifying Callback. onLoadSuccess routes by response code: 109 goes through
 * parseHotHosts, which picks hot or new from the reply's "type", and 110 goes through
 * parseNewHosts, which accepts only type 1. Whenever one list is stored the other is set to null,
 * so at most one is non-null. Any failed load or non-zero status reports onHostsFailed.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;

public class HostListService implements LoadListener {

    private Context context;
    private Callback callback;
    private ArrayList<Host> newHosts;
    private int listType = -1;
    private ArrayList<Host> hotHosts;
    private Host host;

    public HostListService(Context context, Callback hostsLoader) {
        this.context = context;
        this.callback = hostsLoader;
        host = new Host();
    }

    /**
     * Appends each entry of the "data" array that Host.parseHost turns into a non-null host. A
     * missing or empty array leaves the list unchanged.
     */
    private void parseHosts(ArrayList<Host> hosts, JSONObject jsonObject) {
        if (jsonObject.containsKey("data")) {
            JSONArray array = jsonObject.getJSONArray("data");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Host host = new Host().parseHost(object);
                    if (host != null) {
                        hosts.add(host);
                    }
                }
            }
        }
    }

    /**
     * listType survives between calls, so a reply without "type" reuses the previous reply's type.
     * While listType is still -1 neither list changes, but onHostsUpdated still fires whenever
     * "dataInfo" is present.
     */
    private void parseHotHosts(String data) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(data);
        if (jsonObject.containsKey("dataInfo")) {
            ArrayList<Host> hosts = new ArrayList<Host>();
            jsonObject = jsonObject.getJSONObject("dataInfo");
            if (jsonObject != null) {

                if (jsonObject.containsKey("type")) {
                    listType = jsonObject.getInteger("type");
                }

                parseHosts(hosts, jsonObject);
            }

            // type 0 is the hot list, type 1 the new list
            if (listType == 0) {
                hotHosts = hosts;
                newHosts = null;
            } else if(listType == 1){
                newHosts = hosts;
                hotHosts = null;
            }

            callback.onHostsUpdated();

        }
    }


    /**
     * A reply whose type is anything other than 1 is dropped without a callback. A reply with no
     * type, or with a null "dataInfo", still replaces newHosts (possibly with an empty list) and
     * clears hotHosts.
     */
    private void parseNewHosts(String data) {
        JSONObject jsonObject = JsonUtils.parseJsonObject(data);
        if (jsonObject.containsKey("dataInfo")) {
            ArrayList<Host> hosts = new ArrayList<Host>();
            jsonObject = jsonObject.getJSONObject("dataInfo");
            if (jsonObject != null) {
                if (jsonObject.containsKey("type")) {
                    listType = jsonObject.getInteger("type");
                    if (listType != 1) {
                        return;
                    }
                }
                parseHosts(hosts, jsonObject);
            }
            newHosts = hosts;
            hotHosts = null;
            callback.onNewHostsUpdated();
        }
    }


    public void requestHostList() {
        HttpRequest request = RequestFactory.getAllRooms(context);
        HttpRequestUtil.load(request, this);
    }

    public void requestSearchHosts(String content) {
        HttpRequest request = RequestFactory.searchRooms(context, content);
        HttpRequestUtil.load(request, this);
    }

    /**
     * Null before any load, or when the last parse stored the new list instead.
     */
    public ArrayList<Host> getHotHosts() {
        return hotHosts;
    }

    public ArrayList<Host> getNewHosts() {
        return newHosts;
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return true;
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    /**
     * Every failure reports onHostsFailed, whichever request failed.
     */
    @Override
    public void onLoadFailed(HttpRequest request, int statusCode, String responseData) {
        callback.onHostsFailed();
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int statusCode, String responseData) {

        // Status 0 with any response code other than 109 or 110 is ignored.
        if (statusCode == 0) {
            switch (request.getResponseCode()) {
                case 109:
                    parseHotHosts(responseData);
                    break;
                case 110:
                    parseNewHosts(responseData);
                    break;
            }
        } else {
            callback.onHostsFailed();
        }
    }


    public interface Callback {

        void onHostsUpdated();

        void onHostsFailed();

        void onNewHostsUpdated();

    }
}
