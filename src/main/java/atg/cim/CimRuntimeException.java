package atg.cim;

/**
 * CIM super class for runtime exceptions.  These should be used sparingly.
 */
public class CimRuntimeException extends RuntimeException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CimRuntimeException.java#2 $$Change: 768683 $";

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 */
	public CimRuntimeException() {
	}

	/**
	 * Extends RuntimeException, not CimException, so a handler that catches only CimException will
	 * not stop these.
	 */
	public CimRuntimeException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public CimRuntimeException(String pMessage) {
		super(pMessage);
	}

	public CimRuntimeException(Throwable pCause) {
		super(pCause);
	}
}
