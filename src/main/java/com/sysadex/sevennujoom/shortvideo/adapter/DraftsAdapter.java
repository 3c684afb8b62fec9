/*
 * Keeps its own copy of the entries given to setData and shows one row per draft. A single footer
 * row follows them only when a footer view has been set and at least one draft exists. Both the
 * cover picture and the saved draft data are located by joining a DraftManager folder path, the
 * entry's draftInfoTimestamp and a file postfix. Each tap reads the draft from DraftManager again
 * through load rather than using anything kept from binding. Opening a draft stores it as
 * DraftManager's current draft and then starts the publish screen with a SvPublishNeed built by
 * needOf.
 */
package com.sysadex.sevennujoom.shortvideo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.shortvideo.activity.SvDraftsActivity;
import com.sysadex.sevennujoom.shortvideo.activity.SvPublishActivity;
import com.sysadex.sevennujoom.shortvideo.bean.SvPublishNeed;
import com.sysadex.sevennujoom.shortvideo.draft.DraftManager;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftEntry;
import com.sysadex.sevennujoom.shortvideo.draft.data.DraftInfo;
import com.sysadex.sevennujoom.shortvideo.util.DensityUtils;
import com.sysadex.sevennujoom.shortvideo.util.image.SvFrescoImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved drafts, newest first, each with its cover, title, music and topic, and a footer at the
 * end. Tapping a draft opens it on the publish screen; its "record" button records again with the
 * draft's music and topic.
 */
public class DraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any position below drafts.size() is a draft row, and any position from drafts.size() on is
     * the footer.
     */
    private static final int TYPE_DRAFT = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Serves as the context for building rows and as the screen from which capture and publish are
     * started.
     */
    private final SvDraftsActivity activity;
    /**
     * setData copies entries into this list, so changes to the caller's list show only after the
     * next setData.
     */
    private final List<DraftEntry> drafts = new ArrayList<>();
    /**
     * One view shared by every footer holder; null means there is no footer.
     */
    private View footerView;

    public DraftsAdapter(SvDraftsActivity activity) {
        this.activity = activity;
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * A null list empties the adapter, which also hides the footer.
     */
    public void setData(ArrayList<DraftEntry> data) {
        drafts.clear();
        if (data != null) {
            drafts.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With 3 drafts and a footer there are 4 items. With 0 drafts there are 0 items even when
        // a footer is set, so an empty list shows nothing.
        return drafts.size() + (footerView == null || drafts.isEmpty() ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 drafts, position 3 is the footer.
        return position < drafts.size() ? TYPE_DRAFT : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footer view is handed to every footer holder, so it is first removed from
            // any earlier parent. Adding a view that still has a parent throws.
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        // Rows are built in code, so parent and viewType are not needed here.
        return new DraftHolder(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind.
        if (!(holder instanceof DraftHolder)) {
            return;
        }
        final DraftEntry entry = drafts.get(position);
        DraftHolder draftHolder = (DraftHolder) holder;
        // If getImgPath() were "/d/img/", the timestamp 123 and the postfix ".jpg", the cover
        // would be "/d/img/123.jpg".
        String cover = DraftManager.INSTANCE.getImgPath() + entry.draftInfoTimestamp + DraftManager.INSTANCE.getImgPostfix();
        SvFrescoImageLoader.loadImage(cover, draftHolder.cover, R.drawable.icon_def_blur_bg);
        // The title line shows the entry's topic field.
        draftHolder.title.setText(entry.topic);
        // An empty musicName gives a blank line; otherwise the name follows a music-note sign.
        draftHolder.music.setText(TextUtils.isEmpty(entry.musicName) ? "" : "\u266B " + entry.musicName);
        draftHolder.topic.setText(TextUtils.isEmpty(entry.chellenge) ? "" : "#" + entry.chellenge);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The draft is read again at tap time. Publishing starts only when the draft loads
                // and has a video; otherwise the tap does nothing.
                DraftInfo draft = load(entry);
                if (draft != null && draft.video != null) {
                    // Set as DraftManager's current draft before the publish screen starts.
                    DraftManager.INSTANCE.setDraftInfo(draft);
                    SvPublishActivity.startWithDraft(activity, draft, entry, needOf(draft));
                }
            }
        });
        draftHolder.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recording again needs only a loadable draft; unlike opening, it does not check
                // for a video.
                DraftInfo draft = load(entry);
                if (draft != null) {
                    activity.intentCaptureActivity(draft);
                }
            }
        });
    }

    /**
     * The draft file path is built the same way as the cover path. Callers treat a null result as
     * a missing draft.
     */
    private static DraftInfo load(DraftEntry entry) {
        return DraftManager.DataAction.INSTANCE.getDraft(DraftManager.INSTANCE.getDraftPath()
                + entry.draftInfoTimestamp + DraftManager.INSTANCE.getDraftPostfix());
    }

    /**
     * Without draftMusic, the music strings stay null and musicIn stays 0. The topic id and name
     * stay empty strings unless the challenge has non-empty text; a challenge with id 42 and text
     * "dance" gives "42" and "dance".
     */
    private static SvPublishNeed needOf(DraftInfo draft) {
        String musicPath = null, musicId = null, musicName = null, singer = null, albumUrl = null, url = null;
        long musicIn = 0;
        if (draft.draftMusic != null) {
            musicPath = draft.draftMusic.path;
            musicId = draft.draftMusic.id;
            musicName = draft.draftMusic.name;
            singer = draft.draftMusic.singer;
            albumUrl = draft.draftMusic.albumUrl;
            url = draft.draftMusic.url;
            musicIn = draft.draftMusic.in;
        }
        String topicId = "";
        String topicName = "";
        if (draft.draftChallenge != null && !TextUtils.isEmpty(draft.draftChallenge.text)) {
            topicId = String.valueOf(draft.draftChallenge.id);
            topicName = draft.draftChallenge.text;
        }
        return new SvPublishNeed(draft.video, draft.needFilter, musicIn, musicPath, musicId, musicName, singer,
                albumUrl, url, topicId, topicName);
    }

    /**
     * A horizontal row with 8dp padding: a 60x80dp cover, a text column and a record button at the
     * end.
     */
    static final class DraftHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView cover;
        final TextView title;
        final TextView music;
        final TextView topic;
        final TextView record;

        DraftHolder(SvDraftsActivity activity) {
            super(new LinearLayout(activity));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // RecyclerView.LayoutParams make the row fill the list's width.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DensityUtils.Companion.dp2px(8f);
            row.setPadding(padding, padding, padding, padding);
            cover = new SimpleDraweeView(activity);
            row.addView(cover, new LinearLayout.LayoutParams(DensityUtils.Companion.dp2px(60f), DensityUtils.Companion.dp2px(80f)));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            music = new TextView(activity);
            topic = new TextView(activity);
            texts.addView(title);
            texts.addView(music);
            texts.addView(topic);
            // Width 0 with weight 1 gives the text column all the space left between the cover and
            // the record button.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            record = new TextView(activity);
            record.setText(R.string.start_record_video);
            record.setPadding(padding, padding, padding, padding);
            row.addView(record);
        }
    }
}
