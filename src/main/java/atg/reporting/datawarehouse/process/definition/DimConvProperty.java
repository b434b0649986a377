package atg.reporting.datawarehouse.process.definition;

/**
 * This is representation of DimConvProperty element of dimension loader definition
 * 
 */

public class DimConvProperty {
	public static String CLASS_VERSION = "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/process/definition/DimConvProperty.java#2 $$Change: 768795 $";

	/** Property value of this conversion property */
	String mPropertyValue;
	/** Property type of this conversion property */
	String mPropertyType;

	/**
	 * The conversion context against which this conversion property will be
	 * filtered
	 */
	String mConversionContextName;

	/**
	 * All three values start as null and are stored exactly as given. Nothing here checks the
	 * value, type or context name against one another.
	 */
	public void setPropertyValue(String pPropertyValue) {
		mPropertyValue = pPropertyValue;
	}

	public String getPropertyValue() {
		return mPropertyValue;
	}

	/**
	 * The type stays a plain string, and this class never parses or validates it.
	 */
	public void setPropertyType(String pPropertyType) {
		mPropertyType = pPropertyType;
	}

	public String getPropertyType() {
		return mPropertyType;
	}

	/**
	 * @return the conversion context name corresponding to this conversion
	 *         property
	 */
	public String getConversionContextName() {
		return mConversionContextName;
	}

	/**
	 * @param pConversionContextName
	 *            the conversion context name to set for this conversion
	 *            property
	 */
	public void setConversionContextName(String pConversionContextName) {
		mConversionContextName = pConversionContextName;
	}

}
