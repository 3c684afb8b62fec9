/*
 * Builds a union's page in code: the constructor sets a scroll view holding a vertical column as
 * the screen's content and requests the union detail. Each successful detail reply is stored and
 * the column is rebuilt by show(), which also runs when the application or bonus counters change,
 * so all views are recreated from the stored detail and those counters. Which buttons appear
 * depends on the user's status and job in the reply. Join and quit replies set the screen result,
 * update the current user after quitting, and reload the detail.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.util.DensityUtil;
import com.sysadex.sevennujoom.android.utils.PrefsUtil;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.chat.chat.GuildChatRoomActivity;
import com.sysadex.sevennujoom.image.ImageLoader;
import com.sysadex.sevennujoom.optimize.ActionBroadcaster;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;
import com.sysadex.sevennujoom.union.union.activities.ApplyListActivity;
import com.sysadex.sevennujoom.union.union.activities.BonusCoinsHomeActivity;
import com.sysadex.sevennujoom.union.union.activities.MemberListActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDetailActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDonateActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionDonateRankActivity;
import com.sysadex.sevennujoom.union.union.activities.UnionEditNoticeActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.UnionDetailBean;

/**
 * A union's page (built here, the screen has no layout of its own): badge, name, level, rank,
 * members, president, notice, hosts and the union chat room, and what the user may do there. A
 * member ("us" 1; 2 applied, 0 none) opens the members, the donation, its rank, the bonus coins
 * and the chat room, and may quit; the president and vice president (job "fd" 8 and up) also edit
 * the notice and see the applications. Anyone else may apply to join.
 * <p>
 * A change (an application, quitting) gives the screen RESULT_OK with the union id, so the union
 * list reloads.
 */
public class UnionDetailPresenter extends UnionPresenter {

    /**
     * Values of the user's union status in the detail reply; any other value, or no user data, is
     * treated as not joined.
     */
    public static final int STATUS_MEMBER = 1;
    public static final int STATUS_APPLIED = 2;
    /** Sent when the user quit the union; the home reloads its audio rooms. */
    public static final String ACTION_QUIT_UNION = "action_user_quit_union";

    /**
     * The column that show() empties and refills on every update.
     */
    private final UnionDetailActivity detailActivity;
    private final LinearLayout content;
    /**
     * Last successful detail reply; while it is null, show() draws only the header.
     */
    private UnionDetailBean detail;
    /**
     * Counters shown beside the applications and bonus buttons; applyNumber is reset from each
     * detail reply, bonusNumber changes only through updateBonus.
     */
    private int applyNumber;
    private int bonusNumber;

    public UnionDetailPresenter(UnionDetailActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        this.detailActivity = activity;
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setBackgroundColor(Color.WHITE);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dpToPx(12);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        activity.setContentView(scrollView);
        // Until the first reply arrives the scroll view stays empty; the header appears once
        // show() first runs.
        refresh();
    }

    /**
     * Loads the union again.
     */
    public void refresh() {
        send(new UnionRequest(UnionEvents.DETAIL, detailActivity.getUnionId()));
    }

    /**
     * The number of bonus bags that came (from the server push); -1 when one was opened, which
     * reloads the page.
     */
    public void updateBonus(int count) {
        // A negative count resets the bonus counter and reloads; otherwise counts add up, e.g. 1
        // pending plus a push of 2 shows (3) on the bonus button.
        if (count < 0) {
            bonusNumber = 0;
            refresh();
        } else {
            bonusNumber += count;
            show();
        }
    }

