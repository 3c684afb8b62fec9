package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.adapter.ExpressionPagerAdapter;
import com.sysadex.sevennujoom.android.adapter.ExpressionTabAdapter;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.DensityUtils;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.FaceModelTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression (face) panel under a chat input: one page per face group (tag) kept in the local
 * face tables, and a row of group tabs under the pages. Normal faces are typed into the input as
 * their code (the last cell of a normal page deletes a character); custom faces are sent at once
 * in the live room. The panel is added under the input's row and starts hidden; callers show and
 * hide expressionViewRoot.
 */
public class ExpressionPage {

    /** Code of the delete cell at the end of each normal page. */
    public static final String CODE_DELETE = "expression_del";

    /**
     * How long the locked-face tip stays on screen.
     */
    private static final long LOCK_TIP_MILLIS = 2000L;

    private final Activity activity;
    private final EditText input;

    /** Every face group, in the order of the local table. */
    public List<FaceModelTag> pageList = new ArrayList<FaceModelTag>();
    /** The groups shown as pages; a screen may drop some of them. */
    public List<FaceModelTag> wrapPageList = new ArrayList<FaceModelTag>();

    public View expressionViewRoot;
    public ViewPager expressionViewPager;
    public RecyclerView expressionTabList;
    public ExpressionPagerAdapter expressionPagerAdapter;
    public ExpressionTabAdapter expressionTabListAdapter;

