package atg.remote.userprofiling.restrictions;

import atg.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of restrictions related to certain operation
 */
public class RestrictionsContainer extends Restriction<Object> {

	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/RestrictionsContainer.java#2 $$Change: 791340 $";

	public List<Restriction<?>> getRestrictions() {
		return mRestrictions;
	}

	public void setRestrictions(List<Restriction<?>> pRestrictions) {
		mRestrictions = pRestrictions;
	}

	private List<Restriction<?>> mRestrictions;

	/**
	 * Creates the list on first use, so restrictions can be appended after construction or after
	 * setRestrictions(null).
	 */
	public void addRestriction(Restriction<?> pRestriction) {
		if (mRestrictions == null) {
			mRestrictions = new ArrayList<Restriction<?>>();
		}
		mRestrictions.add(pRestriction);
	}

	public RestrictionsContainer() {
		super(Object.class);
	}

	/**
	 * Checks all restrictions one by one with respect to supplied data
	 * and return the first encountered error - if any
	 * 
	 * @param pData data to be validated
	 * 
	 * @return first error, encountered during restriction checking process,
	 *  null if all restrictions are being met
	 */
	@Override
	public String checkRestriction(Object pData) {
		// No configured restrictions means no error.
		if (getRestrictions() == null) {
			return null;
		}
		for (Restriction<?> restr : getRestrictions()) {
			String errorMessage = restr.checkRestriction(pData);
			// Blank messages do not stop the loop. The list order decides which error is returned
			// first.
			if (!StringUtils.isBlank(errorMessage)) {
				return errorMessage;
			}
		}
		return null;
	}

	@Override
	protected boolean isRestrictionViolated(Object pData) {
		// Never reached through checkRestriction, because the override above does not delegate to
		// it.
		throw new UnsupportedOperationException();
	}

}
