/*
 * Keeps the user level table in memory, keyed by level number, and derives score distances between
 * levels from it. Loading is asynchronous: a request tagged userlevel is answered through
 * ConfigUpdater, whose JSON text is parsed into Level objects. setContext must be called first,
 * since both the request and the config update use that context. Getters that find the map empty
 * start a load and then answer from whatever is present, so early calls see no levels.
 */
package com.sysadex.sevennujoom.android.repository;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sysadex.sevennujoom.android.bean.Level;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.servicies.ConfigUpdater;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 等级信息管理
 *
 */
public class LevelRepository {
    private static LevelRepository instance;

    private Context context;
    private HashMap<Integer, Level> levels = new HashMap<>();

    private LevelRepository() {

    }

    public static LevelRepository getInstance() {
        if (null == instance) {
            instance = new LevelRepository();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Level getLevel(int levelNum) {
        // The load only sends a request, so this lookup returns null until the response has filled
        // the map.
        if (levels.isEmpty())
            loadLevels();
        return levels.get(levelNum);
    }

    public boolean isLevelsEmpty() {
        return levels == null || levels.size() < 1;
    }

    public void loadLevels() {
        // Whether the map is empty is passed on to the request factory.
        boolean needRefresh = levels.isEmpty();
        HttpRequest request = RequestFactory.createLiveRequestWithTags(context, needRefresh, new String[]{"userlevel"});
        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                String result = ConfigUpdater.getInstance().updateConfig(context, "userlevel", response, false);
                // The map is replaced only when the config update returns non-empty text, so a
                // failed or empty answer keeps the old levels. Each key is a level number: key "3"
                // gives a Level with level 3, and a non-numeric key makes Integer.parseInt throw.
                if (null != result && StringUtils.isNotEmpty(result)) {
                    JSONObject levelJson = JSON.parseObject(result);
                    levels.clear();
                    Level level;
                    for (String key : levelJson.keySet()) {
                        level = levelJson.getObject(key, Level.class);
                        level.setLevel(Integer.parseInt(key));
                        levels.put(level.getLevel(), level);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.error("","");
            }
        });
        HttpRequestUtil.load(request);
    }

    /**
     * Score from this level to the next: with level 3 at 1000 and level 4 at 2500 it returns 1500.
     * With no next level it returns this level's own score, and for an unknown level 0.
     */
    public int getScoreGap(int userLevel){
        if (levels.isEmpty())
            loadLevels();
        Level level = getLevel(userLevel);
        Level nextLevel = getLevel(userLevel + 1);
        return null!=level?(null!=nextLevel?nextLevel.getScore() - level.getScore():level.getScore()):0;
    }

    /**
     * Score within the level: 1800 at a level starting at 1000 gives 800; an unknown level returns
     * the score unchanged.
     */
    public int subtractLevelScore(int userLevel, int score){
        if (levels.isEmpty()) {
            loadLevels();
        }
        Level level = getLevel(userLevel);
        return null!=level?score - level.getScore():score;
    }
}
