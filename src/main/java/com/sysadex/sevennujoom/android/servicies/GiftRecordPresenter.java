package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;

import com.sysadex.sevennujoom.android.bean.GiftRecordBean;
import com.sysadex.sevennujoom.android.bean.GiftRecordRsp;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.http.LoadListener;
import com.sysadex.sevennujoom.android.http.RequestParams;
import com.sysadex.sevennujoom.android.request.RequestFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The gifts that the host received in one month, page by page (svc:/exchange/v3/getGiftRecord,
 * from the first day 00:00:00 to the last day 23:59:59 of the month). records is the list that the
 * page shows: a refresh replaces it, loadMore adds the next page to it.
 */
public class GiftRecordPresenter implements LoadListener {

    /**
     * Each request asks for this many records; the server's page and pageCount in the reply decide
     * hasMore, not this size.
     */
    private static final int PAGE_SIZE = 40;

    public interface GiftRecordView {

        /**
         * The first page of the month was loaded.
         */
        void onRecordsLoaded(GiftRecordRsp rsp);

        /**
         * A further page was loaded.
         */
        void onMoreRecords(GiftRecordRsp rsp);

        /**
         * The server could not be reached.
         */
        void onNetworkError();

        /**
         * The server refused the request or its reply was not readable.
         */
        void onRequestError();
    }

    /**
     * Cleared only when page 1 succeeds, so a failed refresh leaves the list of the month shown
     * before.
     */
    public final List<GiftRecordBean> records = new ArrayList<GiftRecordBean>();

    /**
     * Written only by a successful reply; stays as it was after any error.
     */
    public boolean hasMore;

    private final GiftRecordView view;

    private final Context context;

    private int year;

    private int month;

    /**
     * The page of the request under way or last sent.
     */
    private int pageNo = 1;

    public GiftRecordPresenter(GiftRecordView view) {
        this.view = view;
        // The view itself when it is a Context, else the application context.
        this.context = view instanceof Context ? (Context) view : MyApplication.getInstance();
    }

    /**
     * The month to show, 1 to 12; the next refresh loads it.
     */
    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public void refresh() {
        load(1);
    }

    public void loadMore() {
        load(pageNo + 1);
    }

    /**
     * Sends the last request again.
     */
    public void retry() {
        load(pageNo);
    }

    private void load(int page) {
        // Kept before sending, so retry resends this page and the reply is judged by it (page 1
        // clears records).
        pageNo = page;
        Calendar calendar = Calendar.getInstance();
        // Without clear() the time of day and other fields of now would stay set; only the first
        // day of the month is wanted.
        calendar.clear();
        // Calendar counts months from 0, so month 1 to 12 becomes 0 to 11.
        calendar.set(year, month - 1, 1);
        // For example, month 4 gives 30 and month 2 of a leap year gives 29, which endTime ends
        // on.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        RequestParams params = new RequestParams();
        // Locale.US keeps ASCII digits; a device locale with other digits would change the text
        // sent.
        params.put("startTime", String.format(Locale.US, "%04d-%02d-01 00:00:00", year, month));
        params.put("endTime", String.format(Locale.US, "%04d-%02d-%02d 23:59:59", year, month, lastDay));
        params.put("pageSize", PAGE_SIZE);
        params.put("pageNo", page);
        HttpRequest request = HttpRequest.create(context, RequestFactory.getServiceUrl("/exchange/v3/getGiftRecord"));
        request.setParams(params);
        request.setResponseCode(107);
        HttpRequestUtil.load(request, this);
    }

    @Override
    public boolean canHandle(HttpRequest request) {
        return true;
    }

    @Override
    public void onLoad(HttpRequest request) {
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int code, String result) {
        // A non-zero code or an unreadable reply is a request error, never a network error.
        GiftRecordRsp rsp = code == 0 ? JsonUtils.parseObject(result, GiftRecordRsp.class) : null;
        if (rsp == null || !rsp.success()) {
            view.onRequestError();
            return;
        }
        boolean firstPage = pageNo == 1;
        if (firstPage) {
            records.clear();
        }
        if (rsp.dataInfo != null) {
            if (rsp.dataInfo.list != null) {
                records.addAll(rsp.dataInfo.list);
            }
            // No dataInfo in a successful reply means no further page.
            hasMore = rsp.dataInfo.page < rsp.dataInfo.pageCount;
        } else {
            hasMore = false;
        }
        if (firstPage) {
            view.onRecordsLoaded(rsp);
        } else {
            view.onMoreRecords(rsp);
        }
    }

    @Override
    public void onLoadFailed(HttpRequest request, int errorCode, String result) {
        view.onNetworkError();
    }
}
