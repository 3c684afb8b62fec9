package com.sysadex.sevennujoom.android.servicies;

import android.content.Context;
import android.text.TextUtils;

import com.sysadex.sevennujoom.R;

/**
 * Text of a host's place tag ("gis": the city that the host chose to show when going live). A
 * host that showed no place is on "Mars", as the start-live page says.
 */
public class TagService {

    private static final TagService instance = new TagService();

    public static TagService getInstance() {
        return instance;
    }

    private TagService() {
    }

    public String getTagText(Context context, String tags) {
        // Null, empty or only blanks all show the "Mars" text.
        if (TextUtils.isEmpty(tags) || TextUtils.isEmpty(tags.trim())) {
            return context.getString(R.string.mars);
        }
        // Surrounding blanks are cut off; the text is otherwise shown as given.
        return tags.trim();
    }
}
