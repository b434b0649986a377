/*
 * Builds, from the current selection, a compound command holding one command per selected edit
 * part, and runs it as a single step on the command stack. calculateEnabled and run each build
 * their own instance, so enablement is decided on a command that is then discarded.
 */
package atg.eclipse.repository.action;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Context menu action that adds a creation-owner-acl-template to the selected element. It sends a request of type
 * Action.ADDCREATIONOWNERACLTEMPLATE_ACTION to every selected edit part; the parts' edit policies answer with the command
 * that does the work, and the action is enabled only when each selected part answers with one
 * that can execute.
 */
public class AddCreationOwnerAclTemplateAction extends SelectionAction {

	/**
	 * Created in the constructor and reused, unchanged, for every selected part.
	 */
	Request request;

	public AddCreationOwnerAclTemplateAction(IWorkbenchPart part) {
		super(part);
		request = new Request(Action.ADDCREATIONOWNERACLTEMPLATE_ACTION);
		setText(RepositoryEditorMessages.AddCreationOwnerAclTemplate_Command_Text);
		setId(Action.ADDCREATIONOWNERACLTEMPLATE_ACTION);
		setToolTipText(RepositoryEditorMessages.AddCreationOwnerAclTemplate_Command_ToolTipText);
		setImageDescriptor(RepositoryEditorImages.getImageDescriptor("CreationOwnerAclTemplate"));
		setHoverImageDescriptor(getImageDescriptor());
	}

	protected boolean calculateEnabled() {
		Command command = createCommand();
		// A null command short-circuits the check; otherwise the compound can run only if every
		// command added to it can.
		return command != null && command.canExecute();
	}

	private Command createCommand() {
		List parts = getSelectedObjects();
		if (parts.isEmpty()) {
			return null;
		}
		CompoundCommand cc = new CompoundCommand();
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);
			if (!(o instanceof EditPart)) {
				return null;
			}
			Command command = ((EditPart) o).getCommand(request);
			if (command == null) {
				return null;
			}
			// Commands are added in selection order, which is the order in which the compound runs
			// them.
			cc.add(command);
		}
		return cc;
	}

	public void run() {
		execute(createCommand());
	}
}
