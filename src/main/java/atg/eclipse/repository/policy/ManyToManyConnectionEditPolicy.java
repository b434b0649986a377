/*
 * Builds the command that removes a many-to-many connection when it is deleted. It reads both end
 * items from the connection model and passes them with the connection to the delete command, which
 * receives the information it needs to detach the link from each end.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ManyToManyConnectionDeleteCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.ManyToManyConnection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ManyToManyConnectionEditPolicy extends ComponentEditPolicy {

    /**
     * Called when the user deletes the connection
     */
    protected Command createDeleteCommand(GroupRequest request) {
        // The host's model must be a ManyToManyConnection, and the ends are read when the command
        // is built, not when it runs.
        ManyToManyConnection conn = (ManyToManyConnection) getHost().getModel();
        Item itemA = conn.getItemA();
        Item itemB = conn.getItemB();

        // Both items are passed in so the command has both ends of the connection available when
        // it runs.
        ManyToManyConnectionDeleteCommand deleteCmd = new ManyToManyConnectionDeleteCommand(itemA, itemB, conn);

        return deleteCmd;
    }
}
