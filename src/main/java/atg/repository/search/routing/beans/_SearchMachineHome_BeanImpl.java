/*
 * In-memory SearchMachine home that adds a lookup by host name to RoutingHomeImpl.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchMachine home whose beans are kept in memory.
 */
public class _SearchMachineHome_BeanImpl extends RoutingHomeImpl<SearchMachine> implements SearchMachineHome {

  public _SearchMachineHome_BeanImpl() {
    super(SearchMachine.class, false);
  }

  /**
   * Returns the one machine whose host name matches pHostname.
   */
  public SearchMachine findByHostname(String pHostname) throws FinderException {
    return findOne(b -> same(b.getHostname(), pHostname), "host name " + pHostname);
  }
}
