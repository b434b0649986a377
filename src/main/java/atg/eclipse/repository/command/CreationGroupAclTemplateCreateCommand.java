/*
 * Adds a creation group ACL template to a holder as an undoable, self-describing command. The
 * existing flag decides whether execute calls the holder's add-new or add-existing method, while
 * undo always removes the template from the same parent. canExecute builds a RuleChecker from the
 * parent and the template and returns its verdict. The create flag affects only the text returned
 * for the execution plan.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.ICreationGroupAclTemplateHolder;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;
import atg.eclipse.repository.rules.RuleChecker;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class CreationGroupAclTemplateCreateCommand extends Command implements IDescribableCommand {
  
	private CreationGroupAclTemplate creationGroupAclTemplate;
  private ICreationGroupAclTemplateHolder parent;
  boolean create = true;
	boolean existing = false;
  
   public void execute() {
   	if(!existing)
	   	parent.addNewCreationGroupAclTemplate(creationGroupAclTemplate);
	else
		parent.addExistingCreationGroupAclTemplate(creationGroupAclTemplate);
   }
 
   public boolean canExecute() {
   	// The parent must also be a PropertyAwareObject, or this cast throws ClassCastException, as
   	// does the one in getElement.
   	RuleChecker checker = new RuleChecker((PropertyAwareObject)parent,creationGroupAclTemplate);
   	return checker.checkRules();
   }
  
   public void undo() {
  	 parent.removeCreationGroupAclTemplate(creationGroupAclTemplate);
	}

   public void setCreationGroupAclTemplate(CreationGroupAclTemplate pCreationGroupAclTemplate) {
    	creationGroupAclTemplate = pCreationGroupAclTemplate;
		// The existing flag is read here, so setExisting(true) has to come before this setter if
		// an existing template is to keep its name.
		if(!existing)
		creationGroupAclTemplate.setName("creation-group-acl-template"); //$NON-NLS-1$
  }

  public void setParent(ICreationGroupAclTemplateHolder parent) {
    this.parent = parent;
  }
  
  	public String getExecutionPlanDescription() {
		if (create)
			return NLS
					.bind(
							RepositoryEditorMessages.CreationGroupAclTemplateCreateCommand_createCreationGroupAclTemplate,
							creationGroupAclTemplate.getName());
		else
			return NLS
					.bind(
							RepositoryEditorMessages.CreationGroupAclTemplateCreateCommand_modifyCreationGroupAclTemplate,
							creationGroupAclTemplate.getName());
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
