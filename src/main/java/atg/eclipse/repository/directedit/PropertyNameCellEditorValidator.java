package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The PropertyNameCellEditorValidator provides the validation logic
 * to help validate a property's name.
 * 
 */
public class PropertyNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for PropertyNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public PropertyNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid property's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// The cast requires a String or null; other types throw ClassCastException. Null and ""
		// both count as blank.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			int space = newText.indexOf(" ");
			// Only ' ' is rejected, so tabs and other whitespace pass. A name of just spaces is
			// not blank and gets the space message instead.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Property_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// An accepted name clears any previous error in the handler and returns null to
				// accept the edit.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Property_BlankNameNotAllowed; 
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
