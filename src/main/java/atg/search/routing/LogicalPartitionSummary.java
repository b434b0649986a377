package atg.search.routing;

import atg.repository.search.routing.beans.LogicalPartitionIndexingState;
import atg.search.routing.command.indexing.IndexingType;
import atg.search.routing.command.indexing.RequestTagType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A logical partition keeps multiple physical partitions ("split files"). This 
 * is aggregated information about each of multiple 
 * {@link PhysicalPartitionSummary} objects.
 */
public class LogicalPartitionSummary {
  
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/LogicalPartitionSummary.java#2 $$Change: 768669 $";
    
   /**
   * Keeps track of the PhysicalPartitionSummary's that make up this 
   * logical partition. A logical partition is made up of one physical or
   * more than one physical partition.
   */
  Collection mPhysicalPartitionSummaries = new ArrayList();

  
  /**
   * The id of this logical partition.
   */
  private String mRepositoryId = "";

  /**
   * The total size of the file(s) in bytes.
   */
  private long mUsedSpaceBytes = 0;

  /**
   * The initial size.
   */
  private long mInitialSpaceBytes = 0;
  
  /**
   * The amount of free space.
   */
  private long mFreeSpaceBytes = 0;
  
  /**
   * An estimated size in bytes of the documents.
   */
  private long mEstimatedBytes = 0;
  
  /**
   * The current indexing state.
   */
  private LogicalPartitionIndexingState mIndexingState;
  
  /**
   * The number of items actually indexed so far.
   */
  private int mItemsIndexed = 0;
  
  /**
   * The number of items that have been deferred so far.
   */
  private int mItemsDeferred = 0;
  
  /**
   * The number of rank configs actually indexed so far.
   */
  private int mRankConfigsIndexed = 0;
  
  /**
   * The number of items that have been sent so far.
   */
  private int mItemsSent = 0;
  
  /**
   * The number of items that were not indexed.
   */
  private int mItemsNotIndexed = 0;
  
  /**
   * The number of bytes in the content portion of the file(s).
   */
  private long mContentBytes = 0;
  
  /**
   * The time taken in milliseconds by the search engine to handle requests 
   * in this logical partition.
   */
  private float mResponseTimeElapsedMs = 0.0f;
  
  /**
   * Total indexing duration time for this partition when done indexing.
   */
  private int mDurationSeconds = 0;
  
  /**
   * Keeps track of the maximum allowed size for the physical partition(s).
   */
  private long mMaxBytes = 0;
  
  /**
   * Keeps track of the requests that had problems that caused search engine
   * errors. 
   */
  private Collection mProblematicRequests = new ArrayList();
  
  /**
   * The number of commands that we have deferred so far.
   */
  private int mCommandsDeferred = 0;
  
  /**
   * The request estimations (as opposed to the running estimates).
   */
  private LogicalPartitionEstimationResult mEstimation;
  
  /**
   * The number of commands that were processed.
   */
  private int mIndexCommandCount = 0;
  
  /**
   * The frequency map.
   */
  private int[] mCommandFrequencyMap = new int[RequestTagType.NUM_COMMANDS.getCode()];;
  
  /**
   * The frequency map for items that have been deferred so far.
   */
  private int[] mDeferredCommandFrequencyMap = new int[RequestTagType.NUM_COMMANDS.getCode()];;

  /**
   * The final actual size in bytes of the documents contained in the 
   * logical partition's file(s).
   */
  private long mFinalContentBytes;

    /**
     * Total bytes deferred.
     */
    private long mBytesDeferred = 0;
    
  /**
   * Bytes that have been sent so far.
   */
  private long mBytesSent = 0;
  
  /**
   * True if final values have been calculated.
   */
  private boolean mDone = false;

  /**
   * Some errors do not get regestered in mProblematicRequests, this field keeps
   * a count of the errors.
   */
  private int mErrorCount = 0;

  public LogicalPartitionSummary() {  
  }
  
  public LogicalPartitionIndexingState getIndexingState() {
    return mIndexingState;
  }

