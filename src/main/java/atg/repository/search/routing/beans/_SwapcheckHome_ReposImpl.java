/*
 * Repository-backed Swapcheck home; all of its behavior comes from RoutingHomeImpl, with no added
 * finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The Swapcheck home whose beans are kept as items of the routing repository.
 */
public class _SwapcheckHome_ReposImpl extends RoutingHomeImpl<Swapcheck> implements SwapcheckHome {

  public _SwapcheckHome_ReposImpl() {
    super(Swapcheck.class, true);
  }
}
