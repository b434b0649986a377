/*
 * Undoable rename of an owner ACL template. Set the template, the new name and the old name before
 * execute, because undo writes the old name back.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CreationOwnerAclTemplate;

import org.eclipse.gef.commands.Command;

public class CreationOwnerAclTemplateChangeNameCommand extends Command
{
 
  
 
  private CreationOwnerAclTemplate creationOwnerAclTemplate;
  private String name;
  private String oldName;

  public void execute() {
    creationOwnerAclTemplate.modifyName(name);
  }

 
	public boolean canExecute() {
		if(name != null){
		 	return true;
		}
		// A null new name makes this check copy the old name into name and return false, so the
		// check itself changes state.
		name = oldName;
		return false;
	}

  public void setName(String newName) {
    name = newName;
  }

  public void setOldName(String previousName) {
    oldName = previousName;
  }

  public void setCreationOwnerAclTemplate(CreationOwnerAclTemplate pCreationOwnerAclTemplate) {
    creationOwnerAclTemplate = pCreationOwnerAclTemplate;
  }

  public void undo() {
    creationOwnerAclTemplate.modifyName(oldName);
  }

}
