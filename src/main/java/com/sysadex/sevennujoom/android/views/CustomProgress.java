/*
 * Shows one shared, centred progress popup built from the dialog_progress layout. getInstance
 * lazily creates the single instance, and createProgress builds a new popup unless one is already
 * on screen. For an Activity the show waits: a runnable rechecks the content view every 50 ms
 * until it has a size, then a message to mHandler shows the popup over it. Other contexts show it
 * at once. closeProgress and clearProgress dismiss it.
 */
package com.sysadex.sevennujoom.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.sysadex.sevennujoom.R;

/**
 * @category 自定义布局
 */
public class CustomProgress {
    public static CustomProgress customDialog = null; // 声明对象
    private PopupWindow popupWindow=null;
    /**
     * Context from the latest createProgress call; the handler reads it when it finally shows the
     * popup.
     */
    private Context context;

    // 获得对象本身
    public static CustomProgress getInstance() {
        if (customDialog == null){
            customDialog = new CustomProgress();
        }
        return customDialog;
    }

    /**
     * 创建加载数据的进度条
     * @param context 上下文
     */
    public void createProgress(final Context context){

        this.context=context;

        // Returns early only while a popup is on screen.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);

            // 在一个Activity上显示一个popupWindow, 先指定PopupWindow的宽高，第一个参数可以利用  LinearLayout.LayoutParams
            popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
            // 点击PopupWindow组件外部，使PopupWindow消失，需要见setFocusable(boolean focusable)方法的解释
            popupWindow.setFocusable(true);
            // Not touchable, so touches on the popup are not delivered to its content.
            popupWindow.setTouchable(false);
            ColorDrawable color = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(color);
            if(context instanceof Activity){
                // 等待内容视图完成布局后再显示
                Runnable runnable = new Runnable(){
                    @Override
                    public void run() {
                        View view = ((Activity)context).findViewById(android.R.id.content);
                        // The popup is shown only after the content view reports a positive width
                        // and height; until then the check is re-posted every 50 ms.
                        if(view==null || view.getWidth()<=0 || view.getHeight()<=0) {
                            mHandler.postDelayed(this, 50);
                        }else {
                            mHandler.sendMessage(mHandler.obtainMessage());
                            mHandler.removeCallbacks(this);
                        }
                    }
                };
                mHandler.post(runnable);
            }else{
                popupWindow.showAtLocation(layout.getRootView(), Gravity.CENTER, 0, 0);
            }

        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the instance. Any message shows the
     * popup centred on the Activity's content view, unless the Activity is finishing.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(context instanceof Activity && ((Activity)context).isFinishing()){
                return;
            }
            if(popupWindow != null){
                popupWindow.showAtLocation((View) ((Activity)context).findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
            }
        };
    };

    /**
     * Acts only on a popup that is on screen, and only then clears the reference.
     */
    public void closeProgress() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // 关闭
            popupWindow.dismiss();
            popupWindow = null; // 记得置空
        }
    }

    /**
     * Like closeProgress, but also drops a popup that is still waiting to be shown, and forgets
     * the context.
     */
    public void clearProgress() {
        mHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
        context = null;
    }

    /**
     * Stays false while a show is still waiting for layout.
     */
    public boolean isShow(){
        return popupWindow!=null && popupWindow.isShowing();
    }
}
