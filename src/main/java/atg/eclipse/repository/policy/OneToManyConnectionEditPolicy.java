/*
 * Builds the delete command for a one-to-many connection. The connection's A end is passed as the
 * single item and its B end as the multiple item, matching the constructor's order, together with
 * the connection itself.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.OneToManyConnectionDeleteCommand;
import atg.eclipse.repository.model.Item;
import atg.eclipse.repository.model.OneToManyConnection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class OneToManyConnectionEditPolicy extends ComponentEditPolicy {

    /**
     * Called when the user deletes the connection
     */
    @Override
    protected Command createDeleteCommand(GroupRequest request) {
        // The host's model must be a OneToManyConnection, or the cast throws ClassCastException.
        OneToManyConnection conn = (OneToManyConnection) getHost().getModel();
        // getItemA is used as the single end and getItemB as the multiple end. Swapping them would
        // give the delete command the ends in the wrong roles.
        Item singleItem = conn.getItemA();
        Item multipleItem = conn.getItemB();

        // The ends are captured now, so the command still has both items even if the connection's
        // references change later.
        OneToManyConnectionDeleteCommand deleteCmd = new OneToManyConnectionDeleteCommand(
                singleItem, multipleItem, conn);

        return deleteCmd;
    }
}
