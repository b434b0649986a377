/*
 * Builds the GEF commands for a diagram part that shows a CreationGroupAclTemplate. A custom
 * add-comment request yields a compound command: it places a new comment beside the enclosing Item
 * and links that comment to the template. A delete request yields a command that removes the
 * template from the holder modeled by the parent part. The host must be an
 * ICreationGroupAclTemplatePart, and its parent's model must be an
 * ICreationGroupAclTemplateHolder. Building the add-comment command also advances the Item's
 * comment offset, so each later request reads the value after that increment.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.CreationGroupAclTemplateDeleteCommand;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.ICreationGroupAclTemplateHolder;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.ICreationGroupAclTemplatePart;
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
 * Deletes CreationGroupAclTemplate instances and adds comments to them.
 */
public class CreationGroupAclTemplateEditPolicy
    extends ComponentEditPolicy
{

    /** {@inheritDoc} */
    @Override
    public Command getCommand(Request request)
    {
        // Only the exact type string "AddCommentAction" is handled here. Every other request,
        // delete included, goes to ComponentEditPolicy, which calls createDeleteCommand below for
        // deletion.
        if (request.getType().equals("AddCommentAction")) {
            return getAddCommentCommand();
        }
        return super.getCommand(request);
    }

    /**
     * Creates an 'add comment' compound command (add comment and create connection between
     * the comment and its ICreationGroupAclTemplatePart).
     */
    protected Command getAddCommentCommand()
    {
        ICreationGroupAclTemplatePart host = (ICreationGroupAclTemplatePart) getHost();
        CreationGroupAclTemplate creationGroupAclTemplate = host.getCreationGroupAclTemplate();
        Rectangle location = null;
        // we have to determine Item based on creationGroupAclTemplate
        EditPart hostParent = getHost().getParent();
        Item parentItem = null;
        // Searches the parent, then the grandparent, for an ItemPart, and otherwise takes the
        // great-grandparent. That third level is cast to IItemPart unchecked, so the host must sit
        // no more than three levels below an Item part, or a ClassCastException follows.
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

        // The comment is placed 20 pixels to the right of the Item's right edge, at the Item's top
        // plus its current comment offset. For bounds x=40, y=10, width=120 and an offset of 0,
        // the point is (180, 10).
        location = parentItem.getBounds().getCopy();
        Point point = new Point(location.x + location.width + 20, location.y + parentItem.getCommentYoffset());
        // The increment happens while the command is being built, not when it executes. A command
        // that is never run, or is later undone, still leaves the offset raised.
        parentItem.incrementCommentYoffset();
        Repository rep = parentItem.getRepository();

        // A fresh comment with fixed starting text, owned by the Item's repository.
        Comment comment = new Comment("addedcomment", rep);

        CommentAddCommand commentAddCommand = new CommentAddCommand();
        commentAddCommand.setRepository(rep);
        commentAddCommand.setComment(comment);
        commentAddCommand.setLocation(point);
        commentAddCommand.setItem(parentItem);

        CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
        commentConnectionCreateCommand.setComment(comment);
        commentConnectionCreateCommand.setCommentTarget(creationGroupAclTemplate);

        // The two children run in insertion order and undo in reverse: the comment is added to the
        // diagram before the connection to the template is created.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.add(commentAddCommand);
        compoundCommand.add(commentConnectionCreateCommand);

        return compoundCommand;
    }

    /**
     * Retrieves a command removing the host CreationGroupAclTemplate from its parent ICreationGroupAclTemplateHolder.
     * 
     * @param  request
     *         instance of {@link GroupRequest}
     * @return command removing the host CreationGroupAclTemplate from its parent ICreationGroupAclTemplateHolder
     */
    @Override
    protected Command createDeleteCommand(GroupRequest request)
    {
        // The parent edit part's model is cast to the holder, and the host's model to the
        // template. The setter name on the delete command is used as it stands, and the request
        // argument is unused.
        ICreationGroupAclTemplateHolder parent = (ICreationGroupAclTemplateHolder) getHost().getParent().getModel();
        CreationGroupAclTemplateDeleteCommand deleteCmd = new CreationGroupAclTemplateDeleteCommand();
        deleteCmd.setCreationBaseAclTemplateHolder(parent);
        deleteCmd.setCreationGroupAclTemplate((CreationGroupAclTemplate) getHost().getModel());
        return deleteCmd;
    }
}
