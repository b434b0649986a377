/*
 * Turns editor requests aimed at a derivation into undoable commands: two named action types get
 * custom commands, and every other request goes to the inherited component handling, which builds
 * deletes through createDeleteCommand. The comment command walks up the edit-part tree to the
 * enclosing item and places the new comment to the right of that item. It then advances the item's
 * comment offset and pairs adding the comment with connecting it to the derivation. The expression
 * command adds a fresh expression to the host's derivation.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.DerivationDeleteCommand;
import atg.eclipse.repository.command.ExpressionCreateCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Derivation;
import atg.eclipse.repository.model.Expression;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IDerivationPart;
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
 * Command Creation for a DerivationFigure
 */
public class DerivationEditPolicy extends ComponentEditPolicy{

  /**
   * Given a Request, return an appropriate Command
   */
  public Command getCommand(Request request) {
    // Request types are compared as plain strings, so these names must match exactly the type
    // strings set by the actions that send the requests.
    if (request.getType().equals("AddExpressionTagAction")) {
      return getAddExpressionCommand();
    }
    else
      if (request.getType().equals("AddCommentAction")) {
        return getAddCommentCommand();
      }
    
    // Any other type, including delete, is left to ComponentEditPolicy.
    return super.getCommand(request);
  }



  /**
   * Returns a Command to create a Comment and a Comment
   * Connection and (Attached to given Point)
   */
  protected Command getAddCommentCommand() {

    // The host must implement IDerivationPart, or this cast throws ClassCastException.
    IDerivationPart host          = (IDerivationPart) getHost();
    Derivation      derivation = host.getDerivation();

    // Determine location of item for creation of the new Property/Comment
    Rectangle location   = null;
    // The item is looked for two levels above the derivation part. If that grandparent is not an
    // ItemPart, the search goes one level further up, and that part must implement IItemPart or
    // the cast fails.
    EditPart  hostParent = getHost().getParent().getParent();

    Item      parentItem = null;
    if (hostParent instanceof ItemPart) {
      parentItem = ((IItemPart) hostParent).getItem();
    }
    else {
      parentItem = ((IItemPart) hostParent.getParent()).getItem();
    }

    location = parentItem.getBounds().getCopy();

    // The comment goes 20 pixels past the item's right edge, at the item's current comment offset
    // below its top. For example, x=100, width=150, y=40 and offset 30 give the point (270, 70).
    Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
    // The offset is advanced while the command is built, not when it runs, so the next comment
    // requested for this item is placed lower.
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
    commentConnectionCreateCommand.setCommentTarget(derivation);

    // The add is queued before the connection so the comment is in the repository when it is
    // linked to the derivation; as one compound, both are undone together in reverse order.
    CompoundCommand compoundCommand = new CompoundCommand();
    compoundCommand.add(commentAddCommand);
    compoundCommand.add(commentConnectionCreateCommand);

    return compoundCommand;
  }

  /**
   * Returns a Command to add Expression
   */
  protected Command getAddExpressionCommand() {

    IDerivationPart host          = (IDerivationPart) getHost();
    Derivation      derivation = host.getDerivation();
    // A new empty expression is made for each request; the create command receives the derivation
    // as its parent.
    Expression      expression = new Expression();
    ExpressionCreateCommand command = new ExpressionCreateCommand();
    command.setParent(derivation);
    command.setExpression(expression);

    return command;
  }

  /**
   * Delete a Derivation Tag
   */
  protected Command createDeleteCommand(GroupRequest request) {

    // The holder is taken from the parent edit part's model, which must be a Property or the cast
    // fails.
    Property           parent     = (Property) getHost().getParent().getModel();
    DerivationDeleteCommand deleteCmd  = new DerivationDeleteCommand();
    deleteCmd.setHolder(parent);
    deleteCmd.setDerivation((Derivation) getHost().getModel());
    return deleteCmd;
  }
}
