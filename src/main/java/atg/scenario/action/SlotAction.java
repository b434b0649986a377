package atg.scenario.action;

import atg.core.util.ResourceUtils;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.scenario.targeting.RepositoryItemSlot;
import atg.scenario.targeting.Slot;
import atg.service.dynamo.LangLicense;
import atg.targeting.Targeter;
import atg.targeting.TargetingException;
import atg.targeting.TargetingSourceMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Base class for actions that operate on a slot and require a list of objects to be passed in and/or queried with a
 * Targeter.
 */
public abstract class SlotAction
  extends ActionImpl
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/SlotAction.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Constants
  //-------------------------------------
  final static String MY_RESOURCE_NAME = "atg.scenario.ScenarioResources";
  /**
   * The bundle is loaded once per class, in the licensed default locale; every error message below
   * is looked up in it by key.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.
                                                          getBundle(MY_RESOURCE_NAME,
                                                                    LangLicense.
                                                                      getLicensedDefault());

  /**
   * Name of the action parameter used to specify the slot.
   */
  public static final String PARAM_SLOT = "slot";

  /**
   * Name of the action parameter used to specify the list of values filled into the slot.
   */
  public static final String PARAM_VALUES = "values";

  /**
   * Name of the action parameter used to specify the ids of the repository items filled into the slot.
   */
  public static final String PARAM_REPOSITORY_IDS = "ids";

  /**
   * Name of the action parameter used to specify a Targeter that provides the list of
   * values filled into the slot.
   */
  public static final String PARAM_TARGETER = "targeter";

  /**
   * Name of the action parameter used to specify the site in which the targeting is done.
   */
  public static final String PARAM_SITE = "site";

  //-------------------------------------
  /**
   * Map of objects passed to targeters.
   */
  TargetingSourceMap mTargetingSourceMap;

  /**
   * This is optional. When it is null, a site parameter makes targeting fail instead of being
   * ignored.
   */
  SiteContextManager mSiteContextManager;

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Retrieve the slot from the action context.
   */
  public Slot getSlot(ProcessExecutionContext pContext)
           throws ProcessException
  {
     // The slot parameter is required at initialize, but its expression can still evaluate to null
     // at run time. The error quotes the expression, not the value.
     Slot slot = (Slot)getParameterValue (PARAM_SLOT, pContext);
     if (slot == null) {
      Object[] args = {getParameterExpression(PARAM_SLOT)};
      throw new ProcessException(
        ResourceUtils.getMsgResource ("slotActionSlotNotFound", MY_RESOURCE_NAME,
                                      sResourceBundle, args));
    }
    return slot;
  }

  /**
   * Retrieve the slot values from the action context or from a targeter.
   * A list of values provided as parameter value takes precedence, then a list of
   * repository ids, and then the targeter param is used.
   * Returns a collection of values, or null if none of these params is set.
   */
  public Collection getValues(Slot pSlot, ProcessExecutionContext pContext)
           throws ProcessException
  {
    /* params values and targeter and ids are all optional. If none of them is set then null is returned. */

    //first check for values
    Object[] values = (Object[])getParameterValue(PARAM_VALUES, pContext);
    // Values take precedence over ids and targeter even when those are set. An empty array returns
    // an empty list and does not fall through to the other parameters.
    if (values != null)
      return Arrays.asList(values);

    //then check for repositoryIds
    String[] repositoryIds = (String[])getParameterValue(PARAM_REPOSITORY_IDS, pContext);
    // Ids are only meaningful for a RepositoryItemSlot. The error quotes both the slot and ids
    // expressions.
    if (repositoryIds != null) {
      //check to make sure the slot type matches
      if (!(pSlot instanceof RepositoryItemSlot)) {
        Object[] args = {getParameterExpression(PARAM_SLOT), getParameterExpression(PARAM_REPOSITORY_IDS)};
        throw new ProcessException(
          ResourceUtils.getMsgResource ("slotActionNonRepositoryItemSlot", MY_RESOURCE_NAME,
                                        sResourceBundle, args));
      }
      RepositoryItemSlot slot = (RepositoryItemSlot)pSlot;

      //now load items
      try {
        RepositoryItem[] items = slot.getRepository().
          getItems(repositoryIds, slot.getItemDescriptorName());
        // Null entries are dropped, so the list can be shorter than the ids; for example, 3 ids
        // with one null item give 2 items, in their returned order.
        if (items != null) {
          List itemList = new ArrayList(items.length);
          for (int i=0; i < items.length; i++)
            if (items[i] != null)
              itemList.add(items[i]);
          return itemList;
        }
        // A null item array becomes an empty list, so setting ids never leads to a null return.
        return Collections.EMPTY_LIST;
      }
      catch (RepositoryException e) {
        Object[] args = {slot.getRepositoryName(), slot.getItemDescriptorName()};
        throw new ProcessException(
          ResourceUtils.getMsgResource ("slotActionItemRetrievalError",
            MY_RESOURCE_NAME,
            sResourceBundle, args), e);
      }
    }

    // Site related check
    Object site = this.getParameterValue(PARAM_SITE, pContext);

    // The site may be given as a repository item or as an id. Items are reduced to their id, and
    // any other value is cast to String at lookup.
    if (site != null && RepositoryItem.class.isInstance(site)) {
      site = ((RepositoryItem)site).getRepositoryId();
    }

    // fallback to targeter
    Targeter targeter = (Targeter)getParameterValue(PARAM_TARGETER, pContext);
    // This is declared outside the try so the finally block can pop exactly the context pushed
    // here. It stays null when nothing was pushed.
    SiteContext siteContext = null;
    if (targeter != null) {
      try {
        if (mSiteContextManager != null) {
          if (site != null) {
            siteContext = mSiteContextManager.getSiteContext((String)site);
            // An unknown site id pushes nothing, and targeting then runs in whatever site context
            // is already current.
            if (siteContext != null) {
              mSiteContextManager.pushSiteContext(siteContext);
            }
          }
        }

        // A site is specified but no SiteContextManager is configured
        if (mSiteContextManager == null && site != null) {
          // A site without a manager is an error rather than being ignored. It is thrown as
          // SiteContextException so the catch below turns it into a ProcessException.
          Object[] args = {site};
          throw new SiteContextException(
            ResourceUtils.getMsgResource ("slotActionNoSiteContext", MY_RESOURCE_NAME,
                                          sResourceBundle, args));
        }

        // This relies on configure having run, since configure rejects a null source map.
        Object[] results = targeter.target(mTargetingSourceMap.getNameResolver(pContext));
        // A null targeting result becomes an empty list, so a set targeter never yields null.
        return (results != null)? Arrays.asList(results) : Collections.EMPTY_LIST;
      }
      catch (TargetingException e) {
        Object[] args = {getParameterExpression(PARAM_TARGETER)};
        throw new ProcessException(
          ResourceUtils.getMsgResource ("slotActionTargetingError", MY_RESOURCE_NAME,
                                        sResourceBundle, args), e);
      }
      catch (SiteContextException siteContextException) {
        // Only the message is carried over into the ProcessException.
        throw new ProcessException(siteContextException.getMessage());
      }
      finally {
        // This pops only a context pushed above. It runs on return and on every exception, so the
        // pushed site never stays current for the caller.
        if (siteContext != null) {
          mSiteContextManager.popSiteContext(siteContext);
        }
      }
    }

    // None of values, ids or targeter is set; a site parameter on its own yields nothing.
    return null;
  }

  /**
   * Configure the action with the SlotActionConfiguration.
   */
  @Override
  public void configure (Object pConfiguration)
    throws ProcessException
  {
    // The configuration must be a SlotActionConfiguration, or the cast fails.
    SlotActionConfiguration config = (SlotActionConfiguration)pConfiguration;
    mTargetingSourceMap = config.getTargetingSourceMap();
    // The source map is required because the targeter path dereferences it without a check.
    if (mTargetingSourceMap == null) {
      Object[] args = {getActionName()};
      throw new ProcessException(
        ResourceUtils.getMsgResource ("slotActionNoTargetingSourceMap", MY_RESOURCE_NAME,
                                      sResourceBundle, args));
    }
    // The manager may be null; getValues only rejects that case when a site is given.
    mSiteContextManager = config.getSiteContextManager();
  }

  /**
   * Initialize the action parameters.
   */
  @Override
  public void initialize(Map pParameters)
    throws ProcessException
  {
    //run through expected parameters, grab them from the parameter map and stash them in member variables.
    //Parameters are stored as expressions in the parameter map, then evaluated at runtime.
    storeRequiredParameter(pParameters, PARAM_SLOT, Slot.class);
    // Values, ids and targeter are all optional; getValues resolves them in that order of
    // precedence.
    storeOptionalParameter(pParameters, PARAM_VALUES, Object[].class);
    storeOptionalParameter(pParameters, PARAM_REPOSITORY_IDS, String[].class);
    storeOptionalParameter(pParameters, PARAM_TARGETER, Targeter.class);
    // No type is given, so the site may be of any type; getValues accepts either a repository item
    // or an id.
    storeOptionalParameter(pParameters, PARAM_SITE, null);
  }
}
