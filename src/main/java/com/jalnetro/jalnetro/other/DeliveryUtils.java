/*
 * Builds two display lines of a delivery address from the geocoder address components stored on a
 * user address, and answers small delivery questions about a restaurant. Both address builders get
 * component long names by type through one private search, which returns an empty string when no
 * component matches or no geocode data is present. The other helpers map a restaurant's country
 * code to a hint string resource, read its delivery flag with a null check, and test a
 * delivery-mode number against the zone-based value.
 */
package com.jalnetro.jalnetro.other;

import com.jalnetro.jalnetro.R;
import com.jalnetro.jalnetro.beans.RestaurantBean;
import com.jalnetro.jalnetro.beans.response.GeocodeBean;
import com.jalnetro.jalnetro.beans.response.UserAddressesBean;

import java.util.ArrayList;

import org.jetbrains.annotations.Contract;

public class DeliveryUtils {


    /**
     * Any mode other than this one, 0 included, counts as not zone-based.
     */
    private final static int ZONE_BASE_DELIVERY_MODE = 1;

    /**
     * Each part is followed by a space even when empty, so a null bean returns two spaces and a
     * route "Main St" with no street number gives "Main St  ".
     */
    public static String createZoneBaseAddress1(UserAddressesBean userAddressesBean) {
        String route = "";
        String streetNumber = "";
        if (userAddressesBean != null) {
            route = getZoneBaseDeliveryAddressesInfo(userAddressesBean, "route");
            streetNumber = getZoneBaseDeliveryAddressesInfo(userAddressesBean, "street_number");
        }

        return route + " " + streetNumber + " ";
    }

    /**
     * A null bean returns a single space. Postal code "1234" with no sublocality and locality
     * "Town" gives "1234 Town".
     */
    public static String createZoneBaseAddress2(UserAddressesBean userAddressesBean) {
        String postalCode = "";
        String subLocality = "";
        if (userAddressesBean != null) {
            postalCode = getZoneBaseDeliveryAddressesInfo(userAddressesBean, "postal_code");
            subLocality = getZoneBaseDeliveryAddressesInfo(userAddressesBean, "sublocality");
            // Sublocality is preferred; locality is read only when no component carries the
            // sublocality type.
            if (subLocality.isEmpty()) {
                subLocality = getZoneBaseDeliveryAddressesInfo(userAddressesBean, "locality");
            }
        }

        return postalCode + " " + subLocality;
    }

    /**
     * The bean must be non-null. The scan does not stop at the first hit, so when several
     * components share the type, the last one's long name is returned.
     */
    private static String getZoneBaseDeliveryAddressesInfo(UserAddressesBean userAddressesBean, String searchType) {
        String longName = "";

        if (userAddressesBean.getGeocodeBean() != null) {
            ArrayList<GeocodeBean.AddressComponent> addressComponents = userAddressesBean.getGeocodeBean().getAddressComponents();

            for (int i = 0; i < addressComponents.size(); i++) {
                ArrayList<String> types = addressComponents.get(i).getTypes();
                for (int j = 0; j < types.size(); j++) {
                    if (types.get(j).equals(searchType)) {
                        longName = addressComponents.get(i).getLongName();
                    }
                }
            }
        }


        return longName;
    }

    public static int getHint(RestaurantBean bean) {
        // The Danish hint is the default and stays for a null bean, a missing country or any code
        // outside the listed cases.
        int hint = R.string.delivery_areas_danish_hint;

        if (bean != null && bean.getCountry() != null) {
            String code = bean.getCountry().getCode();
            switch (code) {
                case "DK":
                    hint = R.string.delivery_areas_danish_hint;
                    break;
                case "DE":
                    hint = R.string.delivery_areas_denmark_hint;
                    break;
                case "GB":
                    hint = R.string.delivery_areas_great_britain_hint;
                    break;
                case "SE":
                    hint = R.string.delivery_areas_sweden_hint;
                    break;
                case "IE":
                    hint = R.string.delivery_areas_ireland_hint;
                    break;
                case "FR":
                    hint = R.string.delivery_areas_france_hint;
                    break;
                case "AT":
                    hint = R.string.delivery_areas_austrian_hint;
                    break;
            }
        }
        return hint;
    }

    @Contract("null -> false")
    public static boolean isDeliveryPossible(RestaurantBean restaurantBean) {
        boolean isDeliveryPossible = false;
        // A null bean yields false, as the contract above states.
        if (restaurantBean != null) {
            isDeliveryPossible = restaurantBean.isCanDelivery();
        }
        return isDeliveryPossible;
    }

    public static boolean isZoneBaseDeliveryMode(int deliveryMode){

        return deliveryMode == ZONE_BASE_DELIVERY_MODE;

    }


}
