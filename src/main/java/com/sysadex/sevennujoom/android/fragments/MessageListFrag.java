/*
 * Lists system mail messages sorted by time. MessagePresenter loads pages and calls back
 * onMessagesLoaded or onLoadError, while single new messages arrive as "system_news_message" local
 * broadcasts that are appended and handed back to the presenter. initViews builds the views before
 * initPresenter starts the first load. The receiver is registered from onAttach to onDetach, and
 * MyApplication.messageListVisible is true from onViewCreated to onDetach. lastPosition decides
 * where the list scrolls after each update.
 */
package com.sysadex.sevennujoom.android.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.MessageAdapter;
import com.sysadex.sevennujoom.android.bean.MailMessageBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.MessagePresenter;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the list of system mail messages.
 */
@Instrumented
public class MessageListFrag extends Fragment implements MessagePresenter.MessageView
{

    private View rootView;
    private RecyclerView recyclerView;
    private Activity activity;
    private MessageAdapter adapter;
    private MessagePresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    private View noDataView;
    // Position the list scrolls to after it is updated
    int lastPosition=-1;
    LinearLayoutManager layoutManager;

    /**
     * Backing list handed to MessageAdapter in initViews; onCreateView clears it so a rebuilt view
     * starts empty.
     */
    private List<MailMessageBean> messages = new ArrayList<>();
    private View   errorView;
    /**
     * A pushed bean is appended at the end without re-sorting and becomes the scroll target. This
     * fragment's own broadcast from onMessagesLoaded uses the same action with no extra, so
     * getParcelableExtra gives null and the bean check ignores it.
     */
    BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("system_news_message")) {
                    MailMessageBean messageBean = (MailMessageBean) intent.getParcelableExtra("system_mail_message_bean");
                    if (messageBean !=null) {
                        Logger.log("updateMailMessage","MessageListFrag -------------message  broadcastReceiver:"+ messageBean.getTitle());
                        messages.add(messages.size(), messageBean);
                        lastPosition = messages.size()-1;
                        updateList();
                        presenter.updateMessage(messageBean, MessagePresenter.UPDATE_TYPE, null );
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        messages.clear();
        rootView = inflater.inflate( R.layout.activity_frag_message_list, container, false );
        activity = getActivity();
        // The second argument is newMessageCount but never below 10: a count of 25 passes 25, a
        // count of 3 passes 10.
        presenter = new MessagePresenter( getActivity(), MyApplication.newMessageCount >= 10 ? MyApplication.newMessageCount : 10 );
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("system_news_message");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver, intentFilter);
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        MyApplication.messageListVisible = true;
        // initViews must run first, because the presenter callbacks update the views it looks up.
        initViews();
        initPresenter();
    }

    private void initPresenter()
    {
        if ( presenter != null )
        {
            presenter.setView( this );
            presenter.loadMessages();
        }
    }

    private void initViews()
    {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById( R.id.sl_refresh );
        refreshLayout.setColorSchemeResources( R.color.nav_select_text );
        recyclerView = (RecyclerView) rootView.findViewById( R.id.rv_message );
        noDataView = rootView.findViewById(R.id.ll_no_data_view);
        errorView = rootView.findViewById(R.id.ll_load_data_error_view);
        // Tapping the error view retries through loadNextPage with the spinner showing.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                refreshLayout.setRefreshing(true);
                loadNextPage();
            }
        });
        layoutManager = new LinearLayoutManager( activity );
        recyclerView.setLayoutManager( layoutManager );
        adapter = new MessageAdapter( activity,this, messages, presenter );
        recyclerView.setAdapter( adapter );

        refreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                loadNextPage();
            }
        } );
        // The spinner is shown up front because initPresenter starts the first load right after
        // this method returns.
        refreshLayout.setRefreshing( true );
    }

    /**
     * Advances page only when it equals loadedPage; otherwise the same page is requested again.
     * Example: page 2 with loadedPage 2 requests page 3, and page 3 with loadedPage 2 requests
     * page 3 again. Without more pages it only stops the spinner.
     */
    public void loadNextPage()
    {
        if (presenter.hasMore) {
            if (presenter.page == presenter.loadedPage) {
                presenter.page++;
            }
            presenter.loadMessages();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void onRefreshed()
    {

    }

    /**
     * In an empty list the first batch scrolls to its last item (10 messages give 9). A later
     * batch, if lastPosition is not -1, scrolls to newMessages.size() (10 gives 10), which is the
     * first earlier message when the whole batch sorts ahead of it. An empty result shows the
     * empty view only if nothing is held yet.
     */
    @Override
    public void onMessagesLoaded( List<MailMessageBean> newMessages )
    {
        refreshLayout.setRefreshing( false );
        if (newMessages!=null && newMessages.size() > 0) {
            MyApplication.newMessageCount = 0;

            if(messages!=null && messages.size()==0){
                lastPosition = newMessages.size()-1;
            }else{
                if (lastPosition != -1) {
                    lastPosition = newMessages.size();
                }
            }

            messages.addAll(newMessages);
            // Sorts by getTime in ascending order, comparing the values directly instead of
            // subtracting the longs, which could overflow; Collections.sort keeps messages with
            // equal times in insertion order.
            Comparator<MailMessageBean> comparator = new Comparator<MailMessageBean>() {
                @Override
                public int compare(MailMessageBean o1, MailMessageBean o2) {
                    return compareBeans(o1, o2);
                }

                public int compareBeans(MailMessageBean lhs, MailMessageBean rhs)
                {
                    long l = lhs.getTime(), r = rhs.getTime();
                    return l < r ? -1 : (l > r ? 1 : 0);
                }
            };
            Collections.sort(messages, comparator);
            updateList();
            // Announces the finished load with an intent that carries only the action, sent
            // through the application context.
            Intent intent = new Intent("system_news_message");
            LocalBroadcastManager.getInstance(MyApplication.appContext).sendBroadcast(intent);
        } else {
            if(messages!=null && messages.size()==0){
                showEmpty();
            }
        }

    }

    /**
     * Used by both loads and pushed messages: shows the list, hides both placeholders, stops the
     * spinner and scrolls to lastPosition.
     */
    private void updateList()
    {
        recyclerView.setVisibility( View.VISIBLE );
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(lastPosition);
    }



    public void scrollToPosition(int position){
        // A negative offset puts the item's top edge 60 dp above the list's top, so the item
        // starts partly scrolled out of view.
        layoutManager.scrollToPositionWithOffset(position, -DensityUtil2.dp2px(60));
    }
    /**
     * showEmpty and showError each make exactly one of the three areas visible and stop the
     * spinner.
     */
    public void showEmpty() {
        refreshLayout.setRefreshing(false);
        noDataView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showError() {
        refreshLayout.setRefreshing(false);
        errorView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        showError();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Undoes what onViewCreated and onAttach set up: the visibility flag and the broadcast
        // receiver.
        MyApplication.messageListVisible = false;
        if (newMessageReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
        }
    }

    /**
     * These overrides only pass hidden, pause, resume and user-visible changes on to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
