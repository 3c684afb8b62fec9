/*
 * Binds a list of Myotee items to a RecyclerView of FaceU prop tiles and turns a tap on a tile
 * into either a load request or a selection. Each bind draws the tile from the item's flags:
 * isSelected picks the background, isEmpty hides everything, notFaceuProp shows a fixed close
 * icon, and loadStatus picks the load indicator. A tap changes those same flags and reports to the
 * SelectionListener. FaceuPropSelection.current is read through the class, so it is shared by
 * every adapter instance and holds the prop that is currently selected.
 */
package com.sysadex.sevennujoom.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.sevennujoom.R;
import com.sysadex.sevennujoom.android.activities.LiveShow;
import com.sysadex.sevennujoom.android.constant.AppConstants;
import com.sysadex.sevennujoom.android.helper.FrescoHelper;
import com.sysadex.sevennujoom.android.models.Myotee;

import java.util.List;

public class FaceuPropAdapter extends RecyclerView.Adapter {
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * Last item tapped. It is set on every tap at a valid position, including taps on empty items
     * and taps that end in a load request or in the unsupported dialog.
     */
    public Myotee selected;
    Context context;
    List<Myotee> items;
    private FaceuPropSelection.SelectionListener listener;

    public FaceuPropAdapter(Context context, List<Myotee> items, FaceuPropSelection.SelectionListener listener) {
        super();
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Marks the item as loading (status 1) and redraws every tile so its spinner shows, then asks
     * the listener to fetch it. This adapter never moves an item to status 2, so that is left to
     * whoever handles onLoadRequested.
     */
    private void requestLoad(Myotee myotee) {
        myotee.loadStatus = 1;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onLoadRequested(myotee);
        }
    }

    /**
     * Returns null only when the list is null or empty; a position outside a non-empty list throws
     * from List.get.
     */
    Myotee getItem(int position) {
        if (items == null || items.size() < 1) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 提示版本不支持
     */
    public void showNotSupportedDialog() {
        // Shows an untitled dialog with the unsupported message and closes it after 3000 ms. The
        // Handler is bound to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread that delivers the click.
        AlertDialog dialog = (new AlertDialog.Builder(context)).setTitle("")
                .setMessage(R.string.send_faceu_not_support).create();
        dialog.show();
        final AlertDialog ad = dialog;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ad.dismiss();
            }
        }, 3000);
    }

    /**
     * The background is bg_main_color for the selected item; otherwise it alternates by position,
     * e.g. position 4 gets gift_bg_0 and position 5 gets gift_bg_2. The branches below set the
     * visibility of the image and both indicators, so a recycled holder does not keep the previous
     * item's look.
     */
    void bindHolder(RecyclerView.ViewHolder holder, int position) {
        FaceuPropViewHolder viewHolder = (FaceuPropViewHolder) holder;
        Myotee myotee = getItem(position);
        if (myotee.isSelected) {
            viewHolder.root.setBackgroundResource(R.color.bg_main_color);
        } else {
            if (position % 2 == 0) {
                viewHolder.root.setBackgroundResource(R.color.gift_bg_0);
            } else {
                viewHolder.root.setBackgroundResource(R.color.gift_bg_2);
            }
        }
        if (!myotee.isEmpty) {
            viewHolder.image.setVisibility(View.VISIBLE);
            // A non-prop entry shows the bundled close icon through a resource URI and no load
            // indicator, whatever its loadStatus.
            if (myotee.notFaceuProp) {
                viewHolder.image
                        .setImageURI(FrescoHelper.getResourceUri(R.drawable.icon_faceu_prop_close));
                viewHolder.toLoadIcon.setVisibility(View.GONE);
                viewHolder.loadingBar.setVisibility(View.GONE);
            } else {

                // An item without a picture hides its image but still gets a load indicator from
                // the switch below.
                if (myotee.getPic() == null || myotee.getPic().equals("")) {
                    viewHolder.image.setVisibility(View.GONE);
                } else {
                    FrescoHelper.displayImage(viewHolder.image,
                            AppConstants.resourceAddress + myotee.getPic(), 0);
                }
                // Status 0 shows the download icon, 1 shows the spinner and 2 shows neither.
                switch (myotee.loadStatus) {
                    case 0: // not loaded yet
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.toLoadIcon.setVisibility(View.VISIBLE);
                        break;
                    case 1: // loading
                        viewHolder.loadingBar.setVisibility(View.VISIBLE);
                        viewHolder.toLoadIcon.setVisibility(View.GONE);
                        break;
                    case 2: // loaded
                        viewHolder.loadingBar.setVisibility(View.GONE);
                        viewHolder.toLoadIcon.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.toLoadIcon.setVisibility(View.GONE);
            viewHolder.loadingBar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_host_faceu_prop, null);
        FaceuPropViewHolder holder = new FaceuPropViewHolder(v);
        return holder;
    }

    class FaceuPropViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView image;
        View root;
        ProgressBar loadingBar;
        View toLoadIcon;

        public FaceuPropViewHolder(View root) {
            super(root);
            this.root = root;
            this.root.setOnClickListener(this);
            this.image = (SimpleDraweeView) root.findViewById(R.id.img_faceu_prop_item);
            toLoadIcon = root.findViewById(R.id.iv_faceu_prop_to_load);
            loadingBar = (ProgressBar) root.findViewById(R.id.pb_faceu_prop_loading);
        }


        /**
         * Steps in order: a stale position is ignored; an empty tile does nothing; status code 219
         * shows the dialog; an unloaded prop starts loading instead of being selected; a prop that
         * is loading ignores the tap; tapping the current selection again does nothing. Otherwise
         * the previous selection is cleared, this item becomes FaceuPropSelection.current and the
         * listener gets onItemSelected.
         */
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            selected = getItem(pos);

            if (!selected.isEmpty) {
                // status code 219: faceu props are not supported
                if (LiveShow.curStatusCode == 219) {
                    showNotSupportedDialog();
                    return;
                }
                if (selected.loadStatus == 0
                        && !selected.notFaceuProp) {
                    requestLoad(selected);
                    return;
                }
                if (selected.loadStatus == 1) {
                    return;
                }

                // The previous item is unflagged before this one is flagged, so it loses its
                // highlight the next time it is bound.
                if (FaceuPropSelection.current != null) {
                    if (selected.equals(FaceuPropSelection.current)) {
                        return;
                    }
                    FaceuPropSelection.current.isSelected = false;
                }

                if (!selected.isSelected) {
                    selected.isSelected = true;
                    FaceuPropSelection.current = selected;
                }
                if (listener != null) {
                    listener.onItemSelected(selected);
                }
            }
        }
    }
}
