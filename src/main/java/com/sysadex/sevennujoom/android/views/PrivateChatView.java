/*
 * Binds the private-chat panel that already sits in the activity's layout, looking each view up by
 * id when the object is constructed. The close button, the chat button and the mask share the
 * caller's click listener, and a tap in the user list reports that row's RoomUser id to
 * PrivateChatCallBack. The public fields are handed to callers to fill. The two list methods show
 * or hide the user list and turn the arrow with it.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.helper.DensityUtils;

public class PrivateChatView {

    private Activity context;

    public View root;

    public TextView tvHostName;

    public SimpleDraweeView headPic;

    public ListView lvPrivateChat;

    public ListView lvPrivateChatUsers;

    public View vUserUpDown;

    public View emptyPrivateExpression;

    public View vMaskView;

    public View redDotTip;

    private View rlTop;

    /**
     * One listener handles the close button, the chat button and the mask, so it has to tell them
     * apart by view.
     */
    View.OnClickListener onClickListener;

    PrivateChatCallBack callBack;

    public PrivateChatView(Activity context, View.OnClickListener onClickListener, PrivateChatCallBack callBack) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.callBack = callBack;
        // The activity's content view must already contain these ids. A missing id returns null,
        // and the calls that follow would throw.
        root = context.findViewById(R.id.view_private_chat);
        context.findViewById(R.id.iv_private_chat_close).setOnClickListener(this.onClickListener);
        context.findViewById(R.id.ll_to_chat_sb).setOnClickListener(this.onClickListener);
        rlTop = context.findViewById(R.id.rl_top);
        // From API 19 the status bar is made translucent, so the top bar gets a top margin equal
        // to the status bar height to keep it from sitting under the bar.
        if (Build.VERSION.SDK_INT >= 19) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(rlTop.getLayoutParams());
            layoutParams.setMargins(0, DensityUtils.getStatusBarHeight(context), 0, 0);
            rlTop.setLayoutParams(layoutParams);
        }
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击事件
            }
        });
        redDotTip = context.findViewById(R.id.view_tip_pri_chat);
        // The red-dot tip starts hidden.
        redDotTip.setVisibility(View.GONE);
        tvHostName = (TextView) context.findViewById(R.id.tv_private_chat_host_name);
        headPic = (SimpleDraweeView) context.findViewById(R.id.iv_private_chat_head_pic);
        lvPrivateChat = (ListView) context.findViewById(R.id.lv_private_chat);
        lvPrivateChatUsers = (ListView) context.findViewById(R.id.lv_private_chat_user_list);
        vUserUpDown = context.findViewById(R.id.v_pri_users_up_down);
        emptyPrivateExpression = context.findViewById(R.id.v_private_expression_empty);
        vMaskView = context.findViewById(R.id.v_private_mask);
        vMaskView.setOnClickListener(this.onClickListener);
        lvPrivateChatUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               
                // Guards against a missing adapter before reading the tapped item.
                if (parent == null || parent.getAdapter() == null) {
                    return;
                }

                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    // Assumes the user-list adapter holds RoomUser items; any other type throws
                    // ClassCastException.
                    String userId = ((RoomUser) item).getUserId();
                    // 改变对话
                    if (callBack != null) {
                        callBack.onPrivateChatChangeConversation(userId);
                    }
                }
            
            }
        });
    }

    public void initChatingList() {
        lvPrivateChatUsers.setVisibility(View.GONE);
        // Rotation 0 marks the collapsed list and 180 the expanded one, matching
        // showOrHideChatingList.
        vUserUpDown.setRotation(0);
    }

    public boolean isShowing() {
        // Checks only the root's own visibility flag, not whether its parents are visible.
        return root.getVisibility() == View.VISIBLE;
    }

    public void showOrHideChatingList() {
        if (lvPrivateChatUsers.getVisibility() == View.VISIBLE) {
            lvPrivateChatUsers.setVisibility(View.GONE);
            vUserUpDown.setRotation(0);
        } else {
            lvPrivateChatUsers.setVisibility(View.VISIBLE);
            vUserUpDown.setRotation(180);
        }
    }

    public interface PrivateChatCallBack {
        void onPrivateChatChangeConversation(String userId);
    }

}
