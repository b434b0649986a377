/*
 * Lets the user edit one selected relationship connection through a dialog. calculateEnabled
 * enables the action only when the selection is exactly one EditPart whose model is a
 * RepConnection. run calls edit, which opens a RelationshipDialog and stores the dialog provider's
 * compound command in the shared cc field when the user presses OK, or null otherwise. run then
 * executes cc and refreshes the connection model.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.RepConnection;
import atg.eclipse.repository.relationship.RelationshipDialog;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

public class EditConnectionAction extends SelectionAction {

	Request request;
	
	/**
	 * Written by edit and read by run, so edit must run first; until then it holds whatever value
	 * it had before.
	 */
	CompoundCommand cc = new CompoundCommand();
	
	public EditConnectionAction(IWorkbenchPart part) {

		super(part);
		request = new Request(Action.EDITCONNECTION_ACTION);
		setText(RepositoryEditorMessages.EditConnection_Command_Text);
		setId(Action.EDITCONNECTION_ACTION);
		setToolTipText(RepositoryEditorMessages.EditConnection_Command_ToolTipText);

		// load icons for Edit Connection
		ImageDescriptor imageDescriptor = RepositoryEditorImages.getImageDescriptor("OneToOne_Connector");
		setImageDescriptor(imageDescriptor);
		setHoverImageDescriptor(getImageDescriptor());
	}

	protected boolean calculateEnabled() {

		return canPerformAction();
	}

	private boolean canPerformAction() {
		
		// Check selected model objects.
		if (getSelectedObjects().isEmpty()) {
			return false;
		}

		// 1 selected item is viable
		List parts = getSelectedObjects();
		// A multi-selection disables the action, because run and edit only look at the first
		// element.
		if(parts.size() > 1) {
			return false;
		}
		
		Object o = parts.get(0);
				
		if (!(o instanceof EditPart)) {
			return false;
		}
		
		EditPart part = (EditPart) o;
		if ( !(part.getModel() instanceof RepConnection) ) {
			return false;
		}
					
		return true;
	}

	
	public void run() {
			
		List editparts = getSelectedObjects();
		// only 1 passed
		edit((EditPart)editparts.get(0) );
		execute(cc);
		
		EditPart part = (EditPart) editparts.get(0);
		
		// The refresh comes after execute, so it sees the model as the command left it.
		if ( part.getModel() instanceof RepConnection ) {
			RepConnection conn = (RepConnection)part.getModel();
			conn.refresh();			
		}	
	}
	
	private void edit(EditPart editPart) {

		RelationshipDialog dialog = new RelationshipDialog(new Shell(), editPart);
		int returncode = dialog.open();		
		
		// Any result other than OK, such as closing the dialog, leaves cc null.
		if (returncode == Window.OK) {
			cc = dialog.getProvider().getCompoundCommand();
		} else {
			cc = null;
		}
	}
}
