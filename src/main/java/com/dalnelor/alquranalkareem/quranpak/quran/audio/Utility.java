/*
 * A plain mutable bean with one private field per column and public accessors. A reader fills only
 * the fields its query returns, so one class serves reciter, surah and track rows. Fields it skips
 * keep Java defaults: null for the strings and 0 for id, trackId and duration.
 */
package com.dalnelor.alquranalkareem.quranpak.quran.audio;

/**
 * One row read from qari.db: a reciter category, a surah name, or a track's details.
 */
public class Utility {
    private String category;
    private String track;
    private long id;
    private long trackId;
    private String url;
    private String categoryIDQari;
    private long duration;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategoryIDQari(String categoryIDQari) {
        this.categoryIDQari = categoryIDQari;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
