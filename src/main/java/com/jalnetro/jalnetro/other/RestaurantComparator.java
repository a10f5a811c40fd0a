/*
 * Compares two restaurants by distance or, for any other type, by name.
 */
package com.jalnetro.jalnetro.other;

import com.jalnetro.jalnetro.beans.RestaurantBean;

import java.util.Comparator;

/**
 * Orders restaurants by name, or by distance to the user (nearest first).
 */
public class RestaurantComparator implements Comparator<RestaurantBean> {

    private final ComparatorType type;

    public RestaurantComparator(ComparatorType type) {
        this.type = type;
    }

    @Override
    public int compare(RestaurantBean o1, RestaurantBean o2) {
        if (type == ComparatorType.Distance) {
            // Double.compare gives a total order: equal distances tie at 0, and NaN sorts after
            // every number.
            return Double.compare(o1.getDistanceToUser(), o2.getDistanceToUser());
        }
        // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" because uppercase
        // letters have lower code points.
        return o1.getName().compareTo(o2.getName());
    }
}
