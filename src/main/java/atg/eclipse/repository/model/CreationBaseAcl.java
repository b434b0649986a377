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
 * Model-level class for the CreationBaseAcl element.
 */
public class CreationBaseAcl extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	/**
     * commentConnectionList contains CommentConnection objects in which this CreationBaseAcl is a source. 
     */
	private ArrayList commentConnectionList = new ArrayList();
	
	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the CreationBaseAcl
	 */
	public CreationBaseAcl(String name)
	{
		// The attribute list must exist first, because setName copies the name into its "name" and
		// "value" attributes. A null or empty name skips that.
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationBaseAclAttributes(this));
		
		if (name != null && !name.isEmpty())
			this.setName(name);
		
	}
	
	/** 
	 * Creates an instance with the default attributes and no name.
	 */
	public CreationBaseAcl() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultCreationBaseAclAttributes(this));
	}

	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
		// The old value is always null, and the new name is not compared with the previous one.
		firePropertyChange("NAME", null, name);
	}

    /**
     * Set the name and copy it into the "name" and "value" attributes.
     */
    public void setName(String name)
    {
        // Every attribute must have a non-null name, or the comparison below throws
        // NullPointerException. Both matching attributes receive the same value, null included.
        this.name = name;
		for (Iterator it = attributes.iterator(); it.hasNext();)
		{
			Attribute element = (Attribute) it.next();
			if (	element.getName().equals("name")
				||  element.getName().equals("value"))
				element.setValue(name);
		}
		// The table is rebuilt from the list on every call, even when no attribute matched, so
		// lookups by name return the new value.
		attributesTable = Util.attributeListToHashtable(attributes);
    }

	/**
	 * @see atg.eclipse.repository.model.ICommentNode#addCommentConnection(atg.eclipse.repository.model.RepConnection)
	 */
	public void addCommentConnection(RepConnection conn)
	{
	    // No duplicate check is made. A repeated add stores the connection again, and a single
	    // remove clears only the first copy.
	    commentConnectionList.add(conn);
	    firePropertyChange("INPUT", null, conn);
	}
	
	/**
	 * @see atg.eclipse.repository.model.ICommentNode#removeCommentConnection(atg.eclipse.repository.model.RepConnection)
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
	    // The returned list is live, and edits made through it fire no INPUT event.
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
			// Only CommentConnection entries are expected, and any other RepConnection makes this
			// cast throw ClassCastException.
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
        return RepositoryEditorImages.getImage("CreationBaseAcl");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType()
    {
        return RepositoryEditorMessages.AttributeEditor_CreationBaseAclDisplayLabel;
    }
}
