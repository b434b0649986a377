package atg.web.assetmanager.editor.targeting;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletException;
import atg.web.assetmanager.AssetManagerResources;

import java.text.MessageFormat;

/**
 * Edits a content group rule set. The Nucleus component name must match a Boolean content item
 * property that carries a "GroupName" value, or be no content item property at all.
 */
public class ContentGroupFormHandler
  extends SiteTargetingFormHandler
{
  public static String CLASS_VERSION =
"$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/ContentGroupFormHandler.java#2 $$Change: 768822 $";

  // ---------------------------------------------------------------------------
  // overrides TargetingFormHandler.setRepositoryId
  public void setRepositoryId(String pId)
  {
    super.setRepositoryId(pId);
    // This runs after the inherited call has re-read the rules for the new item. The component
    // name then becomes the group property that the site expression service filters on.
    getSiteExpressionService().setGroupPropertyToFilter(getNucleusComponentName());
  }

  // ---------------------------------------------------------------------------
  // validates the file name; adds a form exception if it is invalid
  protected void checkFilename()
  {
    super.checkFilename();
    // Stop here if the inherited check already rejected the name, so only one error is reported.
    if (getFormError())
      return;

    // if the file name is an existing content item property,
    // make sure it has a valid GroupName value
    try
    {
      // The content item bean info comes from the expression's targeting context, so the
      // expression must be initialized first.
      if (!isExpressionInitialized())
        initializeExpression();
      String fileName = getNucleusComponentName();

      DynamicBeanInfo beaninfo =
        getSiteExpressionService().getTargetingContext().getContentItemBeanInfo();
      // Names that match no content item property get no further check and are accepted.
      DynamicPropertyDescriptor propertyDescriptor = beaninfo.getPropertyDescriptor(fileName);

      // only content item properties are checked
      if (propertyDescriptor != null)
      {

        // this is a component property
        // if it is a boolean property, it can be a content group flag
        // if there is a group name
        boolean isGroupProperty =
          propertyDescriptor.getPropertyType() == Boolean.class &&
          propertyDescriptor.getValue("GroupName") != null;

        // if this is not a group property
        // then it can't be an alias for a content group
        if (!isGroupProperty)
        {
          String errorMsg =
            MessageFormat.format(AssetManagerResources.format("contentGroupFormHandler.error.invalidFileName"),
                                 fileName);
          addFormException(new DropletException(errorMsg));
        }
      }
    }
    catch (Exception exc)
    {
      // Any failure is only logged. The name is then accepted without a form exception.
      if (isLoggingError())
        logError(exc);
    }

  }

}
