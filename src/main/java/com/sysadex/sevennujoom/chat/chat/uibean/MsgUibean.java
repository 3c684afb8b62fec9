/*
 * Builds the view model for one chat line, with msgType chosen by the factory used. newNormalMsg
 * and newDiceMsg take a MsgChatMessage through the long constructor, or take a RoomChatMessage
 * through the four-argument constructor, which reads sender details from MyApplication.e() rather
 * than from the message. newLuckyMsg, newGiftMsg and newNotice fill only some fields on a blank
 * instance. UnionSocketUiBean carries a union socket event through the one-argument constructor.
 */
package com.sysadex.sevennujoom.chat.chat.uibean;

import android.text.TextUtils;

import com.sysadex.sevennujoom.android.bean.User;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgChatMessage;
import com.sysadex.sevennujoom.android.jsonbean.message.MsgSendGift;
import com.sysadex.sevennujoom.android.models.Badge;
import com.sysadex.sevennujoom.chat.helper.UserTypeHelper;
import com.sysadex.sevennujoom.chat.chat.message.RoomChatMessage;
import com.sysadex.sevennujoom.chat.jsonbean.MsgCoinBag;

import java.util.List;

public class MsgUibean {
    public static final int TYPE_FACE = 1, TYPE_GIFT = 2, TYPE_LUCKY = 3, TYPE_NOTICE = 4, TYPE_DICE = 5, TYPE_MSG = 0;
    public boolean historyType;// 是否是历史聊天记录
    public int msgType;
    public String luckyid;
    public String userId;
    public String userName;
    public String userPic;
    public int userVip;
    public int userLevel;
    public String unionBadge;
    public int headgearId;
    public int unionLevel;
    public int unionIdentity;
    public String content;
    public List<Badge> userBadgeList;
    public int userType;
    public boolean userIsSuperAdmin;
    public int roomType;
    public int roomId;
    public UnionSocketUiBean usbean;// 公会Socket消息bean

    /**
     * Sets only usbean, so msgType stays 0, which equals TYPE_MSG.
     */
    public MsgUibean(UnionSocketUiBean usBean2) {
        usbean = usBean2;
    }

    /**
     * Private, so blank instances come only from the lucky, gift and notice factories, which then
     * set the fields they need.
     */
    private MsgUibean() {

    }

    /**
     * 仅供自己发送消息使用
     *
     * @param msgType
     * @param content
     */
    public MsgUibean(int msgType, String content, int roomType, int roomId) {
        // If MyApplication.d() is false or e() gives null, nothing is assigned, and msgType stays
        // 0 and content stays null whatever was passed in.
        User user = MyApplication.e();
        if (MyApplication.d() && user != null) {
            this.msgType = msgType;
            userId = user.getUserId();
            userLevel = user.getUserLevel();
            userName = user.getNickName();
            userPic = user.getHeadPic();
            userVip = user.getVipValue();
            userBadgeList = new Badge().queryUserBadgeList(user.getBadges()); // 用自己的数据实例化Badge
            this.content = content;
            userType = 0;
            // userType is always 0 on this path. userIsSuperAdmin is true only when
            // UserTypeHelper.getType of the user's type returns 2.
            userIsSuperAdmin = true && UserTypeHelper.getType(user.getUserType()) == 2;
            if (user.familyInfo != null) {
                this.unionBadge = user.familyInfo.getBadgeUrl();
                // Level and duties are copied only when the family id equals roomId and roomType
                // is 4. For example, familyId 12 in room 12 of type 4 copies them, while room 13
                // or type 1 stores -1 for both. With no familyInfo, both stay 0 and unionBadge
                // stays null.
                if (user.familyInfo.getFamilyId() == roomId && roomType == 4) {
                    unionLevel = user.familyInfo.getUserLevel();
                    unionIdentity = user.familyInfo.getDuties();
                } else {
                    unionIdentity = -1;
                    unionLevel = -1;
                }
            }
            // roomId is read only by the union check above and is not stored, so this.roomId stays
            // 0 on this path.
            this.roomType = roomType;
            if (user.headGear != null) {
                this.headgearId = user.headGear.getUseId();
            }
        }
    }

    /**
     * Copies each argument into its field, except union level and identity, which the check below
     * may replace.
     */
    public MsgUibean(int msgType, String userId, String userName, String userPic, int userVip, List<Badge> userBadge,
                     String content, int userType, boolean userIsSuperAdmin, String unionBadge, int unionLevel,
                     int unionIdentity, int familyId, int roomType, int roomId, int headgearId, int userLevel) {
        this.msgType = msgType;
        this.userId = userId;
        this.userName = userName;
        this.userPic = userPic;
        this.userVip = userVip;
        this.userLevel = userLevel;
        this.userBadgeList = userBadge;
        this.content = content;
        this.userType = userType;
        this.userIsSuperAdmin = userIsSuperAdmin;
        this.roomId = roomId;
        this.roomType = roomType;
        this.unionBadge = unionBadge;
        this.familyId = familyId;
        // The passed level and identity become -1 only when e() is non-null with familyInfo,
        // familyId differs from roomId, and roomType is 4. For example, familyId 5 in room 7 of
        // type 4 gives -1 and -1, while familyId 7 keeps the passed values.
        if (MyApplication.e() != null && MyApplication.e().familyInfo != null
                && this.familyId != roomId && roomType == 4) {
            this.unionIdentity = -1;
            this.unionLevel = -1;
        } else {
            this.unionLevel = unionLevel;
            this.unionIdentity = unionIdentity;
        }
        this.headgearId = headgearId;
    }

