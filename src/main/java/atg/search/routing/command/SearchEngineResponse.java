/*
 * Holds one engine answer together with the measurements taken around it: the raw and decoded
 * answer text, timings, outcome flags, the engine and partition that replied, and the engine's
 * load and storage figures. Every member is a plain field behind a getter and setter pair. None of
 * them has checks or derived values, so whoever fills the object decides which fields are
 * meaningful. The object is Serializable so it can be passed on whole, but the parser is
 * transient. Fields never set read as 0, false or null, except the problematic request, which
 * starts as an empty string.
 */
package atg.search.routing.command;

import atg.search.routing.utils.SearchMessageParser;

import java.io.Serializable;

/**
 * An engine's answer to one request, with what was measured about it: times, the
 * engine and partition that answered, the engine's load and space figures, and the
 * error it reported.
 */
public class SearchEngineResponse implements Serializable {

  /**
   * Stored as given; no range is enforced here, and an unset value reads as 0.
   */
  private int mActivityType;
  /**
   * Kept separately from the total below; nothing in this class computes one from the other, so
   * callers must set both.
   */
  private double mResponseTimeMs;
  private double mTotalResponseTimeMs;
  /**
   * The raw and decoded texts are independent fields; setting one neither fills in nor clears the
   * other.
   */
  private String mXmlResponse;
  private String mXmlResponseDecoded;
  /**
   * The four flags start false, so a response that was never marked reads as on time, not
   * overloaded, not deferred and not multi-partition.
   */
  private boolean mTimedOut;
  private boolean mOverloaded;
  private boolean mDeferred;
  private boolean mMultiPartitionSearch;
  /**
   * The failure count and its limit are only stored; no comparison between them happens in this
   * class.
   */
  private int mEngineFailures;
  private String mEngineHostname;
  private String mEngineId;
  private String mEngineLocalContentPath;
  private int mEngineMaxFailures;
  private int mEnginePort;
  private String mPhysicalPartitionGUID;
  private String mPhysicalPartitionId;
  /**
   * Starts as an empty string rather than null, so readers can compare or append without a null
   * check unless a caller sets null explicitly.
   */
  private String mProblematicRequest = "";
  /**
   * Transient, so it is left out of serialization: a copy that was serialized and read back holds
   * null here and needs a parser set again before one is used.
   */
  private transient SearchMessageParser mParser;
  /**
   * Whole milliseconds as a long, unlike the double-valued response times above.
   */
  private long mParseTimeMs;
  /**
   * Null until set; because the field is not transient, serializing a response that has an error
   * also serializes the error object.
   */
  private SearchEngineError mError;
  private long mRequestTime;
  private String mRequestIdentifier;
  /**
   * The load figures are carried as reported; none is derived from the timings in this class.
   */
  private double mEngineThinkTimeMs;
  private double mExpectedResponseTimeMs;
  private double mAvgResponseTimeMs;
  private double mThroughputQps;
  private int mMaxThreads;
  private double mEngineLoadFactor;
  /**
   * The three space counts are independent; nothing checks that free plus used matches allocated.
   */
  private long mSpaceFreeBytes;
  private long mSpaceUsedBytes;
  private long mSpaceAllocatedBytes;
  private long mItemsIndexed;

  public int getActivityType() {
    return mActivityType;
  }

  public void setActivityType(int pActivityType) {
    mActivityType = pActivityType;
  }

  public double getResponseTimeMs() {
    return mResponseTimeMs;
  }

  public void setResponseTimeMs(double pResponseTimeMs) {
    mResponseTimeMs = pResponseTimeMs;
  }

  public double getTotalResponseTimeMs() {
    return mTotalResponseTimeMs;
  }

  public void setTotalResponseTimeMs(double pTotalResponseTimeMs) {
    mTotalResponseTimeMs = pTotalResponseTimeMs;
  }

  public String getXmlResponse() {
    return mXmlResponse;
  }

  public void setXmlResponse(String pXmlResponse) {
    mXmlResponse = pXmlResponse;
  }

  public String getXmlResponseDecoded() {
    return mXmlResponseDecoded;
  }

  public void setXmlResponseDecoded(String pXmlResponseDecoded) {
    mXmlResponseDecoded = pXmlResponseDecoded;
  }

  public boolean isTimedOut() {
    return mTimedOut;
  }

  public void setTimedOut(boolean pTimedOut) {
    mTimedOut = pTimedOut;
  }

  public boolean isOverloaded() {
    return mOverloaded;
  }

  public void setOverloaded(boolean pOverloaded) {
    mOverloaded = pOverloaded;
  }

  public boolean isDeferred() {
    return mDeferred;
  }

  public void setDeferred(boolean pDeferred) {
    mDeferred = pDeferred;
  }

  public boolean isMultiPartitionSearch() {
    return mMultiPartitionSearch;
  }

  public void setMultiPartitionSearch(boolean pMultiPartitionSearch) {
    mMultiPartitionSearch = pMultiPartitionSearch;
  }

  public int getEngineFailures() {
    return mEngineFailures;
  }