    private PopupWindow lockTip;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ExpressionPage(Activity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Loads the face groups and builds the panel under the input's row.
     */
    public void initExpressionView() {
        // The lists must be filled before the adapters below are built on them.
        loadPages();

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        expressionViewPager = new ViewPager(activity);
        expressionViewPager.setId(View.generateViewId());
        root.addView(expressionViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(activity, 180)));

        expressionTabList = new RecyclerView(activity);
        expressionTabList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        root.addView(expressionTabList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.expression_recycler_view)));

        expressionPagerAdapter = new ExpressionPagerAdapter(this, wrapPageList);
        // Fills the adapter's mirrored page list for right-to-left layouts before first use.
        expressionPagerAdapter.notifyDataSetChanged();
        expressionViewPager.setAdapter(expressionPagerAdapter);
        expressionViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager position goes through the right-to-left mirror, and tabs index
                // pageList. Both lists hold the same groups, so indexOf finds the tab.
                FaceModelTag tag = shownTagAt(position);
                int tabIndex = tag == null ? -1 : pageList.indexOf(tag);
                // The tab adapter is created further down. This only runs on page changes after
                // setup has finished.
                if (tabIndex >= 0 && expressionTabListAdapter.selectedPosition != tabIndex) {
                    expressionTabListAdapter.selectedPosition = tabIndex;
                    expressionTabListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        expressionTabListAdapter = new ExpressionTabAdapter(this, pageList);
        expressionTabList.setAdapter(expressionTabListAdapter);

        root.setVisibility(View.GONE);
        expressionViewRoot = root;
        // The input sits in a row, and the panel is added to that row's container. Without such a
        // ViewGroup the panel is built but never attached.
        ViewParent row = input.getParent();
        ViewParent container = row == null ? null : row.getParent();
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Reloads the face groups after the face tables were refreshed, and redraws pages and tabs.
     */
    public void onRefreshExpressionData() {
        // loadPages refills the same list objects the adapters hold, so notifying them is enough.
        loadPages();
        if (expressionPagerAdapter != null) {
            expressionPagerAdapter.notifyDataSetChanged();
        }
        if (expressionTabListAdapter != null) {
            // A shorter group list could leave the selected tab past the end, so it falls back to
            // the first tab.
            if (expressionTabListAdapter.selectedPosition >= pageList.size()) {
                expressionTabListAdapter.selectedPosition = 0;
            }
            expressionTabListAdapter.notifyDataSetChanged();
        }
        if (activity instanceof LiveShow) {
            ((LiveShow) activity).updateRedDot(pageList);
        }
    }

    /**
     * A normal face types its code into the input at the cursor; the delete cell removes the
     * character before the cursor.
     */
    public void onNormalFaceItemClick(FaceModel faceModel) {
        if (faceModel == null || faceModel.getCode() == null) {
            return;
        }
        if (CODE_DELETE.equals(faceModel.getCode())) {
            // A down and up KEYCODE_DEL pair lets the EditText delete as the keyboard's delete key
            // would.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            return;
        }
        Editable text = input.getText();
        // Selection ends are -1 when there is no cursor and can come reversed. With start 5 and
        // end 2, the code replaces the text from 2 to 5.
        int start = Math.max(0, input.getSelectionStart());
        int end = Math.max(0, input.getSelectionEnd());
        text.replace(Math.min(start, end), Math.max(start, end), faceModel.getCode());
    }

    /**
     * A custom face is sent straight to the live room; elsewhere its code goes into the input.
     */
    public void sendFaceDirectly(FaceModel faceModel) {
        if (faceModel == null) {
            return;
        }
        if (activity instanceof LiveShow) {
            ((LiveShow) activity).sendFace(faceModel);
        } else if (faceModel.getCode() != null) {
            // Outside the live room the code is appended at the end, not at the cursor.
            input.getText().append(faceModel.getCode());
        }
    }

    /**
     * Shows the page of the face group with this tag.
     */
    public void setExpressionViewPagerCurrentItem(int tag) {
        // tag is a group's tag number, not a pager position. An unknown tag leaves the current
        // page in place.
        if (expressionViewPager == null || expressionPagerAdapter == null) {
            return;
        }
        for (int i = 0; i < expressionPagerAdapter.getCount(); i++) {
            FaceModelTag shown = shownTagAt(i);
            if (shown != null && shown.getTag() == tag) {
                expressionViewPager.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Tells the user that a locked face needs the given rich level; the tip closes by itself.
     */
    public void showPopupWindow(int level) {
        // Only one tip is shown at a time; an open one is closed first.
        if (lockTip != null && lockTip.isShowing()) {
            lockTip.dismiss();
        }
        int pad = DensityUtils.dpToPx(activity, 10);
        TextView tip = new TextView(activity);
        tip.setText("\uD83D\uDD12 " + activity.getString(R.string.host_level, level));
        tip.setTextColor(Color.WHITE);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(200, 0, 0, 0));
        bg.setCornerRadius(pad);
        tip.setBackground(bg);
        lockTip = new PopupWindow(tip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup close it.
        lockTip.setBackgroundDrawable(new ColorDrawable(0));
        lockTip.setOutsideTouchable(true);
        // The tip is anchored to the panel while it is on screen, and to the input otherwise.
        View anchor = expressionViewRoot != null && expressionViewRoot.isShown() ? expressionViewRoot : input;
        // Without a window token showAtLocation would throw, so the tip is skipped.
        if (anchor.getWindowToken() == null) {
            return;
        }
        lockTip.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // The timer closes only this popup. A newer tip shown in the meantime keeps its own two
        // seconds.
        final PopupWindow shown = lockTip;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }, LOCK_TIP_MILLIS);
    }

    /** The group shown at a pager position (mirrored in right-to-left layouts). */
    private FaceModelTag shownTagAt(int position) {
        // An out-of-range position gives null, which callers skip.
        if (position < 0 || position >= wrapPageList.size()) {
            return null;
        }
        if (MyApplication.isRtlLayout) {
            // With three groups, position 0 shows the group at index 2.
            return wrapPageList.get(wrapPageList.size() - 1 - position);
        }
        return wrapPageList.get(position);
    }

    private void loadPages() {
        // Groups come in the local table's _id order.
        List<FaceModelTag> tags = new FaceModelTag().queryAll(activity, "_id");
        pageList.clear();
        wrapPageList.clear();
        // A null result leaves both lists empty, so the panel has no pages.
        if (tags == null) {
            return;
        }
        FaceModel query = new FaceModel();
        for (FaceModelTag tag : tags) {
            List<FaceModel> faces = query.qureyByTag(activity, tag.getTag());
            List<FaceModel> items = new ArrayList<FaceModel>();
            if (faces != null) {
                for (FaceModel face : faces) {
                    // The stored row only knows its tag number; the full group tells the lock
                    // rules (server tag) to the grids and to the sender.
                    face.setFaceModelTag(tag);
                    items.add(face);
                }
            }
            // Only server type 0 groups get the delete cell, placed last on the page.
            if (tag.getServerType() == 0) {
                FaceModel delete = new FaceModel();
                delete.setCode(CODE_DELETE);
                delete.setFaceModelTag(tag);
                items.add(delete);
            }
            tag.setItems(items);
            pageList.add(tag);
            wrapPageList.add(tag);
        }
    }
}
