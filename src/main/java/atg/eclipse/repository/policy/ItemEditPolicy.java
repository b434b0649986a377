/*
 * Maps the item actions and the delete request on an item edit part to model commands. getCommand
 * matches the request type string against fixed action names and calls a factory method for each
 * one. Each factory reads the host's item, usually builds a new empty model object, and puts both
 * into a configured create command. Types with no match go to ComponentEditPolicy, which routes
 * delete requests to createDeleteCommand. Adding a comment is the only case that changes model
 * state, the item's comment offset, while the command is being built rather than when it runs.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.AclPropertyCreateCommand;
import atg.eclipse.repository.command.AttributeTagCreateCommand;
import atg.eclipse.repository.command.CommentAddCommand;
import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.CreationBaseAclCreateCommand;
import atg.eclipse.repository.command.CreationGroupAclTemplateCreateCommand;
import atg.eclipse.repository.command.CreationOwnerAclTemplateCreateCommand;
import atg.eclipse.repository.command.DefaultAclCreateCommand;
import atg.eclipse.repository.command.DescriptorAclCreateCommand;
import atg.eclipse.repository.command.ItemCollapseCommand;
import atg.eclipse.repository.command.ItemDeleteCommand;
import atg.eclipse.repository.command.OwnerPropertyCreateCommand;
import atg.eclipse.repository.command.PropertyCreateCommand;
import atg.eclipse.repository.command.TableCreateCommand;
import atg.eclipse.repository.model.AclProperty;
import atg.eclipse.repository.model.AttributeTag;
import atg.eclipse.repository.model.Comment;
import atg.eclipse.repository.model.CreationBaseAcl;
import atg.eclipse.repository.model.CreationGroupAclTemplate;
import atg.eclipse.repository.model.CreationOwnerAclTemplate;
import atg.eclipse.repository.model.DefaultAcl;
import atg.eclipse.repository.model.DescriptorAcl;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OwnerProperty;
import atg.eclipse.repository.model.Property;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.model.Table;
import atg.eclipse.repository.part.IItemPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component policy for an item: it answers the editor's named item actions with create, collapse
 * and comment commands, and builds the command that removes the item from its repository.
 */
public class ItemEditPolicy extends ComponentEditPolicy {

    /**
     * Maps the item actions' request types to their commands.
     */
    public Command getCommand(Request request) {
        // The match is exact and case-sensitive on the request type, so each action must send
        // exactly one of these strings. Any other type skips all the branches.
        if (request.getType().equals("AddCommentAction")) {
            return getAddCommentCommand();
        } else if (request.getType().equals("AddTransientPropertyAction")) {
            return getAddPropertyCommand();
        } else if (request.getType().equals("AddAttributeTagAction")) {
            return getAddAttributeTagCommand();
        } else if (request.getType().equals("AddTableAction")) {
            return getAddTableCommand();
        } else if (request.getType().equals("AddDescriptorAclAction")) {
            return getAddDescriptorAclCommand();
        } else if (request.getType().equals("AddDefaultAclAction")) {
            return getAddDefaultAclCommand();
        } else if (request.getType().equals("AddCreationBaseAclAction")) {
            return getAddCreationBaseAclCommand();
        } else if (request.getType().equals("AddCreationOwnerAclTemplateAction")) {
            return getAddCreationOwnerAclTemplateCommand();
        } else if (request.getType().equals("AddCreationGroupAclTemplateAction")) {
            return getAddCreationGroupAclTemplateCommand();
        } else if (request.getType().equals("AddOwnerPropertyAction")) {
            return getAddOwnerPropertyCommand();
        } else if (request.getType().equals("AddAclPropertyAction")) {
            return getAddAclPropertyCommand();
        } else if (request.getType().equals("CollapseItemAction")) {
            // Collapse and uncollapse share one factory and differ only in the flag they pass.
            return getCollapseItemCommand(true);
        } else if (request.getType().equals("UnCollapseItemAction")) {
            return getCollapseItemCommand(false);
        }
        // Unmatched types get the inherited behaviour, which in ComponentEditPolicy includes
        // delete requests reaching createDeleteCommand below.
        return super.getCommand(request);
    }

