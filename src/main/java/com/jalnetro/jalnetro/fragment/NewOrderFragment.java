package com.jalnetro.jalnetro.fragment;

import com.jalnetro.jalnetro.beans.MenuAddonBean;
import com.jalnetro.jalnetro.beans.MenuCategoryBean;
import com.jalnetro.jalnetro.beans.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket total of the new-order screen. The screen itself is not part of this code.
 */
public class NewOrderFragment {

    /**
     * Sum over every ordered addon combination of quantity times its unit price in cents, less the
     * category's discount percent, as OrderUtils prices each item.
     */
    public static float calculateTotalSumCents(ArrayList<MenuCategoryBean> menuCategoryBeans) {
        float totalCents = 0;
        for (MenuCategoryBean menuCategoryBean : menuCategoryBeans) {
            for (MenuItemBean menuItemBean : menuCategoryBean.getMenuItems()) {
                for (List<MenuAddonBean.MenuAddonItem> addons : menuItemBean.getOrderedAddonsSet()) {
                    double priceCents = menuItemBean.getPriceWithAddonWithoutDiscountCents(addons);
                    priceCents = priceCents - (menuCategoryBean.getDiscount() * priceCents / 100);
                    totalCents += menuItemBean.getQuantityForOrderedAddons(addons) * priceCents;
                }
            }
        }
        return totalCents;
    }
}
