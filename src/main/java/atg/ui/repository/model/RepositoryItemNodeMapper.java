package atg.ui.repository.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyMapper;
import atg.beans.PropertyNotFoundException;
import atg.ui.common.DevApp;
import atg.ui.common.model.ProjectModel;

import java.beans.IntrospectionException;

/**
 * This is an implementation of DynamicPropertyMapper for RepositoryItemNodes.
 * The class simply performs all property handling through the
 * RepositoryItemNode's associated RepositoryItemState.  The RepositoryItemState
 * is retrieved through the RepositoryClient tool, which must exist in the
 * application.
 * <p>
 */
public class RepositoryItemNodeMapper implements DynamicPropertyMapper {
  public static String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/repository/model/RepositoryItemNodeMapper.java#2 $$Change: 768647 $";

  //-------------------------------------
  /**
   * Gets the value of one of the properties defined by the associated
   * item descriptor for this item.
   * 
   * @param pBean The RepositoryItemNode.
   * @param pPropertyName The name of a property.
   * @return The value of a property defined by the associated item
   *     descriptor for this repository item.
   */
  public Object getPropertyValue(Object pBean, String pPropertyName)
      throws PropertyNotFoundException
  {
    // pBean must be a RepositoryItemNode. Any other bean fails the cast with a ClassCastException.
    RepositoryItemState itemState = getItemState((RepositoryItemNode)pBean);

    // A node the client returns no state for reads as null for every property, rather than raising
    // PropertyNotFoundException.
    if (itemState == null)
      return null;
    else
      return itemState.getPropertyValue(pPropertyName);
  }

  /**
   * This is currently unsupported.
   * 
   * @param pBean The RepositoryItemNode.
   * @param pPropertyName The name of the attribute or property to get the
   *     value of.
   * @param pValue The value of the property.
   */
  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue)
  {
  }

  //-------------------------------------
  /**
   * Gets the DynamicBeanInfo describing a repository item's properties.
   * 
   * @param pBean The RepositoryItemNode.
   * @return The DynamicBeanInfo describing the properties for the
   *     specified item.
   */
  public DynamicBeanInfo getBeanInfo(Object pBean) throws IntrospectionException
  {
    // Same client lookup as getPropertyValue. The descriptor's properties come from the state, not
    // from the node.
    RepositoryItemState itemState = getItemState((RepositoryItemNode)pBean);
    if (itemState == null)
      throw new IntrospectionException("No item state for " + pBean);
    return itemState.getBeanInfo();
  }

  //-------------------------------------
  /**
   * Gets the RepositoryItemState for the specified RepositoryItemNode, through
   * the repository client tool.
   * 
   * @param node The RepositoryItemNode.
   * @return The RepositoryItemState for the specified node, retrieved through
   *     the repository client tool.
   */
  RepositoryItemState getItemState(RepositoryItemNode node) {
    // The client is fetched from the global application on every call, and nothing is cached here.
    // A tool registered as "repositoryClient" must exist and be a RepositoryClient whenever a
    // property or bean info is requested.
    ProjectModel pm = DevApp.getGlobalApp().getProjectModel();
    RepositoryClient client = (RepositoryClient)pm.getTool("repositoryClient");
    return client.getRepositoryItemNoCopy(node);
  }
}
