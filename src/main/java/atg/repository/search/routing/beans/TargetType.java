/*
 * Local component interface of a TargetType bean, exposing its id and name plus the same removal
 * check, copy and write-preparation hooks that Swapcheck declares.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean TargetType
 */
public interface TargetType
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public String getName()
    throws EJBException;
  public void setName( String pName )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( TargetType pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
