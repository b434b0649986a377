/*
 * Builds the commands that draw relationship lines between items in a two-step GEF connection
 * flow. When a connection starts on an item, the source step makes a create command for the
 * connection type, sets the host item as the first end and stores it on the request as the start
 * command. When the pointer reaches a target item, the complete step takes that same command back
 * from the request and sets the target item as the second end. Comment connections are completed
 * here but are never started here. Reconnecting either end of an existing connection gets no
 * command.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.InheritanceConnectionCreateCommand;
import atg.eclipse.repository.command.ManyToManyConnectionCreateCommand;
import atg.eclipse.repository.command.OneToManyConnectionCreateCommand;
import atg.eclipse.repository.command.OneToOneConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.InheritanceConnection;
import atg.eclipse.repository.model.ManyToManyConnection;
import atg.eclipse.repository.model.OneToManyConnection;
import atg.eclipse.repository.model.OneToOneConnection;
import atg.eclipse.repository.part.ItemPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Node policy for an item: it decides which relationship lines may start or end on the item and
 * fills in their ends on the shared create command.
 */
public class ItemNodeEditPolicy extends GraphicalNodeEditPolicy {

    /**
     *
     * @param request CreateConnectionRequest
     * @return Command
     */
    protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
        // The branch is chosen by the type of the connection object the request carries, which is
        // usually the tool's template instance.
        if (request.getNewObject() instanceof InheritanceConnection) {
            InheritanceConnectionCreateCommand cmd = new InheritanceConnectionCreateCommand();
            ItemPart part = (ItemPart) getHost();
            cmd.setChildItem(part.getItem());
            // Storing the command on the request lets the complete step on the target item fetch
            // and finish this same object.
            request.setStartCommand(cmd);
            return cmd;
        } else if (request.getNewObject() instanceof OneToManyConnection) {
            OneToManyConnectionCreateCommand cmd = new OneToManyConnectionCreateCommand();
            ItemPart part = (ItemPart) getHost();
            cmd.setSingleItem(part.getItem());
            request.setStartCommand(cmd);
            // In a one-to-many line the source item becomes the single end, and the target set at
            // completion becomes the multiple end.
            return cmd;
        } else if (request.getNewObject() instanceof ManyToManyConnection) {
            ManyToManyConnectionCreateCommand cmd = new ManyToManyConnectionCreateCommand();
            ItemPart part = (ItemPart) getHost();
            cmd.setItemA(part.getItem());
            request.setStartCommand(cmd);
            return cmd;
        } else if (request.getNewObject() instanceof OneToOneConnection) {
            OneToOneConnectionCreateCommand cmd = new OneToOneConnectionCreateCommand();
            ItemPart part = (ItemPart) getHost();
            cmd.setItemA(part.getItem());
            request.setStartCommand(cmd);
            return cmd;
        }
        // Only these four line types may start on an item. For other types, such as comment
        // connections, this policy gives no start command.
        return null;
    }

    /**
     *
     * @param request CreateConnectionRequest
     * @return Command
     */
    protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
        // It must use the same type test as the start step: the cast assumes the start command has
        // the matching class, and a mismatch throws ClassCastException.
        if (request.getNewObject() instanceof InheritanceConnection) {
            InheritanceConnectionCreateCommand cmd = (InheritanceConnectionCreateCommand) request.getStartCommand();
            // GEF asks the policy of the part under the pointer, so the target part here is the
            // item being connected to and must be an ItemPart.
            ItemPart part = (ItemPart) request.getTargetEditPart();
            // In an inheritance line the starting item is the child, and the item where the line
            // ends is the one passed to setParentTable.
            cmd.setParentTable(part.getItem());
            return cmd;
        } else if (request.getNewObject() instanceof OneToManyConnection) {
            OneToManyConnectionCreateCommand cmd = (OneToManyConnectionCreateCommand) request.getStartCommand();
            ItemPart part = (ItemPart) request.getTargetEditPart();
            cmd.setMultipleItem(part.getItem());
            return cmd;
        } else if (request.getNewObject() instanceof ManyToManyConnection) {
            ManyToManyConnectionCreateCommand cmd = (ManyToManyConnectionCreateCommand) request.getStartCommand();
            ItemPart part = (ItemPart) request.getTargetEditPart();
            cmd.setItemB(part.getItem());
            return cmd;
        } else if (request.getNewObject() instanceof OneToOneConnection) {
            OneToOneConnectionCreateCommand cmd = (OneToOneConnectionCreateCommand) request.getStartCommand();
            ItemPart part = (ItemPart) request.getTargetEditPart();
            cmd.setItemB(part.getItem());
            return cmd;
        } else if (request.getNewObject() instanceof CommentConnection) {
            // This policy never creates a comment start command, so here it must come from
            // whichever host started the request, for example the comment's own part.
            CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request.getStartCommand();
            ItemPart part = (ItemPart) request.getTargetEditPart();
            cmd.setCommentTarget(part.getItem());
            return cmd;
        }
        // Any other connection type cannot end on an item, and GEF shows the target as not
        // accepting it.
        return null;
    }

    /**
     *
     * @param request ReconnectRequest
     * @return Command
     */
    protected Command getReconnectSourceCommand(ReconnectRequest request) {
        // Null means the source end of an existing connection cannot be dragged onto this item.
        return null;
    }

    /**
     *
     * @param request ReconnectRequest
     * @return Command
     */
    protected Command getReconnectTargetCommand(ReconnectRequest request) {
        // Likewise, the target end of an existing connection cannot be moved onto this item.
        return null;
    }
}
