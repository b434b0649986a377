/*
 * Checked RoutingException for live indexing failures, which can carry the indexing responses that
 * caused them; every constructor starts with an empty list.
 */
package atg.search.routing;

import atg.search.routing.command.indexing.IndexingResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when documents cannot be indexed into the live partitions.
 */
public class LiveIndexException extends RoutingException {

  private final List<IndexingResponse> mFatalResponses = new ArrayList<IndexingResponse>();

  /** Records a response whose error stopped the indexing. */
  public void addFatalResponse(IndexingResponse pResponse) {
    // Responses are kept in the order added, and getFatalResponses returns this list itself rather
    // than a copy.
    mFatalResponses.add(pResponse);
  }

  /** @return the responses whose errors stopped the indexing */
  public List<IndexingResponse> getFatalResponses() {
    return mFatalResponses;
  }

  public LiveIndexException(String pMessage) {
    super(pMessage);
  }

  public LiveIndexException(Throwable pCause) {
    super(pCause);
  }

  public LiveIndexException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
