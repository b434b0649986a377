/*
 * Declares the local EJB component view of an IndexingActivitySummary entity: byte totals, a
 * duration, error and item counts, and a list of command counts. A LogicalPartition refers to one
 * through its indexingActivitySummary property.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean IndexingActivitySummary
 */
public interface IndexingActivitySummary
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * The byte totals are long while the counts and the duration are int, so those cannot store
   * values past Integer.MAX_VALUE (2147483647).
   */
  public long getActualBytes()
    throws EJBException;
  public void setActualBytes( long pActualBytes )
    throws EJBException;

  public long getEstimatedBytes()
    throws EJBException;
  public void setEstimatedBytes( long pEstimatedBytes )
    throws EJBException;

  /**
   * The list is raw, so the compiler does not check the type of its elements.
   */
  public java.util.List getCommandCounts()
    throws EJBException;
  public void setCommandCounts( java.util.List pCommandCounts )
    throws EJBException;

  public int getDurationSeconds()
    throws EJBException;
  public void setDurationSeconds( int pDurationSeconds )
    throws EJBException;

  public int getErrorCount()
    throws EJBException;
  public void setErrorCount( int pErrorCount )
    throws EJBException;

  public int getItemsDeferred()
    throws EJBException;
  public void setItemsDeferred( int pItemsDeferred )
    throws EJBException;

  public int getItemsSent()
    throws EJBException;
  public void setItemsSent( int pItemsSent )
    throws EJBException;


  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( IndexingActivitySummary pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
