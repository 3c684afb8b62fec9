/*
 * First-charge reward data with no annotations, so fastjson binds each public field by its own
 * name, matching the keys in the sample. The reward list sits in awardVos and the activity state
 * in loginVo.
 */
package com.sysadex.sevennujoom.optimize.bean;

import java.util.List;

public class FirstChargeAwardInfo {


	/**
	 * peopleNo : 0
	 * firstCharge : 0
	 * awardVos : [{"configType":1,"configKey":1,"configPrice":1,"configNum":1,"configDesc":"尊贵VIP尊贵VIP"}]
	 * loginVo : {"lackBalance":0,"firstCharge":0,"activityVo":{"ios":"","balanceId":"10","android":"","quickGiftId":"","status":400}}
	 */

	public int peopleNo;
	public int firstCharge;
	public List<AwardVos> awardVos;
	public LoginVo loginVo;


	public static class LoginVo {
		/**
		 * lackBalance : 0
		 * firstCharge : 0
		 * activityVo : {"ios":"","balanceId":"10","android":"","quickGiftId":"","status":400}
		 */

		public String lackBalance;
		public int firstCharge;
		public ActivityVo activityVo;


		public static class ActivityVo {

			public String ios;
			/**
			 * 礼包id
			 */
			public String balanceId;
			public String android;
			public String quickGiftId;
			/**
			 * 状态码。400-未开始，402-进行中，404-结束
			 */
			private int status;


		}
	}

	/**
	 * One reward entry. configIcon does not appear in the sample and stays null when absent.
	 */
	public static class AwardVos {

		/**
		 * configType : 1
		 * configKey : 1
		 * configPrice : 1.0
		 * configNum : 1
		 * configDesc : 尊贵VIP尊贵VIP
		 */

		public int configType;
		public int configKey;
		/**
		 * Declared as a double, so fractional prices such as 1.0 parse directly.
		 */
		public double configPrice;
		public int configNum;
		public String configDesc;
		public String configIcon;
	}
}
