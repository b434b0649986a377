package atg.web.assetmanager.editor.targeting;

import atg.repository.Repository;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.expreditor.targeting.ContentTargeterExpressionContext;
import atg.web.expreditor.targeting.TargetingExpressionService;

import java.util.Properties;

/**
 * This form handler is for reading and updating the rules
 * for a targeting resolver.
 */
public class TargeterFormHandler
  extends SiteTargetingFormHandler
{
  //---------------------------------------------------------------------------
  /// The class version string.

  public static String CLASS_VERSION =
  "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/TargeterFormHandler.java#2 $$Change: 768822 $";

  //---------------------------------------------------------------------------
  /**
   * The name of the property that contains the name of the repository
   * with profiles that are targeted by this targeter.
   */
  private String mProfileRepositoryPropertyName = "profileRepository";
  /** @see #getProfileRepositoryPropertyName */
  /** @see #setProfileRepositoryPropertyName */
  
  /**
   * Set the name of the property that contains the name of the repository
   * with profiles that are targeted by this targeter.
   *
   * <p>
   *
   * Defaults to "profileRepository".
   *
   * @param pRepositoryPropertyName the targeted property name.
   */
  public void setProfileRepositoryPropertyName (String pRepositoryPropertyName)
  {
    mProfileRepositoryPropertyName = pRepositoryPropertyName;
  }

  /**
   * Gets the name of the property that contains the name of the repository
   * with profiles that are targeted by this targeter.
   *
   * <p>
   *
   * Defaults to "profileRepository".
   *
   * @return String  the targeted property name.
   */
  public String getProfileRepositoryPropertyName ()
  {
    return mProfileRepositoryPropertyName;
  }

  //---------------------------------------------------------------------------
  /**
   * The name of the property that contains the profile item descriptor name that is
   * being targeted.
   */
  private String mProfileRepositoryViewNamePropertyName = "profileRepositoryViewName";
  /** @see #getProfileRepositoryViewNamePropertyName */
  /** @see #setProfileRepositoryViewNamePropertyName */
  
  /**
   * Set the name of the property that contains the profile type
   * of items that are being targeted in this page.
   *
   * <p>
   *
   * Defaults to "profileRepositoryViewName".
   *
   * @param pRepositoryViewNamePropertyName the targeted property name.
   */
  public void setProfileRepositoryViewNamePropertyName (String pRepositoryViewNamePropertyName)
  {
    mProfileRepositoryViewNamePropertyName = pRepositoryViewNamePropertyName;
  }

  /**
   * Gets the name of the property that contains the profile type
   * of items that are being targeted in this page.
   *
   * <p>
   *
   * Defaults to "profileRepositoryViewName".
   */
  public String getProfileRepositoryViewNamePropertyName ()
  {
    return mProfileRepositoryViewNamePropertyName;
  }

  //---------------------------------------------------------------------------
  /**
   * Initialize the expression service.
   * This is used to perform one-time initialization against
   * the expression service.
   */
  public void initializeExpression()
  {
    // The profile repository path and profile type are set on the context before parent
    // initialization. This repeats on each call until the expression is marked initialized.
    if (!isExpressionInitialized())
    {
      // get the service and the profile repository and item descriptor to read
      Properties props = getProperties();
      TargetingExpressionService expr = getSiteExpressionService();
      // setup the profile repository info
      ContentTargeterExpressionContext ctx =
        (ContentTargeterExpressionContext) expr.getJspExpressionContext();
      // Missing properties pass null to the context as the profile repository path or type.
      String repositoryPath = props.getProperty(getProfileRepositoryPropertyName());
      ctx.setProfileRepositoryPath(repositoryPath);
      String itemType = props.getProperty(getProfileRepositoryViewNamePropertyName());
      ctx.setProfileType(itemType);
    }

    // perform parent initialization
    super.initializeExpression();
  }

  // -----------------------------------------------------------------------
  /**
   * Gets the targeted profile repository view name.
   *
   * @return String the profile item descriptor that is being targeted.
   */
  public String getTargetedProfileRepositoryView()
  {
    // get instance properties
    Properties props = getProperties();
    if (props == null)
      return null;
    String repositoryPath = props.getProperty(getProfileRepositoryPropertyName());
    String targetedView = props.getProperty(getProfileRepositoryViewNamePropertyName());
    try {
      DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
      // Any failure keeps the raw view name from the properties. This covers no current request,
      // an unresolved path or an unknown item descriptor.
      Repository rep = (Repository) req.resolveName(repositoryPath);
      String name = AssetUtils.getRepositoryItemDescriptorDisplayName(rep.getItemDescriptor(targetedView));
      // A null display name keeps the raw view name.
      if (name != null)
        targetedView = name;
    }
    catch (Exception exc)
    {
    }
    return targetedView;
  }

}
