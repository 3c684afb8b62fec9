/*
 * Shows a union's members in pages: page 1 is requested on construction, and reaching the last row
 * asks for the next page while fewer rows are loaded than the server's total. Each members reply
 * sets the user's own job, the page number, the total, the title count and the applications
 * counter, then replaces the list for page 1 or appends later pages. Managers get a per-row action
 * opening a dialog that changes a lower member's job or removes them; a successful change reloads
 * from page 1. One loading flag keeps a single page request out at a time.
 */
package com.sysadex.sevennujoom.union.union.presenters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.utils.ToastUtil;
import com.sysadex.sevennujoom.chat.ChatEvents;
import com.sysadex.sevennujoom.chat.EventSender;
import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;
import com.sysadex.sevennujoom.union.union.activities.ApplyListActivity;
import com.sysadex.sevennujoom.union.union.activities.MemberListActivity;
import com.sysadex.sevennujoom.union.union.event.UnionEvents;
import com.sysadex.sevennujoom.union.union.event.UnionRequest;
import com.sysadex.sevennujoom.union.union.uibean.MemberListBean;
import com.sysadex.sevennujoom.union.union.views.UnionRowView;

/**
 * The members of a union, page by page, with their level, job and contribution. The president and
 * vice president (the user's job "cd" 8 and up) see the waiting applications (tv_apply_num, which
 * opens them) and may set a lower member's job or remove the member.
 * <p>
 * Views of activity_member_list: iv_back, tv_title, tv_apply_num, recycler_view, tv_empty.
 */
public class MemberListPresenter extends UnionPresenter implements UnionRowAdapter.Binder<MemberListBean.MemberBean> {

    /**
     * Jobs a manager may assign, index for index with JOB_NAMES; the dialog's extra last option,
     * after these, is removal.
     */
    private static final int[] JOBS = {FamilyInfo.UNION_VICE_PRESIDENT, FamilyInfo.UNION_OLD_HEAD, FamilyInfo.UNION_MEMBER};
    private static final int[] JOB_NAMES = {R.string.union_vice_president, R.string.union_elder, R.string.union_member};

    private final MemberListActivity memberActivity;
    private final UnionRowAdapter<MemberListBean.MemberBean> adapter = new UnionRowAdapter<>(this);
    private final TextView applyView;
    /**
     * The user's own job, taken from each members reply and compared with member jobs to decide
     * who may be managed.
     */
    private int myJob;
    /**
     * Page number and total member count from the last reply; page + 1 is the next page to ask
     * for.
     */
    private int page;
    private int total;
    private boolean loading;

