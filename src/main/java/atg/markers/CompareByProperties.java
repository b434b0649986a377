/*
 * Decides whether two marker items are duplicates by comparing a configurable list of properties,
 * by default key, value and data. Items with different item descriptors, or a null on either side,
 * are never duplicates. Otherwise every listed property must agree, and two nulls count as
 * agreement.
 */
package atg.markers;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class CompareByProperties extends GenericService implements
		MarkerDuplicateComparator {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/CompareByProperties.java#2 $$Change: 768666 $";

	public String[] mPropertiesToCompare =
			{ "key", "value", "data" };

	public void setPropertiesToCompare(String[] pPropertiesToCompare) {
		mPropertiesToCompare = pPropertiesToCompare;
	}

	public String[] getPropertiesToCompare() {
		return mPropertiesToCompare;
	}

	public boolean isDuplicateMarker(RepositoryItem pMarker1,
			RepositoryItem pMarker2) throws MarkerException {
		if (isLoggingDebug())
			logDebug("isDuplicateMarker started");
		if (pMarker1 == null) return false;
		if (pMarker2 == null) return false;
		if (isLoggingDebug()) {
			logDebug("isDuplicateMarker comparing item: "
					+ pMarker1.getRepositoryId() + " to item: "
					+ pMarker2.getRepositoryId());
		}
		boolean duplicate = true;
		try {
			if (!pMarker1.getItemDescriptor().getItemDescriptorName()
					.equals(pMarker2.getItemDescriptor()
							.getItemDescriptorName())) {
				return false;
			}
			String[] props = getPropertiesToCompare();
			// The loop stops at the first mismatch; an empty property list leaves every pair with
			// the same descriptor counted as duplicates.
			for (int i = 0; (i < props.length) && (duplicate); i++) {
				Object marker1Prop = pMarker1.getPropertyValue(props[i]);
				Object marker2Prop = pMarker2.getPropertyValue(props[i]);
				// The outer test fails only when exactly one side is null: key "a" against null is
				// not a duplicate, null against null is, and "a" against "b" fails the equals
				// check below.
				if (((marker1Prop != null) || (marker2Prop == null))
						&& ((marker2Prop != null) || (marker1Prop == null))) {
					if ((marker1Prop != null) && (marker2Prop != null)
							&& (!marker1Prop.equals(marker2Prop)))
						duplicate = false;
				} else {
					duplicate = false;
				}
			}
		} catch (RepositoryException exc) {
			if (isLoggingError())
				logError(exc);
			// Repository errors surface as a MarkerException carrying only exc.toString(), without
			// the cause.
			throw new MarkerException(exc.toString());
		}
		if (isLoggingDebug())
			logDebug("isDuplicateMarker returning: " + duplicate);
		return duplicate;
	}
}
