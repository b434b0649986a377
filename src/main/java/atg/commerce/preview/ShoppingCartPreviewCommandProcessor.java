package atg.commerce.preview;

import atg.commerce.order.Order;
import atg.commerce.order.OrderHolder;
import atg.commerce.pricing.PricingException;
import atg.commerce.pricing.PricingModelHolder;
import atg.commerce.pricing.PricingTools;
import atg.multisite.Site;
import atg.multisite.SiteContext;
import atg.multisite.SiteContextException;
import atg.multisite.SiteContextManager;
import atg.multisite.SiteSessionManager;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.nucleus.naming.ComponentName;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.preview.PreviewCommandProcessor;
import atg.servlet.DynamoHttpServletRequest;
import atg.userprofiling.Profile;

import java.util.HashMap;
import java.util.Locale;

/**
 * Preview command processor that clears a shopping cart belonging to another
 * profile and reprices the current order using the configured pricing
 * operation.
 */
public class ShoppingCartPreviewCommandProcessor extends GenericService
  implements PreviewCommandProcessor
{
  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/commerce/preview/ShoppingCartPreviewCommandProcessor.java#2 $$Change: 791340 $";

  protected ComponentName mOrderHolderComponent;
  protected ComponentName mSiteSessionManagerComponent;
  protected ComponentName mUserPricingModels;
  protected ComponentName mProfileComponentName;

  private String mOrderHolderPath;
  /**
   * @param pOrderHolderPath The component path to the OrderHolder
   */
  public void setOrderHolderPath(String pOrderHolderPath) {
    mOrderHolderPath = pOrderHolderPath;
  }
  /**
   * @return The component path to the OrderHolder
   */
  public String getOrderHolderPath() {
    return mOrderHolderPath;
  }

  private PricingTools mPricingTools;
  /**
   * @param pPricingTools The pricing tools which make it easier to do pricing
   * operations.
   */
  public void setPricingTools(PricingTools pPricingTools) {
    mPricingTools = pPricingTools;
  }
  /**
   * @return The pricing tools which make it easier to do pricing operations.
   */
  public PricingTools getPricingTools() {
    return mPricingTools;
  }

  private SiteContextManager mSiteContextManager;
  /**
   * @param pSiteContextManager The site context manager.
   */
  public void setSiteContextManager(SiteContextManager pSiteContextManager) {
    mSiteContextManager = pSiteContextManager;
  }
  /**
   * @return The site context manager.
   */
  public SiteContextManager getSiteContextManager() {
    return mSiteContextManager;
  }

  private String mSiteSessionManagerPath;
  /**
   * @param pSiteSessionManagerPath A session scoped session manager component
   */
  public void setSiteSessionManagerPath(String pSiteSessionManagerPath) {
    mSiteSessionManagerPath = pSiteSessionManagerPath;
  }
  /**
   * @return The session scoped session manager component
   */
  public String getSiteSessionManagerPath() {
    return mSiteSessionManagerPath;
  }

  /**
   * Unboxed at the start of processPreviewCommand, so setting this to null makes that call throw a
   * NullPointerException.
   */
  private Boolean mDoForAllSites = false;
  /**
   * @param pDoForAllSites When true, perform preview updates for all sites.
   * When false perform preview updates for current site. Current site defaults
   * to last visited site if user has not yet visited a site during the session.
   * Defaults to false.
   */
  public void setDoForAllSites(Boolean pDoForAllSites) {
    mDoForAllSites = pDoForAllSites;
  }
  /**
   * @return When true, perform preview updates for all sites. When false perform
   * preview updates for current site.
   */
  public Boolean getDoForAllSites() {
    return mDoForAllSites;
  }

  protected String mPricingOperation;
  /**
   * @param pPricingOperation A pricing constant which specifies the pricing
   * operation to be performed. When null, the order is not repriced.
   */
  public void setPricingOperation(String pPricingOperation) {
    mPricingOperation = pPricingOperation;
  }
  /**
   * @return A pricing constant which specifies the pricing operation to be
   * performed.
   */
  public String getPricingOperation() {
    return mPricingOperation;
  }

  protected String mUserPricingModelsPath;
  /**
   * @param pUserPricingModelsPath An absolute path to the CurrentPricingModels
   * component that will be used to priced the order.
   */
  public void setUserPricingModelsPath(String pUserPricingModelsPath) {
    mUserPricingModelsPath = pUserPricingModelsPath;
  }
  /**
   * @return An absolute path to the CurrentPricingModels component that will be
   * used to priced the order.
   */
  public String getUserPricingModelsPath() {
    return mUserPricingModelsPath;
  }

  private String mProfilePath;
  /**
   * @return the profile component name path
   */
  public String getProfilePath() {
    return mProfilePath;
  }

  /**
   * Set the profile component path; the profile component is compared with the
   * profile of the current order in processPreviewCommandInSiteContext.
   *
   * @param pProfilePath name path to the profile component
   */
  public void setProfilePath(String pProfilePath) {
    mProfilePath = pProfilePath;
    if (mProfilePath != null) {
      // Resolved here rather than in doStartService, so a path set after startup still takes
      // effect. The name stays null until a non-null path is set.
      mProfileComponentName = ComponentName.getComponentName(mProfilePath);
    }
  }

  /**
   * Resolves the configured component paths to component names.
   */
  @Override
  public void doStartService() throws ServiceException {
    super.doStartService();
    // These three paths are read only once, at startup. Changing them later does not change which
    // components are resolved.
    mOrderHolderComponent = ComponentName.getComponentName(mOrderHolderPath);
    mSiteSessionManagerComponent = ComponentName.getComponentName(mSiteSessionManagerPath);
    mUserPricingModels = ComponentName.getComponentName(mUserPricingModelsPath);
  }

  /**
   * @param pRequest The servlet request containing all the components that need
   * to be refreshed.
   */
  public void processPreviewCommand(DynamoHttpServletRequest pRequest)
  {
    // Each site is handled with its own pushed context. A site whose context lookup fails is
    // skipped and does not stop the loop.
    if (mDoForAllSites) {
      RepositoryItem sites[] = null;
      try {
        sites = mSiteContextManager.getSiteManager().getAllSites();
      } catch (RepositoryException e) {
        vlogError("Error getting all sites", new Object[] {e});
      }
      // If the sites could not be loaded, or there are none, the command still runs once with no
      // site pushed.
      if (sites == null || sites.length == 0) {
        processPreviewCommandInSiteContext(pRequest, null);
      } else {
        Site s = null;
        for (int i = 0; i < sites.length; i++) {
          // Reset on every pass so a failed lookup cannot reprocess the previous iteration's site.
          s = null;
          try {
            s = mSiteContextManager.getSite(sites[i].getRepositoryId());
          } catch (SiteContextException e) {
            vlogError("Error getting site" + sites[i].getRepositoryId(), new Object[] {e});
          }
          if (s != null) {
            processPreviewCommandInSiteContext(pRequest, s);
          }
        }
      }
    } else {
      Site site = null;
      // The last visited site is used only when no site context is current. Otherwise site stays
      // null and the already current context is left as it is.
      if (SiteContextManager.getCurrentSiteContext() == null) {
        SiteSessionManager manager = (SiteSessionManager) pRequest.resolveName(mSiteSessionManagerComponent);
        if (manager != null) {
          site = (Site) manager.getAttribute("lastVisitedSite");
        }
      }
      processPreviewCommandInSiteContext(pRequest, site);
    }
  }

  /**
   * Called for each site when running in preview mode.
   * <p>
   * @param pSite the site whose context is pushed while processing, or null
   */
  protected void processPreviewCommandInSiteContext(DynamoHttpServletRequest pRequest, Site pSite)
  {
    SiteContext siteCtx = null;
    if (pSite != null) {
      try {
        siteCtx = getSiteContextManager().getSiteContext(pSite);
        if (siteCtx != null) {
          // Only a context that was actually pushed is recorded in siteCtx, so the finally block
          // never pops one it did not push.
          getSiteContextManager().pushSiteContext(siteCtx);
        }
      } catch (SiteContextException e) {
        vlogError("Error pushing site context", new Object[] {});
        // Returns without touching the order, so the order is never changed outside the requested
        // site's context.
        return;
      }
    }
    try {
      OrderHolder holder = (OrderHolder) pRequest.resolveName(mOrderHolderComponent, false);
      if (holder != null) {
        Order current = holder.getCurrent();
        if (current != null) {
          // Clear the order if the profile associated with the order isn't the
          // logged in profile
          Profile foundProfile = (Profile) pRequest.resolveName(mProfileComponentName);
          String orderProId = current.getProfileId();
          // An order with no profile id is kept. An order owned by a different profile id is
          // deleted before repricing.
          if (orderProId != null && !orderProId.equals(foundProfile.getRepositoryId())) {
            holder.deleteOrder(current.getId());
            // Get a new current order
            current = holder.getCurrent();
          }
          updateOrder(pRequest, current); 
        }
      }
    } finally {
      // Popped in finally so the site context is removed even if resolving or repricing throws.
      if (siteCtx != null) {
        getSiteContextManager().popSiteContext(siteCtx);
      }
    }
  }

  protected void updateOrder(DynamoHttpServletRequest pRequest, Order pOrder)
  {
    // A null pricing operation means the order is not repriced at all.
    if (getPricingOperation() == null) {
      return;
    }

    Locale userLocale = getPricingTools().getLocale(null);
    String profileId = pOrder.getProfileId();
    // Resolved by its path string on each call, unlike the holder and profile, which use names
    // resolved earlier.
    PricingModelHolder userPricingModels = (PricingModelHolder) pRequest.resolveName(getUserPricingModelsPath());

    try {
      RepositoryItem profile = getPricingTools().getProfile(profileId);
      getPricingTools().performPricingOperation(getPricingOperation(),
        pOrder,
        userPricingModels,
        userLocale,
        profile,
        new HashMap());
    } catch (RepositoryException re) {
      // Failures are only logged, so one site's pricing error does not stop processing of the
      // remaining sites.
      vlogError("Error getting profile for the current order", new Object[] {re});
    } catch (PricingException e) {
      vlogError("Error performing the pricing operation", new Object[] {e});
    }
  }
}
