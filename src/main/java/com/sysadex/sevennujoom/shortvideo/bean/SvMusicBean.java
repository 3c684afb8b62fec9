/*
 * Holds one music entry as a plain serializable bean with getters and setters. SvMusicListBiz
 * fills it from the dataInfo of the music-info reply, which fastjson maps through the setters.
 * Serializable lets screens pass it in an Intent or Bundle.
 */
package com.sysadex.sevennujoom.shortvideo.bean;

import java.io.Serializable;

/**
 * A piece of music that videos can be recorded to: its picture and file are server paths.
 */
public class SvMusicBean implements Serializable {
    private int id;
    private String name;
    private String author;
    private String imgUrl;
    private String musicUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }
}