  public void setIndexingState(LogicalPartitionIndexingState indexingState) {
    this.mIndexingState = indexingState;
  }
  
  /**
   * Return the indexing duration in seconds.
   * 
   * @return the durationSeconds
   */
  public int getDurationSeconds() {
    return mDurationSeconds;
  }

  /**
   * Set the indexing duration in seconds.
   * 
   * @param durationSeconds the durationSeconds to set
   */
  public void setDurationSeconds(int durationSeconds) {
    this.mDurationSeconds = durationSeconds;
  }

  public boolean isDone() {
    return mDone;
  }

  public void setDone(boolean done) {
    this.mDone = done;
  }
  
  public void setItemsSent(int itemsSent) {
    mItemsSent = itemsSent;
  }
  
  public long getEstimatedBytes() {
    return mEstimatedBytes;
  }

  public void setEstimatedBytes(long estimatedBytes) {
    this.mEstimatedBytes = estimatedBytes;
  }
  
  public void setUsedSpaceBytes(long usedSpaceBytes) {
    this.mUsedSpaceBytes = usedSpaceBytes;
  }

  /**
   * Adds this physical partition's stats to those of the logical
   * partition. Stats of deferred physical partitions only count
   * towards the deferred totals.
   * 
   * @param physicalPartitionSummary the physical partition summary to add
   */
  void addPhysicalPartitionSummary(PhysicalPartitionSummary physicalPartitionSummary) {
    // A null summary is ignored, and every total stays unchanged.
    if (physicalPartitionSummary != null) {
      // Deferred summaries are still kept in this collection. Only their size, item, timing and
      // error stats are left out of the totals below.
      mPhysicalPartitionSummaries.add(physicalPartitionSummary);
      
      if (physicalPartitionSummary.isDeferred() == false) {
        mInitialSpaceBytes += physicalPartitionSummary.getInitialFileSizeBytes();
        mMaxBytes += physicalPartitionSummary.getMaxBytes();
        mFinalContentBytes += physicalPartitionSummary.getFinalContentBytes();
        mUsedSpaceBytes += physicalPartitionSummary.getUsedSpaceBytes();
        mFreeSpaceBytes += physicalPartitionSummary.getFreeSpaceBytes();
        mItemsIndexed += physicalPartitionSummary.getItemsIndexed();
        mItemsNotIndexed += physicalPartitionSummary.getItemsNotIndexed();
        mResponseTimeElapsedMs += physicalPartitionSummary.getResponseTimeElapsedMs();
        mProblematicRequests.addAll(physicalPartitionSummary.getProblematicRequests());
        mContentBytes += physicalPartitionSummary.getContentBytes();
      }
      
      // We always accumulate items deferred.
      boolean deferred = physicalPartitionSummary.isDeferred() == false;
      
      // Both maps have NUM_COMMANDS entries, so each physical summary's maps must be at least that
      // long. The flag above is true when the partition is not deferred. Command counts and
      // mIndexCommandCount grow only in that case, while the deferred map sums every partition.
      for (int i = 0; i < mDeferredCommandFrequencyMap.length; i++) {
        if (deferred) {
          long f = physicalPartitionSummary.getCommandFrequencyMap()[i];
          // The compound += narrows the long value back to int.
          mCommandFrequencyMap[i] += f;
          mIndexCommandCount += f;
        }
        
        mDeferredCommandFrequencyMap[i] += 
          physicalPartitionSummary.getDeferredCommandFrequencyMap()[i];
      }
      
      // Only deferred items of the CONTENT indexing type count toward mItemsDeferred.
      mItemsDeferred += physicalPartitionSummary.getDeferredIndexingTypeFrequency(
        IndexingType.CONTENT);
      mRankConfigsIndexed += physicalPartitionSummary.getDeferredRankConfigsCount();
      // These running totals are added for every partition, deferred or not.
      mItemsSent += physicalPartitionSummary.getItemsSent();
      mBytesSent += physicalPartitionSummary.getBytesSent();
      mBytesDeferred += physicalPartitionSummary.getBytesDeferred();
      mCommandsDeferred += physicalPartitionSummary.getCommandsDeferred();
    }
  }
  
