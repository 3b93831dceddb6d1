/*
 * Mutable bean with a setter for every field but getters only for name, banner, app, image, order
 * and packageName; category, desc, downloads, id, rating, trackingUrl, url and web can be stored
 * but cannot be read back through this class.
 */
package com.privolia.mobilelocationtracker.common;

/**
 * One app of the more-apps catalog, as parsed from the catalog JSON.
 */
public class AppItem {
    /**
     * All string fields stay null until their setters run.
     */
    private String name, banner, category, app, desc, downloads, id, image, packageName, rating, trackingUrl, url;
    private boolean web;
    /**
     * The sort key that AppHelper.sortByOrder compares; it defaults to 0 when never set, so such
     * items sort ahead of items with positive orders.
     */
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWeb(boolean web) {
        this.web = web;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
