package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.part.CreationOwnerAclTemplatePart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * Lets comment connections end on a CreationOwnerAclTemplate. It cannot start connections, and
 * existing ones cannot be reconnected.
 */
public class CreationOwnerAclTemplateNodeEditPolicy extends GraphicalNodeEditPolicy {
	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCreateCommand(final CreateConnectionRequest request) {
		// Null means no connection may begin at this node.
		return null;
	}

	/** {@inheritDoc} */
	@Override
	protected Command getConnectionCompleteCommand(final CreateConnectionRequest request) {
		if (request.getNewObject() instanceof CommentConnection) {
			// The start command must be the comment side's CommentConnectionCreateCommand, and the
			// target a CreationOwnerAclTemplatePart. Only the target is completed here.
			CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request.getStartCommand();
			CreationOwnerAclTemplatePart part = (CreationOwnerAclTemplatePart) request.getTargetEditPart();
			cmd.setCommentTarget(part.getCreationOwnerAclTemplate());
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
