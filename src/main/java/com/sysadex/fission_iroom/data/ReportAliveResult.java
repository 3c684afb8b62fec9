/*
 * Holds the single last_active value parsed from a report-alive response by
 * AndroidJsonConverter.parseReportAliveResult. If the key is missing from the JSON, it stays at 0.
 */
package com.sysadex.fission_iroom.data;

public class ReportAliveResult {
    private long last_active;

    public long getLast_active() {
        return last_active;
    }

    public void setLast_active(long last_active) {
        this.last_active = last_active;
    }

    @Override
    public String toString() {
        return "ReportAliveResult{" +
                "last_active=" + last_active +
                '}';
    }
}
