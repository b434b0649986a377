/*
 * Marker event message that also carries the MarkerData of the added marker, next to the profile,
 * item and session fields it inherits.
 */
package atg.markers;

public class MarkerAddedEventMessage extends MarkerEventMessage {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/MarkerAddedEventMessage.java#2 $$Change: 768666 $";
	protected MarkerData mMarkerAddedData;

	public void setMarkerAddedData(MarkerData pMarkerAddedData) {
		mMarkerAddedData = pMarkerAddedData;
	}

	public MarkerData getMarkerAddedData() {
		return mMarkerAddedData;
	}
}
