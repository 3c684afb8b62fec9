/*
 * Base activity for the short-video screens that hides the soft keyboard when a touch lands
 * outside the focused text field. Every touch passes through dispatchTouchEvent, which checks only
 * the first contact (ACTION_DOWN) against the bounds of the view that holds focus. If that view is
 * an EditText and the touch falls outside it, the keyboard is hidden, and the event is then
 * dispatched as normal either way. It also has generic view lookups that cast to whatever type the
 * caller assigns.
 */
package com.sysadex.sevennujoom.shortvideo.base;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sysadex.sevennujoom.android.activities.BaseActivity;

public class SvBaseActivity extends BaseActivity {

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result, not here; a missing id gives null.
     */
    public <T> T findView(int id){
        return (T) findViewById(id);
    }

    /**
     * The same unchecked lookup as findView.
     */
    public <T> T findView2(int id){
        return (T) findViewById(id);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first contact of a gesture is checked, so a drag or scroll that starts inside
        // the field never hides the keyboard partway through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v,ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event always continues to the normal dispatch, so hiding the keyboard never consumes
        // the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when v is a focused EditText and the touch lies outside its on-screen
     * rectangle, built from its window location plus its width and height; a null or non-EditText
     * view gives false.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside: with
            // left 100 and width 200, x = 100 or x = 300 returns true.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        } else {
            return  false;
        }
    }

    public void hideKeyboard(IBinder token) {
        // A null token (a view detached from any window) skips the call instead of passing null to
        // the input method manager.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
