/*
 * Shows the logged-in user's task list together with their rich-level progress, inside a drawer
 * screen. On create it sends a task request carrying a cached version string. The reply handled in
 * branch 104 either brings a fresh task catalogue, which is cached in shared preferences, or says
 * the cached copy still holds. A per-user request then follows, and its reply in branch 36 is
 * matched by id against the catalogue, sorted and shown. Clicking a task submits it; on success
 * the first award is added to the rich score locally, a level-up is checked and the level bar is
 * redrawn.
 */
package com.sysadex.sevennujoom.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.adapter.TaskAdapter;
import com.sysadex.sevennujoom.android.bean.Level;
import com.sysadex.sevennujoom.android.bean.Task;
import com.sysadex.sevennujoom.android.bean.TaskAward;
import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DialogHelper;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.JsonUtils;
import com.sysadex.sevennujoom.android.helper.PrefsCache;
import com.sysadex.sevennujoom.android.helper.ViewHelper;
import com.sysadex.sevennujoom.android.http.HttpRequest;
import com.sysadex.sevennujoom.android.jsonbean.AllTaskRsp;
import com.sysadex.sevennujoom.android.jsonbean.UserTaskRsp;
import com.sysadex.sevennujoom.android.repository.LevelRepository;
import com.sysadex.sevennujoom.android.request.RequestFactory;
import com.sysadex.sevennujoom.android.views.EXPView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class TaskActivity extends BaseDrawerActivity implements TaskAdapter.TaskClickListener {

    /**
     * Preference key for the catalogue version sent with the first request; it defaults to "0"
     * when nothing has been stored yet.
     */
    final String versionKey = "task_data_version";
    final String prefsName = "taskActivity";
    /**
     * Key under which the whole raw catalogue response is cached, so it can be reparsed when the
     * server reports the version unchanged.
     */
    final String dataJsonKey = "task_data_json";

    SimpleDraweeView avatarView;

    TextView userNameView;
    TextView levelProgressView;
    TextView levelView;
    EXPView expView;
    ImageView vipIconView;
    TextView nextLevelView;

    RecyclerView taskListView;
    View progressView;

    TaskAdapter taskAdapter;
    /**
     * Backs the adapter, which holds this same list object, so it is only ever cleared and
     * refilled in place, never replaced.
     */
    List<Task> tasks = new ArrayList<>();

    /**
     * Catalogue of all tasks, replaced on each catalogue reply; entries in tasks are these same
     * objects, so schedule and state written on them show in both lists.
     */
    List<Task> allTasks = new ArrayList<>();

    // Order shown: state 1, started (schedule > 0), not started, then state 2 last.
    private void sortTasks(List<Task> taskList) {
        // Each task lands in exactly one bucket and state is tested before schedule, so a task
        // with state 2 and schedule 5 still goes last, not among the started ones.
        List finichTask = new ArrayList<>();
        List noFinichTask = new ArrayList<>();
        List priorTasks = new ArrayList<>();
        List compeleteTasks = new ArrayList<>();

        for (Task task : taskList) {
            if (task.getState() == 1) {
                finichTask.add(task);
            } else if (task.getState() == 2) {
                compeleteTasks.add(task);
            } else if (task.getSchedule() > 0) {
                priorTasks.add(task);
            } else {
                noFinichTask.add(task);
            }
        }
        // Clearing first keeps earlier replies from piling up duplicates in the adapter's list.
        this.tasks.clear();
        this.tasks.addAll(finichTask);
        this.tasks.addAll(priorTasks);
        this.tasks.addAll(noFinichTask);
        this.tasks.addAll(compeleteTasks);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task;
    }

    /**
     * Builds the visible list from the per-user reply: each entry's id is looked up in allTasks,
     * its schedule and state are written onto that shared Task, and ids missing from the catalogue
     * are dropped. With an empty catalogue the visible list comes out empty.
     */
    void applyUserTaskRsp(UserTaskRsp rsp) {
        List tasks = new ArrayList<Task>();
        for (UserTaskRsp.DataInfoBean dataInfo : rsp.getDataInfo()) {
            Task task = navigateTo(dataInfo.getTaskId());
            if (task != null) {
                task.setSchedule(dataInfo.getSchedule());
                task.setState(dataInfo.getState());
                tasks.add(task);
            }
        }
        sortTasks(tasks);
    }

    /**
     * Turns the user's score into a percentage within the current rich level. It returns without
     * touching any view when the level is unknown or the gap is zero, which also keeps the
     * division below from dividing by zero.
     */
    void updateLevelView(boolean anim) {
        User user = MyApplication.getCurrentUser();
        Level level = LevelRepository.getInstance().getLevel(user.getRichLevel());
        if (level == null) {
            return;
        }
        int levelGapScore = LevelRepository.getInstance().getScoreGap(user.getRichLevel());
        if (levelGapScore == 0) {
            return;
        }
        int leftLevelScore = LevelRepository.getInstance().subtractLevelScore(level.getLevel(), user.getRichScore());
        // Multiplying before dividing keeps integer math from truncating: with subtractLevelScore
        // giving 50 and a gap of 200, 50 * 100 / 200 = 25, whereas 50 / 200 * 100 would give 0;
        // the next-level label then shows 200 - 50 = 150.
        int progress = leftLevelScore * 100 / levelGapScore;

        // Animated when called from bindNavViews on resume, and updated without animation after a
        // task submission.
        if (anim) {
            expView.setProgress(progress);
            expView.startAnim();
        } else {
            expView.updateProgress(progress);
        }

        nextLevelView.setText(String.format(getString(R.string.next_level_label), levelGapScore - leftLevelScore));
        levelProgressView.setText(progress + "%");
        levelView.setText(String.format(getString(R.string.host_level), user.getRichLevel()));
    }

    /**
     * Linear search of the catalogue by task id; returns null when the id is absent or no
     * catalogue has loaded yet.
     */
    Task navigateTo(int taskId) {
        if (allTasks != null) {
            for (Task task : allTasks) {
                if (taskId == task.getTaskId()) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    public void onTaskClick(final int taskId) {
        HttpRequest request  = RequestFactory.submitTask(this, String.valueOf(taskId));

        request.setCallback(new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Checks the code of the parsed result rather than the HTTP status; a non-zero
                // code, like any failure, leaves the screen unchanged.
                if (request.getResult().getCode() == 0) {
                    Task task = navigateTo(taskId);
                    if (task != null) {
                        // Tells other listeners in the same process that a task has been
                        // completed.
                        LocalBroadcastManager.getInstance(TaskActivity.this).sendBroadcast(new Intent("action_user_has_finich_task"));
                        List<TaskAward> taskAwards = task.getTaskAwards();
                        // Only the first award is counted, and it is added to the cached user's
                        // rich score without asking the server for a new total.
                        if (taskAwards != null && taskAwards.size() > 0) {
                            TaskAward taskAward = taskAwards.get(0);
                            User user = MyApplication.getCurrentUser();
                            int score = MyApplication.getCurrentUser().getRichScore();
                            user.setRichScore(score + taskAward.getAwardAmount());

                            // Applies any level-up the new score earns and then redraws the level
                            // views.
                            setupToolbar();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });

        // The callback is attached before the request is dispatched, so the reply cannot be
        // missed.
        loadData(request);
    }

    /**
     * Refreshes the header from the cached user on every resume, and only when someone is logged
     * in.
     */
    void bindNavViews() {
        if (MyApplication.isLoggedIn()) {
            User user = MyApplication.getCurrentUser();
            userNameView.setText(user.getNickName());
            String url = AppConstants.resourceAddress + user.getHeadPic();
            FrescoHelper.displayImage(avatarView, url, R.drawable.default_head);
            ViewHelper.setVipProfileBadge(user.getVipValue(), vipIconView);
            updateLevelView(true);
        }
    }

    /**
     * Raises the level by at most one per call: at level 4 with score 1200 and a level-5 threshold
     * of 1000 it moves to 5 and shows the dialog, while level 6 is not checked until the next
     * call.
     */
    void setupToolbar() {
        User user = MyApplication.getCurrentUser();
        Level nextLevel = LevelRepository.getInstance().getLevel(user.getRichLevel() + 1);
        if (nextLevel != null && user.getRichScore() >= nextLevel.getScore()) {
            int level = user.getRichLevel() + 1;
            user.setRichLevel(level);
            DialogHelper.showFaceLevelDialog(this, level);
        }
        updateLevelView(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.Task));
        avatarView = (SimpleDraweeView) findViewById(R.id.img_task_avatar);

        userNameView = (TextView) findViewById(R.id.tv_task_user_name);
        levelProgressView = (TextView) findViewById(R.id.tv_task_level_progress);
        levelView = (TextView) findViewById(R.id.tv_task_level);
        expView = (EXPView) findViewById(R.id.view_task_exp);
        vipIconView = (ImageView) findViewById(R.id.img_task_vip_icon);

        nextLevelView = (TextView) findViewById(R.id.tv_task_to_next_level);

        taskListView = (RecyclerView) findViewById(R.id.list_task_list);
        taskListView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskAdapter(this, tasks, this);
        taskListView.setAdapter(taskAdapter);

        progressView = findViewById(R.id.progress);
        // Sends the stored catalogue version, or "0" on first run, so the server can say whether
        // the cached catalogue is still current.
        HttpRequest request = RequestFactory.getTaskUser(this, getSharedPreferences(prefsName, MODE_PRIVATE).getString(versionKey, "0"));
        loadData(request);
        // Records that the task screen's guide has been shown.
        PrefsCache.setGuideFlagOverload(this, PrefsCache.hasShowTaskActivityKey, true);
        initDrawer();
    }

    @Override
    public void onLoadFailed(HttpRequest request, int responseCode, String rspJson) {
        // The switch selects by the request's own code, while the responseCode argument is the
        // result; only branch 36 hides the spinner, so it does not keep spinning after a failure.
        switch (request.getResponseCode()) {
            case 36:
                progressView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadSuccess(HttpRequest request, int responseCode, String rspJson) {
        switch (request.getResponseCode()) {
            case 36:
                progressView.setVisibility(View.GONE);
                // The spinner is hidden whatever the result, but only a zero result is parsed and
                // applied.
                if (responseCode == 0) {
                    UserTaskRsp userTaskRsp = JsonUtils.parseObject(rspJson, UserTaskRsp.class);
                    if (userTaskRsp != null) {
                        applyUserTaskRsp(userTaskRsp);

                        // Needed because tasks was changed in place, which the adapter cannot
                        // detect on its own.
                        if (taskAdapter != null) {
                            taskAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 104:
                if (responseCode == 0 && !TextUtils.isEmpty(rspJson)) {
                    AllTaskRsp allTaskRsp = JsonUtils.parseObject(rspJson, AllTaskRsp.class);
                    if (allTaskRsp != null && allTaskRsp.getDataInfo() != null && allTaskRsp.getDataInfo().getTaskuser() != null) {

                        // The version is saved before the cache case is chosen, so the next launch
                        // sends this version.
                        getSharedPreferences(prefsName, MODE_PRIVATE)
                                .edit()
                                .putString(versionKey, allTaskRsp.getDataInfo().getTaskuser().getV())
                                .commit();
                        // 0: the response carries the task list, cache it; 1: the cached list is used
                        switch (allTaskRsp.getDataInfo().getTaskuser().getC()) {
                            case 0:
                                // The raw reply is stored so that a later "1" answer can rebuild
                                // this same list from it.
                                allTasks = allTaskRsp.getDataInfo().getTaskuser().getD();
                                getSharedPreferences(prefsName, MODE_PRIVATE)
                                        .edit()
                                        .putString(dataJsonKey, rspJson)
                                        .commit();
                                break;
                            case 1:
                                String jsonRsp = getSharedPreferences(prefsName, MODE_PRIVATE)
                                        .getString(dataJsonKey, "");
                                // Reparses the cached reply and so depends on an earlier "0"
                                // answer having stored one.
                                AllTaskRsp rsp = JsonUtils.parseObject(jsonRsp, AllTaskRsp.class);
                                allTasks = rsp.getDataInfo().getTaskuser().getD();
                                break;
                        }
                        // Sent only once allTasks is set, so the per-user entries have a catalogue
                        // to match against.
                        HttpRequest userTaskReq = RequestFactory.getUserTasks(this);
                        loadData(userTaskReq);
                    }
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the header before the login check; when logged out it does nothing, and the screen
        // then opens home with the home item selected.
        bindNavViews();
        // Found logged out, the screen goes home with home selected, as FollowingFansActivity does.
        if (!MyApplication.isLoggedIn()) {
            MyApplication.selectedNavId = R.id.ll_nav_home;
            startActivity(new Intent(this, MainActivity2.class));
        }
    }
}
