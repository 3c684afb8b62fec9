/*
 * Donation notice with amount, experience and the donor's name and id; it does not override
 * updateUnionInfo, so the base refresh applies.
 */
package com.sysadex.sevennujoom.union.union.message;

import com.alibaba.fastjson.annotation.JSONField;

public class UnionDonateMessage
  extends BaseUnionMessage
{
  @JSONField(name="da")
  public long donateAmount;
  @JSONField(name="ev")
  public long donateExp;
  @JSONField(name="dnn")
  public String userName;
  @JSONField(name="duid")
  public int userId;
  
  public UnionDonateMessage() {}
}
