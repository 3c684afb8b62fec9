package com.sysadex.third_party;

/**
 * The network events of the transcoder: an Observer hears of each network that connects, with its
 * NetworkInformation, and of each handle that disconnects.
 */
public class NetworkMonitorAutoDetect {

    public interface Observer {
        void onNetworkConnect(NetworkInformation networkInfo);

        /**
         * A disconnect brings only the handle, so an observer matches it to the handle of the
         * NetworkInformation it got on connect.
         */
        void onNetworkDisconnect(long networkHandle);
    }

    /**
     * A connected network: its interface name, its type (ConnectivityManager.TYPE_*) and the
     * handle that the platform gives it.
     */
    public static class NetworkInformation {
        public final String name;
        public final int type;
        public final long handle;

        public NetworkInformation(String name, int type, long handle) {
            this.name = name;
            this.type = type;
            this.handle = handle;
        }

        @Override
        public String toString() {
            return "NetworkInformation{name=" + name + ", type=" + type + ", handle=" + handle + "}";
        }
    }
}
