package atg.rest;

import atg.nucleus.GenericService;
import atg.servlet.ServletUtil;

/**
 * 
 * This component can be used to send back to the client the servlet session
 * confirmation number for the current session. By default instances of this
 * component allow the confirmation number to be read only once.
 * 
 * 
 */
public class SessionConfirmation extends GenericService {

	/**
	 * Class version string
	 * 
	 * @beaninfo attribute: defaultValueNotEditable
	 */
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/SessionConfirmation.java#2 $$Change: 791340 $"; //$NON-NLS-1$;

	/**
	 * Flag denoting that the session confirmation number can be read only once.
	 * Default is <code>true</code>.
	 */
	private boolean mEnforceReadOnce = true;

	/**
	 * Sets the flag denoting that the session confirmation number can be read
	 * only once.
	 * 
	 * @param pEnforceReadOnce the flag denoting that the session confirmation
	 *            number can be read only once
	 * @beaninfo description: Denotes that this session confirmation number can
	 *           be read only once.
	 */
	public void setEnforceReadOnce(boolean pEnforceReadOnce) {
		this.mEnforceReadOnce = pEnforceReadOnce;
	}

	/**
	 * Returns the flag denoting that the session confirmation number can be read
	 * only once.
	 * 
	 * @return the flag denoting that the session confirmation number can be read
	 *         only once
	 */
	public boolean isEnforceReadOnce() {
		return this.mEnforceReadOnce;
	}

	// Read (bookkeeping state variable)
	/**
	 * Flag denoting that the session confirmation number has been read. Default
	 * is <code>false</code>.
	 */
	private boolean mRead = false;

	/**
	 * Returns the flag denoting that the session confirmation number has been
	 * read.
	 * 
	 * @return the flag denoting that the session confirmation number has been
	 *         read
	 */
	public boolean isRead() {
		return this.mRead;
	}

	/**
	 * Sets the flag denoting that the session confirmation number has been read.
	 * 
	 * @param pRead the flag denoting that the session
	 *            confirmation number has been read
	 */
	private void setRead(boolean pRead) {
		this.mRead = pRead;
	}

	/**
	 * Gets the session confirmation number for the current request. If the read
	 * once property is set to <code>true</code> and the number has already been
	 * read, an <code>IllegalStateException</code> will be thrown.
	 * 
	 * @return the session confirmation number
	 */
	public long getSessionConfirmationNumber() {
		// The read flag lives on this instance, so once-only applies to every call through it. The
		// flag is set even when enforceReadOnce is false. Switching enforcement on later makes the
		// very next call throw.
		if (this.isRead() && this.isEnforceReadOnce()) {
			throw new IllegalStateException(Messages.getString("SessionConfirmation.AlreadyReadForThisSession")); //$NON-NLS-1$
		}

		// The flag is set before the request lookup. If that lookup fails, the number still counts
		// as read. Only the private setter can set it, and nothing here resets it.
		this.setRead(true);
		return ServletUtil.getCurrentRequest().getSessionConfirmationNumber();
	}

}