    /**
     * The number of applications waiting.
     */
    public void updateApplyNumber(int count) {
        // Replaces rather than adds, unlike the bonus count, then redraws from the stored detail.
        applyNumber = count;
        show();
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        switch (type) {
            case UnionEvents.DETAIL_RESULT: {
                UnionDetailBean bean = data(result);
                // A reply without union data counts as a failure, since show() reads its fields
                // without null checks.
                if (result.isSuccess() && bean != null && bean.unionData != null) {
                    detail = bean;
                    applyNumber = bean.unionData.replyNumber;
                    show();
                } else {
                    showError(result);
                }
                break;
            }
            case UnionEvents.JOIN_RESULT:
            case UnionEvents.QUIT_RESULT:
                if (result.isSuccess()) {
                    ToastUtil.show(R.string.tijiaochenggong);
                    Intent data = new Intent();
                    // The union id goes back with RESULT_OK so the caller knows which union
                    // changed.
                    data.putExtra(UnionDetailActivity.Companion.getUNION_ID(), detailActivity.getUnionId());
                    activity.setResult(Activity.RESULT_OK, data);
                    if (type == UnionEvents.QUIT_RESULT) {
                        // After quitting, the current user's stored union info is cleared, when
                        // there is a user, before the broadcast goes out.
                        if (MyApplication.getCurrentUser() != null) {
                            MyApplication.getCurrentUser().familyInfo = null;
                        }
                        ActionBroadcaster.send(ACTION_QUIT_UNION);
                    }
                    // Reloading shows the new status, e.g. the applied note after a join or the
                    // join button after quitting.
                    refresh();
                } else {
                    showError(result);
                }
                break;
            default:
                break;
        }
    }

