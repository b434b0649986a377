/*
 * Adds an AclProperty to an IAclPropertyHolder as an undoable editor command, and undo removes it
 * again. The existing flag picks the holder call: addNewAclProperty for a fresh property,
 * addExistingAclProperty for one that already exists. canExecute runs a RuleChecker over the
 * parent and the property. Call setParent before setAclProperty, canExecute or execute. Call
 * setExisting before setAclProperty, because that setter reads the flag when it runs.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.IAclPropertyHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

/**
 * A Command that creates an AclProperty.  The undo of this is by removing
 * the AclProperty from it's parent.
 */
public class AclPropertyCreateCommand extends Command implements IDescribableCommand {

	/**
	 * Only chooses which message getExecutionPlanDescription returns, create or modify; it has no
	 * effect on execute.
	 */
	boolean create = true;
	private AclProperty aclProperty;
	
	boolean existing = false;

	private IAclPropertyHolder parent;

	public void execute() {
		if (!existing )
			parent.addNewAclProperty(aclProperty);
		else
			parent.addExistingAclProperty(aclProperty);
	}

	public boolean canExecute() {
		// The parent must also be a PropertyAwareObject, or this cast throws ClassCastException.
		RuleChecker checker = new RuleChecker((PropertyAwareObject)parent, aclProperty);
		return checker.checkRules();
	}

	public void undo() {
		parent.removeAclProperty(aclProperty);

	}

	/**
	 * Sets the ACL property.
	 * 
	 * @param pAclProperty ACL property 
	 */
	public void setAclProperty(AclProperty pAclProperty) {
		aclProperty = pAclProperty;
		// A new property gets the fixed default name; an existing one keeps its own name if
		// setExisting(true) came first.
		if(!existing)
			aclProperty.setName("acl-property"); //$NON-NLS-1$
	}

	public void setParent(IAclPropertyHolder parent) {
		this.parent = parent;
	}

	public String getExecutionPlanDescription() {
		if (create) {
			return NLS.bind(RepositoryEditorMessages.AclPropertyCreateCommand_createAclProperty,
							aclProperty.getName());
		} else {
			return NLS.bind(RepositoryEditorMessages.AclPropertyCreateCommand_modyfyAclProperty, 
					aclProperty.getName());
		}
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
