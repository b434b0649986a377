/*
 * Declares the remote contract through which other servers submit searches: one overloaded search
 * method per request type, each returning the Response type nested in that request's class, except
 * the inspect request. Every method can throw RemoteException, as RMI requires of a Remote
 * interface, so callers must handle transport failures apart from search errors. The remaining
 * methods list the environments and read or set, per environment name, whether live indexing and
 * live searching are supported.
 */
package atg.search.routing.rmi;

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

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

/**
 * The search service as other servers reach it over RMI: each kind of search
 * request, and the environments that can be searched.
 */
public interface SearchService extends Remote {

  QueryRequest.Response search(QueryRequest pRequest) throws RemoteException;

  TreeQueryRequest.Response search(TreeQueryRequest pRequest) throws RemoteException;

  TypeAheadRequest.Response search(TypeAheadRequest pRequest) throws RemoteException;

  BrowseRequest.Response search(BrowseRequest pRequest) throws RemoteException;

  CategorizeRequest.Response search(CategorizeRequest pRequest) throws RemoteException;

  SimilarDocsRequest.Response search(SimilarDocsRequest pRequest) throws RemoteException;

  StructuredQueryRequest.Response search(StructuredQueryRequest pRequest) throws RemoteException;

  ViewDocumentRequest.Response search(ViewDocumentRequest pRequest) throws RemoteException;

  /**
   * Unlike the other overloads, this one returns the general SearchResponse rather than a type
   * nested in its request class, so callers get no request-specific response type.
   */
  SearchResponse search(InspectRequest pRequest) throws RemoteException;

  /**
   * The collection is raw, so this interface does not fix its element type and callers must cast
   * what they take from it.
   */
  Collection getSearchEnvironmentTargets() throws RemoteException;

  boolean isLiveIndexingSupported(String pEnvironmentName) throws RemoteException;

  void setLiveIndexingSupported(String pEnvironmentName, boolean pIsLiveIndexingSupported) throws RemoteException;

  boolean isLiveSearchingSupported(String pEnvironmentName) throws RemoteException;

  void setLiveSearchingSupported(String pEnvironmentName, boolean pIsLiveSearchingSupported) throws RemoteException;
}
