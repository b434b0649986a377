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
		// Converts both GEF indexes to option list indexes. When moving down, one is subtracted
		// because the option's own slot is vacated. For example, from 1 to GEF index 4 with no
		// tags gives index 3.
		oldIndex = OptionCommandHelper.getOptionIndexOffset(parentOptionHolder, oldIndex);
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
		// oldIndex was already converted by execute().
		parentOptionHolder.switchOption(childOption, oldIndex);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		// newIndex was already converted by execute().
		parentOptionHolder.switchOption(childOption, newIndex);
	}
}
