/*
 * Declares the local component interface of a physical partition: paired getters and setters for
 * its backup, content, indexing, space and storage properties, links to a parent index, a parent
 * logical partition and another partition, plus state queries and copy and write hooks. When the
 * bean is a proxy made by RoutingHomeImpl, each accessor is routed by its name to the stored item
 * or in-memory map, so each getter and setter pair must be named after one property.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean PhysicalPartition
 */
public interface PhysicalPartition
  extends EJBLocalObject
{
  /**
   * Under a RoutingHomeImpl proxy this is answered from the repository id or the in-memory "id"
   * entry, before any generic property lookup.
   */
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  public String getBackupIdeamap()
    throws EJBException;
  public void setBackupIdeamap( String pBackupIdeamap )
    throws EJBException;

  public String getBackupIdeamapOld()
    throws EJBException;
  public void setBackupIdeamapOld( String pBackupIdeamapOld )
    throws EJBException;

  public java.sql.Timestamp getBackupStartTime()
    throws EJBException;
  public void setBackupStartTime( java.sql.Timestamp pBackupStartTime )
    throws EJBException;

  public java.sql.Timestamp getBackupEndTime()
    throws EJBException;
  public void setBackupEndTime( java.sql.Timestamp pBackupEndTime )
    throws EJBException;

  public String getBackupStorage()
    throws EJBException;
  public void setBackupStorage( String pBackupStorage )
    throws EJBException;

  public String getBackupStorageOld()
    throws EJBException;
  public void setBackupStorageOld( String pBackupStorageOld )
    throws EJBException;

  public java.sql.Timestamp getBackupTime()
    throws EJBException;
  public void setBackupTime( java.sql.Timestamp pBackupTime )
    throws EJBException;

  public java.sql.Timestamp getBackupTimeOld()
    throws EJBException;
  public void setBackupTimeOld( java.sql.Timestamp pBackupTimeOld )
    throws EJBException;

  /**
   * Through a RoutingHomeImpl proxy an unset value reads as 0L, and a stored Integer is widened to
   * long by convertNumber.
   */
  public long getContentBytes()
    throws EJBException;
  public void setContentBytes( long pContentBytes )
    throws EJBException;

  public String getContentGuid()
    throws EJBException;
  public void setContentGuid( String pContentGuid )
    throws EJBException;

  public String getDeferredWorkPath()
    throws EJBException;
  public void setDeferredWorkPath( String pDeferredWorkPath )
    throws EJBException;

  public String getIdeamap()
    throws EJBException;
  public void setIdeamap( String pIdeamap )
    throws EJBException;

  /**
   * Stored as the mode's numeric code: setting getDeferred() writes Integer 1 through getValue,
   * and reading Integer 1 back gives getDeferred() through getByValue.
   */
  public PhysicalPartitionIndexingMode getIndexingMode()
    throws EJBException;
  public void setIndexingMode( PhysicalPartitionIndexingMode pIndexingMode )
    throws EJBException;

  public long getItemsIndexed()
    throws EJBException;
  public void setItemsIndexed( long pItemsIndexed )
    throws EJBException;

  /**
   * The linked partition is stored as its repository item, and each read wraps it in a new bean,
   * so compare results with isIdentical or equals.
   */
  public PhysicalPartition getLastPartition()
    throws EJBException;
  public void setLastPartition( PhysicalPartition pLastPartition )
    throws EJBException;

  public SearchIndex getParentIndex()
    throws EJBException;
  public void setParentIndex( SearchIndex pParentIndex )
    throws EJBException;

  public LogicalPartition getParentLogicalPartition()
    throws EJBException;
  public void setParentLogicalPartition( LogicalPartition pParentLogicalPartition )
    throws EJBException;

  public long getSentBytes()
    throws EJBException;
  public void setSentBytes( long pSentBytes )
    throws EJBException;

  public long getSpaceFreeKB()
    throws EJBException;
  public void setSpaceFreeKB( long pSpaceFreeKB )
    throws EJBException;

  public long getSpaceUsedKB()
    throws EJBException;
  public void setSpaceUsedKB( long pSpaceUsedKB )
    throws EJBException;

  public String getStorage()
    throws EJBException;
  public void setStorage( String pStorage )
    throws EJBException;

  /**
   * With no stored value a RoutingHomeImpl proxy returns false, because a proxy may not return
   * null for a primitive result.
   */
  public boolean isFull()
    throws EJBException;
  public void setFull( boolean pFull )
    throws EJBException;

  public boolean isNeedsContentGuid()
    throws EJBException;
  public void setNeedsContentGuid( boolean pNeedsContentGuid )
    throws EJBException;

  public java.sql.Timestamp getIndexStartTime()
    throws EJBException;
  public void setIndexStartTime( java.sql.Timestamp pIndexStartTime )
    throws EJBException;

  public java.sql.Timestamp getIndexEndTime()
    throws EJBException;
  public void setIndexEndTime( java.sql.Timestamp pIndexEndTime )
    throws EJBException;

  public long getMaxBytes()
    throws EJBException;
  public void setMaxBytes( long pMaxBytes )
    throws EJBException;

  public String getSharedId()
    throws EJBException;
  public void setSharedId( String pSharedId )
    throws EJBException;

  /**
   * Through a RoutingHomeImpl proxy this reads a stored "deferred" property if the item descriptor
   * has one, otherwise the matching method of atg.search.routing.PhysicalPartitionMethods,
   * otherwise false.
   */
  public boolean isDeferred()
    throws EJBException;
  public boolean isModified()
    throws EJBException;

  /**
   * True once an in-memory bean is removed, or when its item can no longer be fetched.
   */
  public boolean isRemoved ()
    throws EJBException;

  /**
   * Copies every property except id, as stored values, into pCopyDest, which must itself be a
   * RoutingHomeImpl bean.
   */
  public void copyTo ( PhysicalPartition pCopyDest )
    throws EJBException;

  /**
   * The RoutingHomeImpl proxy does nothing for this and for prepareInstanceForWrite.
   */
  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
