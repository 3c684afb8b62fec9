/*
 * A timer task that makes one connection attempt. If the attempt fails, it asks the heartbeat to
 * schedule the next one, so retries repeat until one succeeds or tryConnect reports the connector
 * gone.
 */
package com.sysadex.sevennujoom.android.socket;

import java.util.TimerTask;

public class ReconnectTask extends TimerTask {

    private RoomHeartbeat heartbeat = null;

    public ReconnectTask(RoomHeartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    @Override
    public void run() {
        if (!this.heartbeat.tryConnect()) {
            this.heartbeat.scheduleReconnect();
        }
    }
}
