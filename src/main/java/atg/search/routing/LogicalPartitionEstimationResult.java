/*
 * Serializable bean of one logical partition's estimation figures. It computes nothing, and each
 * getter returns what its setter stored. Fields default to 0, false or null, so an unset figure
 * reads the same as a zero. The deferred work processor is transient and does not travel with the
 * rest.
 */
package atg.search.routing;

/**
 * What the estimation of a logical partition found: the sample indexed, the sizes and times projected for the whole partition, and the physical partition count recommended.
 */
public class LogicalPartitionEstimationResult implements java.io.Serializable {

  /**
   * Serialized with the rest, so writing this object needs this summary to be serializable or
   * null.
   */
  private LogicalPartitionSummary mPreEstimationSummary;
  /**
   * Transient, so it is null after deserialization; only the original object still holds the
   * queue.
   */
  private transient DeferredWorkProcessor mCombinedDwp;
  /**
   * Counts and byte totals are longs. Nothing here checks that they are non-negative or agree with
   * one another.
   */
  private long mCommandsProcessed;
  private long mDeferredBytes;
  /**
   * Times are plain long values. No conversion or clock reading happens here.
   */
  private long mElapsedIndexTimeMs;
  /**
   * The estimated values are stored as given; none is derived from the sample fields below.
   */
  private long mEstimatedBytesPerItem;
  private long mEstimatedIncrementalBytes;
  private long mEstimatedLogicalPartitionBytes;
  private long mEstimatedRecommendedLogicalPartitionBytes;
  private long mEstimatedRecommendedRemainingIndexTimeMs;
  private long mEstimatedRemainingIndexTimeMs;
  private long mFinalContentBytes;
  private long mHighestMissedItemCount;
  /**
   * The two flags start false, so a result nobody filled in allows no incremental indexing and
   * recommends no reindex.
   */
  private boolean mIncrementalAllowed;
  private long mIndexedLogicalPartitionBytes;
  /**
   * The physical partition counts are ints, unlike the byte and item figures, and start at 0.
   */
  private int mMinimalPhysicalPartitionCount;
  private long mOldContentBytes;
  private long mOldSentBytes;
  private int mPartitionsDeferred;
  private int mPartitionsIndexed;
  private int mRecommendedPhysicalPartitionCount;
  private boolean mReindexRecommended;
  private long mSampleIndexedItemCount;
  /**
   * A float, so it keeps about seven significant digits. No code here ties it to
   * mSampleIndexedItemCount.
   */
  private float mSampleProportion;
  /**
   * The only double field. Dividing a byte count by it gives milliseconds: 1,000,000 bytes at
   * 500.0 bytes per ms is 2,000 ms. No method here does that sum.
   */
  private double mCopyRateBytesPerMs;

  public LogicalPartitionSummary getPreEstimationSummary() {
    return mPreEstimationSummary;
  }

  public void setPreEstimationSummary(LogicalPartitionSummary pPreEstimationSummary) {
    mPreEstimationSummary = pPreEstimationSummary;
  }

  public DeferredWorkProcessor getCombinedDwp() {
    // Null unless set, and always null on a deserialized copy.
    return mCombinedDwp;
  }

  public void setCombinedDwp(DeferredWorkProcessor pCombinedDwp) {
    mCombinedDwp = pCombinedDwp;
  }

  public long getCommandsProcessed() {
    return mCommandsProcessed;
  }

  public void setCommandsProcessed(long pCommandsProcessed) {
    mCommandsProcessed = pCommandsProcessed;
  }

  public long getDeferredBytes() {
    return mDeferredBytes;
  }

  public void setDeferredBytes(long pDeferredBytes) {
    mDeferredBytes = pDeferredBytes;
  }

  public long getElapsedIndexTimeMs() {
    return mElapsedIndexTimeMs;
  }

  public void setElapsedIndexTimeMs(long pElapsedIndexTimeMs) {
    mElapsedIndexTimeMs = pElapsedIndexTimeMs;
  }

  public long getEstimatedBytesPerItem() {
    return mEstimatedBytesPerItem;
  }

  public void setEstimatedBytesPerItem(long pEstimatedBytesPerItem) {
    mEstimatedBytesPerItem = pEstimatedBytesPerItem;
  }

  public long getEstimatedIncrementalBytes() {
    return mEstimatedIncrementalBytes;
  }

  public void setEstimatedIncrementalBytes(long pEstimatedIncrementalBytes) {
    mEstimatedIncrementalBytes = pEstimatedIncrementalBytes;
  }

  public long getEstimatedLogicalPartitionBytes() {
    return mEstimatedLogicalPartitionBytes;
  }

