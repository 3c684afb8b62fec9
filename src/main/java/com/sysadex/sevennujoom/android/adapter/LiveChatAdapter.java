/*
 * Feeds a ListView with live-room chat rows. Each add method turns a socket payload, gift,
 * activity reward or room event into a MessageBean, and that bean's type number later picks one of
 * four row layouts in getView. Rows added through addMessage go to pendingMessages instead of the
 * visible list whenever the reader has scrolled three or more rows above the newest one, and an
 * unread hint appears. Held rows join the list when addMessage next finds the reader near the
 * bottom, when onScroll sees the last row reached, or when showPendingMessages runs. Clicks on
 * rows, names, avatars and name spans go to a ChatListener; name and avatar clicks first check
 * whether the row is enabled.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.bean.RoomUser;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.helper.ActivityUtil;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.helper.Logger;
import com.sysadex.sevennujoom.android.helper.StringUtil;
import com.sysadex.sevennujoom.android.helper.StringUtils;
import com.sysadex.sevennujoom.android.jsonbean.MessageBean;
import com.sysadex.sevennujoom.android.jsonbean.socketMsg.MsgActRecMsg;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.android.models.FaceModel;
import com.sysadex.sevennujoom.android.models.GiftV3;
import com.sysadex.sevennujoom.android.views.UserCenterIconListView;
import com.sysadex.sevennujoom.android.views.StrokeTextView;
import com.sysadex.sevennujoom.android.views.VerticalImageSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by its constructor as its own list's scroll listener, so scrolling can release
 * held-back rows; one instance owns both message lists and the unread hint view.
 */
