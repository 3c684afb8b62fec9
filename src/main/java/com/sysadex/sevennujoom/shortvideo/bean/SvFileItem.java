/*
 * Serializable entry for a picked media file, with its selection flag and its pixel size.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.io.Serializable;

public class SvFileItem implements Serializable {
    public String fileId;
    public String filePath;
    public String fileName;
    public String duration;
    public boolean isSelect;
    public int width;
    public int height;

    /**
     * This constructor leaves fileId and duration null, width and height 0, and isSelect false.
     */
    public SvFileItem(String filePath, String fileName) {
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public SvFileItem(String fileId, String filePath, String fileName, String duration) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.duration = duration;
    }


}
