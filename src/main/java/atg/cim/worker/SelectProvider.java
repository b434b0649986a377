package atg.cim.worker;

import atg.cim.CimRuntimeException;

/**
 * Abstract SelectProvider extending the Worker and implementing ISelectProvider. This class contains generic SelectProvider
 * operations.
 *
 */

public abstract class SelectProvider extends Worker implements ISelectProvider {
	
	public static String CLASS_VERSION =
        "$Id: //product/CIM/version/10.2/src/framework/atg/cim/worker/SelectProvider.java#2 $$Change: 768683 $";

	/**
	 * Both bounds default to 1, which means exactly one option unless a caller sets them
	 * otherwise.
	 */
	int mMaxOccurs = 1;
	int mMinOccurs = 1;

	/**
	 * Handle exception and log
	 * 
	 * @param msg
	 * @param e
	 */
	protected void handleException(String msg, Exception e)	throws ProviderException {
		// The same pattern as Provider: a null cause becomes a CimRuntimeException so the log gets
		// a stack trace.
		if (e == null) {
			e = new CimRuntimeException(msg);
		}
		getLogger().logError(e, this);
		// Always throws, so code after a call here never runs.
		throw new ProviderException(msg, e);
	}

	public int getMaxOccurs() {
		return mMaxOccurs;
	}

	public void setMaxOccurs(int pMaxOccurs) {
		this.mMaxOccurs = pMaxOccurs;
	}

	public int getMinOccurs() {
		return mMinOccurs;
	}

	public void setMinOccurs(int pMinOccurs) {
		this.mMinOccurs = pMinOccurs;
	}
}
