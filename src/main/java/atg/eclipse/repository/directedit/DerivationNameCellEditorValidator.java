package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Validates a derivation's name: it must be non-empty and contain no space character. Each result
 * is also sent to the handler.
 */
public class DerivationNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for DerivationNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public DerivationNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid derivations name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// A non-String value throws ClassCastException. Null and the empty string share the
		// blank-name message.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			
			//Make sure it contains no spaces.
			int  space = newText.indexOf(" ");
			// Only ' ' is checked, so other whitespace is accepted. A name of only spaces is not
			// blank and gets this message.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Derivation_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// Clearing the handler here removes a stale error once the name becomes valid.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Derivation_BlankNameNotAllowed; 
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
