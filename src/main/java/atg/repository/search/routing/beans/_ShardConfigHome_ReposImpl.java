/*
 * Repository-backed ShardConfig home that adds finders by search environment name and by IOC path.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The ShardConfig home whose beans are kept as items of the routing repository.
 */
public class _ShardConfigHome_ReposImpl extends RoutingHomeImpl<ShardConfig> implements ShardConfigHome {

  public _ShardConfigHome_ReposImpl() {
    super(ShardConfig.class, true);
  }

  /**
   * pQueryExp is compared with each config's search environment name, and one config is returned.
   */
  public ShardConfig findByEnvironmentName(java.lang.String pQueryExp) throws FinderException {
    return findOne(b -> same(b.getSearchEnvironmentName(), pQueryExp), "environment " + pQueryExp);
  }

  /**
   * Here pQueryExp is an IOC path, which several configs may share.
   */
  public java.util.Collection findByIOCPath(java.lang.String pQueryExp) throws FinderException {
    return find(b -> same(b.getIocPath(), pQueryExp));
  }
}
