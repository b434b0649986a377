/*
 * Lets property parts serve only as the target end of comment and external repository connections.
 * The source part's policy supplies the start command; getConnectionCompleteCommand takes that
 * command from the request, gives it the hosted property as its target and returns it. Starting a
 * connection here, or reconnecting either end of an existing connection onto this part, yields
 * null, which GEF treats as not allowed.
 */
package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.CommentConnectionCreateCommand;
import atg.eclipse.repository.command.ExternalRepositoryConnectionCreateCommand;
import atg.eclipse.repository.model.CommentConnection;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.part.PropertyPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * 
 * This edit policy enables the user to create new connections to property
 * parts.
 */
public class PropertyNodeEditPolicy extends GraphicalNodeEditPolicy {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(org.eclipse.gef.requests.CreateConnectionRequest)
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		// Null means no connection can start from a property part.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(org.eclipse.gef.requests.CreateConnectionRequest)
	 */
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		// complete comment connections on the property
		if (request.getNewObject() instanceof CommentConnection) {
			// The cast relies on the source side having started a CommentConnection with a
			// CommentConnectionCreateCommand; any other start command fails here with a
			// ClassCastException.
			CommentConnectionCreateCommand cmd = (CommentConnectionCreateCommand) request
					.getStartCommand();
			PropertyPart part = (PropertyPart) request.getTargetEditPart();
			cmd.setCommentTarget(part.getProperty());
			return cmd;
		} else 
		
		// complete external repository connections on the property
		if (request.getNewObject() instanceof ExternalRepositoryConnection) {
			// Same rule for external repository connections: the start command must be an
			// ExternalRepositoryConnectionCreateCommand.
			ExternalRepositoryConnectionCreateCommand cmd = (ExternalRepositoryConnectionCreateCommand) request
					.getStartCommand();
			PropertyPart part = (PropertyPart) request.getTargetEditPart();
			cmd.setTarget(part.getProperty());
			return cmd;
		}
		// Any other connection type cannot end on a property.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectSourceCommand(org.eclipse.gef.requests.ReconnectRequest)
	 */
	protected Command getReconnectSourceCommand(ReconnectRequest request) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getReconnectTargetCommand(org.eclipse.gef.requests.ReconnectRequest)
	 */
	protected Command getReconnectTargetCommand(ReconnectRequest request) {
		return null;
	}

}
