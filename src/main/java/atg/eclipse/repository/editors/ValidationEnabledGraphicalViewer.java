/*
 * Extends ScrollingGraphicalViewer only to own one ValidationMessageHandler built from the editor
 * site at construction.
 */
package atg.eclipse.repository.editors;

import atg.eclipse.repository.directedit.StatusLineValidationMessageHandler;
import atg.eclipse.repository.directedit.ValidationMessageHandler;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.ui.IEditorSite;

/**
 * The graphical viewer of the repository editor. It carries the handler through which the
 * direct edit validators show their messages, in the editor's status line.
 */
public class ValidationEnabledGraphicalViewer extends ScrollingGraphicalViewer {

	private ValidationMessageHandler validationHandler;

	public ValidationEnabledGraphicalViewer(IEditorSite editorSite) {
		// Made once per viewer and never replaced, so every caller of getValidationHandler shares
		// the same handler for the viewer's life.
		validationHandler = new StatusLineValidationMessageHandler(editorSite);
	}

	public ValidationMessageHandler getValidationHandler() {
		return validationHandler;
	}
}
