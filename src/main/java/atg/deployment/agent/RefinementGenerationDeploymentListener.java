package atg.deployment.agent;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.commerce.search.refinement.admin.CustomRefinementConfigurationGenerator;
import atg.commerce.search.refinement.admin.RefinementConfigurationCollector;
import atg.commerce.search.refinement.admin.RefinementGenerationDeploymentHelper;
import atg.core.exception.ContainerException;
import atg.deployment.common.RConstants;
import atg.deployment.common.Status;
import atg.deployment.common.event.DeploymentEvent;
import atg.deployment.common.event.DeploymentEventListener;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * This is the implementation of the {@link DeploymentEventListener} interface
 * for the refinement generation process.
 */

@SuppressWarnings({ "unchecked", "rawtypes" })
public class RefinementGenerationDeploymentListener 
	extends GenericService 
	implements DeploymentEventListener, 
			   RefinementGenerationDeploymentHelper 
{
	public static String CLASS_VERSION =
			"$Id: //product/DCS/version/10.2/templates/DCS/PublishingAgent/classes/atg/deployment/agent/RefinementGenerationDeploymentListener.java#2 $" +
			"$Change: 768796 $";
	
    /** Constant for the refinement config PropertyId map key prefix */
	public static final String REFINE_CONFIG_MAP_KEY = "refineConfig";

    /** Constant for the category infos PropertyId map key prefix */
    public static final String CATEGORY_INFOS_MAP_KEY = "categoryInfos";
    
    /**
     * Cache Structure:
     * <pre>
	 *  Map (mIdCache) of <String>id to Map (id2PropertyIdMap) of <String>PropertyName to 
	 *      Object (propertyName2propertyIdValueMap) of either 
	 *      <p>
	 *     	<String>refineConfig value or
	 *     <p>
	 *      Map (Map (SubPropertyName) categoryInfos to Map (subproperty2PropertyIdMap))
	 *            of <String>category id to <String>subproperty value
	 * </pre>
     */
    protected Map<String, Map> mIdCache = null;
    
    /** 
     * mShadowRepositoryMap maps 
     * <pre>
     * Repository(shadow.refineRepository) -> Respository(live.refineRepository)
     * Repository(shadow.catalogRepository) -> Respository(live.catalogRepository)
     * </pre>
     */
    protected Map<Repository,Repository> mShadowRepositoryMap = null;
    
    // Guarded by synchronizing on itself. mShadowUpdateEventListenersArray is a snapshot of it,
    // rebuilt on every change.
    protected LinkedList<ShadowUpdateEventListener> mShadowUpdateEventListeners = new LinkedList<ShadowUpdateEventListener>();
    protected ShadowUpdateEventListener[] mShadowUpdateEventListenersArray = new ShadowUpdateEventListener[0];

    //---------------------------------------------------------------------------- 

    // mRefinementConfigurationGenerator

    public CustomRefinementConfigurationGenerator mRefinementConfigurationGenerator;

    /**
     * @param pRefinementConfigurationGenerator
     *            the Refinement Configuration Generator utility
     */
    public void setRefinementConfigurationGenerator(CustomRefinementConfigurationGenerator pRefinementConfigurationGenerator)
    {
    	mRefinementConfigurationGenerator = pRefinementConfigurationGenerator;
    }

    /**
     * @return the Refinement Configuration Generator
     */
    public CustomRefinementConfigurationGenerator getRefinementConfigurationGenerator()
    {
        return mRefinementConfigurationGenerator;
    }

    //----------------------------------------------------------------------------

    // mActive

	boolean mActive = true;

	/**
	 * <p>
     * This property allows the {@link RefinementGenerationDeploymentListener}
     * to be disabled/enabled.
     * <p>
     * If this service is enabled then it is invoked by the DeploymentAgent at
     * the end of a deployment and if relevant changes occur, refinements are
     * regenerated.
     * 
     * @param pActive
     *            the active state of this Refinement Generation Deployment
     *            Listener
     */
    public void setActive(boolean pActive)
    {
        mActive = pActive;
    }

    /**
     * @return the current active state of this Refinement Generation Deployment
     *         Listener
     */
    public boolean isActive()
    {
        return mActive;
    }

    //----------------------------------------------------------------------------

    // mDeploymentAgent

    String mDeploymentAgentServiceName = "/atg/epub/DeploymentAgent";
    DeploymentAgent mDeploymentAgent;

    /**
     * @param pDeploymentAgentServiceName
     *            the nucleus service name of the DeploymentAgent
     */
    public void setDeploymentAgentServiceName(String pDeploymentAgentServiceName)
    {
        // Null or empty names are ignored and the previous name is kept.
        if (pDeploymentAgentServiceName != null
                && pDeploymentAgentServiceName.length() > 0)
        {
            mDeploymentAgentServiceName = pDeploymentAgentServiceName;
        }
    }

    /**
     * @return the nucleus service name of the DeploymentAgent
     */
    public String getDeploymentAgentServiceName()
    {
        return mDeploymentAgentServiceName;
    }

    /**
     * @return deployment agent instance
     */
    public DeploymentAgent getDeploymentAgent()
    {
        // Resolved once from the global Nucleus and kept. A null result is not kept, so resolution
        // is retried on the next call. Once an agent is kept, changing deploymentAgentServiceName
        // has no effect.
        if (mDeploymentAgent == null)
        {
        	Nucleus nuke = Nucleus.getGlobalNucleus();
            mDeploymentAgent = (DeploymentAgent) nuke
                                           .resolveName(
                                                        getDeploymentAgentServiceName(),
                                                        true);
        }
        return mDeploymentAgent;
    }

    //----------------------------------------------------------------------------

    // mExtraTriggeringAffectedItemDescriptors
    String[] mExtraTriggeringAffectedItemDescriptors = null;

    /**
	 * Get mExtraTriggeringAffectedItemDescriptors.
	 *
	 * @return mExtraTriggeringAffectedItemDescriptors String
	 */
	public String[] getExtraTriggeringAffectedItemDescriptors() {
		return mExtraTriggeringAffectedItemDescriptors;
	}

	/**
	 * Set mExtraTriggeringAffectedItemDescriptors, a list of extra item descriptor names
	 * that can affect refine config generation outcome.
	 * @param pExtraTriggeringAffectedItemDescriptors
	 */
	public void setExtraTriggeringAffectedItemDescriptors(
			String[] pExtraTriggeringAffectedItemDescriptors) {
		mExtraTriggeringAffectedItemDescriptors = pExtraTriggeringAffectedItemDescriptors;
	}

    //----------------------------------------------------------------------------
	private boolean mSwitchedDeployment;
	// Both flags are set only in handleDeploymentEvent, on deployments that trigger generation.
	// The notify methods read mSwitchFirstApply to decide whether to record ids.
	private boolean mSwitchFirstApply;
    
    /**
     * @return true if this is a switched deployment
     */
    public boolean isSwitchedDeployment()
    {
    	return mSwitchedDeployment;
    }
    
    /**
     * @param pSwitchedDeployment boolean
     */
    protected void setSwitchedDeployment(boolean pSwitchedDeployment)
    {
    	mSwitchedDeployment = pSwitchedDeployment;
    }
    
    /**
     * @return true if this is the first phase of a switched deployment
     */
    public boolean isFirstPhaseOfSwitchedDeployment()
    {
    	return mSwitchFirstApply;
    }
    
    /**
     * @param pSwitchFirstApply boolean
     */
    protected void setFirstPhaseOfSwitchedDeployment(boolean pSwitchFirstApply)
    {
    	mSwitchFirstApply = pSwitchFirstApply;
    }

    //----------------------------------------------------------------------------
	
	private boolean mCacheEnabled = true;
	
	/**
	 * @return true if caching is enabled
	 */
	public boolean isCacheEnabled() {
		return mCacheEnabled;
	}

	/**
	 * Set return cacheEnabled.
	 * @param pCacheEnabled boolean
	 */
	public void setCacheEnabled(boolean pCacheEnabled) {
		mCacheEnabled = pCacheEnabled;
	}

	//----------------------------------------------------------------------------

    public void deploymentEvent(DeploymentEvent pEvent)
    {
        // Events are ignored while inactive or while the agent cannot be resolved.
        if (isActive() && (getDeploymentAgent() != null))
        {
            // Only react to the deployment state 703.
            if (pEvent.getNewState() == 703)
            {
                handleDeploymentEvent(pEvent);
            }
        }
    }

    protected void handleDeploymentEvent(DeploymentEvent pEvent)
    {
        DeploymentAgent agent = getDeploymentAgent();
        Status agentStatus = agent.getStatus();
        
        // In the code below, analyze affected type to decide if to kick off refinement 
        // generation or not.
        if (agentStatus.getAffectedItemTypes() == null)
        {
        	if (isLoggingDebug())
        	{
        		logDebug("agentStatus.getAffectedItemTypes() == null so nothing to do!");
        	}
        	return;
        }

        CustomRefinementConfigurationGenerator refineConfigGenerator = getRefinementConfigurationGenerator();
        if (refineConfigGenerator == null)
        {
        	if (isLoggingWarning())
        	{
        		logWarning("refineConfigGenerator == null so cant invoke refinement generation!");
        	}
        	return;
        }
        
        // determine the live product catalog and refine config repositories
        // from the refineConfigGenerator
        GSARepository productCatalogRepository = null;
        GSARepository refinementRepository = null;

        Repository repository = refineConfigGenerator.getCustomCatalogTools().getCatalog();
        // instanceof is false for null, so both a missing repository and a non-GSA one end the run
        // here.
        if (repository != null && repository instanceof GSARepository)
        {
        	productCatalogRepository = (GSARepository) repository;
        }
        else
        {
        	if (isLoggingWarning())
        	{
        		logWarning("problems getting the productCatalogRepository so cant invoke refinement generation!");
        	}
            return;
        }
        
        repository = refineConfigGenerator.getCommerceRefinementConfigurationPropertyManager().getRepository();
        if (repository != null && repository instanceof GSARepository)
        {
        	refinementRepository = (GSARepository) repository;
        }
        else
        {
        	if (isLoggingWarning())
        	{
        		logWarning("problems getting the refinementRepository so cant invoke refinement generation!");
        	}
            return;
        }
        
        // Get the shadow repositories
        GSARepository shadowRefinementRepository = getShadowRepository(refinementRepository);
        GSARepository shadowProductCatalogRepository = getShadowRepository(productCatalogRepository);
        
        // getShadowRepository returns null when resolution fails. Either missing shadow stops the
        // run before the shadow map, flags or cache are touched.
        if (shadowProductCatalogRepository == null || shadowRefinementRepository == null)
        {
        	if (isLoggingWarning())
        	{
        		logWarning("shadowProductCatalogRepository == "+shadowProductCatalogRepository);
        		logWarning("shadowRefinementRepository == "+shadowRefinementRepository);
        		logWarning("problems getting the shadow repositories so cant invoke refinement generation!");
        	}
            return;
        }
        
        String productCatalogRepositoryName = productCatalogRepository.getAbsoluteName();
        String refinementRepositoryName = refinementRepository.getAbsoluteName();

        // Keys are repository absolute names, and each value is read below as a collection of item
        // descriptor names. Nothing happens unless the catalog or the refinement repository is
        // among the keys.
        Set repositories = agentStatus.getAffectedItemTypes().keySet();
        if (repositories.contains(productCatalogRepositoryName) || repositories.contains(refinementRepositoryName))
        {
        	Map items = agentStatus.getAffectedItemTypes();
            if (isLoggingDebug()) logDebug("Items affected by deployment - "+items);

            //First locate the deployed refinement related items,i.e.,
            // - category's deployed
            // - products deployed
            // - skus deployed
            // - ... etc
            //Figure out if there were any "refinement-used" items deployed

            //create set of deployed items
            Set<String> changedItems = new HashSet<String>();    
            
            Set<String> extraTriggeringItems = new HashSet<String>();

            // When null, only the built-in defaults act as triggers.
            if( getExtraTriggeringAffectedItemDescriptors() != null ) {
            	extraTriggeringItems.addAll(Arrays.asList(getExtraTriggeringAffectedItemDescriptors()));	
            }
            ////pare down the changed items to determine if the number of changed refinement-relevant item descriptors
            ////is zero or > zero
            Set<String> extraPlusDefaults = new HashSet<String>(extraTriggeringItems);           
            // A repository's default descriptors are added only when that repository appears in
            // the affected map. The configured extra descriptors apply whichever repository
            // changed.
            if (items.get(productCatalogRepositoryName) != null) {
            	changedItems.addAll((Collection<String>) items.get(productCatalogRepositoryName));
            	// also there are some default item descriptors we should add too:
                extraPlusDefaults.add("category-info");
                extraPlusDefaults.add("catalog");
                extraPlusDefaults.add("category");
            }            
            if (items.get(refinementRepositoryName) != null) {
            	changedItems.addAll((Collection<String>) items.get(refinementRepositoryName));            
            	// also there are some default item descriptors we should add too:
                extraPlusDefaults.add(refineConfigGenerator.getCommerceRefinementConfigurationPropertyManager().getItemDescriptorName());
                extraPlusDefaults.add(refineConfigGenerator.getRefinementElementPropertyManager().getItemDescriptorName());
            }
            //keep as array list for later usage
            ArrayList<ShadowRepositoryPropertiesChangedListener> listeners = null;
            
            //check if the changedItems are part of the refinement-relevant item descriptor list
            if ((!changedItems.isEmpty()) && extraPlusDefaults.removeAll(changedItems)) {
            	// Reached only when changedItems is non-empty and removeAll returned true, meaning
            	// at least one affected item descriptor name is in extraPlusDefaults. For example,
            	// if the catalog reports only "product" and "sku" and no extra descriptors are
            	// configured, removeAll against {"category-info", "catalog", "category"} returns
            	// false and generation is skipped. If "category" is also affected, it returns true
            	// and generation runs. removeAll also strips the matched names from
            	// extraPlusDefaults, which is not read afterwards.
            	if (isLoggingDebug()) logDebug("Items affected by this deployment could impact refinements - "+
            			"["+changedItems+"]"+
            			" Refinement Generation will be run");
            	
            	//add shadow -> live repositories to map
                mShadowRepositoryMap = new HashMap();
                mShadowRepositoryMap.put(shadowRefinementRepository, refinementRepository);
                mShadowRepositoryMap.put(shadowProductCatalogRepository, productCatalogRepository);
                
                // deployment mode 11 is the switched deployment
                if (pEvent.getDeploymentMode() == 11)
                {
                	setSwitchedDeployment(true);
                    
                    if (pEvent.isSwitchFirstApply())
                    {
                    	setFirstPhaseOfSwitchedDeployment(true);
                    	
                    	// new cache
                    	if(isCacheEnabled()) {
                    		// Each first phase starts from an empty cache, so ids from an earlier
                    		// deployment are not reused. With caching disabled the cache is
                    		// dropped, and lookups go straight to the live repositories.
                    		mIdCache = new HashMap();
                    	}
                    	else {
                    		mIdCache = null;
                    	}
                    }
                    else
                    {
                    	// The second phase leaves mIdCache as the first phase left it. Ids
                    	// recorded by the notify methods during the first run are therefore handed
                    	// back by the getLive methods during this run.
                    	setFirstPhaseOfSwitchedDeployment(false);
                    }
                }
                else
                {
                	// pre-clear live repository caches before calling RCG code which
                	// reads these items
                	productCatalogRepository.invalidateCaches();
                	refinementRepository.invalidateCaches();
                	
                	setSwitchedDeployment(false);
                }
                
                // Create ShadowRepositoryPropertiesChangedListeners for the shadow
                // catalog and refinement repositories that listen for changes for the
                // impacted items and save the list.  At the end of the updates, report
                // all impacted items to the shadow update listeners.

                boolean listenPropertyChanged = agentStatus.isSelectiveCacheInvalidationEnabled();
                // Listeners are built before runGenerator and read after it returns. When
                // selective cache invalidation is off, listeners stays null and no
                // ShadowUpdateEvent is sent.
                if (listenPropertyChanged) {
                	listeners =new ArrayList<ShadowRepositoryPropertiesChangedListener>();
                    // always listening to the shadowProductCatalogRepository and shadowRefinementRepository
                    ShadowRepositoryPropertiesChangedListener listener = new ShadowRepositoryPropertiesChangedListener(
                                    shadowProductCatalogRepository, productCatalogRepositoryName);
                    listeners.add(listener);
                    listener = new ShadowRepositoryPropertiesChangedListener(shadowRefinementRepository,
                                    refinementRepositoryName);
                    listeners.add(listener);
                } 
                
                // Runs against the shadow repositories and passes this object to collect, so the
                // generator can call back into the notify and getLive methods below. It must run
                // after the switched-deployment flags and the cache are set, because the notify
                // methods depend on them.
                runGenerator(shadowProductCatalogRepository, shadowRefinementRepository);
                
                // send the list of changed items so they can be used for SCI
                if (listenPropertyChanged) {

                	ArrayList<SelectiveCacheInvalidationEvent> sciEvents = 
                		new ArrayList<SelectiveCacheInvalidationEvent>();
                	
                	for (ShadowRepositoryPropertiesChangedListener listener:listeners) {
                		Map<String, Set<String>> itemDescriptorToIdsMap = listener.getItemDescriptorToIdsMap();
                		// A repository with no recorded item ids contributes no event. If neither
                		// contributes one, sciEvents stays empty and nothing is sent.
                		if (!itemDescriptorToIdsMap.isEmpty()) {
                			SelectiveCacheInvalidationEvent sciEvent = new SelectiveCacheInvalidationEvent();
                			sciEvent.setRepositoryPath(listener.getRepositoryPath());
                			sciEvent.setItemDescriptorToIdsMap(listener.getItemDescriptorToIdsMap());
                			sciEvents.add(sciEvent);
                		}
                	}
                	
                	if (!sciEvents.isEmpty()) {
                		SelectiveCacheInvalidationEvent[] events = sciEvents.toArray(new SelectiveCacheInvalidationEvent[0]);
                		
                		ShadowUpdateEvent shadowUpdateEvent = new ShadowUpdateEvent();
                		shadowUpdateEvent.setSCIEvents(events);
                		if (isLoggingDebug() && agent.isDebugSCIEvent()) {
                			logDebug("CMS sendShadowUpdateEvent: sciEvents=");
                			logDebug(SelectiveCacheInvalidationEvent.dumpEvents(events));
                		}
                		sendShadowUpdateEvent(shadowUpdateEvent);
                	}
                }
            }  
            else
            {
               	if (isLoggingDebug()) 
            		logDebug("There are NO refinement-impacting items in this deployment - Refinement Generation not invoked");
            }
        }
    }

	/**
	 * Invokes the refinement generator.
	 *  
     * @param pTargetProductCatalogRepository the target product catalog
     * @param pTargetRefinementRepository the target refine config repository
	 */
	protected void runGenerator(GSARepository pTargetProductCatalogRepository, GSARepository pTargetRefinementRepository)
	{
		if (isLoggingDebug())
		{
			logDebug("Invoking Refinement Generation");
		}
		CustomRefinementConfigurationGenerator refineConfigGenerator = getRefinementConfigurationGenerator();
        RefinementConfigurationCollector collector = 
            refineConfigGenerator.collect(true, pTargetProductCatalogRepository, pTargetRefinementRepository, this);
        try
		{
        	// An exception from updating the collected configs is logged and not rethrown, so the
        	// caller still goes on to build and send selective cache invalidation events.
        	// Exceptions from collect are not caught here.
        	refineConfigGenerator.updateCollectedRefineConfigs(collector);
		}
		catch (Exception e)
		{
			logError(e);
		}
		if (isLoggingDebug())
		{
			logDebug("Fnished Refinement Generation");
		}
	}
	
	protected void sendShadowUpdateEvent(ShadowUpdateEvent pShadowUpdateEvent)
	{
		// Iterates the snapshot array, so listeners added or removed during delivery do not affect
		// this pass. A Throwable from one listener is dropped so the remaining listeners still
		// receive the event.
		ShadowUpdateEventListener[] listeners = getShadowUpdateEventListeners();
		if (listeners != null && listeners.length > 0)
		{
			for (ShadowUpdateEventListener listener:listeners)
			{
				try
				{
					listener.receiveEvent(pShadowUpdateEvent);
				}
				catch (Throwable thr)
				{
					// chomp the exception on the floor
				}
			}
		}
	}
	
	public void addShadowUpdateEventListener(ShadowUpdateEventListener pListener)
	{
		synchronized(mShadowUpdateEventListeners)
		{
			// Copy-on-write: the list is changed only under its own lock, and the array snapshot
			// is rebuilt after each change, so readers use the array without locking. Adding a
			// listener that is already present does nothing.
			if (!mShadowUpdateEventListeners.contains(pListener))
			{
				mShadowUpdateEventListeners.add(pListener);
				mShadowUpdateEventListenersArray = mShadowUpdateEventListeners.toArray(new ShadowUpdateEventListener[0]);
			}
		}
	}

	protected ShadowUpdateEventListener[] getShadowUpdateEventListeners()
	{
		// Returns the shared snapshot, so callers must not modify it. It is never null, since it
		// starts as an empty array and toArray never returns null.
		return mShadowUpdateEventListenersArray;
	}
	
	public void removeShadowUpdateEventListener(ShadowUpdateEventListener pListener)
	{
		synchronized(mShadowUpdateEventListeners)
		{
			// Removing a listener that is not registered does nothing.
			if (mShadowUpdateEventListeners.contains(pListener))
			{
				mShadowUpdateEventListeners.remove(pListener);
				mShadowUpdateEventListenersArray = mShadowUpdateEventListeners.toArray(new ShadowUpdateEventListener[0]);
			}
		}
	}
	
	/**
	 * pLiveRepository - Live repository whose shadow needs to be returned.
	 * @param pLiveRepository the live repository
	 * @return GSARepository
	 */
	protected GSARepository getShadowRepository(GSARepository pLiveRepository)
    {
        DeploymentAgent agent = getDeploymentAgent();
        if (isLoggingDebug()) {
            logDebug("Live repository : " + pLiveRepository);
        }
        GSARepository shadowRepository = null;
        try
        {
            // On ContainerException the error is logged and null is returned;
            // handleDeploymentEvent then aborts.
            shadowRepository = agent.mShadows.resolveRepository(pLiveRepository.getAbsoluteName(),
                                                                  true);
            agent.mShadows.updateForeignRepositoryReferences(shadowRepository);
        }
        catch (ContainerException ce)
        {
            if (isLoggingError()) {
                logError(RConstants.CMS_RESOLVE_FAILED, ce);
            }
        }
        if (isLoggingDebug()) {
            logDebug("Shadow repository : " + shadowRepository);
        }
        return (shadowRepository);
    }

    //---------------------------------------------------------------------------- 
	// Methods/implementation of RefinementGenerationDeploymentHelper interface
	//----------------------------------------------------------------------------
	
	/**
	 * Return the live repository item id corresponding to the named
	 * refine config property of the live repository item corresponding to the 
	 * specified shadow repository item.
	 * 
     * @param pParentRepositoryItem the shadow repository item
     * @param pRefineConfigPropertyName the refine config property name
	 * @return live repository item id
	 */
	public String getLiveRefineConfigItemId(
			RepositoryItem pParentRepositoryItem,
			String pRefineConfigPropertyName) throws RepositoryException
	{
		// Lookup order: the id cache when caching is enabled, then the live repository through
		// mShadowRepositoryMap. Returns null for null arguments or when neither source yields an
		// id. The cache is keyed by the parent's repository id alone and holds one refine config
		// id per parent, so pRefineConfigPropertyName takes no part in a cache hit.
		if (isLoggingDebug()) logDebug("Entered getLiveRefineConfigItemId()");
		if (pParentRepositoryItem == null) {
			logWarning("pParentRepositoryItem == null");
			return null;
		}
		if (pRefineConfigPropertyName == null) {
			logWarning("pRefineConfigPropertyName == null");
			return null;
		}
		if (isLoggingDebug()) {
			logDebug("Getting "+pParentRepositoryItem+" property "+pRefineConfigPropertyName);
			logDebug("cacheEnabled == "+isCacheEnabled());
		}
		String propertyId = null;
	    if (isCacheEnabled()) {
	    	if (isLoggingDebug()) logDebug("Getting "+pParentRepositoryItem+" property "+pRefineConfigPropertyName+" from cache");
	    	// check cache for property value
	    	if (mIdCache != null) {
	    		// get map of cached properties of the parent item
	    		Map properties = (Map)mIdCache.get(pParentRepositoryItem.getRepositoryId());
	    		if (properties != null && !properties.isEmpty()) {
	    			Object obj = properties.get(REFINE_CONFIG_MAP_KEY);
	    			if (obj instanceof String) {
	    				propertyId = (String)obj;
	    				if (isLoggingDebug()) logDebug("Cached "+pParentRepositoryItem+" property "+pRefineConfigPropertyName+"=="+propertyId);
	    			}
	    		}
	    	} else if (isLoggingWarning()) {
	    		logWarning("isCacheEnabled() == true but mIdCache == null!");
	    	}
	    	if (propertyId == null && isLoggingWarning()) {
	    		logWarning("Unable to retrieve propertyId from cache for "+pParentRepositoryItem+"."+pRefineConfigPropertyName);
	    	}
	    }
	    // The live fallback is used only after a triggering deployment has filled
	    // mShadowRepositoryMap. The live item is fetched with the shadow item's id and item
	    // descriptor name. The result is the id of the item its property references, or null if
	    // that property is not a repository item.
	    if (propertyId == null && mShadowRepositoryMap != null && !mShadowRepositoryMap.isEmpty()) {
	    	if (isLoggingDebug()) logDebug("Getting "+pParentRepositoryItem+" property "+pRefineConfigPropertyName+" from live repository");
	    	// no property id found cache so look it up in the live repository
	    	Repository liveRepository = (Repository)mShadowRepositoryMap.get(pParentRepositoryItem.getRepository());
	    	if (liveRepository != null) {
	    		RepositoryItem liveParentItem = liveRepository.getItem(pParentRepositoryItem.getRepositoryId(),
	    				pParentRepositoryItem.getItemDescriptor().getItemDescriptorName());
	    		if (liveParentItem != null) {
	    			Object obj = liveParentItem.getPropertyValue(pRefineConfigPropertyName);
	    			if (obj instanceof RepositoryItem) {
	    				propertyId = ((RepositoryItem)obj).getRepositoryId();
	    			}
	    		}
	    	}
	    }
		if (isLoggingDebug()) logDebug(pParentRepositoryItem+" property "+pRefineConfigPropertyName+"=="+propertyId);
	    return propertyId;
	}
	
	/**
	 * Return the live repository item id corresponding to the named
	 * category info property of the live repository item corresponding to the 
	 * specified shadow repository item keyed by the provide map key.
	 * 
     * @param pParentRepositoryItem the shadow repository item
     * @param pCategoryInfosPropertyName the map property name of the parent property
     * @param pCategoryInfosMapKey the name of the category info in the parent property
	 * @return live repository item id
	 */
	public String getLiveCategoryInfoItemId(
			RepositoryItem pParentRepositoryItem,
			String pCategoryInfosPropertyName,
			String pCategoryInfosMapKey) throws RepositoryException
	{
		// Same lookup order as getLiveRefineConfigItemId. Here the cache entry is the nested
		// categoryInfos map, looked up by pCategoryInfosMapKey.
		if (isLoggingDebug()) logDebug("Entered getLiveCategoryInfoItemId()");
		if (pParentRepositoryItem == null) {
			logWarning("pParentRepositoryItem == null");
			return null;
		}
		if (pCategoryInfosPropertyName == null) {
			logWarning("pCategoryInfosPropertyName == null");
			return null;
		}
		if (pCategoryInfosMapKey == null) {
			logWarning("pCategoryInfosMapKey == null");
			return null;
		}
		if (isLoggingDebug()) {
			logDebug("Getting "+pParentRepositoryItem+
					 " subproperty "+pCategoryInfosPropertyName+"["+pCategoryInfosMapKey+"]");
			logDebug("cacheEnabled == "+isCacheEnabled());
		}
		String propertyId = null;
	    if (isCacheEnabled()) {
	    	if (isLoggingDebug()) logDebug("Getting "+pParentRepositoryItem+
	    			" subproperty "+pCategoryInfosPropertyName+"["+pCategoryInfosMapKey+"]"+
	    			" from cache");
	    	// check cache for property value
	    	if (mIdCache != null) {
	    		// get map of cached properties of the parent item
	    		Map properties = (Map)mIdCache.get(pParentRepositoryItem.getRepositoryId());
	    		if (properties != null && !properties.isEmpty()) {
	    			Object obj = properties.get(CATEGORY_INFOS_MAP_KEY);
	    			if (obj instanceof Map) {
	    				Object value = ((Map)obj).get(pCategoryInfosMapKey);
	    				if (value instanceof String) {
		    				propertyId = (String)value;
		    				if (isLoggingDebug()) logDebug("Cached "+pParentRepositoryItem+ 
		    						" subproperty "+pCategoryInfosPropertyName+"["+pCategoryInfosMapKey+"]"+"=="+propertyId);
	    				}
	    			}
	    		}
	    	} else if (isLoggingWarning()) {
	    		logWarning("isCacheEnabled() == true but mIdCache == null!");
	    	}
	    	if (propertyId == null && isLoggingWarning()) {
	    		logWarning("Unable to retrieve propertyId from cache for "+pParentRepositoryItem+"."+
	    				pCategoryInfosPropertyName+"["+pCategoryInfosMapKey+"]");
	    	}
	    }
	    if (propertyId == null && mShadowRepositoryMap != null && !mShadowRepositoryMap.isEmpty()) {
	    	if (isLoggingDebug()) logDebug("Getting "+pParentRepositoryItem+
	    			" subproperty "+pCategoryInfosPropertyName+"["+pCategoryInfosMapKey+"]"+
	    			" from live repository");
	    	// no property id found cache so look it up in the live repository
	    	Repository liveRepository = (Repository)mShadowRepositoryMap.get(pParentRepositoryItem.getRepository());
	    	if (liveRepository != null) {
	    		RepositoryItem liveParentItem = liveRepository.getItem(pParentRepositoryItem.getRepositoryId(),
	    				pParentRepositoryItem.getItemDescriptor().getItemDescriptorName());
	    		if (liveParentItem != null) {
	    			// The live property must be a Map whose value under pCategoryInfosMapKey is a
	    			// repository item; anything else yields null.
	    			Object categoryInfos = liveParentItem.getPropertyValue(pCategoryInfosPropertyName);
	    			if (categoryInfos instanceof Map) {
	    				Object categoryInfo = ((Map)categoryInfos).get(pCategoryInfosMapKey);
	    				if (categoryInfo instanceof RepositoryItem) {
	    					propertyId = ((RepositoryItem)categoryInfo).getRepositoryId();
	    				}
	    			}
	    		}
	    	}
	    }
		if (isLoggingDebug()) logDebug(new StringBuilder().append(pParentRepositoryItem).append(
				" subproperty ").append(pCategoryInfosPropertyName).append(
						"[").append(pCategoryInfosMapKey).append("]").append(
								"==").append(propertyId).toString());
	    return propertyId;
	}
	
	/**
	 * Notification big brother service what item was created by Refinement Generation so 
	 * it can hand out these items to all later calls to the 2 get methods above.
	 * This method only records anything during the first phase of a switched deployment.
	 * 
     * @param pParentRepositoryItemId the shadow repository item id
     * @param pRefineConfigId the shadow refine config property value
	 */
	public void notifyRefineConfigItemCreated(String pParentRepositoryItemId,
			String pRefineConfigId)
	{
		if (isLoggingDebug()) logDebug("Entered notifyRefineConfigItemCreated()");
		if (isLoggingDebug()) logDebug("pParentRepositoryItemId["+pParentRepositoryItemId+"] pRefineConfigId["+pRefineConfigId+"]");
		// Records only when caching is enabled and this is the first phase of a switched
		// deployment; otherwise the call has no effect. A later call for the same parent
		// overwrites the earlier refine config id.
		if (isCacheEnabled() && isFirstPhaseOfSwitchedDeployment()) {
	        // add property value to cache
			if (mIdCache == null) {
				mIdCache = new HashMap();
			}
			if (isLoggingDebug()) logDebug("Adding cache entry : pParentRepositoryItemId["+pParentRepositoryItemId+"] pRefineConfigId["+pRefineConfigId+"]");
			// Example: after notifyRefineConfigItemCreated("p1", "rc1") and
			// notifyCategoryInfoItemCreated("p1", "c1", "ci1"), mIdCache holds {"p1":
			// {"refineConfig": "rc1", "categoryInfos": {"c1": "ci1"}}}.
			Map properties = (Map)mIdCache.get(pParentRepositoryItemId);
			if (properties == null) {
				properties = new HashMap();
				mIdCache.put(pParentRepositoryItemId, properties);
			}
			properties.put(REFINE_CONFIG_MAP_KEY, pRefineConfigId);
		} else {
			if (isLoggingDebug()) logDebug("cacheEnabled == false, nothing more to do");
		}
	}
	
	/**
	 * Notification big brother service what item was created by Refinement Generation so 
	 * it can hand out these items to all later calls to the 2 get methods above.
	 * This method only records anything during the first phase of a switched deployment.
	 * 
     * @param pParentRepositoryItemId the shadow repository item id
     * @param pCategoryInfosMapKey the name of the category info in the parent property
     * @param pCategoryInfoId the shadow category info item id
	 */
	public void notifyCategoryInfoItemCreated(String pParentRepositoryItemId,
			String pCategoryInfosMapKey,
			String pCategoryInfoId)
	{
		if (isLoggingDebug()) logDebug("Entered notifyCategoryInfoItemCreated()");
		if (isLoggingDebug()) logDebug("pParentRepositoryItemId["+pParentRepositoryItemId+"] "+
				"pCategoryInfosMapKey["+pCategoryInfosMapKey+"] "+
				"pCategoryInfoId["+pCategoryInfoId+"]");
		if (isCacheEnabled() && isFirstPhaseOfSwitchedDeployment()) {
	        // add property value to cache
			if (mIdCache == null) {
				mIdCache = new HashMap();
			}
			if (isLoggingDebug()) logDebug("Adding cache entry : "+
					"pParentRepositoryItemId["+pParentRepositoryItemId+"] "+
					"pCategoryInfosMapKey["+pCategoryInfosMapKey+"] "+
					"pCategoryInfoId["+pCategoryInfoId+"]"
					);
			Map properties = (Map)mIdCache.get(pParentRepositoryItemId);
			if (properties == null) {
				properties = new HashMap();
				mIdCache.put(pParentRepositoryItemId, properties);
			}
			Object subProps = properties.get(CATEGORY_INFOS_MAP_KEY);
			// A missing or non-Map value under categoryInfos is replaced with a fresh map. Entries
			// already in an existing map are kept, and a repeated map key is overwritten.
			if (subProps == null || !(subProps instanceof Map)) {
					subProps = new HashMap();
					properties.put(CATEGORY_INFOS_MAP_KEY, subProps);
			}
			((Map)subProps).put(pCategoryInfosMapKey, pCategoryInfoId);
		} else {
			if (isLoggingDebug()) logDebug("cacheEnabled == false, nothing more to do");
		}
	}
	
	//----------------------------------------------------------------------------
}