  /**
   * Returns the number of errors encountered. If an error count has been
   * set, that number is used; otherwise the number of ProblematicRequests.
   * 
   * @return the errorCount
   */
  public int getErrorCount() {
    // Zero means no count was set. An explicit count of 0 therefore still falls back to the
    // problematic-request size.
    if (mErrorCount != 0) {
      return mErrorCount;
    }
    else {
      return mProblematicRequests.size();
    }
  }

  /**
   * Set the number of errors encountered.
   * 
   * @param pErrorCount the errorCount to set
   */
  public void setErrorCount(int pErrorCount) {
    this.mErrorCount = pErrorCount;
  }

  public Collection getProblematicRequests() {
    // Returns the live collection, so changes made by callers alter this summary.
    return mProblematicRequests;
  }

  public int getItemsIndexed() {
    return mItemsIndexed;
  }

  public long getContentBytes() {
    return mContentBytes;
  }

  /**
   * @param contentBytes the contentBytes to set
   */
  public void setContentBytes(long contentBytes) {
    mContentBytes = contentBytes;
  }

  /**
   * Return number of bytes that have been sent.
   * 
   * @return the bytesSent
   */
  public long getBytesSent() {
    return mBytesSent;
  }

  /**
   * @param bytesSent the bytesSent to set
   */
  public void setBytesSent(long bytesSent) {
    mBytesSent = bytesSent;
  }
  
  /**
   * Return number of bytes deferred. If the estimation reports more
   * deferred bytes than were counted, the estimated value is returned
   * instead.
   * 
   * @return the bytesDeferred
   */
  public long getBytesDeferred() {
    // Reports the larger of the estimated and the counted deferred bytes. For example, an estimate
    // of 800 and a count of 500 gives 800.
    if (mEstimation != null && mEstimation.getDeferredBytes() > mBytesDeferred) {
      return mEstimation.getDeferredBytes();
    }
    else {
      return mBytesDeferred;
    }
  }

  /**
   * @param bytesDeferred the bytesDeferred to set
   */
  public void setBytesDeferred(long bytesDeferred) {
    mBytesDeferred = bytesDeferred;
  }
  
  public int[] getCommandFrequencyMap() {
    // The internal array is returned, so writes by callers change the totals.
    return mCommandFrequencyMap;
  }
  
  public int[] getDeferredCommandFrequencyMap() {
    return mDeferredCommandFrequencyMap;
  }
  
  void setEstimation(LogicalPartitionEstimationResult estimation) {
    mEstimation = estimation;
  }
  
  public LogicalPartitionEstimationResult getEstimation() {
    return mEstimation;
  }

  /**
   * Return the percent full as a percentage rounded to the nearest whole number.
   * 
   * @return the percentFull
   */
  public int getPercentFull() {
    int ret;
    // With no known maximum (0 or less) the result is 0 instead of a division by zero. For
    // example, 750 used of 1,000 max gives 75.
    if (mMaxBytes > 0) {
      ret = Math.round(100f * mUsedSpaceBytes / mMaxBytes);
    }
    else {
      ret = 0;
    }
    return ret;
  }
  
  public long getFinalContentBytes() {
    return mFinalContentBytes;
  }
  
  public void setFinalContentBytes(long finalContentBytes) {
    this.mFinalContentBytes = finalContentBytes;
  }

  public int getPercentDone() {
    int ret;
    // A run of 30 commands out of 120 expected gives 25. With no expected commands the result is
    // 0.
    if (getExpectedCommandCount() > 0) {
      ret =  Math.round(100f * getCommandCount() / getExpectedCommandCount());
    }
    else {
      ret = 0;
    }
    return ret;
  }

  /**
   * 
   * @return the estimated size in MB at the current time.
   */
  public int getEstimatedSizeMB() {
    int ret;
    if (mEstimation != null) {
      // 1048576 is bytes per MB. An estimation takes priority over the done state. This branch
      // truncates while the done branch rounds: 3,670,016 bytes (3.5 MB) gives 3 here and 4 there.
      ret = (int)(mEstimation.getEstimatedRecommendedLogicalPartitionBytes() / 1048576);
    }
    else if (mDone) {
      ret = Math.round(mUsedSpaceBytes / 1048576f);
    }
    else {
      ret = 0;
    }
    return ret;
  }

