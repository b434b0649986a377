/*
 * Undoable rename of a property through modifyName. The caller sets the property, the new name and
 * the old name before the command runs.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class PropertyChangeNameCommand extends Command {

	private Property prop;
	private String name;
	private String oldName;
	
	public void execute() {
		prop.modifyName(name);
	}

	public boolean canExecute() {
		// A null name is refused, and oldName is copied into name, so a later execute would
		// restore it.
		if (name != null)
			return true;
		
		name = oldName;
		return false;
	}
	
    public void setName(String name) {
        this.name = name;
    }
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}
    public void setProperty(Property prop) {
        this.prop = prop;
    }

	public void undo() {
		prop.modifyName(oldName);
	}
}
