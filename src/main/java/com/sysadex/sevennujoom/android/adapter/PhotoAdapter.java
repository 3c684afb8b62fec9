/*
 * Shows device images in a RecyclerView and lets the user tick up to five of them. loadPhotos
 * queries the media store and only returns the list; the caller must then pass it to setPhotos,
 * which replaces the shown list and redraws. Each bind wires the checkbox to flip the photo's
 * selected flag and update the shared selectedPhotos list, recoloring the hint text after each
 * change. It also wires the image to open a full-size view. getSelectedPhotos hands out that same
 * list object, so callers see later changes.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.ShowBigImageActivity;
import com.sysadex.sevennujoom.android.bean.PhotoInfo;
import com.sysadex.sevennujoom.android.helper.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private List<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
    private TextView hintText;

    private  FrameLayout.LayoutParams itemLayoutParams;

    public PhotoAdapter(Context context, TextView hintText) {
        this.hintText = hintText;
        this.context = context;
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Every cell is a square a third of the display width, with one params object shared by
        // all holders; a 1080-pixel-wide display gives 360 by 360.
        itemLayoutParams = new FrameLayout.LayoutParams(w / 3, w / 3);
    }

    public PhotoHolder createHolder(ViewGroup parent, int viewType){
        PhotoHolder holder = new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_photos, parent, false));
        holder.photoImage.setLayoutParams(itemLayoutParams);
        return holder;
    }

    public ArrayList<PhotoInfo> loadPhotos(Context context) {
        // getData on an intent built this way returns the URI it was given, so the query runs
        // against external image storage.
        Uri uri = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).getData();
        String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        ArrayList<PhotoInfo> infos = new ArrayList<PhotoInfo>();
        // No selection filter, so every row of that URI comes back, newest DATE_ADDED first.
        Cursor c = context.getContentResolver().query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");

        if (c != null) {
            while(c.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                // Columns are read by index, so 0 and 1 rely on _ID and DATA being first in proj;
                // the other three columns are fetched but never read.
                info.setDbId(c.getString(0));
                String path = c.getString(1);
                info.setPhotoPath(path);
                info.setSelected(false);

                // A row with a null DATA path is skipped.
                if(path != null && path.contains("fission") == false) {
                    infos.add(info);
                }
            }
            // A null cursor skips the loop and yields an empty list.
            c.close();
        }
        return infos;
    }

    public List<PhotoInfo> getSelectedPhotos() {
        return  selectedPhotos;
    }

    public void bindPhoto(PhotoHolder holder, int position) {
        final PhotoInfo photo = photos.get(position);
        GlideImageLoader.getInstance().loadUrlWithOption(context, holder.photoImage, photo.getPhotoPath(), true);

        // The checkbox is set from the model on every bind because holders are reused for other
        // photos.
        if(photo.isSelected()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photo.isSelected()){
                    photo.setSelected(false);
                    selectedPhotos.remove(photo);
                }else{
                    // At five selected the click has already ticked the box, so the full redraw
                    // rebinds it from the still-unselected model and clears it before the dialog
                    // appears.
                    if (selectedPhotos.size() == 5) {
                        notifyDataSetChanged();
                        showMaxSelectDialog();
                        photo.setSelected(false);
                        return;
                    }
                    selectedPhotos.add(photo);
                    photo.setSelected(true);
                }
                // Runs after both select and deselect; the limit path returns before it, leaving
                // the hint color as it was.
                updateHintColor();
            }
        });

        holder.photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShowBigImageActivity.class);
                File mediaFile = new File(photo.getPhotoPath());
                // If the file no longer exists the activity still opens, only without the uri
                // extra.
                if (mediaFile.exists()) {
                    Uri uri = Uri.fromFile(mediaFile);
                    intent.putExtra("uri", uri);
                }
                context.startActivity(intent);
            }
        });
    }

    public void setPhotos(List<PhotoInfo> photos){
        this.photos = photos;
        notifyDataSetChanged();
    }

    /**
     * One color while at least one photo is selected, the other when none is.
     */
    void updateHintColor(){
        if(selectedPhotos.size() > 0){
            hintText.setTextColor(context.getResources().getColor(R.color.bg_main_color));
        }else{
            hintText.setTextColor(context.getResources().getColor(R.color.profile_txt));
        }
    }

    public void showMaxSelectDialog() {
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(context)
        .setTitle("").setMessage(R.string.select_chose_phote).create();
        dialog.show();
        // new Handler() binds to the looper of the thread showing the dialog, and dismisses it
        // after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dialog.dismiss();
            }
        }, 3000);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
         public PhotoHolder(View view) {
            super(view);
            photoImage = (ImageView)view.findViewById(R.id.iv_photo);
            checkBox = (CheckBox)view.findViewById(R.id.cb_select);
        }

        public ImageView photoImage;
        public CheckBox checkBox;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
