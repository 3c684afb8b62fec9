/*
 * Pairs an Android Path with a PathMeasure over it, so callers can read its length or sample
 * positions along it.
 */
package com.sysadex.sevennujoom.android.views.addone;

import android.graphics.Path;
import android.graphics.PathMeasure;

public class FloatingPath {

    /** 路径 */
    private Path mPath;

    private PathMeasure mPathMeasure;

    protected FloatingPath() {
        mPath = new Path();
    }

    protected FloatingPath(Path pPath) {
        this.mPath = pPath;
    }

    /**
     * Only this factory sets the measure; both constructors leave it null. pForceClosed makes the
     * measure treat the path as closed.
     */
    public static FloatingPath create(final Path pPath, final boolean pForceClosed) {
        final FloatingPath floatingPath = new FloatingPath(pPath);
        floatingPath.mPathMeasure = new PathMeasure(pPath, pForceClosed);
        return floatingPath;
    }

    public Path getPath() {
        return mPath;
    }

    public PathMeasure getPathMeasure() {
        return mPathMeasure;
    }

}
