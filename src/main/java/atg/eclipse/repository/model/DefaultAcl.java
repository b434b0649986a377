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
 * Model-level class for the DefaultAcl element.
 */
public class DefaultAcl extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	/**
     * commentConnectionList contains CommentConnection objects in which this DefaultAcl is a source. 
     */
	private ArrayList commentConnectionList = new ArrayList();
	
	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the DefaultAcl
	 */
	public DefaultAcl(String name)
	{
		// The defaults come first because setName writes into their "name" and "value" attributes.
		// A null or empty name skips setName.
		this.setAttributeList(DefaultAttributeCreator.getDefaultDefaultAclAttributes(this));
		
		if (name != null && !name.isEmpty())
			this.setName(name);
		
	}

	/** 
	 * Creates an instance with the default attributes and no name.
	 */
	public DefaultAcl() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultDefaultAclAttributes(this));
	}

	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
		// The old value is passed as null, and the new name is not compared with the previous one.
		firePropertyChange("NAME", null, name);
	}

    /**
     * Set the name and copy it into the "name" and "value" attributes.
     */
    public void setName(String name)
    {
        // Every attribute must have a non-null name for the comparison below. Both "name" and
        // "value" attributes get the new string.
        this.name = name;
		for (Iterator it = attributes.iterator(); it.hasNext();)
		{
			Attribute element = (Attribute) it.next();
			if (	element.getName().equals("name")
				||  element.getName().equals("value"))
				element.setValue(name);
		}
		// The table is rebuilt on each call, matched or not, so name lookups reflect the new
		// value.
		attributesTable = Util.attributeListToHashtable(attributes);
    }
	
    /**
     * Add a place where the comment node should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    // Adding does not check for duplicates. A second add stores a second entry, and a single
	    // remove drops one.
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
	    // The live list is returned, and callers editing it bypass the INPUT event.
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
			// Only CommentConnection entries are valid here, as any other RepConnection throws
			// ClassCastException.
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
        return RepositoryEditorImages.getImage("DefaultAcl");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType()
    {
        return RepositoryEditorMessages.AttributeEditor_DefaultAclDisplayLabel;
    }
}
