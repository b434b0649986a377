package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The ExternalRepositoryNameCellEditorValidator provides the validation logic
 * to help validate an external repository's name.
 * 
 */
public class ExternalRepositoryNameCellEditorValidator implements
		ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for ExternalRepositoryNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public ExternalRepositoryNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid external repository's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// Requires a String or null; other types throw ClassCastException. Null and "" are both
		// treated as blank.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			int space = newText.indexOf(" ");
			// Only the plain space is rejected; tabs and other whitespace are accepted. A value of
			// only spaces is not blank, so it gets the space message rather than the blank one.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_ExternalRepository_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// A valid name resets the handler so an earlier error is cleared, and null means
				// accepted.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_ExternalRepository_BlankNameNotAllowed; 
			return setMessageText(msg);
		}
	}
	
	/**
	 * Unsets the message text in our handler.
	 * 
	 * @return null
	 */
	private String unsetMessageText(){
		handler.reset();
		return null;
	}
	
	/**
	 * sets the message text in our handler.
	 * @param pMsg  The message to set the text to.
	 * 
	 * @return Returns the message text passed in.
	 */
	private String setMessageText(String pMsg){
		handler.setMessageText(pMsg);
		return pMsg;
	}
}
