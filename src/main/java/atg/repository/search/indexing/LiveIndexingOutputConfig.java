package atg.repository.search.indexing;

import atg.core.util.SynchronizedCounter;
import atg.nucleus.ServiceException;
import atg.nucleus.annotation.Service;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.search.indexing.sharder.LiveIndexingSharder;
import atg.repository.search.indexing.sharder.ShardRotationService;
import atg.repository.search.indexing.specifier.OutputItemSpecifier;
import atg.repository.search.indexing.submitter.LiveDocumentSubmitter;
import atg.repository.search.indexing.submitter.RAMDocumentSubmitterSession;
import atg.repository.search.routing.beans.Shard;
import atg.repository.search.routing.beans.ShardConfig;
import atg.search.routing.LiveIndexException;
import atg.search.routing.ShardService;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

/**
 * This class subclasses atg.repository.search.indexing.IndexingOutputConfig.
 * It has additional optional constraints to restrict indexing based on a
 * date property. This is in effect when the Sharder is running to limit the
 * amount of data being indexed.
 * 
 *
 */

@Service(  
        requiredProperties=
          {"searchConfigurationRepository"} 
)
public class LiveIndexingOutputConfig 
  extends IndexingOutputConfig
  implements PropertiesChangedListener
{
  //-------------------------------------
  // static constants
  //-------------------------------------

  public static String CLASS_VERSION =
	"$Id: //product/DAF/version/10.2/Search/LiveIndex/src/classes/atg/repository/search/indexing/LiveIndexingOutputConfig.java#3 $$Change: 768669 $";

  // The UID is derived from the CLASS_VERSION text, so any edit to that string changes the
  // serialized form's version.
  public static final long serialVersionUID = CLASS_VERSION.hashCode();
  public static String SHARD_CONFIG_ITEMDESCRIPTOR_NAME = "shardConfig";
  public static String IOC_PATH_PROPERTY_NAME = "iocPath";

  //-------------------------------------
  // properties
  //-------------------------------------
  
  private boolean mShardingEnabled = false;
  public void setShardingEnabled (boolean pShardingEnabled) {
	mShardingEnabled = pShardingEnabled;
  }
  public boolean isShardingEnabled () {
	return mShardingEnabled;
  }

  //-------------------------------------
  // member variables
  //-------------------------------------
  private String               mShardKeyPropertyName;
  private ShardRotationService mShardRotationService;
  ShardService                 mShardService;
  private String               mShardConfigType;
  private LiveIndexingSharder  mLiveIndexingSharder;
  private Repository			mSearchConfigurationRepository;
  
  public void setShardKeyPropertyName (String pShardKeyPropertyName) {
    mShardKeyPropertyName = pShardKeyPropertyName;
  }
  public String getShardKeyPropertyName () {
    return mShardKeyPropertyName;
  }

  public void setShardRotationService (ShardRotationService pShardRotationService) {
	mShardRotationService = pShardRotationService;
  }
  public ShardRotationService getShardRotationService () {
	return mShardRotationService;
  }

  public void setShardService (ShardService pShardService) {
	mShardService = pShardService;
  }
  public ShardService getShardService () {
	return mShardService;
  }

  public void setShardConfigType (String pShardConfigType) {
	mShardConfigType = pShardConfigType;
  }
  public String getShardConfigType () {
	return mShardConfigType;
  }

  public void setLiveIndexingSharder (LiveIndexingSharder 
    pLiveIndexingSharder) {
	mLiveIndexingSharder = pLiveIndexingSharder;
  }
  public LiveIndexingSharder getLiveIndexingSharder () {
	return mLiveIndexingSharder;
  }

  /**
   * @return the searchConfigurationRepository
   */
  public Repository getSearchConfigurationRepository() {
    return this.mSearchConfigurationRepository;
  }

  /**
   * @param pSearchConfigurationRepository the searchConfigurationRepository to set
   */
  public void setSearchConfigurationRepository(Repository pSearchConfigurationRepository) {
    this.mSearchConfigurationRepository = pSearchConfigurationRepository;
  }

  //---------------------------------------
  // constructors
  //---------------------------------------

  public LiveIndexingOutputConfig ()
    throws RemoteException
  {
	// Live indexing always starts with the threaded index request queue turned on; a configured
	// value can still override it later.
	setUseThreadedIndexRequestQueue (true);
  }

  //---------------------------------------
  // methods
  //---------------------------------------

  /**
   * This is used to influence whether an item should be included in an
   * index or not. When sharding is on, a top-level item whose key property
   * is a date older than the shard start date is excluded and false is
   * returned.
   * 
   * @param pContext
   *            the context that relates to this item
   * @param pSpecifier
   *            the specifier associated with above context
   * @param pItem
   *            the actual item to be indexed
   */
  @Override
  public boolean shouldIncludeItem (Context                pContext, 
                                    OutputItemSpecifier pSpecifier,
                                    RepositoryItem         pItem
  ) {
	boolean shouldIncludeItem = super.shouldIncludeItem (pContext, pSpecifier, pItem);
	// Only top-level items are date-filtered. Items reached through a parent keep the superclass
	// decision, so old children of a new parent are still indexed.
	if (shouldIncludeItem && isShardingOn() && (pContext.mParents == null || pContext.mParents.size() == 0)) {
	  try {
		String keyPropertyName = getShardKeyPropertyName ();
		if (keyPropertyName != null) {
		  // Skip items whose key prop is too old
		  Object value = pItem.getPropertyValue (keyPropertyName);
		  if (value != null) {
			if (value instanceof Date) {
			  // Bulk loads compare against the bulk shard config and incremental updates against
			  // the incremental one, so the same item can pass one and fail the other.
			  Timestamp oldest = getShardStartDate (pContext.isBulkLoad());
			  Date dateValue = (Date) value;
			  // The comparison is strict: an item dated exactly at the shard start date is kept.
			  if (dateValue.getTime() < oldest.getTime()) {
				if (isLoggingDebug()) {
				  logDebug ("Excluding item " + pItem.getRepositoryId() +
							" from the index because date " + dateValue +
							"is too old - latest date we currently will index is " + oldest);
				}
				shouldIncludeItem = false;
			  } 
			  // this item is valid
			}
      
			// skip on the degenerate case of the key prop not being a date
		  } 

		  // If the key property value is null, shouldIncludeItem stays true
		} 
	  } catch (IndexingException e) {
		// If the start date cannot be found (for example, no shardConfig exists), the error is
		// only logged and the item stays included.
		if (isLoggingError()) {
		  logError (e);
		}
	  }
	}
	return shouldIncludeItem;
  }

  public Query addShardConstraint (RepositoryView pView, Query pQueryBase) throws IndexingException
  {
	try	{
	  Query               rtnQuery        = null;
	  Query               queries[]       = null;
	  QueryBuilder        qb              = pView.getQueryBuilder();
	  // This always uses the bulk shard config, including when called from the manual index
	  // request lists.
	  Timestamp           lastDate        = getShardStartDate (true);
	  QueryExpression propertyNameExpression;
	  QueryExpression propertyValueExpression;
	  Query dateConstraint;

	  // compare the key property against the shard start date
	  propertyNameExpression  = qb.createPropertyQueryExpression 
		(getShardKeyPropertyName());
	  propertyValueExpression = 
		qb.createConstantQueryExpression(lastDate);
	  dateConstraint = qb.createComparisonQuery 
		(propertyNameExpression, propertyValueExpression, 9);
	  // With no base query, the date constraint alone becomes the query. Otherwise both are ANDed,
	  // so the result is never wider than the base.
	  if (pQueryBase == null) {
		rtnQuery = dateConstraint;
	  } else {
		queries = new Query[] { pQueryBase, 
								dateConstraint};
		rtnQuery = qb.createAndQuery(queries);
	  }
	  return rtnQuery;
	} catch (RepositoryException e) {
		throw new IndexingException (e);
	}
  }

  /**
   * Get the date from which we should start indexing new items
   */
  private Timestamp getShardStartDate (boolean pIsBulkLoad) throws IndexingException
  {
	try {
	  ShardConfig shardConfig;
	  if (pIsBulkLoad) {
		// Shard configs are keyed by this component's absolute Nucleus name, which serves as the
		// IOC path.
		shardConfig = getShardService().getBulkShardConfigByIOCPath 
		  (getAbsoluteName());
	  } else {
		shardConfig = getShardService().getIncrementalShardConfigByIOCPath 
		  (getAbsoluteName());
	  }

	  // A missing config is an error here rather than "no limit". Callers decide whether to log it
	  // or propagate it.
	  if (shardConfig == null) {
		throw new IndexingException("Unable to find shardConfig");
	  }
	  return getShardService().getOldestDate (shardConfig);
	} catch (LiveIndexException e) {
	  throw new IndexingException (e);
	}
  }

	/**
	 * Skip the warning if we are using a LiveDocumentSubmitter or subclass
	 */
	@Override
	public void warnIfMisconfiguredForSearchAdmin (boolean pStartUp)
	{
		// LiveDocumentSubmitter and its subclasses suppress the superclass warning entirely.
		if (getDocumentSubmitter() instanceof LiveDocumentSubmitter) {
			return;
		}
		super.warnIfMisconfiguredForSearchAdmin(pStartUp);
	}

  /**
   * This is used to setup the context. It allows this
   * class to compute the logical partition. 
   */
  @Override
  protected void setupContextForNewDocument
  (Context       pContext,
   RepositoryItem   pItem,
   Map            pMapParams,
   atg.repository.search.indexing.LoaderImpl pLoader
  ) {
	super.setupContextForNewDocument (pContext, pItem, pMapParams, pLoader);
	try {
	  LiveIndexingSharder partitioner = getLiveIndexingSharder ();
	  // A RAM submitter session counts as a test session and never gets a shard assigned.
	  boolean isTestSession = pContext.getDocumentSubmitterSession() instanceof RAMDocumentSubmitterSession;
	  if (isShardingOn() && partitioner != null && !isTestSession) {
		String logicalPartitionName = null;
		Shard shard = partitioner.assignShard (pContext, pItem);
		if (shard != null) {
		  logicalPartitionName = shard.getLogicalPartitionName ();
		  // A shard without a partition name leaves whatever name the superclass set in the
		  // context.
		  if (logicalPartitionName != null) {
			pContext.setLogicalPartitionName (logicalPartitionName);
		  }
		}
	  }
	} catch (LiveIndexException e) {
	  // A failed shard assignment is logged and the document proceeds without a logical partition.
	  if (isLoggingError()) {
		logError(e);
	  }
	}
  }

  // Returns null when sharding is off, no sharder is set, the session is a test session or no
  // shard is assigned. Unlike setupContextForNewDocument, this propagates assignment errors.
  public String determineLogicalPartitionName (Context pContext, RepositoryItem pItem)
	throws IndexingException {
	try { 
	  String lpName = null;
	  boolean isTestSession = pContext.getDocumentSubmitterSession() instanceof RAMDocumentSubmitterSession;
	  if (isShardingOn() && getLiveIndexingSharder () != null && !isTestSession) {
		Shard shard = getLiveIndexingSharder().assignShard (pContext, pItem);
		if (shard != null) {
		  lpName = shard.getLogicalPartitionName ();
		}
	  }
	  return lpName;
	} catch (LiveIndexException e) {
	  throw new IndexingException (e);
	}
  }

  /**
   * Get a base Query to apply. 
   */
  @Override
  public Query getBulkLoadQuery (RepositoryView pView, Query pOptionalQuery)
    throws   atg.repository.search.indexing.IndexingException 
  {
	Query query = super.getBulkLoadQuery (pView, pOptionalQuery);
	if (isShardingOn()) {
	  try {
		// If the constraint cannot be built, the unconstrained base query is returned, so the bulk
		// load covers every item.
		query = addShardConstraint (pView, query);
	  } catch (IndexingException e) {
		if (isLoggingError ()) {
		  logError ("Unable to add sharding constraint due to error", e);
		}
	  }
	}
	return query;
  }

  // -1 means "not yet computed" and reads as off. The first computation always differs from it, so
  // it always emits the debug message.
  private SynchronizedCounter mShardingOn = new SynchronizedCounter (-1);

  @Override
  public void doStartService () throws ServiceException {
	super.doStartService ();
	// The flag is computed before the listener is registered, so it is already set when the first
	// change event arrives.
	computeIsShardingOn ();
	startMonitoring ();
  }

  public void startMonitoring() {

    if(isLoggingDebug())
      logDebug("monitoring item descriptor: "+SHARD_CONFIG_ITEMDESCRIPTOR_NAME);

    try {
      ItemDescriptorImpl desc = (ItemDescriptorImpl)getSearchConfigurationRepository().getItemDescriptor(SHARD_CONFIG_ITEMDESCRIPTOR_NAME);
      desc.addPropertiesChangedListener(this);
    } catch (RepositoryException ex) {
      // Without the listener, the flag is only recomputed by explicit calls to
      // computeIsShardingOn.
      if(isLoggingError())
        logError("Unexpected exception starting monitoring of "+
          SHARD_CONFIG_ITEMDESCRIPTOR_NAME +" item property changes", ex);
    }
  }

  public void propertiesChanged(PropertiesChangedEvent pEvent) {
    // Only event type codes 1 and 2 on shardConfig items trigger a recompute. A change to any
    // IOC's shardConfig triggers it, not just this one's.
    if((2 == pEvent.getType() ||
         1 == pEvent.getType()) &&
        SHARD_CONFIG_ITEMDESCRIPTOR_NAME.equals(pEvent.getItemDescriptorName())) {
      computeIsShardingOn ();
    }
  }

  /**
  * Do we have a non-null "shardConfig" for this IOC path?
  * If we do, then sharding must be on, plus we need to skip
  * items whose key prop is too old
  */        
  public void computeIsShardingOn () {
	try {
	  // With no ShardService, the flag keeps its previous value; initially that is -1, which reads
	  // as off.
	  if (getShardService() == null) return;
	  ShardConfig shardConfig = 
		getShardService().getIncrementalShardConfigByIOCPath (getAbsoluteName());
	  // Only the incremental config decides whether sharding is on. A bulk-only config leaves
	  // sharding off.
	  int flag = (shardConfig == null) ? 0 : 1;
	  if (isLoggingDebug()) {
		int oldFlag = mShardingOn.value();
		if (oldFlag != flag) {
		  logDebug("Turning sharding " + (flag > 0 ? "on" : "off") + " for ioc: " + getAbsoluteName());
		}
	  }
	  mShardingOn.setValue (flag);
	} catch (Exception e) {
	  if (isLoggingError()) {
		logError("Error looking up shardConfig", e);
	  }
	}
  }

  public boolean isShardingOn ()
  {
	return (mShardingOn.value() > 0);
  }
}

// EOF
