package atg.cim;

/**
 * Thrown when the system detects an issue with the XML based workflow or description.
 */
public class CimXmlRuntimeException extends CimRuntimeException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CimXmlRuntimeException.java#2 $$Change: 768683 $";

	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so a bad XML workflow or description needs no throws clause; it is not a
	 * CimException.
	 */
	public CimXmlRuntimeException() {
	}

	public CimXmlRuntimeException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public CimXmlRuntimeException(String pMessage) {
		super(pMessage);
	}

	public CimXmlRuntimeException(Throwable pCause) {
		super(pCause);
	}
}
