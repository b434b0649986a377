/*
 * Repository-backed SearchIndex home; all of its behavior comes from RoutingHomeImpl, with no
 * added finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchIndex home whose beans are kept as items of the routing repository.
 */
public class _SearchIndexHome_ReposImpl extends RoutingHomeImpl<SearchIndex> implements SearchIndexHome {

  public _SearchIndexHome_ReposImpl() {
    super(SearchIndex.class, true);
  }
}
