/*
 * Shows a title, a message and up to two buttons in a dialog built from the standard_dialog
 * layout. The constructor binds the views and wires clicks and touch colours; create then fills
 * text and buttons from optional arguments, where null text hides its view and a button appears
 * only when both its title and listener are given. Clicks call the stored listener with which 0
 * for cancel and 1 for confirm, and the dialog does not dismiss itself.
 */
package com.sysadex.sevennujoom.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;

/**
 * 标准对话框
 */
public class StandardDialog extends Dialog implements View.OnClickListener {

    /**
     * 主要标题文本视图
     */
    private TextView titleText;
    /**
     * 内容文本视图
     */
    private TextView contentText;
    /**
     * 取消按钮
     */
    private TextView cancelButton;
    /**
     * 确认按钮
     */
    private TextView confirmButton;
    /**
     * 按钮区域
     */
    private LinearLayout buttonLayout;

    /**
     * 单独的确认按钮
     */
    private TextView singleConfirmButton;

    /**
     * 取消按钮监听
     */
    private DialogInterface.OnClickListener cancelListener;

    /**
     * 确定按钮监听
     */
    private DialogInterface.OnClickListener confirmListener;

    /**
     * 构造函数
     * 
     * @param context
     */
    public StandardDialog(Context context) {
        // Back cancels but an outside touch does not; create later turns outside-touch cancelling
        // on.
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.standard_dialog);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        bindViews();
        setClickListeners();
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        setButtonTouchColors();
    }

    /**
     * 创建 StandardDialog
     * 
     * @param context 上下文对象
     * @param titleText 主要标题
     * @param contentText 次要标题
     * @param cancelTitle 取消按钮文本
     * @param cancelListener 取消按钮监听器
     * @param confirmTitle 确定按钮文本
     * @param confirmListener 确定按钮监听式
     * @return
     */
    public static StandardDialog create(Context context, CharSequence titleText,
            CharSequence contentText, CharSequence cancelTitle,
            DialogInterface.OnClickListener cancelListener, CharSequence confirmTitle,
            DialogInterface.OnClickListener confirmListener) {
        // Null title or content hides that view instead of showing empty text.
        StandardDialog dialog = new StandardDialog(context);
        dialog.setTitle(titleText);
        dialog.setContent(contentText);
        // Buttons are set only when at least one complete title and listener pair exists, e.g. a
        // cancel title with a null listener plus a full confirm pair shows the area, hides cancel
        // and shows confirm.
        if (dialog.hasButtons(cancelTitle, cancelListener, confirmTitle, confirmListener)) {
            dialog.setCancelButton(cancelTitle, cancelListener);
            dialog.setConfirmButton(confirmTitle, confirmListener);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 设置button的点击效果
     */
    private void setButtonTouchColors() {
        // Swaps text colours while pressed, cancel white on press and black on release, confirm
        // the reverse; other actions leave the colour as it is. Returning false lets the click
        // still reach onClick.
        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelButton.setTextColor(getContext().getResources().getColor(
                                R.color.white_real));
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelButton.setTextColor(getContext().getResources().getColor(
                                R.color.black));
                        break;
                }
                return false;
            }
        });

        confirmButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        confirmButton.setTextColor(getContext().getResources().getColor(
                                R.color.black));
                        break;
                    case MotionEvent.ACTION_UP:
                        confirmButton.setTextColor(getContext().getResources().getColor(
                                R.color.white_real));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 绑定UI
     */
    private void bindViews() {
        titleText = (TextView) this.findViewById(R.id.txt_dialog_main_content_text);
        contentText = (TextView) this.findViewById(R.id.txt_dialog_vice_content_text);
        cancelButton = (TextView) this.findViewById(R.id.txt_standard_dialog_cancel);
        confirmButton = (TextView) this.findViewById(R.id.txt_standard_dialog_confirm);
        buttonLayout = (LinearLayout) this.findViewById(R.id.layout_bottom);
        singleConfirmButton =(TextView) this.findViewById(R.id.txt_standard_dialog_single_confirm);
    }

    /**
     * 设置点击监听
     */
    private void setClickListeners() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        singleConfirmButton.setOnClickListener(this);
    }

    /**
     * 设置内容区域文本
     * 
     * @param content
     */
    public void setContent(CharSequence content) {
        // null hides the content view; a later non-null call sets the text but does not make it
        // visible again.
        if (content != null) {
            contentText.setText(content);
        } else {
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置取消按钮
     * 
     * @param title
     * @param listener
     */
    public void setCancelButton(CharSequence title, DialogInterface.OnClickListener listener) {
        // Needs both a title and a listener; otherwise only the cancel button is hidden and any
        // earlier listener stays stored.
        if (title != null && listener != null) {
            buttonLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(title);
            this.cancelListener = listener;
        } else {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否有掉底按钮,无则隐藏按钮区域
     * 
     * @param cancelTitle
     * @param cancelListener
     * @param confirmTitle
     * @param confirmListener
     * @return
     */
    public boolean hasButtons(CharSequence cancelTitle, DialogInterface.OnClickListener cancelListener,
            CharSequence confirmTitle, DialogInterface.OnClickListener confirmListener) {
        // Returns true and shows the button area if either pair is complete; with no complete pair
        // the area is hidden and false returned.
        if ((cancelTitle != null && cancelListener != null) || (confirmTitle != null && confirmListener != null)) {
            buttonLayout.setVisibility(View.VISIBLE);
            return true;
        }else{
            buttonLayout.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 设置确认按钮
     * 
     * @param title
     * @param listener
     */
    public void setConfirmButton(CharSequence title, DialogInterface.OnClickListener listener) {
        if (title != null && listener != null) {
            buttonLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(title);
            this.confirmListener = listener;
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * which is 0 for cancel and 1 for either confirm button, not the DialogInterface button
     * constants; the single confirm button shares confirmListener. The dialog stays open unless
     * the listener dismisses it.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_standard_dialog_cancel) {
            if (cancelListener != null) {
                cancelListener.onClick(this, 0);
            }
        } else if (id == R.id.txt_standard_dialog_confirm || id == R.id.txt_standard_dialog_single_confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(this, 1);
            }
        }
    }

    /**
     * Overrides Dialog.setTitle to write into the layout's title view instead of the window title;
     * null hides that view.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title != null) {
            titleText.setText(title);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }
}
