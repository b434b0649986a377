/*
 * Adds a creation base ACL to a holder as an undoable command that can describe itself. The
 * existing flag decides whether execute adds it as new or as existing. canExecute defers to a
 * RuleChecker on the parent and the ACL, and undo removes the ACL from the same parent. The create
 * flag only changes which message the description uses.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.ICreationBaseAclHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class CreationBaseAclCreateCommand extends Command implements IDescribableCommand {
  
	private CreationBaseAcl creationBaseAcl;
  private ICreationBaseAclHolder parent;
  boolean create = true;
	boolean existing = false;
  
   public void execute() {
   	if(!existing)
	   	parent.addNewCreationBaseAcl(creationBaseAcl);
	else
		parent.addExistingCreationBaseAcl(creationBaseAcl);
   }
 
   public boolean canExecute() {
   	// The parent must also be a PropertyAwareObject, or this cast throws ClassCastException.
   	RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,creationBaseAcl);
   	return checker.checkRules();
   }
  
   public void undo() {
  	 parent.removeCreationBaseAcl(creationBaseAcl);
	}

   public void setCreationBaseAcl(CreationBaseAcl pCreationBaseAcl) {
    	creationBaseAcl = pCreationBaseAcl;
		// The existing flag is read at this point, so call setExisting(true) before this setter if
		// an existing ACL is to keep its name.
		if(!existing)
		creationBaseAcl.setName("creation-base-acl"); //$NON-NLS-1$
  }

  public void setParent(ICreationBaseAclHolder parent) {
    this.parent = parent;
  }
  
  	public String getExecutionPlanDescription() {
		if (create)
			return NLS
					.bind(
							RepositoryEditorMessages.CreationBaseAclCreateCommand_createCreationBaseAcl,
							creationBaseAcl.getName());
		else
			return NLS
					.bind(
							RepositoryEditorMessages.CreationBaseAclCreateCommand_modifyCreationBaseAcl,
							creationBaseAcl.getName());
	}

  	public PropertyAwareObject getElement() {
		return (PropertyAwareObject) parent;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}


	public boolean isExisting() {
		return existing;
	}


	public void setExisting(boolean existing) {
		this.existing = existing;
	}
}
