/*
 * In-memory RoutingInstance home with one finder, which locates an instance by host name and RMI
 * port.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The RoutingInstance home whose beans are kept in memory.
 */
public class _RoutingInstanceHome_BeanImpl extends RoutingHomeImpl<RoutingInstance> implements RoutingInstanceHome {

  public _RoutingInstanceHome_BeanImpl() {
    super(RoutingInstance.class, false);
  }

  /**
   * Both values must match; the port is an int compared with ==.
   */
  public RoutingInstance findByHostAndPort(String pHostname, int pRmiPort) throws FinderException {
    return findOne(b -> same(b.getHostname(), pHostname) && b.getRmiPort() == pRmiPort, pHostname + ":" + pRmiPort);
  }
}
