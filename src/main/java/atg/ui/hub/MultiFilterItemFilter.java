package atg.ui.hub;

import atg.ui.common.menu.Item;
import atg.ui.common.menu.ItemFilter;

/**
 * This class takes an array of <code>ItemFilter</code> objects and provides an
 * implementing class which will return <code>true</code> if any of the array
 * elements return <code>true</code> from their <code>filterItem(Item)</code>
 * method.
 */
class MultiFilterItemFilter implements ItemFilter {
    private ItemFilter []mItemFilters;

    MultiFilterItemFilter (ItemFilter []pItemFilters) {
	mItemFilters = pItemFilters;
    }

    /**
    * this is from the <code>ItemFilter</code> interface. This method loops on the filters
    * and returns <code>true</code> if any one of the filters returns <code>true</code>.
    */
    public boolean filterItem (Item pItem) {
	// Stops at the first filter returning true; an empty array gives false.
	for (int i = 0; i < mItemFilters.length; i++) {
	    if (mItemFilters[i].filterItem (pItem)) {
		return true;
	    }
	}
	return false;
    }
}
