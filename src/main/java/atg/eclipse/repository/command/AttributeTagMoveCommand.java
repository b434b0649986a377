package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.IAttributeTagHolder;

import org.eclipse.gef.commands.Command;

/**
 * A Command that moves a AttributeTag to another position within its holder.
 *
 */
public class AttributeTagMoveCommand extends Command {

	private int oldIndex;

	private int newIndex;

	private AttributeTag childAttributeTag;

	private IAttributeTagHolder parentAttributeTagHolder;

	public AttributeTagMoveCommand(
			AttributeTag child,IAttributeTagHolder parent,
			int oldIndex, int newIndex) {
		childAttributeTag = child;
		parentAttributeTagHolder = parent;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	/**
	 * The target index is capped at the list size, then reduced by one when moving down. For
	 * example, moving from 1 to 4 among 5 tags ends at 3.
	 */
	public void execute() {
		int index = AttributeTagCommandHelper.getAttributeTagIndexOffset(parentAttributeTagHolder, newIndex);
		
		// moving down: the tag's own old slot no longer counts
		if (index > oldIndex) {
			index--;
		}
		parentAttributeTagHolder.switchAttributeTag(childAttributeTag, index);

	}

	/**
	 * Undo returns the tag to oldIndex exactly as given to the constructor.
	 */
	public void undo() {
		parentAttributeTagHolder.switchAttributeTag(childAttributeTag, oldIndex);
	}

}
