/*
 * Ties the ContentLabel bean interface to RoutingHomeImpl, which supplies all behavior; no finders
 * are added.
 */
package atg.repository.search.routing.beans;

import javax.ejb.FinderException;

/**
 * The ContentLabel home whose beans are kept in memory.
 */
public class _ContentLabelHome_BeanImpl extends RoutingHomeImpl<ContentLabel> implements ContentLabelHome {

  public _ContentLabelHome_BeanImpl() {
    super(ContentLabel.class, false);
  }
}
