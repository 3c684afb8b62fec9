/*
 * Pairs a report reason's text with its numeric id.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

public class SvReportInfo {
    public String report;
    public int reportId;

    public SvReportInfo(String report, int reportId) {
        this.report = report;
        this.reportId = reportId;
    }
}
