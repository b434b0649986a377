/*
 * Declares the property contract of a logical search partition on top of the base LogicalPartition
 * interface. It covers names and labels, estimation timestamps, indexing state and type, partition
 * counts, the parent index and the physical partitions, plus removal, copy, write-control and
 * summary calls. Each primitive property comes with a separate getHas/setHas boolean, while
 * object-valued properties have none. Every method except _isMutable declares EJBException, which
 * is unchecked, so callers are not forced to catch it.
 */
package atg.repository.search.routing.beans.pv;

import atg.repository.search.routing.beans.IndexingActivitySummary;
import atg.repository.search.routing.beans.SearchEnvironment;

import java.util.Set;

import javax.ejb.EJBException;

public interface LogicalPartition_PV extends atg.repository.search.routing.beans.LogicalPartition
{
  java.lang.String getContentLabel()throws EJBException;
  void setContentLabel(java.lang.String pValue)throws EJBException;

  java.lang.String getDescription()throws EJBException;
  void setDescription(java.lang.String pValue)throws EJBException;

  java.sql.Timestamp getEstimationEndTime()throws EJBException;
  void setEstimationEndTime(java.sql.Timestamp pValue)throws EJBException;

  java.sql.Timestamp getEstimationStartTime()throws EJBException;
  void setEstimationStartTime(java.sql.Timestamp pValue)throws EJBException;

  /**
   * isFlaggedForDelete and getHasFlaggedForDelete return two separate booleans: one is set through
   * setFlaggedForDelete and the other through setHasFlaggedForDelete. The same four-method pattern
   * repeats for every primitive property below.
   */
  boolean isFlaggedForDelete()throws EJBException;
  boolean getHasFlaggedForDelete()throws EJBException;
  void setFlaggedForDelete(boolean pValue)throws EJBException;
  void setHasFlaggedForDelete(boolean pFlag)throws EJBException;

  boolean isFlaggedForFullIndex()throws EJBException;
  boolean getHasFlaggedForFullIndex()throws EJBException;
  void setFlaggedForFullIndex(boolean pValue)throws EJBException;
  void setHasFlaggedForFullIndex(boolean pFlag)throws EJBException;

  java.lang.String getId()throws EJBException;
  void setId(java.lang.String pValue)throws EJBException;

  atg.repository.search.routing.beans.IndexingActivitySummary getIndexingActivitySummary()throws EJBException;
  void setIndexingActivitySummary(atg.repository.search.routing.beans.IndexingActivitySummary pValue)throws EJBException;

  atg.repository.search.routing.beans.LogicalPartitionIndexingState getIndexingState()throws EJBException;
  void setIndexingState(atg.repository.search.routing.beans.LogicalPartitionIndexingState pValue)throws EJBException;

  atg.repository.search.routing.beans.LogicalPartitionIndexingType getIndexingType()throws EJBException;
  void setIndexingType(atg.repository.search.routing.beans.LogicalPartitionIndexingType pValue)throws EJBException;

  atg.repository.search.routing.beans.LogicalPartition getLastPartition()throws EJBException;
  void setLastPartition(atg.repository.search.routing.beans.LogicalPartition pValue)throws EJBException;

  /**
   * The minimum, next and original partition counts are independent int properties, each with its
   * own has-flag. Nothing in this contract ties them to getPhysicalPartitionCount declared further
   * down.
   */
  int getMinPhysicalPartitionCount()throws EJBException;
  boolean getHasMinPhysicalPartitionCount()throws EJBException;
  void setMinPhysicalPartitionCount(int pValue)throws EJBException;
  void setHasMinPhysicalPartitionCount(boolean pFlag)throws EJBException;

  java.lang.String getName()throws EJBException;
  void setName(java.lang.String pValue)throws EJBException;

  int getNextPhysicalPartitionCount()throws EJBException;
  boolean getHasNextPhysicalPartitionCount()throws EJBException;
  void setNextPhysicalPartitionCount(int pValue)throws EJBException;
  void setHasNextPhysicalPartitionCount(boolean pFlag)throws EJBException;

