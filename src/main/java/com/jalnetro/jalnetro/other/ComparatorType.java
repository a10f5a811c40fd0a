/*
 * Chooses the key that RestaurantComparator sorts restaurants by: name or distance.
 */
package com.jalnetro.jalnetro.other;

public enum ComparatorType {
    Name, Distance
}
