/*
 * Gives a process expression the data it edits against: repositories, item descriptors and the
 * event scope, all looked up through the ProcessExpressionNode it was made for. The repository
 * client is fetched from the node's task's project model on every call, and the item repository
 * and type set on the inherited targeting context decide which repository and descriptor are used.
 * Nothing is cached, so the answers follow later changes to the node or the project.
 */
package atg.ui.process.expression;

import atg.beans.DynamicBeanInfo;
import atg.ui.common.model.ProjectModel;
import atg.ui.expreditor.targeting.TargetingExpressionContext;
import atg.ui.process.model.EventScope;
import atg.ui.process.model.ProcessExpressionNode;
import atg.ui.process.model.ProcessScope;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryNode;
import atg.ui.seqeditor.model.TraversalInfo;

import java.beans.IntrospectionException;

/**
 * The expression context of a process element: the repositories of the project, the item
 * type chosen in the element (the profile when none is), and the event scope at the node.
 */
public class ProcessExpressionContext
  extends TargetingExpressionContext
{
  private ProcessExpressionNode mNode;

  public ProcessExpressionContext(ProcessExpressionNode pNode)
  {
    mNode = pNode;
  }

  public ProcessExpressionNode getProcessExpressionNode()
  {
    return mNode;
  }

  /**
   * The event scope at the node, as of its last validation; an empty scope before that.
   */
  public EventScope getEventScope()
  {
    // A null node or traversal info that is not a ProcessScope yields a fresh scope, so changes
    // made to that returned scope are kept nowhere.
    TraversalInfo info = (mNode == null) ? null : mNode.getTraversalInfo();
    if (info instanceof ProcessScope)
      return ((ProcessScope)info).getEventScope();
    return new EventScope();
  }

  public ProjectModel getProjectModel()
  {
    // Needs a node whose task is set; it is reached by every repository lookup below.
    return mNode.getTask().getProjectModel();
  }

  public RepositoryClient getRepositoryClient()
  {
    // The client is the project tool registered under "repositoryClient"; a missing tool makes
    // both lookups below return null.
    return (RepositoryClient)getProjectModel().getTool("repositoryClient");
  }

  public DynamicBeanInfo getContentItemBeanInfo()
    throws IntrospectionException
  {
    RepositoryClient client = getRepositoryClient();
    if (client == null)
      return null;
    // Repository and type must both be set; with a repository but no type the profile descriptor
    // is returned instead.
    if (getItemRepository() != null && getItemType() != null)
      return client.getRepositoryItemDescriptor(getItemRepository(), getItemType());
    return client.getProfileItemDescriptor();
  }

  protected RepositoryNode getRepositoryNode()
  {
    RepositoryClient client = getRepositoryClient();
    if (client == null)
      return null;
    // Unlike the descriptor lookup, a repository alone is enough here; the item type is not
    // consulted.
    if (getItemRepository() != null)
      return client.getRepository(getItemRepository());
    return client.getProfileRepository();
  }
}
