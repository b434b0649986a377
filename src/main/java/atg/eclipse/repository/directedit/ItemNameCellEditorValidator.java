package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The ItemNameCellEditorValidator provides the validation logic
 * to help validate an item's name.
 * 
 */
public class ItemNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for ItemNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public ItemNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid item's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {
		
		// Requires a String or null, or a ClassCastException is thrown. Null and "" both give the
		// blank-name message.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			int space = newText.indexOf(" ");
			// Only ' ' is searched for, so other whitespace passes. A name of spaces alone is
			// non-empty and gets the space message.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Item_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// The handler is reset on every valid name so an old error does not linger.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Item_BlankNameNotAllowed; 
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