  /**
   * 
   * @return the estimated size in MB, extrapolated from the bytes sent
   * and deferred so far.
   */
  public int getRefinedEstimatedSizeMB() {
    int ret;
    
    // Extrapolates as content per byte sent, times bytes still to send, plus the current file
    // size. For example, 50 MB of content from 100 MB sent, with 300 MB deferred and 60 MB used,
    // gives 0.5 × 200 + 60 = 160.
    if (mEstimation != null 
          && getBytesDeferred() > 0
          && getBytesSent() > 0) {
      long totalBytesDeferred = getBytesDeferred();
      long totalBytesSent = getBytesSent();
      long currentFileSize = mUsedSpaceBytes;
      long currentContentBytes = getContentBytes();
      float fractionSent = (float)currentContentBytes / (float)totalBytesSent;
      ret = Math.round(
        ((fractionSent * (totalBytesDeferred - totalBytesSent)) + currentFileSize)
        / 1048576f);
    }
    else if (mDone) {
      ret = Math.round(mUsedSpaceBytes / 1048576f);
    }
    else if (getEstimatedSizeMB() > 0){
      ret = getEstimatedSizeMB();
    }
    else {
      ret = 0;
    }
    return ret;
  }

  public String getRepositoryId() {
    return mRepositoryId;
  }

  public void setRepositoryId(String repositoryId) {
    this.mRepositoryId = repositoryId;
  }
  
  public int getSizeMB() {
    // Truncates, so 3.5 MB reads as 3.
    return (int)(mUsedSpaceBytes / 1048576);
  }
  
  /**
   * 
   * @return the expected remaining indexing time (put only)
   */
  public int getEstimatedTimeRemainingSeconds() {
    int ret;
    // Multiplies the average ms per command seen so far by the commands left. For example, 2,000
    // ms over 10 commands with 40 expected gives 200 × 30 / 1000 = 6 s. Once the count reaches the
    // expected count, the result is 0.
    if (mIndexCommandCount > 0) {
      int expectedCommands = getExpectedCommandCount();
      if (mIndexCommandCount < expectedCommands) {
        float avgMsPerCommand = (mResponseTimeElapsedMs / mIndexCommandCount);
        ret = Math.round(avgMsPerCommand * (expectedCommands - mIndexCommandCount) / 1000);
      }
      else {
        ret = 0;
      }
    }
    else if (mEstimation != null) {
      // Before any command is counted, the estimate minus the elapsed time is used, floored at 0.
      int estimatedSeconds = (int)(mEstimation.getEstimatedRecommendedRemainingIndexTimeMs() / 1000.0);
      int currentSeconds = (int)(mResponseTimeElapsedMs / 1000);
      if (estimatedSeconds >= currentSeconds) {
        ret = estimatedSeconds - currentSeconds;
      }
      else {
        ret = 0;
      }
    }
    else {
      ret = 0;
    }
    return ret;
  }
  
  public int getCommandCount() {
    return mIndexCommandCount;
  }
  
  /**
   * 
   * @return the total number of commands to send to this logical
   * partition
   */
  public int getExpectedCommandCount() {
    int ret;
    // Takes the larger of the estimation's processed commands and the deferred commands. The long
    // is cast to int.
    if (mEstimation != null
          && mEstimation.getCommandsProcessed() > mCommandsDeferred ) {
      ret =  (int)mEstimation.getCommandsProcessed();
    }
    else {
      ret = mCommandsDeferred;
    }
    return ret;
  }

  public int getExpectedItemCount() {
    int ret;
    
    // While not done, the item count deferred before estimation is preferred over the running
    // count.
    if (mDone == false 
          && mEstimation != null 
          && mEstimation.getPreEstimationSummary() != null) {
      ret = mEstimation.getPreEstimationSummary().getItemsDeferred();
    }
    else {
      ret = getItemsDeferred();
    }
    
    return ret;
  }

