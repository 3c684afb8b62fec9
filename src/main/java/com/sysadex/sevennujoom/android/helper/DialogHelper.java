/*
 * Builds and shows the app's dialogs: the rate prompt, the update prompt, the SSL warning, the
 * host ban or deduction notice, the recharge result, the level-up dialog and the chat permission
 * prompt, plus thin wrappers that forward to them. Most builders inflate a layout into a
 * full-screen styled Dialog, wire its buttons to store pages, activities, payment calls or server
 * requests, and show it at once. Several return without showing anything when the context is a
 * BaseActivity and the static BaseActivity.isActive flag is false. State shared with other classes
 * goes through PrefsCache, ActivityUtil and MyApplication.
 */
package com.sysadex.sevennujoom.android.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.AdviceActivity;
import com.sysadex.sevennujoom.android.activities.BalanceActivityNew;
import com.sysadex.sevennujoom.android.activities.BaseActivity;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.constant.MyApplication;
import com.sysadex.sevennujoom.android.dialog.LevelUpDialog;
import com.sysadex.sevennujoom.android.models.StoreGoods;
import com.sysadex.sevennujoom.android.net.RequestSender;
import com.sysadex.sevennujoom.android.pay.PayHelper;
import com.sysadex.sevennujoom.android.request.RequestBuilder;
import com.sysadex.sevennujoom.android.servicies.UpdateFaceLevelService;
import com.sysadex.sevennujoom.android.repository.StoreGoodsRepository;

public class DialogHelper
{
    
    public static void applyDialogFlags(Dialog dialog)
    {
        // Calls ViewUtils.applyLayoutDirection with the decor view and MyApplication.isRtl only
        // when the dialog, its window and its decor view are all non-null. Otherwise it does
        // nothing.
        if (dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() != null)
        {
            ViewUtils.applyLayoutDirection(dialog.getWindow().getDecorView(), MyApplication.isRtl);
        }
    }
    
