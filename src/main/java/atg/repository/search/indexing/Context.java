package atg.repository.search.indexing;

import atg.core.util.StringUtils;
import atg.core.util.SynchronizedCounter;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.repository.search.indexing.threading.ProcessItemDispatcher;
import atg.search.index.IndexInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.transaction.TransactionManager;

/**
 * Context holds the contextual information about the indexing of a particular
 * Repository Item in a particular Partition.
 *
 * The "Parent Repository Item" context values are stored in ItemAndSpecifier
 * objects. A stack of ItemAndSpecifiers represents the chain of parent items,
 * including the current Repository Item and Specifier.
 */
public class Context
  extends ItemAndSpecifierStack
  implements ContextStatus {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/repository/search/indexing/Context.java#3 $$Change: 768669 $";

  //-------------------------------------
  // properties
  //-------------------------------------

  String mURL;
  /**
   * Read and written only through synchronized accessors, like mURL, so a status reader on another
   * thread sees the latest value. copyFrom does not copy it, so a target keeps its own id.
   */
  private String mDocumentId;
    
	/**
	 * Contains user defined attributes that datacollectors and loaderjobs
	 * can manipulate and query.  These attributes are global, in the
	 * sense that they are inherited by all children contexts.
	 */
  Map mGlobalAttributes = Collections.synchronizedMap(new HashMap());
  
	/**
	 * Contains user defined attributes that datacollectors and loaderjobs
	 * can manipulate and query.  Children contexts receive their own copy
	 * of these attributes.
	 */
  Map mAttributes = new HashMap();

  PropertyAccessor mDefaultAccessor;
  Map mPropertyPathToAccessor;
	OutputDocumentContent mOutputDocumentContent;
  DocumentSubmitterSession mDocumentSubmitterSession;
  String mDocumentRepositoryId;
  boolean mOnlyNonDocumentItems;
  boolean mAllowingMultipleSubmitsPerURL = true;
  int mClaimedGeneration;
  LoaderImpl mLoader;
  boolean mBulkLoad = true;
  String mCurrentBaseURL;
  String mIndexingHashValue;
  Locale mCurrentDocumentLocale;
  
  /**
   * These are overridden in copyFrom
   */
  Set mGeneratedDocumentURLs = Collections.synchronizedSet(new TreeSet());
	/**
	 * The URLs that have been "deleted", so that we don't try to re-delete them
	 */
  Set mDeletedDocumentURLs = Collections.synchronizedSet(new TreeSet());
  /**
   * Long.MIN_VALUE marks a time that has never been set. copyFrom carries the source's value into
   * the child.
   */
  long mLastActivityPersistedTime = Long.MIN_VALUE;

  // this is the configuration node from the indexing config file
  IndexingOutputConfig mIndexingOutputConfig;

  // this is the map of parameters that distinguish items of the
  // same type from one another at the top level
  Map mIterationUniqueParams;

  /**
   * Used for "property splitter" and "map values splitter" processing.
   * Indicates the index of the split value being processed.
   */
  int mSplitValueIndex = -1;

  /**
   * These counters are shared by reference through copyFrom, so successes and failures recorded by
   * any Context in a family add up in one pair of totals.
   */
  SynchronizedCounter mNumFailures = new SynchronizedCounter(0);
  SynchronizedCounter mNumSuccesses = new SynchronizedCounter(0);
  ContextStatusEnum mStatus = ContextStatusEnum.STARTING;

  // ----- Development line indexing support -----

  private Map mDevelopmentLineItems;
  private boolean mDocumentInDevLine = false;
  private DevLineIndexInfo mDevLineIndexInfo;

  // ----- multi-threading support -----

  private ProcessItemDispatcher mDispatcher;

  /**
   * Non-null only between beginTransaction and endTransaction. copyFrom never copies it, so a
   * child starts with no open transaction.
   */
  TransactionDemarcation mTransactionDemarcation;
  private IndexInfo mIndexInfo;

  /**
   * The Logical Partition that this Context "belongs" to.
   */
  private String mLogicalPartitionName;

  //-------------------------------------

  /**
   *  Test flag indicating if the current document is in a dev line.
   */
  public boolean isDocumentInDevLine() {
    return mDocumentInDevLine;
  }

  /**
   *  Indicate that the current document is in a dev line
   */
  public void setDocumentInDevLine(boolean pInDevLine) {
    mDocumentInDevLine = pInDevLine;
  }

  /**
   *  Development line items of the current repository item.
   */
  public void setDevelopmentLineItems(Map pItems) {
    mDevelopmentLineItems = pItems;
  }

  /**
   *  Returns the development line items of the current repository item.
   */
  public Map getDevelopmentLineItems(){
    return mDevelopmentLineItems;
  }

  /**
   * Set the current development line indexing support
   */
  public void setDevLineIndexInfo(DevLineIndexInfo pDevLineIndexInfo) {
    mDevLineIndexInfo = pDevLineIndexInfo;
  }

  /**
   * Get the current development line indexing support
   */
  public DevLineIndexInfo getDevLineIndexInfo() {
    return mDevLineIndexInfo;
  }


  //-------------------------------------

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getCurrentURL()
   */
  @Override
  public synchronized String getCurrentURL() {
    return mURL;
  }

  /**
   * Set the current URL.
   */
  public synchronized void setCurrentURL(String pURL) {
    mURL = pURL;
  }

  /**
   *  The DocumentId associated with this context.
   */
  public synchronized String getDocumentId() {
    return mDocumentId;
  }

  /**
   *  Set the DocumentId associated with this context.
   */
  public synchronized void setDocumentId(String pDocumentId) {
    mDocumentId = pDocumentId;
  }

  /**
   * The "base" portion (prior to any query params) of the currently
   * generated URL.
   */
  public void setCurrentBaseURL(String pCurrentBaseURL) {
    mCurrentBaseURL = pCurrentBaseURL;
  }

  /**
   * @see #setCurrentBaseURL
   */
  public String getCurrentBaseURL() {
    return mCurrentBaseURL;
  }

  /**
   * The value of a "hashing" operation that has been performed on the
   * "change indicating" attributes of the associated Repository Item,
   * Specifier, and Partition.
   */
  public String getIndexingHashValue() {
    return mIndexingHashValue;
  }

  /**
   * Set the indexing hash value. See Context#getIndexingHashValue.
   *
   */
  public void setIndexingHashValue(String pValue) {
    mIndexingHashValue = pValue;
  }

  //-------------------------------------

  /**
   * A redundant copy of the repository ID associated with this Context.
   */
  public void setDocumentRepositoryId(String pDocumentRepositoryId) {
    mDocumentRepositoryId = pDocumentRepositoryId;
  }

  /**
   * @see #setDocumentRepositoryId
   */
  public String getDocumentRepositoryId() {
    return mDocumentRepositoryId;
  }

  //-------------------------------------

  public PropertyAccessor getDefaultAccessor() {
    // A Context-level accessor wins over the output config's default. With neither one set,
    // callers get null.
    if (mDefaultAccessor != null)
      return mDefaultAccessor;

    // If context doesn't have one available, then ask the output config
    if (getIndexingOutputConfig() != null)
      return getIndexingOutputConfig().getDefaultPropertyAccessor();

    return null;
  }

  //-------------------------------------

  void setPropertyPathToAccessor(Map pPropertyPathToAccessor) {
    mPropertyPathToAccessor = pPropertyPathToAccessor;
  }

  Map getPropertyPathToAccessor() {
    return mPropertyPathToAccessor;
  }

  public PropertyAccessor getAccessorForPropertyPath(String pPropertyPath) {
    // The path map must have been set before this is called. A path with no entry falls back to
    // getDefaultAccessor, which can still return null.
    PropertyAccessor paResult = (PropertyAccessor)getPropertyPathToAccessor().get(pPropertyPath);

    if (paResult == null)
      paResult = getDefaultAccessor();

    return paResult;
  }

  //-------------------------------------

  public void setOutputDocumentContent(OutputDocumentContent pOutputDocumentContent) {
    mOutputDocumentContent = pOutputDocumentContent;
  }

  public OutputDocumentContent getOutputDocumentContent() {
    return mOutputDocumentContent;
  }

  //-------------------------------------

  /**
   * The DocumentSubmitterSession associated with this context.
   */
  public void setDocumentSubmitterSession(DocumentSubmitterSession pDocumentSubmitterSession) {
    mDocumentSubmitterSession = pDocumentSubmitterSession;
  }

  /**
   * The DocumentSubmitterSession associated with this context.
   */
  public DocumentSubmitterSession getDocumentSubmitterSession() {
    return mDocumentSubmitterSession;
  }

  //-------------------------------------

  /**
   * Whether or not the "current" item only represents non-output items.
   */
  public void setOnlyNonDocumentItems(boolean pOnlyNonDocumentItems) {
    mOnlyNonDocumentItems = pOnlyNonDocumentItems;
  }

  public boolean isOnlyNonDocumentItems() {
    return mOnlyNonDocumentItems;
  }

  //-------------------------------------

  public boolean isAllowingMultipleSubmitsPerURL() {
    return mAllowingMultipleSubmitsPerURL;
  }

  public void setAllowingMultipleSubmitsPerURL(boolean pAllowingMultipleSubmitsPerURL) {
    mAllowingMultipleSubmitsPerURL = pAllowingMultipleSubmitsPerURL;
  }

  //-------------------------------------

	/**
	 * Put an object in the GlobalAttributes Map.
	 */
  public void setGlobalAttribute(String pName, Object pGlobalAttribute) {
    // Writes go to this Context's own map. After copyFrom the child holds a copy, so changes made
    // in the child are not seen by the source.
    mGlobalAttributes.put(pName, pGlobalAttribute);
  }

  /**
   * Return obj mapped to pName in GlobalAttributes Map.
   */
  public Object getGlobalAttribute(String pName) {
    return mGlobalAttributes.get(pName);
  }

  /**
   * Remove pName from the GlobalAttributes map.
   */
  public Object removeGlobalAttribute(String pName) {
    return mGlobalAttributes.remove(pName);
  }

  public Map getGlobalAttributes() {
    // The result is a read-only view rather than a snapshot, so it reflects later changes to the
    // map.
    return Collections.unmodifiableMap(mGlobalAttributes);
  }

  //-------------------------------------

	/**
	 * Put an object in the Attributes Map.
	 */
  public void setAttribute(String pName, Object pAttribute) {
    mAttributes.put(pName, pAttribute);
  }

	/**
	 * Return obj mapped to pName in Attributes Map.
	 */
  public Object getAttribute(String pName) {
    return mAttributes.get(pName);
  }

  /**
   * Return whether Attributes map containsKey pName
   */
  public boolean containsAttribute(String pName) {
    return mAttributes.containsKey(pName);
  }
  
	/**
	 * Remove pName mapping from the Attributes map.
	 */
  public Object removeAttribute(String pName) {
    return mAttributes.remove(pName);
  }

  public Map getAttributes() {
    return Collections.unmodifiableMap(mAttributes);
  }

  //-------------------------------------

	/**
	 * This is the list of child urls that were generated by this context's
	 * parent context.  The list is maintained in the parent context, but used
	 * by the child context in its "copyFrom" method.  This allows the child
	 * context to know what urls have already been "crawled".
	 */
  public void addGeneratedDocumentURL(String pURL) {
    // This set is shared by reference with every Context copied from this one, so a URL added
    // anywhere in the family is seen by all. Duplicates are ignored, and a null URL makes the
    // sorted set throw NullPointerException.
    mGeneratedDocumentURLs.add(pURL);
  }

  public boolean hasGeneratedDocumentURL(String pURL) {
    return mGeneratedDocumentURLs.contains(pURL);
  }

  //-------------------------------------

  /**
   * This is the list of child urls that were "deleted" by this context's
   * parent context.  The list is maintained in the parent context, but used
   * by the child context in its "copyFrom" method.  This allows the child
   * context to know what urls have already been "deleted" in this partition.
   */
  public void addDeletedDocumentURL(String pURL) {
    // Shared across the family exactly like the generated URL set.
    mDeletedDocumentURLs.add(pURL);
  }

  public boolean hasDeletedDocumentURL(String pURL) {
    return mDeletedDocumentURLs.contains(pURL);
  }

  //-------------------------------------

  public synchronized void setLastActivityPersistedTime(long pLastActivityPersistedTime) {
    mLastActivityPersistedTime = pLastActivityPersistedTime;
  }

  @Override
  public synchronized long getLastActivityPersistedTime() {
    return mLastActivityPersistedTime;
  }

  //-------------------------------------

  public void setClaimedGeneration(int pClaimedGeneration) {
    mClaimedGeneration = pClaimedGeneration;

  }

  /**
   * The generation that this Context belongs to.
   */
  @Override
  public int getClaimedGeneration() {
    return mClaimedGeneration;
  }

  //-------------------------------------

  public void setIndexingOutputConfig(IndexingOutputConfig pIndexingOutputConfig) {
    mIndexingOutputConfig = pIndexingOutputConfig;
  }

  public IndexingOutputConfig getIndexingOutputConfig() {
    return mIndexingOutputConfig;
  }

  //-------------------------------------

  /**
   * Set the map of parameters which distinguish items of the
   * type on this context's item-descriptor from other items
   * of the same type.
   */
  public void setIterationUniqueParams(Map pIterationUniqueParams) {
    mIterationUniqueParams = pIterationUniqueParams;
  }

  /**
   * Return the iteration-unique-params for this context.
   */
  public Map getIterationUniqueParams() {
    return mIterationUniqueParams;
  }

  /**
   * This method returns true if there are iteration unique parameters
   * that could be returned by querying via buildIterationUniqueParams().
   */
  public boolean hasIterationUniqueParams() {
    // Any ancestor means buildIterationUniqueParams adds at least one "_"-prefixed entry, even
    // when there are no top-level params.
    if (getAncestorCount() > 0)
      return true;
    Map iup = getIterationUniqueParams();
    return ((iup != null) && (iup.size() > 0));
  }

  /**
   * This method returns a snapshot of the "iteration unique" parameters,
   * which is used to provide more detailed feedback during an iteration
   * in a status bar, for example:
   * "Generating 'products' (id=523)"
   */
  public Map buildIterationUniqueParams() {
    // A new map is built on each call, so callers may change it freely. For example, top-level
    // params {id=523} and one ancestor whose specifier property is "parentCategory" and whose item
    // id is "cat7" give {id=523, _parentCategory=cat7}.
    Map iup = new HashMap();

    // Copy the top-level "iteration unique" params into the result

    if (getIterationUniqueParams() != null)
      iup.putAll(getIterationUniqueParams());

    // Copy each ancestor's "repository id" into the result, prefaced
    // with an '_'.

    if (getAncestorCount() > 0) {
      for (int ii = 0; ii < getAncestorCount(); ii++) {
        ItemAndSpecifier ias = getNthAncestorItemAndSpecifier(ii);
        String parentParamName = ias.getSpecifier().getPropertyName();
        // A specifier with an empty or null property name is keyed by its item descriptor name
        // instead.
        if(StringUtils.isEmpty(parentParamName)) {
          parentParamName = ias.getSpecifier().getItemDescriptorName();
        }
        // Ancestor keys go in after the top-level params. An ancestor key therefore overwrites a
        // top-level param of the same name, and a later ancestor overwrites an earlier one with
        // the same name.
        iup.put("_" + parentParamName, ias.getItem().getRepositoryId());
      }
    }

    return iup;
  }

  //-------------------------------------

  /**
   * Set the "split index" that is being processed for an
   * "IndexingPropertySplitter" or "MapValueSplitter".
   */
  public void setSplitValueIndex(int pSplitValueIndex) {
    // -1 means no split value is being processed.
    mSplitValueIndex = pSplitValueIndex;
  }

  /**
   * @see #setSplitValueIndex
   */
  public int getSplitValueIndex() {
    return mSplitValueIndex;
  }

  //-------------------------------------

  /**
   * Set the current "language" for this Context.
   */
  public void setCurrentDocumentLocale(Locale pCurrentDocumentLocale) {
    mCurrentDocumentLocale = pCurrentDocumentLocale;
  }

  /**
   * @see #setCurrentDocumentLocale
   */
  public Locale getCurrentDocumentLocale() {
    return mCurrentDocumentLocale;
  }

  //-------------------------------------
  // stats
  //-------------------------------------

  @Override
  public int getNumSuccesses() {
    return mNumSuccesses.value();
  }

  public void setNumSuccesses(int pCount) {
    mNumSuccesses.setValue(pCount);
  }

  public void incrementSuccesses() {
    mNumSuccesses.increment();
  }

  @Override
  public int getNumFailures() {
    return mNumFailures.value();
  }

  public void setNumFailures(int pCount) {
    mNumFailures.setValue(pCount);
  }

  public void incrementFailures() {
    mNumFailures.increment();
  }

  //-------------------------------------

  /**
   * The status of the job.
   */
  public synchronized void setStatus(ContextStatusEnum pStatus) {
    mStatus = pStatus;
  }

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getStatus()
   */
  @Override
  public synchronized ContextStatusEnum getStatus() {
    return mStatus;
  }

  //-------------------------------------

  public void setBulkLoad(boolean pBulkLoad) {
    mBulkLoad = pBulkLoad;
  }

  public boolean isBulkLoad() {
    return mBulkLoad;
  }

  //-------------------------------------

  public void setLoader(LoaderImpl pLoader) {
    mLoader = pLoader;
  }

  public LoaderImpl getLoader() {
    return mLoader;
  }

  /* (non-Javadoc)
   * @see atg.repository.search.indexing.ContextStatus#getIndexingOutputConfigurationPath()
   */
  @Override
  public String getIndexingOutputConfigurationPath() {
    if (mIndexingOutputConfig == null)
      return null;

    return mIndexingOutputConfig.getAbsoluteName();
  }

  //-------------------------------------

  /**
   * Tells the loader to update the last activity time. Users of contexts should not call
   * to the loader but rather to this method.
   *
   */
  public void updateLastActivityTime() throws IndexingException {
    // Without a loader this does nothing. With one, the loader is handed this Context to record
    // the activity.
    if (getLoader() != null)
      getLoader().updateActivity(this);
  }

  /**
   * Returns the associated IndexInfo during a full, incremental or sub-partial index.
   */
  @Override
  public IndexInfo getIndexInfo() {
    return mIndexInfo;
  }

  public void setIndexInfo(IndexInfo pIndexInfo) {
    mIndexInfo = pIndexInfo;
  }

  //-------------------------------------

  /**
   * Whether a transaction begun by beginTransaction is still open.
   */
  public boolean hasTransactionDemarcation(){
    return null != mTransactionDemarcation;
  }

  /**
   * Method to support transaction management. Create a new TransactionDemarcation and
   * begin a transaction.
   * @throws TransactionDemarcationException 
   *
   */
  public TransactionDemarcation beginTransaction(TransactionManager pTransactionManager) throws TransactionDemarcationException {
    // Only one transaction may be open per Context at a time. A second begin fails before anything
    // is created.
    if(mTransactionDemarcation != null){
      throw new TransactionDemarcationException("Already have TransactionDemarcation.");
    }

    mTransactionDemarcation = new TransactionDemarcation();
    mTransactionDemarcation.begin(pTransactionManager, TransactionDemarcation.REQUIRED);

    return mTransactionDemarcation;
  }

  /**
   * Method to support transaction management. End the transaction of the
   * current TransactionDemarcation.
   * @throws TransactionDemarcationException 
   *
   */
  public void endTransaction() throws TransactionDemarcationException {
    if(mTransactionDemarcation == null){
      throw new TransactionDemarcationException("Cannot end transaction, no TransactionDemarcationException");
    }
    // The field is cleared before end() runs. Even if end() throws, the Context is then left
    // without a demarcation, and a new beginTransaction can proceed.
    TransactionDemarcation td = mTransactionDemarcation;
    mTransactionDemarcation = null;
    td.end();
  }

  // ----- threading support -----

  public boolean isRunningInSubThread() {
    return false;
  }

  /**
   * This checks if the Context should "use" the ProcessItemDispatcher,
   * which provides a queue of ProcessItem operations which don't have to be
   * performed in any particular order.
   */
  public boolean shouldUseDispatcher() {
    // A missing output config means no dispatcher. Otherwise at least two process-item threads
    // must be configured.
    if (isRunningInSubThread())
      return false;
    if (mIndexingOutputConfig == null)
      return false;
    if (mIndexingOutputConfig.getMaxNumberProcessItemThreads() >= 2)
      return true;
    return false;
  }

  /**
   * This method requires that the Context has been initialized with a "Loader".
   */
  public synchronized ProcessItemDispatcher getDispatcher() {
    // The dispatcher is created lazily under the Context's lock, so concurrent callers get one
    // instance. The loader and output config are captured at creation, so they must be set first,
    // and later changes to them do not reach the dispatcher. copyFrom shares the dispatcher: a
    // child copied after creation reuses the source's instance, while one copied before builds its
    // own.
    if (mDispatcher == null)
      mDispatcher = new ProcessItemDispatcher(getLoader(), getIndexingOutputConfig());
    return mDispatcher;
  }

  //-------------------------------------

  public String getLogicalPartitionName() {
    return mLogicalPartitionName;
  }

  public void setLogicalPartitionName(String pLogicalPartitionName) {
    mLogicalPartitionName = pLogicalPartitionName;
  }

  //-------------------------------------
  // Public methods
  //-------------------------------------

  /**
   * Copy the properties from pItemAndSpecifierStack.
   */
  @Override
  public void copyFrom(ItemAndSpecifierStack pItemAndSpecifierStack) {
    // The base stack is copied first. The argument must be a Context; any other stack type fails
    // with ClassCastException at the cast.
    super.copyFrom(pItemAndSpecifierStack);

    Context context = (Context)pItemAndSpecifierStack;    // cast

    mURL                            = context.mURL;

    // Create a new Map that contains the same key-value pairs
    // because it is globally accessible.
    synchronized (context.mGlobalAttributes) {
       // The source map's own lock is held while it is iterated, because a synchronized map does
       // not lock iteration by itself. The result is a plain HashMap private to this Context.
       mGlobalAttributes = new HashMap(context.mGlobalAttributes);
    }
    // Keys and values are shared with the source; only the map itself is new.
    mAttributes = new HashMap(context.mAttributes);
    mDefaultAccessor                  = context.mDefaultAccessor;
    mPropertyPathToAccessor           = context.mPropertyPathToAccessor;
 		if (context.mOutputDocumentContent == null)
      mOutputDocumentContent = null;
    else {
      // The child gets its own content object, filled by copyFrom, rather than sharing the
      // source's instance.
      mOutputDocumentContent = new OutputDocumentContent();
      mOutputDocumentContent.copyFrom(context.mOutputDocumentContent);
    }
    mDocumentSubmitterSession         = context.mDocumentSubmitterSession;
    mOnlyNonDocumentItems             = context.mOnlyNonDocumentItems;
    mAllowingMultipleSubmitsPerURL    = context.mAllowingMultipleSubmitsPerURL;
    mClaimedGeneration                = context.mClaimedGeneration;
    mLoader                           = context.mLoader;
    mBulkLoad                         = context.mBulkLoad;
    mCurrentBaseURL                   = context.mCurrentBaseURL;
    mCurrentDocumentLocale            = context.mCurrentDocumentLocale;
    // These are shared across the Contexts in the family tree
    mGeneratedDocumentURLs            = context.mGeneratedDocumentURLs;
    mIndexingHashValue                = context.mIndexingHashValue;
    mDeletedDocumentURLs              = context.mDeletedDocumentURLs;
    mLastActivityPersistedTime        = context.mLastActivityPersistedTime;
    mIndexingOutputConfig             = context.mIndexingOutputConfig;
    mIterationUniqueParams            = context.mIterationUniqueParams;
    mSplitValueIndex                  = context.mSplitValueIndex;
    mNumFailures                      = context.mNumFailures;
    mNumSuccesses                     = context.mNumSuccesses;
    mDevelopmentLineItems 						= context.mDevelopmentLineItems;
    mDocumentInDevLine						= context.mDocumentInDevLine;
    mDevLineIndexInfo  						= context.mDevLineIndexInfo;
    mStatus                           = context.mStatus;
    mDispatcher                       = context.mDispatcher; // shared across context
    // mDocumentId, mDocumentRepositoryId, mLogicalPartitionName and mTransactionDemarcation are
    // not copied, so the target keeps whatever values it already had.
    mIndexInfo                        = context.mIndexInfo;
  } // copyFrom

} // class Context
