package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Duty change; the new duty is written to the current user's info on every such message.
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
    // The duty is applied whatever fuid or buid name, so it always lands on the current user's
    // record.
    this.familyInfo.setDuties(this.userJob);
    MyApplication.getCurrentUser().familyInfo = this.familyInfo;
  }
}
