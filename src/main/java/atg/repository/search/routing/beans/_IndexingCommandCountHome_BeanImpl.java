/*
 * Ties the IndexingCommandCount bean interface to RoutingHomeImpl, which supplies all behavior; no
 * finders are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The IndexingCommandCount home whose beans are kept in memory.
 */
public class _IndexingCommandCountHome_BeanImpl extends RoutingHomeImpl<IndexingCommandCount> implements IndexingCommandCountHome {

  public _IndexingCommandCountHome_BeanImpl() {
    super(IndexingCommandCount.class, false);
  }
}
