/*
 * Undoable rename of a property through setName, where setName first saves the previous name as
 * oldName.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class PropertyResetNameCommand extends Command {

	private Property source;

	private String name;

	private String oldName;
	
	public void execute() {
		source.setName(name);
	}

	public boolean canExecute() {
		if (name != null)
			return true;
		
		name = oldName;
		return false;
	}
	
    public void setName(String name) {
    	// Calling setOldName afterwards overrides this saved value. A first call saves null, since
    	// name starts unset.
    	setOldName(this.name);
    	
        this.name = name;
    }
    
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

    public void setSource(Property source) {
        this.source = source;
    }
    
    public void undo() {
		source.setName(oldName);
	}
}
