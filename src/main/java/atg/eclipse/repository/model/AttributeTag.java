package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;
import atg.eclipse.repository.RepositoryEditorMessages;
import atg.eclipse.repository.attribute.IAttributeSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * Model-level class for the AttributeTag element. 
 */
public class AttributeTag extends PropertyAwareObject implements ICommentNode, IAttributeSource
{
	/**
     * commentConnectionList contains CommentConnection objects in which this AttributeTag is a source
     */
	private ArrayList commentConnectionList = new ArrayList();

	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * @param name of the AttributeTag
	 */
	public AttributeTag(String name)
	{
		// Defaults are set before the name. A null or empty name leaves setName uncalled.
		this.setAttributeList(DefaultAttributeCreator.getDefaultAttributeTagAttributes(this));
		
		if (name != null && !name.isEmpty())
			this.setName(name);
		
	}
	
	/** 
	 *  Creates an instance with the default attributes and no name.
	 */
	public AttributeTag() 
	{
		this.setAttributeList(DefaultAttributeCreator.getDefaultAttributeTagAttributes(this));
	}

	/** 
	 * Set the name and notify listeners.
	 */
	public void modifyName(String name)
	{
		setName(name);
		// Listeners always receive null as the old name, and no check against the previous name is
		// made first.
		firePropertyChange("NAME", null, name);
	}
	
	/**
     * Add a place where the comment node should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    // The list accepts duplicates. A connection added twice appears twice, and each
	    // removeCommentConnection call drops only one occurrence.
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
	    // The caller gets the backing list itself, and editing it directly bypasses the INPUT
	    // notification.
	    return commentConnectionList;
	}

    /**
     * Returns all comments with connections from this node.
     * @return list of comments 
     */
	public List getCommentList()
	{
		List list = new ArrayList();
		Iterator it = getCommentConnectionList().iterator();
		while (it.hasNext())
		{
			// The cast requires that only CommentConnection objects were added. Any other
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
        return RepositoryEditorImages.getImage("AttributeTag");
    }

	/**
     * @return the display label for this node type
     */
    public String getDisplayType() 
    {
        return RepositoryEditorMessages.AttributeEditor_AttributeTagDisplayLabel;
    }
}
