package atg.web.assetmanager.editor.targeting;

import atg.core.util.StringUtils;
import atg.droplet.DropletException;
import atg.repository.DisplayableRepository;
import atg.repository.Repository;
import atg.service.asset.AssetUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;
import atg.targeting.TargetingValidationException;
import atg.web.assetmanager.AssetManagerResources;
import atg.web.assetmanager.editor.NucleusFileFormHandler;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;
import atg.web.expreditor.targeting.TargetingExpressionService;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.ServletException;

/**
 * This form handler is for reading and updating the rules
 * for a targeting resolver.
 */
public class TargetingFormHandler
  extends NucleusFileFormHandler
{
  //---------------------------------------------------------------------------
  /// The class version string.

  public static String CLASS_VERSION =
  "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/targeting/TargetingFormHandler.java#3 $$Change: 788278 $";

  // ---------------------------------------------------------------------------
  /** Whether or not the expression has been initialized. */
  private boolean mExpressionInitialized;

  // ---------------------------------------------------------------------------
  /**
   * The targeting expression service that is in use.
   */
  private TargetingExpressionService mExpressionService;
  /** @see #getExpressionService */
  /** @see #setExpressionService */
  
  /**
   * Sets the targeting expression service that is in use.
   *
   * @param pExpressionService  the targeting expression to set
   */
  public void setExpressionService(TargetingExpressionService pExpressionService)
  {
    mExpressionService = pExpressionService;
  }
  
  /**
   * Gets the targeting expression service that is in use.
   *
   * @return TargetingExpressionService  the targeting expression service
   */
  public TargetingExpressionService getExpressionService()
  {
    return mExpressionService;
  }

  //---------------------------------------------------------------------------
  /**
   * The name of the property that contains the name of the Repository
   * with items that are targeted by this targeter.
   */
  private String mRepositoryPropertyName = "repository";
  /** @see #getRepositoryPropertyName */
  /** @see #setRepositoryPropertyName */
  
  /**
   * Set the name of the property that contains the name of the repository
   * where the items being targeted reside.
   *
   * <p>
   *
   * Defaults to "repository".
   *
   * @param pRepositoryPropertyName the targeted property name.
   */
  public void setRepositoryPropertyName (String pRepositoryPropertyName)
  {
    mRepositoryPropertyName = pRepositoryPropertyName;
  }

  /**
   * Gets the name of the property that contains the name of the repository
   * with items that are targeted by this targeter.
   *
   * <p>
   *
   * Defaults to "repository".
   *
   * @return String  the targeted property name.
   */
  public String getRepositoryPropertyName ()
  {
    return mRepositoryPropertyName;
  }

  //---------------------------------------------------------------------------
  /**
   * The name of the property that contains the item descriptor name that is
   * being targeted.
   */
  private String mRepositoryViewNamePropertyName = "repositoryViewName";
  /** @see #getRepositoryViewNamePropertyName */
  /** @see #setRepositoryViewNamePropertyName */
  
  /**
   * Set the name of the property that contains the item descriptor name
   * of items that are being targeted in this page.
   *
   * <p>
   *
   * Defaults to "repositoryViewName".
   *
   * @param pRepositoryViewNamePropertyName the targeted property name.
   */
  public void setRepositoryViewNamePropertyName (String pRepositoryViewNamePropertyName)
  {
    mRepositoryViewNamePropertyName = pRepositoryViewNamePropertyName;
  }

  /**
   * Gets the name of the property that contains the item descriptor name
   * of items that are being targeted in this page.
   *
   * <p>
   *
   * Defaults to "repositoryViewName".
   *
   * @return String  the targeted property name.
   */
  public String getRepositoryViewNamePropertyName ()
  {
    return mRepositoryViewNamePropertyName;
  }

  //---------------------------------------------------------------------------
  /**
   * The name of the property containing the targeting rules
   */
  private String mRulesPropertyName = "rules";
  /** @see #getRulesPropertyName */
  /** @see #setRulesPropertyName */
  
  /**
   * Set the name of the property where the rules are stored.
   *
   * <p>
   *
   * Defaults to "rules".
   *
   * @param pRulesPropertyName the targeted property name.
   */
  public void setRulesPropertyName (String pRulesPropertyName)
  {
    mRulesPropertyName = pRulesPropertyName;
  }

  /**
   * Gets the name of the property where the rules are stored.
   *
   * <p>
   *
   * Defaults to "rules".
   *
   * @return String  the targeted property name.
   */
  public String getRulesPropertyName ()
  {
    return mRulesPropertyName;
  }


  //---------------------------------------------------------------------------
  /**
   * Sets the repository id on this form handler and
   * reinitializes the targeting expression.
   * @param pId  the repository id.
   */
  public void setRepositoryId(String pId)
  {
    // Each new item needs its own expression. Clearing the flag stops initializeExpression from
    // returning early with the previous item's rules.
    super.setRepositoryId(pId);

    // initialize the expression
    mExpressionInitialized = false;
    initializeExpression();
  }

  //---------------------------------------------------------------------------
  /**
   * Updates the rules property before the item is added.
   * The item is not added if the rules could not be validated.
   *
   * @param pRequest The servlet's request parameters
   * @param pResponse The servlet's response parameters
   *
   * @exception ServletException Thrown as necessary by derived classes
   * @exception IOException      Thrown as necessary by derived classes
   */
  protected void preAddItem (DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // The rules must be written into the properties before the parent adds the item, so the new
    // item stores them. Any validation error stops the add.
    updateRulesProperty(pRequest);
    if (getFormError())
      return;

    // perform the default action
    super.preAddItem(pRequest, pResponse);
  }

  // ---------------------------------------------------------------------------
  /**
   * Updates the rules property before the item is updated.
   * The item is not updated if the rules could not be validated.
   *
   * @param pRequest The servlet's request parameters
   * @param pResponse The servlet's response parameters
   *
   * @exception ServletException Thrown as necessary by derived classes
   * @exception IOException      Thrown as necessary by derived classes
   */
  protected void preUpdateItem (  DynamoHttpServletRequest pRequest, 
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // Same order as preAddItem. The properties get the new rules before the parent update, and a
    // validation error cancels the update.
    updateRulesProperty(pRequest);
    if (getFormError())
      return;

    // perform the default action
    super.preUpdateItem(pRequest, pResponse);
  }

  // ---------------------------------------------------------------------------
  /**
   * Checks if the form changed the expression.
   *
   * @return boolean  true iff the form changed the expression,
   */
  public boolean isModified()
  {
    // check for changes from the parent
    if (super.isModified())
      return true;

    // check for validity
    TargetingValidationException[] tves = getExpressionService().validateTargeter();
    // An expression that fails validation counts as modified, even if its text equals the stored
    // rules.
    if (tves != null && tves.length > 0)
      return true;

    // get the original expression.
    Properties props = getProperties();
    String oldValue  = props.getProperty(getRulesPropertyName());
    String newValue  = getExpressionService().getExpressionText();

    // Both null counts as unchanged. An empty expression against a missing rules property counts
    // as modified.
    return (oldValue == null && newValue != null) ||
           (oldValue != null && !oldValue.equals(newValue));
  }

  /**
   * Initializes the expression service before handling a tab change.
   */
  public boolean handleTabChange (DynamoHttpServletRequest pRequest, 
                                  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    // initialize the service
    initializeExpression();

    // do the default for handling tab changes
    return super.handleTabChange(pRequest, pResponse);
  }

  //---------------------------------------------------------------------------
  /**
   * Initialize the expression service.
   * This is used to perform one-time initialization against
   * the expression service.
   */
  public void initializeExpression()
  {
    // Once set, the flag stays true until setRepositoryId clears it.
    if (mExpressionInitialized)
      return;

    try
    {
      // get the service and the repository and item descriptor to read
      Properties props = getProperties();
      TargetingExpressionService exprService = getExpressionService();

      // setup the repository info
      JspTargetingExpressionContext ctx = (JspTargetingExpressionContext)
        exprService.getJspExpressionContext();
      // The service is reset before the new repository and item type are applied to its context.
      exprService.reset();
      String repositoryName = props.getProperty(getRepositoryPropertyName());
      ctx.setItemRepository(repositoryName);
      String itemType = props.getProperty(getRepositoryViewNamePropertyName());
      ctx.setItemType(itemType);
      // The flag is set only when both repository and item type are present. Otherwise the
      // expression text is "" and the flag stays false, so the next call tries again.
      if (!StringUtils.isBlank(repositoryName) && !StringUtils.isBlank(itemType))
      {
        // read the rules
        String rules = getRulesValue();
        if (isLoggingDebug())
        {
          logDebug("initializing targeting expression: repository=" + repositoryName +
                   "itemType=" + itemType + "rules=" + rules);
        }

        // update the service
        exprService.setExpressionText(rules);
        // The flag is set last, so an exception in any earlier step leaves it false.
        mExpressionInitialized = true;
      }
      // otherwise just set the expression text to empty
      else
      {
        exprService.setExpressionText("");
      }
    }
    catch (Exception exc)
    {
      // Errors are only logged. Callers see an uninitialized expression, not an exception.
      if (isLoggingError())
        logError(exc);
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Gets the rules expression to be edited.
   * This method returns the rules property value.
   *
   * @return  The rules definition.
   */
  protected String getRulesValue()
  {
    // This returns null when the rules property is absent.
    return getProperties().getProperty(getRulesPropertyName());
  }

  //---------------------------------------------------------------------------
  /**
   * Checks if the targeting expression has been initialized.
   *
   * <p>
   *
   * If this is true, then the context configuration properties
   * have been set for this form handler's view page.
   *
   * @return  true iff the expression was initialized successfully.
   */
  public boolean isExpressionInitialized ()
  {
    return mExpressionInitialized;
  }

  // -----------------------------------------------------------------------
  /**
   * Gets the targeted repository name.
   *
   * @return String  the name of the repository being targeted.
   */
  public String getTargetedRepository()
  {
    // get instance properties
    Properties props = getProperties();
    if (props == null)
      return null;
    String targetedRepos = props.getProperty(getRepositoryPropertyName());

    // attempt to look up the repository display name
    try {
      DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
      Repository rep = (Repository) req.resolveName(targetedRepos);
      // A DisplayableRepository supplies its display name; any other repository supplies its
      // repository name. On any failure the raw property value is returned.
      targetedRepos = (rep instanceof DisplayableRepository) ?
        ((DisplayableRepository) rep).getRepositoryDisplayName() :
        rep.getRepositoryName();
    }
    catch (Exception exc)
    {
    }
    return targetedRepos;
  }

  // -----------------------------------------------------------------------
  /**
   * Gets the targeted repository view name.
   *
   * @return String  the name of the item descriptor being targeted.
   */
  public String getTargetedRepositoryView()
  {
    // get instance properties
    Properties props = getProperties();
    if (props == null)
      return null;
    String repositoryPath = props.getProperty(getRepositoryPropertyName());
    String targetedView = props.getProperty(getRepositoryViewNamePropertyName());
    try {
      DynamoHttpServletRequest req = ServletUtil.getCurrentRequest();
      Repository rep = (Repository) req.resolveName(repositoryPath);
      // Any failure or a null display name leaves the raw item descriptor name from the
      // properties.
      String name = AssetUtils.getRepositoryItemDescriptorDisplayName(rep.getItemDescriptor(targetedView));
      if (name != null)
        targetedView = name;
    }
    catch (Exception exc)
    {
    }
    return targetedView;
  }


  //---------------------------------------------------------------------------
  /**
   * Update the rules property with value given in the request.
   *
   * @param pRequest  The pipeline request parameters
   */
  protected void updateRulesProperty(DynamoHttpServletRequest pRequest)
  {
    // validate the expression
    TargetingValidationException[] tves = getExpressionService().validateTargeter();
    if (tves != null && tves.length > 0)
    {
      // Each validation error becomes its own form exception. The rules property is left unchanged
      // when any error exists.
      for (int i = 0; i < tves.length; i++)
      {
        // did not validate
        String msg = AssetManagerResources.format(
          "contentGroupFormHandler.error.validation",
          tves[i].getMessage(), pRequest);

        DropletException de = new DropletException(msg);
        addFormException(de);
        if (isLoggingDebug())
           logDebug("Error validating targeting expression ", de);
      }
      return;
    }

    // get the expression text from the service
    String text = getExpressionService().getExpressionText();

    // remove the rules property if the text is empty
    if (StringUtils.isEmpty(text))
    {
      // Empty text removes the rules property rather than storing an empty value.
      getProperties().remove(getRulesPropertyName());
    }
    // otherwise set the new expression text
    else
    {
      getProperties().put(getRulesPropertyName(), text);
    }
  }

}
