/*
 * Moves an attribute tag from one holder into another at a chosen index. Undo takes it out of the
 * new holder and puts it back at its old index in the original holder. The target index is clamped
 * when the command is built.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.IAttributeTagHolder;

import org.eclipse.gef.commands.Command;

public class AttributeTagTransferCommand extends Command {
	
	private AttributeTag attributeTagToMove;
	
	private IAttributeTagHolder originalAttributeTagHolder;
	
	private IAttributeTagHolder newAttributeTagHolder;
	
	private int oldIndex;
	
	private int newIndex;
	
	public AttributeTagTransferCommand(AttributeTag attributeTagToMove, 
			IAttributeTagHolder originalAttributeTagHolder, 
			IAttributeTagHolder newAttributeTagHolder, int oldIndex, int newIndex) {
	
		this.attributeTagToMove = attributeTagToMove;
		this.originalAttributeTagHolder = originalAttributeTagHolder;
		this.newAttributeTagHolder = newAttributeTagHolder;
		this.oldIndex = oldIndex;
		// Clamped against the destination's size at construction time, not at execute: with 2 tags
		// there, a requested 5 becomes 2, an append.
		this.newIndex = AttributeTagCommandHelper.getAttributeTagIndexOffset(newAttributeTagHolder, newIndex);
	}

	public void execute() {
		originalAttributeTagHolder.removeAttributeTag(attributeTagToMove);
		// The clamped index only holds if the destination still has that many tags when execute
		// runs.
		newAttributeTagHolder.addExistingAttributeTag(attributeTagToMove, newIndex);
	}
	
	public void undo() {
		newAttributeTagHolder.removeAttributeTag(attributeTagToMove);
		originalAttributeTagHolder.addExistingAttributeTag(attributeTagToMove, oldIndex);
	}

}
