/*
 * Adds a descriptor ACL to a holder, either as a new one or as an existing one, after a rule check
 * on the pair. Undo removes it from the holder. The create flag only decides which message the
 * execution plan description shows.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.IDescriptorAclHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class DescriptorAclCreateCommand extends Command implements IDescribableCommand {
	private DescriptorAcl descriptorAcl;

	private IDescriptorAclHolder parent;

	/**
	 * Picks the create or the modify wording in getExecutionPlanDescription; nothing else reads
	 * it.
	 */
	boolean create = true;

	/**
	 * Must be set before setDescriptorAcl, because that setter reads it to decide whether to
	 * rename the ACL.
	 */
	boolean existing = false;

	@Override
	public void execute() {

		if (!existing) {

			parent.addNewDescriptorAcl(descriptorAcl);

		} else {
			parent.addExistingDescriptorAcl(descriptorAcl);

		}

	}

	@Override
	public boolean canExecute() {
		// The holder must also be a PropertyAwareObject or this cast fails; the same holds for
		// getElement.
		RuleChecker checker = new RuleChecker((PropertyAwareObject) parent, descriptorAcl);
		return checker.checkRules();
	}

	@Override
	public void undo() {
		parent.removeDescriptorAcl(descriptorAcl);
	}

	public void setDescriptorAcl(DescriptorAcl pDescriptorAcl) {
		descriptorAcl = pDescriptorAcl;
		if (!existing) {
			// A new ACL gets this fixed name, while an existing one keeps its own.
			descriptorAcl.setName("descriptor-acl"); //$NON-NLS-1$
		}
	}

	public void setParent(IDescriptorAclHolder parent) {
		this.parent = parent;
	}

	public String getExecutionPlanDescription() {
		if (create) {
			return NLS.bind(RepositoryEditorMessages.DescriptorAclCreateCommand_createDescriptorAcl, descriptorAcl.getName());
		} else {
			return NLS.bind(RepositoryEditorMessages.DescriptorAclCreateCommand_modifyDescriptorAcl, descriptorAcl.getName());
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