  public void setEngineFailures(int pEngineFailures) {
    mEngineFailures = pEngineFailures;
  }

  public String getEngineHostname() {
    return mEngineHostname;
  }

  public void setEngineHostname(String pEngineHostname) {
    mEngineHostname = pEngineHostname;
  }

  public String getEngineId() {
    return mEngineId;
  }

  public void setEngineId(String pEngineId) {
    mEngineId = pEngineId;
  }

  public String getEngineLocalContentPath() {
    return mEngineLocalContentPath;
  }

  public void setEngineLocalContentPath(String pEngineLocalContentPath) {
    mEngineLocalContentPath = pEngineLocalContentPath;
  }

  public int getEngineMaxFailures() {
    return mEngineMaxFailures;
  }

  public void setEngineMaxFailures(int pEngineMaxFailures) {
    mEngineMaxFailures = pEngineMaxFailures;
  }

  public int getEnginePort() {
    return mEnginePort;
  }

  public void setEnginePort(int pEnginePort) {
    mEnginePort = pEnginePort;
  }

  public String getPhysicalPartitionGUID() {
    return mPhysicalPartitionGUID;
  }

  public void setPhysicalPartitionGUID(String pPhysicalPartitionGUID) {
    mPhysicalPartitionGUID = pPhysicalPartitionGUID;
  }

  public String getPhysicalPartitionId() {
    return mPhysicalPartitionId;
  }

  public void setPhysicalPartitionId(String pPhysicalPartitionId) {
    mPhysicalPartitionId = pPhysicalPartitionId;
  }

  /**
   * Returns the empty string for a response whose problematic request was never set.
   */
  public String getProblematicRequest() {
    return mProblematicRequest;
  }

  public void setProblematicRequest(String pProblematicRequest) {
    mProblematicRequest = pProblematicRequest;
  }

  public SearchMessageParser getParser() {
    return mParser;
  }

  /**
   * Only visible in the process that set it, since the field does not survive serialization.
   */
  public void setParser(SearchMessageParser pParser) {
    mParser = pParser;
  }

  public long getParseTimeMs() {
    return mParseTimeMs;
  }

  public void setParseTimeMs(long pParseTimeMs) {
    mParseTimeMs = pParseTimeMs;
  }

  /**
   * Null when no error was set; the timed-out and overloaded flags are separate and are not
   * reflected in this value.
   */
  public SearchEngineError getError() {
    return mError;
  }

  public void setError(SearchEngineError pError) {
    mError = pError;
  }

  public long getRequestTime() {
    return mRequestTime;
  }

  public void setRequestTime(long pRequestTime) {
    mRequestTime = pRequestTime;
  }

  public String getRequestIdentifier() {
    return mRequestIdentifier;
  }

  public void setRequestIdentifier(String pRequestIdentifier) {
    mRequestIdentifier = pRequestIdentifier;
  }

  public double getEngineThinkTimeMs() {
    return mEngineThinkTimeMs;
  }

  public void setEngineThinkTimeMs(double pEngineThinkTimeMs) {
    mEngineThinkTimeMs = pEngineThinkTimeMs;
  }

  public double getExpectedResponseTimeMs() {
    return mExpectedResponseTimeMs;
  }

  public void setExpectedResponseTimeMs(double pExpectedResponseTimeMs) {
    mExpectedResponseTimeMs = pExpectedResponseTimeMs;
  }

  public double getAvgResponseTimeMs() {
    return mAvgResponseTimeMs;
  }

  public void setAvgResponseTimeMs(double pAvgResponseTimeMs) {
    mAvgResponseTimeMs = pAvgResponseTimeMs;
  }

  public double getThroughputQps() {
    return mThroughputQps;
  }

  public void setThroughputQps(double pThroughputQps) {
    mThroughputQps = pThroughputQps;
  }

  public int getMaxThreads() {
    return mMaxThreads;
  }

  public void setMaxThreads(int pMaxThreads) {
    mMaxThreads = pMaxThreads;
  }

  public double getEngineLoadFactor() {
    return mEngineLoadFactor;
  }

  public void setEngineLoadFactor(double pEngineLoadFactor) {
    mEngineLoadFactor = pEngineLoadFactor;
  }

  public long getSpaceFreeBytes() {
    return mSpaceFreeBytes;
  }

  public void setSpaceFreeBytes(long pSpaceFreeBytes) {
    mSpaceFreeBytes = pSpaceFreeBytes;
  }

  public long getSpaceUsedBytes() {
    return mSpaceUsedBytes;
  }

  public void setSpaceUsedBytes(long pSpaceUsedBytes) {
    mSpaceUsedBytes = pSpaceUsedBytes;
  }

  public long getSpaceAllocatedBytes() {
    return mSpaceAllocatedBytes;
  }

  public void setSpaceAllocatedBytes(long pSpaceAllocatedBytes) {
    mSpaceAllocatedBytes = pSpaceAllocatedBytes;
  }

  public long getItemsIndexed() {
    return mItemsIndexed;
  }

  public void setItemsIndexed(long pItemsIndexed) {
    mItemsIndexed = pItemsIndexed;
  }

}
