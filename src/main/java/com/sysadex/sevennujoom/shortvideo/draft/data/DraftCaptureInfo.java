/*
 * A serializable snapshot of a capture session, holding the recorded capture tasks and the beauty
 * setting. Serializing it also requires every CaptureTask in the list to be Serializable.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import com.sysadex.sevennujoom.shortvideo.activity.CaptureTask;

import java.io.Serializable;
import java.util.List;

public class DraftCaptureInfo implements Serializable {

    public List<CaptureTask> captureTaskList;

    public boolean beauty;

    public DraftCaptureInfo() {
    }

    public DraftCaptureInfo(List<CaptureTask> captureTaskList, boolean beauty) {
        this.captureTaskList = captureTaskList;
        this.beauty = beauty;
    }
}
