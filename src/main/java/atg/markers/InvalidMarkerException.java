/*
 * MarkerException subtype whose four constructors pass a message, a cause or both straight to the
 * superclass, so callers can catch it apart from other marker errors.
 */
package atg.markers;

public class InvalidMarkerException extends MarkerException {
	public static String CLASS_VERSION =
			"$Id: //product/DSS/version/10.2/Java/atg/markers/InvalidMarkerException.java#2 $$Change: 768666 $";

	public InvalidMarkerException() {
	}

	public InvalidMarkerException(String pStr) {
		super(pStr);
	}

	public InvalidMarkerException(Throwable pSourceException) {
		super(pSourceException);
	}

	public InvalidMarkerException(String pStr, Throwable pSourceException) {
		super(pStr, pSourceException);
	}
}
