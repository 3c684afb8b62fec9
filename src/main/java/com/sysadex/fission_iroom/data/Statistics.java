/*
 * Records one millisecond timestamp per join-phase event, keyed by the integer constants. log()
 * then writes the elapsed time between pairs of events to the Logger. Callers put the events as
 * they happen, through either put overload, and call log() once the phases they care about have
 * been recorded.
 */
package com.sysadex.fission_iroom.data;

import com.sysadex.fission_iroom.aosp.SparseLongArray;
import com.sysadex.fission_iroom.api.Logger;
import com.google.j2objc.annotations.ObjectiveCName;

import java.util.Locale;

@ObjectiveCName("PIStatisticsInternal")
public class Statistics {
    public static final String TAG = "Statistics";

    /**
     * These constants are the keys into statisticsArray. Together they run from 0 to 6.
     */
    public static final int START_JOIN = 0;
    public static final int RS_REQUEST = 1;
    public static final int RS_RESPONSE = 2;
    public static final int PUSH_SUCCESS = 3;
    public static final int FIRST_RECEIVE_SUCCESS = 4;
    public static final int SIG_CONN_START = 5;
    public static final int SIG_CONN_SUCCESS = 6;

    private final Logger mLogger;

    /**
     * The initial capacity of 7 matches the seven event keys.
     */
    private SparseLongArray statisticsArray = new SparseLongArray(7);

    public Statistics(Logger logger) {
        this.mLogger = logger;
    }

    @ObjectiveCName("putWithEvent:")
    public void put(int event) {
        // Uses wall-clock milliseconds, so every interval reported by log() is in milliseconds.
        put(System.currentTimeMillis(), event);
    }

    @ObjectiveCName("putWithTs:withEvent:")
    public void put(long timestamp, int event) {
        statisticsArray.put(event, timestamp);
    }

    @ObjectiveCName("getWithEvent:")
    public long get(int event) {
        return statisticsArray.get(event);
    }

    @ObjectiveCName("logInternal")
    public void log() {
        // The values are boxed to Long here and unboxed again in the subtractions below.
        Long start = statisticsArray.get(START_JOIN);
        Long rsReq = statisticsArray.get(RS_REQUEST);
        Long rsResp = statisticsArray.get(RS_RESPONSE);
        Long pushSuccess = statisticsArray.get(PUSH_SUCCESS);
        Long firstReceiveSuccess = statisticsArray.get(FIRST_RECEIVE_SUCCESS);
        Long sigConnStart = statisticsArray.get(SIG_CONN_START);
        Long sigConnSuccess = statisticsArray.get(SIG_CONN_SUCCESS);
        // Each figure is a later event minus an earlier one. For example, START_JOIN at 1000 and
        // PUSH_SUCCESS at 1350 give 350. An event that was never put contributes whatever get
        // returns for an absent key, so its figure is not a real interval.
        String message = String.format(Locale.ENGLISH, "PUSH_SUCCESS - START_JOIN : %d, FIRST_RECEIVE_SUCCESS - START_JOIN : %d, RS_RESPONSE - RS_REQUEST : %d, RS_REQUEST - START_JOIN : %d, SIG_CONN_SUCCESS - SIG_CONN_START : %d", pushSuccess - start, firstReceiveSuccess - start, rsResp - rsReq, rsReq - start, sigConnSuccess - sigConnStart);
        mLogger.log(TAG, message);
    }
}
