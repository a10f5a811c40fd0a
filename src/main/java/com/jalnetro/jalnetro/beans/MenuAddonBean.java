/*
 * Models one addon group of a menu category and the items in it, with fields mapped to JSON keys
 * through Gson annotations, plus Parcel and copy constructors. Each MenuAddonItem is an inner
 * instance, so its pricing reads the enclosing group's select-one flag, price-level-one flag and
 * item list. The group copy constructor and getCopyOfMenuAddonItems build new items bound to the
 * copying group, so changes to those copies leave the source items untouched. Groups sort with
 * price-level-one groups first and then by orderBy, while items sort by orderBy alone.
 */
package com.jalnetro.jalnetro.beans;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalnetro.jalnetro.other.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MenuAddonBean implements Comparable<MenuAddonBean>, Serializable {

    @Expose
    @SerializedName("restaurantMenuCategoryAddonId")
    private Integer restaurantMenuCategoryAddonId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("orderBy")
    private Integer orderBy;

    @Expose
    @SerializedName("restaurantMenuCategoryId")
    private Integer restaurantMenuCategoryId;

    @Expose
    @SerializedName("isSelectOne")
    private Boolean isSelectOne;

    @Expose
    @SerializedName("isPriceLevelOne")
    private Boolean isPriceLevelOne;

    private boolean isAlreadyShowed;

    @Expose
    @SerializedName("restaurantMenuAddonItems")
    private ArrayList<MenuAddonItem> restaurantMenuAddonItems = new ArrayList<>();

    public MenuAddonBean() {
    }

    /**
     * Reads the fields in a fixed order: id, title, orderBy, category id, the select-one flag as
     * one byte (non-zero means true), price-level-one as a boxed value, then the item list. The
     * data must have been written in this same order and with these encodings.
     */
    protected MenuAddonBean(Parcel in) {
        restaurantMenuCategoryAddonId = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        orderBy = (Integer) in.readValue(Integer.class.getClassLoader());
        restaurantMenuCategoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        isSelectOne = in.readByte() != 0;
        isPriceLevelOne = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // A fresh list is needed because readList fills an existing list rather than creating one.
        restaurantMenuAddonItems = new ArrayList<>();
        in.readList(restaurantMenuAddonItems, MenuAddonItem.class.getClassLoader());
    }

    /**
     * Scalars are copied as they are, while items are deep-copied. Because they are created inside
     * this constructor, the new items belong to the new group, so pricing on the copies reads the
     * new group's flags and list.
     */
    public MenuAddonBean(MenuAddonBean otherOne) {
        restaurantMenuCategoryAddonId = otherOne.restaurantMenuCategoryAddonId;
        title = otherOne.title;
        orderBy = otherOne.orderBy;
        restaurantMenuCategoryId = otherOne.restaurantMenuCategoryId;
        isSelectOne = otherOne.isSelectOne;
        isPriceLevelOne = otherOne.isPriceLevelOne;
        isAlreadyShowed = otherOne.isAlreadyShowed;
        for (MenuAddonItem menuAddonItem : otherOne.restaurantMenuAddonItems) {
            restaurantMenuAddonItems.add(new MenuAddonItem(menuAddonItem));
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unboxes isSelectOne, so the flag must be non-null here and in every item method that calls
     * this one.
     */
    public boolean getIsSelectOne() {
        return isSelectOne;
    }

    /**
     * Returns the live list, so a caller's changes alter this group, including which item
     * getDeltaPrice treats as the first.
     */
    public ArrayList<MenuAddonItem> getMenuAddonItems() {
        return restaurantMenuAddonItems;
    }

    /**
     * The item is bound to this group but is not added to its list. Its orderBy stays null, which
     * item compareTo cannot unbox.
     */
    public MenuAddonItem newItemInstance(int _id, String _title, float _price) {
        return new MenuAddonItem(_id, _title, _price);
    }

    /**
     * Each copy is bound to this same group but is a distinct object. As a result, getDeltaPrice
     * on a copy of the first item returns its price rather than 0.
     */
    public Collection<? extends MenuAddonItem> getCopyOfMenuAddonItems() {
        List<MenuAddonItem> copyList = new ArrayList<>();
        for (MenuAddonItem item : restaurantMenuAddonItems) {
            copyList.add(new MenuAddonItem(item));
        }
        return copyList;
    }

    public boolean isRestaurantMenuAddonItemsEmpty() {
        return restaurantMenuAddonItems.isEmpty();
    }

    /**
     * Price-level-one groups sort ahead of the rest, and groups of the same kind sort by ascending
     * orderBy. isPriceLevelOne and orderBy are unboxed, so both must be non-null.
     */
    @Override
    public int compareTo(@NonNull MenuAddonBean another) {
        // A null argument is placed after this group.
        if (another == null) return -1;
        if (another.isPriceLevelOne && !isPriceLevelOne) {
            return 1;
        }
        if (isPriceLevelOne && !another.isPriceLevelOne) {
            return -1;
        }
        // Two groups of the same kind with orderBy 3 and 5 compare as 3 - 5 = -2, so the first
        // sorts ahead.
        return orderBy - another.orderBy;
    }

    public Boolean isPriceLevelOne() {
        return isPriceLevelOne;
    }


    /**
     * A single item of an addon group.
     */
    public class MenuAddonItem implements Comparable<MenuAddonItem>, Serializable {

        @Expose
        @SerializedName("restaurantMenuAddonItemId")
        private Integer restaurantMenuAddonItemId;

        @Expose
        @SerializedName("title")
        private String title;


        @Expose
        @SerializedName("price")
        private float price;

        @Expose
        @SerializedName("priceLevel1")
        private float priceLevel1;

        @Expose
        @SerializedName("priceLevel2")
        private float priceLevel2;

        @Expose
        @SerializedName("priceLevel3")
        private float priceLevel3;

        @Expose
        @SerializedName("priceLevel4")
        private float priceLevel4;

        @Expose
        @SerializedName("priceLevel5")
        private float priceLevel5;

        /**
         * Stored and copied but never read by the pricing methods, because getPrice takes its
         * position as an argument. The default -1 lies outside 0..4.
         */
        private int mPricePosition = -1;

        @Expose
        @SerializedName("orderBy")
        private Integer orderBy;

        @Expose
        @SerializedName("restaurantMenuCategoryAddonId")
        private Integer restaurantMenuCategoryAddonId;

        /**
         * Transient, so Java serialization leaves it out and a deserialised item starts unchosen.
         * The Parcel constructor does not read it either, while the copy constructor keeps it.
         */
        private transient boolean isChoosed = false;

        private boolean needToBeHide = false;
        private boolean isAlreadyShowed = false;

        public MenuAddonItem() {
        }

        public MenuAddonItem(int _id, String _title, float _price) {
            restaurantMenuAddonItemId = _id;
            title = _title;
            price = _price;
        }

        /**
         * Reads the fields in a fixed order ending with mPricePosition, while the three UI flags
         * keep their defaults. As an inner class, it needs an enclosing group to be created.
         */
        public MenuAddonItem(Parcel in) {
            restaurantMenuAddonItemId = (Integer) in.readValue(Integer.class.getClassLoader());
            title = in.readString();
            price = in.readFloat();
            priceLevel1 = in.readFloat();
            priceLevel2 = in.readFloat();
            priceLevel3 = in.readFloat();
            priceLevel4 = in.readFloat();
            priceLevel5 = in.readFloat();
            orderBy = (Integer) in.readValue(Integer.class.getClassLoader());
            restaurantMenuCategoryAddonId = (Integer) in.readValue(Integer.class.getClassLoader());
            mPricePosition = in.readInt();
        }

        /**
         * Copies every field, including the UI flags. The copy's enclosing group is whichever
         * group creates it, which may differ from otherOne's.
         */
        public MenuAddonItem(MenuAddonItem otherOne) {
            restaurantMenuAddonItemId = otherOne.restaurantMenuAddonItemId;
            title = otherOne.title;
            price = otherOne.price;
            priceLevel1 = otherOne.priceLevel1;
            priceLevel2 = otherOne.priceLevel2;
            priceLevel3 = otherOne.priceLevel3;
            priceLevel4 = otherOne.priceLevel4;
            priceLevel5 = otherOne.priceLevel5;
            mPricePosition = otherOne.mPricePosition;
            orderBy = otherOne.orderBy;
            isChoosed = otherOne.isChoosed;
            needToBeHide = otherOne.needToBeHide;
            isAlreadyShowed = otherOne.isAlreadyShowed;
            restaurantMenuCategoryAddonId = otherOne.restaurantMenuCategoryAddonId;
        }

        public boolean isSelectOne() {
            // In screen-grab mode addons are never treated as select-one
            if (Util.isScreenGrab()) return false;
            // Outside screen-grab mode, the enclosing group's flag decides.
            return getIsSelectOne();
        }

        /**
         * In a select-one group, the first item of the group's list is the base choice and adds
         * nothing, while any other item adds its base price. For items [A 0.5, B 1.5], B gives 1.5
         * and A gives 0. In other groups, or when the list is empty, the result is 0.
         */
        public float getDeltaPrice() {
            if (isSelectOne()) {
                MenuAddonItem menuAddonItem = null;
                if (restaurantMenuAddonItems != null
                        && !restaurantMenuAddonItems.isEmpty()) {
                    menuAddonItem = restaurantMenuAddonItems.get(0);
                }
                // Identity is compared, not equals, so only the very object stored first counts as
                // the base item.
                if (menuAddonItem == this || menuAddonItem == null) {
                    return 0;
                } else {
                    return price;
                }
            }
            return 0;
        }

        public float getPrice(int pricePosition) {
            return getPriceByPosition(pricePosition);
        }


        /**
         * Position -1 falls to the default branch, so this sets the base price.
         */
        public void setPrice(float price) {
            setPrice(price, -1);
        }

        /**
         * Positions 0 to 4 set priceLevel1 to priceLevel5, and any other position, including -1,
         * sets the base price.
         */
        public void setPrice(float price, int position) {
            switch (position) {
                case 0:
                    priceLevel1 = price;
                    break;
                case 1:
                    priceLevel2 = price;
                    break;
                case 2:
                    priceLevel3 = price;
                    break;
                case 3:
                    priceLevel4 = price;
                    break;
                case 4:
                    priceLevel5 = price;
                    break;
                default:
                    this.price = price;
                    break;
            }
        }

        public void setPricePosition(int position) {
            this.mPricePosition = position;
        }

        public int getPricePosition() {
            return mPricePosition;
        }

        /**
         * Positions 0 to 4 pick priceLevel1 to priceLevel5 through getPriceByPriceLevel, and any
         * other position gives the base price. For example, position 2 gives priceLevel3 when the
         * group's isPriceLevelOne is false, and gives price when it is true.
         */
        private float getPriceByPosition(int pricePosition) {
            switch (pricePosition) {
                case 0:
                    return getPriceByPriceLevel(priceLevel1);
                case 1:
                    return getPriceByPriceLevel(priceLevel2);
                case 2:
                    return getPriceByPriceLevel(priceLevel3);
                case 3:
                    return getPriceByPriceLevel(priceLevel4);
                case 4:
                    return getPriceByPriceLevel(priceLevel5);
            }
            return price;
        }


        /**
         * Unboxes the enclosing group's isPriceLevelOne, which must be non-null. When it is true,
         * every level collapses to the base price.
         */
        private float getPriceByPriceLevel(float priceLevel) {
            return isPriceLevelOne() ? price : priceLevel;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MenuAddonItem that = (MenuAddonItem) o;
            // Equality rests on the item id alone. Items with the same id in different groups are
            // equal, and so are two items whose ids are both null; hashCode follows the same
            // field.
            return restaurantMenuAddonItemId != null ? restaurantMenuAddonItemId.equals(that.restaurantMenuAddonItemId) : that.restaurantMenuAddonItemId == null;
        }

        @Override
        public String toString() {
            // Leaves out needToBeHide and isAlreadyShowed.
            return "MenuAddonItem{" +
                    "restaurantMenuAddonItemId=" + restaurantMenuAddonItemId +
                    ", title='" + title + '\'' +
                    ", price=" + price +
                    ", priceLevel1=" + priceLevel1 +
                    ", priceLevel2=" + priceLevel2 +
                    ", priceLevel3=" + priceLevel3 +
                    ", priceLevel4=" + priceLevel4 +
                    ", priceLevel5=" + priceLevel5 +
                    ", mPricePosition=" + mPricePosition +
                    ", orderBy=" + orderBy +
                    ", restaurantMenuCategoryAddonId=" + restaurantMenuCategoryAddonId +
                    ", isChoosed=" + isChoosed +
                    '}';
        }

        @Override
        public int hashCode() {
            return restaurantMenuAddonItemId != null ? restaurantMenuAddonItemId.hashCode() : 0;
        }

        public Integer getRestaurantMenuAddonItemId() {
            return restaurantMenuAddonItemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String _title) {
            title = _title;
        }

        public Integer getOrderBy() {
            return orderBy;
        }

        public boolean isChoosed() {
            return isChoosed;
        }

        public void setChoosed(boolean isUse) {
            this.isChoosed = isUse;
        }

        public boolean getNeedToBeHide() {
            return needToBeHide;
        }

        public void setNeedToBeHide(boolean needToBeHide) {
            this.needToBeHide = needToBeHide;
        }

        public boolean isAlreadyShowed() {
            return isAlreadyShowed;
        }

        public void setAlreadyShowed(boolean alreadyShowed) {
            isAlreadyShowed = alreadyShowed;
        }


        public MenuAddonItem copy() {
            // The new item shares this item's enclosing group.
            return new MenuAddonItem(this);
        }


        @Override
        public int compareTo(@NonNull MenuAddonItem another) {
            // Unboxes both orderBy values, so an item built with the id/title/price constructor,
            // whose orderBy is null, cannot be compared. Order is ascending: orderBy 1 against 4
            // gives -3.
            return orderBy - another.orderBy;
        }

    }
}
