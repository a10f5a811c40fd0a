/*
 * Describes one ordered line as Gson maps it to JSON: its id, title, quantity, unit price and
 * chosen addons, each with a getter and a setter.
 */
package com.jalnetro.jalnetro.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Item {

    /**
     * The id is boxed, so it stays null when the JSON has no id, unlike qty and price, which
     * default to zero.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("qty")
    private int qty;

    @Expose
    @SerializedName("price")
    private double price;

    /**
     * The list is null, not empty, when the key is missing, and the setter stores the given list
     * itself.
     */
    @Expose
    @SerializedName("addons")
    private ArrayList<Addon> addons;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public ArrayList<Addon> getAddons() {
        return addons;
    }

    public void setAddons(ArrayList<Addon> addons) {
        this.addons = addons;
    }
}
