package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.CreationGroupAclTemplatePart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Accepts comment connections that end on a CreationGroupAclTemplate. It refuses to start
 * connections and refuses any reconnection.
 */
public class CreationGroupAclTemplateNodeEditPolicy extends GraphicalNodeEditPolicy {
	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
		// Returning null means this node can never be the source of a connection.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
		if (request.getNewObject() instanceof CommentConnection) {
			// The start command is assumed to be the CommentConnectionCreateCommand from the
			// comment end, and the target part a CreationGroupAclTemplatePart. Only the target is
			// set here.
			CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request.getStartCommand();
			CreationGroupAclTemplatePart part = (CreationGroupAclTemplatePart) request.getTargetEditPart();
			cmd.setCommentTarget(part.getCreationGroupAclTemplate());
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
