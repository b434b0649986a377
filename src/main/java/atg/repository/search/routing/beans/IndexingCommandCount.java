/*
 * Declares the local EJB component view of an IndexingCommandCount entity, an id with a name and
 * an int count; instances come from IndexingCommandCountHome.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean IndexingCommandCount
 */
public interface IndexingCommandCount
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * Unlike LogicalPartition's int properties, this count has no getHas/setHas pair beside it.
   */
  public int getCount()
    throws EJBException;
  public void setCount( int pCount )
    throws EJBException;

  public String getName()
    throws EJBException;
  public void setName( String pName )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( IndexingCommandCount pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
