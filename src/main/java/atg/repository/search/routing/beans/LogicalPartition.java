/*
 * Declares the local EJB component view of a LogicalPartition entity, the largest of the routing
 * beans. Its properties link to a parent SearchIndex, to another LogicalPartition through
 * lastPartition, to an IndexingActivitySummary and to a list of physical partitions. It also uses
 * the LogicalPartitionIndexingState, LogicalPartitionIndexingType and
 * LogicalPartitionPartitionMode value sets, whose instances come from their initialize methods.
 * Read-write accessors come first, then accessors with no setter, then the lifecycle methods
 * shared by all the routing beans.
 */
package atg.repository.search.routing.beans;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

/**
 *  This is a component interface for the entity bean LogicalPartition
 */
public interface LogicalPartition
  extends EJBLocalObject
{
  public String getId()
    throws EJBException;
  public void setId( String pId )
    throws EJBException;

  /**
   * contentLabel is a plain String, not a ContentLabel bean, so it is set with a String rather
   * than with a bean from ContentLabelHome.
   */
  public java.lang.String getContentLabel()
    throws EJBException;
  public void setContentLabel(java.lang.String pValue)
    throws EJBException;
  public java.lang.String getDescription()
    throws EJBException;
  public void setDescription(java.lang.String pValue)
    throws EJBException;
  public java.sql.Timestamp getEstimationEndTime()
    throws EJBException;
  public void setEstimationEndTime(java.sql.Timestamp pValue)
    throws EJBException;
  public java.sql.Timestamp getEstimationStartTime()
    throws EJBException;
  public void setEstimationStartTime(java.sql.Timestamp pValue)
    throws EJBException;
  /**
   * Boolean and int properties cannot hold null, and each one, starting with flaggedForDelete, has
   * a separate getHas/setHas boolean pair beside its value accessors; the same pattern repeats for
   * flaggedForFullIndex, the three physical partition counts and thisIndexFullIndex.
   */
  public boolean isFlaggedForDelete()
    throws EJBException;
  public boolean getHasFlaggedForDelete()
    throws EJBException;
  public void setFlaggedForDelete(boolean pValue)
    throws EJBException;
  public void setHasFlaggedForDelete(boolean pFlag)
    throws EJBException;
  public boolean isFlaggedForFullIndex()
    throws EJBException;
  public boolean getHasFlaggedForFullIndex()
    throws EJBException;
  public void setFlaggedForFullIndex(boolean pValue)
    throws EJBException;
  public void setHasFlaggedForFullIndex(boolean pFlag)
    throws EJBException;
  public IndexingActivitySummary getIndexingActivitySummary()
    throws EJBException;
  public void setIndexingActivitySummary(IndexingActivitySummary pValue)
    throws EJBException;
  /**
   * Returns one of the shared LogicalPartitionIndexingState instances, such as getPaused(); that
   * type does not override equals, so compare values by identity or by their toString tag.
   */
  public LogicalPartitionIndexingState getIndexingState()
    throws EJBException;
  public void setIndexingState(LogicalPartitionIndexingState pValue)
    throws EJBException;
  public LogicalPartitionIndexingType getIndexingType()
    throws EJBException;
  public void setIndexingType(LogicalPartitionIndexingType pValue)
    throws EJBException;
  public LogicalPartition getLastPartition()
    throws EJBException;
  public void setLastPartition(LogicalPartition pValue)
    throws EJBException;
  public int getMinPhysicalPartitionCount()
    throws EJBException;
  public boolean getHasMinPhysicalPartitionCount()
    throws EJBException;
  public void setMinPhysicalPartitionCount(int pValue)
    throws EJBException;
  public void setHasMinPhysicalPartitionCount(boolean pFlag)
    throws EJBException;
  public java.lang.String getName()
    throws EJBException;
  public void setName(java.lang.String pValue)
    throws EJBException;
  public int getNextPhysicalPartitionCount()
    throws EJBException;
  public boolean getHasNextPhysicalPartitionCount()
    throws EJBException;
  public void setNextPhysicalPartitionCount(int pValue)
    throws EJBException;
  public void setHasNextPhysicalPartitionCount(boolean pFlag)
    throws EJBException;
  public int getOriginalPhysicalPartitionCount()
    throws EJBException;
  public boolean getHasOriginalPhysicalPartitionCount()
    throws EJBException;
  public void setOriginalPhysicalPartitionCount(int pValue)
    throws EJBException;
  public void setHasOriginalPhysicalPartitionCount(boolean pFlag)
    throws EJBException;
  public SearchIndex getParentIndex()
    throws EJBException;
  public void setParentIndex(SearchIndex pValue)
    throws EJBException;
  public LogicalPartitionPartitionMode getPartitionMode()
    throws EJBException;
  public void setPartitionMode(LogicalPartitionPartitionMode pValue)
    throws EJBException;
  /**
   * The getter declares List<PhysicalPartition> but the setter takes a raw List, so the compiler
   * does not check that stored elements are PhysicalPartition; a wrong element shows up as a
   * ClassCastException when it is read through the typed list.
   */
  public java.util.List<PhysicalPartition> getPhysicalPartitions()
    throws EJBException;
  public void setPhysicalPartitions(java.util.List pValue)
    throws EJBException;
  public java.lang.String getPrototypePartition()
    throws EJBException;
  public void setPrototypePartition(java.lang.String pValue)
    throws EJBException;
  public java.lang.String getSharedId()
    throws EJBException;
  public void setSharedId(java.lang.String pValue)
    throws EJBException;
  public boolean isThisIndexFullIndex()
    throws EJBException;
  public boolean getHasThisIndexFullIndex()
    throws EJBException;
  public void setThisIndexFullIndex(boolean pValue)
    throws EJBException;
  public void setHasThisIndexFullIndex(boolean pFlag)
    throws EJBException;
  /**
   * From getPhysicalPartitionCount through getHostsForLogicalPartition the accessors have no
   * setter in this interface, unlike the properties above.
   */
  public int getPhysicalPartitionCount()
    throws EJBException;
  public boolean hasSizeChanged()
    throws EJBException;
  public boolean isNextIndexFullIndex()
    throws EJBException;
  public long getItemsIndexed()
    throws EJBException;
  public int getSizeMB()
    throws EJBException;
  public atg.search.routing.LogicalPartitionSummary getIndexingSummary()
    throws EJBException;
  /**
   * Takes the same type as setIndexingActivitySummary above.
   */
  public void setActivitySummary(IndexingActivitySummary pSummary)
    throws EJBException;
  public boolean isModified()
    throws EJBException;
  /**
   * Takes the SearchEnvironment to look in and returns a raw Set.
   */
  public java.util.Set getHostsForLogicalPartition(SearchEnvironment pEnv)
    throws EJBException;

  public boolean isRemoved ()
    throws EJBException;

  public void copyTo ( LogicalPartition pCopyDest )
    throws EJBException;

  void writeInstance ()
    throws EJBException;

  void prepareInstanceForWrite ()
    throws EJBException;

  boolean _isMutable ();
}
