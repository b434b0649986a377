package atg.reporting.datawarehouse.process.definition;

import java.util.List;

/**
 * This class is representation of DimDWProperty element of dimension loader
 * definition
 * 
 */
public class DimDWProperty {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimDWProperty.java#2 $$Change: 768795 $";

	/** List representing DimProdProperty elements */
	List mDimProdProperties;

	/** List representing DimConvProperty elements */
	List mDimConvProperties;

	/** Item attribute in DW repository */
	String mPropertyName;

	/** Name of the conversion component */
	String mConversionComponent;

	/** Set true if all null value to be treated as unspecified value */
	boolean mNullAsUnspecifiedItem;

	/**
	 * These are raw lists, so element types are not checked here and readers must cast each entry
	 * themselves.
	 */
	public List getDimProdProperties() {
		return mDimProdProperties;
	}

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show through the
	 * getter. Both lists stay null until set.
	 */
	public void setDimProdProperties(List pDimProdProperties) {
		mDimProdProperties = pDimProdProperties;
	}

	public List getDimConvProperties() {
		return mDimConvProperties;
	}

	public void setDimConvProperties(List pDimConvProperties) {
		mDimConvProperties = pDimConvProperties;
	}

	public String getPropertyName() {
		return mPropertyName;
	}

	public void setPropertyName(String pPropertyName) {
		mPropertyName = pPropertyName;
	}

	public String getConversionComponent() {
		return mConversionComponent;
	}

	public void setConversionComponent(String pConversionComponent) {
		mConversionComponent = pConversionComponent;
	}

	public boolean isNullAsUnspecifiedItem() {
		return mNullAsUnspecifiedItem;
	}

	/**
	 * This defaults to false when never set, because the field is an uninitialized boolean.
	 */
	public void setNullAsUnspecifiedItem(boolean pNullAsUnspecifiedItem) {
		mNullAsUnspecifiedItem = pNullAsUnspecifiedItem;
	}
}
