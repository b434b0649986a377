/*
 * The contract for running search requests within a session. The typed overloads return the
 * response type of their request kind.
 */
package atg.search.client;

import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.command.search.TypeAheadRequest;

/**
 * Runs search requests within a search session.
 */
public interface SearchClient {

  /** @return a new, empty search session */
  SearchSession beginSession() throws SearchClientException;

  /** Runs any kind of search request; the response has the request's kind. */
  SearchResponse search(SearchRequest pRequest, SearchSession pSession) throws SearchClientException;

  /**
   * Runs a QueryRequest and returns its matching response type.
   */
  QueryRequest.Response search(QueryRequest pRequest, SearchSession pSession) throws SearchClientException;

  TypeAheadRequest.Response search(TypeAheadRequest pRequest, SearchSession pSession) throws SearchClientException;
}
