package com.sysadex.sevennujoom.android.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A picture of the device's media store (id, path, selection state) or, for the directory list,
 * a directory: then dirName is its name, photoPath the path of its cover picture and photoInfos
 * the pictures in it. Passed between pages as a serializable extra.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String dbId;
    private String photoPath;
    private boolean selected;
    private String dirName;
    /**
     * Filled only for a directory. A single picture keeps the empty list, and it is never null
     * unless setPhotoInfos is given null.
     */
    private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();

    public String getDbId() {
        return dbId;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos;
    }
}
