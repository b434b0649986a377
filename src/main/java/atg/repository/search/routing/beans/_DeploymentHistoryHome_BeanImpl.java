/*
 * In-memory DeploymentHistory home that adds a single finder to RoutingHomeImpl.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The DeploymentHistory home whose beans are kept in memory.
 */
public class _DeploymentHistoryHome_BeanImpl extends RoutingHomeImpl<DeploymentHistory> implements DeploymentHistoryHome {

  public _DeploymentHistoryHome_BeanImpl() {
    super(DeploymentHistory.class, false);
  }

  /**
   * Returns every history whose new index matches pNewIndex, tested with same.
   */
  public java.util.Collection findByNewIndex(SearchIndex pNewIndex) throws FinderException {
    return find(b -> same(b.getNewIndex(), pNewIndex));
  }
}
