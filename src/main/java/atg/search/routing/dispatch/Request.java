/*
 * Describes one fanned-out search and gathers its results. The caller sets bytes, arbiter and
 * timings; RequestDispatcher.dispatch then adds one PartitionRequest per partition key and sets
 * the timed-out flag.
 */
package atg.search.routing.dispatch;

import java.util.ArrayList;
import java.util.List;

/**
 * One search sent to all partitions of an environment at once: the HTTP request
 * bytes every engine gets, the arbiter that picks the engines, and a segment
 * (PartitionRequest) per partition that collects its engine's answer.
 */
public class Request {

  /**
   * The same array is sent unchanged to every engine of every segment.
   */
  private final byte[] mRequestBytes;
  private String mOriginalRequest;
  private long mTimeToLive;
  /**
   * RequestDispatcher.send uses it as both connect and read timeout; 0 or less, or a value too
   * large for an int, means no timeout.
   */
  private long mSegmentRetryInterval;
  private SearchEngineArbiter mArbiter;
  /**
   * Segment i matches the i-th partition key, which dispatch relies on when it marks timeouts by
   * index.
   */
  private final List<PartitionRequest> mSegments = new ArrayList<PartitionRequest>();
  private boolean mTimedout;

  /**
   * @param pRequestBytes the whole HTTP request each engine is sent
   */
  public Request(byte[] pRequestBytes) {
    mRequestBytes = pRequestBytes;
  }

  public byte[] getRequestBytes() {
    return mRequestBytes;
  }

  /** @return the request XML before it was wrapped for the engines */
  public String getOriginalRequest() {
    return mOriginalRequest;
  }

  public void setOriginalRequest(String pOriginalRequest) {
    mOriginalRequest = pOriginalRequest;
  }

  /** @return the milliseconds the request may take in all; 0 or less for no limit */
  public long getTimeToLive() {
    return mTimeToLive;
  }

  public void setTimeToLive(long pTimeToLive) {
    mTimeToLive = pTimeToLive;
  }

  /** @return the milliseconds one engine may take before the segment is retried on another */
  public long getSegmentRetryInterval() {
    return mSegmentRetryInterval;
  }

  public void setSegmentRetryInterval(long pSegmentRetryInterval) {
    mSegmentRetryInterval = pSegmentRetryInterval;
  }

  public SearchEngineArbiter getArbiter() {
    return mArbiter;
  }

  public void setArbiter(SearchEngineArbiter pArbiter) {
    mArbiter = pArbiter;
  }

  /** @return the segments, one per partition, in the arbiter's partition order */
  public List<PartitionRequest> getSegments() {
    return mSegments;
  }

  /**
   * Only dispatch adds segments, one per key, before it waits on any of them.
   */
  void addSegment(PartitionRequest pSegment) {
    mSegments.add(pSegment);
  }

  /** @return true if the time to live ran out before every segment was answered */
  public boolean isTimedout() {
    return mTimedout;
  }

  public void setTimedout(boolean pTimedout) {
    mTimedout = pTimedout;
  }
}
