package atg.search.routing;

import atg.search.routing.command.ErrorCategory;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.indexing.BatchIndexingRequest;
import atg.search.routing.command.indexing.IndexingRequest;
import atg.search.routing.command.indexing.IndexingType;
import atg.search.routing.command.indexing.RequestTagType;

import java.util.ArrayList;
import java.util.Collection;

// -------------------------------------
/**
 * Encapsulate any statistics from successfully indexing a single physical
 * partition, both for performance analysis and error reporting.
 * 
 */
public class PhysicalPartitionSummary {
  // ---- Constants
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PhysicalPartitionSummary.java#2 $$Change: 768669 $";

  // ---- Instance Fields
  /** The unique id of the repository that was indexed (a.k.a "repository id"). */
  private String mRepositoryId = "";

  /**
   * Number of bytes in use by the partition.
   * <P>
   * Keep the used-space figure in bytes for consistency internally.<br>
   * Only convert to KB, MB, or GB for display purposes.<br>
   * This should make later aggregating or comparing things as painless as
   * possible.
   */
  private long mUsedSpaceBytes = 0;

  /** Set on the first CONTENT response that reports allocated space. */
  private long mInitialFileSizeBytes = 0;

  /** Number of bytes available for writing in the partition */
  private long mFreeSpaceBytes = 0;

  /**
   * Number of items successfully indexed by the engine (this does not necessarily
   * indicate the partition is full)
   */
  private long mItemsIndexed = 0;
  
  /** 
   * Number of items not indexed. Incremented on content failures and when the
   * partition is full.
   */  
  private long mItemsNotIndexed = 0;

  /** The summed response time of the indexing requests. */
  private double mResponseTimeElapsedMs = 0;

  /**
   * The summed amount of time the engine spent working internally on the
   * indexing requests.
   */
  private double mEngineThinkTimeElapsedMs = 0;

  /** True when at least one indexing request was deemed too big by the partition. */
  private boolean mFull;

  /** True when all indexing requests were deferred. */
  private boolean mDeferred = false;

  /** The maximum number of bytes the partition can hold. */
  private long mMaxBytes = 0;

  /**
   * Strings that identify a command and enough content to resubmit it.
   */
  private Collection mProblematicRequests = new ArrayList();

  /**
   * A frequency map array for each type of command executed by the partition so
   * we can compute statistics later.
   */
  private int[] mCommandFrequencyMap = new int[RequestTagType.NUM_COMMANDS
      .getCode()];

  /**
   * A frequency map array for each type of command deferred by the partition so we
   * can compute statistics later.
   */
  private int[] mDeferredCommandFrequencyMap = new int[RequestTagType.NUM_COMMANDS
      .getCode()];

  /** A frequency map array for each type of indexing command executed. */
  private int[] mIndexingTypeFrequencyMap = new int[IndexingType.NUM_TYPES
      .getCode()];

  /** A frequency map array for each type of indexing command deferred. */
  private int[] mDeferredIndexingTypeFrequencyMap = new int[IndexingType.NUM_TYPES
      .getCode()];

  /** Keep track of number of deferred rank config load requests. */
  private int mDeferredRankConfigsCount = 0;

  /** The count of deferred commands for the partition. */
  private int mCommandsDeferred = 0;

  /**
   * The number of bytes in the partition after inspecting a new or fresh
   * partition.
   */
  private long mPreContentBytes;

  /**
   * The file size of the content index after post-processing—useful if you want
   * to track the aggregate sum of the indexes.
   */
  private long mFinalContentBytes;

  /** The last amount of SpaceAllocatedBytes incurred at a phase. */
  private long mPreviousSpaceAllocatedBytes;

  /**
   * Historical tally of total bytes being used by the partition. This might
   * fluctuate if you add new items, edit/reindex an item, or delete items.
   */
  private long mSpaceAllocatedBytes;

  /** Keeps track of time spent in each indexing phase. */
  private long[] mIndexingTypeTimingMap = new long[IndexingType.NUM_TYPES
      .getCode()];

  /** Keeps track of engine think time spent in each indexing phase. */
  private long[] mIndexingTypeThinkTimeMap = new long[IndexingType.NUM_TYPES
      .getCode()];

  /** Previous number of indexing bytes sent at a phase. */
  private long mPreviousBytesSent;

  /**
   * Number of bytes sent to the engine during the whole session.
   */
  private long mBytesSent;

  /**
   * Keeps track of how many bytes were deferred so we can correlate it to persisted
   * commands later.
   */
  private long mBytesDeferred;

  /**
   * Return the unique id for the physical partition.
   * 
   * @return the unique id for the physical partition.
   */
  public String getRepositoryId() {
    return mRepositoryId;
  }

  /**
   * Set the unique id of the repository.
   * 
   * @param repositoryId
   *          The unique id of the repository.
   */
  public void setRepositoryId(String repositoryId) {
    this.mRepositoryId = repositoryId;
  }

  /**
   * Is the repository considered full by the engine?
   * 
   * @return true if the repository is currently full, otherwise false.
   */
  public boolean isFull() {
    return this.mFull;
  }

