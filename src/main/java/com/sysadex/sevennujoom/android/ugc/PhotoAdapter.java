/*
 * Serves both cover picker screens with one adapter, and the dirs flag picks the mode. In
 * directory mode a row shows a square thumbnail and a name with a count, and a tap calls
 * PhotoDirsActivity.openPhotoList. In picture mode a row shows a wide 4:3 image, and a tap calls
 * PhotoListActivity.openUploadPage. RowHolder builds the rows in code with no layout file.
 */
package com.sysadex.sevennujoom.android.ugc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the cover picker: a directory (cover, name, number of pictures) that opens its picture
 * list, or a picture that goes to the upload page.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.RowHolder> {

    private final Context context;
    private final Activity activity;
    private final boolean dirs;
    /**
     * Never null: both the constructor and the setter swap a null list for an empty one.
     */
    private List<PhotoInfo> photoInfos;

    public PhotoAdapter(Context context, Activity activity, List<PhotoInfo> photoInfos, boolean dirs) {
        this.context = context;
        this.activity = activity;
        this.photoInfos = photoInfos == null ? new ArrayList<PhotoInfo>() : photoInfos;
        this.dirs = dirs;
    }

    public void setPhotoInfos(List<PhotoInfo> photoInfos) {
        this.photoInfos = photoInfos == null ? new ArrayList<PhotoInfo>() : photoInfos;
        // Every row is rebound, because no finer change is reported.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photoInfos.size();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one view type; their shape depends only on dirs.
        return new RowHolder(parent.getContext(), dirs);
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        final PhotoInfo info = photoInfos.get(position);
        // For a directory the path is its cover picture, so the same call covers both modes.
        GlideImageLoader.getInstance().loadUrlWithOption(context, holder.image, info.getPhotoPath(), false);
        if (dirs) {
            // For example, "Camera (12)" means 12 entries in the directory's picture list.
            holder.name.setText(info.getDirName() + " (" + info.getPhotoInfos().size() + ")");
        }
        // The listener is set again on each bind, because holders are reused and info must be this
        // row's item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing when the hosting activity does not match the mode.
                if (dirs && activity instanceof PhotoDirsActivity) {
                    ((PhotoDirsActivity) activity).openPhotoList(info);
                } else if (!dirs && activity instanceof PhotoListActivity) {
                    ((PhotoListActivity) activity).openUploadPage(info);
                }
            }
        });
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        RowHolder(Context context, boolean dir) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            float density = context.getResources().getDisplayMetrics().density;
            // 8 dp in pixels; for example, density 2 gives 16 px.
            int pad = (int) (8 * density);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Directory thumbnails are 72 dp squares. Picture rows take the screen width minus
            // both paddings at a 4:3 ratio, for example 1080 - 2*24 = 1032 wide and 774 high.
            int size = dir ? (int) (72 * density) : context.getResources().getDisplayMetrics().widthPixels - 2 * pad;
            row.addView(image, new LinearLayout.LayoutParams(size, dir ? size : size * 3 / 4));
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            name.setPadding(pad, 0, pad, 0);
            // name exists in both modes, but only directory rows attach it.
            if (dir) {
                row.addView(name);
            }
        }
    }
}
