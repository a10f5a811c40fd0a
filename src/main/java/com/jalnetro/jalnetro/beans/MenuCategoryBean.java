/*
 * Holds one menu category read from JSON through Gson annotations: its identity, ordering,
 * discount, menu items and addon groups. Categories are equal and hash by id alone, and sort by
 * ascending orderBy. Addon groups are read through getMenuAddonBeans, which strips null entries
 * from the stored list in place before returning it. getAllAddonItems then flattens item copies
 * from that cleaned list.
 */
package com.jalnetro.jalnetro.beans;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MenuCategoryBean implements Comparable<MenuCategoryBean>, Serializable, Cloneable {

    @Expose
    @SerializedName("restaurantMenuCategoryId")
    private long restaurantMenuCategoryId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("orderBy")
    private int orderBy;

    @Expose
    @SerializedName("discount")
    private int discount;

    @Expose
    @SerializedName("restaurantId")
    private long restaurantId;

    @Expose
    @SerializedName("restaurantMenuItems")
    private ArrayList<MenuItemBean> restaurantMenuItems = new ArrayList<>();

    @Expose
    @SerializedName("restaurantMenuAddons")
    private ArrayList<MenuAddonBean> restaurantMenuAddons = new ArrayList<>();

    private boolean isVisibleMenuItems;


    public MenuCategoryBean() {
    }

    public MenuCategoryBean(long id) {
        this.restaurantMenuCategoryId = id;
    }

    /**
     * Menu items are deep-copied through MenuItemBean's copy constructor, but the addon list is
     * shared by reference. Adding, removing or null-stripping groups on either category therefore
     * shows in the other.
     */
    public MenuCategoryBean(MenuCategoryBean other) {
        restaurantMenuCategoryId = other.restaurantMenuCategoryId;
        restaurantId = other.restaurantId;
        title = other.title;
        orderBy = other.orderBy;
        discount = other.discount;
        restaurantMenuAddons = other.restaurantMenuAddons;
        isVisibleMenuItems = other.isVisibleMenuItems;
        for (MenuItemBean menuItemBean : other.restaurantMenuItems) {
            restaurantMenuItems.add(new MenuItemBean(menuItemBean));
        }
    }


    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getId() {
        return restaurantMenuCategoryId;
    }

    public void setId(long id) {
        this.restaurantMenuCategoryId = id;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public ArrayList<MenuItemBean> getMenuItems() {
        return restaurantMenuItems;
    }

    public void setMenuItems(ArrayList<MenuItemBean> menuItems) {
        this.restaurantMenuItems = menuItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getRestaurantId() {
        return restaurantId;
    }

    public void setRestaurantId(long restaurantId) {
        this.restaurantId = restaurantId;
    }

    public boolean isVisibleMenuItems() {
        return isVisibleMenuItems;
    }

    public void setVisibleMenuItems(boolean visibleMenuItems) {
        isVisibleMenuItems = visibleMenuItems;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MenuCategoryBean that = (MenuCategoryBean) o;

        // Only the id is compared, so title, order and contents play no part.
        return restaurantMenuCategoryId == that.restaurantMenuCategoryId;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, which gives the same
        // value as Long.hashCode. For example, id 5 hashes to 5.
        return (int) (restaurantMenuCategoryId ^ (restaurantMenuCategoryId >>> 32));
    }

    @Override
    public String toString() {
        // Leaves out discount, the addon groups and the visibility flag.
        return "MenuCategoryBean{" +
                "restaurantMenuCategoryId=" + restaurantMenuCategoryId +
                ", title='" + title + '\'' +
                ", orderBy=" + orderBy +
                ", restaurantId=" + restaurantId +
                ", restaurantMenuItems=" + restaurantMenuItems +
                '}';
    }


    public ArrayList<MenuAddonBean> getMenuAddonBeans() {
        // Alters the stored list on every call, and needs restaurantMenuAddons to be non-null,
        // which getAllAddonItems checks before calling.
        removeBadAddons();
        return restaurantMenuAddons;
    }

    private void removeBadAddons() {
        // The iterator's own remove drops entries mid-loop without a
        // ConcurrentModificationException.
        for (Iterator<MenuAddonBean> addonBeanIterator = restaurantMenuAddons.iterator(); addonBeanIterator.hasNext(); ) {
            MenuAddonBean addonBean =  addonBeanIterator.next();
            if (addonBean == null) addonBeanIterator.remove();
        }
    }

    public void setMenuAddonBeans(ArrayList<MenuAddonBean> menuAddonBeans) {
        this.restaurantMenuAddons = menuAddonBeans;
    }

    /**
     * Returns a new flat list of item copies across all groups, in group order. Null groups are
     * stripped first, as in getMenuAddonBeans. A null addon list gives an empty result.
     */
    public List<MenuAddonBean.MenuAddonItem> getAllAddonItems() {
        List<MenuAddonBean.MenuAddonItem> ret = new ArrayList<>();
        if (restaurantMenuAddons != null) {
            for (MenuAddonBean menuAddonBean : getMenuAddonBeans()) {
                ret.addAll(menuAddonBean.getCopyOfMenuAddonItems());
            }
        }
        return ret;
    }

    @Override
    public int compareTo(@NonNull MenuCategoryBean another) {
        // Order is ascending by orderBy: 2 against 7 gives -5, so the category with orderBy 2
        // sorts first.
        return orderBy - another.getOrderBy();
    }


}
