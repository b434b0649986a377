package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IOptionHolder;
import atg.eclipse.repository.model.Option;

import org.eclipse.gef.commands.Command;

public class OptionMoveCommand extends Command {
	private int oldIndex, newIndex;
	private Option childOption;
	private IOptionHolder parentOptionHolder;
    
	
	public OptionMoveCommand(Option child, IOptionHolder parent, int oldIndex, int newIndex) {
		this.childOption = child;
		this.parentOptionHolder = parent;
	    this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}
	
	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		// Converts the GEF index to an option list index. When moving down, one is subtracted
		// because the option's own slot is vacated. For example, from 1 to GEF index 4 with no
		// tags gives index 3.
		newIndex = OptionCommandHelper.getOptionIndexOffset(parentOptionHolder, newIndex);
		if (newIndex > oldIndex){
			// If index is higher than contraint rectangle, ContraintedLayout Manager will give the largest 
			// indexed when original index is smaller than that value.
			newIndex -- ;
		}
		parentOptionHolder.switchOption(childOption, newIndex);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// oldIndex is used as given, with no tag offset.
		parentOptionHolder.switchOption(childOption, oldIndex);
	}
}
