/*
 * Sets up the native live base, the transcoder and the ijk media player once per loaded class, and
 * stores the group id, node selection and RS timeout in the static fields of PIiRoomShared for the
 * rest of the library to read. The synchronized initializer does the native setup; the setters
 * later overwrite single shared fields without repeating it. LayoutConfig is the abstract
 * description of the window layout, and its builder factory fills in defaults that callers may
 * override before build.
 */
package com.sysadex.fission_iroom;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.Keep;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.sysadex.fission_iroom.impl.DefaultLogger;
import com.sysadex.fission_iroom.utils.LayoutUtils;
import com.sysadex.fission_iroom.window.UserWindow;
import com.sysadex.fission_iroom.window.UserWindowUpdateListener;
import com.sysadex.ps_native.PIiLiveBaseJNI;
import com.sysadex.transcoder.Transcoder;
import com.sysadex.transcoder.utils.DeviceUtil;

import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class PIiRoom extends PIiRoomShared{
    /**
     * Set to true only after every native setup step in initialize has returned, and never cleared
     * in this class.
     */
    private static boolean initialized;
    static {
        initialized = false;
    }

    /**
     * Convenience form: empty domain, an RS timeout of 8000 and an empty log directory name.
     */
    public static synchronized int initialize(Context context, String groupId, int ndSelect, int rsPort, int pisPort) {
        return initialize(context, groupId, ndSelect, rsPort, pisPort, "", 8000,"");
    }

    /**
     * Synchronized on the class, so two threads cannot both pass the initialized check. Returns 0
     * after setup and -1 when setup has already succeeded, in which case nothing is changed.
     */
    public static synchronized int initialize(Context context, String groupId, int ndSelect, int rsPort, int pisPort, String domain,int rsTimeout,String logDir) {
        if (initialized) {
            DefaultLogger.logWarn("PIiRoom", "iRoom initialize: already initialized!");
            return -1;
        }

        PIiRoomShared.groupId = groupId;
        PIiRoomShared.ndSelect = ndSelect;
        // A non-positive value keeps the RS timeout PIiRoomShared already holds; for example 0
        // leaves it as it was.
        if (rsTimeout > 0){
            PIiRoomShared.rsTimeout = rsTimeout;
        }
        // The native base gets the node selection and both ports first; the domain and the RS
        // domain are registered with it only after the transcoder and player setup.
        PIiLiveBaseJNI.init(ndSelect, rsPort, pisPort);
        PIiLiveBaseJNI.Base_Set_Domain(domain);
        Transcoder.globalInit(groupId, "1.8.0.1-20180525-1100R-LB", ndSelect,logDir,0);
        DeviceUtil.setNdSelect(context, ndSelect);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        // The ijk player's global state is rooted at the external storage directory path.
        IjkMediaPlayer.psglobal_init(Environment.getExternalStorageDirectory().getPath());
        IjkMediaPlayer.psglobal_pdpinit(0L);
        PIiLiveBaseJNI.Add_RS_Domain(ndSelect);
        DefaultLogger.logInfo("PIiRoom", "iRoom initialize: version 1.8.0.1-20180525-1100R-LB, ndSelect " + ndSelect + ", groupId " + groupId +
                ", rsPort " + rsPort + ", pisPort " + pisPort + ", domain " + domain + ", rsTimeoutThreshold " + rsTimeout + ", logDirName " + logDir);
        // Set last, so if an earlier call throws, the flag stays false and a later call runs the
        // whole setup again.
        initialized = true;
        return 0;
    }

    /**
     * Unlike initialize, this stores any value, including zero or negative ones, and works whether
     * or not initialize has run.
     */
    public static void setRSTimeout(int timeoutThreshold){
        DefaultLogger.logInfo("PIiRoom", "timeoutThreshold : " + timeoutThreshold);
        PIiRoomShared.rsTimeout = timeoutThreshold;
    }

    public static void setRsPostMaxTimes(int rsPostMaxTimes) {
        DefaultLogger.logInfo("PIiRoom", "rsPostMaxTimes : " + rsPostMaxTimes);
        PIiRoomShared.rsPostMaxTimes = rsPostMaxTimes;
    }

    /**
     * Only the shared field changes; Transcoder.globalInit keeps the group id it received in
     * initialize.
     */
    public static void setGroupId(String groupId){
        PIiRoomShared.groupId = groupId;
    }

    /**
     * Kept by the code shrinker so it survives minified builds.
     */
    @Keep
    public abstract static class LayoutConfig {
        public abstract Activity activity();

        public abstract ViewGroup rootLayout();

        public abstract List<UserWindow> initWindows();

        public abstract UserWindowUpdateListener userWindowUpdateListener();

        public abstract boolean draggable();

        public abstract int dragDistanceThreshold();

        public abstract long pressTimeThreshold();

        @Keep
        public abstract static class Builder {
            public abstract Builder activity(Activity activity);

            public abstract Builder rootLayout(ViewGroup rootLayout);

            public abstract Builder initWindows(List<UserWindow> userWindows);

            public abstract Builder userWindowUpdateListener(UserWindowUpdateListener userWindowUpdateListener);

            public abstract Builder draggable(boolean draggable);

            public abstract Builder dragDistanceThreshold(int threshold);

            public abstract Builder pressTimeThreshold(long threshold);

            public abstract LayoutConfig build();
        }

        /**
         * Returns a LayoutConfigImpl builder preset to draggable, a drag distance threshold of 15,
         * the system long-press timeout and the default windows from LayoutUtils.
         */
        public static LayoutConfig.Builder builder() {
            return new LayoutConfigImpl.Builder()
                    .draggable(true)
                    .dragDistanceThreshold(15)
                    .pressTimeThreshold(ViewConfiguration.getLongPressTimeout())
                    .initWindows(LayoutUtils.defaultWindows());
        }
    }
}
