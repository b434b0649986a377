package atg.eclipse.repository.command;

import atg.eclipse.repository.model.Option;

import org.eclipse.gef.commands.Command;

/**
 * Command to rename an option.
 */
public class OptionChangeNameCommand extends Command {
	private Option option;
	private String name;
	private String oldName;
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		option.modifyName(name);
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
	 * Sets the option.
	 * @param option The option to set
	 */
	public void setOption(Option option) {
		this.option = option;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Relies on setOldName having been called before execute.
		option.modifyName(oldName);
	}
}