    public static void showRateDialog(final Context context)
    {
        if (context != null)
        {
            // This check covers only BaseActivity contexts. Any other non-null context always gets
            // the dialog.
            if (context instanceof BaseActivity && !BaseActivity.isActive)
                return;
            final Dialog rateDialog = new Dialog(context, R.style.fullScreendialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rate, null);
            View rate = view.findViewById(R.id.tv_dialog_rate_rate);
            View feedback = view.findViewById(R.id.tv_dialog_rate_feedback);
            rate.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        
                        // Opens the store page of this app's own package through a market URI.
                        // When no app handles that URI, startActivity throws and the catch only
                        // prints the error.
                        i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(i);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Runs after the catch, so the flag is recorded even when opening the store
                    // failed.
                    PrefsCache.setGuideFlag(context, PrefsCache.clickRateBtnKey, true);
                    rateDialog.dismiss();
                }
            });
            feedback.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The dialog is dismissed before the feedback activity starts.
                    Intent advice = new Intent(context, AdviceActivity.class);
                    rateDialog.dismiss();
                    context.startActivity(advice);
                }
            });
            rateDialog.setContentView(view);
            rateDialog.show();
            // Counted once per call that shows the dialog, right after show, whatever button is
            // pressed later.
            PrefsCache.incrementDialogCount(context);
            
        }
    }
    
    public static void showOkCancelDialog(final Context context, final int type)
    {
        if (context != null)
        {
            if (context instanceof BaseActivity && !BaseActivity.isActive)
                return;
            final Dialog dialog = new Dialog(context, R.style.fullScreendialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_ok_cancel, null);
            View ok = view.findViewById(R.id.tv_ok);
            View cancel = view.findViewById(R.id.tv_cancel);
            TextView content = (TextView) view.findViewById(R.id.tv_dialog_content);
            // MyApplication.deviceId is parsed as a JSON object that maps language codes to
            // message text. When it is the empty string, or has no entry for the current language,
            // the layout's own text stays.
            if (!"".equals(MyApplication.deviceId))
            {
                JSONObject jsonObject = JSON.parseObject(MyApplication.deviceId);
                // The language comes from the saved app preferences, falling back to
                // AppConstants.LanguageFlags.language.
                String language = MyApplication.appStatusPrefs.getString("language", AppConstants.LanguageFlags.language);
                if (jsonObject.containsKey(language))
                {
                    content.setText(jsonObject.getString(language));
                }
            }
            ok.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        
                        i.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                        context.startActivity(i);
                    }
                    catch (Exception e)
                    {
                    
                    }
                    // For type 2 the dialog stays open after the store is opened, so the only ways
                    // out are the store or cancel, which exits. Other types close the dialog and
                    // hand control back to ActivityUtil.
                    if (type != 2)
                    {
                        dialog.dismiss();
                        // The flag is set before refreshDialog, so refreshDialog runs with enabled
                        // already true.
                        ActivityUtil.enabled = true;
                        ActivityUtil.refreshDialog();
                        
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if (type == 2)
                    {
                        // For type 2, cancel ends the whole process instead of closing the dialog.
                        System.exit(0);
                    }
                    else
                    {
                        dialog.dismiss();
                        ActivityUtil.enabled = true;
                        ActivityUtil.refreshDialog();
                    }
                }
            });
            dialog.setContentView(view);
            // Not cancelable, so neither back nor a tap outside closes it. Only the two buttons
            // do.
            dialog.setCancelable(false);
            dialog.show();
            
        }
    }
    
    public static void showSslErrorDialog(Context context, final SslErrorHandler handler)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
        // proceed lets the WebView go on loading despite the certificate error, and cancel stops
        // that load. Each choice goes straight to the handler given by the caller.
        builder.setPositiveButton(R.string.Continue_other, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                handler.proceed();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
            
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                handler.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    public static void showHostBanDialog(final Context context, String reason, String notice, int countDown,
            final int selfId)
    {
        if (context != null)
        {
            final Dialog dialog = new Dialog(context, R.style.fullScreendialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_host_ban, null);
            TextView currentDate = (TextView) view.findViewById(R.id.tv_current_date);
            TextView dialogNotice = (TextView) view.findViewById(R.id.tv_host_ban_notify);
            TextView dialogReason = (TextView) view.findViewById(R.id.tv_host_ban_reason);
            final View moreToggleContent = view.findViewById(R.id.ll_host_ban_move_root);
            final ImageView moreToggleBtn = (ImageView) view.findViewById(R.id.iv_host_ban_more_btn);
            final View moreBtn = view.findViewById(R.id.sv_host_ban_more_content_root);
            TextView moreContent = (TextView) view.findViewById(R.id.tv_host_ban_more_content);
            Button cancel = (Button) view.findViewById(R.id.btn_host_ban_cancle);
            
            // Shows today's date as yyyy-MM-dd, formatted in the device locale.
            currentDate.setText(DateUtils.getCurrentDate());
            dialogReason.setText(reason);
            // countDown is turned into a string before it is placed into the notice resource.
            dialogNotice.setText(String.format(context.getResources().getString(R.string.host_ban_dialog_notice),
                    countDown + ""));
            // With a notice, the toggle row is shown and the notice text starts hidden. Without
            // one, both stay hidden, so the toggle cannot be reached.
            if (!StringUtil.isEmpty(notice))
            {
                moreToggleContent.setVisibility(View.VISIBLE);
                moreBtn.setVisibility(View.GONE);
                moreContent.setText(notice);
            }
            else
            {
                moreToggleContent.setVisibility(View.GONE);
                moreBtn.setVisibility(View.GONE);
                
            }
            moreToggleContent.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // isShown is true only while the view and all its ancestors are visible. Each
                    // tap flips the notice text and swaps the arrow drawable to match.
                    if (moreBtn.isShown())
                    {
                        moreToggleBtn.setBackground(context.getResources().getDrawable(R.drawable.host_ban_open));
                        moreBtn.setVisibility(View.GONE);
                    }
                    else
                    {
                        
                        moreToggleBtn.setBackground(context.getResources().getDrawable(R.drawable.host_ban_colse));
                        moreBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // The cancel button both sends the ban-cancel request built with selfId and
                    // closes the dialog. The dialog cannot be closed any other way.
                    RequestSender.send(RequestBuilder.createHostBanCancel(context, selfId));
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.show();
        }
    }
    
    public static void showRechargeDialog(final Context context, String orderNo, String amount, long gainCoin,
            final int state)
    {
        // Uses a dollar sign as the currency symbol.
        showRechargeDialogWithSymbol(context, orderNo, amount, gainCoin, state, "$");
    }
    
    public static void showRechargeDialogWithSymbol(final Context context, String orderNo, String amount, long gainCoin,
            final int state, String curSymbol)
    {
        if (context != null)
        {
            if (context instanceof BaseActivity && !BaseActivity.isActive)
                return;
            final Dialog dialog = new Dialog(context, R.style.fullScreendialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_recharge, null);
            Button finish = (Button) view.findViewById(R.id.btn_charge_success);
            Button toFacebook = (Button) view.findViewById(R.id.btn_charge_2facebook);
            TextView chargeState = (TextView) view.findViewById(R.id.tv_charge_state);
            TextView chargeOrder = (TextView) view.findViewById(R.id.tv_charge_order);
            TextView chargePayment = (TextView) view.findViewById(R.id.tv_charge_payment);
            TextView chargeGain = (TextView) view.findViewById(R.id.tv_charge_gain);
            // State 0 is success, 1 is failure and 2 is in progress. Any other value leaves the
            // state text and the finish button as the layout defines them.
            if (state == 0)
            {
                chargeState.setText(context.getResources().getString(R.string.charge_success));
                chargeState.setTextColor(context.getResources().getColor(R.color.common_green));
                finish.setVisibility(View.VISIBLE);
                finish.setText(context.getResources().getString(R.string.charge_complete));
            }
            else if (state == 1)
            {
                chargeState.setText(context.getResources().getString(R.string.charge_fail));
                chargeState.setTextColor(context.getResources().getColor(R.color.charge_state));
                finish.setVisibility(View.VISIBLE);
                finish.setText(context.getResources().getString(R.string.charge_continue));
            }
            else if (state == 2)
            {
                chargeState.setText(context.getResources().getString(R.string.charge_process));
                chargeState.setTextColor(context.getResources().getColor(R.color.charge_state));
                finish.setVisibility(View.GONE);
            }
            chargeOrder.setText(String.format(context.getResources().getString(R.string.charge_order_number), orderNo));
            // The symbol goes after the amount in right-to-left layouts and before it otherwise,
            // so amount "9.99" with "$" shows as "9.99$" or "$9.99".
            if (MyApplication.isRtl)
            {
                amount = amount + curSymbol;
            }
            else
            {
                amount = curSymbol + amount;
            }
            chargePayment.setText(String.format(context.getResources().getString(R.string.charge_payment_amount),
                    amount));
            chargeGain.setText(String.format(context.getResources().getString(R.string.charge_gain_coin), gainCoin));
            finish.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Only states 0 and 1 act on a tap. In state 2 the button is hidden, and in
                    // any other state a tap does nothing.
                    if (state == 0)
                    {
                        Intent intent = new Intent(context, BalanceActivityNew.class);
                        context.startActivity(intent);
                        PayHelper.onChargeFinished(context);
                        dialog.dismiss();
                        // On success the calling activity is closed after the balance screen
                        // starts, but only when the context is an Activity.
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                    }
                    else if (state == 1)
                    {
                        PayHelper.continueCharge(context);
                        dialog.dismiss();
                    }
                }
            });
            toFacebook.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Opens a fixed support web page in whatever app handles the link, and leaves
                    // the dialog open.
                    Uri uri = Uri.parse("https://www.facebook.com/example.helpdesk/");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }
    
    public static Dialog showFaceLevelDialog(Context context, int toLevel)
    {
        // Starts UpdateFaceLevelService before the level-up dialog is shown. context is used
        // without a null check, so it must not be null.
        context.startService(new Intent(context, UpdateFaceLevelService.class));
        LevelUpDialog dialog = new LevelUpDialog(context, R.style.fullScreendialog);
        dialog.showLevelUp(context, toLevel);
        // Returned so that the caller can keep a reference to it or dismiss it.
        return dialog;
    }
    
    public static void showNoChatPermissionDialog(final Context context)
    {
        if (context != null)
        {
            if (context instanceof BaseActivity && !BaseActivity.isActive)
                return;
            final Dialog dialog = new Dialog(context, R.style.fullScreendialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_no_pri_chat_permission, null);
            Button start = (Button) view.findViewById(R.id.btn_buy);
            start.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The monthly goods item is fetched from the repository when the button is
                    // tapped. If it is not available yet, a waiting hint is shown instead.
                    StoreGoods good = StoreGoodsRepository.getInstance().getType2MonthGoods();
                    if (good != null)
                    {
                        // The context is cast to Activity here, so this button needs an Activity
                        // context.
                        PayHelper.buyGoods((Activity) context, good.getId(),
                                good.getType());
                    }
                    else
                    {
                        Toast.makeText(context, context.getString(R.string.common_waiting_hint), Toast.LENGTH_SHORT)
                                .show();
                        
                    }
                    // Runs in both branches, so the dialog closes whether or not a purchase was
                    // started.
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }
    
    public static android.support.v7.app.AlertDialog.Builder createAlertBuilder(Context context)
    {
        // Uses the support library AlertDialog builder, unlike showSslErrorDialog, which uses the
        // platform AlertDialog.
        android.support.v7.app.AlertDialog.Builder alertCofirm = new android.support.v7.app.AlertDialog.Builder(context);
        return alertCofirm;
    }
    
    public static android.support.v7.app.AlertDialog.Builder createBuilder(Context context)
    {
        // Returns the same kind of builder as createAlertBuilder.
        return createAlertBuilder(context);
    }
    
    public static void handleSslError(Context context, SslErrorHandler handler)
    {
        // Forwards to showSslErrorDialog with the same arguments.
        showSslErrorDialog(context, handler);
    }
    
    /**
     * A deduction notice of the room socket is the host ban dialog: the reason, the prompt as its
     * notice, and the deduction time as its count.
     */
    public static void showDeductionDialog(Context context, String reason, String prompt, int deductionTime,
            int id)
    {
        showHostBanDialog(context, reason, prompt, deductionTime, id);
    }
    
    public static void showUpdateDialog(Context context, int type)
    {
        // Passes the type through unchanged. A type of 2 makes the cancel button exit the app.
        showOkCancelDialog(context, type);
    }
}
