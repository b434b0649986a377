package atg.commerce.endeca.assembler.navigation.filter;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.profile.CommerceProfileTools;
import atg.commerce.profile.CommercePropertyManager;
import atg.core.util.StringUtils;
import atg.endeca.assembler.navigation.filter.FilterUtils;
import atg.endeca.assembler.navigation.filter.PropertyConstraint;
import atg.endeca.assembler.navigation.filter.RecordFilterBuilderImpl;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * This class filters product records based on the user's sale and list
 * price lists. A record filter builder component should be declared based on
 * this class by assigning the <i>priceListManager</i> property.
 * 
 * <p>
 * The filter constrains the price list pair property to the IDs of the sale
 * and list price lists of the current user, joined by the separator, with the
 * sale price list first.
 * </p>
 * 
 */
public class PriceListPairFilterBuilder extends RecordFilterBuilderImpl {

	/**
	 * Class version string
	 */
	protected static final String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/endeca/assembler/navigation/filter/PriceListPairFilterBuilder.java#2 $$Change: 768796 $";

	private PriceListManager mPriceListManager;
	private String mPriceListPairPropertyName = "product.priceListPair";
	private char mSeparator = '_';

	/**
	 * Return the PriceListManager instance associated with this object. This is
	 * used to construct appropriate sale and list price strings.
	 * 
	 * @return the PriceListManager instance associated with this object.
	 */
	public PriceListManager getPriceListManager() {
		return mPriceListManager;
	}

	/**
	 * Set the PriceListManager instance associated with this object.
	 * 
	 * @param pPriceListManager
	 */
	public void setPriceListManager(PriceListManager pPriceListManager) {
		this.mPriceListManager = pPriceListManager;
	}

	/**
	 * Set the priceListPair fieldname for the record filter.
	 * 
	 * @param pPriceListPropertyName
	 */
	public void setPriceListPairPropertyName(String pPriceListPropertyName) {
		mPriceListPairPropertyName = pPriceListPropertyName;
	}

	/**
	 * Returns the priceListPair property name.
	 * 
	 * @return
	 */
	public String getPriceListPairPropertyName() {
		return mPriceListPairPropertyName;
	}

	/**
	 * Set the separator between the sale and list price strings. The default
	 * separator is an underscore character, <i>_</i>.
	 * 
	 * @param pSeparator
	 */
	public void setSeparator(char pSeparator) {
		mSeparator = pSeparator;
	}

	/**
	 * Get the separator between the sale and list price strings.
	 * 
	 * @return char
	 */
	public char getSeparator() {
		return mSeparator;
	}

	/**
	 * Builds the string record filter. This implementation returns null if
	 * price lists are not in use, and an empty string if no price lists were
	 * found or exceptions occurred while fetching the price lists. Otherwise
	 * the price list IDs are ordered sale list then regular list.
	 * 
	 * @return the filters
	 */
	public String buildRecordFilter() {
		String filter = null;

		CommerceProfileTools profileTools = getPriceListManager().getProfileTools();

		// A null PricingTools does not stop filtering; the filter is still built. Only an explicit
		// isUsingPriceLists() of false returns null.
		if (((profileTools.getPricingTools() != null)) && (!profileTools.getPricingTools().isUsingPriceLists())) {
			if (isLoggingDebug()) {
				logDebug("No PriceLists are in use");
			}

			// There are three outcomes: null here when price lists are off, "" when none are found
			// or the lookup throws, and otherwise a single constraint.
			return null;
		}

		CommercePropertyManager cpm = profileTools.getPropertyManager();
		
		String listPriceListName = cpm.getPriceListPropertyName();
		String salePriceListName = cpm.getSalePriceListPropertyName();

		RepositoryItem profile = ServletUtil.getCurrentUserProfile();

		String listPriceListId = null;
		String salePriceListId = null;
		List<String> priceListSet = new ArrayList<String>();

		try {
			RepositoryItem listPriceList = getPriceListManager().getPriceList(profile, listPriceListName);

			if (listPriceList != null) {
				listPriceListId = listPriceList.getRepositoryId();
			}

			RepositoryItem salePriceList = getPriceListManager().getPriceList(profile, salePriceListName);

			if (salePriceList != null) {
				salePriceListId = salePriceList.getRepositoryId();
			}
			
			// The sale ID comes first, then the list ID. Sale sp1 and list lp1 with the default
			// separator give sp1_lp1. If only one is found, the value is that ID alone, with no
			// separator.
			if(salePriceListId != null){
				priceListSet.add(salePriceListId);
			}
			if(listPriceListId != null){
				priceListSet.add(listPriceListId);
			}
			
			if (isLoggingDebug()) {
				logDebug("Profile: " + profile.getRepositoryId() + " Sale PriceList: " + salePriceListId
					+ " List PriceList" + listPriceListId);
			}
		} catch (Exception e) {

			// Any exception raised in the lookup is logged and turned into "" instead of
			// propagating.
			if (isLoggingError()) {
				logError("Exception when retrieving price lists: " + e.getMessage());
			}

			return "";
		}

		if (priceListSet.size() == 0) {
			if (isLoggingDebug()) {
				logDebug("No PriceLists retrieved");
			}

			return "";
		}

		String[] priceLists = new String[priceListSet.size()];
		priceLists = priceListSet.toArray(priceLists);
		// The join reads the field directly rather than getSeparator(), so overriding the getter
		// does not change the separator used here.
		String priceListString = StringUtils.joinStrings(priceLists, mSeparator);
		PropertyConstraint propertyConstraint = new PropertyConstraint(getPriceListPairPropertyName(), priceListString);
		filter = FilterUtils.toString(propertyConstraint);

		return filter;
	}

}
