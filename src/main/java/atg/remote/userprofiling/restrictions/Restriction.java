package atg.remote.userprofiling.restrictions;

import atg.core.i18n.MultiBundleFormatter;
import atg.servlet.ServletUtil;

/**
 * Base class for different data validation rules. Class implementation is
 * expected to do some checks on the basis of supplied data and return restriction
 * error message. If no errors are identified {@code null} is returned
 */
public abstract class Restriction<T> {

	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/Restriction.java#2 $$Change: 791340 $";

	/**
	 * Type information about supported type
	 */
	protected Class<?> getSupportedDataType() {
		return mSupportedDataType;
	}

	private Class<?> mSupportedDataType;

	/**
	 * Resource error message key that user will see once error occurs
	 */
	public String getErrorMessageKey() {
		return mErrorMessageKey;
	}

	public void setErrorMessageKey(String pErrorMessageKey) {
		mErrorMessageKey = pErrorMessageKey;
	}

	private String mErrorMessageKey;

	/**
	 * Human-readable information about the purposes of this restriction
	 */
	public String getUsageInformation() {
		return mUsageInformation;
	}

	public void setUsageInformation(String pUsageInformation) {
		mUsageInformation = pUsageInformation;
	}

	private String mUsageInformation;

	/**
	 * Message formatter instance
	 */
	public MultiBundleFormatter getFormatter() {
		return mFormatter;
	}

	public void setFormatter(MultiBundleFormatter pFormatter) {
		this.mFormatter = pFormatter;
	}

	private MultiBundleFormatter mFormatter;

	/**
	 * pClass is matched against the runtime class of the data. Generic arguments are erased, so
	 * only the raw type is checked.
	 */
	public Restriction(Class<?> pClass) {
		mSupportedDataType = pClass;
	}

	public String getErrorMessage(T pData) {
		// Without a formatter the raw message key is returned as the message.
		return getFormatter() == null ? getErrorMessageKey()
				: getFormatter().format(getErrorMessageKey(), ServletUtil.getCurrentRequest());
	}

	/**
	 * Checks whether this restriction implementation is able to handle provided type of data
	 */
	protected boolean isAbleToHandleType(Class<?> pClass) {
		// Instances of subclasses of the supported type are accepted too.
		return getSupportedDataType().isAssignableFrom(pClass);
	}

	/**
	 * Does check of a certain rule.
	 * 
	 * @param pData data involved in restrictions check
	 * 
	 * @return restriction error message when restriction is violated, or null otherwise
	 */
	@SuppressWarnings("unchecked")
	public String checkRestriction(Object pData) {
		// Data of an unsupported type passes with null. pData must be non-null because its class
		// is read here.
		if (!isAbleToHandleType(pData.getClass())) {
			return null;
		}
		// This cast rests only on the raw class test above, so element types of a List are not
		// verified.
		T typedData = (T) pData;
		return isRestrictionViolated(typedData) ? getErrorMessage(typedData) : null;
	}

	/**
	 * Does validation for certain set of supported data types.
	 * 
	 * @param pData supported data
	 * @return true if restriction is violated, otherwise - false
	 */
	protected abstract boolean isRestrictionViolated(T pData);
}
