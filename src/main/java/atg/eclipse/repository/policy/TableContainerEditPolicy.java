/*
 * Creates commands that add a new attribute tag or property, taken from a create request, to the
 * table shown by the host part; other new objects get null.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.TablePart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 
 * 
 * This container edit policy allows the user to add new attributes and
 * properties to a table part.
 */
public class TableContainerEditPolicy extends ContainerEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		Object newObject = request.getNewObject();
		// The host is cast before the object type is checked, so this policy only works on a
		// TablePart host, even for requests it would refuse.
		TablePart tablePart = (TablePart) getHost();
		Table table = tablePart.getTable();

		// add an attribute
		if (newObject instanceof AttributeTag) {
			AttributeTag attribute = (AttributeTag) newObject;
			AttributeTagCreateCommand command = new AttributeTagCreateCommand();
			// Only the parent table and the new object are given; no drop location is passed,
			// unlike the repository container's commands.
			command.setParent(table);
			command.setAttributeTag(attribute);
			return command;
		
		} else
		
		// add a property
		if (newObject instanceof Property) {
			Property property = (Property) newObject;
			PropertyCreateCommand command = new PropertyCreateCommand();
			command.setParent(table);
			command.setProperty(property);
			return command;
		}

		return null;
	}

}