    /**
     * Set only by the long constructor; every other path leaves it 0.
     */
    public int familyId;

    public void setHistoryType(boolean type) {
        this.historyType = type;
    }

    /**
     * Passes userId through String.valueOf and converts badges through Badge.queryUserBadgeList.
     * Unlike newDiceMsg, it does not copy historyType, so the result always has historyType false.
     */
    public static MsgUibean newNormalMsg(MsgChatMessage realData) {
        return new MsgUibean(TYPE_MSG, String.valueOf(realData.getUserId()), realData.getNickName(),
                realData.getPic(), realData.vipLevel, new Badge().queryUserBadgeList(realData.getBadges()),
                realData.getMessage(), realData.getUserType(), realData.isSuperAdmin(), realData.familyBadge,
                realData.familyLevel, realData.familyIdentity, realData.familyId, realData.getRoomType(),
                realData.getRoomId(), realData.headgearId, realData.userLevel);
    }

    /**
     * Only content and roomId are read from realData; sender fields come from the four-argument
     * constructor. TextUtils.isEmpty treats both null and "" as empty.
     */
    public static MsgUibean newNormalMsg(RoomChatMessage realData, int roomType) {
        return TextUtils.isEmpty(realData.roomId)?new MsgUibean(TYPE_MSG, realData.getContent(), roomType, 0):
                new MsgUibean(TYPE_MSG, realData.getContent(), roomType, Integer.valueOf(realData.roomId));
    }

    /**
     * Uses the same mapping as newNormalMsg(MsgChatMessage) but as TYPE_DICE, and also copies
     * historyType so history messages keep the flag.
     */
    public static MsgUibean newDiceMsg(MsgChatMessage realData) {
        MsgUibean msgUibean = new MsgUibean(TYPE_DICE, String.valueOf(realData.getUserId()), realData.getNickName(),
                realData.getPic(), realData.vipLevel, new Badge().queryUserBadgeList(realData.getBadges()),
                realData.getMessage(), realData.getUserType(), realData.isSuperAdmin(), realData.familyBadge,
                realData.familyLevel, realData.familyIdentity, realData.familyId, realData.getRoomType(),
                realData.getRoomId(), realData.headgearId, realData.userLevel);
        msgUibean.setHistoryType(realData.historyType);

        return msgUibean;
    }

    public static MsgUibean newDiceMsg(RoomChatMessage realData, int roomType) {
        // As in newNormalMsg, an empty or null roomId becomes 0 to avoid parsing it.
        return TextUtils.isEmpty(realData.roomId)?new MsgUibean(TYPE_DICE, realData.getContent(), roomType, 0):
                new MsgUibean(TYPE_DICE, realData.getContent(), roomType, Integer.valueOf(realData.roomId));
    }

    /**
     * Fills the sender fields, coinBagId as luckyid, and headgearId. Content, badges, level and
     * union fields stay at their defaults.
     */
    public static MsgUibean newLuckyMsg(MsgCoinBag realData) {
        MsgUibean msgUibean = new MsgUibean();
        msgUibean.msgType = TYPE_LUCKY;
        msgUibean.userId = realData.senderId;
        msgUibean.userPic = realData.senderPic;
        msgUibean.userVip = realData.vip;
        msgUibean.luckyid = realData.coinBagId;
        msgUibean.userName = realData.senderName;
        msgUibean.headgearId = realData.headgearId;
        return msgUibean;
    }

    public String toUserName, toUserId;
    public String gifPic;
    public int giftNum;
    public int toUserVip;

    /**
     * Fills sender name, picture and VIP, recipient name and VIP, gift picture and count. userId,
     * toUserId and content stay null.
     */
    public static MsgUibean newGiftMsg(MsgSendGift realData) {
        MsgUibean giftUIBean = new MsgUibean();
        giftUIBean.msgType = TYPE_GIFT;
        giftUIBean.userName = realData.nn;
        giftUIBean.toUserName = realData.tonn;
        giftUIBean.gifPic = realData.gpic;
        giftUIBean.giftNum = realData.giftNum;
        giftUIBean.userVip = realData.vl;
        giftUIBean.userPic = realData.hp;
        giftUIBean.toUserVip = realData.tovl;
        return giftUIBean;

    }

    /**
     * Stores the string unparsed in content; every sender field stays at its default.
     */
    public static MsgUibean newNotice(String jsonStr) {
        MsgUibean msgUibean = new MsgUibean();
        msgUibean.msgType = TYPE_NOTICE;
        msgUibean.content = jsonStr;
        return msgUibean;
    }

    /**
     * Event codes 11 through 22 for union socket messages, kept apart from the msgType values 0 to
     * 5.
     */
    public static final class UnionSocketType {
        public final static int JOIN = 11, EXIT = 12, PROMOTE = 13, REDUCE = 14, LEVEL_UP = 15, USER_LEVEL_UP = 16,
                KICK = 17, BLAST = 18, DISSOLVE = 19, BAN = 20, UNBAN = 21, DONATE = 22;
    }

    /**
     * Carries one union socket event. Its ids are int, unlike the String userId of the enclosing
     * class.
     */
    public static final class UnionSocketUiBean {
        public int roomId;
        public int userId;
        public int toUserId;
        public String nickName;
        public String toNickName;
        public int duties;
        public String dutiesName;
        public int level;
        public long donatePrice;
        public long time;
        public long donateExp;
    }
}
