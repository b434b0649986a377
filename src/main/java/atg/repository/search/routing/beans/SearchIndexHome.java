package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for SearchIndex items.
 */
public interface SearchIndexHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */
  public SearchIndex create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */
  public SearchIndex create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */
  public SearchIndex findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all SearchIndex items.
   */
  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */
  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */
  public SearchIndex wrapRepositoryItem(RepositoryItem pRepItem);
}
