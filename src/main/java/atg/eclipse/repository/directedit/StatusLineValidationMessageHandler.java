package atg.eclipse.repository.directedit;

import org.eclipse.ui.IEditorSite;

/**
 * The StatusLineValidationMessageHandler handles the displaying of the 
 * messages on the content editors status line.
 * 
 */
public class StatusLineValidationMessageHandler implements
		ValidationMessageHandler {
	
	//The IEditorSite of the content editor.
	private IEditorSite editorSite;
	
	/**
	 * The constructor for StatusLineValidationMessageHandler.
	 * 
	 * @param pEditorSite  The IEditorSite of the content editor.
	 */
	public StatusLineValidationMessageHandler(IEditorSite pEditorSite){
		editorSite = pEditorSite;
	}
	
	/**
	 * Sets the message text.
	 * 
	 * @param pMsg  The message string to display.
	 * 
	 */
	public void setMessageText(String pMsg) {
		// This uses the status line's error slot, which is shown in place of the normal message
		// until it is cleared.
		editorSite.getActionBars().getStatusLineManager().setErrorMessage(pMsg);
	}
	/**
	 * Resets the message text.
	 */
	public void reset() {
		// Passing null clears the error so the normal status message shows again.
		editorSite.getActionBars().getStatusLineManager().setErrorMessage(null);
	}
}
