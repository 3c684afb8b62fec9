package com.sysadex.sevennujoom.shortvideo.activity;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 1, 11},
   bv = {1, 0, 2},
   k = 1,
   d1 = {"\0\u001d\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u001a\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\u0006\u0010\u0006\u001a\u00020\u0007H\u0016\u00a8\u0006\b"},
   d2 = {"com/sysadex/sevennujoom/shortvideo/activity/SvDraftsActivity$emptyVideo$1", "Landroid/content/DialogInterface$OnClickListener;", "onClick", "", "dialog", "Landroid/content/DialogInterface;", "p1", "", "7Nujoom_googleRelease"}
)
public final class DismissClickListener implements DialogInterface.OnClickListener {
   DismissClickListener() {
   }

   @Override
   @Instrumented
   public void onClick(@Nullable DialogInterface dialog, int which) {
      VdsAgent.onClick(this, dialog, which);
      if (dialog != null) {
         dialog.dismiss();
      }

   }
}
