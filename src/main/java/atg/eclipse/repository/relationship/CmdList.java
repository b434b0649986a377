/*
 * Holds a list of commands, an optional array of names and a set of registered content providers,
 * and exposes them through ICmdSource. The class only stores listeners; nothing here calls them.
 */
package atg.eclipse.repository.relationship;

import atg.eclipse.repository.RepositoryEditorMessages;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Image;

public class CmdList implements ICmdSource {
	/**
	 * Starts as an empty list. The constructor and setCmdList store the given list itself, so
	 * later changes made through that reference show up here.
	 */
	private List attributes = new ArrayList();
	/**
	 * Stays null until setCmdNames is called.
	 */
	private String[] attributeNames;
	/**
	 * Because this is a set, registering the same provider twice leaves one entry, and one remove
	 * drops it.
	 */
	private Set changeListeners = new HashSet();

	CmdList() {
		super();
	}

	CmdList(List attributes) {
		this.attributes = attributes;
	}

	/**
	 * Get the attribute list.
	 * 
	 * @return The attribute list.
	 */
	public List getCmdList() {
		return attributes;
	}

	/**
	 * Set the attribute list.
	 * 
	 * @param attributes
	 */
	public void setCmdList(List attributes) {
		this.attributes = attributes;
	}

	public void removeChangeListener(CmdContentProvider viewer) {
		changeListeners.remove(viewer);
	}

	public void addChangeListener(CmdContentProvider viewer) {
		changeListeners.add(viewer);
	}

	/**
	 * @see atg.eclipse.repository.relationship.ICmdSource#getCmdNames()
	 */
	public String[] getCmdNames() {
		return attributeNames;
	}

	public void setCmdNames(String[] attributeNames) {
		this.attributeNames = attributeNames;
	}

	/**
	 * @see atg.eclipse.repository.relationship.ICmdSource#getDisplayType()
	 */
	public String getDisplayType() {
		// The display type is always the same localized label, whatever the list contains.
		return RepositoryEditorMessages.AttributeEditor_AttributeListDisplayLabel;
	}

	/**
	 * @see atg.eclipse.repository.relationship.ICmdSource#getIcon()
	 */
	public Image getIcon() {
		// This source has no icon.
		return null;
	}
}
