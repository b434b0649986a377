package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * Abstract Provider extending the Worker and implementing IProvider. This class contains generic Provider
 * operations.
 *
 */

public abstract class Provider extends Worker implements IProvider {
	
	/**
	 * Static and not final, so every Provider subclass shares one assignable value.
	 */
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/Provider.java#2 $$Change: 768683 $";

	/**
	 * Handle exception and log
	 * 
	 * @param msg
	 * @param e
	 */
	protected void handleException(String msg, Exception e)	throws ProviderException {
		// A null cause is replaced so the log entry and the thrown exception always carry a stack
		// trace.
		if (e == null) {
			e = new CimRuntimeException(msg);
		}
		getLogger().logError(e, this);
		// Never returns normally. Callers can treat a call to this method as the end of their own
		// flow.
		throw new ProviderException(msg, e);
	}
}
