/*
 * Undoable rename of a table, where the new name is taken from a name:type string and the old name
 * is set separately.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Table;

import org.eclipse.gef.commands.Command;

public class TableResetNameCommand extends Command {

	private Table source;

	private String name;

	private String oldName;
	
	public void execute() {
		source.setName(name);
	}

	public boolean canExecute() {
		// A null name is refused, and oldName is copied into name.
		if (name != null)
			return true;
		
		name = oldName;
		return false;
	}
	
    public void setNameType(String nameType) {
    	String oldName = name;
    	// Keeps the text before the first colon, so orders:primary gives orders. Null or
    	// colon-free input leaves name unchanged.
    	if (nameType != null) {
    		int colonIndex = nameType.indexOf(':');
	    	if (colonIndex >= 0)
	    		name = nameType.substring(0,colonIndex);
    	}
    }
    
	public void setOldName(String oldName) {
		this.oldName = oldName;
	}

    public void setSource(Table table) {
        source = table;
    }
    
    public void undo() {
		source.setName(oldName);
	}
}
