/*
 * Turns requests aimed at an expression into undoable commands. "AddCommentAction" builds a
 * compound that adds a comment beside the enclosing item and connects it to the expression, while
 * other requests, including delete, go to the inherited component handling. The enclosing item is
 * found three or four levels above the expression part. Placing a comment also advances that
 * item's comment offset, so successive comments stack downward.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.ExpressionDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IExpressionPart;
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
 * Command Creation for a ExpressionFigure
 */
public class ExpressionEditPolicy extends ComponentEditPolicy{

  /**
   * Given a Request, return an appropriate Command
   */
  public Command getCommand(Request request) {
    // Exact string match; the action sending the request must use this type name.
    if(request.getType().equals("AddCommentAction")) {
      return getAddCommentCommand();
    }
    
    // Delete requests reach createDeleteCommand through ComponentEditPolicy.
    return super.getCommand(request);
  }



  /**
   * Returns a Command to create a Comment and a Comment
   * Connection and (Attached to given Point)
   */
  protected Command getAddCommentCommand() {

    // The host must implement IExpressionPart, or this cast throws ClassCastException.
    IExpressionPart          host          = (IExpressionPart) getHost();
    Expression        expression = host.getExpression();

    // Determine location of item for creation of the new Property/Comment
    Rectangle location   = null;
    // The item is looked for three levels above the expression part. If that part is not an
    // ItemPart, the search goes one level further, which must implement IItemPart or the cast
    // fails.
    EditPart  hostParent = getHost().getParent().getParent().getParent();

    Item      parentItem = null;
    if (hostParent instanceof ItemPart) {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else {
      parentItem = ((IItemPart) hostParent.getParent()).getItem();
    }

    // A copy is used so the item's bounds are only read.
    location = parentItem.getBounds().getCopy();

    // The point is 20 pixels past the right edge at the current offset below the top. For example,
    // x=0, width=120, y=0 and offset 15 give (140, 15).
    Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
    // The offset grows as the command is built, so each later comment for this item is requested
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
    commentConnectionCreateCommand.setCommentTarget(expression);

    // Order matters: the comment is added before the connection that targets it, and both undo as
    // one step.
    CompoundCommand compoundCommand = new CompoundCommand();
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);

    return compoundCommand;
  }


  /**
   * Delete a Expression Tag
   */
  protected Command createDeleteCommand(GroupRequest request) {

    // The parent edit part's model must be a Derivation; it is the holder the expression is
    // removed from.
    Derivation           parent     = (Derivation) getHost().getParent().getModel();
    ExpressionDeleteCommand deleteCmd  = new ExpressionDeleteCommand();
    deleteCmd.setExpressionHolder(parent);
    deleteCmd.setExpression((Expression)getHost().getModel());
    return deleteCmd;
  }
}
