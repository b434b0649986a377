/*
 * Declares how SearchEngine beans are made, found and wrapped. Besides the primary-key and findAll
 * lookups, four finders select engines by host, by machine, by hostname plus port, or by
 * partition. Each of these returns a raw Collection whose elements the caller casts to
 * SearchEngine.
 */
package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for SearchEngine items.
 */
public interface SearchEngineHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */
  public SearchEngine create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */
  public SearchEngine create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */
  public SearchEngine findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all SearchEngine items.
   */
  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Takes the SearchEnvironmentHost bean itself rather than its id; this is the same type that
   * SearchEngine.getSearchEnvironmentHost returns.
   */
  public java.util.Collection findByHost(SearchEnvironmentHost pHost) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Takes a SearchMachine bean, the type SearchEngine.getSearchMachine returns.
   */
  public java.util.Collection findByMachine(SearchMachine pMachine) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Unlike RoutingInstanceHome.findByHostAndPort, this hostname-and-port lookup returns a
   * Collection rather than a single bean.
   */
  public java.util.Collection findByPort(String pHostname, int pPort) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Takes the PhysicalPartition bean that SearchEngine.getPhysicalPartition returns.
   */
  public java.util.Collection findByPartition(PhysicalPartition pPartition) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */
  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */
  public SearchEngine wrapRepositoryItem(RepositoryItem pRepItem);
}
