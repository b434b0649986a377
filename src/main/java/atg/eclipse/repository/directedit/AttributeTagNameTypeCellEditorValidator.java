package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The AttributeTagNameTypeCellEditorValidator provides the validation logic
 * to help validate an attribute tag's name.
 * 
 */
public class AttributeTagNameTypeCellEditorValidator implements
		ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for AttributeTagNameTypeCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public AttributeTagNameTypeCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid attribute tag's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// The cast accepts a String or null; any other type throws ClassCastException. Null and
		// the empty string both count as blank.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			// Only the plain space character is rejected, so tabs and other whitespace pass. A
			// name made only of spaces is not blank and gets the space message.
			int space = newText.indexOf(" ");
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_AttributeTag_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// An accepted name clears any earlier error in the handler, and null tells the
				// cell editor the value is valid.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_AttributeTag_BlankNameNotAllowed; 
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
