package atg.cim;

import atg.cim.util.Util;

/**
 * CIM superclass for standard exceptions
 */
public class CimException extends Exception {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CimException.java#2 $$Change: 768683 $";

	private static final long serialVersionUID = -3042686055658047282L;

	/**
	 * Constructor.
	 */
	public CimException() {
	}

	/**
	 * Constructor
	 * @param pMessage message to throw
	 * @param pCause exception to wrap
	 */
	public CimException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	/**
	 * Constructor.
	 * @param pMessage message to throw
	 */
	public CimException(String pMessage) {
		super(pMessage);
	}

	/**
	 * Constructor.
	 * @param pCause exception to wrap
	 */
	public CimException(Throwable pCause) {
		super(pCause);
	}

	/**
	 * Follows getCause to the last link and returns that exception's message. If that message is
	 * null or blank by Util.isNullOrBlank, it returns the root's toString instead, which still
	 * names its class.
	 */
	public String getRootCauseMessage() {
		Throwable rootCause = this;
		while(rootCause.getCause() != null) {
			rootCause = rootCause.getCause();
		}
		// With no cause set, the loop never runs and this exception's own message is used.
		String cause = rootCause.getMessage();
		return Util.isNullOrBlank(cause) ? rootCause.toString() : cause;
	}
}
