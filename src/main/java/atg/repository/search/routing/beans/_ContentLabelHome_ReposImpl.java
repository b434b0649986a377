/*
 * Repository-backed ContentLabel home; all of its behavior comes from RoutingHomeImpl, with no
 * added finders.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The ContentLabel home whose beans are kept as items of the routing repository.
 */
public class _ContentLabelHome_ReposImpl extends RoutingHomeImpl<ContentLabel> implements ContentLabelHome {

  public _ContentLabelHome_ReposImpl() {
    super(ContentLabel.class, true);
  }
}
