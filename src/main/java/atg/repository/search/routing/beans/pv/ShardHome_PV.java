/*
 * Factory and lookup contract for Shard objects: create one with or without a String id, find one
 * by String primary key or list them all, and wrap one or many repository items.
 */
package atg.repository.search.routing.beans.pv;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;

public interface ShardHome_PV extends atg.repository.search.routing.beans.ShardHome
{
  atg.repository.search.routing.beans.Shard create()
    throws CreateException, EJBException;

  atg.repository.search.routing.beans.Shard create(java.lang.String pId)
    throws CreateException, EJBException;

  atg.repository.search.routing.beans.Shard findByPrimaryKey(java.lang.String pPrimaryKey)
    throws FinderException, EJBException;

  java.util.Collection findAll()
    throws FinderException, EJBException;

  /**
   * The two wrap methods declare no exceptions, unlike create and the finders.
   */
  java.util.Collection wrapRepositoryItems(java.util.Collection pRepItems);
  atg.repository.search.routing.beans.Shard wrapRepositoryItem(atg.repository.RepositoryItem pRepItem);
}
