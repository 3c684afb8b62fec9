/*
 * Describes one play target and checks it. isValid checks mode, slot range and to_uid against a
 * given uid. isValidAfterRefined adds checks on the url and pzb_data lists and uses
 * play_stream_mode as a 1-based index into url. isSamePlayTarget compares a subset of the fields,
 * and hashCode mixes in every field.
 */
package com.sysadex.fission_iroom.data;

import com.sysadex.fission_iroom.utils.TextUtils;

import java.util.List;

public class PlayTarget {

    private long rid;
    private String from_uid;
    private String to_uid; // 表示接收流对象uid
    /**
     * isValid accepts only 0 through 8 here for every mode it allows; the setter itself stores any
     * int.
     */
    private int slot;
    private int diffnum;
    private int mode;
    private int push_tcs_mode;
    /**
     * isValidAfterRefined requires this list and pzb_data to be non-null and of equal length.
     */
    private List<String> url;
    private List<String> pzb_data;
    private boolean force_start;
    private int play_stream_mode;

    // 加密后的字段
    private String enc_pzb_data;
    private String enc_url;

    /**
     * Unlike the url and pzb_data lists, link_pzb_data and link_url are single strings, and
     * neither validation method looks at them or at the enc_ fields.
     */
    private String link_pzb_data;
    private String link_url;

    /**
     * target must be non-null, since target.mode is read first. Mode 0 needs slot 0 through 8 and
     * an empty to_uid per TextUtils.isEmpty. Modes 1 and 2 need the same slot range and to_uid
     * equal to targetUid per TextUtils.equals. Any other mode fails. For example, mode 1, slot 3
     * and to_uid "a" pass only when targetUid is "a".
     */
    public static boolean isValid(PlayTarget target, String targetUid) {

        switch (target.mode) {
            case 0:
                if (target.slot < 0 || target.slot > 8 || !TextUtils.isEmpty(target.to_uid))
                    return false;
                break;
            case 1:
            case 2:
                if (target.slot < 0 || target.slot > 8 || !TextUtils.equals(target.to_uid, targetUid))
                    return false;
                break;
            default:
                return false;
        }
        return true;
    }


    public static boolean isValidAfterRefined(PlayTarget playTarget, String selfUid) {
        // Checked first so that the size calls and the later url.get never touch a null list;
        // unequal list lengths fail outright.
        if (playTarget.url == null || playTarget.pzb_data == null || playTarget.url.size() != playTarget.pzb_data.size()) {
            return false;
        }

        // The && chain stops before url.get when play_stream_mode is out of range, so the lookup
        // cannot throw. With three urls, play_stream_mode 2 reads url.get(1), while 0 or 4 returns
        // false before any lookup. The chosen url must also be non-empty.
        return isValid(playTarget, selfUid) &&
                1 <= playTarget.play_stream_mode &&
                playTarget.play_stream_mode <= playTarget.url.size() &&
                playTarget.play_stream_mode <= playTarget.pzb_data.size() &&
                !TextUtils.isEmpty(playTarget.url.get(playTarget.play_stream_mode - 1));
    }

    public int getDiffnum() {
        return diffnum;
    }

    public void setDiffnum(int diffnum) {
        this.diffnum = diffnum;
    }

    public int getPlay_stream_mode() {
        return play_stream_mode;
    }

    public void setPlay_stream_mode(int play_stream_mode) {
        this.play_stream_mode = play_stream_mode;
    }

    public String getEnc_pzb_data() {
        return enc_pzb_data;
    }

    public void setEnc_pzb_data(String enc_pzb_data) {
        this.enc_pzb_data = enc_pzb_data;
    }

    public String getEnc_url() {
        return enc_url;
    }

    public void setEnc_url(String enc_url) {
        this.enc_url = enc_url;
    }

    public String getLink_pzb_data() {
        return link_pzb_data;
    }