  public Collection getPhysicalPartitionSummaries() {
    // Returns the live collection, which includes deferred partitions.
    return mPhysicalPartitionSummaries;
  }

  public long getInitialSpaceBytes() {
    return mInitialSpaceBytes;
  }

  public int getItemsDeferred() {
    return mItemsDeferred;
  }

  public int getItemsSent() {
    return mItemsSent;
  }

  public long getMaxBytes() {
    return mMaxBytes;
  }

  /**
   * @param pMaxBytes the maxBytes to set
   */
  public void setMaxBytes(long pMaxBytes) {
    mMaxBytes = pMaxBytes;
  }

  public long getUsedSpaceBytes() {
    return mUsedSpaceBytes;
  }


  public void setItemsDeferred(int itemsDeferred) {
    this.mItemsDeferred = itemsDeferred;
  }

  /**
   * @param pItemsIndexed the itemsIndexed to set
   */
  public void setItemsIndexed(int pItemsIndexed) {
    mItemsIndexed = pItemsIndexed;
  }

  public int getRankConfigsIndexed() {
    return mRankConfigsIndexed;
  }

  /**
   * @param pRankConfigsIndexed the rankConfigsIndexed to set
   */
  public void setRankConfigsIndexed(int pRankConfigsIndexed) {
    mRankConfigsIndexed = pRankConfigsIndexed;
  }
  
  /**
   * Return verbose string with many fields of value.
   */
  @Override
  public String toString() {
    // Derived getters are used so the output shows effective values, such as an
    // estimation-overridden bytesDeferred, rather than the raw fields.
    StringBuilder sb = new StringBuilder("LogicalPartitionSummary[");
    
    sb.append("mRepositoryId:").append(getRepositoryId());
    sb.append(", mUsedSpaceBytes:").append(mUsedSpaceBytes);
    sb.append(", mInitialSpaceBytes:").append(mInitialSpaceBytes);
    sb.append(", mFreeSpaceBytes:").append(mFreeSpaceBytes);
    sb.append(", mEstimatedBytes:").append(mEstimatedBytes);
    sb.append(", mIndexingState:").append(mIndexingState);
    sb.append(", mItemsIndexed:").append(mItemsIndexed);
    sb.append(", mItemsDeferred:").append(mItemsDeferred);
    sb.append(", mRankConfigsIndexed:").append(mRankConfigsIndexed);
    sb.append(", mItemsSent:").append(mItemsSent);
    sb.append(", mItemsNotIndexed:").append(mItemsNotIndexed);
    sb.append(", mContentBytes:").append(mContentBytes);
    sb.append(", mResponseTimeElapsedMs:").append(mResponseTimeElapsedMs);
    sb.append(", mDurationSeconds:").append(mDurationSeconds);
    sb.append(", mMaxBytes:").append(mMaxBytes);
    sb.append(", mProblematicRequests.size:").append(mProblematicRequests.size());
    sb.append(", mCommandsDeferred:").append(mCommandsDeferred);
    sb.append(", mEstimation:").append(mEstimation);
    sb.append(", mFinalContentBytes:").append(mFinalContentBytes);
    sb.append(", bytesDeferred:").append(getBytesDeferred());
    sb.append(", mBytesSent:").append(mBytesSent);
    sb.append(", mDone:").append(mDone);
    sb.append(", errorCount:").append(getErrorCount());
    sb.append(", percentDone:").append(getPercentDone());
    sb.append(", estimatedSizeMB:").append(getEstimatedSizeMB());
    sb.append(", refinedEstimatedSizeMB:").append(getRefinedEstimatedSizeMB());
    sb.append(", sizeMB:").append(getSizeMB());
    sb.append(", estimatedTimeRemainingSeconds:").append(getEstimatedTimeRemainingSeconds());
    sb.append(", commandCount:").append(getCommandCount());
    sb.append(", expectedCommandCount:").append(getExpectedCommandCount());
    sb.append(", expectedItemCount:").append(getExpectedItemCount());
    
    sb.append("]");
    
    return sb.toString();
  }
}
