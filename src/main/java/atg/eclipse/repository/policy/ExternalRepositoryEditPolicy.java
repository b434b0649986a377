package atg.eclipse.repository.policy;

import atg.eclipse.repository.command.ExternalRepositoryDeleteCommand;
import atg.eclipse.repository.model.ExternalRepository;
import atg.eclipse.repository.model.Repository;
import atg.eclipse.repository.part.IExternalRepositoryPart;

import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy installed on ExternalRepositoryParts.
 * This policy is responsible for creating the requisite 
 * Command(s) to Delete an ExternalRepository.
 *
 */
public class ExternalRepositoryEditPolicy extends ComponentEditPolicy
{
  /**
   * Returns a Command concerning this extended set of EditPolicies.
   * 
   * @param request the Request to handle
   */
  public Command getCommand(Request request)
  {
    // Both collapse and uncollapse map to a method that returns null, so neither is performed.
    // Other requests go to ComponentEditPolicy.
    if(request.getType().equals("CollapseExternalRepositoryAction"))
      return getCollapseExternalRepositoryCommand(true);
    else if(request.getType().equals("UnCollapseExternalRepositoryAction"))
      return getCollapseExternalRepositoryCommand(false);
    
    return super.getCommand(request);
  }

  /**
   * Collapsing an ExternalRepository is not supported; always returns null.
   * 
   * @param collapse Whether or not this is a Collapse vs. UnCollapse Command
   */
  protected Command getCollapseExternalRepositoryCommand(boolean collapse)
  {
    // Returning null here leaves GEF with no executable command for these requests.
    return null;
  }

  /**
   * Returns command to delete a ExternalRepository.
   * 
   * @param deleteRequest deleteRequest
   * @return Command
   */
  protected Command createDeleteCommand(GroupRequest deleteRequest)
  {
    //Model element for the host object
    IExternalRepositoryPart part = (IExternalRepositoryPart)getHost();
    ExternalRepository      extRep = part.getExternalRepository();

    // Get Parent
    Repository parent     = (Repository) getHost().getParent().getModel();
    
    // The parent part's model must be a Repository. The external repository is removed from it.
    ExternalRepositoryDeleteCommand command = new ExternalRepositoryDeleteCommand();
    command.setRepository(parent);
    command.setExternalRepository(extRep);
    return command;
  }

}
