/*
 * Adds a default ACL to its holder as an undoable, self-describing command. The existing flag
 * picks the holder's add-new or add-existing method, and undo removes the ACL from that parent.
 * canExecute asks a RuleChecker about the parent and the ACL. The create flag only selects the
 * message.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.IDefaultAclHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class DefaultAclCreateCommand extends Command implements IDescribableCommand {
  
	private DefaultAcl defaultAcl;
  private IDefaultAclHolder parent;
  boolean create = true;
	boolean existing = false;
  
   public void execute() {
   	if(!existing)
	   	parent.addNewDefaultAcl(defaultAcl);
	else
		parent.addExistingDefaultAcl(defaultAcl);
   }
 
   public boolean canExecute() {
   	// The parent must also be a PropertyAwareObject, or this cast throws ClassCastException.
   	RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,defaultAcl);
   	return checker.checkRules();
   }
  
   public void undo() {
  	 parent.removeDefaultAcl(defaultAcl);
	}

   public void setDefaultAcl(DefaultAcl pDefaultAcl) {
    	defaultAcl = pDefaultAcl;
		// The existing flag is read now, so call setExisting(true) before this setter if an
		// existing ACL is to keep its name.
		if(!existing)
		defaultAcl.setName("default-acl"); //$NON-NLS-1$
  }

  public void setParent(IDefaultAclHolder parent) {
    this.parent = parent;
  }
  
  	/**
  	 * Both messages take the ACL's name as it is when this method is called.
  	 */
  	public String getExecutionPlanDescription() {
		if (create)
			return NLS
					.bind(
							RepositoryEditorMessages.DefaultAclCreateCommand_createDefaultAcl,
							defaultAcl.getName());
		else
			return NLS
					.bind(
							RepositoryEditorMessages.DefaultAclCreateCommand_modifyDefaultAcl,
							defaultAcl.getName());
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
