/*
 * Repository-backed SearchMachine home that adds a lookup by host name to RoutingHomeImpl.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchMachine home whose beans are kept as items of the routing repository.
 */
public class _SearchMachineHome_ReposImpl extends RoutingHomeImpl<SearchMachine> implements SearchMachineHome {

  public _SearchMachineHome_ReposImpl() {
    super(SearchMachine.class, true);
  }

  /**
   * Returns the one machine whose host name matches pHostname.
   */
  public SearchMachine findByHostname(String pHostname) throws FinderException {
    return findOne(b -> same(b.getHostname(), pHostname), "host name " + pHostname);
  }
}
