package atg.reporting.datawarehouse.process.definition;

import java.util.List;

/**
 * This is a representation of DimDWRepositoryItem element in dimension loader definition
 * 
 */
public class DimDWRepositoryItem {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimDWRepositoryItem.java#2 $$Change: 768795 $";

	/** List representing DimProdRepository element */
	List mDimProdRepositories;

	/** List representing DimDWProperty element */
	List mDimDWProperties;

	/** Name of the dw item to be loaded with dimension data */
	String mItemName;

	/**
	 * Property of the DW repository item that uniquely identifies the item
	 * record with in that repository
	 */
	String mNaturalKey;

	/** Unspecified item id to be used for this DW item */
	String mUnspecifiedId;

	/**
	 * Both lists are raw and unchecked. They stay null until set, and the setters keep the
	 * caller's list object rather than a copy.
	 */
	public List getDimProdRepositories() {
		return mDimProdRepositories;
	}

	public void setDimProdRepositories(List pDimProdRepositories) {
		mDimProdRepositories = pDimProdRepositories;
	}

	public List getDimDWProperties() {
		return mDimDWProperties;
	}

	public void setDimDWProperties(List pDimDWProperties) {
		mDimDWProperties = pDimDWProperties;
	}

	public String getItemName() {
		return mItemName;
	}

	public void setItemName(String pItemName) {
		mItemName = pItemName;
	}

	public String getNaturalKey() {
		return mNaturalKey;
	}

	/**
	 * Only the property name is held here. This class never checks that its values are unique.
	 */
	public void setNaturalKey(String pNaturalKey) {
		mNaturalKey = pNaturalKey;
	}

	public String getUnspecifiedId() {
		return mUnspecifiedId;
	}

	/**
	 * The id is stored as given, and nothing here validates it.
	 */
	public void setUnspecifiedId(String pUnspecifiedId) {
		mUnspecifiedId = pUnspecifiedId;
	}
}
