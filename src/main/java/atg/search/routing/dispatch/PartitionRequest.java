/*
 * Holds the outcome of one partition's search. RequestDispatcher creates it, runSegment records
 * each engine tried with its answer or error, and dispatch marks it timed out when the deadline
 * passes.
 */
package atg.search.routing.dispatch;

import atg.repository.search.routing.beans.SearchEngine;

/**
 * The part of a Request that goes to one partition: the engine that answered last,
 * its answer (the raw HTTP response) and the error if none could answer.
 */
public class PartitionRequest {

  private final Request mRequest;
  private final Object mPartitionKey;
  private SearchEngine mLastAnswerServer;
  /**
   * Starts empty, and setResponseArray maps null to empty, so callers never get null.
   */
  private byte[] mResponseArray = new byte[0];
  private Throwable mError;
  private boolean mTimedout;

  /**
   * Package-private: segments are made by RequestDispatcher.dispatch.
   */
  PartitionRequest(Request pRequest, Object pPartitionKey) {
    mRequest = pRequest;
    mPartitionKey = pPartitionKey;
  }

  public Request getRequest() {
    return mRequest;
  }

  public Object getPartitionKey() {
    return mPartitionKey;
  }

  /** @return the engine asked last for this partition, or null if there was none */
  public SearchEngine getLastAnswerServer() {
    return mLastAnswerServer;
  }

  void setLastAnswerServer(SearchEngine pEngine) {
    mLastAnswerServer = pEngine;
  }

  /** @return the engine's HTTP response, empty if none came */
  public byte[] getResponseArray() {
    return mResponseArray;
  }

  void setResponseArray(byte[] pResponse) {
    mResponseArray = (pResponse == null) ? new byte[0] : pResponse;
  }

  /** @return why no engine answered, or null */
  public Throwable getError() {
    return mError;
  }

  /**
   * Set by runSegment after each failed engine and cleared to null once an engine answers;
   * dispatch also sets it when the segment's task throws.
   */
  void setError(Throwable pError) {
    mError = pError;
  }

  public boolean isTimedout() {
    return mTimedout;
  }

  void setTimedout(boolean pTimedout) {
    mTimedout = pTimedout;
  }

  public String toString() {
    return "partition " + mPartitionKey + " engine " + (mLastAnswerServer == null ? "none" : mLastAnswerServer.getId())
      + (mError != null ? " error " + mError : "") + (mTimedout ? " timed out" : "");
  }
}
