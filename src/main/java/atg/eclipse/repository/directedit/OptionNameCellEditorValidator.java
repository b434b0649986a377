package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The OptionNameCellEditorValidator provides the validation logic
 * to help validate an option's name.
 * 
 */
public class OptionNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for OptionNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public OptionNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid option's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// A value that is not a String throws ClassCastException. Null and the empty string get
		// the same blank message.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			
			int space = newText.indexOf(" ");
			// Only the plain space is rejected; other whitespace is allowed. A name of only spaces
			// is not blank, so it reports the space message.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Option_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// Resetting the handler clears an earlier error, and null marks the name as
				// accepted.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Option_BlankNameNotAllowed; 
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
