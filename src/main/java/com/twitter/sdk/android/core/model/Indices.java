package com.twitter.sdk.android.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The indices model representing the start and end indexes of a region of text that an entity
 * refers to.
 */
class Indices implements Serializable {
    /**
     * The start and end index values
     */
    @SerializedName("indices")
    public List<Integer> indices;

    /**
     * @return the start index value of the relevant entity
     */
    public int getStart() {
        return indices.get(0);
    }

    /**
     * @return the end index value of the relevant entity
     */
    public int getEnd() {
        // Needs a second element; a list holding only the start index makes this throw.
        return indices.get(1);
    }
}
