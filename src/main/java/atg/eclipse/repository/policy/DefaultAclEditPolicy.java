/*
 * Builds the GEF commands for a diagram part that shows a DefaultAcl. A custom add-comment request
 * yields a compound command: it places a new comment beside the enclosing Item and links that
 * comment to the ACL. A delete request yields a command that removes the ACL from the holder
 * modeled by the parent part. The host must be an IDefaultAclPart, and its parent's model must be
 * an IDefaultAclHolder. Building the add-comment command advances the Item's comment offset as a
 * side effect.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.DefaultAclDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.IDefaultAclHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IDefaultAclPart;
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
 * Deletes DefaultAcl instances and adds comments to them.
 */
public class DefaultAclEditPolicy
    extends ComponentEditPolicy
{

    /** {@inheritDoc} */
    @Override
    public Command getCommand(Request request)
    {
        // Matches the request type by exact string. Everything else, delete included, is left to
        // ComponentEditPolicy, which calls createDeleteCommand below for deletion.
        if (request.getType().equals("AddCommentAction")) {
            return getAddCommentCommand();
        }
        return super.getCommand(request);
    }

    /**
     * Creates an 'add comment' compound command (add comment and create connection between
     * the comment and its IDefaultAclPart).
     */
    protected Command getAddCommentCommand()
    {
        IDefaultAclPart host = (IDefaultAclPart) getHost();
        DefaultAcl defaultAcl = host.getDefaultAcl();
        Rectangle location = null;
        // we have to determine Item based on defaultAcl
        EditPart hostParent = getHost().getParent();
        Item parentItem = null;
        // The enclosing Item is taken from the parent or grandparent if either is an ItemPart,
        // otherwise from the great-grandparent. That last cast is unchecked, so the host must sit
        // within three levels of an Item part.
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

        // The point lies 20 pixels right of the Item's right edge and is offset down by the Item's
        // comment offset. For bounds x=10, y=20, width=100 and an offset of 15, the point is (130,
        // 35).
        location = parentItem.getBounds().getCopy();
        Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
        // Advanced at build time, so discarded or undone commands still leave the offset raised.
        parentItem.incrementCommentYoffset();
        Repository rep = parentItem.getRepository();

        // A new comment with fixed starting text, in the Item's repository.
        Comment comment = new Comment("addedcomment", rep);

        CommentAddCommand commentAddCommand = new CommentAddCommand();
        commentAddCommand.setRepository(rep);
        commentAddCommand.setComment(comment);
        commentAddCommand.setLocation(point);
        commentAddCommand.setItem(parentItem);

        CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
        commentConnectionCreateCommand.setComment(comment);
        commentConnectionCreateCommand.setCommentTarget(defaultAcl);

        // Runs its children in insertion order and undoes them in reverse: the comment is added
        // before it is connected to the ACL.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.add(commentAddCommand);
        compoundCommand.add(commentConnectionCreateCommand);

        return compoundCommand;
    }

    /**
     * Retrieves a command removing the host DefaultAcl from its parent IDefaultAclHolder.
     * 
     * @param  request
     *         instance of {@link GroupRequest}
     * @return command removing the host DefaultAcl from its parent IDefaultAclHolder
     */
    @Override
    protected Command createDeleteCommand(GroupRequest request)
    {
        // The parent edit part must model the holder, and the host must model the DefaultAcl. The
        // request itself is not used.
        IDefaultAclHolder parent = (IDefaultAclHolder) getHost().getParent().getModel();
        DefaultAclDeleteCommand deleteCmd = new DefaultAclDeleteCommand();
        deleteCmd.setDefaultAclHolder(parent);
        deleteCmd.setDefaultAcl((DefaultAcl) getHost().getModel());
        return deleteCmd;
    }
}
