/*
 * Immutable record of one request identifier and its engine response, stamped when built, which is
 * when SearchEngineActivity records the response.
 */
package atg.search.routing.command;

import java.io.Serializable;

/**
 * One request sent to an engine and the response it got, kept for the activity
 * monitor.
 */
public class RequestResponsePair implements Serializable {

  private final String mRequestIdentifier;
  private final SearchEngineResponse mResponse;
  private final long mTime;

  public RequestResponsePair(String pRequestIdentifier, SearchEngineResponse pResponse) {
    mRequestIdentifier = pRequestIdentifier;
    mResponse = pResponse;
    // Time of construction, not of sending the request.
    mTime = System.currentTimeMillis();
  }

  public String getRequestIdentifier() {
    return mRequestIdentifier;
  }

  public SearchEngineResponse getResponse() {
    return mResponse;
  }

  /** @return when the response was recorded, in milliseconds */
  public long getTime() {
    return mTime;
  }

  public String toString() {
    // For example, q1 with 12.5 ms gives "q1 (12.5 ms)"; a null response gives "q1 (no response)".
    return mRequestIdentifier + " (" + (mResponse == null ? "no response" : mResponse.getResponseTimeMs() + " ms") + ")";
  }
}
