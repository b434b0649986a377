/*
 * Holds the result of one condition or offer stage of a promotion evaluation. Beside the inherited
 * stage fields it keeps the items filtered out, the items that qualified, the items that could not
 * be discounted, and a message for the filtering and for the qualifying step. The two add methods
 * create their list on first use. Each list getter returns null until a list is set or an item is
 * added.
 */
package atg.remote.assetmanager.commerce.preview.model;

import java.util.ArrayList;
import java.util.List;

public class ConditionOfferEvaluationStageState extends EvaluationStageState {
	
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/model/ConditionOfferEvaluationStageState.java#2 $$Change: 791340 $";
	
	public static final String TYPE_CONDITION = "condition";
	public static final String TYPE_OFFER= "offer";


	/**
	 * Starts as TYPE_CONDITION; the setter stores any string and does not check it against the two
	 * constants.
	 */
	private String mType = TYPE_CONDITION;
	private List<FilteredItemInfo> mFilteredItems;
	private List<QualifyingItemInfo> mQualifyingItems;
	private String mFilteringMessage;
	private String mQualifyingMessage;
	private List<FilteredItemInfo> mNonDiscountableItems;
	
	public String getType() {
		return mType;
	}
	public void setType(String pType) {
		mType = pType;
	}
	
	public List<FilteredItemInfo> getFilteredItems() {
		return mFilteredItems;
	}
	
	public void setFilteredItems(List<FilteredItemInfo> pFilteredItems) {
		mFilteredItems = pFilteredItems;
	}
	
	
	/**
	 * @see ArrayList#add(Object)
	 */
	public boolean addFilteredItem(FilteredItemInfo pItem) {
		// If a list was given to setFilteredItems earlier, the item is appended to that same list
		// object, so the caller's list grows too.
		if (mFilteredItems == null) {
			mFilteredItems = new ArrayList<FilteredItemInfo>();
		}
		return mFilteredItems.add(pItem);
	}
	
	
	public List<QualifyingItemInfo> getQualifyingItems() {
		return mQualifyingItems;
	}
	
	
	public void setQualifyingItems(List<QualifyingItemInfo> pQualifyingItems) {
		mQualifyingItems = pQualifyingItems;
	}
	
	
	/**
	 * @see ArrayList#add(Object)
	 */	
	public boolean addQualifyingItem(QualifyingItemInfo pItem) {
		if (mQualifyingItems == null) {
			mQualifyingItems = new ArrayList<QualifyingItemInfo>();
		}
		return mQualifyingItems.add(pItem);
	}

	public String getFilteringMessage() {
		return mFilteringMessage;
	}
	public void setFilteringMessage(String pFilteringMessage) {
		mFilteringMessage = pFilteringMessage;
	}
	public String getQualifyingMessage() {
		return mQualifyingMessage;
	}
	public void setQualifyingMessage(String pQualifyingMessage) {
		mQualifyingMessage = pQualifyingMessage;
	}
	public List<FilteredItemInfo> getNonDiscountableItems() {
		return mNonDiscountableItems;
	}
	/**
	 * Non-discountable items have no add method, so they can only be supplied as a whole list.
	 */
	public void setNonDiscountableItems(
			List<FilteredItemInfo> pNonDiscountableItems) {
		mNonDiscountableItems = pNonDiscountableItems;
	}
}
