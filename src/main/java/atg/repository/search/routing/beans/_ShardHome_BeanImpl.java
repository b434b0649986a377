/*
 * Ties the Shard bean interface to RoutingHomeImpl; no finders are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The Shard home whose beans are kept in memory.
 */
public class _ShardHome_BeanImpl extends RoutingHomeImpl<Shard> implements ShardHome {

  public _ShardHome_BeanImpl() {
    super(Shard.class, false);
  }
}
