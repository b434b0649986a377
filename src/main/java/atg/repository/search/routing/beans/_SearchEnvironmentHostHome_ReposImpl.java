/*
 * Repository-backed SearchEnvironmentHost home whose finders reach a host's name or id through its
 * SearchMachine.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchEnvironmentHost home whose beans are kept as items of the routing repository.
 */
public class _SearchEnvironmentHostHome_ReposImpl extends RoutingHomeImpl<SearchEnvironmentHost> implements SearchEnvironmentHostHome {

  public _SearchEnvironmentHostHome_ReposImpl() {
    super(SearchEnvironmentHost.class, true);
  }

  /**
   * Hosts with no SearchMachine are skipped before its host name is read.
   */
  public java.util.Collection findByHostname(String pHostname) throws FinderException {
    return find(b -> b.getSearchMachine() != null && same(b.getSearchMachine().getHostname(), pHostname));
  }

  /**
   * One host name can match several hosts, so pParentEnv narrows the result to the host in that
   * environment.
   */
  public SearchEnvironmentHost findByHostnameAndEnv(String pHostname, SearchEnvironment pParentEnv) throws FinderException {
    return findOne(b -> b.getSearchMachine() != null && same(b.getSearchMachine().getHostname(), pHostname)
                   && same(b.getParentEnv(), pParentEnv), "host " + pHostname);
  }

  /**
   * Compares machine ids rather than machine beans.
   */
  public java.util.Collection findByMachineId(String pMachineId) throws FinderException {
    return find(b -> same(idOf(b.getSearchMachine()), pMachineId));
  }
}
