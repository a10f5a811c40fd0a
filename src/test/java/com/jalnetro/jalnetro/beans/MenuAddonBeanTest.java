/*
 * Checks, under Robolectric so that Parcel works, how addon groups and their items are priced,
 * sorted, copied and read back from parcels, and how a menu category copies its items. Each group
 * comes from lenient single-quoted JSON and holds two items. A has base price 2, level prices 3
 * and 5, and orderBy 2; B has base price 1.5 and orderBy 1. Floats are compared with a zero delta,
 * so prices must match exactly.
 */
package com.jalnetro.jalnetro.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.beans.MenuAddonBean.MenuAddonItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuAddonBeanTest {

    private static final Gson GSON = new Gson();

    /** Read from JSON, then copied so that its items belong to the group, as the app does. */
    private static MenuAddonBean group(boolean selectOne, boolean priceLevelOne) {
        return new MenuAddonBean(GSON.fromJson("{'title':'Size','orderBy':1,'isSelectOne':" + selectOne
                + ",'isPriceLevelOne':" + priceLevelOne + ",'restaurantMenuAddonItems':["
                + "{'restaurantMenuAddonItemId':1,'title':'A','price':2.0,'priceLevel1':3.0,'priceLevel3':5.0,'orderBy':2},"
                + "{'restaurantMenuAddonItemId':2,'title':'B','price':1.5,'orderBy':1}]}", MenuAddonBean.class));
    }

    @Test
    public void addonPricesByLevelAndSelectOne() {
        // In a select-one group the first item, A, adds nothing to the price, while B adds its
        // full 1.5.
        List<MenuAddonItem> items = group(true, false).getMenuAddonItems();
        MenuAddonItem a = items.get(0);
        MenuAddonItem b = items.get(1);
        assertTrue(a.isSelectOne());
        assertEquals(0f, a.getDeltaPrice(), 0);
        assertEquals(1.5f, b.getDeltaPrice(), 0);
        // Position 0 reads priceLevel1 and position 2 reads priceLevel3; a position below the
        // levels, here -1, falls back to the base price 2.
        assertEquals(3f, a.getPrice(0), 0);
        assertEquals(5f, a.getPrice(2), 0);
        assertEquals(2f, a.getPrice(-1), 0);
        a.setPrice(7f, 4);
        a.setPrice(9f, -1);
        assertEquals(7f, a.getPrice(4), 0);
        // Position 4 is a level slot and keeps 7, while position 10 is outside the levels and
        // reads the base price that setPrice(9f, -1) replaced.
        assertEquals(9f, a.getPrice(10), 0);
        // Items sort by orderBy, so B (1) comes before A (2).
        Collections.sort(items);
        assertEquals("B", items.get(0).getTitle());
    }

    @Test
    public void priceLevelOneGroupsPriceEveryPositionAtBaseAndSortFirst() {
        MenuAddonBean levelOne = group(false, true);
        MenuAddonItem a = levelOne.getMenuAddonItems().get(0);
        assertFalse(a.isSelectOne());
        // A price-level-one group ignores the level prices: position 2 gives the base price 2, not
        // 5.
        assertEquals(2f, a.getPrice(2), 0);
        // Outside a select-one group, B adds nothing, unlike in the first test.
        assertEquals(0f, levelOne.getMenuAddonItems().get(1).getDeltaPrice(), 0);
        List<MenuAddonBean> groups = new ArrayList<>(Arrays.asList(group(false, false), levelOne));
        Collections.sort(groups);
        // Among groups, the price-level-one group sorts ahead of the other one.
        assertSame(levelOne, groups.get(0));
    }

    @Test
    public void copiesAndParcels() {
        MenuAddonBean group = group(true, false);
        MenuAddonBean copy = new MenuAddonBean(group);
        // The copy holds new item objects that are still equal to the originals.
        assertNotSame(group.getMenuAddonItems().get(0), copy.getMenuAddonItems().get(0));
        assertEquals(group.getMenuAddonItems(), copy.getMenuAddonItems());
        assertEquals(0f, copy.getMenuAddonItems().get(0).getDeltaPrice(), 0);
        // A copy is not the first item itself, so it is charged its price.
        MenuAddonItem firstCopy = new ArrayList<MenuAddonItem>(group.getCopyOfMenuAddonItems()).get(0);
        assertEquals(2f, firstCopy.getDeltaPrice(), 0);
        MenuAddonItem b = group.getMenuAddonItems().get(1);
        b.setChoosed(true);
        assertTrue(b.copy().isChoosed());

        // The item parcel is written field by field in the order the parcel constructor reads it:
        // a boxed value, the title, six prices 1 to 6, two boxed values and a plain int.
        Parcel item = Parcel.obtain();
        item.writeValue(5);
        item.writeString("Extra");
        for (float price = 1; price <= 6; price++) {
            item.writeFloat(price);
        }
        item.writeValue(3);
        item.writeValue(9);
        item.writeInt(2);
        item.setDataPosition(0);
        MenuAddonItem read = group.new MenuAddonItem(item);
        assertEquals("Extra", read.getTitle());
        // Of the six prices written, the one at the read price position is the fourth, 4.
        assertEquals(4f, read.getPrice(read.getPricePosition()), 0);
        assertEquals(Integer.valueOf(3), read.getOrderBy());

        Parcel bean = Parcel.obtain();
        bean.writeValue(7);
        bean.writeString("Drinks");
        bean.writeValue(1);
        bean.writeValue(4);
        // The byte 1 becomes isSelectOne true, and the boxed false becomes isPriceLevelOne false.
        bean.writeByte((byte) 1);
        bean.writeValue(false);
        bean.writeList(group.getMenuAddonItems());
        bean.setDataPosition(0);
        MenuAddonBean readBean = new MenuAddonBean(bean);
        assertEquals("Drinks", readBean.getTitle());
        assertTrue(readBean.getIsSelectOne());
        assertFalse(readBean.isPriceLevelOne());
        assertEquals(group.getMenuAddonItems(), readBean.getMenuAddonItems());
    }

    @Test
    public void categoryCopiesItemsSharesAddonsAndDropsNullGroups() {
        MenuCategoryBean category = GSON.fromJson("{'restaurantMenuCategoryId':5,'title':'Pizza',"
                + "'restaurantMenuItems':[{'restaurantMenuItemId':11,'price':8}],'restaurantMenuAddons':[null,"
                + "{'isPriceLevelOne':false,'restaurantMenuAddonItems':[{'restaurantMenuAddonItemId':1},"
                + "{'restaurantMenuAddonItemId':2}]}]}", MenuCategoryBean.class);
        List<MenuAddonItem> all = category.getAllAddonItems();
        // The null addon group in the JSON is dropped, leaving one group with two items.
        assertEquals(1, category.getMenuAddonBeans().size());
        assertEquals(2, all.size());
        // getAllAddonItems returns copies, not the group's own items.
        assertNotSame(category.getMenuAddonBeans().get(0).getMenuAddonItems().get(0), all.get(0));

        category.getMenuItems().get(0).addItemWithAddon(2, all);
        MenuCategoryBean copy = new MenuCategoryBean(category);
        MenuItemBean copiedItem = copy.getMenuItems().get(0);
        assertNotSame(category.getMenuItems().get(0), copiedItem);
        // Copying a category gives new menu items but shares the same addon group list.
        assertSame(category.getMenuAddonBeans(), copy.getMenuAddonBeans());
        // The copied item starts with the 2 ordered with these addons, yet adding 1 to it leaves
        // the original at 2, so ordered quantities are not shared.
        assertEquals(2, copiedItem.getQuantityForOrderedAddons(all));
        copiedItem.addItemWithAddon(1, all);
        assertEquals(2, category.getMenuItems().get(0).getQuantityForOrderedAddons(all));

        // Categories are equal by id alone, and the hash code is that id, 5 here.
        assertEquals(new MenuCategoryBean(5), category);
        assertEquals(5, category.hashCode());
        assertFalse(category.equals(new MenuCategoryBean(6)));
    }
}