    private void show() {
        // Everything is rebuilt from scratch; the header is added before the null check so the
        // back control shows even without data.
        content.removeAllViews();
        addHeader();
        if (detail == null) {
            return;
        }
        final UnionDetailBean.UnionData union = detail.unionData;
        UnionDetailBean.UserUnionData me = detail.userUnionData;
        boolean member = me != null && me.userUnionStatus == STATUS_MEMBER;
        // Manager rights need both membership and a job of at least vice president; a non-member's
        // job is ignored.
        boolean manager = member && me.userJob >= FamilyInfo.UNION_VICE_PRESIDENT;

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        SimpleDraweeView badge = new SimpleDraweeView(activity);
        int size = DensityUtil.dpToPx(64);
        top.addView(badge, new LinearLayout.LayoutParams(size, size));
        ImageLoader.load(badge, union.unionBadge);
        TextView name = text(union.unionName + "\n" + activity.getString(R.string.host_level, union.unionLevel) + "   "
                + activity.getString(R.string.union_rank, union.unionRank), 18);
        name.setPadding(DensityUtil.dpToPx(12), 0, 0, 0);
        top.addView(name);
        content.addView(top);

        content.addView(text(activity.getString(R.string.union_detail_numbers, union.unionNumber, union.unionMaxNumber,
                union.unionExperience, detail.moneyNumber), 14));
        if (union.presidentInfo != null) {
            content.addView(text(activity.getString(R.string.union_president_line, union.presidentInfo.userName), 14));
        }
        content.addView(text(activity.getString(R.string.union_notice_line, union.unionNotice == null ? "" : union.unionNotice), 14));
        if (union.anchorList != null && !union.anchorList.isEmpty()) {
            StringBuilder hosts = new StringBuilder(activity.getString(R.string.union_hosts));
            for (UnionDetailBean.AnchorData anchor : union.anchorList) {
                hosts.append("\n  ").append(anchor.anchorName).append(anchor.anchorStatus == 1 ? "  " + activity.getString(R.string.union_host_live) : "");
            }
            content.addView(text(hosts.toString(), 14));
        }

        if (member) {
            if (union.chatRoomData != null) {
                final UnionDetailBean.ChatRoomData chat = union.chatRoomData;
                // Unread means the server has a last send time that differs from the one the
                // activity last recorded; an empty time never counts as unread.
                boolean unread = !TextUtils.isEmpty(chat.lastSendTime) && !chat.lastSendTime.equals(detailActivity.getLastSendTime());
                String last = TextUtils.isEmpty(chat.lastContent) ? "" : "\n" + chat.lastUserName + ": " + chat.lastContent;
                button(activity.getString(R.string.chat_room_level1tag) + (unread ? "  •" : "") + last, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks the room as read in the activity and in a per-user preference,
                        // storing an empty string when the time is null, then opens the room for a
                        // result.
                        detailActivity.setLastSendTime(chat.lastSendTime);
                        PrefsUtil.putString(activity, PrefsUtil.KEY_LAST_SEND_TIME + MyApplication.getUserInfo(1),
                                chat.lastSendTime == null ? "" : chat.lastSendTime);
                        Intent intent = new Intent(activity, GuildChatRoomActivity.class);
                        intent.putExtra(GuildChatRoomActivity.EXTRA_ROOM_ID, String.valueOf(chat.chatRoomId));
                        activity.startActivityForResult(intent, UnionDetailActivity.REQUEST_CODE_TO_CHAT_ROOM);
                    }
                });
            }
            // A request code of -1 makes open() use startActivity, so no result comes back; among
            // the open() calls only the donation screen uses a request code.
            button(activity.getString(R.string.union_members), open(MemberListActivity.class, MemberListActivity.Companion.getUNION_ID(), -1));
            if (manager) {
                button(activity.getString(R.string.union_applications) + (applyNumber > 0 ? "  (" + applyNumber + ")" : ""),
                        open(ApplyListActivity.class, ApplyListActivity.keys.getUnionIdKey(), -1));
                button(activity.getString(R.string.union_edit_notice), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, UnionEditNoticeActivity.class);
                        intent.putExtra(UnionEditNoticeActivity.companion.getUNION_ID(), union.unionId);
                        intent.putExtra(UnionEditNoticeActivity.companion.getUNION_NOTICE(),
                                union.unionNotice == null ? "" : union.unionNotice);
                        activity.startActivityForResult(intent, UnionDetailActivity.REQUEST_CODE_EDIT_NOTICE);
                    }
                });
            }
            button(activity.getString(R.string.union_donate), open(UnionDonateActivity.class, UnionDonateActivity.companion.getUNION_ID(),
                    UnionDetailActivity.REQUEST_CODE_TO_DONATE));
            button(activity.getString(R.string.union_donation_rank), open(UnionDonateRankActivity.class, UnionDonateRankActivity.companion.getUNION_ID(), -1));
            button(activity.getString(R.string.union_bonus_coins) + (bonusNumber > 0 ? "  (" + bonusNumber + ")" : ""),
                    open(BonusCoinsHomeActivity.class, BonusCoinsHomeActivity.keys.getUnionIdKey(), -1));
            // The president gets no quit button; me is not null here because member required it.
            if (me.userJob != FamilyInfo.UNION_PRESIDENT) {
                button(activity.getString(R.string.union_quit), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        send(new UnionRequest(UnionEvents.QUIT, union.unionId));
                    }
                });
            }
        } else if (me != null && me.userUnionStatus == STATUS_APPLIED) {
            // An application is pending, so a note replaces the join button.
            content.addView(text(activity.getString(R.string.union_applied), 14));
        } else {
            // Reached with no user data, with status 0, or with any other status value.
            button(activity.getString(R.string.union_join), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send(new UnionRequest(UnionEvents.JOIN, union.unionId));
                }
            });
        }
    }

    private void addHeader() {
        TextView back = text("<  " + activity.getString(R.string.union_union), 18);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        content.addView(back);
    }

    /**
     * Builds a listener that passes the union id under the given extra key; a negative requestCode
     * starts the screen without waiting for a result.
     */
    private View.OnClickListener open(final Class<? extends Activity> screen, final String key, final int requestCode) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, screen);
                intent.putExtra(key, detailActivity.getUnionId());
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
            }
        };
    }

    /**
     * Base style for the texts in the column: black, the given size in sp, and 6 dp of padding
     * above and below.
     */
    private TextView text(String value, int sizeSp) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.BLACK);
        int padding = DensityUtil.dpToPx(6);
        view.setPadding(0, padding, 0, padding);
        return view;
    }

    /**
     * A tappable line of 16 sp text in the highlight colour, added straight to the column, so the
     * order of button() calls is the order on screen.
     */
    private void button(String value, View.OnClickListener listener) {
        TextView view = text(value, 16);
        view.setTextColor(Color.rgb(0xff, 0x6f, 0x00));
        view.setOnClickListener(listener);
        content.addView(view);
    }
}
