/*
 * Plain holder that pairs a category name with its list of AppItem entries; getItems returns the
 * stored list itself, so changes made through it affect this object.
 */
package com.privolia.mobilelocationtracker.common;

import java.util.ArrayList;

/**
 * A named group of catalog apps.
 */
public class AppCategory {
    private String name;
    private ArrayList<AppItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AppItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<AppItem> items) {
        this.items = items;
    }
}
