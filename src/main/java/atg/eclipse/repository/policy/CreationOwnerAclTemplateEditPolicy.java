/*
 * Builds the GEF commands for a diagram part that shows a CreationOwnerAclTemplate. A custom
 * add-comment request yields a compound command: it places a new comment beside the enclosing Item
 * and links that comment to the template. A delete request yields a command that removes the
 * template from the holder modeled by the parent part. The host must be an
 * ICreationOwnerAclTemplatePart, and its parent's model must be an
 * ICreationOwnerAclTemplateHolder. Building the add-comment command also advances the Item's
 * comment offset, so each later request reads the value after that increment.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.CreationOwnerAclTemplateDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.ICreationOwnerAclTemplateHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.ICreationOwnerAclTemplatePart;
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
 * Deletes CreationOwnerAclTemplate instances and adds comments to them.
 */
public class CreationOwnerAclTemplateEditPolicy
    extends ComponentEditPolicy
{

    /** {@inheritDoc} */
    @Override
    public Command getCommand(Request request)
    {
        // Comparison is by exact string on the request type. Unmatched requests, including
        // deletion, go to ComponentEditPolicy, which routes delete requests to createDeleteCommand
        // below.
        if (request.getType().equals("AddCommentAction")) {
            return getAddCommentCommand();
        }
        return super.getCommand(request);
    }

    /**
     * Creates an 'add comment' compound command (add comment and create connection between
     * the comment and its ICreationOwnerAclTemplatePart).
     */
    protected Command getAddCommentCommand()
    {
        ICreationOwnerAclTemplatePart host = (ICreationOwnerAclTemplatePart) getHost();
        CreationOwnerAclTemplate creationOwnerAclTemplate = host.getCreationOwnerAclTemplate();
        Rectangle location = null;
        // we have to determine Item based on creationOwnerAclTemplate
        EditPart hostParent = getHost().getParent();
        Item parentItem = null;
        // Looks for the enclosing Item at the parent, then the grandparent, and finally assumes
        // the great-grandparent. The last cast is unchecked, so any other part structure throws
        // ClassCastException, and a missing ancestor throws NullPointerException.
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

        // The comment point is the Item's right edge plus 20 pixels, at the Item's top plus its
        // comment offset. For bounds x=0, y=200, width=150 and an offset of 60, the point is (170,
        // 260).
        location = parentItem.getBounds().getCopy();
        Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
        // The offset is bumped at build time, before the command runs. The increment stays even if
        // the command is discarded or undone.
        parentItem.incrementCommentYoffset();
        Repository rep = parentItem.getRepository();

        // A new comment with fixed placeholder text, belonging to the Item's repository.
        Comment comment = new Comment("addedcomment", rep);

        CommentAddCommand commentAddCommand = new CommentAddCommand();
        commentAddCommand.setRepository(rep);
        commentAddCommand.setComment(comment);
        commentAddCommand.setLocation(point);
        commentAddCommand.setItem(parentItem);

        CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
        commentConnectionCreateCommand.setComment(comment);
        commentConnectionCreateCommand.setCommentTarget(creationOwnerAclTemplate);

        // Children execute in the order added and undo in reverse, so the comment exists before
        // its connection to the template is made.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.add(commentAddCommand);
        compoundCommand.add(commentConnectionCreateCommand);

        return compoundCommand;
    }

    /**
     * Retrieves a command removing the host CreationOwnerAclTemplate from its parent ICreationOwnerAclTemplateHolder.
     * 
     * @param  request
     *         instance of {@link GroupRequest}
     * @return command removing the host CreationOwnerAclTemplate from its parent ICreationOwnerAclTemplateHolder
     */
    @Override
    protected Command createDeleteCommand(GroupRequest request)
    {
        // Requires the parent edit part to model the holder and the host to model the template.
        // The request argument plays no part in the result.
        ICreationOwnerAclTemplateHolder parent = (ICreationOwnerAclTemplateHolder) getHost().getParent().getModel();
        CreationOwnerAclTemplateDeleteCommand deleteCmd = new CreationOwnerAclTemplateDeleteCommand();
        deleteCmd.setCreationBaseAclTemplateHolder(parent);
        deleteCmd.setCreationOwnerAclTemplate((CreationOwnerAclTemplate) getHost().getModel());
        return deleteCmd;
    }
}
