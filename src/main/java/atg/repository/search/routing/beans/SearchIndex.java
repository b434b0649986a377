/*
 * Declares the local EJB client view of a search index entity, which holds an ordered list of
 * LogicalPartition beans and an acceptExistingLPs flag. SearchEnvironment reaches indexes through
 * its current and deploying index properties.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean SearchIndex
 */
public interface SearchIndex
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * The getter is typed as a List of LogicalPartition, but the setter takes a raw List, so element
   * types passed in are unchecked.
   */
  public java.util.List<LogicalPartition> getLogicalPartitions()
    throws EJBException;
  public void setLogicalPartitions( java.util.List pLogicalPartitions )
    throws EJBException;

  public boolean isAcceptExistingLPs()
    throws EJBException;
  public void setAcceptExistingLPs( boolean pAcceptExistingLPs )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  /**
   * Takes the destination bean as its argument, so the receiver is the source of the copy.
   */
  public void copyTo ( SearchIndex pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
