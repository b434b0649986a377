package atg.eclipse.repository.model;

import atg.eclipse.repository.RepositoryEditorImages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

/**
 * Model-level representation of a comment.  
 */
public class Comment extends PropertyAwareObject implements ICommentNode
{
	/** The repository in which this comment is contained. */
	private Repository     rep;
	/**
	 * Null unless setItem has been called.
	 */
	private Item           item;
	private String         name;
	private String         commentText;
	private Rectangle      bounds;
	
	/** 
	 * commentConnectionList	List of CommentConnection objects 
	 * for which this Comment is a source 
	 */
	private ArrayList      commentConnectionList = new ArrayList();
	
    // If false then the comment is not shown
	private boolean        visible = true;
	 
	/** Default width for every comment. */
	static final int COMMENTS_FIXED_WIDTH = 120;
	
	/**
	 * Whether the content of this comment may be modified.
	 */
	private boolean editable = true;

	/** Generated serial version UID */
	private static final long serialVersionUID = 1L;

	/** 
	 * Creates an empty comment.
	 */
	public Comment()
	{
	}
	
	/**
	 * Construct a comment within a given repository.
	 * @param name of the comment, cannot be null
	 * @param rep Repository in which this comment exists
	 */
	public Comment (String name, Repository rep) 
	{
		// Both checks matter because equals reads the name and the repository name without
		// guarding against null.
		if (name == null)
			throw new NullPointerException("Name cannot be null");
		if (rep == null)
			throw new NullPointerException("Repository cannot be null");
		
		this.name = name;
		this.rep = rep;
	}

	/**
     * Set name without publishing a change to listeners.
     */
	public void setName(String name)
	{
	    this.name=name;
	}
    
    /**
     * Set comment text without publishing a change to listeners.
     */
	public void setCommentText(String text)
	{
	    this.commentText=text;
	}
	
    /**
     * Change the text and alert listeners if it differs.
     */
	public void modifyCommentText(String text)
	{
		String oldCommentText = commentText;
	    // text must not be null. A null previous text counts as different, so the first call
	    // always stores the text and fires.
	    if (!text.equals(oldCommentText))
	    {
		    this.commentText = text;
		    // A text change is announced as a BOUNDS event carrying the current bounds.
		    firePropertyChange("BOUNDS", null, bounds);
	    }
	}
	
    /**
     * Set repository without publishing a change to listeners.
     */
	public void setRepository(Repository rep)
	{
	    this.rep = rep;
	}

    /**
     * Set Bounds without publishing a change to listeners.
     */
	public void setBounds(Rectangle bounds)
	{    
	    this.bounds = bounds;
	}

    /**
     * Modify the name property of this comment and alert listeners.
     */
	public void modifyName(String name)
	{	
		String oldName = this.name;
	    // name must not be null. An unchanged name fires nothing.
	    if (!name.equals(oldName))
	    {
	        this.name = name;
	        firePropertyChange("NAME", null, name);
	    }	    
	}

    /**
     * Set the size of the comment without publishing a change to listeners.
     * The height is reset to -1.
     */
	public void setSize(Dimension dim)
	{
		// This overwrites the height of the caller's Dimension. bounds must already be set through
		// setBounds, because both constructors leave it null.
		dim.height=-1;
		bounds.setSize(dim);		
	}

    /**
     * Modify the size of the comment and alert listeners.
     */
	public void modifySize(Dimension dim)
	{
		dim.height=-1;
	    // A copy is taken because setSize changes bounds in place, so comparing against the same
	    // object would always report no change.
	    Rectangle oldBounds = bounds.getCopy();    
	    bounds.setSize(dim);
	    if (!bounds.equals(oldBounds))
	    {
	        firePropertyChange("BOUNDS", null, bounds);
	    }
	    	
	}

    /**
     * Modify the bounds of the comment and alert listeners.
     */
	public void modifyBounds(Rectangle bounds)
	{
	    // The caller's rectangle gets its height forced to -1 and is stored by reference, not
	    // copied. A null previous bounds always counts as changed.
	    bounds.height=-1;  
		Rectangle oldBounds = this.bounds;    
		if (!bounds.equals(oldBounds))
	    {
		    this.bounds = bounds;
	        firePropertyChange("BOUNDS", null, bounds);
	    }
	}
	
	/** @return name of this comment */
	public String getName()
	{
		return name;
	}
	
	/** @return text of this comment */
	public String getCommentText()
	{
		return commentText;
	}	
	
