/*
 * A CimRuntimeException subtype for persistence-layer failures; being unchecked, it needs no
 * throws clause on the methods it passes through.
 */
package atg.cim;

/**
 * Persistence layer runtime exception.
 */
public class CimPersistenceRuntimeException extends CimRuntimeException {

	public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/CimPersistenceRuntimeException.java#2 $$Change: 768683 $";

	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both message and cause null, as RuntimeException() does.
	 */
	public CimPersistenceRuntimeException() {
	}

	public CimPersistenceRuntimeException(String pMessage, Throwable pCause) {
		super(pMessage, pCause);
	}

	public CimPersistenceRuntimeException(String pMessage) {
		super(pMessage);
	}

	public CimPersistenceRuntimeException(Throwable pCause) {
		super(pCause);
	}
}
