package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.Attribute;
import atg.eclipse.repository.attribute.IAttributeSource;
import atg.eclipse.repository.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Model-level class for the CreationOwnerAclTemplate element.
 */
public class CreationOwnerAclTemplate extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	/**
	 * commentConnectionList contains CommentConnection objects in which this CreationOwnerAclTemplate is a source. 
	 */
	private ArrayList commentConnectionList = new ArrayList();

	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the CreationOwnerAclTemplate
	 */
	public CreationOwnerAclTemplate(String name)
	{
		// The attribute list has to be installed before setName, which copies the name into the
		// "name" and "value" attributes. A null or empty name leaves them as defaulted.
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationOwnerAclTemplateAttributes(this));
		
		if (name != null && ! name.isEmpty())
			this.setName(name);
		
	}
	
	/** 
	 * Creates an instance with the default attributes and no name.
	 */
	public CreationOwnerAclTemplate() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationOwnerAclTemplateAttributes(this));
	}

	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
		// The event carries null as the old name and fires without comparing against the previous
		// name.
		firePropertyChange("NAME", null, name);
	}
	
    /**
     * Set the name and copy it into the "name" and "value" attributes.
     */
    public void setName(String name)
    {
        // Attributes with a null name make the comparison below throw NullPointerException. A
        // match on either "name" or "value" receives the new name.
        this.name = name;
		for (Iterator it = attributes.iterator(); it.hasNext();)
		{
			Attribute element = (Attribute) it.next();
			if (	element.getName().equals("name")
				||  element.getName().equals("value"))
				element.setValue(name);
		}
		// Rebuilding the table after the loop keeps lookups by name in step with the list. This
		// runs even when no attribute matched.
		attributesTable = Util.attributeListToHashtable(attributes);
    }
	
    /**
     * Add a place where the comment node should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    // The same connection can be added more than once, and one remove call deletes only its
	    // first occurrence.
	    commentConnectionList.add(conn);
	    firePropertyChange("INPUT", null, conn);
	}
	
    /**
     * Remove a place where the comment node should project to in the model.
     */
	public void removeCommentConnection(RepConnection conn)
	{
	    commentConnectionList.remove(conn);
	    firePropertyChange("INPUT", conn, null);
	}
	
    /**
     * Return all comment connections to the comment whose source is this node.
     * @return commentConnectionList 
     */
	public List getCommentConnectionList()
	{
	    // This is the list itself, not a copy, and changing it directly fires no INPUT event.
	    return commentConnectionList;
	}

    /**
     * Return all comments with connections from this node
     * @return list of comments 
     */
	public List getCommentList()
	{
		List list = new ArrayList();
		Iterator it = getCommentConnectionList().iterator();
		while (it.hasNext())
		{
			// Each entry must be a CommentConnection, since another RepConnection subtype fails
			// this cast with ClassCastException.
			CommentConnection conn= (CommentConnection) it.next();
			list.add(conn.getComment());
		}
		return list;
	}
	
	/**
     * @return the icon for this node
     */
    public Image getIcon() 
    {
        return RepositoryEditorImages.getImage("CreationOwnerAclTemplate");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType()
    {
        return RepositoryEditorMessages.AttributeEditor_CreationOwnerAclTemplateDisplayLabel;
    }
}
