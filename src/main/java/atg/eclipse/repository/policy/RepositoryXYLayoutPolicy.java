/*
 * Converts drag and resize gestures on the repository diagram into undoable move commands for
 * items, external repositories and comments. createChangeConstraintCommand compares the child
 * figure's current bounds with the requested constraint and returns null for any size change on
 * items and external repositories, so those can only move. An item move is wrapped in a compound
 * command together with one move per comment of the item and of its children, keeping each comment
 * at the same offset from the item. Comments are repositioned with their requested location and
 * width.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentChangeBoundsCommand;
import atg.eclipse.repository.command.CommentMoveCommand;
import atg.eclipse.repository.command.ExternalRepositoryMoveCommand;
import atg.eclipse.repository.command.ItemMoveCommand;
import atg.eclipse.repository.figures.ExternalRepositoryFigure;
import atg.eclipse.repository.figures.ItemFigure;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.part.CommentPart;
import atg.eclipse.repository.part.ExternalRepositoryPart;
import atg.eclipse.repository.part.ItemPart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * 
 * 
 * This XY layout edit policy allows the user to move the following model
 * objects: Item, External Repository and Comment model.
 */
public class RepositoryXYLayoutPolicy extends XYLayoutEditPolicy {

	protected static String CLASS_VERSION = 
	    "$Id: //product/Eclipse/version/10.2/plugins/atg.repository.editor/src/atg/eclipse/repository/policy/RepositoryXYLayoutPolicy.java#1 $"
	    + "$Change: 735822 $";

	/**
	 * Delegates with a null request; the three-argument version never reads the request.
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		return createChangeConstraintCommand(null, child, constraint);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.requests.ChangeBoundsRequest,
	 *      org.eclipse.gef.EditPart, java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(ChangeBoundsRequest request,
			EditPart child, Object constraint) {
		Command cmd = null;
		// handle item moves
		if (child instanceof ItemPart) {
			ItemPart itemPart = (ItemPart) child;
			Item item = itemPart.getItem();
			ItemFigure figure = (ItemFigure) itemPart.getFigure();
			Rectangle oldItemBounds = figure.getBounds();
			// The constraint is the requested new bounds; a width or height of -1 in a draw2d XY
			// constraint means preferred size and is not counted as a resize.
			Rectangle newItemBounds = (Rectangle) constraint;
			
			// resizing is disabled...
			if (oldItemBounds.width != newItemBounds.width
					&& newItemBounds.width != -1) {
				// Reached when the width changes to a real value: old 100x60 with constraint
				// 120x60 returns here, while a constraint of -1x-1 at a new x and y passes as a
				// pure move.
				return null;
			} else if (oldItemBounds.height != newItemBounds.height
					&& newItemBounds.height != -1) {
				return null;
			}
			// Compound so that the item move and its comment moves execute and undo together.
			CompoundCommand cCmd = new CompoundCommand();
			// Copies keep the command's bounds independent of later changes to the figure's
			// rectangle or the constraint object.
			Command itemCmd = new ItemMoveCommand(item, oldItemBounds.getCopy(),
					newItemBounds.getCopy());
			cCmd.add(itemCmd);
			
			// If the item has comments, they must move as well
	           List commentConns = new ArrayList();
	           // Comments attached to the item itself and to its children are gathered into one
	           // list.
	           commentConns.addAll(item.getCommentList());
	           commentConns.addAll(item.getAllChildCommentsList());
			Iterator it = commentConns.iterator();
			while (it.hasNext()) {
				Comment comment = (Comment) it.next();
				Rectangle oldCommentBounds = comment.getBounds().getCopy();
				// Example: item at (10,20) and comment at (150,30) give offset (140,10); moving
				// the item to (50,60) places the comment at (190,70), with its size unchanged.
				int xOffset = oldCommentBounds.x - oldItemBounds.x;
				int yOffset = oldCommentBounds.y - oldItemBounds.y;
				Rectangle newCommentBounds = new Rectangle();
				newCommentBounds.setSize(oldCommentBounds.getSize());
				newCommentBounds.setLocation(newItemBounds.x+xOffset, newItemBounds.y+yOffset);
				Command commentCmd = new CommentMoveCommand(comment,
						oldCommentBounds, newCommentBounds);
				cCmd.add(commentCmd);
			}
			cmd = cCmd;
		}

		// handle external repository moves
		if (child instanceof ExternalRepositoryPart) {
			ExternalRepositoryPart extRepPart = (ExternalRepositoryPart) child;
			ExternalRepository extRep = extRepPart.getExternalRepository();
			ExternalRepositoryFigure figure = (ExternalRepositoryFigure) extRepPart
					.getFigure();
			Rectangle oldItemBounds = figure.getBounds();
			Rectangle newItemBounds = (Rectangle) constraint;
			// resizing is disabled...
			if (oldItemBounds.width != newItemBounds.width
					&& newItemBounds.width != -1) {
				return null;
			} else if (oldItemBounds.height != newItemBounds.height
					&& newItemBounds.height != -1) {
				return null;
			}
			CompoundCommand cCmd = new CompoundCommand();
			Command extRepCmd = new ExternalRepositoryMoveCommand(extRep,
					oldItemBounds.getCopy(), newItemBounds.getCopy());
			// The compound holds only the repository move; no comments are carried along.
			cCmd.add(extRepCmd);
			cmd = cCmd;
		}
		
		// handle comment moves
		if (child instanceof CommentPart) {
			CommentPart commentPart = (CommentPart) child;
			Comment comment = commentPart.getComment();

			Rectangle newBounds = (Rectangle) constraint;
			// Comments may change location and width; the requested height is not passed on, and
			// no resize check applies.
			cmd = new CommentChangeBoundsCommand(comment, newBounds
					.getLocation(), newBounds.getSize().width);
		}

		// Null when the child is none of the three part types, which GEF shows as a refused
		// change.
		return cmd;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCurrentConstraintFor(org.eclipse.gef.GraphicalEditPart)
	 */
	public Rectangle getCurrentConstraintFor(GraphicalEditPart child) {
		// The child's constraint from the parent's layout manager is used; when it has none, the
		// figure's current bounds serve instead.
		IFigure fig = child.getFigure();
		// use the layout constraint, falling back to the figure bounds
		Rectangle rectangle = (Rectangle) fig.getParent()
				.getLayoutManager().getConstraint(fig);
		if (rectangle == null) {
			
			rectangle = fig.getBounds();
		}
		return rectangle;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// Create requests get no command from this policy.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getDeleteDependantCommand(org.eclipse.gef.Request)
	 */
	protected Command getDeleteDependantCommand(Request request) {
		return null;
	}
}
