/*
 * Holds push encoding settings as ints: a tcs_mode, preview and output width and height, frame
 * rates and bitrates, with plain accessors and a toString. It reaches a ChangeRequest through
 * setConfig or a LegacyCmd as push_config, and neither ChangeRequest.change nor the LegacyCmd
 * factories set it.
 */
package com.sysadex.fission_iroom.data;

public class PushTargetConfig {

    private int tcs_mode;
    private int preview_width; // 近端宽
    private int preview_height; // 近端高
    /**
     * Stored apart from the preview size; nothing here derives one pair from the other or checks
     * that either is positive, so unset fields stay 0.
     */
    private int width;
    private int height;
    private int fps;
    /**
     * No order between min_fps and fps, or among min_br, bitrate and max_br, is enforced; each
     * setter stores its value as given.
     */
    private int min_fps;
    private int bitrate;
    private int max_br;
    private int min_br;

    public int getTcs_mode() {
        return tcs_mode;
    }

    public void setTcs_mode(int tcs_mode) {
        this.tcs_mode = tcs_mode;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getMin_fps() {
        return min_fps;
    }

    public void setMin_fps(int min_fps) {
        this.min_fps = min_fps;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getMax_br() {
        return max_br;
    }

    public void setMax_br(int max_br) {
        this.max_br = max_br;
    }

    public int getMin_br() {
        return min_br;
    }

    public void setMin_br(int min_br) {
        this.min_br = min_br;
    }

    public int getPreview_width() {
        return preview_width;
    }

    public void setPreview_width(int preview_width) {
        this.preview_width = preview_width;
    }

    public int getPreview_height() {
        return preview_height;
    }

    public void setPreview_height(int preview_height) {
        this.preview_height = preview_height;
    }

    @Override
    public String toString() {
        return "PushTargetConfig{" +
                "tcs_mode=" + tcs_mode +
                ", preview_width=" + preview_width +
                ", preview_height=" + preview_height +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", min_fps=" + min_fps +
                ", bitrate=" + bitrate +
                ", max_br=" + max_br +
                ", min_br=" + min_br +
                '}';
    }
}
