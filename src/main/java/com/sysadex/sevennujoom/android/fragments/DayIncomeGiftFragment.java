/*
 * Pages through one day's diamond records for a DayIncomeDetailActivity, fetching them with
 * RequestFactory.getDiamondRecord and appending the SpecialBean rows to a SpecialAdapter. It uses
 * the same layout as the coin list but shows the diamond total block and hides the money block.
 * onViewCreated takes the day from the arguments and asks for page 1. Later pages come from
 * onLoadMore, with page and hasMore tracking progress until the server's page count is reached.
 * The host activity fills in the day's diamond total through setDiamondSum.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.DayIncomeDetailActivity;
import com.sysadex.sevennujoom.android.adapter.SpecialAdapter;
import com.sysadex.sevennujoom.android.bean.SpecialBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.ViewUtils;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.http.HttpRequestUtil;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.FissionRecyclerView;
import com.sysadex.sevennujoom.android.views.LoadingViewWithoutTitle;
import com.sysadex.sevennujoom.android.views.RecycleViewDivider;

import java.util.List;

/**
 * 主播钻石
 *
 */
public class DayIncomeGiftFragment extends BaseFragment implements FissionRecyclerView.OnLoadMoreListener {

    private View rootView;
    private FissionRecyclerView recyclerView;
    private SpecialAdapter adapter;
    private TextView emptyView;
    LoadingViewWithoutTitle loadingView;
    /**
     * Page number sent with each request, starting at 1; onLoadMore raises it before asking and
     * onFailure lowers it again.
     */
    private int page = 1;
    private String dayTime;
    /**
     * Set to false by updateLoadMoreState when the final page arrives; after that onLoadMore does
     * nothing.
     */
    private boolean hasMore = true;
    /**
     * Set in onAttach by casting the activity, so attaching to any other activity type throws;
     * used as the context for the list divider.
     */
    private DayIncomeDetailActivity detailActivity;
    View titleLayout;
    private TextView moneyHintView, diamondSumView;
    private LinearLayout moneyLayout, diamondLayout;

    public DayIncomeGiftFragment() {

    }

    /**
     * The day also goes into the arguments, which the system hands back when it recreates the
     * fragment with the default constructor.
     */
    public DayIncomeGiftFragment(String dayTime) {
        this.dayTime = dayTime;
        Bundle args = new Bundle();
        args.putString("dayTime", dayTime);
        setArguments(args);
    }

    @Override
    protected void onSuccess(HttpRequest req, int resultCode, String resultMessage) {
        if (resultCode == 0) {
            parseResponse(resultMessage);
            loadingView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onFailure(HttpRequest req, int resultCode, String resultMessage) {
        page--;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        detailActivity = (DayIncomeDetailActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_daydetailsgift_list, null);
        return rootView;
    }

    private void parseResponse(String result) {
        JSONObject json = JsonUtils.parseJsonObject(result);
        // A non-zero "code" inside the JSON body counts as a failure even though the request
        // completed: the spinner is hidden and a short toast is shown.
        if (json.getIntValue("code") == 0) {
            if (json.containsKey("dataInfo")) {
                JSONObject dataInfo = json.getJSONObject("dataInfo");
                // When the day has no records, the title row is hidden and the no-income message
                // takes the list's place.
                if (dataInfo.getIntValue("total") == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    emptyView.setText(getContext().getString(R.string.broadcaster_income_no_totalincome));
                } else {
                    titleLayout.setVisibility(View.VISIBLE);
                    int pageCount = dataInfo.getIntValue("pageCount");
                    List<SpecialBean> dailyBeanList = JsonUtils.parseList(dataInfo.getString("list"), SpecialBean.class);
                    if (dailyBeanList != null && dailyBeanList.size() > 0) {
                        // When the page just received equals pageCount, paging stops; with
                        // pageCount 1 the first response already ends it. A non-zero total with an
                        // empty list adds nothing.
                        if (page == pageCount) {
                            updateLoadMoreState(pageCount);
                        }
                        // Rows are appended, never replaced, so pages build up in the order they
                        // were requested.
                        adapter.appendSpecials(dayTime, dailyBeanList);
                    }
                }
            }
        } else {
            loadingView.setVisibility(View.GONE);
            Toast.makeText(getContext(), getString(R.string.bussin), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            page++;
            loadPage();
        }
    }

    /**
     * The footer switches from the spinner to the no-more-data view, which is hidden again when
     * there was only one page. canLoadMore stays true, so stopping further loads depends on
     * hasMore.
     */
    private void updateLoadMoreState(int pageCount) {
        recyclerView.noMoreDataView.setVisibility(View.VISIBLE);
        recyclerView.loadingView.setVisibility(View.GONE);
        if (pageCount == 1) {
            recyclerView.noMoreDataView.setVisibility(View.GONE);
        }
        recyclerView.canLoadMore(true);
        hasMore = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The day must be present in the arguments. Taking it from there keeps it across
        // recreation through the no-argument constructor, and a missing arguments bundle makes
        // this line throw.
        dayTime = getArguments().getString("dayTime");
        emptyView = (TextView) view.findViewById(R.id.text_empty_view);
        loadingView = (LoadingViewWithoutTitle) view.findViewById(R.id.loading_view_daydetailsfift);
        titleLayout = view.findViewById(R.id.frg_daydetailsgift_title_layout);
        ViewUtils.applyRtl(titleLayout, MyApplication.isRtlLayout);
        recyclerView = (FissionRecyclerView) view.findViewById(R.id.rv_daydetailsfift);
        moneyLayout = (LinearLayout) view.findViewById(R.id.layout_income_money);

        moneyLayout = (LinearLayout) view.findViewById(R.id.layout_income_money);
        diamondLayout = (LinearLayout) view.findViewById(R.id.layout_income_diamond);
        diamondSumView = (TextView) view.findViewById(R.id.tv_income_diamond_sum);
        moneyHintView = (TextView) view.findViewById(R.id.tv_income_money_hint);

        adapter = new SpecialAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new RecycleViewDivider(detailActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#9a9a9a")));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Shows the diamond block, hides the money block and sets the hint to the daily diamond
        // label, since the layout is shared with the coin fragment.
        diamondLayout.setVisibility(View.VISIBLE);
        moneyLayout.setVisibility(View.GONE);
        moneyHintView.setText(getString(R.string.total_daily_diamond));

        recyclerView.showFootView(true);
        recyclerView.canLoadMore(true);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.loadingView.setVisibility(View.VISIBLE);
        loadPage();
    }


    /**
     * Call only after onViewCreated, which assigns diamondSumView.
     */
    public void setDiamondSum(int diamondSum) {
        diamondSumView.setText(String.valueOf(diamondSum));
    }

    /**
     * Sends the diamond record request for the current page; the response returns through
     * BaseFragment's listener methods to onSuccess or onFailure.
     */
    private void loadPage() {
        HttpRequestUtil.load(RequestFactory.getDiamondRecord(getActivity(), dayTime, page), this);
    }
}
