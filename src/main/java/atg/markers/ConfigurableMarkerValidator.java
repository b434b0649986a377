/*
 * Validator that returns the same configured list of valid values whatever marker key is asked
 * for.
 */
package atg.markers;

import java.util.Arrays;
import java.util.List;

public class ConfigurableMarkerValidator extends ValidateMarkerByPossibleValue {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/ConfigurableMarkerValidator.java#2 $$Change: 768666 $";

	String[] mPossibleValues;

	public String[] getPossibleValues() {
		return mPossibleValues;
	}

	public void setPossibleValues(String[] pPossibleValues) {
		mPossibleValues = pPossibleValues;
	}

	private List possibleValuesCache = null;

	public List getValidValuesForKey(String pMarkerKey) {
		// The list is built from possibleValues on the first call and then kept, so a later
		// setPossibleValues is not seen; while no values are set, null is returned each time.
		if (this.possibleValuesCache == null) {
			if (getPossibleValues() == null) {
				return null;
			}
			this.possibleValuesCache = Arrays.asList(getPossibleValues());
		}
		return this.possibleValuesCache;
	}
}
