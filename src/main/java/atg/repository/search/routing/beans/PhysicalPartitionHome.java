/*
 * Declares the local home for physical partitions: creating one with or without a chosen id,
 * looking one up by primary key or by content id within a parent index, returning collections by
 * ideamap, storage, parent index or the lack of one, and wrapping repository items in beans. The
 * wrap methods and findAll make new bean objects on each call, so two results for the same item
 * are different objects and must be compared with isIdentical or equals rather than by reference.
 */
package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for PhysicalPartition items.
 */
public interface PhysicalPartitionHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */
  public PhysicalPartition create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */
  public PhysicalPartition create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */
  public PhysicalPartition findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all PhysicalPartition items.
   */
  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  public PhysicalPartition findByContentId(String pContentId, String pParentIndexId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  public java.util.Collection findByIdeamap(String pIdeamap) throws javax.ejb.FinderException, javax.ejb.EJBException;

  public java.util.Collection findByNoParentIndex() throws javax.ejb.FinderException, javax.ejb.EJBException;

  public java.util.Collection findByParentIndex(String pParentIndexId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  public java.util.Collection findByStorage(String pStorage) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */
  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */
  public PhysicalPartition wrapRepositoryItem(RepositoryItem pRepItem);
}
