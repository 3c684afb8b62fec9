/*
 * Submits reports about rooms and fetches the report list, keeping a cached report list and its
 * version in the "sp_report" preferences. Network results go to the LoadListener given at
 * construction and are not handled here. Each request also opens the CustomProgress indicator
 * through its singleton. The static helpers use the application context of whatever Context they
 * receive.
 */
package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.sysadex.sevennujoom.android.bean.ReportBean;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.response.ReportResponse;
import com.sysadex.sevennujoom.android.views.CustomProgress;

import java.util.ArrayList;
import java.util.List;

public class ReportService {
    private LoadListener listener;
    private Context context;


    public ReportService(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Returns an empty string when nothing has been saved.
     */
    public static String getReportData(Context context) {
        return context.getApplicationContext().getSharedPreferences("sp_report", Context.MODE_PRIVATE).getString("sp_data", "");
    }

    public static void saveReportData(Context context, String jsonData) {
        context.getApplicationContext().getSharedPreferences("sp_report", Context.MODE_PRIVATE).edit().putString("sp_data", jsonData).commit();
    }

    public static String getReportVersion(Context context) {
        return context.getApplicationContext().getSharedPreferences("sp_report", Context.MODE_PRIVATE).getString("sp_version", "");
    }

    public static void saveReportVersion(Context context, String version) {
        context.getApplicationContext().getSharedPreferences("sp_report", Context.MODE_PRIVATE).edit().putString
                ("sp_version", version).commit();
    }

    /**
     * Shows the progress indicator before sending, and the listener receives the outcome.
     */
    public void submitReport(String targetId, String type, String reason, String sessionId) {
        CustomProgress.getInstance().createProgress(context);
        HttpRequest request = RequestFactory.reportRoom(context, targetId, "" + type, reason, sessionId, null, null, "");
        HttpRequestUtil.load(request, listener);
    }

    /**
     * Returns the cached reports at once, or an empty list when the cached string is empty or
     * parses to none. It also starts a fresh fetch whose result goes only to the listener, so the
     * returned list never reflects that fetch. The parameter context reads the cache; the field
     * context is used for the request and the progress indicator.
     */
    public List<ReportBean> getPendingReports(Context context) {
        List<ReportBean> reports = new ArrayList<ReportBean>();
        if (!"".equals(getReportData(context))) {
            ReportResponse response = new ReportResponse(context);
            response.parseReports(getReportData(context));
            if (response.getReports().size() != 0) {
                reports.addAll(response.getReports());
            }
        }
        HttpRequest request = RequestFactory.getReportRequest(this.context);
        CustomProgress.getInstance().createProgress(this.context);
        HttpRequestUtil.load(request, listener);
        return reports;
    }

}
