/*
 * Contract for deciding whether two marker items are duplicates; CompareByProperties implements it
 * by comparing listed properties.
 */
package atg.markers;

import atg.repository.RepositoryItem;

public abstract interface MarkerDuplicateComparator {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/MarkerDuplicateComparator.java#2 $$Change: 768666 $";

	public abstract boolean isDuplicateMarker(RepositoryItem pMarker1,
			RepositoryItem pMarker2) throws MarkerException;
}
