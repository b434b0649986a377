package atg.eclipse.repository.command;

import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.IAttributeTagHolder;

import org.eclipse.gef.commands.Command;

/**
 * A Command that creates an AttributeTag.  The undo of this is by removing
 * the AttributeTag from it's parent.
 */
public class AttributeTagCreateCommand extends Command {

	private AttributeTag attributeTag;

	private IAttributeTagHolder parent;

	public void execute() {
		parent.addNewAttributeTag(attributeTag);
	}

	/**
	 * Undo only removes the tag. The default name set on it stays.
	 */
	public void undo() {
		parent.removeAttributeTag(attributeTag);

	}

	/**
	 * Sets the attribute tag.
	 * 
	 * @param attributeTag attribute tag
	 */
	public void setAttributeTag(AttributeTag attributeTag) {
		// setParent must come first, because the default name counts the parent's tags. With 2
		// tags the name ends in 3.
		this.attributeTag = attributeTag;
		this.attributeTag.setName("attributeTag" //$NON-NLS-1$
				+ (parent.getAttributeTagList().size() + 1));

	}

	/**
	 * Sets the parent.
	 * 
	 * @param parent parent
	 */
	public void setParent(IAttributeTagHolder parent) {
		this.parent = parent;
	}

}
