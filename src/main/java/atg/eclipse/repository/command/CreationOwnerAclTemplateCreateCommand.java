/*
 * Adds a creation owner ACL template to its holder as an undoable command that can describe its
 * own plan. execute chooses the holder's add-new or add-existing method by the existing flag. undo
 * removes the template from that same parent, whichever path was taken. canExecute hands the
 * parent and the template to a RuleChecker. The create flag only chooses between the create and
 * modify messages.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class CreationOwnerAclTemplateCreateCommand extends Command implements IDescribableCommand {
  
	private CreationOwnerAclTemplate creationOwnerAclTemplate;
  private ICreationOwnerAclTemplateHolder parent;
  boolean create = true;
	boolean existing = false;
  
   public void execute() {
   	if(!existing)
	   	parent.addNewCreationOwnerAclTemplate(creationOwnerAclTemplate);
	else
		parent.addExistingCreationOwnerAclTemplate(creationOwnerAclTemplate);
   }
 
   public boolean canExecute() {
   	// A parent that is not also a PropertyAwareObject makes this cast throw ClassCastException,
   	// and the cast in getElement as well.
   	RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,creationOwnerAclTemplate);
   	return checker.checkRules();
   }
  
   public void undo() {
  	 parent.removeCreationOwnerAclTemplate(creationOwnerAclTemplate);
	}

   public void setCreationOwnerAclTemplate(CreationOwnerAclTemplate pCreationOwnerAclTemplate) {
    	creationOwnerAclTemplate = pCreationOwnerAclTemplate;
		// The existing flag is read at this point, so setExisting(true) must come before this
		// setter, or an existing template is renamed.
		if(!existing)
		creationOwnerAclTemplate.setName("creation-owner-acl-template"); //$NON-NLS-1$
  }

  public void setParent(ICreationOwnerAclTemplateHolder parent) {
    this.parent = parent;
  }
  
  	public String getExecutionPlanDescription() {
		if (create)
			return NLS
					.bind(
							RepositoryEditorMessages.CreationOwnerAclTemplateCreateCommand_createCreationOwnerAclTemplate,
							creationOwnerAclTemplate.getName());
		else
			return NLS
					.bind(
							RepositoryEditorMessages.CreationOwnerAclTemplateCreateCommand_modifyCreationOwnerAclTemplate,
							creationOwnerAclTemplate.getName());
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
