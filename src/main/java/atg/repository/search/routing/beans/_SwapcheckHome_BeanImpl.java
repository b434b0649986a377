/*
 * Ties the Swapcheck bean interface to RoutingHomeImpl; no finders are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The Swapcheck home whose beans are kept in memory.
 */
public class _SwapcheckHome_BeanImpl extends RoutingHomeImpl<Swapcheck> implements SwapcheckHome {

  public _SwapcheckHome_BeanImpl() {
    super(Swapcheck.class, false);
  }
}
