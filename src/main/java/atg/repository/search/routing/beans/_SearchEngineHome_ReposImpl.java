/*
 * Repository-backed SearchEngine home whose finders select engines by host, machine, port or
 * physical partition.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchEngine home whose beans are kept as items of the routing repository.
 */
public class _SearchEngineHome_ReposImpl extends RoutingHomeImpl<SearchEngine> implements SearchEngineHome {

  public _SearchEngineHome_ReposImpl() {
    super(SearchEngine.class, true);
  }

  public java.util.Collection findByHost(SearchEnvironmentHost pHost) throws FinderException {
    return find(b -> same(b.getSearchEnvironmentHost(), pHost));
  }

  /**
   * Engines without a SearchEnvironmentHost are skipped before the host's machine is read.
   */
  public java.util.Collection findByMachine(SearchMachine pMachine) throws FinderException {
    return find(b -> b.getSearchEnvironmentHost() != null && same(b.getSearchEnvironmentHost().getSearchMachine(), pMachine));
  }

  /**
   * Checks the port first, then skips engines that lack a host or a machine, so the host name is
   * read only when the whole chain exists.
   */
  public java.util.Collection findByPort(String pHostname, int pPort) throws FinderException {
    return find(b -> b.getPort() == pPort && b.getSearchEnvironmentHost() != null
                && b.getSearchEnvironmentHost().getSearchMachine() != null
                && same(b.getSearchEnvironmentHost().getSearchMachine().getHostname(), pHostname));
  }

  public java.util.Collection findByPartition(PhysicalPartition pPartition) throws FinderException {
    return find(b -> same(b.getPhysicalPartition(), pPartition));
  }
}
