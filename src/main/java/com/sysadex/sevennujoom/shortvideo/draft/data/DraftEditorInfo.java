/*
 * A serializable snapshot of editor state: the stack of applied effect tasks, the chosen time
 * effect with its float value, and a reverse video path. Java serialization writes the stack in
 * order, and SvEffectTask and TimeEffect must also be serializable.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import com.sysadex.sevennujoom.shortvideo.activity.SvPublishActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvEffectTask;

import java.io.Serializable;
import java.util.Stack;

public class DraftEditorInfo implements Serializable {

    public Stack<SvEffectTask> effectTaskStack;

    public SvPublishActivity.TimeEffect timeEffect;

    public float timeEffectOut;

    public String reverseVideoPath;

    public DraftEditorInfo() {
    }

    public DraftEditorInfo(Stack<SvEffectTask> effectTaskStack, SvPublishActivity.TimeEffect timeEffect, float timeEffectOut, String reverseVideoPath) {
        this.effectTaskStack = effectTaskStack;
        this.timeEffect = timeEffect;
        this.timeEffectOut = timeEffectOut;
        this.reverseVideoPath = reverseVideoPath;
    }
}
