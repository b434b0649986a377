/*
 * Reorders a property within its holder. The tag-inclusive indexes given at construction are
 * converted into property-list positions during execute, and undo and redo reuse the converted
 * values.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class PropertyMoveCommand extends Command {

private int oldIndex;
	
	private int newIndex;
	
	private Property childProperty;
	
	private IPropertyHolder parentPropertyHolder;
	
	public PropertyMoveCommand(Property child, IPropertyHolder parent, int oldIndex, int newIndex){
		childProperty = child;
		parentPropertyHolder = parent;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	public void execute() {

		// E.g. with 1 tag, oldIndex 2 and newIndex 4 become 1 and 3. Since 3 lies after 1, the
		// target is lowered to 2.
		oldIndex = PropertyCommandHelper.getPropertyOldIndexOffset(parentPropertyHolder, oldIndex);
		newIndex = PropertyCommandHelper.getPropertyNewIndexOffset(parentPropertyHolder, newIndex);
		if (newIndex > oldIndex) newIndex--;
		parentPropertyHolder.switchProperty(childProperty, newIndex);
	}
	
	public void undo() {
		parentPropertyHolder.switchProperty(childProperty, oldIndex);
	}

	/**
	 * Moves again to the converted newIndex stored by execute.
	 */
	public void redo() {
		parentPropertyHolder.switchProperty(childProperty, newIndex);
	}

}
