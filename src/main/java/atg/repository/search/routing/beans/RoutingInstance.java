/*
 * Declares the local EJB client view of a RoutingInstance entity, which carries an id, a hostname
 * and an RMI port. Every accessor may throw EJBException, an unchecked exception, so callers need
 * not catch it. Lookups by hostname and port go through RoutingInstanceHome.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean RoutingInstance
 */
public interface RoutingInstance
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public String getHostname()
    throws EJBException;
  public void setHostname( String pHostname )
    throws EJBException;

  public int getRmiPort()
    throws EJBException;
  public void setRmiPort( int pRmiPort )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( RoutingInstance pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
