package atg.eclipse.repository.command;

import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Property;

import org.eclipse.gef.commands.Command;

public class PropertyTransferCommand extends Command {
	
	private Property propertyToMove;
	private IPropertyHolder originalPropertyHolder;
	private IPropertyHolder newPropertyHolder;
	private int oldIndex;
	private int newIndex;
	
	/**
	 * Moves a property from one holder to another; the new index is adjusted
	 * for the attribute tags of the target holder.
	 * @param propertyToMove
	 * @param originalPropertyHolder
	 * @param newPropertyHolder
	 * @param oldIndex
	 * @param newIndex
	 */
	public PropertyTransferCommand(Property propertyToMove, IPropertyHolder originalPropertyHolder, IPropertyHolder newPropertyHolder, int oldIndex, int newIndex) {
		this.propertyToMove = propertyToMove;
		this.originalPropertyHolder = originalPropertyHolder;
		this.newPropertyHolder = newPropertyHolder;
		this.oldIndex = oldIndex;
		// Only newIndex is shifted and clamped for the target's attribute tags; oldIndex is stored
		// as given and used unchanged by undo.
		this.newIndex = PropertyCommandHelper.getPropertyNewIndexOffset(newPropertyHolder, newIndex);
    }
	/**
	 * The property is removed from the source before being inserted at the adjusted index in the
	 * target.
	 */
	public void execute() {
		originalPropertyHolder.removeProperty(propertyToMove);
		newPropertyHolder.addExistingProperty(propertyToMove, newIndex);

	}
	/**
	 * Reverses execute: removal from the target, then reinsertion at oldIndex in the source.
	 */
	public void undo() {
		newPropertyHolder.removeProperty(propertyToMove);
		originalPropertyHolder.addExistingProperty(propertyToMove, oldIndex);
	}
}
