/*
 * Serializable description of one effect over a time range: the effect ids, the view geometry, and
 * in and out points.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import android.view.View;

import java.io.Serializable;
import java.util.List;

public class SvEffectTask implements Serializable {

    public String fxId;
    public List<SvFx> fxs;

    public int viewWidth;
    public int viewMarginStart;
    public int viewBgColor;
    /**
     * Being transient, the view is dropped during Java serialization and comes back null after
     * deserialization, so it must be rebuilt.
     */
    public transient View effectView;

    public long inPoint;
    public long outPoint;

    public SvEffectTask(){

    }

}