    /**
     *
     * @param collapse whether the item should be collapsed
     * @return Command
     */
    protected Command getCollapseItemCommand(boolean collapse) {

        // Casting to the IItemPart interface rather than a concrete part class lets any part that
        // implements it use this policy.
        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        ItemCollapseCommand command = new ItemCollapseCommand();
        command.setItem(item);
        // The command only records the target state. Changing the item's collapse state is left to
        // the command itself.
        command.setCollapse(collapse);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddTableCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        // Each call makes a fresh, unconfigured Table, so every time the action runs the command
        // attaches a separate new table to the item.
        Table table = new Table();

        TableCreateCommand command = new TableCreateCommand();
        command.setParent(item);
        command.setTable(table);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddPropertyCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        // Same pattern as the table factory: a new default Property per request, with the host
        // item as parent. The ACL and attribute-tag factories below follow it too.
        Property property = new Property();

        PropertyCreateCommand command = new PropertyCreateCommand();
        command.setParent(item);
        command.setProperty(property);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddAttributeTagCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        AttributeTag attributeTag = new AttributeTag();

        AttributeTagCreateCommand command = new AttributeTagCreateCommand();
        command.setParent(item);
        command.setAttributeTag(attributeTag);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddDescriptorAclCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        DescriptorAcl descriptorAcl = new DescriptorAcl();

        DescriptorAclCreateCommand command = new DescriptorAclCreateCommand();
        command.setParent(item);
        command.setDescriptorAcl(descriptorAcl);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddDefaultAclCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        DefaultAcl defaultAcl = new DefaultAcl();

        DefaultAclCreateCommand command = new DefaultAclCreateCommand();
        command.setParent(item);
        command.setDefaultAcl(defaultAcl);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddCreationBaseAclCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        CreationBaseAcl creationBaseAcl = new CreationBaseAcl();

        CreationBaseAclCreateCommand command = new CreationBaseAclCreateCommand();
        command.setParent(item);
        command.setCreationBaseAcl(creationBaseAcl);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddCreationOwnerAclTemplateCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        CreationOwnerAclTemplate creationOwnerAclTemplate = new CreationOwnerAclTemplate();

        CreationOwnerAclTemplateCreateCommand command = new CreationOwnerAclTemplateCreateCommand();
        command.setParent(item);
        command.setCreationOwnerAclTemplate(creationOwnerAclTemplate);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddCreationGroupAclTemplateCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        CreationGroupAclTemplate creationGroupAclTemplate = new CreationGroupAclTemplate();

        CreationGroupAclTemplateCreateCommand command = new CreationGroupAclTemplateCreateCommand();
        command.setParent(item);
        command.setCreationGroupAclTemplate(creationGroupAclTemplate);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddOwnerPropertyCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        OwnerProperty ownerProperty = new OwnerProperty();

        OwnerPropertyCreateCommand command = new OwnerPropertyCreateCommand();
        command.setParent(item);
        command.setOwnerProperty(ownerProperty);
        return command;
    }

    /**
     *
     * @return Command
     */
    protected Command getAddAclPropertyCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        AclProperty aclProperty = new AclProperty();

        AclPropertyCreateCommand command = new AclPropertyCreateCommand();
        command.setParent(item);
        command.setAclProperty(aclProperty);
        return command;
    }

     /**
     *
     * @return Command
     */
    protected Command getAddCommentCommand() {

        IItemPart host = (IItemPart) getHost();
        Item item = host.getItem();

        // Only the copy's fields are read to work out where the new comment goes.
        Rectangle location = item.getBounds().getCopy();

        // Place the comment to the right of the Item, and in a staggered fashion.
        Point point = new Point(location.x+location.width+20,
                location.y+item.getCommentYoffset());

        // Increment the comment staggering spot for later use
        item.incrementCommentYoffset();

        // The same repository object goes to both the comment and the add command, so the comment
        // is created in the item's own repository.
        Repository rep = item.getRepository();

        // Create a new comment stub.
        Comment comment = new Comment("addedcomment", rep);

        // The add command carries the comment, the computed location and the item, and both
        // commands below share the same Comment instance.
        CommentAddCommand commentAddCommand = new CommentAddCommand();
        commentAddCommand.setRepository(rep);
        commentAddCommand.setComment(comment);
        commentAddCommand.setLocation(point);
        commentAddCommand.setItem(item);

        // The connection links the new comment to this item. It refers to the same comment object
        // that the add command places.
        CommentConnectionCreateCommand commentConnectionCreateCommand = new CommentConnectionCreateCommand();
        commentConnectionCreateCommand.setComment(comment);
        commentConnectionCreateCommand.setCommentTarget(item);

        // CompoundCommand runs its parts in the order they were added and undoes them in reverse.
        // The comment is added before its connection is created, and the connection is removed
        // before the comment on undo.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.add(commentAddCommand);
        compoundCommand.add(commentConnectionCreateCommand);
        return compoundCommand;

    }

    /**
     * Reached through ComponentEditPolicy when a delete request hits this item. It returns a
     * command that removes the item from its repository.
     */
    protected Command createDeleteCommand(GroupRequest request) {

        IItemPart itemPart = (IItemPart) getHost();
        Item item = itemPart.getItem();

        // The host's parent part must have a Repository as its model, meaning item parts sit
        // directly under the repository part. If not, this cast throws ClassCastException.
        Repository parent = (Repository) getHost().getParent().getModel();

        ItemDeleteCommand deleteCmd = new ItemDeleteCommand();
        deleteCmd.setRepository(parent);
        deleteCmd.setItem(item);

        return deleteCmd;
    }

}
