/*
 * Repository-backed IndexingActivitySummary home; all of its behavior comes from RoutingHomeImpl,
 * with no added finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The IndexingActivitySummary home whose beans are kept as items of the routing repository.
 */
public class _IndexingActivitySummaryHome_ReposImpl extends RoutingHomeImpl<IndexingActivitySummary> implements IndexingActivitySummaryHome {

  public _IndexingActivitySummaryHome_ReposImpl() {
    super(IndexingActivitySummary.class, true);
  }
}
