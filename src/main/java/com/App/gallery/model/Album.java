/*
 * Plain mutable holder for one album; the constructor sets only name and cover, so photos stays
 * null and count stays zero until a caller assigns them.
 */
package com.App.gallery.model;

import java.util.ArrayList;

/**
 * One bucket of the media store: its name, the path of its cover photo, its photos and their count.
 */
public class Album {

    public String name;
    public String coverPath;
    public ArrayList<MediaItem> photos;
    public int count;

    public Album(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }
}
