package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The TableNameCellEditorValidator provides the validation logic
 * to help validate a table's name.
 * 
 */
public class TableNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	/**
	 * The constructor for TableNameCellEditorValidator.
	 * 
	 * @param pValidationMessageHandler  The handler for the messages that
	 *                                   appear when we do validation.
	 */
	public TableNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	/**
	 * @param pValue The value to validate.
	 * 
	 * @return Returns null if the string passed in is a valid table's name.  Returns
	 *         the appropriate error string if not valid.
	 */
	public String isValid(Object pValue) {	
		// A non-String value throws ClassCastException. Null and the empty string both get the
		// blank-name message.
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			int space = newText.indexOf(" ");
			// Only the plain space is checked; other whitespace is accepted. A name of spaces
			// alone is not blank and reports the space message.
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Table_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				// Resetting the handler clears a stale error, and null tells the cell editor the
				// name is valid.
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Table_BlankNameNotAllowed; 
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
