/*
 * Base for engine requests. It carries two per-request switches, firing search events and keeping
 * raw response data, and answers with a plain indexing response unless a subclass overrides
 * processResponse.
 */
package atg.search.routing.command;

import atg.search.routing.command.indexing.IndexingResponse;

import java.io.Serializable;

/**
 * Base of the requests sent to search engines.
 */
public abstract class SearchEngineRequestImpl extends SearchXMLObject implements SearchEngineRequest, Serializable {

  private boolean mFiringSearchEvents;
  private boolean mKeepingResponseData;

  /** @return whether search events are fired for this request */
  public boolean isFiringSearchEvents() {
    return mFiringSearchEvents;
  }

  public void setFiringSearchEvents(boolean pFiringSearchEvents) {
    mFiringSearchEvents = pFiringSearchEvents;
  }

  /** @return whether the engines' raw responses are kept with the response */
  public boolean isKeepingResponseData() {
    return mKeepingResponseData;
  }

  public void setKeepingResponseData(boolean pKeepingResponseData) {
    mKeepingResponseData = pKeepingResponseData;
  }

  /**
   * Requests whose answer carries nothing beyond the engine's figures and error
   * get a plain indexing response.
   */
  public SearchEngineCommandResponse processResponse(SearchEngineResponse pResponse) throws RoutingCommandException {
    // The empty braces make an anonymous subclass, so this works even if IndexingResponse is
    // abstract; requests whose answer carries results override this method.
    return new IndexingResponse(pResponse) {};
  }
}