    public MemberListPresenter(MemberListActivity activity, EventSender eventSender) {
        super(activity, eventSender);
        this.memberActivity = activity;
        setTitle(activity.getString(R.string.union_members));
        applyView = (TextView) activity.findViewById(R.id.tv_apply_num);
        applyView.setVisibility(View.GONE);
        applyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ApplyListActivity.class);
                intent.putExtra(ApplyListActivity.keys.getUnionIdKey(), memberActivity.getUnionId());
                activity.startActivity(intent);
            }
        });
        setUpList((RecyclerView) activity.findViewById(R.id.recycler_view), adapter);
        adapter.setOnLastItemListener(new UnionRowAdapter.OnLastItemListener() {
            @Override
            public void onLastItem() {
                // Example: 20 rows loaded of a total of 45 asks for page + 1; once 45 rows are
                // loaded nothing more is requested.
                if (adapter.getItemCount() < total) {
                    load(page + 1);
                }
            }
        });
        load(1);
    }

    private void load(int pageNo) {
        // Drops the request while one is pending; the flag is cleared when a members reply
        // arrives, or just before the reload that follows a job change.
        if (loading) {
            return;
        }
        loading = true;
        send(new UnionRequest(UnionEvents.MEMBERS, memberActivity.getUnionId(), 0, pageNo));
    }

    private boolean isManager() {
        return myJob >= FamilyInfo.UNION_VICE_PRESIDENT;
    }

    /**
     * The number of applications waiting (from the list, or a server push).
     */
    public void updateApplyNumber(int count) {
        applyView.setText(activity.getString(R.string.union_applications_count, count));
        // The counter shows only for managers, so its visibility depends on myJob having been set
        // from a members reply.
        applyView.setVisibility(isManager() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResult(int type, ChatEvents.ResultEvent<?> result) {
        switch (type) {
            case UnionEvents.MEMBERS_RESULT: {
                // Cleared even when the reply fails, so the next scroll to the last row can retry.
                loading = false;
                MemberListBean bean = data(result);
                if (!result.isSuccess() || bean == null) {
                    showError(result);
                    showEmpty(adapter.getItemCount() == 0);
                    return;
                }
                myJob = bean.postId;
                page = bean.no;
                total = bean.count;
                // Page 1 (or a lower number) replaces the list, as after a reload; later pages are
                // appended.
                if (bean.no <= 1) {
                    adapter.setItems(bean.list);
                } else {
                    adapter.addItems(bean.list);
                }
                setTitle(activity.getString(R.string.union_members_count, bean.count));
                updateApplyNumber(bean.applyCount);
                showEmpty(adapter.getItemCount() == 0);
                break;
            }
            case UnionEvents.SET_JOB_RESULT:
            case UnionEvents.KICK_RESULT:
                if (result.isSuccess()) {
                    ToastUtil.show(R.string.update_success);
                    // Clears the flag first so load(1) is not dropped if a page request is still
                    // pending.
                    loading = false;
                    load(1);
                } else {
                    showError(result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bind(UnionRowView row, final MemberListBean.MemberBean item, int position) {
        row.setAvatar(item.icon);
        row.setTitle(item.nickName + "  " + activity.getString(R.string.host_level, item.grade));
        // A member without uif data is shown as a plain member with no contribution value.
        int job = item.uif == null ? FamilyInfo.UNION_MEMBER : item.uif.fd;
        row.setSubtitle(jobName(job) + (item.uif == null ? "" : "   +" + item.uif.value));
        // Rows are reused, so the action is reset before it is possibly set again below.
        row.setAction(null, null);
        // Only a manager may act, only on a member with a lower job, and never on their own row.
        if (isManager() && job < myJob && item.uid != currentUserId()) {
            row.setAction(activity.getString(R.string.manage), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manage(item);
                }
            });
        }
    }

    private void manage(final MemberListBean.MemberBean member) {
        String[] options = new String[JOB_NAMES.length + 1];
        for (int i = 0; i < JOB_NAMES.length; i++) {
            options[i] = activity.getString(JOB_NAMES[i]);
        }
        options[JOB_NAMES.length] = activity.getString(R.string.union_remove);
        new AlertDialog.Builder(activity)
                .setTitle(member.nickName)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int unionId = memberActivity.getUnionId();
                        if (which < JOBS.length) {
                            // A job not below the user's own is ignored, so a vice president
                            // cannot name another vice president; removal has no such check here
                            // because the row action is already limited to lower jobs.
                            if (JOBS[which] < myJob) {
                                send(new UnionRequest(UnionEvents.SET_JOB, unionId, member.uid, JOBS[which]));
                            }
                        } else {
                            send(new UnionRequest(UnionEvents.KICK, unionId, member.uid, 0));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Any job other than president, vice president and elder, including unknown values, is named
     * as a member.
     */
    static String jobName(int job) {
        switch (job) {
            case FamilyInfo.UNION_PRESIDENT:
                return MyApplication.getResString(R.string.union_president);
            case FamilyInfo.UNION_VICE_PRESIDENT:
                return MyApplication.getResString(R.string.union_vice_president);
            case FamilyInfo.UNION_OLD_HEAD:
                return MyApplication.getResString(R.string.union_elder);
            default:
                return MyApplication.getResString(R.string.union_member);
        }
    }
}