  /**
   * Marks the partition as "full" in recognition of an object being too big to index.
   * 
   * @param pFull
   *          true if the partition is full, otherwise false.
   */
  public void setFull(boolean pFull) {
    this.mFull = pFull;
  }

  /**
   * Return number of bytes in use by the partition.
   * 
   * @return number of bytes in use by the partition.
   */
  public long getUsedSpaceBytes() {
    return mUsedSpaceBytes;
  }

  /**
   * Set the number of bytes in use by the partition.
   * 
   * @param usedSpaceBytes
   *          the new mUsedSpaceBytes
   */
  public void setUsedSpaceBytes(long usedSpaceBytes) {
    this.mUsedSpaceBytes = usedSpaceBytes;
  }

  /**
   * @return the initialFileSizeBytes
   */
  public long getInitialFileSizeBytes() {
    return mInitialFileSizeBytes;
  }

  /**
   * Set the initial bytes used after we have indexed some data.
   * 
   * @param initialFileSizeBytes
   *          the initial bytes used
   */
  public void setInitialFileSizeBytes(final long initialFileSizeBytes) {
    this.mInitialFileSizeBytes = initialFileSizeBytes;
  }

  /**
   * Return the remaining free space that the response believes to still be
   * available.
   * 
   * @return the remaining free space that the response believes to still be
   *         available.
   */
  public long getFreeSpaceBytes() {
    return mFreeSpaceBytes;
  }

  /**
   * @param freeSpaceBytes
   *          The remaining free space that the new response believes to still
   *          be available.
   */
  public void setFreeSpaceBytes(long freeSpaceBytes) {
    this.mFreeSpaceBytes = freeSpaceBytes;
  }

  /**
   * Return the number of items that have been indexed.
   * 
   * @return the number of items that have been indexed.
   */
  public long getItemsIndexed() {
    return mItemsIndexed;
  }

  /**
   * @param itemsIndexed
   *          the new mItemsIndexed
   */
  public void setItemsIndexed(long itemsIndexed) {
    this.mItemsIndexed = itemsIndexed;
  }

  /**
   * Update the cumulative response time for the partition with the latest
   * response's time measurement.
   * 
   * @param currentResponseTimeMs
   */
  public void updateResponseTimeElapsedMs(double currentResponseTimeMs) {
    mResponseTimeElapsedMs += currentResponseTimeMs;
  }

  /**
   * Update the cumulative engine think time for the partition with the latest
   * response's think time measurement.
   * 
   * @param currentEngineThinkTimeMs
   */
  public void updateEngineThinkTimeElapsedMs(double currentEngineThinkTimeMs) {
    mEngineThinkTimeElapsedMs += currentEngineThinkTimeMs;
  }

  /**
   * Return the cumulative response times.
   * 
   * @return the cumulative response times.
   */
  public double getResponseTimeElapsedMs() {
    return mResponseTimeElapsedMs;
  }

  /**
   * Return the cumulative engine think time measurements.
   * 
   * @return the cumulative engine think time measurements.
   */
  public double getEngineThinkTimeElapsedMs() {
    return mEngineThinkTimeElapsedMs;
  }

  /**
   * Determine if the requests for this physical partition were deferred.
   * 
   * @return true if the requests for this partition were deferred.
   */
  public boolean isDeferred() {
    return mDeferred;
  }

  /**
   * @param deferred
   *          the new mDeferred
   */
  public void setDeferred(boolean deferred) {
    this.mDeferred = deferred;
  }

