/*
 * Repository-backed IndexingCommandCount home; all of its behavior comes from RoutingHomeImpl,
 * with no added finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The IndexingCommandCount home whose beans are kept as items of the routing repository.
 */
public class _IndexingCommandCountHome_ReposImpl extends RoutingHomeImpl<IndexingCommandCount> implements IndexingCommandCountHome {

  public _IndexingCommandCountHome_ReposImpl() {
    super(IndexingCommandCount.class, true);
  }
}
