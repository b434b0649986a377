package atg.commerce.promotion;

import atg.multisite.Site;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionImpl;
import atg.process.expression.Expression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryUtils;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Process action that adds the configured promotions to the subject's profile. When a request is
 * present, it also reinitializes pricing models.
 */
public class PromotionAction extends ActionImpl {
  //-------------------------------------
  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/PromotionAction.java#2 $$Change: 768796 $";

  //-------------------------------------
  // Constants

  /**
   * The name of the parameter to hold the promotions.
   */
  public static final String PARAM_PROMOTIONS = "promotions";

  //-------------------------------------
  // Member variables

  /**
   * PromotionTools object for this action.  Responsible for adding promotions
   * to the profile and loading the pricing engines.
   */
  protected PromotionTools mPromotionTools = null;

  /**
   * Promotion repository items that will be added to the profile.
   */
  protected RepositoryItem[] mPromotions = null;

  /**
   * Promotion repository for retrieving promotions by id.
   */
  protected Repository mPromotionRepository = null;

  //-------------------------------------

  /**
   * Configure the Promotion Action.
   *
   * @param pConfiguration the object used to configure the action.
   * @exception ProcessException if an error occurs while configuring the action
   **/
  public void configure (Object pConfiguration) throws ProcessException {
    // The configuration must be a PromotionActionConfiguration. PromotionTools is required, but
    // the repository is not checked here.
    PromotionActionConfiguration config = (PromotionActionConfiguration)pConfiguration;
    mPromotionTools = config.getPromotionTools();
    if(mPromotionTools == null) {
      throw new ProcessException(PromotionConstants.getStringResource("promotionToolsNotFound"));
    }

    mPromotionRepository = config.getPromotionRepository();
  }

  /**
   * As described by the <code>Process</code> interface, preprocesses the expressions
   * <code>Process</code> into a form that is valid at execution time. The required
   * parameter is "promotions".
   *
   * @param pParameters the initialization parameters; maps parameter names
   *                    to objects
   *
   * @throws ProcessException if one of the required parameters cannot be supplied.
   *
   */
  public void initialize (Map pParameters) throws ProcessException {
    storeRequiredParameter(pParameters, PARAM_PROMOTIONS, Object.class);

    // If possible, initialize the ids and resolve promotions immediately.
    // If this is a local expression then it needs no specific context.
    Expression expr = (Expression)pParameters.get(PARAM_PROMOTIONS);
    // A value that needs no context is resolved once, at initialization. Otherwise resolution
    // waits for the first execution.
    if(expr.canGetValue(null)) {
      Object rawIds = expr.getValue(null);

      String[] ids = convertIds(rawIds);
      mPromotions = getPromotions(ids, mPromotionTools);

    }
  }

  /**
   * Converts ids from raw Object to String[].
   */
  protected String[] convertIds(Object pSource)
    throws ProcessException
  {
    if (pSource == null) {
      throw new ProcessException (MessageFormat.format (PromotionConstants.getStringResource("nullParameter"),
                                                        PARAM_PROMOTIONS));
    }
    else if(pSource instanceof String) {
      // A single String becomes a one-element array.
      String ids[] = new String[1];
      ids[0] = (String) pSource;
      return ids;
    }
    else if(pSource instanceof Collection) {
      Collection collection = (Collection) pSource;
      int size = collection.size();
      // toArray into a String[] throws ArrayStoreException if any element is not a String.
      String ids[] = (String[])collection.toArray(new String[size]);
      return ids;
    }
    else if(pSource instanceof String[]) {
      // The caller's array is returned as is, not copied.
      return (String[])pSource;
    }
    else {
      String msg = MessageFormat.format(PromotionConstants.getStringResource("unusableParameterObject"), PARAM_PROMOTIONS, pSource.getClass().getName());
      throw new ProcessException(msg);
    }

  }

  /**
   * Retrieves promotions based on their id.
   */
  protected RepositoryItem[] getPromotions(String[] pIds,
                                           PromotionTools pTools)
    throws ProcessException
  {
    if(pIds == null) {
      return null;
    }

    Repository repository = mPromotionRepository;
    String type = pTools.getBasePromotionItemType();
    try {
      int length = pIds.length;
      // Result positions match the id positions.
      RepositoryItem[] promotions = new RepositoryItem[length];
      RepositoryItem promotion = null;
      for(int c=0; c < length; c++) {
        // Every id must resolve to an item of the base promotion type. A single miss aborts the
        // whole lookup.
        promotion = repository.getItem(pIds[c], type);
        if(promotion != null) {
          promotions[c] = promotion;
        }
        else {
          throw new ProcessException(
            MessageFormat.format(PromotionConstants.getStringResource("noPromotionFoundOfType"), pIds[c], type));
        }
      }
      return promotions;
    }
    catch(RepositoryException exc) {
      // A repository failure reports the full id list because the failing id is not tracked.
      throw new ProcessException(
        MessageFormat.format(PromotionConstants.getStringResource("noPromotionFoundOfType"),
                             Arrays.asList(pIds).toString(), type), exc);
    }
  }

  //-------------------------------------
  // Execution

  /**
   * Execute the Promotion Action with the subject and context specified by the
   * execution context.
   *
   * The site is taken from the execution context.
   *
   * @param pContext the execution context for this action.
   * @exception ProcessException if an error occurs while executing the action.
   *
   */
  protected void executeAction(ProcessExecutionContext pContext)
    throws ProcessException
  {
    // Initialize RepositoryItems if they have not yet been retrieved.
    if(mPromotions == null) {
      // The lock is a string literal, so it is shared by every instance of this class.
      synchronized(PARAM_PROMOTIONS) {
        Object obj = getParameterValue(PARAM_PROMOTIONS, pContext);
        String[] ids = convertIds(obj);
        mPromotions = getPromotions(ids, mPromotionTools);

        if(mPromotions == null) {
          throw new ProcessException (PromotionConstants.getStringResource("noPromotions"));
        }
      }
    }

    // Find out which site we should operate on.
    Site site = pContext.getSite();
    // Without a site, the two-argument addPromotion is used.
    String siteId = null;
    if (site != null)
      siteId = site.getId();

    try {
      // Do the heavy lifting: add promotions and initialize pricing engines.
      PromotionTools pts = mPromotionTools;
      // Promotions are added in array order. A failure partway through leaves the earlier ones
      // added.
      for(int c=0; c < mPromotions.length; c++) {
        RepositoryItem promotion = mPromotions[c];

        if(null != siteId)
          pts.addPromotion(RepositoryUtils.getMutableRepositoryItem(pContext.getSubject()), promotion, null, siteId);
        else
          pts.addPromotion(RepositoryUtils.getMutableRepositoryItem(pContext.getSubject()), promotion);
      }
      // Pricing models are reinitialized only when the context has a request.
      if (pContext.getRequest() != null)
        pts.initializePricingModels(pContext.getRequest(), pContext.getResponse());
    } catch (RepositoryException exc) {
      throw new ProcessException(PromotionConstants.getStringResource("requestError"), exc);
    } catch (ServletException exc) {
      throw new ProcessException(PromotionConstants.getStringResource("requestError"), exc);
    } catch (IOException exc) {
      throw new ProcessException(PromotionConstants.getStringResource("requestError"), exc);
    }

  }

  //---------------------------------------------------------------------------
  // methods implementing ActionMetaInfo
  //---------------------------------------------------------------------------

  //-------------------------------------
  /**
   * Returns a human-readable string describing this action.
   *
   * @return a human-readable string describing this action.
   */
  public String getActionName ()
  {
    return "promotionAction";
  }

}
