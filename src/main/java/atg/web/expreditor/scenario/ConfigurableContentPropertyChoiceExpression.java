/*
 * Chooses where a content property choice gets its property list: from a repository item
 * descriptor when the construct names both a repository path and an item type, otherwise from the
 * inherited lookup on the targeting context.
 */
package atg.web.expreditor.scenario;

import atg.beans.DynamicBeanInfo;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.ui.expreditor.targeting.TargetingExpressionConstants;
import atg.web.expreditor.targeting.JspContextContentPropertyChoiceExpression;
import java.beans.IntrospectionException;

/**
 * A content property choice whose properties come from the item type named by the construct's
 * <code>repositoryName</code> (a Nucleus path) and <code>repositoryItemType</code> attributes;
 * without them, from the content item of the targeting context.
 */
public class ConfigurableContentPropertyChoiceExpression
  extends JspContextContentPropertyChoiceExpression
{
  public static String CLASS_VERSION = "$Id$";

  public DynamicBeanInfo getChoiceBeanInfo()
    throws IntrospectionException, atg.security.SecurityException
  {
    Object repositoryName = (getConstruct() == null) ? null :
      getConstruct().getAttribute(TargetingExpressionConstants.REPOSITORY_NAME_ATTR);
    Object itemType = (getConstruct() == null) ? null :
      getConstruct().getAttribute(TargetingExpressionConstants.REPOSITORY_ITEM_TYPE_ATTR);
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Both attributes and a running global Nucleus are required; if any is missing, or the path
    // resolves to something other than a Repository, the inherited choice is used.
    if (repositoryName == null || itemType == null || nucleus == null)
      return super.getChoiceBeanInfo();
    Object repository = nucleus.resolveName(repositoryName.toString());
    if (!(repository instanceof Repository))
      return super.getChoiceBeanInfo();
    try {
      return ((Repository)repository).getItemDescriptor(itemType.toString());
    }
    catch (RepositoryException exc) {
      // The repository error is wrapped with its cause because the method may only throw
      // IntrospectionException or SecurityException.
      IntrospectionException ie = new IntrospectionException(exc.getMessage());
      ie.initCause(exc);
      throw ie;
    }
  }
}
