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
 * Model-level class for the CreationGroupAclTemplate element.
 */
public class CreationGroupAclTemplate extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	
    /**
     * commentConnectionList contains CommentConnection objects in which this CreationGroupAclTemplate is a source. 
     */
	private ArrayList commentConnectionList = new ArrayList();
	
	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the CreationGroupAclTemplate
	 */
	public CreationGroupAclTemplate(String name)
	{
		// Defaults go in before the name, since setName writes into the "name" and "value"
		// attributes. An empty or null name is never applied here.
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationGroupAclTemplateAttributes(this));
		
		if (name != null && !name.isEmpty())
			this.setName(name);
		
	}

	/** 
	 * Creates an instance with the default attributes and no name.
	 */
	public CreationGroupAclTemplate() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationGroupAclTemplateAttributes(this));
	}

	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
		// Listeners get null as the old value, and no equality check guards the event.
		firePropertyChange("NAME", null, name);
	}

    /**
     * Set the name and copy it into the "name" and "value" attributes.
     */
    public void setName(String name)
    {
        // Each attribute needs a non-null name, or the check below throws NullPointerException.
        // Both "name" and "value" end up holding the same string.
        this.name = name;
		for (Iterator it = attributes.iterator(); it.hasNext();)
		{
			Attribute element = (Attribute) it.next();
			if (	element.getName().equals("name")
				||  element.getName().equals("value"))
				element.setValue(name);
		}
		// The lookup table is rebuilt after the loop so that lookups by name see the updated
		// values. This happens even if nothing matched.
		attributesTable = Util.attributeListToHashtable(attributes);
    }
	
    /**
     * Add a place where the comment node should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    // Duplicates are allowed. Adding twice stores two entries, and each remove takes out one.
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
	    // Returns the backing list, and direct edits to it skip the INPUT event.
	    return commentConnectionList;
	}

    /**
     * Return all comments with connections from this node.
     * @return list of comments 
     */
	public List getCommentList()
	{
		List list = new ArrayList();
		Iterator it = getCommentConnectionList().iterator();
		while (it.hasNext())
		{
			// Requires that every stored connection is a CommentConnection. Any other
			// RepConnection throws ClassCastException here.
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
        return RepositoryEditorImages.getImage("CreationGroupAclTemplate");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType()
    {
        return RepositoryEditorMessages.AttributeEditor_CreationGroupAclTemplateDisplayLabel;
    }
}
