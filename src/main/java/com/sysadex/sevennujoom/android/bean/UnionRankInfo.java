/*
 * Guild ranking response with week and day lists of guild rows. bean2RankBean turns the chosen
 * list into RankBean rows, so guild data can go through the same ranking path as user rows. Each
 * row keeps only the member titles whose titleStatus is 1.
 */
package com.sysadex.sevennujoom.android.bean;

import com.sysadex.sevennujoom.optimize.bean.FamilyInfo;

import java.util.ArrayList;
import java.util.List;

public class UnionRankInfo extends ResponseDataBase
{
    public DataInfoBean dataInfo;

    public static class ThBean
    {
        public String hostHeadPic; // 头像
        public String hostNickName; // 昵称
        public String hostId;
        public int    titleStatus;  // 1 为生效
        public int    expireTime;   // 到期时间
        public long   titleTime;    // 生成时间
        public int    sfg;          // 闪光
        public int    hg;           // 头饰

    }

    public static class RankUnionItemInfo
    {
        public int    fl;           // 工会等级
        public String fn;           // 工会名字
        public String badge;        // 工会徽章
        public int    fid;          // 工会id
        public String score;        // 工会活跃度
        public List<ThBean> th;
    }

    public static class DataInfoBean
    {
        public List<RankUnionItemInfo> week;
        public List<RankUnionItemInfo> day;
    }

    /**
     * 转化成通用bean
     */
    public List<RankBean> bean2RankBean(boolean isWeek)
    {
        List<RankBean> beans = null;

        List<RankUnionItemInfo> weekOrDay;
        // Picks the week or day list. A null dataInfo, a null list or an empty list returns null
        // rather than an empty list, so callers must check for null.
        if (isWeek)
        {
            if (dataInfo == null || dataInfo.week == null || dataInfo.week.size() == 0)
            {
                return null;
            }
            weekOrDay = dataInfo.week;
        }
        else
        {
            if (dataInfo == null || dataInfo.day == null || dataInfo.day.size() == 0)
            {
                return null;
            }
            weekOrDay = dataInfo.day;
        }

        beans = new ArrayList<RankBean>();
        for (RankUnionItemInfo rankUnionItemInfo : weekOrDay)
        {
            RankBean rankBean = new RankBean();
            rankBean.isUnionData = true;

            // Guild fields are placed in user-row slots: the guild id goes into userId and the
            // badge into headPic. RankBean code that reads these fields therefore shows guild
            // data.
            rankBean.userId = rankUnionItemInfo.fid;
            rankBean.headPic = rankUnionItemInfo.badge;
            rankBean.nickName = rankUnionItemInfo.fn;
            rankBean.affintyVal = rankUnionItemInfo.score;

            // A FamilyInfo carries the same id, badge and name, plus the guild level, which has no
            // RankBean slot.
            FamilyInfo familyInfo = new FamilyInfo();
            familyInfo.setFamilyId(rankUnionItemInfo.fid);
            familyInfo.setBadgeUrl(rankUnionItemInfo.badge);
            familyInfo.setFamilyName(rankUnionItemInfo.fn);
            familyInfo.setLevel(rankUnionItemInfo.fl);
            rankBean.unionData = familyInfo;

			// 勋章
            if (rankUnionItemInfo.th != null && rankUnionItemInfo.th.size() > 0) {
                // Created only when th is non-empty, so it stays null otherwise. It can end up
                // empty: for titleStatus values [1,0,1] it holds 2 entries, and for [0,0] it holds
                // none. Entries are added by reference.
                rankBean.unionPhotoList = new ArrayList<ThBean>();
				for (ThBean thBean : rankUnionItemInfo.th)
                {
                    if (thBean.titleStatus == 1)
                    {
						rankBean.unionPhotoList.add(thBean);
					}
				}
			}

			// One row per input item, kept in input order.
			beans.add(rankBean);
		}
		return beans;
	}
}
