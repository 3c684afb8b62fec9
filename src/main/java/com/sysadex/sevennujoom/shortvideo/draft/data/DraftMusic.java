/*
 * A serializable record of the chosen music: its id, singer, name, album and remote URLs, a local
 * file path, plus the in value and a volume.
 */
package com.sysadex.sevennujoom.shortvideo.draft.data;

import java.io.Serializable;

public class DraftMusic implements Serializable {

    public String id;

    public String singer;

    public String name;

    public String albumUrl;

    public String url;

    public String path;

    public long in;

    public int volume;

    public DraftMusic() {
    }

    public DraftMusic(String id, String singer, String name, String albumUrl, String url, String path, long in, int volume) {
        this.id = id;
        this.singer = singer;
        this.name = name;
        this.albumUrl = albumUrl;
        this.url = url;
        this.path = path;
        this.in = in;
        this.volume = volume;
    }
}
