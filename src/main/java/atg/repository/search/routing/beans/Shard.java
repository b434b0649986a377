/*
 * Declares the local EJB component interface for a Shard entity: an id, a logical partition name,
 * and start and end bounds held as longs, strings or timestamps. Callers reach the entity through
 * these accessors, each of which declares EJBException.
 */
package atg.repository.search.routing.beans;

import java.sql.Timestamp;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean Shard
 */

public interface Shard
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId ) 
    throws EJBException;

  public String getLogicalPartitionName()
    throws EJBException;
  public void setLogicalPartitionName( String pLogicalPartitionName ) 
    throws EJBException;

  /**
   * A long cannot be null, so getHasLongEnd and setHasLongEnd carry the separate flag paired with
   * the end value.
   */
  public long getLongEnd()
    throws EJBException;
  public boolean getHasLongEnd()
    throws EJBException;
  public void setLongEnd( long pLongEnd ) 
    throws EJBException;
  public void setHasLongEnd( boolean pHasLongEnd ) 
    throws EJBException;

  /**
   * The start bound uses the same pairing of a long value with a boolean flag.
   */
  public long getLongStart()
    throws EJBException;
  public boolean getHasLongStart()
    throws EJBException;
  public void setLongStart( long pLongStart ) 
    throws EJBException;
  public void setHasLongStart( boolean pHasLongStart ) 
    throws EJBException;

  public String getStringEnd()
    throws EJBException;
  public void setStringEnd( String pStringEnd ) 
    throws EJBException;

  public String getStringStart()
    throws EJBException;
  public void setStringStart( String pStringStart ) 
    throws EJBException;

  public Timestamp getTimestampEnd()
    throws EJBException;
  public void setTimestampEnd( Timestamp pTimestampEnd ) 
    throws EJBException;

  public Timestamp getTimestampStart()
    throws EJBException;
  public void setTimestampStart( Timestamp pTimestampStart ) 
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  /**
   * The destination is typed as Shard, so the source and the target share this interface.
   */
  public void copyTo ( Shard pCopyDest )
    throws EJBException;

  /**
   * These three methods are declared without public but are still public, as all interface methods
   * are.
   */
  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
