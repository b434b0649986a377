/*
 * Undoable rename of a default ACL, which is set through setOption. The new and old names must be
 * set too, because undo writes the old name back.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.DefaultAcl;

import org.eclipse.gef.commands.Command;

public class DefaultAclChangeNameCommand extends Command
{
 
  
 
  private DefaultAcl defaultAcl;
  private String name;
  private String oldName;

  public void execute() {
    defaultAcl.modifyName(name);
  }

 
	public boolean canExecute() {
		if(name != null){
		 	return true;
		}
		// With no new name, the old one is copied into name and false is returned.
		name = oldName;
		return false;
	}

  public void setName(String newName) {
    name = newName;
  }

  public void setOldName(String previousName) {
    oldName = previousName;
  }

  public void setOption(DefaultAcl pDefaultAcl) {
    defaultAcl = pDefaultAcl;
  }

  public void undo() {
    defaultAcl.modifyName(oldName);
  }

}
