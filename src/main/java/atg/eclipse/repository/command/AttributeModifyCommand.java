/*
 * Replaces an element's attribute by name, or adds it when none has that name, then writes the
 * list back through setAttributeList. The replaced attribute is kept so undo can put it back. Undo
 * removes the attribute with that name and restores the old one, so undoing a create leaves no
 * attribute. The create flag only picks the description message.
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

public class AttributeModifyCommand extends Command implements
		IDescribableCommand {

	private PropertyAwareObject element;

	private Attribute attribute;

	private Attribute oldAttribute;

	boolean create = false;

	public void execute() {
		List attributes = element.getAttributeList();
		Iterator it = attributes.iterator();
		while (it.hasNext()) {
			Attribute a = (Attribute) it.next();
			if (a.getName().equals(attribute.getName())) {
				oldAttribute = a;
				// Removing through the iterator keeps the iteration valid, and the loop stops
				// after the first match.
				it.remove();
				break;
			}
		}

		// The attribute is appended whether or not one was replaced, so a replaced attribute moves
		// to the end: [a, b, c] with a new b gives [a, c, b].
		attributes.add(attribute);
		element.setAttributeList(attributes);
	}

	public void undo() {
		List attributes = element.getAttributeList();
		Iterator it = attributes.iterator();
		while (it.hasNext()) {
			Attribute a = (Attribute) it.next();
			if (a.getName().equals(attribute.getName())) {
				attributes.remove(a);
				break;
			}
		}

		// Null means execute found no attribute of that name, so undo only removes the added one.
		if (oldAttribute != null)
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
		if (create) {
			return NLS.bind(RepositoryEditorMessages.AttributeModifyCommand_createAttribute, 
					attribute.getName(), attribute.getValue());
		} else {
			return NLS.bind(RepositoryEditorMessages.AttributeModifyCommand_modifyAttribute, 
					attribute.getName(), attribute.getValue());
		}
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

}
