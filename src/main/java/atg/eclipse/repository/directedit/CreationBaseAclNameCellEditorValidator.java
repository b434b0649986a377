/*
 * Accepts any name holding at least one non-whitespace character and rejects null, empty or
 * all-whitespace input. Each call also updates the ValidationMessageHandler: acceptance resets it,
 * and rejection hands it the blank-name message, which isValid also returns so the cell editor
 * marks the value invalid.
 */
package atg.eclipse.repository.directedit;

import atg.eclipse.repository.RepositoryEditorMessages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks the name typed in a direct edit of CreationBaseAcl and reports a rejected name to the
 * validation message handler.
 */
public class CreationBaseAclNameCellEditorValidator implements ICellEditorValidator {
	
	//The handler for the Validation Messages
	private ValidationMessageHandler handler;
	
	public CreationBaseAclNameCellEditorValidator(ValidationMessageHandler pValidationMessageHandler){
		handler = pValidationMessageHandler;
	}
	
	public String isValid(Object pValue) {
		String newText = (String) pValue;
		String msg;

		// Trimming only decides the check: " a " passes and stays as typed.
		if(newText != null && newText.trim().length() > 0){
			return unsetMessageText();
		}else {
			msg = RepositoryEditorMessages.DirectEdit_CreationBaseAcl_BlankNameNotAllowed; 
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
