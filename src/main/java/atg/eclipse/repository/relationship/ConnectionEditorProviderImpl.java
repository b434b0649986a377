/*
 * Base IConnectionEditorProvider that subclasses extend. The examine, label, save and description
 * hooks here do nothing or return null. It keeps a list of queued commands and a list of change
 * listeners. createAttributeCommand adds an AttributeModifyCommand when an attribute is missing or
 * has a different value. getCompoundCommand bundles the queued commands, in order, for execution
 * as one command, and getWarningCommandCount reports how many are queued.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.command.AttributeModifyCommand;
import atg.eclipse.repository.model.PropertyAwareObject;
import atg.eclipse.repository.model.RepConnection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.swt.widgets.Group;

public class ConnectionEditorProviderImpl implements IConnectionEditorProvider {
	final int TEXTWIDTH = 250;
	final int LABELWIDTH = 190;
	/**
	 * Filled by createAttributeCommand and returned as is by getCommands, so callers see and share
	 * this same list.
	 */
	List commands = new ArrayList();

	// List of change listeners
	private List mCommandChangeListeners = new Vector();

	Hashtable textValueTable = new Hashtable();

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#examineObjectsExtractDefaults()
	 */
	public void examineObjectsExtractDefaults() throws ExamineException {
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#examineObjectsCreateCommands()
	 */
	public List examineObjectsCreateCommands() throws ExamineException {
		// The base returns null instead of a list, so callers that use the base directly must
		// handle null.
		return null;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#generateLabels(org.eclipse.swt.widgets.Group)
	 */
	public void generateLabels(Group group) {
	}

	/**
	 * @return Returns the associated connection.
	 */
	public RepConnection getConnection() {
		return null;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#saveState()
	 */
	public void saveState() {
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#addChangeListener(atg.eclipse.repository.relationship.RelationshipDialog)
	 */
	public void addChangeListener(RelationshipDialog listener) {
		// Stored as a RelationshipDialog, but fireChangeEvent casts each entry to javax.swing's
		// ChangeListener, so a listener that does not implement it causes a ClassCastException
		// when an event fires.
		mCommandChangeListeners.add(listener);
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#removeChangeListener(atg.eclipse.repository.relationship.RelationshipDialog)
	 */
	public void removeChangeListener(RelationshipDialog listener) {
		mCommandChangeListeners.remove(listener);
	}

	/**
	 * Notify all interested parties that the values of one or the status of the commands in the list has changed.
	 * 
	 * @param event
	 */
	void fireChangeEvent(ChangeEvent event) {
		// Listeners are called one by one in the order they were added.
		for (int i = 0; i < mCommandChangeListeners.size(); i++) {
			((ChangeListener) mCommandChangeListeners.get(i)).stateChanged(event);
		}
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#getCommands()
	 */
	public List getCommands() {
		return commands;
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#getWarningCommandCount()
	 */
	public int getWarningCommandCount() {
		// In the base class, every queued command counts as a warning.
		return commands.size();
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#getCompoundCommand()
	 */
	public CompoundCommand getCompoundCommand() {
		// Builds a new CompoundCommand on each call with the commands in list order. An empty list
		// gives an empty compound.
		CompoundCommand cc = new CompoundCommand();

		Iterator it = commands.iterator();
		while (it.hasNext()) {
			Command cmd = (Command) it.next();
			cc.add(cmd);
		}

		return cc;
	}

	/**
	 * Compares the requested value with the element's attributes table and queues a create or
	 * modify command. For example, if the table maps "cascade" to "update", passing "delete"
	 * queues a modify command (create false), passing "update" queues nothing, and a key missing
	 * from the table queues a create command. Repeated calls are not merged, so calling twice
	 * queues two commands.
	 */
	void createAttributeCommand(String attributeKey, PropertyAwareObject element, String value) {
		Object attribute = element.getAttributesTable().get(attributeKey);
		if (attribute == null) {
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setElement(element);
			cmd.setCreate(true);
			cmd.setAttribute(new Attribute(attributeKey, value, element));
			commands.add(cmd);
		} else if (!((String) attribute).equals(value)) {
			AttributeModifyCommand cmd = new AttributeModifyCommand();
			cmd.setElement(element);
			cmd.setCreate(false);
			cmd.setAttribute(new Attribute(attributeKey, value, element));
			commands.add(cmd);
		}
	}

	/**
	 * @see atg.eclipse.repository.relationship.IConnectionEditorProvider#getConnectionDescription()
	 */
	public String getConnectionDescription() {
		return null;
	}
}
