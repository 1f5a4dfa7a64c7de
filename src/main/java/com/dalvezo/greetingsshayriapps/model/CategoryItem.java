/*
 * Holds one parsed category as ApiManager builds it from the feed, and each field is set once in
 * the constructor.
 */
package com.dalvezo.greetingsshayriapps.model;

import java.util.ArrayList;

/**
 * One category of the home feed: its title and icon, and the wallpapers and texts BgScreen shows.
 */
public class CategoryItem {
    private final String title;
    private final String imageUrl;
    private final String category;
    /**
     * Kept as passed, not copied, so a getter returns the very list the caller built and later
     * changes to it show here.
     */
    private final ArrayList<String> wallpapers;
    /**
     * Filled from the feed's "test" array.
     */
    private final ArrayList<String> textList;

    public CategoryItem(String title, String imageUrl, String category, ArrayList<String> wallpapers, ArrayList<String> textList) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.category = category;
        this.wallpapers = wallpapers;
        this.textList = textList;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public ArrayList<String> getWallpapers() {
        return wallpapers;
    }

    public ArrayList<String> getTextList() {
        return textList;
    }
}
