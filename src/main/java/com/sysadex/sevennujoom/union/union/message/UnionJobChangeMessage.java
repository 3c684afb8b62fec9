package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Duty change; the new duty is written to the current user's info when the change is theirs.
 */
public class UnionJobChangeMessage
  extends BaseUnionMessage
{
  @JSONField(name="fuid")
  public int fuid;
  @JSONField(name="fnn")
  public String fnickname;
  @JSONField(name="fhp")
  public String fheadpic;
  @JSONField(name="buid")
  public int buid;
  @JSONField(name="bnn")
  public String bnickname;
  @JSONField(name="bhp")
  public String bheadpic;
  @JSONField(name="ud")
  public int userJob;
  
  public UnionJobChangeMessage() {}
  
  @Override
  public void updateUnionInfo()
  {
    super.updateUnionInfo();
    // The duty is stored only when buid is the current user, who is in a union.
    if (String.valueOf(this.buid).equals(MyApplication.getCurrentUser().getUserId())
        && MyApplication.getCurrentUser().familyInfo != null) {
      this.familyInfo.setDuties(this.userJob);
      MyApplication.getCurrentUser().familyInfo = this.familyInfo;
    }
  }
}
