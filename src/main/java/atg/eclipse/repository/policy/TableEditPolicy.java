package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableDeleteCommand;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.IItemPart;
import atg.eclipse.repository.part.ITablePart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 
 * 
 * This component edit policy allows the user to add a new property, attribute
 * tag or comment to a table part, and to delete the table.
 */
public class TableEditPolicy extends ComponentEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getCommand(org.eclipse.gef.Request)
	 */
	public Command getCommand(Request request) {
		// Unknown types go to super. There, delete requests reach createDeleteCommand.
		if (request.getType().equals("AddPropertyAction")) {
			return getAddPropertyCommand();
		} else if (request.getType().equals("AddCommentAction")) {
			return getAddCommentCommand();
		} else if (request.getType().equals("AddAttributeTagAction")) {
			return getAddAttributeTagCommand();
		} else {

			return super.getCommand(request);
		}
	}

	/**
	 * Creates and returns an add Comment command.
	 * 
	 * @return the add Comment command.
	 */
	protected Command getAddCommentCommand() {
		ITablePart host = (ITablePart) getHost();
		Table table = host.getTable();
		
		// get the parent item and calculate a good location for the comment
		IItemPart hostParent = (IItemPart) getHost().getParent();
		Item parentItem = hostParent.getItem();
		Rectangle location = parentItem.getBounds().getCopy();
		// Placed 20 pixels right of the item's right edge and at the item's top plus its comment
		// offset. For example, an item at (100,50), 150 wide, with an offset of 30 gives (270,80).
		Point point = new Point(location.x + location.width + 20, location.y
				+ parentItem.getCommentYoffset());
		
        // The offset is advanced when the command is built, so successive comments on the same
        // item get different y positions.
        parentItem.incrementCommentYoffset();

		Repository rep = parentItem.getRepository();
		Comment comment = new Comment("addedcomment", rep);
		CommentAddCommand commentAddCommand = new CommentAddCommand();
		commentAddCommand.setRepository(rep);
		commentAddCommand.setComment(comment);
		commentAddCommand.setLocation(point);
		commentAddCommand.setItem(parentItem);

		// create a command to add a comment connection
		CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
		commentConnectionCreateCommand.setComment(comment);
		commentConnectionCreateCommand.setCommentTarget(table);

		// The comment is added before its connection. One undo removes both.
		CompoundCommand compoundCommand = new CompoundCommand();
		compoundCommand.add(commentAddCommand);
		compoundCommand.add(commentConnectionCreateCommand);
		
		return compoundCommand;
	}

	/**
	 * Creates and returns an add property command.
	 * 
	 * @return the add property command.
	 */
	protected Command getAddPropertyCommand() {
		ITablePart host = (ITablePart) getHost();
		Table table = host.getTable();
		Property property = new Property();
		PropertyCreateCommand command = new PropertyCreateCommand();
		command.setParent(table);
		command.setProperty(property);
		return command;
	}

	/**
	 * Creates and returns an add attribute tag command.
	 * 
	 * @return the add attribute tag command.
	 */
	protected Command getAddAttributeTagCommand() {
		ITablePart host = (ITablePart) getHost();
		Table table = host.getTable();
		AttributeTag attributeTag = new AttributeTag();
		AttributeTagCreateCommand command = new AttributeTagCreateCommand();
		command.setParent(table);
		command.setAttributeTag(attributeTag);
		return command;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#createDeleteCommand(org.eclipse.gef.requests.GroupRequest)
	 */
	protected Command createDeleteCommand(GroupRequest request) {

		// Deleting needs the owning item; the host's parent model must be an Item and the host
		// model a Table.
		Item parent = (Item) getHost().getParent().getModel();
		TableDeleteCommand deleteCmd = new TableDeleteCommand();
		deleteCmd.setItem(parent);
		deleteCmd.setTable((Table) getHost().getModel());
		return deleteCmd;
	}

}
