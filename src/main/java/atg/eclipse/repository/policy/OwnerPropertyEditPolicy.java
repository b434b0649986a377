package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.OwnerPropertyDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.IOwnerPropertyHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IItemPart;
import atg.eclipse.repository.part.IOwnerPropertyPart;
import atg.eclipse.repository.part.ItemPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy for OwnerProperty.
 */
public class OwnerPropertyEditPolicy
extends ComponentEditPolicy
{
  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getCommand(org.eclipse.gef.Request)
   */
  public Command getCommand(Request pRequest)
  {
    // The type is matched by exact string equality with the action id.
    if (pRequest.getType().equals("AddCommentAction"))
    {
      return getAddCommentCommand();
    }
    else
    {
      return super.getCommand(pRequest);
    }
  }
  
  /**
   * Returns a Command to add a Comment.
   * 
   * @return     Command to add a Comment
   */
  protected Command
  getAddCommentCommand()
  {
    //
    // Get the OwnerProperty.
    //
    IOwnerPropertyPart host = (IOwnerPropertyPart) this.getHost();
    OwnerProperty ownerProperty = host.getOwnerProperty();
    
    //
    // Find the location of the containing item and create a location
    // for the Comment relative to that item.
    // 
    Rectangle location = null;
    // Only the direct parent is checked here. There is no fallback to a higher level, unlike
    // options and properties.
    EditPart hostParent = this.getHost().getParent();
    
    Item parentItem = null;
    if (hostParent instanceof ItemPart)
    {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else
    {
      // An owner property whose direct parent is not an item part gets no comment command, and the
      // item's comment offset is left unchanged.
      return null;
    }
    location = parentItem.getBounds().getCopy();
    // The point is 20 units right of the item's right edge, lowered by the comment offset. For
    // example, bounds x=10, y=30, width=200 with offset 0 give (230, 30).
    Point point = new Point(location.x + location.width + 20,
      location.y + parentItem.getCommentYoffset());
    // The offset advances at build time, so each request moves the next comment down even if this
    // command never executes.
    parentItem.incrementCommentYoffset();
    
    Repository rep = parentItem.getRepository();
    Comment comment = new Comment("addedcomment", rep);
    //
    // The comment is to be placed to the right of the upper right corner
    // of the containing item (the corners of the containing item are
    // non-inclusive).
    //
    CommentAddCommand commentAddCommand = new CommentAddCommand();
    commentAddCommand.setRepository(rep);
    commentAddCommand.setComment(comment);
    commentAddCommand.setLocation(point);
    commentAddCommand.setItem(parentItem);
    
    CommentConnectionCreateCommand commentConnectionCreateCommand =
      new CommentConnectionCreateCommand();
    commentConnectionCreateCommand.setComment(comment);
    //
    // Note that this is a ComponentEditPolicy of the OwnerProperty, so argument
    // to the "set" methods is the OwnerProperty.  This is different from
    // an EditPolicy for the NodeEditPart that contains the OwnerProperty,
    // in which case the argument would have to be the OwnerPropertyPart
    // whose model is the OwnerProperty.
    //
    commentConnectionCreateCommand.setCommentTarget(ownerProperty);
    // The comment is added first, so the connection command that follows has its endpoint in
    // place. Compound commands run in insertion order.
    CompoundCommand compoundCommand = new CompoundCommand();
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);
    return compoundCommand;
  }

  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
   */
  protected
  Command createDeleteCommand(GroupRequest pRequest)
  {
    // The parent part's model must implement IOwnerPropertyHolder, or this cast throws.
    IOwnerPropertyHolder parent = (IOwnerPropertyHolder)
      this.getHost().getParent().getModel();
    OwnerPropertyDeleteCommand deleteCmd =
      new OwnerPropertyDeleteCommand();
    deleteCmd.setOwnerPropertyHolder(parent);
    deleteCmd.setOwnerProperty(
      (OwnerProperty)this.getHost().getModel());
    return deleteCmd;
  }    
}
