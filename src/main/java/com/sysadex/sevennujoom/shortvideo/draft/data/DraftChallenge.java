/*
 * A serializable pair of a challenge id and its text, kept in DraftInfo.draftChallenge.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import java.io.Serializable;

public class DraftChallenge implements Serializable {

    public int id;

    public String text;

    public DraftChallenge() {
    }

    public DraftChallenge(int id, String text) {
        this.id = id;
        this.text = text;
    }
}
