/*
 * Signals failures in batch execution; carries a message, a wrapped cause or both, passed straight
 * to CimException.
 */
package atg.cim;

/**
 * An exception thrown by the batch execution service
 */
public class BatchException extends CimException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/BatchException.java#2 $$Change: 768683 $";

	public BatchException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public BatchException(String pMessage) {
		super(pMessage);
	}

	public BatchException(Throwable pCause) {
		super(pCause);
	}
}
