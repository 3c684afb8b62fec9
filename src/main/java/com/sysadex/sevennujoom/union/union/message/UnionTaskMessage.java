package com.sysadex.sevennujoom.union.union.message;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.sysadex.sevennujoom.android.bean.LanguageBean;
import com.sysadex.sevennujoom.android.constant.MyApplication;

/**
 * Task notice whose td field holds per-language task names; getTaskName picks the name for the
 * app's language.
 */
public class UnionTaskMessage
  extends BaseUnionMessage
{
  @JSONField(name="st")
  public int st;
  @JSONField(name="tt")
  public int tt;
  @JSONField(name="fas")
  public int fas;
  @JSONField(name="mas")
  public int mas;
  @JSONField(name="td")
  public LanguageBean td;
  @JSONField(name="tid")
  public int tid;
  @JSONField(name="tct")
  public long tct;
  
  public UnionTaskMessage() {}
  
  /**
   * "ar" and "tr" pick their own text and any other language uses English; null or empty text
   * returns "", so with language "tr" and no Turkish text the result is "" even when English
   * exists. td must be non-null.
   */
  public String getTaskName()
  {
    String value = MyApplication.getInstance().getLanguage();
    if (value.equals("ar"))
    {
      value = this.td.getAr();
      if (TextUtils.isEmpty(value)) {
        return "";
      }
      return value;
    }
    if (value.equals("tr"))
    {
      value = this.td.getTr();
      if (TextUtils.isEmpty(value)) {
        return "";
      }
      return value;
    }
    value = this.td.getEn();
    if (TextUtils.isEmpty(value)) {
      return "";
    }
    return value;
  }
}