  /**
   * Update the summary with the values from the first indexing response (indexing a
   * single object).
   * 
   * @param request
   *          The indexing request being processed.
   * @param response
   *          The indexing response being processed.
   */
  public void initialize(IndexingRequest request, SearchEngineResponse response) {
    // Copy immutable/informative fields.
    setRepositoryId(response.getPhysicalPartitionId());
    // The deferred flag must be stored before the check below, which reads it back. A deferred
    // first response records only the repository id and this flag.
    setDeferred(response.isDeferred());

    // Initialize the fields for the partition using the first request's data.
    if (!isDeferred()) {
      // Free space, items indexed and used space are overwritten here. The two time totals below
      // are added to whatever this summary already holds. The frequency, timing and byte tallies
      // are left untouched by this overload.
      setFreeSpaceBytes(response.getSpaceFreeBytes());
      setItemsIndexed(response.getItemsIndexed());
      if (response.getError() != null && response.getError().
          getCategory() == ErrorCategory.CONTENT_FAILURE) {
        // Only a CONTENT_FAILURE error counts as an item not indexed. Any other error category
        // leaves the count unchanged.
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
      setUsedSpaceBytes(response.getSpaceUsedBytes());
      updateEngineThinkTimeElapsedMs(response.getEngineThinkTimeMs());
      updateResponseTimeElapsedMs(response.getResponseTimeMs());
      // An empty string means there is nothing to resubmit, so only non-empty strings enter the
      // collection.
      if (response.getProblematicRequest().length() > 0) {
        addProblematicRequest(response.getProblematicRequest());
      }
    }
  }

  /**
   * @param commandsDeferred
   *          the new commands deferred
   */
  private void setCommandsDeferred(int commandsDeferred) {
    this.mCommandsDeferred = commandsDeferred;
  }

  /**
   * Return the the total number of commands deferred by the partition.
   * 
   * @return the total number of commands deferred by the partition.
   */
  public int getCommandsDeferred() {
    return mCommandsDeferred;
  }

  /**
   * Add an element to the problematicRequests collection.
   * 
   * @param problematicRequest
   *          The request information to add.
   */
  private void addProblematicRequest(String problematicRequest) {
    this.mProblematicRequests.add(problematicRequest);
  }

  /**
   * Return the aggregated collection of any problematic indexing commands.
   * 
   * @return the collection of problematic requests.
   */
  public Collection getProblematicRequests() {
    // Returns the live collection, not a copy, so a caller's changes alter this summary.
    return mProblematicRequests;
  }

  /**
   * Set the problematic requests collection.
   * 
   * @param problematicRequests
   *          The collection to set as the problematic requests collection.
   */
  public void setProblematicRequests(Collection problematicRequests) {
    // Later calls to initialize append aggregate entries into whatever collection is set here.
    this.mProblematicRequests = problematicRequests;
  }

  /**
   * Return the command tally for the partition that the summary corresponds to.
   * 
   * @return the command tally.
   */
  public int[] getCommandFrequencyMap() {
    // Returns the live array, not a copy, so a caller's changes alter this summary's counts.
    return mCommandFrequencyMap;
  }

  /**
   * Return the command tally of deferred commands for the partition that the summary
   * corresponds to.
   * 
   * @return the command tally of deferred command.
   */
  public int[] getDeferredCommandFrequencyMap() {
    return mDeferredCommandFrequencyMap;
  }

  /**
   * Set the cumulative response time.
   * 
   * @param responseTimeElapsedMs
   *          The cumulative response time.
   */
  public void setResponseTimeElapsedMs(double responseTimeElapsedMs) {
    this.mResponseTimeElapsedMs = responseTimeElapsedMs;
  }

  /**
   * Set the cumulative engine think time.
   * 
   * @param engineThinkTimeElapsedMs
   *          The cumulative engine think time.
   */
  public void setEngineThinkTimeElapsedMs(double engineThinkTimeElapsedMs) {
    this.mEngineThinkTimeElapsedMs = engineThinkTimeElapsedMs;
  }

  // ---------------------
  /**
   * Update an incrementing summary.
   * 
   * @param aggregate
   *          The summary for aggregate statistics.
   * @param request
   *          The request to add to the aggregate response.
   * @param response
   *          Response to incorporate into the summary.
   * @param pPartitionIsFull
   *          Whether full.
   */
  public void initialize(PhysicalPartitionSummary aggregate,
      IndexingRequest request, SearchEngineResponse response,
      boolean pPartitionIsFull) {
    // If any one response is full, then count all partials as full.
    setFull(pPartitionIsFull || aggregate.isFull());
    // Every scalar is copied from the aggregate, so this summary starts as its snapshot and then
    // absorbs one more response. Fullness is the one field combined rather than copied. Once any
    // response has marked the aggregate full, every later summary built from it stays full.
    setCommandsDeferred(aggregate.getCommandsDeferred());
    // The deferred flag is carried over and is only ever cleared, in the non-deferred branch
    // below. It stays true only while every response so far was deferred.
    setDeferred(aggregate.isDeferred());
    setEngineThinkTimeElapsedMs(aggregate.getEngineThinkTimeElapsedMs());
    setFinalContentBytes(aggregate.getFinalContentBytes());
    setFreeSpaceBytes(aggregate.getFreeSpaceBytes());
    setPreContentBytes(aggregate.getPreContentBytes());
    setInitialFileSizeBytes(aggregate.getInitialFileSizeBytes());
    setItemsIndexed(aggregate.getItemsIndexed());
    setItemsNotIndexed(aggregate.getItemsNotIndexed());
    setPreviousSpaceAllocatedBytes(aggregate.getPreviousSpaceAllocatedBytes());
    setSpaceAllocatedBytes(aggregate.getSpaceAllocatedBytes());
    setPreviousBytesSent(aggregate.getPreviousBytesSent());
    setBytesSent(aggregate.getBytesSent());
    setMaxBytes(aggregate.getMaxBytes());
    setBytesDeferred(aggregate.getBytesDeferred());
    // Add aggregate problem requests so they are aggregate.
    if (!(aggregate.getProblematicRequests().isEmpty())) {
      // The aggregate's entries are appended to this summary's own collection, so anything it
      // already held is kept alongside them.
      mProblematicRequests.addAll(aggregate.getProblematicRequests());
    }
    setRepositoryId(aggregate.getRepositoryId());
    setResponseTimeElapsedMs(aggregate.getResponseTimeElapsedMs());
    setUsedSpaceBytes(aggregate.getUsedSpaceBytes());
    // Copy the command and indexing type maps.
    System.arraycopy(aggregate.getDeferredCommandFrequencyMap(), 0,
        mDeferredCommandFrequencyMap, 0,
        mDeferredCommandFrequencyMap.length);
    // The maps are copied by value, so the counting below never changes the aggregate's arrays.
    // Each copy uses this summary's array length, so the aggregate's array must be at least as
    // long or arraycopy throws IndexOutOfBoundsException.
    System.arraycopy(aggregate.getCommandFrequencyMap(), 0,
        mCommandFrequencyMap, 0, mCommandFrequencyMap.length);
    System.arraycopy(aggregate.getIndexingTypeFrequencyMap(), 0,
        mIndexingTypeFrequencyMap, 0, mIndexingTypeFrequencyMap.length);
    System.arraycopy(aggregate.getDeferredIndexingTypeFrequencyMap(), 0,
        mDeferredIndexingTypeFrequencyMap, 0,
        mDeferredIndexingTypeFrequencyMap.length);
    System.arraycopy(aggregate.getIndexingTypeTimingMap(), 0, mIndexingTypeTimingMap, 0,
        mIndexingTypeTimingMap.length);
    System.arraycopy(aggregate.getIndexingTypeThinkTimeMap(), 0, mIndexingTypeThinkTimeMap,
        0, mIndexingTypeThinkTimeMap.length);
    setDeferredRankConfigsCount(aggregate.getDeferredRankConfigsCount());

    // Update the aggregate stats using the indexing request's and response's
    // data.

    IndexingType indexingType = request.getIndexingType();
    // A deferred response adds only to the deferred tallies. Time, space, bytes sent and the
    // executed-command maps stay as copied from the aggregate.
    if (response.isDeferred()) {
      // Update the deferred summary accordingly.
      setCommandsDeferred(getCommandsDeferred() + 1);
      // The request code indexes the map directly and must be at least zero and below the
      // NUM_COMMANDS code. The indexing type code likewise must be below the NUM_TYPES code.
      mDeferredCommandFrequencyMap[request.getRequestCode()]++;
      mDeferredIndexingTypeFrequencyMap[indexingType.getCode()]++;
      // Deferred bytes accumulate each request's content size. For example, 300 already deferred
      // plus a 120-byte request gives 420.
      setBytesDeferred(getBytesDeferred() + request.getContentBytes());
      if (RequestTagType.RANK_CONFIG_LOAD.equals(request.getRequestEnum())) {
        // Keep track of number of deferred rank config load requests.
        mDeferredRankConfigsCount++;
      }

      // If the search engine has its repository as full and we have to defer an
      // indexing request then this item cannot be indexed. Consider this as an
      // "item not indexed" error.
      if (isFull()) {
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
    }
    // The response was not deferred.
    else {
      // Any non-deferred response clears the flag for good, since the deferred branch never sets
      // it back.
      setDeferred(false);
      updateEngineThinkTimeElapsedMs(response.getEngineThinkTimeMs());
      setFreeSpaceBytes(response.getSpaceFreeBytes());
      // Keep track of bytes sent.
      if (indexingType == IndexingType.CONTENT) {
        // The running total is saved before adding, so getBytesSentDelta reports the last CONTENT
        // request alone. With 500 sent and a 200-byte request, previous becomes 500, sent becomes
        // 700 and the delta is 200. Other indexing types leave both values unchanged.
        setPreviousBytesSent(getBytesSent());
        updateBytesSent(request.getContentBytes());
      }
      // On the first CONTENT response that reports allocated space, record the
      // initial file size and the pre-content size.
      if (getInitialFileSizeBytes() == 0
          && indexingType == IndexingType.CONTENT
          && response.getSpaceAllocatedBytes() > 0) {
        // Used space becomes the initial file size, and allocated space becomes the pre-content
        // size. The guard tests the initial size for zero, so a first CONTENT response reporting
        // zero used space leaves it open, and a later CONTENT response overwrites both values.
        setInitialFileSizeBytes(response.getSpaceUsedBytes());
        setPreContentBytes(response.getSpaceAllocatedBytes());
      }
      // If we're in post processing, record the final content size once.
      else if (getFinalContentBytes() == 0
          && indexingType == IndexingType.POST) {
        // This runs before the allocated space is replaced below, so the final size comes from the
        // previous response's allocation. With 1000 pre-content bytes and 4000 allocated it
        // records 3000. If the estimate is zero the guard stays open, and the next POST response
        // tries again.
        setFinalContentBytes(getContentBytes());
      }
      // The old value is saved before the new one is stored, so getSpaceAllocatedDelta gives the
      // change across this response alone.
      setPreviousSpaceAllocatedBytes(getSpaceAllocatedBytes());
      setSpaceAllocatedBytes(response.getSpaceAllocatedBytes());
      // Items indexed is replaced, not summed, so it holds the figure from the latest non-deferred
      // response.
      setItemsIndexed(response.getItemsIndexed());

      // Set any items indexed to not indexed for a full engine repository.
      if (isFull()) {
        // While full, every non-deferred response adds one item not indexed, even one without an
        // error. The else-if keeps a full response that also has a content failure from being
        // counted twice.
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
      // If we did not set the items not indexed as full repository, set the
      // items not indexed for a content failure.
      else if (response.getError() != null && response.getError().
          getCategory() == ErrorCategory.CONTENT_FAILURE) {
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
      if (response.getProblematicRequest().length() > 0) {
        addProblematicRequest(response.getProblematicRequest());
      }

      updateResponseTimeElapsedMs(response.getResponseTimeMs());
      // Used space is overwritten by each response and feeds getPercentFull.
      setUsedSpaceBytes(response.getSpaceUsedBytes());
      mCommandFrequencyMap[request.getRequestCode()]++;
      mIndexingTypeFrequencyMap[indexingType.getCode()]++;

      // The compound assignment narrows the sum to long by truncation. A 2.7 ms response therefore
      // adds 2 here, while the rounded think time below would add 3.
      mIndexingTypeTimingMap[indexingType.getCode()] += response.
          getResponseTimeMs();
      // Think time is rounded per response, so responses of 0.4 ms each add nothing however many
      // arrive.
      mIndexingTypeThinkTimeMap[indexingType.getCode()] += Math.round(response.
          getEngineThinkTimeMs());
    }
  }


  // ---------------------
  /**
   * Update an incrementing summary already setup with statistics from a partition with
   * one batch.
   * 
   * @param aggregate
   *          The summary for aggregate statistics.
   * @param request
   *          The request to add to the aggregate response.
   * @param response
   *          Response to incorporate into the summary.
   * @param pPartitionIsFull
   *          Whether the partition is full.
   */
  public void initialize(
      PhysicalPartitionSummary aggregate,
      BatchIndexingRequest request,
      SearchEngineResponse response,
      boolean pPartitionIsFull) {

    // If any one response is full, then count all partials as full.
    setFull(pPartitionIsFull || aggregate.isFull());
    // These are the same snapshot-and-absorb steps as the single-request overload. The indexing
    // type, request code and content bytes come from the batch request instead.
    setCommandsDeferred(aggregate.getCommandsDeferred());
    setDeferred(aggregate.isDeferred());
    setEngineThinkTimeElapsedMs(aggregate.getEngineThinkTimeElapsedMs());
    setFinalContentBytes(aggregate.getFinalContentBytes());
    setFreeSpaceBytes(aggregate.getFreeSpaceBytes());
    setPreContentBytes(aggregate.getPreContentBytes());
    setInitialFileSizeBytes(aggregate.getInitialFileSizeBytes());
    setItemsIndexed(aggregate.getItemsIndexed());
    setItemsNotIndexed(aggregate.getItemsNotIndexed());
    setPreviousSpaceAllocatedBytes(aggregate.getPreviousSpaceAllocatedBytes());
    setSpaceAllocatedBytes(aggregate.getSpaceAllocatedBytes());
    setPreviousBytesSent(aggregate.getPreviousBytesSent());
    setBytesSent(aggregate.getBytesSent());
    setMaxBytes(aggregate.getMaxBytes());
    setBytesDeferred(aggregate.getBytesDeferred());
    // Add aggregate problem requests so they are aggregate.
    if (!(aggregate.getProblematicRequests().isEmpty())) {
      mProblematicRequests.addAll(aggregate.getProblematicRequests());
    }
    setRepositoryId(aggregate.getRepositoryId());
    setResponseTimeElapsedMs(aggregate.getResponseTimeElapsedMs());
    setUsedSpaceBytes(aggregate.getUsedSpaceBytes());
    // Copy the command and indexing type maps.
    System.arraycopy(aggregate.getDeferredCommandFrequencyMap(), 0,
        mDeferredCommandFrequencyMap, 0,
        mDeferredCommandFrequencyMap.length);
    // As above, each copy uses this summary's array length, and the aggregate's arrays are not
    // changed by the counting below.
    System.arraycopy(aggregate.getCommandFrequencyMap(), 0,
        mCommandFrequencyMap, 0, mCommandFrequencyMap.length);
    System.arraycopy(aggregate.getIndexingTypeFrequencyMap(), 0,
        mIndexingTypeFrequencyMap, 0, mIndexingTypeFrequencyMap.length);
    System.arraycopy(aggregate.getDeferredIndexingTypeFrequencyMap(), 0,
        mDeferredIndexingTypeFrequencyMap, 0,
        mDeferredIndexingTypeFrequencyMap.length);
    System.arraycopy(aggregate.getIndexingTypeTimingMap(), 0, mIndexingTypeTimingMap, 0,
        mIndexingTypeTimingMap.length);
    System.arraycopy(aggregate.getIndexingTypeThinkTimeMap(), 0, mIndexingTypeThinkTimeMap,
        0, mIndexingTypeThinkTimeMap.length);
    setDeferredRankConfigsCount(aggregate.getDeferredRankConfigsCount());

    // Update the aggregate stats using the indexing request's and response's
    // data.

    IndexingType indexingType = request.getIndexingType();
    if (response.isDeferred()) {
      // Update the deferred summary accordingly.
      setCommandsDeferred(getCommandsDeferred() + 1);
      // The batch request's code must be at least zero and below the NUM_COMMANDS code, or the
      // increment throws.
      mDeferredCommandFrequencyMap[request.getRequestCode()]++;
      mDeferredIndexingTypeFrequencyMap[indexingType.getCode()]++;
      setBytesDeferred(getBytesDeferred() + request.getContentBytes());
      if (RequestTagType.RANK_CONFIG_LOAD.equals(request.getRequestEnum())) {
        // Keep track of number of deferred rank config load requests.
        mDeferredRankConfigsCount++;
      }

      // If the search engine has its repository as full and we have to defer an
      // indexing request then this item cannot be indexed. Consider this as an
      // "item not indexed" error.
      if (isFull()) {
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
    }
    // The response was not deferred.
    else {
      setDeferred(false);
      updateEngineThinkTimeElapsedMs(response.getEngineThinkTimeMs());
      setFreeSpaceBytes(response.getSpaceFreeBytes());
      // Keep track of bytes sent.
      if (indexingType == IndexingType.CONTENT) {
        setPreviousBytesSent(getBytesSent());
        // The previous total is saved first so the bytes-sent delta covers this batch alone.
        updateBytesSent(request.getContentBytes());
      }
      // On the first CONTENT response that reports allocated space, record the
      // initial file size and the pre-content size.
      if (getInitialFileSizeBytes() == 0
          && indexingType == IndexingType.CONTENT
          && response.getSpaceAllocatedBytes() > 0) {
        setInitialFileSizeBytes(response.getSpaceUsedBytes());
        setPreContentBytes(response.getSpaceAllocatedBytes());
      }
      // If we're in post processing, record the final content size once.
      else if (getFinalContentBytes() == 0
          && indexingType == IndexingType.POST) {
        // The final size is computed before the allocated space is replaced below, so it uses the
        // previous response's allocation.
        setFinalContentBytes(getContentBytes());
      }
      // The old allocation is saved first so the delta reflects this response alone.
      setPreviousSpaceAllocatedBytes(getSpaceAllocatedBytes());
      setSpaceAllocatedBytes(response.getSpaceAllocatedBytes());
      setItemsIndexed(response.getItemsIndexed());

      // Set any items indexed to not indexed for a full engine repository.
      if (isFull()) {
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
      // If we did not set the items not indexed as full repository, set the
      // items not indexed for a content failure.
      else if (response.getError() != null && response.getError().
          getCategory() == ErrorCategory.CONTENT_FAILURE) {
        setItemsNotIndexed(getItemsNotIndexed() + 1);
      }
      if (response.getProblematicRequest().length() > 0) {
        addProblematicRequest(response.getProblematicRequest());
      }

      updateResponseTimeElapsedMs(response.getResponseTimeMs());
      setUsedSpaceBytes(response.getSpaceUsedBytes());
      mCommandFrequencyMap[request.getRequestCode()]++;
      mIndexingTypeFrequencyMap[indexingType.getCode()]++;

      // The sum is narrowed to long by truncation here, while think time below is rounded.
      mIndexingTypeTimingMap[indexingType.getCode()] += response.
          getResponseTimeMs();
      mIndexingTypeThinkTimeMap[indexingType.getCode()] += Math.round(response.
          getEngineThinkTimeMs());
    }
  }


  /**
   * Gives the percentage of the maximum in use, rounded to the nearest whole number: 250 of 1000
   * gives 25, and 2 of 3 gives 67. Working in double keeps 100 times a large byte count from
   * overflowing long. A maximum of zero or less yields 0, and used space above the maximum yields
   * more than 100.
   */
  public long getPercentFull() {
    if (mMaxBytes > 0) {
      return Math.round((double) 100 * (double) mUsedSpaceBytes
          / (double) mMaxBytes);
    } else {
      return 0;
    }
  }

  /**
   * Aggregate the bytes sent for computing server throughput.
   * 
   * @param bytesSent
   *          The number of bytes to add to the byte count.
   */
  private void updateBytesSent(long bytesSent) {
    // This is only reached for non-deferred CONTENT requests. Deferred bytes are tallied
    // separately in the deferred total.
    mBytesSent += bytesSent;
  }

  /**
   * Assign the total upper bound byte size that the partition can take.
   * 
   * @param maxBytes
   *          The max number of bytes the partition can support.
   */
  public void setMaxBytes(long maxBytes) {
    this.mMaxBytes = maxBytes;
  }

  /**
   * Return the maximum number of bytes that the partition can accommodate.
   * 
   * @return the maximum number of bytes that the partition can accommodate.
   */
  public long getMaxBytes() {
    return mMaxBytes;
  }

  /**
   * Return the number of items that were not indexed, but resulted in some type
   * of error.
   * 
   * @return the number of items that were not indexed.
   */
  public long getItemsNotIndexed() {
    return mItemsNotIndexed;
  }

  /**
   * @param itemsNotIndexed
   *          The items not indexed to set.
   */
  public void setItemsNotIndexed(long itemsNotIndexed) {
    this.mItemsNotIndexed = itemsNotIndexed;
  }

  /**
   * @param preContentBytes
   *          the preContentBytes to set
   */
  public void setPreContentBytes(long preContentBytes) {
    this.mPreContentBytes = preContentBytes;
  }

  /**
   * Return the bytes consumed by the index following the final POST-type
   * operation.
   * 
   * @return the bytes consumed by the index following the final POST-type
   *         operation.
   */
  public long getFinalContentBytes() {
    return mFinalContentBytes;
  }

  /**
   * Set the bytes consumed by the index following a POST step.
   * 
   * @param finalContentBytes
   *          the final Content Bytes to set
   */
  public void setFinalContentBytes(long finalContentBytes) {
    this.mFinalContentBytes = finalContentBytes;
  }

  /**
   * @return the preContentBytes
   */
  public long getPreContentBytes() {
    return mPreContentBytes;
  }

  /**
   * @param lastSpaceAllocatedBytes
   *          the lastSpaceAllocatedBytes to set
   */
  public void setPreviousSpaceAllocatedBytes(long lastSpaceAllocatedBytes) {
    this.mPreviousSpaceAllocatedBytes = lastSpaceAllocatedBytes;
  }

  /**
   * @return the lastSpaceAllocatedBytes
   */
  public long getPreviousSpaceAllocatedBytes() {
    return mPreviousSpaceAllocatedBytes;
  }

  /**
   * @return the spaceAllocatedBytes
   */
  public long getSpaceAllocatedBytes() {
    return mSpaceAllocatedBytes;
  }

  /**
   * @param spaceAllocatedBytes
   *          the spaceAllocatedBytes to set
   */
  public void setSpaceAllocatedBytes(long spaceAllocatedBytes) {
    this.mSpaceAllocatedBytes = spaceAllocatedBytes;
  }

  /**
   * If we know the final content size then we use that value. If not, we
   * compute the difference between the current space allocated and the pre-CONTENT
   * byte count. This can be useful when CONTENT fails, but other steps are
   * successful.
   * 
   * @return the content bytes.
   */
  public long getContentBytes() {
    long contentBytes;
    // If this has been completed successfully, then we can return the known
    // value.
    if (getFinalContentBytes() > 0) {
      // A recorded final size always takes precedence over the estimate.
      contentBytes = getFinalContentBytes();
    }
    // If we have a pre-processed index value pass the pre-processed size to
    // compare against the current byte size.
    else if (getPreContentBytes() > 0
        && getSpaceAllocatedBytes() > getPreContentBytes()) {
      // We have a pre-processed value so we use it to estimate the potential
      // CONTENT size.
      contentBytes = getSpaceAllocatedBytes() - getPreContentBytes();
    } else {
      // Without a pre-content size, or with an allocation at or below it, the result is 0 rather
      // than negative. Otherwise the estimate is allocated minus pre-content: 4000 allocated and
      // 1000 pre-content give 3000.
      contentBytes = 0;
    }

    return contentBytes;
  }

  /**
   * Return the bytes-allocated delta from the last processing step.
   * 
   * @return the bytes-allocated delta from the last processing step.
   */
  public long getSpaceAllocatedDelta() {
    // This can be negative when a response reports less allocated space than the one before it.
    return getSpaceAllocatedBytes() - getPreviousSpaceAllocatedBytes();
  }

  /**
   * Return the difference between the bytes sent last step to the receiving engine.
   * 
   * @return the delta bytes sent to the receiving engine.
   */
  public long getBytesSentDelta() {
    // Only CONTENT requests move these two values, so the delta is the content bytes of the last
    // non-deferred CONTENT request.
    return getBytesSent() - getPreviousBytesSent();
  }

  /**
   * @return the indexingTypeFrequencyMap
   */
  public int[] getIndexingTypeFrequencyMap() {
    return mIndexingTypeFrequencyMap;
  }

  /**
   * @param indexingTypeFrequencyMap
   *          the indexingTypeFrequencyMap to set
   */
  public void setIndexingTypeFrequencyMap(int[] indexingTypeFrequencyMap) {
    // This replaces the live array. Its length bounds the type codes that initialize and the
    // frequency getters can use.
    this.mIndexingTypeFrequencyMap = indexingTypeFrequencyMap;
  }

  /**
   * Return the tally or frequency count of a particular indexing type for a physical
   * partition.
   * 
   * @param type
   *          The indexing type tally to get the frequency for.
   * @return the frequency tally.
   */
  public int getIndexingTypeFrequency(IndexingType type) {
    // The type's code must be below the array length, or this throws
    // ArrayIndexOutOfBoundsException.
    return mIndexingTypeFrequencyMap[type.getCode()];
  }

  /**
   * @return the deferredIndexingTypeFrequencyMap
   */
  public int[] getDeferredIndexingTypeFrequencyMap() {
    return mDeferredIndexingTypeFrequencyMap;
  }

  /**
   * @param indexingTypeFrequencyMap
   *          the indexingTypeFrequencyMap to set
   */
  public void setDeferredIndexingTypeFrequencyMap(int[] indexingTypeFrequencyMap) {
    this.mDeferredIndexingTypeFrequencyMap = indexingTypeFrequencyMap;
  }

  /**
   * Return the tally or frequency count of a particular deferred indexing type for a
   * physical partition.
   * 
   * @param type
   *          The indexing type tally to get the frequency for.
   * @return the deferred request frequency tally.
   */
  public int getDeferredIndexingTypeFrequency(IndexingType type) {
    return mDeferredIndexingTypeFrequencyMap[type.getCode()];
  }

  /**
   * Return the array of running timing measures for each processing phase.
   * 
   * @return the array of running timing measures for each processing phase.
   */
  public long[] getIndexingTypeTimingMap() {
    return mIndexingTypeTimingMap;
  }

  /**
   * Return the running timing measure for an indexing phase.
   * 
   * @param type
   *          The indexing phase to get the elapsed timing of.
   * @return the elapsed time.
   */
  public long getIndexingTypeTimeElapsedMs(IndexingType type) {
    return mIndexingTypeTimingMap[type.getCode()];
  }

  /** @return the mIndexingTypeThinkTimeMap */
  public long[] getIndexingTypeThinkTimeMap() {
    return mIndexingTypeThinkTimeMap;
  }

  /** @param indexingTypeThinkTimeMap
   *          the indexingTypeThinkTimeMap to set */
  public void setIndexingTypeThinkTimeMap(long[] indexingTypeThinkTimeMap) {
    mIndexingTypeThinkTimeMap = indexingTypeThinkTimeMap;
  }

  /**
   * Return think time by indexing phase.
   * 
   * @param type
   *          The indexing type to get elapsed engine think time for.
   * @return the elapsed time.
   */
  public long getIndexingTypeThinkTimeMs(IndexingType type) {
    return mIndexingTypeThinkTimeMap[type.getCode()];
  }

  /**
   * @param previousBytesSent
   *          the previousBytesSent to set
   */
  public void setPreviousBytesSent(long previousBytesSent) {
    this.mPreviousBytesSent = previousBytesSent;
  }

  /**
   * @return the previousBytesSent
   */
  public long getPreviousBytesSent() {
    return mPreviousBytesSent;
  }

  /**
   * Return the number of bytes sent to the engine.
   * 
   * @return the number of bytes sent to the engine.
   */
  public long getBytesSent() {
    return mBytesSent;
  }

  /**
   * Set the number of bytes sent to the engine.
   * 
   * @param bytesSent
   *          the bytesSent to set
   */
  public void setBytesSent(long bytesSent) {
    this.mBytesSent = bytesSent;
  }

  /**
   * @param bytesDeferred
   *          The mBytesDeferred to set.
   */
  public void setBytesDeferred(long bytesDeferred) {
    this.mBytesDeferred = bytesDeferred;
  }

  /**
   * Return the aggregated number of deferred bytes across deferred requests sent to
   * the engine.
   * 
   * @return the mBytesDeferred
   */
  public long getBytesDeferred() {
    return mBytesDeferred;
  }

  /**
   * Return the number of items this index is sending into the engine on a given index
   * update.
   * <p>
   * To get a measure of how efficiently the engine is being maintained, you
   * correlate the number of items indexed with the number of items sent.
   * 
   * @return the number of items sent in a given synchronization step.
   */
  public long getItemsSent() {
    // Counts non-deferred CONTENT requests, one per request and not by bytes. Deferred CONTENT
    // requests are not included.
    return getIndexingTypeFrequency(IndexingType.CONTENT);
  }

  /**
   * Return the deferred rank config load count.
   * 
   * @return the deferred rank config load requests count.
   */
  public int getDeferredRankConfigsCount() {
    return mDeferredRankConfigsCount;
  }

  /**
   * Keep track of deferred rank config requests.
   * 
   * @param pDeferredRankConfigsCount
   *          the deferred rank config load requests count to set
   */
  public void setDeferredRankConfigsCount(int pDeferredRankConfigsCount) {
    this.mDeferredRankConfigsCount = pDeferredRankConfigsCount;
  }

  /**
   * Return a String representation of the physical partition summary.
   * 
   * @return a String representation of the physical partition summary.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("PhysicalPartitionSummary[");
    sb.append("repositoryId=").append(getRepositoryId());
    sb.append(", full=").append(isFull());
    sb.append(", usedSpaceBytes=").append(getUsedSpaceBytes());
    sb.append(", initialFileSizeBytes=").append(getInitialFileSizeBytes());
    sb.append(", freeSpaceBytes=").append(getFreeSpaceBytes());
    sb.append(", itemsIndexed=").append(getItemsIndexed());
    sb.append(", responseTimeElapsedMs=").append(getResponseTimeElapsedMs());
    sb.append(", engineThinkTimeElapsedMs=").append(
        getEngineThinkTimeElapsedMs());
    sb.append(", deferred=").append(isDeferred());
    sb.append(", commandsDeferred=").append(getCommandsDeferred());
    sb.append(", problematicRequestSize=").append(
        getProblematicRequests().size());
    sb.append(", percentFull=").append(getPercentFull());
    sb.append(", maxBytes=").append(getMaxBytes());
    sb.append(", itemsNotIndexed=").append(getItemsNotIndexed());
    sb.append(", finalContentBytes=").append(getFinalContentBytes());
    sb.append(", preContentBytes=").append(getPreContentBytes());
    sb.append(", spaceAllocatedBytes=").append(getSpaceAllocatedBytes());
    // Content bytes and the two deltas are derived at call time, so the string reflects the state
    // when toString runs.
    sb.append(", contentBytes=").append(getContentBytes());
    sb.append(", spaceAllocatedDelta=").append(getSpaceAllocatedDelta());
    sb.append(", bytesSentDelta=").append(getBytesSentDelta());
    sb.append(", previousBytesSent=").append(getPreviousBytesSent());
    sb.append(", bytesSent=").append(getBytesSent());
    sb.append(", itemsSent=").append(getItemsSent());
    sb.append(", deferredRankConfigsCount=").append(getDeferredRankConfigsCount());
    sb.append("]");

    return sb.toString();
  }
}
