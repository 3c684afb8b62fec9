/*
 * Shows a two-sided PK score bar: a countdown, each side's name and score, two weighted bar
 * segments and a cursor at the split between them. newInstance packs the starting values as
 * arguments. onViewCreated reads them, binds the views and draws everything through refreshViews,
 * and setData later replaces the values and redraws. onGiftReceived adds a gift's bl value to the
 * side whose room matches the first or second rank entry from PkManager, tells the listener, and
 * then redraws the weights and the cursor. updateTimer, setData and onGiftReceived use the views
 * without checks, so they need onViewCreated to have run first.
 */
package com.sysadex.sevennujoom.android.pk.newpk;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.bean.PkConfigBean;
import com.sysadex.sevennujoom.android.bean.PkRankBean;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgReciveExclusiveGift;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.PriceFormatter;
import com.sysadex.sevennujoom.android.util.DensityUtil2;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * PK进度条
 */
@Instrumented
public class PkProgressFragment extends Fragment
{

    /**
     * The listener may stay null, since onGiftReceived checks it before each call.
     */
    public void setListener(ProgressListener listener)
    {
        this.listener = listener;
    }

    public interface ProgressListener
    {
        /**
         * Called after the blue total has grown, with the gift's bl amount added to the score and
         * its num value.
         */
        void onBlueGift(int bl, int number);

        void onRedGift(int bl, int number);
    }

    TextView timerView;

    /** 蓝色/红色 **/
    View blueView, redView;

    /** 蓝/红文案 **/
    TextView blueNameView, redNameView;

    /** 蓝/红积分 **/
    TextView blueCountView, redCountView;

    /** 进度条指针 **/
    ImageView cursorView;

    /** 根布局 **/
    View rootView;

    /**
     * Only read by refreshViews. updateTimer shows its argument without storing it here, so a
     * later setData or refreshViews shows this stored value again.
     */
    private long countTime;

    /**
     * Running scores, shown as text and also used directly as the two segments' layout weights.
     */
    private int blueCount, redCount;

    /** 蓝方是不是我们 **/
    private boolean blueIsWe;

    /** 左列表标题 **/
    private String leftName;

    /** 右列表标题 **/
    private String rightName;

    private ProgressListener listener;

    /**
     * Bundle keys written by newInstance and read back by readArguments, so both sides must use
     * the same key.
     */
    static final String KEY_COUNT_TIME = "count_time";

    static final String KEY_BLUE_COUNT = "blue_count";

    static final String KEY_RED_COUNT = "red_count";

    static final String KEY_BLUE_IS_WE = "blue_is_we";

    static final String KEY_LEFT_NAME = "left_name";

    static final String KEY_RIGHT_NAME = "right_name";

    /**
     * The values go into the arguments bundle rather than fields, so onViewCreated can read them
     * again when the framework recreates the fragment.
     */
    public static PkProgressFragment newInstance(long countTime, int blueCount, int redCount, boolean blueIsWe, String leftName,
        String rightName)
    {
        PkProgressFragment fragment = new PkProgressFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_COUNT_TIME, countTime);
        args.putInt(KEY_BLUE_COUNT, blueCount);
        args.putInt(KEY_RED_COUNT, redCount);
        args.putBoolean(KEY_BLUE_IS_WE, blueIsWe);
        args.putString(KEY_LEFT_NAME, leftName);
        args.putString(KEY_RIGHT_NAME, rightName);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the text changes, and countTime is left as it was.
     */
    public void updateTimer(long countTime)
    {
        timerView.setText(PriceFormatter.formatTime(countTime));
    }

