/*
 * Repository-backed TargetType home; all of its behavior comes from RoutingHomeImpl, with no added
 * finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The TargetType home whose beans are kept as items of the routing repository.
 */
public class _TargetTypeHome_ReposImpl extends RoutingHomeImpl<TargetType> implements TargetTypeHome {

  public _TargetTypeHome_ReposImpl() {
    super(TargetType.class, true);
  }
}
