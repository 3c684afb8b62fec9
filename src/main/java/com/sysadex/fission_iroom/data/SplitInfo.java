/*
 * Describes a room split as the old primary room plus one MergeInfo per resulting room.
 * AndroidJsonConverter.splitInfoToJson sends it as JSON. The static factory builds the case where
 * each new room stands alone.
 */
package com.sysadex.fission_iroom.data;

import java.util.ArrayList;
import java.util.List;

public class SplitInfo {
    private long old_primary_room;
    private List<MergeInfo> split;

    /**
     * Wraps each room id in its own MergeInfo with only primary_room set. For example, primaryRoom
     * 5 and split [7, 8] give old_primary_room 5 and two entries whose primary rooms are 7 and 8.
     * A null list throws NullPointerException.
     */
    public static SplitInfo getDiscreteSplitInfo(long primaryRoom, List<Long> split) {
        SplitInfo splitInfo = new SplitInfo();
        splitInfo.setOld_primary_room(primaryRoom);
        List<MergeInfo> mergeInfos = new ArrayList<>();
        for (Long rid : split) {
            MergeInfo mergeInfo = new MergeInfo();
            mergeInfo.setPrimary_room(rid);
            mergeInfos.add(mergeInfo);
        }
        splitInfo.setSplit(mergeInfos);
        return splitInfo;
    }

    public long getOld_primary_room() {
        return old_primary_room;
    }

    public void setOld_primary_room(long old_primary_room) {
        this.old_primary_room = old_primary_room;
    }

    public List<MergeInfo> getSplit() {
        return split;
    }

    public void setSplit(List<MergeInfo> split) {
        this.split = split;
    }

    @Override
    public String toString() {
        return "SplitInfo{" +
                "old_primary_room=" + old_primary_room +
                ", split=" + split +
                '}';
    }
}
