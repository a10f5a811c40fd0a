/*
 * Checks DeliveryUtils with plain JUnit: the two address lines built from a geocode, the hint
 * string chosen by the restaurant's country code, whether delivery is possible, and which mode
 * numbers count as zone-based.
 */
package com.jalnetro.jalnetro.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;

import org.junit.Test;

public class DeliveryUtilsTest {

    private static final Gson GSON = new Gson();

    /**
     * Builds a geocoded address with route Main St, number 5, postcode 2100 and locality
     * Copenhagen, plus any extra components passed as JSON text that starts with a comma.
     */
    private static UserAddressesBean address(String components) {
        return GSON.fromJson("{'geocode':{'address_components':[{'long_name':'Main St','types':['route']},"
                + "{'long_name':'5','types':['street_number']},{'long_name':'2100','types':['postal_code']},"
                + "{'long_name':'Copenhagen','types':['locality','political']}" + components + "]}}", UserAddressesBean.class);
    }

    private static RestaurantBean restaurant(String json) {
        return GSON.fromJson(json, RestaurantBean.class);
    }

    @Test
    public void zoneBasedAddressLinesFromGeocode() {
        UserAddressesBean withSublocality = address(",{'long_name':'Osterbro','types':['sublocality']}");
        // Line one is route, number and a trailing space; line two takes the sublocality when
        // there is one, and otherwise the locality.
        assertEquals("Main St 5 ", DeliveryUtils.createZoneBaseAddress1(withSublocality));
        assertEquals("2100 Osterbro", DeliveryUtils.createZoneBaseAddress2(withSublocality));
        assertEquals("2100 Copenhagen", DeliveryUtils.createZoneBaseAddress2(address("")));
        // With no address the parts are blank, leaving only the separators: two spaces for line
        // one and one for line two.
        assertEquals("  ", DeliveryUtils.createZoneBaseAddress1(null));
        assertEquals(" ", DeliveryUtils.createZoneBaseAddress2(GSON.fromJson("{}", UserAddressesBean.class)));
    }

    @Test
    public void hintsAndDeliveryModes() {
        assertEquals(R.string.delivery_areas_great_britain_hint, DeliveryUtils.getHint(restaurant("{'country':{'code':'GB'}}")));
        assertEquals(R.string.delivery_areas_austrian_hint, DeliveryUtils.getHint(restaurant("{'country':{'code':'AT'}}")));
        // Any country other than GB or AT, or none at all, gets the Danish hint.
        assertEquals(R.string.delivery_areas_danish_hint, DeliveryUtils.getHint(restaurant("{'country':{'code':'US'}}")));
        assertEquals(R.string.delivery_areas_danish_hint, DeliveryUtils.getHint(restaurant("{}")));
        assertTrue(DeliveryUtils.isDeliveryPossible(restaurant("{'canDelivery':true}")));
        // A missing canDelivery reads as false, and a null restaurant counts as not deliverable.
        assertFalse(DeliveryUtils.isDeliveryPossible(restaurant("{}")));
        assertFalse(DeliveryUtils.isDeliveryPossible(null));
        assertTrue(DeliveryUtils.isZoneBaseDeliveryMode(1));
        assertFalse(DeliveryUtils.isZoneBaseDeliveryMode(2));
    }
}
