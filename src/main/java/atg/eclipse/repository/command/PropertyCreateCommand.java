/*
 * Undoable addition of a property to a holder, which also describes itself for an execution plan
 * as a create or a modify step. The existing flag picks addNewProperty or addExistingProperty, and
 * it also decides whether setProperty renames the property. So setParent and setExisting must be
 * called before setProperty.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.model.IPropertyHolder;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.relationship.IDescribableCommand;

import org.eclipse.gef.commands.Command;
import org.eclipse.osgi.util.NLS;

public class PropertyCreateCommand extends Command implements IDescribableCommand {

	private Property prop;
	private IPropertyHolder parent;
	/**
	 * Only changes the wording of getExecutionPlanDescription, not what execute does.
	 */
	boolean create = true;
	boolean existing = false;
	public void execute() {
		if (!existing)
			parent.addNewProperty(prop);
		else
			parent.addExistingProperty(prop);
	}

	public void undo() {
		parent.removeProperty(prop);
	}

	public void setProperty(Property prop) {
		this.prop = prop;
		// New properties are named after the holder's current count: with 2 properties, the new
		// one becomes property3.
		if (!existing)
			this.prop.setName("property" + (parent.getPropertyList().size()+1));
	}

	public void setParent(IPropertyHolder parent) {
		this.parent = parent;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#getExecutionPlanDescription()
	 */
	public String getExecutionPlanDescription() {
		if (create)
			return NLS.bind(RepositoryEditorMessages.PropertyCreateCommand_createProperty, prop.getName());
		else
			return NLS.bind(RepositoryEditorMessages.PropertyCreateCommand_modifyProperty, prop.getName());
	}

	/**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#getElement()
	 */
	public PropertyAwareObject getElement() {
		// The holder must also be a PropertyAwareObject, or this cast throws.
		return (PropertyAwareObject) parent;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IDescribableCommand#setCreate(boolean)
	 */
	public void setCreate(boolean create) {
		this.create = create;
	}
	public boolean isExisting() {
		return existing;
	}
	public void setExisting(boolean existing) {
		this.existing = existing;
	}
}
