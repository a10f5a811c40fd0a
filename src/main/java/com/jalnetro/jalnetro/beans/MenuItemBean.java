package com.jalnetro.jalnetro.beans;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.other.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A menu item with its own addon groups. It also holds what was ordered of it: a quantity for
 * each addon combination, in the order the combinations were first added.
 */
public class MenuItemBean implements Comparable<MenuItemBean>, Serializable {

    @Expose
    @SerializedName("restaurantMenuItemId")
    private Integer restaurantMenuItemId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("price")
    private float price;

    @Expose
    @SerializedName("orderBy")
    private int orderBy;

    @Expose
    @SerializedName("restaurantMenuAddons")
    private ArrayList<MenuAddonBean> restaurantMenuAddons = new ArrayList<>();

    /**
     * Not annotated for JSON. Combinations compare by their addon item ids.
     */
    private LinkedHashMap<List<MenuAddonBean.MenuAddonItem>, Integer> orderedAddons = new LinkedHashMap<>();

    public MenuItemBean() {
    }

    /**
     * Deep copy: the addon groups and the ordered combinations are copied, not shared.
     */
    public MenuItemBean(MenuItemBean other) {
        restaurantMenuItemId = other.restaurantMenuItemId;
        title = other.title;
        price = other.price;
        orderBy = other.orderBy;
        for (MenuAddonBean menuAddonBean : other.restaurantMenuAddons) {
            restaurantMenuAddons.add(new MenuAddonBean(menuAddonBean));
        }
        for (Map.Entry<List<MenuAddonBean.MenuAddonItem>, Integer> entry : other.orderedAddons.entrySet()) {
            List<MenuAddonBean.MenuAddonItem> addons = new ArrayList<>();
            for (MenuAddonBean.MenuAddonItem menuAddonItem : entry.getKey()) {
                addons.add(menuAddonItem.copy());
            }
            orderedAddons.put(addons, entry.getValue());
        }
    }

    public Integer getRestaurantMenuItemId() {
        return restaurantMenuItemId;
    }

    public void setRestaurantMenuItemId(Integer restaurantMenuItemId) {
        this.restaurantMenuItemId = restaurantMenuItemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ArrayList<MenuAddonBean> getAddons() {
        return restaurantMenuAddons;
    }

    /**
     * Adds qty to the quantity of this addon combination.
     */
    public void addItemWithAddon(int qty, List<MenuAddonBean.MenuAddonItem> addons) {
        List<MenuAddonBean.MenuAddonItem> key = new ArrayList<>(addons);
        orderedAddons.put(key, getQuantityForOrderedAddons(key) + qty);
    }

    public Set<List<MenuAddonBean.MenuAddonItem>> getOrderedAddonsSet() {
        return orderedAddons.keySet();
    }

    public int getQuantityForOrderedAddons(List<MenuAddonBean.MenuAddonItem> addons) {
        Integer quantity = orderedAddons.get(addons);
        return quantity == null ? 0 : quantity;
    }

    /**
     * Forgets everything ordered of this item.
     */
    public void setZeroQuantity() {
        orderedAddons.clear();
    }

    /**
     * One unit with these addons, in cents, before any discount.
     */
    public double getPriceWithAddonWithoutDiscountCents(List<MenuAddonBean.MenuAddonItem> addons) {
        double priceCents = Util.doubleToCents(price);
        for (MenuAddonBean.MenuAddonItem addon : addons) {
            priceCents += Util.doubleToCents(addon.getPrice(addon.getPricePosition()));
        }
        return priceCents;
    }

    /**
     * Ascending orderBy.
     */
    @Override
    public int compareTo(@NonNull MenuItemBean another) {
        return orderBy - another.orderBy;
    }
}
