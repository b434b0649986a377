package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagDeleteCommand;
import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.IAttributeTagHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IAttributeTagPart;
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
 * The AttributeTagEditPolicy provides the AttributeTag EditPart with delete
 * and add comment functionality.
 */ 
public class AttributeTagEditPolicy
  extends ComponentEditPolicy
{

  /**
   * Called when an AttributeTag request is made. Depending on the type of request,
   * a command will be constructed to do the work.
   * 
   * @param request The AttributeTag request
   * @return Command Returns a Command that will perform the request.
   */
  public Command getCommand(Request request) {
    // The request type must equal this string exactly. Everything else, including delete, goes to
    // the superclass.
    if (request.getType().equals("AddCommentAction")) {
      return getAddCommentCommand();
    }
    return super.getCommand(request);
  }
  
  /**
   * When an AddComment request is made for an attribute tag.
   * 
   * @return Command Returns a Command that will add a Comment to the AttributeTag
   */
  protected Command getAddCommentCommand() {
    IAttributeTagPart host = (IAttributeTagPart)getHost();
    AttributeTag attributeTag = host.getAttributeTag();
    Rectangle location = null;
    EditPart hostParent = getHost().getParent();
    Item parentItem = null;
    // Walks up to find the owning item: the parent, then the grandparent, then the
    // great-grandparent. Unlike the AclProperty policy, a command is always returned.
    if (hostParent instanceof ItemPart) {
      parentItem = ((IItemPart)hostParent).getItem();
    } else if (hostParent.getParent() instanceof ItemPart) {
      // the tag sits one level below the item
       parentItem = ((IItemPart)hostParent.getParent()).getItem();
    } else {
      // the tag sits two levels below the item
      parentItem = ((IItemPart)hostParent.getParent().getParent()).getItem();
    }
    // Copied so the position arithmetic never shares the item's bounds object.
    location = parentItem.getBounds().getCopy();
    // For example, an item at x=100, width=150, y=40 with offset 30 puts the comment at (270, 70).
    Point point = new Point(location.x + location.width + 20,
                            location.y + parentItem.getCommentYoffset());
    // The offset is bumped when the command is built, so the next comment stacks lower even if
    // this one is never executed.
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
    // to the attribute tag
    //
    commentConnectionCreateCommand.setComment(comment);
    commentConnectionCreateCommand.setCommentTarget(attributeTag);
    
    CompoundCommand compoundCommand = new CompoundCommand();
    // The comment is added first, because the connection needs it. Undo runs in reverse.
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);
    
    return compoundCommand;
  }
  
  
  protected Command createDeleteCommand(GroupRequest request)
  {
    // The parent part's model must implement IAttributeTagHolder, or this cast throws.
    IAttributeTagHolder parent = (IAttributeTagHolder)getHost().getParent().getModel();
    AttributeTagDeleteCommand deleteCmd = new AttributeTagDeleteCommand();
    deleteCmd.setAttributeTagHolder(parent);
    deleteCmd.setAttributeTag((AttributeTag)getHost().getModel());
    return deleteCmd;
  }

}
