/*
 * Shows three ranking tabs (index 0 room, 1 fans, 2 gift, going by the inline comments), each
 * loaded on demand with a per-tab throttle. onCreate builds a RankView, passing it the three maps
 * and a listener. Selecting a page calls requestRank, which checks isRefreshDue, marks the tab
 * loading and sends a request tagged with "rank_type". Replies with response code 84 read that
 * type back. On status 0, handleRankResponse fills the matching map through parseRankData,
 * notifies the view and records the refresh time. Success and failure both clear the loading flag.
 * Tapping an item in the gift or fan tab opens LiveShow for that entry.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.models.Rank;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.servicies.LoadBadgeService;
import com.sysadex.sevennujoom.android.views.RankView;

import java.util.List;
import java.util.Map;

public class RankActivity extends BaseActivity {

    public static boolean isCreated = false;

    private RankView rankView;
    /**
     * Each map is keyed by period index 0, 1 or 2 and holds parsed Rank lists. These same
     * instances go to rankView.init and parseRankData refills them in place, so the fields must
     * not be reassigned.
     */
    public Map<Integer, List<Rank>> fanRanks = new ArrayMap<>();
    public Map<Integer, List<Rank>> giftRanks = new ArrayMap<>();
    public Map<Integer, List<Rank>> roomRanks = new ArrayMap<>();

    /**
     * Wall-clock millis of the last successful parse for each tab. They start at 0, so the first
     * request for a tab is always due.
     */
    private long giftRefreshTime = 0;
    private long fanRefreshTime = 0;
    private long roomRefreshTime = 0;

    /**
     * True from setLoading until clearLoading. While set, isRefreshDue returns false, so a tab
     * never has two requests in flight.
     */
    private boolean giftLoading = false;
    private boolean fanLoading = false;
    private boolean roomLoading = false;

    /**
     * Copied from each section's "vs" field. A section missing from a reply leaves the previously
     * stored value in place.
     */
    private String fanVersion = "";
    private String fanWeekVersion = "";
    private String fanMonthVersion = "";

    private String giftVersion = "";
    private String giftWeekVersion = "";
    private String giftMonthVersion = "";

    private String roomVersion = "";
    private String roomWeekVersion = "";
    private String roomMonthVersion = "";

    private void resetState() {

    }

    /**
     * 请求排行榜
     */
    private void requestRank(int rankType) {
        // Example: roomRefreshTime recorded at 100000 and a new call at 150000 gives 50000 ms,
        // which is not over 60000, so nothing is sent and the loading state is left untouched.
        if (isRefreshDue(rankType)) {
            setLoading(rankType);
            HttpRequest request = RequestFactory.getRankRequest(this, rankType);
            // The tab index travels with the request so the response handlers, which only get the
            // request back, know which map to fill.
            request.getParams().put("rank_type", rankType);
            loadData(request);
        }
    }

    /**
     * 处理后台响应
     */
    private void handleRankResponse(int rankType, String response) {
        if (!TextUtils.isEmpty(response)) {
            Logger.verbose("testuser", response);
            JSONObject object = JsonUtils.parseJsonObject(response);
            // An unparseable body is dropped here, but onLoadSuccess still clears the loading flag
            // afterwards.
            if (object == null) {
                return;
            }
            // Only code 0 is parsed. Any other code leaves the maps and the refresh time
            // unchanged, so the tab is due again as soon as loading clears.
            switch (object.getIntValue("code")) {
                case 0:
                    parseRankData(object, rankType);
                    rankView.notifyDataSetChanged(rankType);
                    // The time is recorded only after a successful parse, so failed or rejected
                    // replies never start the 60-second wait.
                    recordRefreshTime(rankType);
                    break;
            }
        }
    }

    /**
     * 解析Json
     */
    private void parseRankData(JSONObject object, int rankType) {
        JSONObject dataInfo = object.getJSONObject("dataInfo");
        JSONObject objectItem;
        JSONArray array;
        String jsonArray;
        switch (rankType) {
            case 0:// 直播间排行榜
                // The map is cleared first, so a section that is missing or has empty "dt" text
                // leaves its key absent instead of keeping stale entries. Sections "rti", "rwi"
                // and "rmi" fill keys 0, 1 and 2, along with roomVersion, roomWeekVersion and
                // roomMonthVersion.
                roomRanks.clear();
                if (dataInfo.containsKey("rti")) {
                    objectItem = dataInfo.getJSONObject("rti");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        // "dt" is read as text and parsed into an array only when non-empty.
                        // Otherwise this key is skipped and the version is still taken.
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            roomRanks.put(0, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        roomVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("rwi")) {
                    objectItem = dataInfo.getJSONObject("rwi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            roomRanks.put(1, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        roomWeekVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("rmi")) {
                    objectItem = dataInfo.getJSONObject("rmi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            roomRanks.put(2, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        roomMonthVersion = objectItem.getString("vs");
                    }
                }
                break;
            case 1:
                // Same pattern as the room branch: "fanti", "fanwi" and "fanmi" fill keys 0, 1 and
                // 2 and the three fan version fields.
                fanRanks.clear();
                if (dataInfo.containsKey("fanti")) {
                    objectItem = dataInfo.getJSONObject("fanti");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            fanRanks.put(0, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        fanVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("fanwi")) {
                    objectItem = dataInfo.getJSONObject("fanwi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            fanRanks.put(1, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        fanWeekVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("fanmi")) {
                    objectItem = dataInfo.getJSONObject("fanmi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            fanRanks.put(2, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        fanMonthVersion = objectItem.getString("vs");
                    }
                }
                break;
            case 2:
                // Same pattern again: "gti", "gwi" and "gmi" fill keys 0, 1 and 2 and the three
                // gift version fields.
                giftRanks.clear();
                if (dataInfo.containsKey("gti")) {
                    objectItem = dataInfo.getJSONObject("gti");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            giftRanks.put(0, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        giftVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("gwi")) {
                    objectItem = dataInfo.getJSONObject("gwi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            giftRanks.put(1, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        giftWeekVersion = objectItem.getString("vs");
                    }
                }
                if (dataInfo.containsKey("gmi")) {
                    objectItem = dataInfo.getJSONObject("gmi");
                    if (objectItem.containsKey("dt")) {
                        jsonArray = objectItem.getString("dt");
                        if (StringUtils.isNotEmpty(jsonArray)) {
                            array = JSON.parseArray(jsonArray);
                            giftRanks.put(2, Rank.parseJsonArray(array));
                        }
                    }
                    if (objectItem.containsKey("vs")) {
                        giftMonthVersion = objectItem.getString("vs");
                    }
                }
                break;
        }
    }

    /**
     * open room
     */
    private void openRoom(Rank rank) {
        // A null entry is ignored, so no LiveShow is started.
        if (rank == null) {
            return;
        }
        Intent intent = new Intent(this, LiveShow.class);
        intent.putExtra("host_sid", rank.getSurfing()); // 主播sid
        intent.putExtra("room_id", rank.getRoomId()); // 房间号
        intent.putExtra("pic", rank.getRoomPic());
        startActivity(intent);
    }

    /**
     * 设置正在加载
     */
    private void setLoading(int rankType) {
        switch (rankType) {
            case 0:
                roomLoading = true;
                break;
            case 1:
                fanLoading = true;
                break;
            case 2:
                giftLoading = true;
                break;
            default:
                break;
        }

        // The view is told to start refreshing only after the flag is set, for any rankType,
        // including values outside 0 to 2.
        rankView.startRefresh(rankType);
    }

    /**
     * 清除加载
     */
    private void clearLoading(int rankType) {
        switch (rankType) {
            case 0:
                roomLoading = false;
                break;
            case 1:
                fanLoading = false;
                break;
            case 2:
                giftLoading = false;
                break;
            default:
                break;
        }

        // Called for both success and failure, so the view's refresh state is released on every
        // reply with response code 84.
        rankView.clearRefresh(rankType);
    }

    /**
     * 记录刷新时间
     */
    private void recordRefreshTime(int rankType) {
        switch (rankType) {
            case 0:
                roomRefreshTime = System.currentTimeMillis();
                break;
            case 1:
                fanRefreshTime = System.currentTimeMillis();
                break;
            case 2:
                giftRefreshTime = System.currentTimeMillis();
                break;
            default:
                break;
        }
    }

    /**
     * 判断时间是否到了可以刷新的时候
     */
    private boolean isRefreshDue(int rankType) {
        // Any rankType other than 0, 1 or 2 falls through with false, so requestRank sends nothing
        // for it.
        boolean due = false;
        // 判断时间是否到了可以刷新的时候
        switch (rankType) {
            case 0:
                if (!roomLoading) {
                    // 1 * 60 * 1000 is 60000 ms, and the gap must be strictly greater. The same
                    // limit applies to all three tabs.
                    due = (System.currentTimeMillis() - roomRefreshTime) > 1 * 60 * 1000;
                }

                break;
            case 1:
                if (!fanLoading) {
                    due = (System.currentTimeMillis() - fanRefreshTime) > 1 * 60 * 1000;
                }

                break;
            case 2:
                if (!giftLoading) {
                    due = (System.currentTimeMillis() - giftRefreshTime) > 1 * 60 * 1000;
                }
                break;
        }

        return due;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("RankActivity", "-----------onActivityResult------------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("RankActivity", "-----------onDestroy------------");
    }

    @Override
    public void onBackPressed() {
        Logger.debug("RankActivity", "----------on back pressed----------");
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        Logger.debug("RankActivity", "-----------onPause------------");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("RankActivity", "-----------onResume------------");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("RankActivity", "-----------onCreate------------");
        // Reset to false on every create. It is a static field, so the value is shared across
        // instances.
        isCreated = false;
        // The badge service is started only when MyApplication reports that notifications are not
        // enabled.
        if (!MyApplication.isNotificationEnabled) {
            startService(new Intent(this, LoadBadgeService.class));
        }
        rankView = new RankView();
        // The three maps handed over here are the fields that parseRankData later clears and
        // refills.
        rankView.init(this, new RankView.RankViewListener() {

            @Override
            public void onItemClick(int type, int page, int position) {
                Logger.info("RankActivity", "on item click:" + type + "," + page + "," + position);

                // type 2 reads from giftRanks and type 1 from fanRanks, with page choosing the
                // period key and position the list index. Clicks with type 0 (room) do nothing
                // here.
                if (type == 2) {
                    if (giftRanks != null) {
                        List<Rank> rankList = giftRanks.get(page);
                        Rank rank = rankList.get(position);
                        openRoom(rank);
                    }
                } else if (type == 1) {// fans
                    if (fanRanks != null) {
                        List<Rank> rankList = fanRanks.get(page);
                        Rank rank = rankList.get(position);
                        openRoom(rank);
                    }
                }
            }

            @Override
            public void onPageSelected(int page) {
                // The view is notified with whatever the map already holds before requestRank
                // decides, through the 60-second throttle, whether to fetch again.
                rankView.notifyDataSetChanged(page);
                requestRank(page);
            }
        }, 0, roomRanks, fanRanks, giftRanks);
        tvTitle.setText(R.string.rank_activity_title);
        // Only tab 0 is loaded at startup. The other tabs load when onPageSelected fires for them.
        requestRank(0);
    }

    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String response) {
        super.onLoadFailed(request, errorCode, response);
        switch (request.getResponseCode()) {
            case 84:
                // Reads back the "rank_type" that requestRank put into the params.
                int rankType = request.getParams().getInt("rank_type");
                resetState();
                // Failure clears loading but leaves the refresh time alone, so the next page
                // selection retries immediately.
                clearLoading(rankType);
                break;
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int statusCode, String responseBody) {
        super.onLoadSuccess(request, statusCode, responseBody);
        switch (request.getResponseCode()) {
            case 84:
                int rankType = request.getParams().getInt("rank_type");
                // A non-zero status skips parsing, and the existing map contents stay.
                if (statusCode == 0) {
                    Logger.debug("RankActivity", ">>>>>loadRankList onSuccess>>>>" + responseBody);
                    handleRankResponse(rankType, responseBody);
                }

                // Cleared whatever the status, so a tab cannot remain marked as loading and block
                // every later request.
                clearLoading(rankType);
                break;
        }
    }
}
