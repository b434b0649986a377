/*
 * Sends a routing test's search request the way an outside client would, through a search client
 * bound to the "local" connection. It first stamps the environment name and, when given, a single
 * logical partition onto the request. The client and its session are made on the first call and
 * reused for every later one, so all requests sent by one submitter share a session.
 */
package atg.search.routing.test;

import atg.nucleus.Nucleus;
import atg.search.client.RemoteSearchClient;
import atg.search.client.SearchClientException;
import atg.search.client.SearchSession;
import atg.search.client.ServerConnectionFactory;
import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.search.SearchRequest;
import atg.search.routing.command.search.SearchResponse;
import atg.search.routing.utils.ListUtils;

/**
 * Submits the search requests of a routing test as a client of this server would: through
 * a search client over the "local" connection, the routing search service.
 */
public class ClientRequestSubmitter {

  private RemoteSearchClient mClient;
  private SearchSession mSession;

  /**
   * Sends the request to the environment, restricted to the logical partition when one is
   * named.
   * @return the routing service's answer
   */
  public SearchResponse submitClientRequest(SearchRequest pRequest, String pEnvironmentName, String pLogicalPartitionName)
    throws RoutingTestException, IncompleteCommandException {
    // a request that cannot be written out cannot be sent
    pRequest.toXML();
    // A null or empty name leaves whatever environment the request already carries; the same holds
    // for the partition name below.
    if (pEnvironmentName != null && pEnvironmentName.length() > 0)
      pRequest.setSearchEnvironmentName(pEnvironmentName);
    if (pLogicalPartitionName != null && pLogicalPartitionName.length() > 0)
      pRequest.setLogicalPartitionNames(ListUtils.makeList(pLogicalPartitionName));
    try {
      // The connection factory is asked for the "local" connection with 5 as its third argument,
      // and the session begun here serves every later call.
      if (mClient == null) {
        mClient = new RemoteSearchClient(ServerConnectionFactory.create("local", null, 5, Nucleus.getGlobalNucleus()));
        mSession = mClient.beginSession();
      }
      return mClient.search(pRequest, mSession);
    }
    catch (SearchClientException e) {
      // Client failures are rewrapped with the environment name in the message; a null environment
      // name shows as "null".
      throw new RoutingTestException("Request to " + pEnvironmentName + " failed: " + e.getMessage(), e);
    }
  }
}
