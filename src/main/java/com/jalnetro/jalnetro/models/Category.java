/*
 * A Gson model of a category with a boxed Long id, a title and its Item list. items has no
 * default, so it is null when the JSON omits it, and getItems returns the stored list itself.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Category {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("items")
    private ArrayList<Item> items;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Item> getItems() {
        return items;
    }
}
