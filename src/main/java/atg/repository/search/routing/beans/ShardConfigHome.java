package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for ShardConfig items. findByEnvironmentName returns a single bean while findByIOCPath
 * returns a Collection, so callers should expect at most one config per environment name but
 * possibly several per IOC path. Both take the lookup value as pQueryExp.
 */
public interface ShardConfigHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */

  public ShardConfig create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */

  public ShardConfig create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */

  public ShardConfig findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all ShardConfig items.
   */

  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Finds the ShardConfig for the given search environment name and returns a bean object wrapping it.
   */

  public ShardConfig findByEnvironmentName(java.lang.String pQueryExp) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Finds the ShardConfig items for the given IOC path and returns bean objects wrapping them.
   */

  public java.util.Collection findByIOCPath(java.lang.String pQueryExp) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */

  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */

  public ShardConfig wrapRepositoryItem(RepositoryItem pRepItem);
}
