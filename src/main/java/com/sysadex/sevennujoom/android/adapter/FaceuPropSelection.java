package com.sysadex.sevennujoom.android.adapter;

import com.sysadex.sevennujoom.android.models.Myotee;

/**
 * The face prop (faceu) chosen by the host: one at a time across all prop pages, cleared when the
 * host's live ends.
 */
public class FaceuPropSelection {

    /** The prop in use, null for none. */
    public static Myotee current;

    /**
     * Told when a prop must be downloaded first and when one is chosen.
     */
    public interface SelectionListener {

        /**
         * This comes before onItemSelected for a prop that still has to be downloaded.
         */
        void onLoadRequested(Myotee myotee);

        void onItemSelected(Myotee myotee);
    }
}
