/*
 * Deletes from an element's attribute list the first attribute whose name matches the given
 * attribute's name, then writes the list back through setAttributeList. The given attribute is
 * used only for its name and value, so it need not be the stored instance. Undo appends the
 * removed attribute to the end, not at its former position.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class AttributeDeleteCommand extends Command implements
		IDescribableCommand {

	private PropertyAwareObject element;

	private Attribute attribute;

	private Attribute oldAttribute;

	public void execute() {
		List attributes = element.getAttributeList();
		Iterator it = attributes.iterator();
		while (it.hasNext()) {
			Attribute a = (Attribute) it.next();
			if (a.getName().equals(attribute.getName())) {
				oldAttribute = a;
				// Removing through the list while iterating is only sound because the loop breaks
				// at once and never calls the iterator again.
				attributes.remove(a);
				break;
			}
		}

		element.setAttributeList(attributes);
	}

	public void undo() {
		// No attribute matched, so execute removed nothing and there is nothing to restore.
		if (oldAttribute == null)
			return;
		List attributes = element.getAttributeList();
		attributes.add(oldAttribute);
		element.setAttributeList(attributes);

	}

	public PropertyAwareObject getElement() {
		return element;
	}

	public void setElement(PropertyAwareObject element) {
		this.element = element;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public String getExecutionPlanDescription() {
		return NLS.bind(RepositoryEditorMessages.AttributeDeleteCommand_deleteAttribute, 
				attribute.getName(), attribute.getValue());
	}

	/**
	 * Ignored; the description is always the delete message.
	 */
	public void setCreate(boolean create) {
	}

}
