package atg.web.assetmanager.editor.targeting;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.multisite.SiteManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.targeting.html.TargetingConstants;
import atg.web.expreditor.targeting.SiteTargetingExpressionService;

import java.util.Properties;

/**
 * A form handler for multisite display rules.  This supports taking site groups
 * from the rule set and storing them in a separate site rule set property.
 *
 * <p>
 *
 * This has the following properties:
 * <dl>
 * <dt>overridesLegacyPropertyName
 * <dd>			The name of the legacy overrides property (defaults to "siteRules").
 * <dt>overriddenRulesPropertyName
 * <dd>			The name of the overridden rules property (defaults to "overriddenRules").
 * <dt>siteManager
 * <dd>			A nucleus component that is queried for all sites.
 * </dl>
 * <p>
 *
 */
public class SiteTargetingFormHandler
  extends TargetingFormHandler
  implements TargetingConstants
{
  //---------------------------------------------------------------------------
  /// The class version string.

  public static String CLASS_VERSION =
  "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/SiteTargetingFormHandler.java#3 $$Change: 788278 $";

  //---------------------------------------------------------------------------
  /** The MultiBundleFormatter property */
  private MultiBundleFormatter mMultiBundleFormatter;
  /** @see #setMultiBundleFormatter */
  /** @see #getMultiBundleFormatter */
  
  /**
   * Sets property multiBundleFormatter
   * 
   * @param pMultiBundleFormatter - multi bundle formatter.
   **/
  public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter) {mMultiBundleFormatter = pMultiBundleFormatter;}

  /**
   * Gets property multiBundleFormatter
   * @return multiBundleFormatter
   **/
  public MultiBundleFormatter getMultiBundleFormatter() {return mMultiBundleFormatter;}

  // -----------------------------------------------------------------------
  /**
   * The site manager to use to get multisite information from.
   */
  private SiteManager mSiteManager;
  /** @see #getSiteManager */
  /** @see #setSiteManager */
  
  /** 
   * Gets the site manager.
   * @return the site manager.
   **/
  public SiteManager getSiteManager() { return mSiteManager; }

  /**
   * Sets the site manager.
   * @param pSiteManager the site manager to set
   **/
  public void setSiteManager(SiteManager pSiteManager) { mSiteManager = pSiteManager; }

  // -----------------------------------------------------------------------
  private String mOverridesLegacyPropertyName = "siteRules";
  /** @see #getOverridesLegacyPropertyName */
  /** @see #setOverridesLegacyPropertyName */
  
  /**
   * Set the overridesLegacyPropertyName property.  This specifies
   * the name of a site rule set property where old rule sets
   * may have placed their overrides.
   *
   * <p>
   *
   * Defaults to "siteRules".
   *
   * @param pPropertyName the targeted property name.
   */
  public void setOverridesLegacyPropertyName (String pPropertyName)
  {
    mOverridesLegacyPropertyName = pPropertyName;
  }

  /**
   * Gets the overridesLegacyPropertyName property.
   *
   * <p>
   *
   * Defaults to "siteRules".
   *
   * @return String  the targeted property name.
   */
  public String getOverridesLegacyPropertyName ()
  {
    return mOverridesLegacyPropertyName;
  }

  // -----------------------------------------------------------------------
  private String mOverriddenRulesPropertyName = "overriddenRules";
  /** @see #getOverriddenRulesPropertyName */
  /** @see #setOverriddenRulesPropertyName */
  
  /**
   * Set the overriddenRulesPropertyName property.  This specifies
   * the name of the property where the site group overrides
   * are stored.
   *
   * <p>
   *
   * Defaults to "overriddenRules".
   *
   * @param pOverriddenRulesPropertyName the targeted property name.
   */
  public void setOverriddenRulesPropertyName (String pOverriddenRulesPropertyName)
  {
    mOverriddenRulesPropertyName = pOverriddenRulesPropertyName;
  }

  /**
   * Gets the overriddenRulesPropertyName property.
   *
   * <p>
   *
   * Defaults to "overriddenRules".
   *
   * @return String  the targeted property name.
   */
  public String getOverriddenRulesPropertyName ()
  {
    return mOverriddenRulesPropertyName;
  }

  //---------------------------------------------------------------------------
  /**
   * Checks if sites can be retrieved from the site manager.
   * If the site manager could not return the sites because
   * of a repository exception, this returns false.
   *
   * @return  true iff the site manager returned a list of sites.
   */
  public boolean isMultisiteMode ()
  {
    RepositoryItem[] sites = null;
    try
    {
      // A repository failure leaves sites null, so this returns false. An empty array still counts
      // as multisite mode.
      sites = getSiteManager().getAllSites();
    }
    catch (RepositoryException ex)
    {
      if (isLoggingError())
      {
        logError("Unable to find sites " + ex);
      }
    }
    
    // sites were found
    return sites != null;
  }

  // -----------------------------------------------------------------------
  /**
   * Gets the targeting expression service that is in use.
   *
   * @return SiteTargetingExpressionService  the expression service in use.
   */
  public SiteTargetingExpressionService getSiteExpressionService()
  {
    // The configured service must be a SiteTargetingExpressionService or this cast throws.
    // initializeExpression checks the type before parent initialization.
    return (SiteTargetingExpressionService) super.getExpressionService();
  }
  
  // -----------------------------------------------------------------------
  /**
   * Checks if the form changed the expression.
   *
   * @return boolean  true iff the form changed the expression,
   */
  public boolean isModified()
  {
    if (super.isModified())
      return true;

    // get the original expression.
    Properties props = getProperties();
    // This compares against the stored override text rather than the rules text. The rules are
    // already compared by the parent.
    String oldValue  = props.getProperty(getOverriddenRulesPropertyName());
    String newValue  = getSiteExpressionService().getOverrideText();

    // Both null counts as unchanged. Null against any text, including an empty string, counts as
    // modified.
    return (oldValue == null && newValue != null) ||
           (oldValue != null && !oldValue.equals(newValue));
  }

  // ---------------------------------------------------------------------------
  /**
   * Update the rules property with value given in the request.
   *
   * @param pRequest  The pipeline request parameters
   */
  protected void updateRulesProperty(DynamoHttpServletRequest pRequest)
  {
    super.updateRulesProperty(pRequest);
    // Leave the properties untouched if validation or an earlier step added form exceptions.
    if (getFormExceptions().size() > 0)
      return;

    // if there are no group overrides,
    // then remove the overriddenRules property
    // and store a null value for it instead.
    // The "^" marks it as a null property.
    SiteTargetingExpressionService svc =
      getSiteExpressionService();
    // With the default name this gives "overriddenRules^". The "^" suffix stores an explicit null
    // for that property.
    String nullPropertyName =
      new StringBuilder(getOverriddenRulesPropertyName()).append("^").toString();
    if (svc.getOverrideRulesetGroups().isEmpty())
    {
      getProperties().remove(getOverriddenRulesPropertyName());
      // The plain name and the "^" name are never both present. The plain entry is removed before
      // the null marker is stored.
      getProperties().put(nullPropertyName, "/Constants.null");
    }
    // if there is a group override,
    // then save an overriddenRules property
    // and make sure not to include a prefixed null property
    else
    {
      // Drop the null marker so it cannot override the real value stored next.
      getProperties().remove(nullPropertyName);

      // add overridden groups to the overridden rules property
      getProperties().put(getOverriddenRulesPropertyName(), svc.getOverrideText());
    }

    // remove the legacy property if there is one
    getProperties().remove(getOverridesLegacyPropertyName());
  }

  // -----------------------------------------------------------------------
  /**
   * Initializes the targeting expression service.
   */
  public void initializeExpression()
  {
    // Nothing is redone once initialized. setRepositoryId clears the flag to force a re-read.
    if (isExpressionInitialized())
      return;

    // confirm that this can use site targeting
    // if not, issue a warning
    if (!(getExpressionService() instanceof SiteTargetingExpressionService))
    {
      if (isLoggingWarning())
      {
        logWarning(
        "Non-site targeting service is used with multisite form handler. Abort expression intialization.");
      }
      // The flag stays false here, so every later call logs the warning again and the expression
      // stays uninitialized.
      return;
    }

    // initialize properties from the site targeting expression service
    super.initializeExpression();
  }

  //---------------------------------------------------------------------------
  /**
   * Gets the rules expression to be edited.
   * Reads the rules property, the legacy site rules property
   * and the overridden rules property.  The legacy site rules
   * are combined with the overridden rules, and in multisite
   * mode the overrides are appended to the escaped default rules.
   *
   * @return  The rules definition including the overrides.
   */
  protected String getRulesValue()
  {
    String defaultRules = super.getRulesValue();
    // Missing or empty rules yield null, and any stored overrides are then ignored for editing.
    if (StringUtils.isEmpty(defaultRules))
       return null;

    // escape the existing rules, so they can be parsed without
    // treating them as site rules
    defaultRules = StringUtils.replace(defaultRules, ',', ",,");

    // read properties that may have site group overrides
    Properties props = getProperties();
    String overridesFromLegacyProperty = props.getProperty(getOverridesLegacyPropertyName());
    String overriddenRules             = props.getProperty(getOverriddenRulesPropertyName());

    // convert the overridesFromLegacyProperty to an overriddenRules property
    if (overridesFromLegacyProperty != null)
    {
      // if there is no overriddenRules property,
      // then use the old property
      if (overriddenRules == null)
      {
        // Only the legacy property is set, so its text is used unchanged as the overrides.
        overriddenRules = overridesFromLegacyProperty;
      }
      // if there is an overriddenRules property,
      // then add the old property to it
      else
      {
        // Legacy overrides come first, then the current ones, joined by one comma. For example,
        // "L" and "O" give "L,O".
        StringBuilder combinedOverriddenRules =
          new StringBuilder();
        combinedOverriddenRules.append(overridesFromLegacyProperty);
        combinedOverriddenRules.append(',');
        combinedOverriddenRules.append(overriddenRules);
          overriddenRules = combinedOverriddenRules.toString();
      }
    }

    // if there are no overridden rules,
    // then there is no need to format into segments
    if (StringUtils.isBlank(overriddenRules))
       return defaultRules;

    // merge the overrides with the default rules in multisite mode
    if (isMultisiteMode())
    {
      // For example, escaped defaults "a,,b" and overrides "L,O" merge to "a,,b,L,O".
      StringBuilder mergedRules = new StringBuilder();
      mergedRules.append(defaultRules).append(',')
        .append(overriddenRules);
      return mergedRules.toString();
    }
    // if this is not in multisite mode,
    // issue a warning to the user
    else
    {
      // Without sites the overrides are left out of the edited text, and a form exception warns
      // the user. mMultiBundleFormatter must be configured for this path.
      String errorMsg =
        mMultiBundleFormatter.format("nosites.warning");

      addFormException(new DropletException(errorMsg));
      return defaultRules;
    }
  }
}
