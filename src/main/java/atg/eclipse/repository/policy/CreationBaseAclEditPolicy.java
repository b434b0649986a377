/*
 * Builds the GEF commands for a diagram part that shows a CreationBaseAcl. An add-comment request
 * yields a compound command: it places a new comment beside the enclosing Item and links that
 * comment to the ACL. A delete request yields a command that removes the ACL from the holder
 * modeled by the parent part. Both paths read the model through the host edit part and its
 * ancestors, so the host must be an ICreationBaseAclPart whose parent's model is an
 * ICreationBaseAclHolder. Building the add-comment command also advances the Item's comment
 * offset, so each later request reads the value after that increment.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.CreationBaseAclDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.ICreationBaseAclHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.ICreationBaseAclPart;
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
 * Deletes CreationBaseAcl instances and adds comments to them.
 */
public class CreationBaseAclEditPolicy extends ComponentEditPolicy
{

    /** {@inheritDoc} */
    @Override
    public Command getCommand(Request request)
    {
        // The request type is matched by exact string. Any other type, including deletion, falls
        // through to ComponentEditPolicy, which reaches createDeleteCommand below for delete
        // requests.
        if (request.getType().equals("AddCommentAction")) {
            return getAddCommentCommand();
        }
        return super.getCommand(request);
    }

    /**
     * Creates an 'add comment' compound command (add comment and create connection between
     * the comment and its ICreationBaseAclPart).
     */
    protected Command getAddCommentCommand()
    {
        ICreationBaseAclPart host = (ICreationBaseAclPart) getHost();
        CreationBaseAcl creationBaseAcl = host.getCreationBaseAcl();
        Rectangle location = null;
        // we have to determine Item based on creationBaseAcl
        EditPart hostParent = getHost().getParent();
        Item parentItem = null;
        // Walks up at most three levels to find the enclosing Item: first the parent, then the
        // grandparent, and otherwise the great-grandparent. That last level is cast without a
        // check, so a host nested deeper, or not under an Item part, throws ClassCastException.
        if (hostParent instanceof ItemPart)
        {
            parentItem = ((IItemPart) hostParent).getItem();
        }
        else
        {
            hostParent = getHost().getParent().getParent();
            if (hostParent instanceof ItemPart)
            {
                parentItem = ((IItemPart) hostParent).getItem();
            }
            else
            {
                parentItem = ((IItemPart) hostParent.getParent()).getItem();
            }
        }

        // The comment goes 20 pixels right of the Item's right edge and is lowered by the Item's
        // current comment offset. For bounds x=100, y=50, width=200 and an offset of 30, the point
        // is (320, 80).
        location = parentItem.getBounds().getCopy();
        Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
        // The offset advances as soon as the command is built, whether or not the command is ever
        // executed, and undo does not roll it back.
        parentItem.incrementCommentYoffset();
        Repository rep = parentItem.getRepository();

        // The new comment starts with fixed text and belongs to the Item's repository.
        Comment comment = new Comment("addedcomment", rep);

        CommentAddCommand commentAddCommand = new CommentAddCommand();
        commentAddCommand.setRepository(rep);
        commentAddCommand.setComment(comment);
        commentAddCommand.setLocation(point);
        commentAddCommand.setItem(parentItem);

        CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
        commentConnectionCreateCommand.setComment(comment);
        commentConnectionCreateCommand.setCommentTarget(creationBaseAcl);

        // CompoundCommand runs its children in the order added and undoes them in reverse. The
        // comment therefore exists before it is connected, and is disconnected before it is
        // removed.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.add(commentAddCommand);
        compoundCommand.add(commentConnectionCreateCommand);

        return compoundCommand;
    }

    /**
     * Retrieves a command removing the host CreationBaseAcl from its parent ICreationBaseAclHolder.
     * 
     * @param  request
     *         instance of {@link GroupRequest}
     * @return command removing the host CreationBaseAcl from its parent ICreationBaseAclHolder
     */
    @Override
    protected Command createDeleteCommand(GroupRequest request)
    {
        // The host's parent edit part must model the holder, and the host itself must model the
        // CreationBaseAcl. The GroupRequest is not consulted.
        ICreationBaseAclHolder parent = (ICreationBaseAclHolder) getHost().getParent().getModel();
        CreationBaseAclDeleteCommand deleteCmd = new CreationBaseAclDeleteCommand();
        deleteCmd.setCreationBaseAclHolder(parent);
        deleteCmd.setCreationBaseAcl((CreationBaseAcl) getHost().getModel());
        return deleteCmd;
    }
}
