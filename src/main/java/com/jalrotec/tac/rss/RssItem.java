/*
 * Holds one feed article's title, permalink and description, set once by the constructor and
 * exposed only through getters, so an item never changes after it is built.
 */
package com.jalrotec.tac.rss;

/**
 * One article of an RSS feed.
 */
public class RssItem {
    private String title;
    private String permalink;
    private String description;

    public RssItem(String title, String permalink, String description) {
        this.title = title;
        this.permalink = permalink;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getPermalink() {
        return permalink;
    }

    public String getDescription() {
        return description;
    }
}
