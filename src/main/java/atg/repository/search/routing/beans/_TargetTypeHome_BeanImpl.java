/*
 * Ties the TargetType bean interface to RoutingHomeImpl, which supplies all behavior; no finders
 * are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The TargetType home whose beans are kept in memory.
 */
public class _TargetTypeHome_BeanImpl extends RoutingHomeImpl<TargetType> implements TargetTypeHome {

  public _TargetTypeHome_BeanImpl() {
    super(TargetType.class, false);
  }
}
