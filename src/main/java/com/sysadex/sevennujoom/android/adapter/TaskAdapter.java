/*
 * Lists tasks with an icon, localized text, the first reward, and either a progress count or a
 * claim button depending on state. Claim taps are reported to a TaskClickListener by task id.
 * onBindViewHolder stores the task id on the holder, and the holder's click handler later passes
 * it on. State 1 means ready to claim, state 2 means claimed, and any other state shows progress.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.Task;
import com.sysadex.sevennujoom.android.bean.TaskAward;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Task> tasks;

    private TaskClickListener listener;

    public TaskAdapter(Context context, List<Task> tasks, TaskClickListener listener) {
        this.context = context;
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TaskViewHolder taskHolder = (TaskViewHolder) holder;

        Task task = tasks.get(position);

        // Stored on the holder so the button's click handler reports the task currently bound to
        // this row.
        taskHolder.taskId = task.getTaskId();

        String url = AppConstants.resourceAddress + task.getImageUrl();

        // 显示任务网络图标
        FrescoHelper.displayImage(taskHolder.icon, url, 0);

        // The text is chosen by the language saved in appStatusPrefs, falling back to the app's
        // default language flag.
        taskHolder.content.setText(task.getContent(MyApplication.appStatusPrefs.getString("language",
                AppConstants.LanguageFlags.language)));

        // Only the first award is shown; a task with no awards leaves the reward text and icon as
        // they were.
        if (task.getTaskAwards().size() > 0) {

            TaskAward taskAward = (TaskAward) task.getTaskAwards().get(0);
            int rewardCount = taskAward.getAwardAmount();

            SpannableString rewardStr = StringUtil.colorText(" +" + rewardCount, context.getResources().getColor(R.color.green_light_home_text_selected));
            // The text is set rather than appended, so a recycled row shows only this reward.
            taskHolder.rewardsText.setText(rewardStr);

            // Both award icon URLs are paths appended to the resource address.
            String awardIconUrl = AppConstants.resourceAddress;

            // 已领取状态显示完成图片
            if (task.getState() == 2) {
                awardIconUrl += taskAward.getFinishImageUrl();
            }
            // 否则显示未领取图片
            else {
                awardIconUrl += taskAward.getImageUrl();
            }
            StringUtils.loadImage(taskHolder.rewardIcon, awardIconUrl);
        }

        switch (task.getState()) {
            // 未完成状态 隐藏领奖按钮 显示进度
            default:
                taskHolder.actionButton.setEnabled(false);
                taskHolder.actionButton.setVisibility(View.GONE);
                taskHolder.progressText.setVisibility(View.VISIBLE);
                // Only the schedule number is coloured and the appended part is plain, so schedule
                // 3 with finishNum 5 reads 3/5 with the 3 in red.
                SpannableString spannableString = StringUtil.colorText(task.getSchedule() + "",
                        context.getResources().getColor(R.color.red_text_color));
                // Progress text is set first, so a rebind replaces the previous value.
                taskHolder.progressText.setText(spannableString);
                taskHolder.progressText.append("/" + task.getFinishNum());
                break;
            // 已完成状态 显示领奖按钮 隐藏进度
            case 1:
                // Ready to claim: the only state with an enabled button.
                taskHolder.actionButton.setEnabled(true);
                taskHolder.actionButton.setVisibility(View.VISIBLE);
                taskHolder.progressText.setVisibility(View.GONE);
                taskHolder.actionButton.setText(context.getString(R.string.Done));
                break;
            // 已领取状态 显示不可用的按钮 隐藏进度
            case 2:
                // Claimed: the button stays visible but disabled.
                taskHolder.actionButton.setEnabled(false);
                taskHolder.actionButton.setVisibility(View.VISIBLE);
                taskHolder.progressText.setVisibility(View.GONE);
                taskHolder.actionButton.setText(context.getString(R.string.Recive));
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_task_activity, null);

        return new TaskViewHolder(itemView, listener);
    }

    /**
     * Non-static so it can use the adapter's context for the button text.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        View rowView;

        int taskId;

        SimpleDraweeView icon;

        TextView content;

        // 可以领取时显示领奖按钮
        Button actionButton;

        TextView rewardsText;

        SimpleDraweeView rewardIcon;

        TextView progressText;

        TaskClickListener listener;

        public TaskViewHolder(View rowView, TaskClickListener listener) {
            super(rowView);

            this.rowView = rowView;

            icon = (SimpleDraweeView) rowView.findViewById(R.id.img_task_icon);
            content = (TextView) rowView.findViewById(R.id.tv_task_content);
            actionButton = (Button) rowView.findViewById(R.id.btn_task_click);
            rewardsText = (TextView) rowView.findViewById(R.id.tv_task_rewards);
            rewardIcon = (SimpleDraweeView) rowView.findViewById(R.id.img_task_reward);
            progressText = (TextView) rowView.findViewById(R.id.tv_task_progress);

            actionButton.setOnClickListener(this);

            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // The button is disabled and relabelled before the callback, so more taps on the same
            // row cannot fire it again until the row is bound again in state 1.
            actionButton.setEnabled(false);
            actionButton.setText(context.getString(R.string.Recive));
            // With a null listener, a tap only changes the button.
            if (listener != null) {
                listener.onTaskClick(taskId);
            }
        }
    }

    /**
     * Receives the id of the task whose claim button was tapped.
     */
    public interface TaskClickListener {
        public void onTaskClick(int taskId);
    }
}
