package atg.cim.persistence;

/**
 * This is a checked exception for datastore failures. Lookup, RecentValueList and others wrap it
 * in CimPersistenceRuntimeException.
 */
public class PersistenceException extends Exception {
	
	/** Class version string */
  public static String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/persistence/PersistenceException.java#2 $$Change: 768683 $";
	
  /**
	 * @param pMsg the detail message
	 * @param pCause the cause
	 */
	public PersistenceException(String pMsg, Throwable pCause) {
		super(pMsg, pCause);
	}
}
