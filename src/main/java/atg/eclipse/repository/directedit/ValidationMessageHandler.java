package atg.eclipse.repository.directedit;

/**
 * The ValidationMessageHandler provides methods for us
 * to handle messages with on our content editor and
 * possibly other places.
 * 
 *
 */
public interface ValidationMessageHandler {
	
	/**
	 * Sets the message text.
	 * 
	 * @param pMsg  The String containing the Message to set.
	 */
	void setMessageText(String pMsg);
	
	/**
	 * Resets the message text to display.
	 */
	void reset();
}