  int getOriginalPhysicalPartitionCount()throws EJBException;
  boolean getHasOriginalPhysicalPartitionCount()throws EJBException;
  void setOriginalPhysicalPartitionCount(int pValue)throws EJBException;
  void setHasOriginalPhysicalPartitionCount(boolean pFlag)throws EJBException;

  atg.repository.search.routing.beans.SearchIndex getParentIndex()throws EJBException;
  void setParentIndex(atg.repository.search.routing.beans.SearchIndex pValue)throws EJBException;

  atg.repository.search.routing.beans.LogicalPartitionPartitionMode getPartitionMode()throws EJBException;
  void setPartitionMode(atg.repository.search.routing.beans.LogicalPartitionPartitionMode pValue)throws EJBException;

  /**
   * Physical partitions come as a raw java.util.List with no element type, so a caller must cast
   * each element to use it as anything beyond Object.
   */
  java.util.List getPhysicalPartitions()throws EJBException;
  void setPhysicalPartitions(java.util.List pValue)throws EJBException;

  java.lang.String getPrototypePartition()throws EJBException;
  void setPrototypePartition(java.lang.String pValue)throws EJBException;

  java.lang.String getSharedId()throws EJBException;
  void setSharedId(java.lang.String pValue)throws EJBException;

  boolean isThisIndexFullIndex()throws EJBException;
  boolean getHasThisIndexFullIndex()throws EJBException;
  void setThisIndexFullIndex(boolean pValue)throws EJBException;
  void setHasThisIndexFullIndex(boolean pFlag)throws EJBException;

  /**
   * copyTo accepts any object of the base LogicalPartition type, not only this extended one.
   */
  boolean isRemoved()throws EJBException;
  void copyTo(atg.repository.search.routing.beans.LogicalPartition pVersion)throws EJBException;

  /**
   * CaptureService uses a pair with the same names on a routing instance in a fixed order: it
   * calls prepareInstanceForWrite, then the setters, then writeInstance.
   */
  void writeInstance()throws EJBException;
  void prepareInstanceForWrite()throws EJBException;
  /**
   * _isMutable is the only member of this interface with no throws clause.
   */
  boolean _isMutable();

  /**
   * getPhysicalPartitionCount through getIndexingSummary have no matching setter or has-flag here,
   * so this interface only reads these values.
   */
  int getPhysicalPartitionCount()
    throws EJBException;

  boolean hasSizeChanged()
    throws EJBException;

  boolean isNextIndexFullIndex()
    throws EJBException;

  /**
   * The count of items indexed is a long, while getSizeMB returns an int.
   */
  long getItemsIndexed()
    throws EJBException;

  int getSizeMB()
    throws EJBException;

  /**
   * getIndexingSummary returns a LogicalPartitionSummary from the atg.search.routing package. That
   * is a different type from the IndexingActivitySummary read by getIndexingActivitySummary.
   */
  atg.search.routing.LogicalPartitionSummary getIndexingSummary()
    throws EJBException;

  /**
   * setActivitySummary takes the same IndexingActivitySummary type as setIndexingActivitySummary
   * above. The interface declares both and does not say how they relate.
   */
  void setActivitySummary(IndexingActivitySummary pSummary)
    throws EJBException;

  /**
   * Determines whether or not any of the information for this indexing
   * activity summary has been modified.
   * 
   * @return                true if modified, false otherwise.
   * @throws EJBException   if cannot communicate with the EJB component.
   */
  boolean isModified()
    throws EJBException;

  /**
   * Retrieves the hosts for a logical partition.
   * 
   * @param pEnv - search environment to be used
   * @return set of hosts.
   * @throws EJBException - if cannot communicate with the EJB component. 
   */
  Set getHostsForLogicalPartition(SearchEnvironment pEnv)
    throws EJBException;
}
