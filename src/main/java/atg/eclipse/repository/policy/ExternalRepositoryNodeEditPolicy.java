package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExternalRepositoryConnectionCreateCommand;
import atg.eclipse.repository.model.ExternalRepositoryConnection;
import atg.eclipse.repository.part.ExternalRepositoryPart;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * This policy installed on the ExternalRepositoryEditPart
 * allows for the creation of ExternalRepositoryConnections.
 *
 */
public class ExternalRepositoryNodeEditPolicy extends GraphicalNodeEditPolicy
{

  /**
   * Handles processing on Connection create.
   */
  protected Command getConnectionCreateCommand(CreateConnectionRequest request)
  {
    //If not an ExternalRepositoryConnection, then return
    if(!(request.getNewObject() instanceof ExternalRepositoryConnection))
      return null;
    // Only one primary key is allowed, if our external repository
    // already has one defined return null
    ExternalRepositoryPart part = (ExternalRepositoryPart)getHost();
    // At most one primary key relationship is allowed. If any exists, starting a new connection is
    // refused.
    List conns = part.getExternalRepository().getPrimaryKeyRelationships();
    if(conns.size() > 0)
      return null;

    //Start a new connection from this external repository
    ExternalRepositoryConnectionCreateCommand cmd = new ExternalRepositoryConnectionCreateCommand();
    cmd.setExternalRepository(part.getExternalRepository());
    // This is stored as the request's start command so the target side can retrieve and complete
    // it.
    request.setStartCommand(cmd);
    return cmd;
  }

  /**
   * Unused
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request)
  {
    // An external repository never ends a connection; it is only a source.
    return null;
  }

  /**
   * Not currently supported
   */
  protected Command getReconnectSourceCommand(ReconnectRequest request)
  {
    return null;
  }

  /**
   * Not currently supported
   */
  protected Command getReconnectTargetCommand(ReconnectRequest request)
  {
    return null;
  }
}
