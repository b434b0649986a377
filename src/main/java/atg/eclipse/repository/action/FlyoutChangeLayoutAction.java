/*
 * Check-box action that switches the active RepositoryEditor's Repository between automatic and
 * manual layout. Checked means automatic layout. The state is read from the repository's
 * manual-layout flag each time rather than stored, so it follows whichever editor setActiveEditor
 * installs.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.editors.RepositoryEditor;
import atg.eclipse.repository.model.Repository;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

public class FlyoutChangeLayoutAction extends org.eclipse.jface.action.Action {

	IEditorPart editor;
	boolean checked;

	public FlyoutChangeLayoutAction(IEditorPart editor) {
		super(RepositoryEditorMessages.ActionBar_AutomaticLayout_ToolTipText, IAction.AS_CHECK_BOX);
		this.editor = editor;
	}

	public void run() {

		if (editor instanceof RepositoryEditor) {
			RepositoryEditor repEditor = (RepositoryEditor) editor;
			Repository rep = repEditor.getRepository();
			boolean isManual = false;

			if (rep != null) {
				// With no repository, isManual stays false, so the action shows checked but
				// changes nothing.
				isManual = rep.isLayoutManualDesired();
			}

			if (rep != null) {
				rep.setLayoutManualDesired(!isManual);
			}
			
			checked = !isManual;
			setChecked(checked);
		}
		
	}
	
	/* (non-JavaDoc)
	 * Method declared in IAction
	 */
	@Override
	public boolean isChecked() {
		// Before any editor is set, this falls back to the plain JFace checked state.
		if (editor != null)
			return isChecked(editor);
		return super.isChecked();
	}


	public boolean isChecked(IEditorPart editor) {
		if (editor instanceof RepositoryEditor) {
			
			RepositoryEditor repEditor = (RepositoryEditor) editor;
			Repository rep = repEditor.getRepository();
			boolean checkTrue = false;
			
			if (rep != null) {
				checkTrue = rep.isLayoutManualDesired();
			}
			return !checkTrue;
		}
		
		return false;
	}
	
	public void setActiveEditor(IEditorPart editor) {
		this.editor = editor;
		// Firing CHECKED with old and new values that match the new editor's state makes the
		// contributed item re-read isChecked.
		boolean localChecked = isChecked(editor);
		if (localChecked)
			firePropertyChange(CHECKED, Boolean.FALSE, Boolean.TRUE);
		else
			firePropertyChange(CHECKED, Boolean.TRUE, Boolean.FALSE);
	}
}
