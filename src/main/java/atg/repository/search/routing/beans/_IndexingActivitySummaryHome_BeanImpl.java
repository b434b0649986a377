/*
 * Ties the IndexingActivitySummary bean interface to RoutingHomeImpl, which supplies all behavior;
 * no finders are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The IndexingActivitySummary home whose beans are kept in memory.
 */
public class _IndexingActivitySummaryHome_BeanImpl extends RoutingHomeImpl<IndexingActivitySummary> implements IndexingActivitySummaryHome {

  public _IndexingActivitySummaryHome_BeanImpl() {
    super(IndexingActivitySummary.class, false);
  }
}
