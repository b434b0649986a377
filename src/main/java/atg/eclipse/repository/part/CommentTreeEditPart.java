package atg.eclipse.repository.part;

import atg.eclipse.repository.model.Comment;

import java.beans.PropertyChangeEvent;

/**
 * This class provides the tree node representation of a Comment
 */
public class CommentTreeEditPart extends TreePart
{
  /**
   * @param model the Comment shown by this part
   */
  public CommentTreeEditPart(Comment model)
  { 
    super(model);
  }

  /**
   * No policies are installed for this part.
   */
  protected void createEditPolicies()
  {
  }

  /**
   * Convenience method to get the model element wrapped here
   * @return Comment
   */
  public Comment getComment()
  {
    // Cast with no check; the constructor takes only a Comment.
    return (Comment) getModel();
  }

  /**
   * Refreshes the visuals on any model change.
   * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
    // Every model property change refreshes the node; the event itself is not examined.
    refreshVisuals();
  }
}
