/*
 * Declares how RoutingInstance beans are made, found and wrapped. create makes a new item, with or
 * without a supplied id, and the finders return beans wrapping stored items. The wrap methods turn
 * RepositoryItem objects already in hand into beans without another lookup.
 */
package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for RoutingInstance items.
 */
public interface RoutingInstanceHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */
  public RoutingInstance create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */
  public RoutingInstance create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */
  public RoutingInstance findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all RoutingInstance items.
   */
  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Looks up a single instance by hostname and RMI port, the same pair RoutingInstance exposes
   * through getHostname and getRmiPort. It returns one bean rather than a Collection, and failures
   * surface as FinderException, a checked exception the caller must handle.
   */
  public RoutingInstance findByHostAndPort(String pHostname, int pRmiPort) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */
  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */
  public RoutingInstance wrapRepositoryItem(RepositoryItem pRepItem);
}
