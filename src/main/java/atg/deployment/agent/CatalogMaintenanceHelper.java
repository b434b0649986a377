package atg.deployment.agent;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.adapter.secure.GenericSecuredRepository;
import atg.commerce.catalog.CatalogTools;
import atg.commerce.catalog.StandardCatalogMaintenance;
import atg.commerce.catalog.custom.CatalogMaintenanceService;
import atg.deployment.common.Constants;
import atg.deployment.common.DeploymentException;
import atg.deployment.common.RConstants;
import atg.deployment.common.Status;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.deployment.manifest.ManifestException;
import atg.nucleus.Nucleus;
import atg.repository.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * The CatalogMaintenanceHelper drives the Catalog Maintenance Service.
 *
 * It listens for deployment events which indicate that a repository has been deployed.
 * If the repository being deployed matches the catalog which is being driven by the catalog maintenance service,
 * then that service will be invoked to do end-of-deployment maintenance and verification.
 */
public class CatalogMaintenanceHelper
  implements DeploymentEventListener, Constants, ShadowUpdateEventSender
 {

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/templates/DCS/PublishingAgent/classes/atg/deployment/agent/CatalogMaintenanceHelper.java#3 $$Change: 768796 $";
  
  /**
  * The DeploymentAgent service which drives the deployments.
  */
  
  String mDeploymentAgentServiceName = "/atg/epub/DeploymentAgent";
  DeploymentAgent mDeploymentAgent;
  
  /**
   * @param pDeploymentAgentServiceName the Nucleus path of the DeploymentAgent service which drives the deployments.
   */
  public void setDeploymentAgentServiceName( String pDeploymentAgentServiceName )
  {
    // A null or empty path is ignored and the current path is kept.
    if (pDeploymentAgentServiceName == null || pDeploymentAgentServiceName.length() <=0) return;
    mDeploymentAgentServiceName = pDeploymentAgentServiceName;
  } // setDeploymentAgentServiceName


  /**
   * @return the Nucleus path of the DeploymentAgent service which drives the deployments.
   */
  public String getDeploymentAgentServiceName( )
  {
    return mDeploymentAgentServiceName;
  } // getDeploymentAgentServiceName
  
  /**
   * 
   * @return the DeploymentAgent which drives the deployments.
   */
  public DeploymentAgent getDeploymentAgent( )
  {
    // The resolved agent is cached. A null result is not cached, so resolution is retried on the
    // next call.
    if (mDeploymentAgent == null)
    {
      Nucleus nuke = Nucleus.getGlobalNucleus();
      mDeploymentAgent = (DeploymentAgent)nuke.resolveName( getDeploymentAgentServiceName(), true );
    } // if we haven't resolved the service yet
    return mDeploymentAgent;
  } // getDeploymentAgent
  
  String mCatalogMaintenanceServiceName = "/atg/commerce/catalog/CatalogMaintenanceService";
  StandardCatalogMaintenance mCatalogMaintenanceService;
  
  /**
   * @param pCatalogMaintenanceServiceName the Nucleus path of the catalog service
   * which does end-of-deployment catalog maintenance and verification.
   */
  public void setCatalogMaintenanceServiceName( String pCatalogMaintenanceServiceName )
  {
    // A null or empty path is ignored and the current path is kept.
    if (pCatalogMaintenanceServiceName == null || pCatalogMaintenanceServiceName.length() <=0) return;
    mCatalogMaintenanceServiceName = pCatalogMaintenanceServiceName;
  } // setCatalogMaintenanceServiceName


  
  /**
   * @return the Nucleus path of the catalog service
   * which does end-of-deployment catalog maintenance and verification.
   */
  public String getCatalogMaintenanceServiceName( )
  {
    return mCatalogMaintenanceServiceName;
  } // getCatalogMaintenanceServiceName


  /**
   * @return the catalog service which does end-of-deployment catalog maintenance and verification.
   */
  public StandardCatalogMaintenance getCatalogMaintenanceService( )
  {
    // Same caching as the agent: only a non-null service is kept.
    if (mCatalogMaintenanceService == null)
    {
      Nucleus nuke = Nucleus.getGlobalNucleus();
      mCatalogMaintenanceService = (StandardCatalogMaintenance)nuke.resolveName( getCatalogMaintenanceServiceName(), true );
    } // if we haven't resolved the service yet
    return mCatalogMaintenanceService;
  } // getCatalogMaintenanceService
  
    /**
   * An array of extra triggering affected item descriptor names : if one of these item descriptors
   * in the catalog is affected by a deployment, deployment will trigger the catalog maintenance as well.
   * <p>
   * Only item descriptors beyond the standard catalog ones need to be listed here.
  */
  String [] mExtraTriggeringAffectedItemDescriptors = null;
  /**
   * @return the extra triggering affected item descriptor names
   */
  public String [] getExtraTriggeringAffectedItemDescriptors()
  {
    return mExtraTriggeringAffectedItemDescriptors;
  } //getExtraTriggeringAffectedItemDescriptors



  /**
   * @param pExtraTriggeringAffectedItemDescriptors the extra triggering affected item descriptor names
   */
  public void setExtraTriggeringAffectedItemDescriptors( String [] pExtraTriggeringAffectedItemDescriptors )
  {
    mExtraTriggeringAffectedItemDescriptors = pExtraTriggeringAffectedItemDescriptors;
  } //setExtraTriggeringAffectedItemDescriptors
  
  
  boolean mActive = true;
  /**
   * @param pActive if false, this helper will do nothing.
   */
  public void setActive( boolean pActive )
  {
    mActive = pActive;
  } // setActive
  
  /**
   * @return if false, this helper will do nothing.
   */
  public boolean isActive( )
  {
    return mActive;
  } // isActive
  
  
  boolean mGetLock = true;
  /**
   * @param pGetLock If true, the {@link #getCatalogMaintenanceService() maintenance service} will obtain a lock;
   * if not, it will assume that something else has one.
   */
  public void setGetLock( boolean pGetLock )
  {
    mGetLock = pGetLock;
  } // setGetLock
  
  /**
   * @return If true, the {@link #getCatalogMaintenanceService() maintenance service} will obtain a lock;
   * if not, it will assume that something else has one.
   */
  public boolean isGetLock( )
  {
    return mGetLock;
  } // isGetLock
  
  /**
   * The array is rebuilt under the list's lock on every change. Readers use it without locking,
   * and getShadowUpdateEventListeners returns that array itself.
   */
  LinkedList mShadowUpdateEventListeners = new LinkedList();
  ShadowUpdateEventListener [] mShadowUpdateEventListenersArray = new ShadowUpdateEventListener[0];
  /**
   * The ShadowUpdateEventSender method that adds a listener of ShadowUpdateEvents.
   * @param pListener - listener
   */
  public void addShadowUpdateEventListener( ShadowUpdateEventListener pListener )
  {
    synchronized( mShadowUpdateEventListeners )
    {
      // A listener already present, by equals, is not added twice.
      if ( !mShadowUpdateEventListeners.contains(pListener) )
      {
        mShadowUpdateEventListeners.add( pListener );
        mShadowUpdateEventListenersArray = (ShadowUpdateEventListener [])mShadowUpdateEventListeners.toArray(new ShadowUpdateEventListener [0]);
      }
    }
  } //addShadowUpdateEventListener

  /**
   * The ShadowUpdateEventSender method that gets listeners of ShadowUpdateEvents.
   * @return array of listeners
   */
  public ShadowUpdateEventListener [] getShadowUpdateEventListeners() 
  { 
    return mShadowUpdateEventListenersArray;
  }

  /**
   * The ShadowUpdateEventSender method that removes a listener of ShadowUpdateEvents.
   * @param pListener - listener
   */
  public void removeShadowUpdateEventListener( ShadowUpdateEventListener pListener )
  {
    synchronized( mShadowUpdateEventListeners )
    {
      // Removing a listener that is not registered leaves both the list and the array unchanged.
      if ( mShadowUpdateEventListeners.contains(pListener) )
      {
        mShadowUpdateEventListeners.remove( pListener );
        mShadowUpdateEventListenersArray = (ShadowUpdateEventListener [])mShadowUpdateEventListeners.toArray(new ShadowUpdateEventListener [0]);
      }
    }
  } //removeShadowUpdateEventListener
  
  public void sendShadowUpdateEvent( ShadowUpdateEvent pShadowUpdateEvent )
  {
    // The array is read once, so listeners added or removed during dispatch do not affect this
    // loop.
    ShadowUpdateEventListener [] listeners = getShadowUpdateEventListeners();
    if (listeners != null && listeners.length > 0)
    {
      for (ShadowUpdateEventListener listener : listeners) {
        try
        {
          // Catching Throwable means even an Error from one listener does not stop delivery to the
          // rest.
          listener.receiveEvent( pShadowUpdateEvent );
        }
        catch (Throwable e)
        {
          // failures of a listener are ignored
        }
      }
    }
  } //sendShadowUpdateEvent

  /**
   * Public method which receives deployment events;
   * if the event indicates that a deployment has been applied,
   * the catalog maintenance service is run.
   */
  public void deploymentEvent(DeploymentEvent pEvent)
  {
    // Any failed guard makes the event a no-op; no error is logged.
    if (!isActive()) return;
    if (getDeploymentAgent() == null) return;
    if (getCatalogMaintenanceService() == null) return;

    if (pEvent.getNewState() == 703)
    {
      runMaintenanceService(pEvent);
    } // if the deployment has been applied
    
  } // deploymentEvent

  void runMaintenanceService(DeploymentEvent pEvent)
  {
    StandardCatalogMaintenance cms;
    DeploymentAgent agent;

    cms = getCatalogMaintenanceService();
    agent = getDeploymentAgent();

    Object catalogTools;

    if (cms instanceof CatalogMaintenanceService)
    {
      catalogTools = ((CatalogMaintenanceService) cms).getCatalogTools();
    }
    else
    {
      catalogTools = cms.getStandardCatalogTools();
    } // otherwise use the standard catalog tools.

    GSARepository catalog;

    // Whichever tools object was chosen must be a CatalogTools, or this cast throws
    // ClassCastException.
    Repository rawCatalog = ((CatalogTools) catalogTools).getCatalog();

    // Secured wrappers may be nested, so all of them are peeled off. The absolute name compared
    // below is then that of the underlying GSA repository.
    while (rawCatalog instanceof GenericSecuredRepository)
    {
      rawCatalog = ((GenericSecuredRepository)rawCatalog).getRepository();
    } // while we've got a secure repository.

    // A catalog that is not a GSA repository, even after unwrapping, gets no maintenance.
    if (!(rawCatalog instanceof GSARepository))
    {
      return;
    } // if the CMS is not using repositories;
    catalog = (GSARepository)rawCatalog;

    Status agentStatus = agent.getStatus();          // used several times:
    // A null map of affected item types means nothing was deployed, so there is nothing to
    // maintain.
    if (agentStatus.getAffectedItemTypes() == null) return; // if nothing is being deployed, there is nothing to maintain.

    boolean isSCIEnabled = agentStatus.isSelectiveCacheInvalidationEnabled();
    boolean isFirstApply = pEvent.isSwitchFirstApply();
    boolean listenPropertyChanged = false; // should we listen to property changes ?
    // Property changes are only tracked when selective cache invalidation is enabled and this is
    // the first apply; listeners stays null otherwise.
    if (isSCIEnabled && isFirstApply)
    {
      listenPropertyChanged = true;
    } // listen properties changes if SCI enabled in the first apply

    ArrayList<ShadowRepositoryPropertiesChangedListener> listeners = null;
    if (listenPropertyChanged)
    {
      // initialize the listeners list
      listeners = new ArrayList<ShadowRepositoryPropertiesChangedListener>();
    } // initialize the listeners list


    // got our hands on a repository; better double-check whether it's the same as the affected repositories.
    // 1 - iterate through the repositories that are being affected.
    Set repositories = agentStatus.getAffectedItemTypes().keySet();
    for (Iterator iterator = repositories.iterator(); iterator.hasNext();) {
      String gsaPath = (String)iterator.next();
      GSARepository affectedRepository;

      // 2 - get the affectedRepository; make sure it's a GSARepository.
      Object resolved = Nucleus.getGlobalNucleus().resolveName(gsaPath);
      // The same unwrapping as for the catalog, so both sides of the name comparison refer to
      // unwrapped repositories.
      while (resolved instanceof GenericSecuredRepository)
        resolved = ((GenericSecuredRepository)resolved).getRepository();
      if (!(resolved instanceof GSARepository))
      {
        // can ignore non-gsas
        continue;
      } // can ignore non-gsas

      affectedRepository = (GSARepository)resolved;

      // 3 - If it's got the same name as the one we are maintaining
      if (catalog.getAbsoluteName().equals(affectedRepository.getAbsoluteName()))
      {
        GSARepository shadowCatalog = null;

        // 3.1 - get the shadow'd version thereof.
        try
        {
          // A null shadow or a resolve failure ends the whole run, not just this repository, and
          // the finally block below is not reached.
          shadowCatalog = agent.mShadows.resolveRepository (catalog.getAbsoluteName(), true );
          if ( shadowCatalog == null )
            return;
        }
        catch (ManifestException me)
        {
          if (agent.isLoggingError())
            agent.logError(RConstants.CMS_RESOLVE_FAILED, me);
          return;
        } // catch

        try
        {
          if (agent.isLoggingDebug()) agent.logDebug("found CMS catalog in deployment : "+catalog.getAbsoluteName()+" = "+shadowCatalog.getAbsoluteName());

          Map affectedItemTypes = agentStatus.getAffectedItemTypes();
          Set names = (Set)affectedItemTypes.get(gsaPath);

          // 3.2 see if the deployment affected any of the item descriptors that make up a catalog :
          //     we'll need to refresh the catalog if any one of them was affected.
          Set defaults = new HashSet();
          defaults.add("catalog");
          defaults.add("catalogFolder");
          defaults.add("category");
          defaults.add("categoryInfo");
          defaults.add("product");
          defaults.add("productInfo");
          defaults.add("sku");
          defaults.add("skuInfo");
          // This set is a scratch copy: removeAll below returns true only when the deployed names
          // share at least one descriptor with it. For example, names {sku, price} against the
          // defaults gives true because of sku, while {price} alone gives false and the next
          // repository is examined.
          Set extraPlusDefaults = new HashSet();
          extraPlusDefaults.addAll(defaults);
          if (getExtraTriggeringAffectedItemDescriptors() != null)
          {
            extraPlusDefaults.addAll(Arrays.asList(getExtraTriggeringAffectedItemDescriptors()));
          }

          // if none of the triggering item descriptors was deployed,
          // no maintenance is run on that catalog.
          if (extraPlusDefaults.removeAll(names)) // if the set has changed
          {
            if (agent.isLoggingDebug()) agent.logDebug("CMS maintained item affected by deployment : CMS will be run");
            // 3.3 invalidate the caches of the affected repository in deployment mode 10
            if (pEvent.getDeploymentMode() == 10)
              ((GSARepository) resolved).invalidateCaches();

            if (listenPropertyChanged)
            {
              // The listener is created before performMaintenance and read after it, so the map it
              // collects covers the maintenance run.
              ShadowRepositoryPropertiesChangedListener listener = new ShadowRepositoryPropertiesChangedListener(shadowCatalog, catalog.getAbsoluteName());
              listeners.add(listener);
            } // initialize the listeners list
            // 3.4 finally, got to perform the maintenance : first config the thing
            // set full deployment if we're applying a full deployment (type 1); also set first phase
            if (pEvent.getDeploymentType() == 1)
            {
              // The full-deployment flag is only ever set here and is cleared in the finally
              // block.
              cms.setFullDeployment(true);
            } // if it's a full deployment
            // The first-phase flag mirrors the event on every run, so a later apply sees false.
            cms.setFirstPhase(isFirstApply);

            if (cms instanceof CatalogMaintenanceService)
            {
              CatalogMaintenanceService catalogMaintenanceService = (CatalogMaintenanceService) cms;
              // With the lock requested, the explicit overload is used and info verification
              // follows the service's own setting.
              if (isGetLock())
              {
                catalogMaintenanceService.performMaintenance(true, shadowCatalog, null, true, catalogMaintenanceService.isPerformInfoVerification());
              }
              else
              {
                catalogMaintenanceService.performMaintenance(shadowCatalog, null);
              }
            }
            else
            {
              cms.performMaintenance(isGetLock(), shadowCatalog); // perform the maintenance
            }

            if (listenPropertyChanged)
            {
              ArrayList<SelectiveCacheInvalidationEvent> sciEvents = new ArrayList<SelectiveCacheInvalidationEvent>();
              // Because the loop breaks after the first matching repository, this list holds at
              // most one listener.
              for (ShadowRepositoryPropertiesChangedListener listener : listeners) {
                Map<String,Set<String>> itemDescriptorToIdsMap = listener.getItemDescriptorToIdsMap();
                // Listeners that recorded nothing add no event, and no ShadowUpdateEvent is sent
                // when every map is empty.
                if (!itemDescriptorToIdsMap.isEmpty())
                {
                  SelectiveCacheInvalidationEvent sciEvent = new SelectiveCacheInvalidationEvent();
                  sciEvent.setRepositoryPath(listener.getRepositoryPath());
                  sciEvent.setItemDescriptorToIdsMap(listener.getItemDescriptorToIdsMap());
                  sciEvents.add(sciEvent);
                } // if there are changed items
              } // add an event if the listener heard something new
              if (!sciEvents.isEmpty())
              {
                SelectiveCacheInvalidationEvent [] events =
                       sciEvents.toArray(new SelectiveCacheInvalidationEvent[0]);
                ShadowUpdateEvent shadowUpdateEvent = new ShadowUpdateEvent();
                shadowUpdateEvent.setSCIEvents(events);
                if (agent.isLoggingDebug() && agent.isDebugSCIEvent())
                {
                  agent.logDebug("CMS sendShadowUpdateEvent: sciEvents=");
                  agent.logDebug( SelectiveCacheInvalidationEvent.dumpEvents(events) );
                }
                sendShadowUpdateEvent( shadowUpdateEvent ); // notify interested listeners
              } // create the SCI event to be propagated/broadcasted
            } // SCI was enabled and this is the first apply: send an SCI event
          } // if any one of the catalogs was affected
          else
          {
            // Continuing still runs the finally block, so the flags and shadow destinations are
            // reset even when no maintenance ran.
            continue; // no triggering item descriptor affected : look at the next repository
          }
        } // try
        finally
        {
          // The phase and full-deployment flags live on the shared maintenance service, so they
          // are cleared after every matched repository; otherwise the next deployment would
          // inherit them.
          if (cms.isFirstPhase())
            cms.setFirstPhase(false);
          if (cms.isFullDeployment())
          {
            cms.setFullDeployment(false);
          } // if it's the second phase of a Full deployment
          try
          {
            // A reset failure is only logged, so control still reaches the break and the method
            // returns normally.
            agent.mShadows.resetShadowDestinations();
          }
          catch (DeploymentException e)
          {
            if (agent.isLoggingError())
              agent.logError(e);
          }
        } // finally

        // 3.5 once the maintenance has run, break out of the repositories loop.
        break;
      } // if affectedRepository is the same one that the CMS maintains
    } // for each affected repository.
  } // runMaintenanceService()
  
} // class CatalogMaintenanceHelper
