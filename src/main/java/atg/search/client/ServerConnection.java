/*
 * Declares the calls a search client makes to the search service, one overload of search per
 * request type, so the compiler picks the response type from the static type of the request passed
 * in. ServerConnectionFactory implements this interface with a dynamic proxy. For each call, the
 * proxy finds a public method with the same name and parameter types on the looked-up service and
 * invokes it. Any service object that offers matching methods can therefore answer, without
 * implementing this interface itself.
 */
package atg.search.client;

import atg.search.routing.command.inspect.InspectRequest;
import atg.search.routing.command.search.BrowseRequest;
import atg.search.routing.command.search.CategorizeRequest;
import atg.search.routing.command.search.QueryRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.command.search.SimilarDocsRequest;
import atg.search.routing.command.search.StructuredQueryRequest;
import atg.search.routing.command.search.TreeQueryRequest;
import atg.search.routing.command.search.TypeAheadRequest;
import atg.search.routing.command.search.ViewDocumentRequest;

import java.util.Collection;

/**
 * A connection to the search service: it routes each kind of search request to the
 * engines and returns its typed response.
 */
public interface ServerConnection {

  QueryRequest.Response search(QueryRequest pRequest) throws SearchClientException;

  TreeQueryRequest.Response search(TreeQueryRequest pRequest) throws SearchClientException;

  TypeAheadRequest.Response search(TypeAheadRequest pRequest) throws SearchClientException;

  BrowseRequest.Response search(BrowseRequest pRequest) throws SearchClientException;

  CategorizeRequest.Response search(CategorizeRequest pRequest) throws SearchClientException;

  SimilarDocsRequest.Response search(SimilarDocsRequest pRequest) throws SearchClientException;

  StructuredQueryRequest.Response search(StructuredQueryRequest pRequest) throws SearchClientException;

  /**
   * Inspect requests are the one kind answered with the general SearchResponse rather than a
   * nested Response type.
   */
  SearchResponse search(InspectRequest pRequest) throws SearchClientException;

  ViewDocumentRequest.Response search(ViewDocumentRequest pRequest) throws SearchClientException;

  /** @return the search environments that can be searched */
  Collection getSearchEnvironmentTargets() throws SearchClientException;
}
