/*
 * Check-box action that shows or hides comments in the active RepositoryEditor's Repository.
 * Checked means comments are hidden. The state is derived from the repository's show-comments flag
 * on every query, so when setActiveEditor switches editors the button re-syncs.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.editors.RepositoryEditor;
import atg.eclipse.repository.model.Repository;

import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;

public class FlyoutToggleCommentsAction extends org.eclipse.jface.action.Action {

	IEditorPart editor;
	
	boolean checked;

	public FlyoutToggleCommentsAction(IEditorPart editor) {
		super(RepositoryEditorMessages.ActionBar_HideComments_ToolTipText,
				IAction.AS_CHECK_BOX);
		this.editor = editor;
	}

	public void run() {

		if (editor instanceof RepositoryEditor) {

			RepositoryEditor repEditor = (RepositoryEditor) editor;

			Repository rep = repEditor.getRepository();

			boolean isShowComments = false;
			if (rep != null) {
				isShowComments = rep.isShowComments();
			}

			if (rep != null) {
				// Flips the flag: if comments were shown, they become hidden and the button
				// becomes checked.
				rep.setShowComments(!isShowComments);
			}

			checked = !isShowComments;
			setChecked(checked);

			// Clears the graphical viewer's selection after every toggle.
			repEditor.getGraphicalViewer().deselectAll();
		}
	}
	
	
	@Override
	public boolean isChecked() {
		if (editor != null) {
			return isChecked(editor);
			
		}
		return super.isChecked();
	}
	

	public boolean isChecked(IEditorPart editor) {
		if (editor instanceof RepositoryEditor) {
			
			RepositoryEditor repEditor = (RepositoryEditor) editor;
			Repository rep = repEditor.getRepository();

			boolean checkTrue = false;
			if (rep != null) {
				checkTrue = rep.isShowComments();
			}

			// With no repository, checkTrue stays false, so the action reports comments as hidden.
			return !checkTrue;
		}
		return false;
	}
	
	public void setActiveEditor(IEditorPart editor) {
		this.editor = editor;
		// Pushes the new editor's state to listeners through a CHECKED property change.
		boolean localChecked = isChecked(editor);
		if (localChecked)
			firePropertyChange(CHECKED, Boolean.FALSE, Boolean.TRUE);
		else
			firePropertyChange(CHECKED, Boolean.TRUE, Boolean.FALSE);
	}
	
}
