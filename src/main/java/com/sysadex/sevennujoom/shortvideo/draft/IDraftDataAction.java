package com.sysadex.sevennujoom.shortvideo.draft;

import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description: 草稿数据存储抽象，使用者可自定义不同的存储形式
 */

public interface IDraftDataAction {

    /**
     * Save draft video.进行存储
     *
     * @param draftInfo  草稿信息
     * @param draftEntry 草稿列表项，可为空
     */
    void save(@NotNull DraftInfo draftInfo, @Nullable DraftEntry draftEntry);

    /**
     * @return Draft list.得到草稿列表
     */
    @Nullable
    List<DraftEntry> getDraftList();

    /**
     * Delete draft.删除草稿
     */
    void delete(@NotNull DraftEntry draftEntry);

    /**
     * @return DraftInfo.根据草稿路径获取草稿信息
     */
    @Nullable
    DraftInfo getDraft(@NotNull String draftFilePath);

    /**
     * Clear all draft. 清空所有草稿
     */
    void clear();
}
