package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.CreationBaseAclPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Lets comment connections end on a CreationBaseAcl. Connections cannot start from it, and
 * existing ones cannot be reconnected.
 */
public class CreationBaseAclNodeEditPolicy extends GraphicalNodeEditPolicy {
	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
		// Null means no connection may start from this node.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
		if (request.getNewObject() instanceof CommentConnection) {
			// The start command must be the CommentConnectionCreateCommand built on the comment
			// side. Only its target is filled in here, and the target part must be a
			// CreationBaseAclPart.
			CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request.getStartCommand();
			CreationBaseAclPart part = (CreationBaseAclPart) request.getTargetEditPart();
			cmd.setCommentTarget(part.getCreationBaseAcl());
			return cmd;
		}
		// connection of different type should not be created
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getReconnectSourceCommand(final ReconnectRequest request) {
		// it should not be possible to reconnect comment connection contract
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getReconnectTargetCommand(final ReconnectRequest request) {
		// it should not be possible to reconnect comment connection contract
		return null;
	}

}