    public void setLink_pzb_data(String link_pzb_data) {
        this.link_pzb_data = link_pzb_data;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public long getRid() {
        return rid;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getPush_tcs_mode() {
        return push_tcs_mode;
    }

    public void setPush_tcs_mode(int push_tcs_mode) {
        this.push_tcs_mode = push_tcs_mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    public List<String> getPzb_data() {
        return pzb_data;
    }

    public void setPzb_data(List<String> pzb_data) {
        this.pzb_data = pzb_data;
    }

    public boolean isForce_start() {
        return force_start;
    }

    public void setForce_start(boolean force_start) {
        this.force_start = force_start;
    }

    /**
     * Each field is folded in by multiplying the running result by 31; null references count as 0,
     * and the long rid is reduced to an int by xoring its high and low 32-bit halves.
     */
    @Override
    public int hashCode() {
        int result = (int) (rid ^ (rid >>> 32));
        result = 31 * result + (from_uid != null ? from_uid.hashCode() : 0);
        result = 31 * result + (to_uid != null ? to_uid.hashCode() : 0);
        result = 31 * result + slot;
        result = 31 * result + (diffnum ^ (diffnum >>> 32));
        result = 31 * result + mode;
        result = 31 * result + push_tcs_mode;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (pzb_data != null ? pzb_data.hashCode() : 0);
        result = 31 * result + (force_start ? 1 : 0);
        result = 31 * result + play_stream_mode;
        result = 31 * result + (enc_pzb_data != null ? enc_pzb_data.hashCode() : 0);
        result = 31 * result + (enc_url != null ? enc_url.hashCode() : 0);
        result = 31 * result + (link_pzb_data != null ? link_pzb_data.hashCode() : 0);
        result = 31 * result + (link_url != null ? link_url.hashCode() : 0);
        return result;
    }

    /**
     * Returns true for the same instance and false for null, since null fails instanceof.
     * Otherwise it compares rid, slot, diffnum, mode, push_tcs_mode, force_start,
     * play_stream_mode, from_uid, to_uid and url. It ignores pzb_data and the enc_ and link_
     * fields, so two targets that differ only in those count as the same.
     */
    public boolean isSamePlayTarget(PlayTarget playTarget) {
        if (this == playTarget) return true;
        if (!(playTarget instanceof PlayTarget)) return false;

        PlayTarget that = playTarget;

        if (rid != that.rid) return false;
        if (slot != that.slot) return false;
        if (diffnum != that.diffnum) return false;
        if (mode != that.mode) return false;
        if (push_tcs_mode != that.push_tcs_mode) return false;
        if (force_start != that.force_start) return false;
        if (play_stream_mode != that.play_stream_mode) return false;
        // Null-aware comparison: two nulls match, and a null against a non-null does not.
        if (from_uid != null ? !from_uid.equals(that.from_uid) : that.from_uid != null) return false;
        if (to_uid != null ? !to_uid.equals(that.to_uid) : that.to_uid != null) return false;
        // url is compared with List.equals, which requires the same elements in the same order.
        return url != null ? url.equals(that.url) : that.url == null;

    }

    @Override
    public String toString() {
        return "PlayTarget{" +
                "rid=" + rid +
                ", from_uid='" + from_uid + '\'' +
                ", to_uid='" + to_uid + '\'' +
                ", slot=" + slot +
                ", diffnum=" + diffnum +
                ", mode=" + mode +
                ", push_tcs_mode=" + push_tcs_mode +
                ", url=" + url +
                ", pzb_data=" + pzb_data +
                ", force_start=" + force_start +
                ", play_stream_mode=" + play_stream_mode +
                ", enc_pzb_data='" + enc_pzb_data + '\'' +
                ", enc_url='" + enc_url + '\'' +
                ", link_pzb_data='" + link_pzb_data + '\'' +
                ", link_url='" + link_url + '\'' +
                '}';
    }
}
