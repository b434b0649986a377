package atg.cim.productconfig.productselector;

import atg.cim.util.Util;
import atg.core.util.StringUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Holds the product/addon incompatibilities, keyed by product id with a
 * comma separated list of add on ids as value.
 */
public class IncompatibleProducts {

    /** class version string */
    public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/productselector/IncompatibleProducts.java#2 $$Change: 768683 $";

    /**
     * Null until set; getIncompatibleAddons then returns null for every product.
     */
    private Map<String, String> mProductAddonIncompatibilties = null;
    /**
     * @return the productAddonIncompatibilties
     */
    public Map<String, String> getProductAddonIncompatibilties() {
        return mProductAddonIncompatibilties;
    }

    /**
     * @param pProductAddonIncompatibilties the productAddonIncompatibilties to set
     */
    public void setProductAddonIncompatibilties(
                    Map<String, String> pProductAddonIncompatibilties) {
        mProductAddonIncompatibilties = pProductAddonIncompatibilties;
    }

    /**
     * Given the product id return a set of incompatable add ons.
     * @param pProductId String
     * @return Set<String> the incompatible add on ids, or null if there are none
     */
    public Set<String> getIncompatibleAddons(String pProductId) {
        // Callers get null, never an empty set, when there is no map, no entry, or a blank value.
        if (mProductAddonIncompatibilties == null) {
            return null;
        }
        String addOnsString = mProductAddonIncompatibilties.get(pProductId);
        if (Util.isNullOrBlank(addOnsString)) {
            return null;
        }
        // Splits on commas with quoting honoured. Repeated ids collapse in the set, e.g. "a,b,a"
        // gives a and b.
        String[] addOnIdsArray = StringUtils.splitStringAtCharacterWithQuoting(addOnsString, ',');
        HashSet<String> addOnIds = new HashSet<String>();
        for (String addOnId : addOnIdsArray) {
            addOnIds.add(addOnId);
        }

        return addOnIds;
    }
}
