package atg.cim.worker;

/**
 * ProviderException Class -- This class provides support for throwing exceptions resulting from running the
 * Provider.
 *
 */

public class ProviderException extends Exception {
	
	   public static String CLASS_VERSION =
	        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/ProviderException.java#2 $$Change: 768683 $";

	/**
	 * A fixed UID keeps serialized instances readable across compatible changes to this class.
	 */
	private static final long serialVersionUID = -3372876890349618258L;

	/**
	 * Constructor for exception
	 * 
	 * @param pMsg
	 * @param pCause
	 */
	public ProviderException(String pMsg, Throwable pCause) {
		// The cause may be any Throwable, including null.
		super(pMsg, pCause);
	}
}
