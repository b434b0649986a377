package atg.eclipse.repository.model;

/**
 * Model-level class for comment connections. This class wires a comment 
 * to its target node in the model.
 */
public class CommentConnection extends RepConnection
{
	private ICommentNode target;
	private Comment comment;
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates a new CommentConnection
	 */
	public CommentConnection()
	{
		// Leaves both ends null and registers nowhere.
		super();
	}

	/**
	 * Creates a new CommentConnection from the given Comment to the given target node.
	 * 
	 * @param comment	The comment
	 * @param target	Target node
	 */
	public CommentConnection(Comment comment, ICommentNode target)
	{
		// Neither argument may be null. Construction alone registers this connection with both
		// ends.
		this.target = target;
		this.comment= comment;
	
		this.target.addCommentConnection(this);
		this.comment.addCommentConnection(this);
	}
	
	/**
	 * @return Returns the comment.
	 */
	public Comment getComment()
	{
		return comment;
	}
	/**
	 * @return Returns the target node.
	 */
	public ICommentNode getCommentTarget()
	{
		return target;
	}
	/**
	 * @param target The target node to set.
	 */
	public void setCommentTarget(ICommentNode target)
	{
		// Only this field changes. The old and new targets' connection lists are not updated.
		this.target = target;
	}
	/**
	 * @param comment The comment to set.
	 */
	public void setComment(Comment comment)
	{
		this.comment = comment;
	}
}
