package com.sysadex.sevennujoom.home.repository.host;

import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.models.Host;
import com.sysadex.sevennujoom.android.pk.HostListCallback;
import com.sysadex.sevennujoom.android.repository.FollowRepository;

import java.util.ArrayList;

/**
 * The hosts of the home pages: the hosts the user follows, loaded anew from the server each time
 * (through the app's FollowRepository, which keeps them for the other screens).
 */
public class HomeHostManager {

    private static final HomeHostManager instance = new HomeHostManager();

    public static HomeHostManager getInstance() {
        return instance;
    }

    private HomeHostManager() {
    }

    /**
     * The followed hosts: onSuccess with the time of the load, the list's type and the hosts, or
     * onFailure.
     */
    public void loadFollowedHosts(final HostListCallback<ArrayList<Host>> callback) {
        FollowRepository.getInstance().loadHosts(MyApplication.getInstance(), true, new FollowRepository.HostListListener() {
            @Override
            public void onLoaded(ArrayList<Host> hosts, int type) {
                callback.onSuccess(System.currentTimeMillis(), type, new ArrayList<Host>(hosts));
            }

            @Override
            public void onFail(String message) {
                callback.onFailure(-1);
            }
        });
    }
}
