package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Model-level class for the AclProperty element.
 */
public class AclProperty extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	/**
     * commentConnectionList contains CommentConnection objects in which this AclProperty is a source.
     */
	private ArrayList commentConnectionList = new ArrayList();

	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the aclproperty
	 */
	public AclProperty(String name)
	{
		// The attribute list is installed first. A null or empty name skips setName, so only a
		// non-empty name is applied here.
		this.setAttributeList(DefaultAttributeCreator.getDefaultAclPropertyAttributes(this));
		
		if (name != null && !name.isEmpty())
			this.setName(name);
		
	}
	
	/**
	 *  Creates an instance with the default attributes and no name.
	 */
	public AclProperty() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultAclPropertyAttributes(this));
	}
		
	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
    	// The old value is always reported as null, and the new name is not compared with the
    	// previous one before the event is fired.
    	firePropertyChange("NAME", null, name);
	}
	
    /**
     * Add a place where the comment node should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    // There is no duplicate check, so adding the same connection twice stores it twice. One
	    // removeCommentConnection call then removes only the first copy.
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
	    // This is the live list, so changes made through it fire no INPUT event.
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
			// Every entry must be a CommentConnection, since adding any other RepConnection makes
			// this cast throw ClassCastException.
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
        return RepositoryEditorImages.getImage("AclProperty");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType()
    {
        return RepositoryEditorMessages.AttributeEditor_AclPropertyDisplayLabel;
    }
}