  public void setEstimatedLogicalPartitionBytes(long pEstimatedLogicalPartitionBytes) {
    mEstimatedLogicalPartitionBytes = pEstimatedLogicalPartitionBytes;
  }

  public long getEstimatedRecommendedLogicalPartitionBytes() {
    return mEstimatedRecommendedLogicalPartitionBytes;
  }

  public void setEstimatedRecommendedLogicalPartitionBytes(long pEstimatedRecommendedLogicalPartitionBytes) {
    mEstimatedRecommendedLogicalPartitionBytes = pEstimatedRecommendedLogicalPartitionBytes;
  }

  public long getEstimatedRecommendedRemainingIndexTimeMs() {
    return mEstimatedRecommendedRemainingIndexTimeMs;
  }

  public void setEstimatedRecommendedRemainingIndexTimeMs(long pEstimatedRecommendedRemainingIndexTimeMs) {
    mEstimatedRecommendedRemainingIndexTimeMs = pEstimatedRecommendedRemainingIndexTimeMs;
  }

  public long getEstimatedRemainingIndexTimeMs() {
    return mEstimatedRemainingIndexTimeMs;
  }

  public void setEstimatedRemainingIndexTimeMs(long pEstimatedRemainingIndexTimeMs) {
    mEstimatedRemainingIndexTimeMs = pEstimatedRemainingIndexTimeMs;
  }

  public long getFinalContentBytes() {
    return mFinalContentBytes;
  }

  public void setFinalContentBytes(long pFinalContentBytes) {
    mFinalContentBytes = pFinalContentBytes;
  }

  public long getHighestMissedItemCount() {
    return mHighestMissedItemCount;
  }

  public void setHighestMissedItemCount(long pHighestMissedItemCount) {
    mHighestMissedItemCount = pHighestMissedItemCount;
  }

  public boolean isIncrementalAllowed() {
    return mIncrementalAllowed;
  }

  public void setIncrementalAllowed(boolean pIncrementalAllowed) {
    mIncrementalAllowed = pIncrementalAllowed;
  }

  public long getIndexedLogicalPartitionBytes() {
    return mIndexedLogicalPartitionBytes;
  }

  public void setIndexedLogicalPartitionBytes(long pIndexedLogicalPartitionBytes) {
    mIndexedLogicalPartitionBytes = pIndexedLogicalPartitionBytes;
  }

  public int getMinimalPhysicalPartitionCount() {
    return mMinimalPhysicalPartitionCount;
  }

  public void setMinimalPhysicalPartitionCount(int pMinimalPhysicalPartitionCount) {
    mMinimalPhysicalPartitionCount = pMinimalPhysicalPartitionCount;
  }

  public long getOldContentBytes() {
    return mOldContentBytes;
  }

  public void setOldContentBytes(long pOldContentBytes) {
    mOldContentBytes = pOldContentBytes;
  }

  public long getOldSentBytes() {
    return mOldSentBytes;
  }

  public void setOldSentBytes(long pOldSentBytes) {
    mOldSentBytes = pOldSentBytes;
  }

  public int getPartitionsDeferred() {
    return mPartitionsDeferred;
  }

  public void setPartitionsDeferred(int pPartitionsDeferred) {
    mPartitionsDeferred = pPartitionsDeferred;
  }

  public int getPartitionsIndexed() {
    return mPartitionsIndexed;
  }

  public void setPartitionsIndexed(int pPartitionsIndexed) {
    mPartitionsIndexed = pPartitionsIndexed;
  }

  public int getRecommendedPhysicalPartitionCount() {
    return mRecommendedPhysicalPartitionCount;
  }

  public void setRecommendedPhysicalPartitionCount(int pRecommendedPhysicalPartitionCount) {
    mRecommendedPhysicalPartitionCount = pRecommendedPhysicalPartitionCount;
  }

  public boolean isReindexRecommended() {
    return mReindexRecommended;
  }

  public void setReindexRecommended(boolean pReindexRecommended) {
    mReindexRecommended = pReindexRecommended;
  }

  public long getSampleIndexedItemCount() {
    return mSampleIndexedItemCount;
  }

  public void setSampleIndexedItemCount(long pSampleIndexedItemCount) {
    mSampleIndexedItemCount = pSampleIndexedItemCount;
  }

  public float getSampleProportion() {
    return mSampleProportion;
  }

  public void setSampleProportion(float pSampleProportion) {
    mSampleProportion = pSampleProportion;
  }

  public double getCopyRateBytesPerMs() {
    return mCopyRateBytesPerMs;
  }

  public void setCopyRateBytesPerMs(double pCopyRateBytesPerMs) {
    mCopyRateBytesPerMs = pCopyRateBytesPerMs;
  }


}
