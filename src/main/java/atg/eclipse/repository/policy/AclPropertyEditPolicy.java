package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AclPropertyDeleteCommand;
import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.IAclPropertyHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IAclPropertyPart;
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
 * The AclPropertyEditPolicy provides the AclProperty EditPart with delete
 * and add comment functionality.
 */
public class AclPropertyEditPolicy
  extends ComponentEditPolicy
{

  /**
   * Gets called when an Aclproperty request is made. Depending on the type of request,
   * a command will be constructed to do the work.
   * 
   * @param request The AclProperty request
   * @return Command Returns a Command that will perform the request.
   */
  public Command getCommand(Request request) {
    // The request type must equal this string exactly. All other requests, including delete, go to
    // the superclass, which calls createDeleteCommand.
    if (request.getType().equals("AddCommentAction")) {
      return getAddCommentCommand();
    }
    return super.getCommand(request);
  }
  
  /**
   * When an AddComment request is made for and AclProperty.
   * 
   * @return Command Returns a Command that will add a comment to the Aclproperty,
   *         or null if the parent is not an item
   */ 
  protected Command getAddCommentCommand() {
    // Assumes the host part implements IAclPropertyPart.
    IAclPropertyPart host = (IAclPropertyPart)getHost();
    AclProperty aclProperty = host.getAclProperty();
    Rectangle location = null;
    EditPart hostParent = getHost().getParent();
    Item parentItem = null;
    // A comment is only offered when the direct parent is an item part. Any other parent gets
    // null, which GEF treats as a command that cannot execute.
    if (hostParent instanceof ItemPart) {
      parentItem = ((IItemPart)hostParent).getItem();
      
      // Copied so the arithmetic below never shares the item's own bounds object.
      location = parentItem.getBounds().getCopy();
      // Places the comment 20 pixels right of the item, stacked by the item's offset. For example,
      // x=100, width=150, y=40 and offset 30 give (270, 70).
      Point point = new Point(location.x + location.width + 20,
                              location.y + parentItem.getCommentYoffset());
      // The offset grows when the command is built, not when it runs, so even an unexecuted or
      // undone request moves the next comment down.
      parentItem.incrementCommentYoffset();
      Repository rep = parentItem.getRepository();
      Comment comment = new Comment("addedcomment", rep);
      CommentAddCommand commentAddCommand = new CommentAddCommand();
     
      commentAddCommand.setRepository(rep);
      commentAddCommand.setComment(comment);
      commentAddCommand.setLocation(point);
      commentAddCommand.setItem(parentItem);
     
      CommentConnectionCreateCommand commentConnectionCreateCommand = 
           new CommentConnectionCreateCommand();
      
      // set the parameters for the connection from comment
      // to a property
      //
      commentConnectionCreateCommand.setComment(comment);
      commentConnectionCreateCommand.setCommentTarget(aclProperty); // property
      CompoundCommand compoundCommand = new CompoundCommand();
      // CompoundCommand executes in order and undoes in reverse, so the comment exists before its
      // connection is made and outlives it on undo.
      compoundCommand.add(commentAddCommand);
      compoundCommand.add(commentConnectionCreateCommand);
      
      return compoundCommand;  
    } 
    return null;
  }
  
  protected Command createDeleteCommand(GroupRequest request)
  {
    // The parent part's model must implement IAclPropertyHolder, or this cast throws.
    IAclPropertyHolder parent = (IAclPropertyHolder)getHost().getParent().getModel();
    AclPropertyDeleteCommand deleteCmd = new AclPropertyDeleteCommand();
    deleteCmd.setAclPropertyHolder(parent);
    deleteCmd.setAclProperty((AclProperty)getHost().getModel());
    return deleteCmd;
  }

}
