/*
 * Rejects null or empty text with the blank-name message and text containing a space character
 * with the space message; anything else resets the ValidationMessageHandler and passes. Every
 * rejection is also returned, which marks the value invalid in the cell editor.
 */
package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks the name typed in a direct edit of Expression and reports a rejected name to the
 * validation message handler.
 */
public class ExpressionCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	public ExpressionCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	public String isValid(Object pValue) {
		String newText = (String) pValue;
		String msg;

		if(newText != null && !newText.isEmpty()){
			// Nothing is trimmed first: "   " is not empty, so it fails on the space rule, and
			// only ' ' is looked for.
			int space = newText.indexOf(" ");
			if(space != -1){
				msg = RepositoryEditorMessages.DirectEdit_Expression_SpaceInNameNotAllowed; 
				return setMessageText(msg);				
			}else{
				return unsetMessageText();
			}
		}else {
			msg = RepositoryEditorMessages.DirectEdit_Expression_BlankNameNotAllowed; 
			return setMessageText(msg);
		}
	}
	
	private String unsetMessageText(){
		handler.reset();
		return null;
	}
	
	private String setMessageText(String pMsg){
		handler.setMessageText(pMsg);
		return pMsg;
	}
}
