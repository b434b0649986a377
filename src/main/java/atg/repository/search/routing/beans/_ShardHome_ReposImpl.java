/*
 * Repository-backed Shard home; all of its behavior comes from RoutingHomeImpl, with no added
 * finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The Shard home whose beans are kept as items of the routing repository.
 */
public class _ShardHome_ReposImpl extends RoutingHomeImpl<Shard> implements ShardHome {

  public _ShardHome_ReposImpl() {
    super(Shard.class, true);
  }
}
