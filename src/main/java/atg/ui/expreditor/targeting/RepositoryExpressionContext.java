/*
 * Holds a project model and a repository name, and answers item type and repository questions
 * through the repository client that the project provides under the tool name repositoryClient.
 * The bean info of an item type is available only once both the repository and the item type are
 * set.
 */
package atg.ui.expreditor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.ui.common.model.ProjectModel;
import atg.ui.repository.model.RepositoryClient;
import atg.ui.repository.model.RepositoryNode;

import java.beans.IntrospectionException;

/**
 * The context of a query on the items of one repository (atg.ui.repository.QueryExpressionPanel):
 * the item types are the repository's views, and the properties offered are those of the item
 * type chosen, read through the project's repository client.
 */
public class RepositoryExpressionContext extends TargetingExpressionContext
{
  public static String CLASS_VERSION = "$Id$";

  ProjectModel mProjectModel;

  public RepositoryExpressionContext(ProjectModel pProjectModel, String pRepositoryName)
  {
    mProjectModel = pProjectModel;
    setItemRepository(pRepositoryName);
  }

  public ProjectModel getProjectModel()
  {
    return mProjectModel;
  }

  public RepositoryClient getRepositoryClient()
  {
    // The client is looked up on every call rather than kept, and the cast fails if the tool is
    // not a RepositoryClient.
    return (RepositoryClient)mProjectModel.getTool("repositoryClient");
  }

  /** The descriptor of the item type chosen, or null while none is */
  public DynamicBeanInfo getContentItemBeanInfo() throws IntrospectionException
  {
    // Returns null without asking the client while either name is missing.
    if (getItemRepository() == null || getItemType() == null)
      return null;
    return getRepositoryClient().getRepositoryItemDescriptor(getItemRepository(), getItemType());
  }

  protected RepositoryNode getRepositoryNode()
  {
    // With no repository name, the node is null.
    return (getItemRepository() == null) ? null : getRepositoryClient().getRepository(getItemRepository());
  }

  /**
   * Tells the expressions of this context that the repository's item descriptors changed: the
   * client's cached descriptors are dropped and the item types are offered again.
   */
  public void repositoryDescriptorsChanged()
  {
    // The cache is dropped first, so the rebuild that the event starts reads fresh descriptors.
    getRepositoryClient().flushCachedItemDescriptors();
    // ItemDescriptorChoiceExpression rebuilds its choices on the itemRepository name.
    firePropertyChange("itemRepository", null, null);
  }
}
