/*
 * Ties the SearchIndex bean interface to RoutingHomeImpl, which supplies all behavior; no finders
 * are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The SearchIndex home whose beans are kept in memory.
 */
public class _SearchIndexHome_BeanImpl extends RoutingHomeImpl<SearchIndex> implements SearchIndexHome {

  public _SearchIndexHome_BeanImpl() {
    super(SearchIndex.class, false);
  }
}
