/*
 * Turns requests aimed at a descriptor ACL into undoable commands. "AddCommentAction" gets a
 * custom compound command, and everything else, including delete, goes to the inherited component
 * handling. To add a comment, it searches up to three levels above the ACL part for the enclosing
 * item. It places the comment to the right of that item, advances the item's comment offset, and
 * joins adding the comment with connecting it to the ACL.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.DescriptorAclDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.IDescriptorAclHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IDescriptorAclPart;
import atg.eclipse.repository.part.IItemPart;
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
 * Command Creation for a DescriptorAclFigure's EditPart
 */
public class DescriptorAclEditPolicy extends ComponentEditPolicy{

  /**
   * Given a Request, return an appropriate Command
   */
  public Command getCommand(Request request) {
    // The type is matched as an exact string, so the sending action must use this same name.
    if(request.getType().equals("AddCommentAction"))
      return getAddCommentCommand();
    
    return super.getCommand(request);
  }



  /**
   * Returns a Command to create a Comment and a Comment
   * Connection and (Attached to given Point)
   */
  protected Command getAddCommentCommand() {

    // The host must implement IDescriptorAclPart, or the cast throws ClassCastException.
    IDescriptorAclPart       host          = (IDescriptorAclPart) getHost();
    DescriptorAcl      descriptorAcl = host.getDescriptorAcl();

    // Determine location of item for creation of the new Property/Comment
    Rectangle location   = null;
    // The item is searched upward: the direct parent first, then the grandparent, then one level
    // above that. That last level must implement IItemPart, so the ACL may sit directly in an item
    // or one or two levels deeper.
    EditPart  hostParent = getHost().getParent();

    Item      parentItem = null;
    if (hostParent instanceof ItemPart) {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else {
      hostParent = getHost().getParent().getParent();
      if (hostParent instanceof ItemPart) {
        parentItem = ((IItemPart) hostParent).getItem();
      }
      else {
        parentItem = ((IItemPart) hostParent.getParent()).getItem();
      }
    }
    // The bounds are copied so computing the point leaves the item's own rectangle untouched.
    location = parentItem.getBounds().getCopy();

    // For an item at x=10, width=200, y=50 with offset 0, the comment lands at (230, 50).
    Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
    // Incrementing here, when the command is built, makes the next comment for this item start
    // lower.
    parentItem.incrementCommentYoffset();

    //	Create a new Comment 
    Repository rep     = parentItem.getRepository();
    Comment    comment = new Comment("addedcomment", rep);
    CommentAddCommand commentAddCommand = new CommentAddCommand();
    commentAddCommand.setRepository(rep);
    commentAddCommand.setComment(comment);
    commentAddCommand.setLocation(point);
    commentAddCommand.setItem(parentItem);

    CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
    commentConnectionCreateCommand.setComment(comment);
    commentConnectionCreateCommand.setCommentTarget(descriptorAcl);

    // Adding comes first so the comment exists before the connection targets it; undo reverses
    // both as one step.
    CompoundCommand compoundCommand = new CompoundCommand();
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);

    return compoundCommand;
  }


  /**
   * Delete a DescriptorAcl
   */
  protected Command createDeleteCommand(GroupRequest request) {

    // The parent edit part's model must implement IDescriptorAclHolder; it is the holder the ACL
    // is removed from.
    IDescriptorAclHolder             parent     = (IDescriptorAclHolder) getHost().getParent().getModel();
    DescriptorAclDeleteCommand deleteCmd  = new DescriptorAclDeleteCommand();
    deleteCmd.setDescriptorAclHolder(parent);
    deleteCmd.setDescriptorAcl((DescriptorAcl)getHost().getModel());
    return deleteCmd;
  }
}
