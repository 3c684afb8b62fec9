package com.sysadex.sevennujoom.optimize.manager;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.usercenter.core.UserCenterCounts;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.sevennujoom.optimize.data.loader.UserDataLoader;

/**
 * The current user's data for the user center: it refreshes the balance and follow count, and
 * tells the production and like lists to reload.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private String userId;

    private UserInfoManager() {
    }

    /**
     * Created lazily under the class lock: one manager per process.
     */
    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    /**
     * Binds the manager to the user logged in now; when that is another user than before, the
     * counts of the previous one are dropped.
     */
    public void init() {
        String current = MyApplication.getUserField(1);
        // getUserField(1) must not be null here. userId starts as null, so the first call always
        // resets the counts.
        if (!current.equals(userId)) {
            userId = current;
            // These counts belong to one user; they start again from 0 for the new one.
            UserCenterCounts.newProduction = 0;
            UserCenterCounts.newLike = 0;
        }
    }

    /**
     * Reloads the user's balance and follow count.
     */
    public void update() {
        new UserDataLoader().load();
    }

    /**
     * Another name for update().
     */
    public void refreshUserInfo() {
        update();
    }

    /**
     * Reloads the lists of the user's own short videos.
     */
    public void requestVideos() {
        // Only broadcasts the action; the receivers do the reloading.
        ActionBroadcaster.send("com.sysadex.sevennujoom.android.action.cast.userProductNodify");
    }

    /**
     * Reloads the lists of the videos the user liked.
     */
    public void requestLikes() {
        ActionBroadcaster.send("com.sysadex.sevennujoom.android.action.cast.likeNodify");
    }
}