	/** @return the list of CommentConnection objects with this Comment as the source */
	public List getCommentConnectionList()
	{
	    return commentConnectionList;
	}	

    /**
     * Add a place where the comment should project to in the model.
     */
	public void addCommentConnection(RepConnection conn)
	{
	    commentConnectionList.add(conn);
	    firePropertyChange("OUTPUT", null, conn);
	}
	
    /**
     * Remove a place where the comment should project to in the model.
     */
	public void removeCommentConnection(RepConnection conn)
	{
	    commentConnectionList.remove(conn);
	    firePropertyChange("OUTPUT", conn, null);
	}
	
	/** @return the repository this comment is contained in */
	public Repository getRepository()
	{
		return rep;
	}
	
	/** @return the location and size of the comment as a rectangle */
	public Rectangle getBounds()
	{
		// The stored rectangle itself is forced to width 120 and height -1 on every call. Only the
		// returned value is a copy.
		bounds.width = COMMENTS_FIXED_WIDTH;
		bounds.height = -1;
		return bounds.getCopy();		
	}
	
	/** @return the top left location of the comment */
	public Point getLocation()
	{
		return bounds.getLocation();
	}
	
	/**
     * Set the location of the comment
     */
	public void setLocation(Point location)
	{
	    bounds.setLocation(location);
	    // Fires even when the location is unchanged.
	    firePropertyChange("BOUNDS", null, bounds);
	}
	
	/** @return the width of the comment */
	public int getWidth()
	{
		return bounds.getSize().width;
	}

	/** @return the height of the comment */
	public int getHeight()
	{
		return bounds.getSize().height;
	}
	
	/** @return the name of the comment to act as a default toString */
	public String toString()
	{
		return this.name;
	}
	
	/** 
     * Satisfy the notion that any two comments with the same name 
     * within the same repository must be equal to each other.
     * @return the hash of the repository name plus name.hashCode if both exist, otherwise the superclass hashCode.
     */
	public int hashCode()
	{
	    // This hash stays consistent with equals. Two comments with the same repository name and
	    // the same name get the same sum.
	    if (rep!=null && name!=null)
	    {	
	        String repName = rep.getName();
	        return repName.hashCode()+name.hashCode(); 
	    }
	    return super.hashCode();
	}

	/**
	 * Satisfy the notion that any two comments with the same name 
	 * within the same repository must be equal to each other.
	 * @return true if the name and repository of the two comments match.
	 */	 
	public boolean equals(Object o)
	{
	    if (o!=null &&  o instanceof Comment)
	    {
	    	Comment c = (Comment)o;
	        // Both comments need a repository and a name, so one built with the no-arg constructor
	        // makes this throw NullPointerException.
	        if (this.rep.getName().equals(c.getRepository().getName())
	        &&  this.name.equals(c.getName()))
	            return true;
	        else
	            return false;  
	    }
	    else
	    {
	        return false;
	    }
	}	

	/** 
	 * @return the icon for a comment
	 */
    public Image getIcon() 
    {
        return RepositoryEditorImages.getImage("Comment");
    }	

    /** Getter for the visible property. */
    public boolean isVisible() 
    {
        return this.visible;
    }

    /** Setter for the visible property. */
    public void setVisible(boolean visible) 
    {
        this.visible = visible;
		// Fires REFRESH with null old and new values on every call, even when visibility is
		// unchanged.
		firePropertyChange("REFRESH", null, null);		
    }

    /**
     * Applies the flag to the comment of every connection on node. Each entry must be a
     * CommentConnection.
     */
    protected static void setCommentsVisibility(ICommentNode node, boolean visible)
    {
        Iterator icommentconn = node.getCommentConnectionList().iterator();
        while (icommentconn.hasNext())
        {
        	CommentConnection conn = (CommentConnection)icommentconn.next();
        	conn.getComment().setVisible(visible);
        }
    }

    /**
     * Counts connections, not distinct comments, so a comment connected twice is counted twice.
     */
    protected static int getCommentCount(ICommentNode node)
    {
        return node.getCommentConnectionList().size();
    }

    /**
     * Return the repository item to which this comment is connected if any, otherwise null. 
     */
    public Item getItem() 
    {
        return item;
    }

    public void setItem(Item item) 
    {
        this.item = item;
    }

    /**
     * Starts out true.
     */
    public boolean isEditable() 
    {
        return editable;
    }

    public void setEditable(boolean editable) 
    {
        this.editable = editable;
    }
}
