/*
 * Shows user messages as scrolling rows ("danmaku") in three horizontal pathways, each row sliding
 * across at a speed derived from the screen width. addDanmaku picks a pathway or queues the item
 * in pendingDanmaku. showDanmaku takes a recycled or newly inflated holder, binds colors, text and
 * images, sizes and positions the row, and animates its translationX. When an animation ends, the
 * view leaves its pathway and the holder goes to recycledViews. Update callbacks of running
 * animations start queued items later. onViewCreated must run before any item is shown, because it
 * fills pathways, screenWidth and speed.
 */
package com.sysadex.sevennujoom.android.danmaku;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.common.HostLevelIcons;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.util.PriceFormatter;
import com.sysadex.sevennujoom.android.views.HeadgearAvatarView;
import com.sysadex.sevennujoom.chat.chat.model.ChatMessage;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class DanmakuFragment extends Fragment {
    LinearLayout pathway0;
    LinearLayout pathway1;
    LinearLayout pathway2;
    LinearLayout[] pathways;
    static final int MAX_PATHWAYS = 7;
    public static final String KEY_IS_LIVESHOW = "key_is_liveshow";
    LayoutInflater inflater;
    /**
     * Divides the screen width to give the speed in pixels per second, so crossing one screen
     * width takes five seconds; for example, 1080 / 5 = 216 px/s, using integer division before
     * the float assignment.
     */
    static final int SPEED_DIVISOR = 5;         //跑过全屏的时长
    EventSender chatSender;             //聊天界面弹幕的发送者
    float speed = 0;                             //速度
    int screenWidth = 0;                //屏幕宽度
    /**
     * Queue of items that fitted no pathway; it is read and removed at index 0, so the oldest
     * waiting item is shown first.
     */
    List<Danmaku> pendingDanmaku = new ArrayList<>();
    /**
     * Holders whose animation has ended; showDanmaku reuses them before inflating a new item view.
     */
    List<DanmakuViewHolder> recycledViews = new ArrayList<>();
    boolean liveShow = false;                   //true:直播间 false:聊天

    /**
     * onViewCreated reads the flag back from the arguments set here, so a fragment built this way
     * has the mode available when its view is created.
     */
    public static DanmakuFragment newInstance(boolean isLiveshow) {
        DanmakuFragment fragment = new DanmakuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_LIVESHOW, isLiveshow);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used only when a row is clicked in chat mode, so it must be set before then.
     */
    public void setChatSender(EventSender chatSender) {
        this.chatSender = chatSender;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so that showDanmaku can inflate item views after onCreateView has returned.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_danmaku, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initPathways(view);
        liveShow = getArguments().getBoolean(KEY_IS_LIVESHOW);
        screenWidth = DensityUtil.getScreenWidth(); //屏幕宽度
        // Speed is in pixels per second; animation durations divide a distance by it, so it must
        // be nonzero before the first showDanmaku.
        speed = screenWidth / SPEED_DIVISOR;
    }

    private void initPathways(final View view) {
        pathway0 = (LinearLayout) view.findViewById(R.id.ll_pathway_0);
        pathway1 = (LinearLayout) view.findViewById(R.id.ll_pathway_1);
        pathway2 = (LinearLayout) view.findViewById(R.id.ll_pathway_2);
        pathway0.requestDisallowInterceptTouchEvent(true);  //弹幕点击响应
        pathway1.requestDisallowInterceptTouchEvent(true);
        pathway2.requestDisallowInterceptTouchEvent(true);
        // Array order fixes pathway priority, because addDanmaku scans indices 0 to 2 and takes
        // the first match.
        pathways = new LinearLayout[3];
        pathways[0] = pathway0;
        pathways[1] = pathway1;
        pathways[2] = pathway2;
    }

    /**
     * @param pathway 轨道序号 0 1 2
     */
    public synchronized void showDanmaku(final Danmaku danmaku, final int pathway) {
        // Without an attached context and activity the item is dropped rather than queued. The
        // method is synchronized because queued items re-enter it from posted runnables.
        if (null != getContext() && null != getActivity()) {
            final LinearLayout layout = pathways[pathway];
            final DanmakuViewHolder viewHolder;
            // Takes the first recycled holder, or else inflates a new one against this pathway for
            // its layout params without attaching it.
            if (0 == recycledViews.size()) {
                View view = inflater.inflate(R.layout.item_danmaku, layout, false);
                viewHolder = new DanmakuViewHolder(view);
            } else {
                viewHolder = recycledViews.get(0);
                recycledViews.remove(0);
            }
            final DanmakuFragment.DanmakuViewHolder holder = viewHolder;
            // The listener is replaced on every bind because holders are reused, so each click
            // refers to the item currently shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // In live-show mode the host activity is cast to LiveShow to open the user's
                    // card; otherwise the chat sender receives a ChatMessage carrying the user id.
                    if (liveShow) {
                        ((LiveShow) getActivity()).showUserCard(danmaku.userId);
                    } else {
                        chatSender.sendEvent(new ChatMessage(danmaku.userId, 0, chatSender));
                    }
                }
            });
            // A liveStatus of 0 gets an oval gradient behind the head. Any other value clears the
            // background, so a recycled holder does not keep a previous item's ring.
            if (0 == danmaku.liveStatus) {
                // headColors is split on commas, and each entry Color.parseColor rejects becomes
                // white; for example, "#FF0000,xyz" yields red then white.
                int[] colors = new int[danmaku.headColors.split(",").length];
                for (int i = 0; i < danmaku.headColors.split(",").length; i++) {
                    try {
                        colors[i] = Color.parseColor(danmaku.headColors.split(",")[i]);
                    } catch (java.lang.IllegalArgumentException e) {
                        colors[i] = Color.WHITE;
                    }
                }
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                        colors);
                gradientDrawable.setShape(GradientDrawable.OVAL);
                viewHolder.headFrame.setBackground(gradientDrawable);
            } else {
                viewHolder.headFrame.setBackground(null);
            }
            // The content background is parsed the same way from contentColors, then drawn as a
            // rectangle with 15dp rounded corners.
            int[] colors = new int[danmaku.contentColors.split(",").length];
            for (int i = 0; i < danmaku.contentColors.split(",").length; i++) {
                try {
                    colors[i] = Color.parseColor(danmaku.contentColors.split(",")[i]);
                } catch (java.lang.IllegalArgumentException e) {
                    colors[i] = Color.WHITE;
                }
            }
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    colors);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(15));
            viewHolder.contentFrame.setBackground(gradientDrawable);

            viewHolder.avatar.stillLive(danmaku.avatar,danmaku.liveStatus,Integer.valueOf(danmaku.userId));
            viewHolder.avatar.setVip(danmaku.vip);
            viewHolder.nameText.setText(danmaku.nickname);
            String level = String.format(getContext().getResources().getString(R.string.host_level), danmaku.level);
            viewHolder.levelText.setText(level);
            viewHolder.levelText.setBackgroundResource(HostLevelIcons.getLevelBackground(danmaku.level));
            // The tail image URL is chosen by the app's Arabic flag.
            String tailUrl = MyApplication.isArabic ? danmaku.arabicTailUrl : danmaku.tailUrl;
            ImageLoader.load(viewHolder.tailImage, AppConstants.buildImageUrl(tailUrl));
            if (!(TextUtils.isEmpty(danmaku.content))) {
                String content = danmaku.content;
                // Newlines become spaces so the content stays on one line, which keeps the width
                // measured below consistent with the text drawn.
                if (content.contains("\n")) {
                    content = content.replaceAll("\\n", " ");
                }
                PriceFormatter.setText(getContext(), viewHolder.contentText, content, 20);
            } else {
                viewHolder.contentText.setText("");
            }
            // An unparseable text color falls back to white, as the gradients do.
            try {
                viewHolder.contentText.setTextColor(Color.parseColor(danmaku.textColor));
            } catch (IllegalArgumentException e) {
                viewHolder.contentText.setTextColor(Color.WHITE);            // 异常时用白色
            }

            // The row is sized by whichever is wider: the header (nickname + 4dp gap + 30dp label)
            // or the content text plus 15dp. At density 1, a 100px nickname gives a header of 134
            // and content of 80 gives 95. The header wins, so mText = 4 + 100 + 30 + 40 = 174, the
            // content is forced to 144 px, and danmakuWidth = 174 + 55 = 229.
            float nicheng = viewHolder.nameText.getPaint().measureText(viewHolder.nameText.getText().toString());
            int distance = DensityUtil.dip2px(getContext(), 4);//昵称和标签的间隔
            float youshi = DensityUtil.dpToPx(30);//标签的宽度
            float neirong = viewHolder.contentText.getPaint().measureText(viewHolder.contentText.getText().toString()) + DensityUtil.dpToPx(15);
            float mText;
            float mName = DensityUtil.dip2px(getContext(),55);
            float mGap = DensityUtil.dip2px(getContext(), 36) +DensityUtil.dip2px(getContext(), 4);
            FrameLayout.LayoutParams params;
            if ((nicheng + distance + youshi) > neirong) {
                mText = distance + nicheng + youshi + mGap;
                params = new FrameLayout.LayoutParams((int) (nicheng + distance + youshi) + DensityUtil.dpToPx(10),
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.contentText.setLayoutParams(params);
            } else {
                mText = neirong + mGap;
                params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.contentText.setLayoutParams(params);
            }
            float danmakuWidth = mText + mName;
            // Each row is laid out one screen width wider than its content; the margin and
            // visibility checks below work with this full width.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (screenWidth + danmakuWidth),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            Log.e("danmakuWidth","" + danmakuWidth);
            //如果轨道里面没有弹幕，则初始位置在屏幕外。
            if (0 == layout.getChildCount()) {
                if (MyApplication.isArabic){
                    itemParams.setMarginStart((int) (screenWidth + danmakuWidth));
                }else{
                    itemParams.setMarginStart(screenWidth);
                }
            }
            //如果轨道里面已经添加了至少1条弹幕，根据轨道最后一条弹幕的位置，来设置该条弹幕所在的位置
            else {
                // In non-Arabic mode, if the last row's right edge (x including translation, plus
                // width) is inside the screen, the margin fills the gap to the screen edge. For
                // example, with a width of 1080 and an edge at 900, the margin is 180. Otherwise
                // the row follows 7dp after the previous one.
                View lastView = pathways[pathway].getChildAt(layout.getChildCount() - 1);
                if (MyApplication.isArabic) {

                } else {  //非阿拉伯，添加在轨道的尾部
                    if (screenWidth > (lastView.getX() + lastView.getWidth())) {
                        itemParams.setMarginStart((int) (screenWidth - (lastView.getX() + lastView.getWidth())));
                    } else {
                        itemParams.setMarginStart(DensityUtil.dip2px(getContext(), 7));
                    }
                    Log.e("MarginStart", screenWidth - (lastView.getX() + lastView.getWidth()) + "screenWidth:" + screenWidth + " x:" + (lastView.getX() + lastView.getWidth()));
                }
            }
            layout.addView(viewHolder.itemView, itemParams);
            ObjectAnimator animator = null;
            // 移动距离：弹幕宽度加屏幕宽度
            float _danmakuWidth = danmakuWidth + screenWidth;

            // Arabic rows move from the negative distance to 0; other rows move from 0 to the
            // negative distance.
            if (MyApplication.isArabic) {
                animator = ObjectAnimator.ofFloat(viewHolder.itemView, "translationX",
                        -(_danmakuWidth), 0).setDuration((long) (Math.abs(_danmakuWidth) / speed * 1000));

            } else {
                animator = ObjectAnimator.ofFloat(viewHolder.itemView, "translationX",
                        0, -(_danmakuWidth)).setDuration((long) (Math.abs(-(_danmakuWidth)) / speed * 1000));
            }
            // Linear interpolation keeps the row at the constant speed the duration was computed
            // for.
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removing the view frees the pathway for isPathwayBusy, and putting the
                    // holder back lets the next showDanmaku reuse it.
                    layout.removeView(holder.itemView);
                    recycledViews.add(holder);
                }
            });
            // Each frame posts a check that runs one second later. If the pathway's last item has
            // fully entered (or the pathway is empty) by then and something is queued, the oldest
            // pending danmaku starts in the same pathway. This is the only place pendingDanmaku is
            // drained.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Log.e("v_danmaku" , "轨道"+(pathway+1)+" 内容：" +holder.contentText.getText()+" 左上角x:"+holder.itemView.getX());
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MyApplication.isArabic) {       //阿拉伯，右对齐
                                // Many posted checks can run, so the non-empty test on the queue
                                // is repeated each time. A queued item starts in this animation's
                                // pathway, not in the one addDanmaku would pick.
                                if ((!isPathwayBusy(pathway) || canFitInPathway(pathway)) &&
                                        0 != pendingDanmaku.size()) {
                                    showDanmaku(pendingDanmaku.get(0), pathway);
                                    pendingDanmaku.remove(0);
                                }
                            } else {                    //非阿拉伯，左对齐
                                if ((!isPathwayBusy(pathway) || canFitInPathway(pathway)) &&
                                        0 != pendingDanmaku.size()) {
                                    showDanmaku(pendingDanmaku.get(0), pathway);
                                    pendingDanmaku.remove(0);
                                }
                            }
                        }
                    }, 1000);
                }
            });
            animator.start();
        }
    }

    /**
     * A null item is ignored. The first empty pathway wins. If none is empty, the first pathway
     * whose last row has fully entered is used; if none qualifies, the item waits in
     * pendingDanmaku. For example, if pathway 0 is still filling and pathway 1 is empty, pathway 1
     * is chosen.
     */
    public void addDanmaku(Danmaku danmaku) {
        if (null != danmaku) {
            int pathWay = -1;
            for (int i = 0; i < 3; ++i) {
                if (!isPathwayBusy(i)) {
                    pathWay = i;
                    break;
                }
            }
            if (-1 == pathWay) {          //所有弹幕轨道都被占用
                for (int pathway = 0; pathway < 3; ++pathway) {
                    if (canFitInPathway(pathway)) {
                        pathWay = pathway;
                        break;
                    }
                }
                if (-1 == pathWay) {        //无法放置再任何一个弹幕轨道
                    pendingDanmaku.add(danmaku);
                    return;
                }
            }
            showDanmaku(danmaku, pathWay);
        }
    }

    /**
     * Only the queue and the recycled holders are cleared. Rows already on screen keep animating,
     * and their holders return to recycledViews when they end.
     */
    public void clearDanmaku() {
        pendingDanmaku.clear();
        recycledViews.clear();
    }

    /**
     * 轨道是否已经有弹幕
     */
    private boolean isPathwayBusy(int pathWay) {
        // A pathway counts as busy while it holds any row, even one that has fully entered.
        int childNumber = pathways[pathWay].getChildCount();
        return childNumber != 0 ? true : false;
    }

    /**
     * 轨道最后一条弹幕是否已经完全进入屏幕
     *
     * @param pathWay
     * @return
     */
    private boolean canFitInPathway(int pathWay) {
        // An empty pathway returns false here, so callers combine this with isPathwayBusy. In
        // non-Arabic mode, fitting means the last row's right edge is at or left of screenWidth;
        // in Arabic mode, it means its x is at least 0.
        int childNumber = pathways[pathWay].getChildCount();
        if (0 < childNumber) {
            View lastDanmaku = pathways[pathWay].getChildAt(childNumber - 1);
            if (MyApplication.isArabic) {
                return (lastDanmaku.getX() >= 0);
            } else {
                float x_danmaku = lastDanmaku.getX();
                return (x_danmaku + lastDanmaku.getWidth())
                        <= screenWidth;
            }
        } else {
            return false;
        }
    }

    /**
     * Each lifecycle callback calls super first and then reports the same event to VdsAgent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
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

    /**
     * Caches the child views of one item_danmaku view so a recycled row can be rebound without
     * looking them up again; each holder owns exactly one item view.
     */
    public static class DanmakuViewHolder {
        View itemView;
        FrameLayout headFrame;
        HeadgearAvatarView avatar;
        TextView nameText;
        TextView levelText;
        SimpleDraweeView tailImage;
        FrameLayout contentFrame;
        TextView contentText;
        LinearLayout topLayout;

        public DanmakuViewHolder(View itemView) {
            this.itemView = itemView;
            headFrame = (FrameLayout) itemView.findViewById(R.id.fl_head);
            avatar = (HeadgearAvatarView) itemView.findViewById(R.id.sdv_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            levelText = (TextView) itemView.findViewById(R.id.tv_level);
            tailImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_tail);
            contentFrame = (FrameLayout) itemView.findViewById(R.id.fl_content);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            topLayout = (LinearLayout) itemView.findViewById(R.id.ll_top);
        }
    }

}
