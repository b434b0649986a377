/*
 * Deletes an owner property from its holder with undo support. Execute and redo both run
 * primExecute, which first detaches and remembers every comment connection, then records the
 * property's position before removing it. Undo inserts the property back at that position and
 * reattaches the remembered connections to both the property and their comments.
 */
package atg.eclipse.repository.command;

import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.IOwnerPropertyHolder;
import atg.eclipse.repository.model.OwnerProperty;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Deletes an OwnerProperty from its owner property holder
 */
public class OwnerPropertyDeleteCommand extends Command {
    private IOwnerPropertyHolder ownerPropertyHolder;
    private OwnerProperty ownerProperty;
    private int index = -1;
    /**
     * The connections detached by the last primExecute; each run replaces this list with a fresh
     * copy.
     */
    private List commentConnections = new ArrayList();

    /**
     * Delete Constructor.
     */
    public OwnerPropertyDeleteCommand() {
        super();
    }

    /**
     * Loops through all the Comment Connections and removes them from the owner property and its Comment.
     */
    private void deleteCommentConnections() {
        // The copy is taken before any removal, so the loop runs over a fixed snapshot.
        List relationship = new ArrayList(ownerProperty.getCommentConnectionList());
        commentConnections = relationship;
        for (int i = 0; i < relationship.size(); i++) {
            CommentConnection conn = (CommentConnection) relationship.get(i);
            conn.getComment().removeCommentConnection(conn);
            ownerProperty.removeCommentConnection(conn);
        }
    }

    /**
     * Both branches return true, so the command is executable whatever the list size, including
     * when this is the last owner property.
     */
    public boolean canExecute() {
        if (ownerPropertyHolder.getOwnerPropertyList().size() > 1) return true;
        return true;
    }

    /**
     * @see org.eclipse.gef.commands.Command#execute()
     */
    public void execute() {
        primExecute();
    }

    protected void primExecute() {
        deleteCommentConnections();
        // The index is read before removal; undo passes it to addExistingOwnerProperty to restore
        // the original order.
        index = ownerPropertyHolder.getOwnerPropertyList().indexOf(ownerProperty);
        ownerPropertyHolder.removeOwnerProperty(ownerProperty);
    }

    /**
     * @see org.eclipse.gef.commands.Command#redo()
     */
    public void redo() {
        primExecute();
    }

    /**
     * @param h The owner property holder to set.
     */
    public void setOwnerPropertyHolder(IOwnerPropertyHolder h) {
        ownerPropertyHolder = h;
    }

    /**
     * @param pOwnerProperty The ownerProperty to set.
     */
    public void setOwnerProperty(OwnerProperty pOwnerProperty) {
        ownerProperty = pOwnerProperty;
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        ownerPropertyHolder.addExistingOwnerProperty(ownerProperty, index);
        // The list is not cleared here; the next primExecute replaces it instead.
        for (int i = 0; i < commentConnections.size(); i++) {
            CommentConnection conn = (CommentConnection) commentConnections.get(i);
            ownerProperty.addCommentConnection(conn);
            conn.getComment().addCommentConnection(conn);
        }
    }
}
