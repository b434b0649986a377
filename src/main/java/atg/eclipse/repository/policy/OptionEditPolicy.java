package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.OptionDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Option;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IItemPart;
import atg.eclipse.repository.part.IOptionPart;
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
 * EditPolicy for the Option class.
 */
public class OptionEditPolicy
extends ComponentEditPolicy
{
  /**
   * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getCommand(org.eclipse.gef.Request)
   */
  public Command getCommand(Request pRequest)
  {
    // The request type must equal this action id exactly. A request whose type is null would throw
    // here.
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
    // Get the option.
    //
    IOptionPart host = (IOptionPart) this.getHost();
    Option option = host.getOption();
    
    //
    // Find the location of the containing item and create a location
    // for the Comment relative to that item.
    // 
    Rectangle location = null;
    // The option part's grandparent is expected to be the item part. If it is not, one level
    // higher is tried, and that part must be an IItemPart or the cast throws.
    EditPart hostParent = this.getHost().getParent().getParent();
    
    Item parentItem = null;
    if (hostParent instanceof ItemPart)
    {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else
    {
      parentItem = ((IItemPart) hostParent.getParent()).getItem();
    }
    location = parentItem.getBounds().getCopy();
    // The point is 20 units right of the item's right edge, lowered by the item's running comment
    // offset. For example, bounds x=100, y=40, width=150 with offset 0 give (270, 40).
    Point point = new Point(location.x + location.width + 20,
      location.y + parentItem.getCommentYoffset());
    // The offset advances when the command is built, not when it runs. A comment command that is
    // never executed still moves later comments down.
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
    // Note that this is a ComponentEditPolicy of the Option, so argument
    // to the "set" methods is the Option.  This is different from
    // an EditPolicy for the NodeEditPart that contains the Option, in
    // which case the argument would have to be the OptionPart whose
    // model is the Option.
    //
    commentConnectionCreateCommand.setCommentTarget(option);
    // The comment must exist before a connection to it is made. A compound command executes its
    // parts in the order they were added.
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
    // The parent part's model must be the Property that holds this option.
    Property parent = (Property) this.getHost().getParent().getModel();
    OptionDeleteCommand deleteCmd =
      new OptionDeleteCommand();
    deleteCmd.setOptionHolder(parent);
    deleteCmd.setOption((Option)this.getHost().getModel());
    return deleteCmd;
  }    
}