public class LiveChatAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private ListView listView;

    private Context context;

    /**
     * Shared scroll task posted after each visible add; it reads getCount() when it runs, not when
     * posted, so rows added in between are included and several postings still land on the last
     * row.
     */
    Runnable scrollToBottomTask = new Runnable() {

        @Override
        public void run() {
            if (listView != null) {
                listView.smoothScrollToPosition(getCount() - 1);
            }
        }
    };;

    /**
     * Rows the ListView shows, in arrival order; getView and the bind methods index straight into
     * it.
     */
    private List<MessageBean> messages;
    /**
     * Rows held back while the reader is scrolled up; addMessage caps it at 100, dropping the
     * oldest first.
     */
    private List<MessageBean> pendingMessages;

    private ChatListener listener;

    /**
     * Local face table helper used by applyFaceInfo to look a face up by its code.
     */
    private FaceModel faceModel;

    /**
     * Turns a user's badge list into badge entries in fillUserInfo.
     */
    private Badge badgeModel;

    //true means that there's a tip_notice has been sent.
    public boolean tipSent = false;

    /** Whether the room's chat has started; cleared while the room changes, set by the room's first row. */
    public boolean ready = true;

    /**
     * Shown while rows are held back; hidden whenever they are merged or the lists are cleared.
     */
    private View unreadHint;

    /**
     * Setting the scroll listener here replaces any listener the list had, which is how onScroll
     * gets to merge held rows.
     */
    public LiveChatAdapter(Context context, ListView listView, View unreadHint) {
        super();
        this.context = context;
        messages = new ArrayList<MessageBean>();
        pendingMessages = new ArrayList<>();
        this.listView = listView;
        listView.setOnScrollListener(this);
        faceModel = new FaceModel();
        badgeModel = new Badge();
        this.unreadHint = unreadHint;
    }

    /**
     * Colors the first occurrence of name within msg by VIP tier: 1 uses the VIP name color, 2 the
     * SVIP color, and any other value returns msg unstyled. Example: msg "Sam followed" with name
     * "Sam" gives start 0 and end 3, so only "Sam" is colored. Rows that show just the name pass
     * it as both arguments.
     */
    SpannableString highlightName(String msg, String name, int vip) {
        int start = msg.indexOf(name);
        int end = start + name.length();
        SpannableString spanned = null;
        switch (vip) {
            case 1:
                spanned =
                        StringUtil.highlight(msg, start, end, context.getResources()
                                .getColor(R.color.common_vip_name_color));
                break;
            case 2:
                spanned =
                        StringUtil.highlight(msg, start, end, context.getResources().getColor(R.color.common_svip_name_color));
                break;
            default:
                spanned = new SpannableString(msg);
                break;
        }
        return spanned;
    }

    /**
     * Inflates a fresh notice row each time, without reuse, showing the bean's head picture and
     * message; used for type 1 rows from addWelcomeMessage and addTopicChangedMessage, which
     * already put the resource address in front of the head picture.
     */
    View buildNoticeView(final int position) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_notice, null);
        TextView msgView = (TextView) convertView.findViewById(R.id.tv_msg_notice);
        MessageBean bean = messages.get(position);
        SimpleDraweeView avatarView = (SimpleDraweeView) convertView.findViewById(R.id.iv_msg_notice_avatar);
        FrescoHelper.displayAvatar(avatarView, bean.getHeadPic());
        msgView.setText(bean.getMessage());
        return convertView;
    }

    /**
     * Every row type shares the adapter's recycled views, so convertView is reused only when its
     * tag is a NormalViewHolder; any other view is replaced by a freshly inflated normal row.
     */
    View bindNormalView(final int position, View convertView) {
        if (convertView == null) {
            convertView = createNormalView();
        } else {
            if (convertView.getTag() == null || !(convertView.getTag() instanceof NormalViewHolder)) {
                convertView = createNormalView();
            }
        }
        NormalViewHolder viewHolder = (NormalViewHolder) convertView.getTag();
        final MessageBean bean = messages.get(position);
        // The fans level block shows only for a positive level; zero or below hides it.
        if (bean.fansLevel > 0) {
            viewHolder.followNumView.setVisibility(View.VISIBLE);
            viewHolder.fansLevelView.setText("" + bean.fansLevel);
        } else {
            viewHolder.followNumView.setVisibility(View.GONE);
        }
        // Resets recycled-row state before the show type decides what is visible.
        viewHolder.messageView.setVisibility(View.VISIBLE);
        viewHolder.giftNumView.setVisibility(View.GONE);

        //统一处理vip样式
        if (bean.getVip() == 1) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_vip));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.common_vip_name_color));
        } else if (bean.getVip() == 2) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_svip));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.common_svip_name_color));
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.common_name_color));
        }

        // Show type 0 is text, 1 an animated face image from the resource address, and 3 the
        // diamond icon that addSocketMessage forces for socket type 2; other values change neither
        // view here.
        switch (bean.getMsgShowType()) {
            case 0:// 0、文字
                viewHolder.messageView.setVisibility(View.VISIBLE);
                viewHolder.faceView.setVisibility(View.GONE);
                if (bean.getMessage() != null) {
                    // Each newline is swapped for a space before StringUtil renders the text.
                    StringUtil.setMessageText(context, viewHolder.messageView, bean.getMessage().replaceAll("\\n", " "));
                }

                break;
            case 1:// 1、表情
                viewHolder.faceView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setVisibility(View.GONE);
                FrescoHelper.displayImageAutoPlay(viewHolder.faceView, AppConstants.resourceAddress + bean.getFaceCanUseIcon(), 0, true);
                break;
            case 3:// 3、发送钻石
                viewHolder.faceView.setVisibility(View.VISIBLE);
                viewHolder.messageView.setVisibility(View.GONE);
                FrescoHelper.displayResource(viewHolder.faceView, R.drawable.icon_diamond);
                break;
        }

        viewHolder.nameView.setText(bean.getUserName());
        // INVISIBLE rather than GONE keeps the badge area's space when the user has no badges.
        if (bean.getUserBadges() != null && bean.getUserBadges().size() > 0) {
            viewHolder.badgeList.setVisibility(View.VISIBLE);
            viewHolder.badgeList.setBadgeList(bean.getUserBadges());
        } else {
            viewHolder.badgeList.setVisibility(View.INVISIBLE);
        }
        // Here the head picture is a path that needs the resource address prefix, unlike notice
        // rows.
        String avatarUrl = AppConstants.resourceAddress + bean.getHeadPic();
        FrescoHelper.displayAvatar(viewHolder.avatar, avatarUrl);

        // Name and avatar taps report this row's position, but only while isEnabled allows it; for
        // an on-screen row that means a non-zero alpha.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null && isEnabled(position)) {
                    listener.onItemClick(position);
                }
            }
        });

        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null && isEnabled(position)) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Marks the chat ready. When room info exists and has placeholder text for the stored
     * language, appends that text as a type 17 alert row. The row is added directly, so it skips
     * the hold-back and the 100-row trim in addMessage.
     */
    public void addRoomPlaceholder() {
        ready = true;

        if (MyApplication.getRoomInfo(context) != null) {
            // The language comes from app preferences, falling back to the default language flag.
            String language = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
            String roomTxtPlaceHolder = MyApplication.getRoomInfo(context).getRoomTxtPlaceHolder(language);
            if (!TextUtils.isEmpty(roomTxtPlaceHolder)) {
                MessageBean msg = new MessageBean();
                msg.setMessage(roomTxtPlaceHolder);
                msg.setType(17);
                messages.add(msg);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 主播踢人禁言
     */
    public void addAdminAction(JSONObject data, int type) {
        // Kick action type 2 becomes row type 15 and gag type 4 becomes row type 16;
        // bindAdminActionView draws both with clickable names. Setting tipSent means a later
        // addWelcomeMessage adds nothing. The row is appended directly, bypassing the hold-back in
        // addMessage.
        tipSent = true;
        MessageBean msg = new MessageBean();
        //管理员
        msg.setUserId(data.getString("userId"));
        msg.setUserName(data.getString("userName"));
        //被踢
        msg.setToUserId(data.getString("toUserId"));
        msg.setToUserName(data.getString("toUserName"));
        switch (type) {
            case 2:
                msg.setType(15);
                break;
            case 4:
                msg.setType(16);
                break;
            default:
                break;
        }
        messages.add(msg);
        notifyDataSetChanged();
        // The delay lets the list lay out the new row before scrolling; getCount is read when the
        // task runs.
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.smoothScrollToPosition(getCount() - 1);
            }
        }, 300);
    }

    /**
     * 新的消息
     */
    public void addSocketMessage(JSONObject data, int type, RoomUser user) {
        // Does nothing without a user. Socket type 0 is chat text, 2 a diamond send, 3 a name-only
        // row, 4 a share row and 5 a follow row whose text is built here; any other type builds no
        // row. The bean then takes the socket type as its row type, which getView routes on: 0 and
        // 2 use the normal layout, the others the alert layout.
        if (user != null) {
            MessageBean msg = null;
            switch (type) {
                case 0:
                    // The face lookup runs before fillUserInfo; fillUserInfo then sets the user
                    // fields but leaves the face fields and show type as the lookup left them.
                    msg = MessageBean.parserSocketMsg(data);
                    applyFaceInfo(msg);
                    fillUserInfo(msg, user);
                    break;
                case 2:
                    Logger.debug("", "" + data.toString());
                    msg = MessageBean.parserSocketMsg(data);
                    applyFaceInfo(msg);
                    // Set after applyFaceInfo, so a matching face code can't change how this row
                    // looks.
                    msg.setMsgShowType(3);// 发送钻石做处理
                    fillUserInfo(msg, user);
                    break;
                case 3:
                    msg = new MessageBean();
                    msg.setUserName(user.getUserName());
                    msg.setVip(user.getVipValue());
                    break;
                case 4:
                    // Shown when nobody is logged in or when another user shared; the current
                    // user's own share returns before any row is added.
                    if (!MyApplication.isLoggedIn() || !MyApplication.getCurrentUser().getUserId().equals(user.getUserId())) {
                        msg = MessageBean.parserSocketMsg(data);
                        msg.setUserName(user.getUserName());
                        msg.setVip(user.getVipValue());
                    } else {
                        return;
                    }
                    break;
                case 5:// 关注消息推送
                    msg = MessageBean.parserSocketMsg(data);
                    msg.setUserName(user.getUserName());
                    msg.setMessage(user.getUserName() + context.getString(R.string.followed_success_msg));
                    msg.setVip(user.getVipValue());
                    break;
            }

            if (msg != null) {
                msg.setType(type);
                addMessage(msg);
            }
        }
    }

    /**
     * A null listener silences every click callback; setChatListener below is just another way to
     * call this.
     */
    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public void setChatListener(ChatListener listener) {
        setListener(listener);
    }

    /**
     * Empties the list and the held-back messages, for a new room.
     */
    public void clear() {
        // Held rows are dropped and the hint hidden before the list is cleared, so nothing held
        // from the previous room can be merged in later.
        pendingMessages.clear();
        unreadHint.setVisibility(View.GONE);
        clearMessages();
    }

    /**
     * Shows the held-back messages and goes to the newest one.
     */
    public void scrollToLatest() {
        // Delegates to showPendingMessages, which merges held rows, jumps to the end, then
        // smooth-scrolls.
        showPendingMessages();
    }

    /**
     * Sets the fans level on every visible-list row from that user, including rows off screen,
     * then redraws; TextUtils.equals also matches two null ids.
     */
    public void updateFansLevel(RoomUser user) {
        for (MessageBean msg : messages) {
            if (TextUtils.equals(msg.getUserId(), user.getUserId())) {
                msg.fansLevel = user.getFansLevel();
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Entry point for rows that respect the reader's scroll position. When three or more rows lie
     * below the last visible one, the new row is held and the hint shown; otherwise held rows are
     * merged first and the new row follows them, keeping arrival order. Example: 50 rows with last
     * visible position 45 gives 49 - 45 = 4, so the row is held; at position 47 it gives 2, so it
     * is shown.
     */
    public void addMessage(MessageBean message) {
        int pos = listView.getLastVisiblePosition();
        boolean scrollEnable = true;
        if (getCount() - 1 - pos >= 3) {
            scrollEnable = false;
            unreadHint.setVisibility(View.VISIBLE);
        } else {
            unreadHint.setVisibility(View.GONE);
            messages.addAll(pendingMessages);
            pendingMessages.clear();
        }
        if (scrollEnable) {
            messages.add(message);
        } else {
            pendingMessages.add(message);
            // The hold-back list keeps at most 100 rows: the 101st add drops the oldest.
            if (pendingMessages.size() > 100) {
                pendingMessages.remove(0);
            }
        }
        boolean refresh = false;
        // Example: 103 rows give removeCount 3, so index 0 is removed three times. The redraw is
        // needed even when the new row was held, because the visible rows shifted.
        if (messages.size() > 100) {
            // drop the oldest messages so that 100 remain
            int removeCount = messages.size() - 100;
            for (int i = 0; i < removeCount; i++) {
                messages.remove(0);
            }
            refresh = true;
        }
        if (refresh) {
            notifyDataSetChanged();
        }
        // Visible adds redraw and then scroll to the bottom after 100 ms through the shared task.
        if (scrollEnable) {
            notifyDataSetChanged();
            listView.postDelayed(scrollToBottomTask, 100);
        }
    }

    /**
     * Copies the room user's identity, look and ranking onto msg; a null user leaves msg
     * unchanged. The room cost is cast to int, which drops any fraction.
     */
    public void fillUserInfo(MessageBean msg, RoomUser user) {
        if (user != null) {
            msg.setUserId(user.getUserId());
            msg.setUserName(user.getUserName());
            msg.setHeadPic(user.getHeadPic());
            msg.setVip(user.getVipValue());
            msg.setUserBadges(badgeModel.queryUserBadgeList(context, user.getBadges()));
            msg.coins = (int) user.getRoomCost();
            msg.level = user.getRichLevel();
            msg.roomAdmin = user.isRoomAdmin();
            msg.fansLevel = user.getFansLevel();
        }
    }

    public void addActivityMessage(MsgActRecMsg msg) {
        // The reward text key joins activity id and activity type as strings, e.g. id 12 and type
        // 1 give "121".
        String id = msg.getParam().getActivityId() + "" + msg.getParam().getActivityType();
        String content = ActivityUtil.getRewardText(context, id);
        String name1 = "";
        String name2 = "";
        if (msg.getParam().getUsername() != null) {
            name1 = msg.getParam().getUsername();
        }
        if (msg.getParam().getSendUserName() != null) {
            name2 = msg.getParam().getSendUserName();
        }
        // Type 1 fills (0) with the user name, (1) with the rob number and (2) with "[]". Type 2
        // fills (0) and (1) with the two names, (2) with the rob number and (3) with "[]". Other
        // types give empty text. The "[]" marks where the type 7 branch of bindMessageView places
        // the config image.
        if (msg.getParam().getActivityType() == 1) {
            content =

            content.replace("(0)", name1).replace("(1)", String.valueOf(msg.getParam().getRobNumber())).replace("(2)", "[]");
        } else if (msg.getParam().getActivityType() == 2) {
            content =
                    content.replace("(0)", name1).replace("(1)", name2).replace("(2)", String.valueOf(msg.getParam().getRobNumber()))
                            .replace("(3)", "[]");
        } else {
            content = "";
        }

        MessageBean messageBean = new MessageBean();
        messageBean.setMessage(content);
        messageBean.setType(7);
        // The message type is stored as the face code; bindMessageView passes it to
        // ActivityUtil.getConfigString to find the image path.
        messageBean.setFaceCode(String.valueOf(msg.getType()));
        // Appended directly and scrolled to after 300 ms, bypassing the hold-back and the trim in
        // addMessage.
        messages.add(messageBean);
        notifyDataSetChanged();
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.smoothScrollToPosition(getCount() - 1);
            }
        }, 300);
    }

    /**
     * Type 14 rows are drawn through buildFaceuErrorSpan; they go through addMessage, so they
     * respect the reader's scroll position.
     */
    public void addGiftTip(GiftV3 gift) {
        MessageBean msg = new MessageBean();
        msg.setGift(gift);
        msg.setType(14);
        addMessage(msg);
    }

    /**
     * Type 6 gift row: fillUserInfo supplies the user fields, then the gift's sender replaces the
     * shown name.
     */
    public void addGiftMessageFromUser(GiftV3 g, RoomUser user) {
        MessageBean msg = new MessageBean();
        msg.setGift(g);
        fillUserInfo(msg, user);
        msg.setType(6);
        msg.setUserName(g.sender);
        addMessage(msg);
    }

    public void addWelcomeMessage(String welcome, String avatar) {
        // Adds at most one welcome row until tipSent is reset. addAdminAction also sets tipSent,
        // so an admin action that comes before the welcome suppresses it. The avatar gets the
        // resource address prefix here because buildNoticeView uses the head picture as it is.
        if (!tipSent) {
            tipSent = true;
            MessageBean msg = new MessageBean();
            msg.setHeadPic(AppConstants.resourceAddress + avatar);
            msg.setType(1);
            msg.setMessage(welcome);
            messages.add(msg);
            notifyDataSetChanged();
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.smoothScrollToPosition(getCount() - 1);
                }
            }, 300);
        }
    }

    /**
     * Formats the success string with the gift's once count and hands the gift bitmap, sized 20 by
     * 20 dp, to StringUtil.buildImageText. The bitmap is read only from Fresco's cache, so it is
     * null when not yet loaded.
     */
    SpannableString buildFaceuSuccessSpan(GiftV3 gift) {
        String msg = String.format(context.getResources().getString(R.string.send_faceu_success_tip), gift.onceNum);

        Bitmap bitmap = FrescoHelper.getCachedBitmap(AppConstants.resourceAddress + gift.getPic());
        int w = StringUtils.dpToPx(20);
        int h = StringUtils.dpToPx(20);

        return StringUtil.buildImageText(context, msg, bitmap, w, h);
    }

    /**
     * Always inflates a new row. The admin name and the target name become separate clickable
     * spans, each sending its own user id through onUserClick. indexOf finds the first occurrence,
     * so when the two names are equal both spans cover the same text.
     */
    View bindAdminActionView(final int pos) {
        final MessageBean bean = messages.get(pos);
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_mute_exit, null);
        convertView.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
        TextView actionText = (TextView) convertView.findViewById(R.id.tv_msg_mute_exit);
        String userName = bean.getUserName();
        String muteUserName = bean.getToUserName();
        String msg = null;
        switch (bean.getType()) {
            case 15:
                msg = context.getString(R.string.admin_delete_user);
                msg = String.format(msg, userName, muteUserName);
                break;
            case 16:
                msg = context.getString(R.string.admin_gag_user);
                msg = String.format(msg, userName, muteUserName);
                break;
            default:
                break;
        }

        SpannableString spanned;
        // 管理员
        {
            int startMuteUser = msg.indexOf(userName);
            spanned = new SpannableString(msg);
            spanned.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(pos, bean.getUserId());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Each span sets its own color, so the admin and the target stand
                            // apart from the surrounding text.
                            ds.setColor(context.getResources().getColor(R.color.host_admin_exit_mute));// 设置超链接颜色
                        }
                    }, startMuteUser, startMuteUser + userName.length(), 33);
        }

        // 被踢人
        {
            int userIndex = msg.indexOf(muteUserName);
            spanned.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) {
                                listener.onUserClick(pos, bean.getToUserId());
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(context.getResources().getColor(R.color.host_user_exit_mute));// 设置超链接颜色
                        }
                    }, userIndex, userIndex + muteUserName.length(), 33);
        }

        actionText.setText(spanned);
        // LinkMovementMethod is what lets the ClickableSpans receive taps in this TextView.
        actionText.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    /**
     * Draws all alert-layout types (3 to 14 and 17) into one reused AlertViewHolder. Each branch
     * sets background, icon, picture and gift count itself, because a recycled row keeps whatever
     * the previous type left. The follow block is hidden up front for every type.
     */
    View bindMessageView(int position, View convertView) {
        final MessageBean bean = messages.get(position);
        int vip = bean.getVip();
        int type = bean.getType();
        String msg = null;
        if (convertView == null) {
            convertView = createAlertView();
        } else {
            if (convertView.getTag() == null || !(convertView.getTag() instanceof AlertViewHolder)) {
                convertView = createAlertView();
            }
        }
        AlertViewHolder viewHolder = (AlertViewHolder) convertView.getTag();
        viewHolder.followNumView.setVisibility(View.GONE);
        SpannableString spanned;
        String userName;
        switch (type) {
            case 3:
                userName = bean.getUserName();
                // Type 3 shows a fixed greeting followed by the highlighted user name.
                spanned = highlightName(userName, userName, vip);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_admin);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(R.string.pri_chat_dear);
                viewHolder.actionText.append(" ");
                viewHolder.actionText.append(spanned);
                break;
            case 4:
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                msg = bean.getUserName();
                // The type 4 share row formats the user name into the share string.
                viewHolder.actionText.setText(context.getString(R.string.msg_share, msg));
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_share);
                break;
            case 6:
                userName = bean.getUserName();
                spanned = highlightName(userName, userName, vip);
                if (bean.fansLevel > 0) {
                    viewHolder.followNumView.setVisibility(View.GONE);
                    viewHolder.fansLevelView.setText("" + bean.fansLevel);
                } else {
                    viewHolder.followNumView.setVisibility(View.GONE);
                }
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_yellow_bg);
                viewHolder.giftNumView.setVisibility(View.VISIBLE);
                viewHolder.giftNumView.setText(String.format(context.getString(R.string.gift_num), bean.getGift().onceNum));
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_gift);
                viewHolder.actionText.setText(spanned);
                viewHolder.picView.setVisibility(View.VISIBLE);

                // The picture URL is kept in the view's tag, so rebinding the same gift doesn't
                // reload the image; types 7 and 12 clear the tag, so a later gift row always
                // reloads.
                String pic = AppConstants.resourceAddress + bean.getGift().getPic();
                if (!pic.equals((String) viewHolder.picView.getTag())) {
                    FrescoHelper.displayImage(viewHolder.picView, pic, 0);

                    viewHolder.picView.setTag(pic);
                }
                break;
            case 5:
                msg = bean.getMessage();
                userName = bean.getUserName();
                // Type 5 text was built in addSocketMessage as the name plus a suffix, so the name
                // is found at index 0.
                spanned = highlightName(msg, userName, vip);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.actionText.setText(spanned);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_pink_bg);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_follow);
                viewHolder.picView.setVisibility(View.GONE);
                break;
            case 7:
                msg = bean.getMessage();
                viewHolder.picView.setTag(null);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_yellow_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_gift);
                viewHolder.picView.setVisibility(View.GONE);

                // Here the face code holds the activity message type that addActivityMessage
                // stored.
                String msgFromConfig = ActivityUtil.getConfigString(context, bean.getFaceCode());

                String url = AppConstants.resourceAddress + msgFromConfig;
                Bitmap config = FrescoHelper.getCachedBitmap(url);
                SpannableString spannableString = new SpannableString(bean.getMessage());
                // When the image isn't cached yet, it is fetched for a later bind; this bind shows
                // text only.
                if (config == null) {
                    FrescoHelper.prefetchImage(url);
                }
                if (config != null) {
                    Drawable bmpDrawable = new BitmapDrawable(context.getResources(), config);
                    bmpDrawable.setBounds(0, 0, StringUtils.dpToPx(24), StringUtils.dpToPx(24));// 设置图片的大小

                    // The image replaces the text from the first "[" through the first "]".
                    // Example: "Ann won 5 []" has "[" at 10 and "]" at 11, so the span covers 10
                    // to 12. With no brackets both ends are 0 and the span is empty.
                    spannableString.setSpan(
                            new VerticalImageSpan(bmpDrawable),
                            bean.getMessage().indexOf("[") == -1 ? 0 : bean.getMessage().indexOf("["),
                            bean.getMessage().indexOf("]") == -1 ? 0 : bean.getMessage().indexOf("]") + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                viewHolder.actionText.setText(spannableString);
                break;
            case 8:
                msg = bean.getMessage();
                userName = bean.getUserName();
                spanned = highlightName(msg, userName, vip);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_pink_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(spanned);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_fans);
                break;
            case 9:
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(bean.getMessage());
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_fans);
                break;
            case 11:
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(bean.getMessage());
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_host_update);
                break;

            case 12:
                msg = bean.getUserName();
                userName = bean.getUserName();
                spanned = highlightName(msg, userName, vip);
                viewHolder.giftNumView.setVisibility(View.VISIBLE);
                // Type 12 shows the diamond count, with a large diamond icon as the picture.
                viewHolder.giftNumView.setText(String.format(context.getString(R.string.gift_num), bean.getDiamondNum()));
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_gift);
                viewHolder.actionText.setText(spanned);
                viewHolder.picView.setVisibility(View.VISIBLE);
                viewHolder.picView.setTag(null);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                FrescoHelper.displayResource(viewHolder.picView, R.drawable.icon_diamond_big);
                break;
            case 13:
                SpannableString locallyMsg = buildFaceuSuccessSpan(bean.getGift());
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_yellow_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(locallyMsg);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_gift);
                break;
            case 14:
                // Type 14 rows come from addGiftTip.
                SpannableString locallyError = buildFaceuErrorSpan(bean.getGift());
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_yellow_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(locallyError);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_gift);
                break;
            case 10:
                Drawable drawable = null;
                // Message type 2 picks the coin icon and 3 the diamond icon; any other value
                // clears the text.
                switch (bean.getMessageType()) {
                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = context.getResources().getDrawable(R.drawable.icon_coin, context.getTheme());
                        } else {
                            drawable = ContextCompat.getDrawable(context, R.drawable.icon_coin);
                        }
                        break;
                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            drawable = context.getResources().getDrawable(R.drawable.icon_diamond, context.getTheme());
                        } else {
                            drawable = ContextCompat.getDrawable(context, R.drawable.icon_diamond);
                        }
                        break;
                    default:
                        break;
                }
                if (drawable != null) {
                    SpannableString s = StringUtil.buildDrawableText(bean.getMessage(), drawable);
                    viewHolder.actionText.setText(s);
                } else {
                    viewHolder.actionText.setText(null);
                }

                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_admin);
                break;
            // Type 17 is the room placeholder row from addRoomPlaceholder.
            case 17:
                viewHolder.background.setBackgroundResource(R.drawable.shape_msg_alert_blue_bg);
                viewHolder.giftNumView.setVisibility(View.GONE);
                viewHolder.alertIcon.setBackgroundResource(R.drawable.icon_msg_admin);
                viewHolder.picView.setVisibility(View.GONE);
                viewHolder.actionText.setText(bean.getMessage());
                break;

        }
        return convertView;
    }

    /**
     * Merges held rows without trimming, so the list can exceed 100 rows until the next addMessage
     * trims it. setSelection jumps to the end at once, and the shared task smooth-scrolls again
     * after 300 ms, once the new rows are laid out.
     */
    public void showPendingMessages() {
        messages.addAll(pendingMessages);
        pendingMessages.clear();
        notifyDataSetChanged();
        unreadHint.setVisibility(View.GONE);
        listView.setSelection(getCount() - 1);
        listView.postDelayed(scrollToBottomTask, 300);
    }

    /**
     * Treats the whole message text as a face code and looks it up in the local face table. On a
     * match, the bean gets the face icon, the code, and the face's send flag as its show type,
     * which bindNormalView reads. Empty text or no match leaves the bean unchanged.
     */
    void applyFaceInfo(MessageBean msg) {
        if (!TextUtils.isEmpty(msg.getMessage())) {
            FaceModel model = (FaceModel) faceModel.querySingle(context, "code=?", new String[] { msg.getMessage() });
            if (model != null) {
                msg.setFaceCanUseIcon(model.getCanUseIcon());
                msg.setFaceCode(model.getCode());
                msg.setMsgShowType(model.getFaceSendFlag());
            }
        }

    }

    /**
     * Type 1 notice row carrying the formatted topic; unlike addWelcomeMessage, tipSent doesn't
     * limit it. It is appended directly and scrolled to after 300 ms.
     */
    public void addTopicChangedMessage(String topic, String avatar) {
        String msg = String.format(context.getString(R.string.topic_modified_text_begin), topic);
        MessageBean msgBean = new MessageBean();
        msgBean.setHeadPic(AppConstants.resourceAddress + avatar);
        msgBean.setType(1);
        msgBean.setMessage(msg);
        messages.add(msgBean);
        notifyDataSetChanged();
        listView.postDelayed(new Runnable() {

            @Override
            public void run() {
                listView.smoothScrollToPosition(getCount() - 1);
            }
        }, 300);
    }

    /**
     * On Lollipop and newer the themed getDrawable overload is used; older versions go through
     * ContextCompat.
     */
    Drawable getTipDrawable(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return ContextCompat.getDrawable(context, id);
        }
    }

    /**
     * Formats the not-played string with the gift's recipient and price. It then swaps the first
     * "[pic]" for the cached gift picture at 15 dp, and the first "[pic1]" for a coin or diamond
     * icon at 11 dp. A marker the string lacks is left alone.
     */
    SpannableString buildFaceuErrorSpan(GiftV3 gift) {
        String msg = String.format(context.getResources().getString(R.string.send_faceu_error_not_play), gift.toName, gift.getPrice());
        SpannableString spanned = new SpannableString(msg);
        int index = msg.indexOf("[pic]");
        if (index > -1) {
            Bitmap bitmap = FrescoHelper.getCachedBitmap(AppConstants.resourceAddress + gift.getPic());
            Drawable drawable = new BitmapDrawable(bitmap);
            int w = StringUtils.dpToPx(15);
            // Example: "[pic]" at index 4 gives an end of 9, covering exactly the five marker
            // characters.
            int flag = index + "[pic]".length();
            drawable.setBounds(0, 0, w, w);// 设置图片的大小
            spanned.setSpan(new VerticalImageSpan(drawable), index, flag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int index_1 = msg.indexOf("[pic1]");
        if (index_1 > -1) {
            Drawable drawable = null;
            if (gift.isPayForCoin()) {
                drawable = getTipDrawable(R.drawable.icon_coin);
            }
            // Checked after the coin flag, so a gift flagged for both payments shows the diamond;
            // with neither flag the marker stays plain text.
            if (gift.isPayForDiamond()) {
                drawable = getTipDrawable(R.drawable.icon_diamond);
            }
            if (drawable != null) {
                int w = StringUtils.dpToPx(11);
                int flag = index_1 + "[pic1]".length();
                drawable.setBounds(0, 0, w, w);// 设置图片的大小
                spanned.setSpan(new VerticalImageSpan(drawable), index_1, flag, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spanned;
    }

    /**
     * Clears only the visible list; clear also drops held rows and hides the hint.
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Views of the normal chat row, looked up once in createNormalView and stored as the row's
     * tag; bindNormalView checks for this class to tell which layout a recycled view has.
     */
    static class NormalViewHolder {
        SimpleDraweeView avatar;

        ImageView vipIcon;

        TextView nameView;

        UserCenterIconListView badgeList;

        TextView messageView;

        SimpleDraweeView faceView;

        StrokeTextView giftNumView;

        View background;

        TextView fansLevelView;
        //粉丝等级icon
        View followNumView;
    }

    /**
     * Same role for the alert layout; bindMessageView checks for this class in the tag.
     */
    static class AlertViewHolder {

        TextView actionText;

        View alertIcon;

        SimpleDraweeView picView;

        StrokeTextView giftNumView;

        View background;

        TextView fansLevelView;

        View followNumView;

    }

    /**
     * Inflates without a parent and tags the view with its holder; later reuse checks depend on
     * that tag.
     */
    View createNormalView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_normal, null);
        NormalViewHolder viewHolder = new NormalViewHolder();
        viewHolder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.iv_common_avatar);
        viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_common_vip);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_msg_name);
        viewHolder.badgeList = (UserCenterIconListView) convertView.findViewById(R.id.icon_list_msg);
        viewHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg_message);
        viewHolder.faceView = (SimpleDraweeView) convertView.findViewById(R.id.iv_msg_list_face);
        viewHolder.background = convertView.findViewById(R.id.ll_list_msg_bg);
        viewHolder.giftNumView = (StrokeTextView) convertView.findViewById(R.id.tv_lisg_msg_gift_num);
        viewHolder.fansLevelView = (TextView) convertView.findViewById(R.id.text_rank_fans_level);
        viewHolder.followNumView = convertView.findViewById(R.id.ll_rank_follow_num);
        convertView.setTag(viewHolder);
        return convertView;
    }

    View createAlertView() {
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_msg_alert, null);
        AlertViewHolder viewHolder = new AlertViewHolder();
        viewHolder.actionText = (TextView) convertView.findViewById(R.id.tv_msg_alert_user_action);
        viewHolder.alertIcon = (View) convertView.findViewById(R.id.view_msg_alert_icon);
        viewHolder.picView = (SimpleDraweeView) convertView.findViewById(R.id.iv_msg_list_pic);
        viewHolder.giftNumView = (StrokeTextView) convertView.findViewById(R.id.tv_lisg_msg_gift_num);
        viewHolder.background = convertView.findViewById(R.id.ll_msg_alert_bg);
        viewHolder.fansLevelView = (TextView) convertView.findViewById(R.id.text_rank_fans_level);
        viewHolder.followNumView = convertView.findViewById(R.id.ll_rank_follow_num);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public int getCount() {
        // Guards against a null list, though the constructor always creates one.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end instead of throwing.
        return position >= messages.size() ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the bean's type as the view type; getView switches on it to pick a builder.
        return messages.get(position).getType();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Types 0 and 2 use the normal layout, 1 the notice layout, 3 to 14 and 17 the alert
        // layout, and 15 and 16 the admin action layout. Notice and admin rows are inflated fresh
        // each time.
        switch (getItemViewType(position)) {
            case 0:
            case 2:
                convertView = bindNormalView(position, convertView);
                break;
            case 1:
                convertView = buildNoticeView(position);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
                convertView = bindMessageView(position, convertView);
                break;
            case 15:
            case 16:
                convertView = bindAdminActionView(position);
                break;
        }

        // A tap on the row outside the name, avatar or spans reports -1 to the listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(-1);
                }
            }
        });
        return convertView;
    }

    /**
     * Off-screen positions fall back to the base answer. For an on-screen row, the child at the
     * position's offset from the first visible row is checked, and alpha exactly 0 counts as
     * disabled. Example: first visible 10 and position 13 give child index 3.
     */
    @Override
    public boolean isEnabled(int position) {
        boolean enabled = super.isEnabled(position);
        if (position > listView.getLastVisiblePosition() || position < listView.getFirstVisiblePosition()) {
            Logger.verbose("LiveChatAdapter", "position:" + position + " isEnabled:" + enabled);
            return enabled;
        }

        int actualChildIndex = position - listView.getFirstVisiblePosition();
        enabled = listView.getChildAt(actualChildIndex).getAlpha() == 0 ? false : true;
        Logger.verbose("LiveChatAdapter", "position:" + position + " isEnabled:" + enabled);
        return enabled;
    }

    /**
     * onItemClick gets a row position, or -1 for a plain row tap; onUserClick gets the row
     * position and the user id from an admin action span.
     */
    public interface ChatListener {
        void onItemClick(int i);

        void onUserClick(int pos, String id);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Merges held rows once the reader reaches the bottom. The hint must be showing, the list must
     * have more than 5 rows, and the last visible position must be the final row. The hint is
     * hidden even when nothing was held.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (unreadHint != null && unreadHint.isShown() && totalItemCount > 5
                && (listView.getLastVisiblePosition() == totalItemCount - 1)) {
            if (pendingMessages.size() > 0) {
                Logger.info("","onScroll  datas size before " + messages.size());
                messages.addAll(pendingMessages);
                Logger.info("","onScroll  datas size after " + messages.size());
                Logger.info("","onScroll  tempDataList size before " + pendingMessages.size());
                pendingMessages.clear();
                Logger.info("","onScroll  tempDataList size after " + pendingMessages.size());
                notifyDataSetChanged();
            }
            unreadHint.setVisibility(View.GONE);
        }
    }

}
