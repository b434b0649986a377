package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.DefaultAclPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Accepts comment connections ending on a DefaultAcl. It never starts one and never allows
 * reconnection.
 */
public class DefaultAclNodeEditPolicy extends GraphicalNodeEditPolicy {
	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
		// Null means this node cannot be the source of a connection.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
		if (request.getNewObject() instanceof CommentConnection) {
			// The start command must be the comment end's CommentConnectionCreateCommand, and the
			// target a DefaultAclPart. Only the target is set here.
			CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request.getStartCommand();
			DefaultAclPart part = (DefaultAclPart) request.getTargetEditPart();
			cmd.setCommentTarget(part.getDefaultAcl());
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
