/*
 * Opens the active RepositoryEditor's current repository file in the workbench's default editor
 * for that file. Although it is built as a check box, isChecked always answers false, so it
 * behaves like a push button.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.editors.RepositoryEditor;
import atg.eclipse.repository.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class FlyoutPreviewXmlAction extends org.eclipse.jface.action.Action {

	IEditorPart editor;

	public FlyoutPreviewXmlAction(IEditorPart editor) {
		super(RepositoryEditorMessages.ActionBar_PreviewXml_ToolTipText, IAction.AS_CHECK_BOX);
		this.editor = editor;
	}

	public void run() {

		if (editor instanceof RepositoryEditor) {

			try {

				RepositoryEditor repEditor = (RepositoryEditor) editor;

				if (repEditor.getRepository() != null) {
					IFile currentFile = repEditor.getRepository()
							.getCurrentRepFile();

					IWorkbenchWindow dwindow = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();

					IWorkbenchPage page = dwindow.getActivePage();
					if (page != null) {
						// A PartInitException raised while opening goes to Util.handleException,
						// and the check state is still reset below.
						IDE.openEditor(page, currentFile);
					}
				}
				
			} catch (PartInitException e) {
				Util.handleException(e);
			}

			// Clears the check-box press that triggered run.
			setChecked(false);
		}
	}

	@Override
	public boolean isChecked() {

		return false;
	}

	public void setActiveEditor(IEditorPart editor) {
		this.editor = editor;
		// Notifies listeners of a CHECKED change so the item refreshes; isChecked still returns
		// false.
		firePropertyChange(CHECKED, Boolean.FALSE, Boolean.TRUE);
	}
}
