package atg.eclipse.repository.command;

import atg.eclipse.repository.model.OwnerProperty;

import org.eclipse.gef.commands.Command;

/**
 * Command to rename an owner property.
 */
public class OwnerPropertyChangeNameCommand extends Command {
	private OwnerProperty ownerProperty;
	private String name;
	private String oldName;
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		ownerProperty.modifyName(name);
	}
	
	/**
	 * A null name vetoes the rename and resets name to oldName, so a later execute only writes the
	 * old name back.
	 */
	public boolean canExecute() {
	    if (name != null)
	        return true;
	    
	    name = oldName;
	    return false;
	}
	
	public void setName(String string) {
		name = string;
	}
	
	public void setOldName(String string) {
		oldName = string;
	}
	
	/**
	 * Sets the owner property.
	 * @param pOwnerProperty The owner property to set
	 */
	public void setOwnerProperty(OwnerProperty pOwnerProperty) {
		ownerProperty = pOwnerProperty;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Relies on setOldName having been called before execute; a null oldName is passed through
		// unchanged.
		ownerProperty.modifyName(oldName);
	}
}