    public void onGiftReceived(PkConfigBean pkConfigBean, int what, MsgReciveExclusiveGift tmpGiftMsg)
    {

        // A null message changes nothing and causes no redraw.
        if (tmpGiftMsg != null)
        {
            List<PkRankBean> tmpRankBeans = PkManager.getInstance().getRankList(what, pkConfigBean);
            // Entry 0 of the rank list is treated as the blue side and entry 1 as the red side.
            // With fewer than two entries no score changes, but the bar and cursor are still
            // redrawn.
            if (tmpRankBeans != null && tmpRankBeans.size() > 1)
            {
                if (tmpGiftMsg.getRoomId() == tmpRankBeans.get(0).getRoomId())
                {
                    // For example, blue at 100 with a gift whose bl is 20 becomes 120. The red
                    // check below is a separate if, not an else.
                    blueCount += tmpGiftMsg.getBl();

                    if (listener != null)
                    {
                        listener.onBlueGift(tmpGiftMsg.getBl(), tmpGiftMsg.getNum());
                    }
                }

                if (tmpGiftMsg.getRoomId() == tmpRankBeans.get(1).getRoomId())
                {
                    redCount += tmpGiftMsg.getBl();

                    if (listener != null)
                    {
                        listener.onRedGift(tmpGiftMsg.getBl(), tmpGiftMsg.getNum());
                    }
                }
            }
            updateProgressWeights();
            updateCursorPosition();
        }

    }

