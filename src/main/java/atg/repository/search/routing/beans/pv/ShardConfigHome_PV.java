/*
 * Factory and lookup contract for ShardConfig objects: create one with or without a String id,
 * find one by primary key, by search environment name or by IOC path, list them all, and wrap
 * repository items. Finders throw the checked FinderException and create throws CreateException.
 */
package atg.repository.search.routing.beans.pv;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;

public interface ShardConfigHome_PV extends atg.repository.search.routing.beans.ShardConfigHome
{
  atg.repository.search.routing.beans.ShardConfig create()
    throws CreateException, EJBException;

  atg.repository.search.routing.beans.ShardConfig create(java.lang.String pId)
    throws CreateException, EJBException;

  atg.repository.search.routing.beans.ShardConfig findByPrimaryKey(java.lang.String pPrimaryKey)
    throws FinderException, EJBException;

  java.util.Collection findAll()
    throws FinderException, EJBException;

  /**
   * Lookup by environment name yields a single ShardConfig, while lookup by IOC path yields a
   * Collection.
   */
  atg.repository.search.routing.beans.ShardConfig findByEnvironmentName(java.lang.String pSearchEnvironmentName)
    throws FinderException, EJBException;

  java.util.Collection findByIOCPath(java.lang.String pIocPath)
    throws FinderException, EJBException;

  java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);
  atg.repository.search.routing.beans.ShardConfig wrapRepositoryItem(atg.repository.RepositoryItem pRepItem);
}
