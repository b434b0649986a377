/*
 * Declares how SearchEnvironment beans are made, found and wrapped. Finders select environments by
 * content label and target name, by current deployment id, by name, by temporary status or by
 * environment type. The single-result finders return one bean, and the rest return a raw
 * Collection.
 */
package atg.repository.search.routing.beans;

import atg.repository.RepositoryItem;

/**
 * Home for SearchEnvironment items.
 */
public interface SearchEnvironmentHome extends javax.ejb.EJBLocalHome {

  /**
   * Creates a new repository item.
   */
  public SearchEnvironment create() throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Creates a new repository item with a supplied repository ID.
   */
  public SearchEnvironment create(java.lang.String pId) throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds the item with the given primary key and returns a bean object wrapping it.
   */
  public SearchEnvironment findByPrimaryKey(java.lang.String pId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns bean objects wrapping all SearchEnvironment items.
   */
  public java.util.Collection findAll() throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Returns a single SearchEnvironment matched on its content label and target name, the two
   * string properties of those names on SearchEnvironment.
   */
  public SearchEnvironment findByContentLabelAndTargetType(String pContentLabel, String pTargetName) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Takes the deployment id as a String, rather than the DeploymentHistory bean that
   * getCurrentDeployment returns.
   */
  public java.util.Collection findByCurrentDeployment(String pDeploymentId) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Matches on envName and returns a single bean.
   */
  public SearchEnvironment findByName(String pEnvName) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Passing true or false selects environments by the tempEnv flag that isTempEnv reports.
   */
  public java.util.Collection findByTemporaryStatus(boolean pTempEnv) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Takes one of the SearchEnvironmentEnvType constants, which are null until that class's
   * initialize has run.
   */
  public java.util.Collection findByType(SearchEnvironmentEnvType pEnvType) throws javax.ejb.FinderException, javax.ejb.EJBException;

  /**
   * Wraps each of the RepositoryItem objects in the given collection with a newly-created bean object.
   */
  public java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);

  /**
   * Wraps a single RepositoryItem with a newly-created bean object.
   */
  public SearchEnvironment wrapRepositoryItem(RepositoryItem pRepItem);
}