    /**
     * Equal scores, including 0 to 0, give each segment weight 1, so the bar splits in half
     * instead of both weights being zero. Otherwise the raw scores are the weights: 120 against 80
     * gives a 60/40 split.
     */
    private void updateProgressWeights()
    {
        blueCountView.setText(blueCount + "");
        redCountView.setText(redCount + "");
        if (blueCount == redCount)
        {
            LinearLayout.LayoutParams llpBlue = (LinearLayout.LayoutParams)blueView.getLayoutParams();
            LinearLayout.LayoutParams llpRed = (LinearLayout.LayoutParams)redView.getLayoutParams();
            llpBlue.weight = 1;
            llpRed.weight = 1;
        }
        else
        {
            LinearLayout.LayoutParams llpBlue = (LinearLayout.LayoutParams)blueView.getLayoutParams();
            LinearLayout.LayoutParams llpRed = (LinearLayout.LayoutParams)redView.getLayoutParams();
            llpBlue.weight = blueCount;
            llpRed.weight = redCount;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frg_pk_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // readArguments dereferences the bundle, so the fragment is expected to come from
        // newInstance.
        Bundle bundle = getArguments();
        readArguments(bundle);
        bindViews(view);
        // The views must be bound before refreshViews, which writes to each of them.
        refreshViews();
    }

    private void readArguments(Bundle bundle)
    {
        countTime = bundle.getLong(KEY_COUNT_TIME);
        blueCount = bundle.getInt(KEY_BLUE_COUNT);
        redCount = bundle.getInt(KEY_RED_COUNT);
        blueIsWe = bundle.getBoolean(KEY_BLUE_IS_WE);
        leftName = bundle.getString(KEY_LEFT_NAME);
        rightName = bundle.getString(KEY_RIGHT_NAME);
    }

    /**
     * This calls refreshViews at once, so it must only run after onViewCreated has bound the
     * views.
     */
    public void setData(long countTime, int blueCount, int redCount, boolean blueIsWe, String leftName, String rightName)
    {
        this.countTime = countTime;
        this.blueCount = blueCount;
        this.redCount = redCount;
        this.blueIsWe = blueIsWe;
        this.leftName = leftName;
        this.rightName = rightName;

        refreshViews();
    }

    private void bindViews(View view)
    {
        rootView = view;
        timerView = (TextView)view.findViewById(R.id.tv_pk_top_timer);
        blueView = view.findViewById(R.id.v_blue);
        redView = view.findViewById(R.id.v_red);

        blueNameView = (TextView)view.findViewById(R.id.tv_blue_name);
        redNameView = (TextView)view.findViewById(R.id.tv_red_name);

        blueCountView = (TextView)view.findViewById(R.id.tv_blue_count);
        redCountView = (TextView)view.findViewById(R.id.tv_red_count);

        cursorView = (ImageView)view.findViewById(R.id.iv_pk_progress_cursor);
    }

    private void refreshViews()
    {
        timerView.setText(PriceFormatter.formatTime(countTime));
        blueCountView.setText(blueCount + "");
        redCountView.setText(redCount + "");

        // 处理标题文案
        if (blueIsWe)
        {
            String tLeftName;
            if (TextUtils.isEmpty(leftName))
            {
                tLeftName = getString(R.string.pk_mic_we);
            }
            else
            {
                tLeftName = leftName;
            }
            blueNameView.setText(tLeftName);

            String tRightName;
            if (TextUtils.isEmpty(rightName))
            {
                tRightName = getString(R.string.pk_mic_opponent);
            }
            else
            {
                tRightName = rightName;
            }
            redNameView.setText(tRightName);
        }
        else
        {
            String tLeftName;
            if (TextUtils.isEmpty(rightName))
            {
                tLeftName = getString(R.string.pk_mic_opponent);
            }
            else
            {
                tLeftName = rightName;
            }
            blueNameView.setText(tLeftName);

            String tRightName;
            if (TextUtils.isEmpty(leftName))
            {
                tRightName = getString(R.string.pk_mic_we);
            }
            else
            {
                tRightName = leftName;
            }
            redNameView.setText(tRightName);
        }

        if (blueCount == redCount)
        {
            LinearLayout.LayoutParams llpBlue = (LinearLayout.LayoutParams)blueView.getLayoutParams();
            LinearLayout.LayoutParams llpRed = (LinearLayout.LayoutParams)redView.getLayoutParams();
            llpBlue.weight = 1;
            llpRed.weight = 1;
        }
        else
        {
            LinearLayout.LayoutParams llpBlue = (LinearLayout.LayoutParams)blueView.getLayoutParams();
            LinearLayout.LayoutParams llpRed = (LinearLayout.LayoutParams)redView.getLayoutParams();
            llpBlue.weight = blueCount;
            llpRed.weight = redCount;
        }

        if (rootView != null)
        {
            // The cast requires the root to sit in a FrameLayout.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams)rootView.getLayoutParams();
            if (!LiveShow.isVideoLayout)
            {
                flp.topMargin = PkManager.getInstance().getTopMargin();
            }
            else
            {
                // 按屏幕宽度计算视频区域下方的位置
                flp.topMargin = ((DensityUtil.getScreenWidth() - DensityUtil2.dp2px(2)) / 2) * 240 / 179 + DensityUtil2.dp2px(55);
            }
            rootView.setLayoutParams(flp);
        }

        updateCursorPosition();
    }

    private void updateCursorPosition()
    {

        // The placement runs in a task posted with a 100 ms delay on the cursor's queue, and it
        // reads the cursor's width at that time.
        cursorView.postDelayed(() -> {
            synchronized (PkProgressFragment.this)
            {
                // The track is the screen width minus 10dp on each side. At density 3 on a 1080 px
                // screen this gives 1020 px.
                int pWidth = DensityUtil.getScreenWidth() - DensityUtil.dip2px(10) * 2;
                float sum = blueCount + redCount;
                // Equal scores give 0.5, which also avoids 0/0 when both are zero. For example,
                // blue 30 against red 10 gives 0.75.
                float progress = blueCount == redCount ? 0.5f : ((float)blueCount / sum);
                // If the red part is 5dp or less, the cursor is pinned so its centre sits 5dp
                // inside the right end of the track, and is not pushed off the edge.
                if (pWidth - Math.round(pWidth * progress) <= DensityUtil.dip2px(5))
                {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)cursorView.getLayoutParams();
                    rlp.leftMargin = pWidth + DensityUtil.dip2px(10) - DensityUtil.dip2px(5) - cursorView.getWidth() / 2;
                    cursorView.setLayoutParams(rlp);
                }
                else if (pWidth - (pWidth - Math.round(pWidth * progress)) <= DensityUtil.dip2px(5))
                {
                    // Reached when the blue part, round(pWidth * progress), is 5dp or less. The
                    // cursor centre is then pinned 5dp inside the left end.
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)cursorView.getLayoutParams();
                    rlp.leftMargin = DensityUtil.dip2px(10) + DensityUtil.dip2px(5) - cursorView.getWidth() / 2;
                    cursorView.setLayoutParams(rlp);
                }
                else
                {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)cursorView.getLayoutParams();
                    // Otherwise the cursor centre sits on the split. With pWidth 1020 and progress
                    // 0.75, the centre is at 30 + 765 = 795 px, and the half-width of the cursor
                    // is subtracted from that.
                    rlp.leftMargin = Math.round(DensityUtil.dip2px(10) + pWidth * progress - cursorView.getWidth() / 2);
                    Logger.debug("pkprogress", "" + cursorView.getWidth() / 2);
                    cursorView.setLayoutParams(rlp);
                }
            }

        }, 100);

    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls the framework first and then reports the same event to the
        // VdsAgent tracking agent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
