package atg.search.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class describes the result of saving a logical partition. It contains
 * the the result messages from each physical partition being saved.
 */
public class SaveLogicalPartitionResult
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SaveLogicalPartitionResult.java#2 $$Change: 768669 $";
  //--------------------------------------------------------------------------- 
  
  private boolean mAborted;
  /**
   * Unlike the index level, adding physical results does not update the MB or minute fields. Those
   * are set only through their setters.
   */
  Collection mPhysicalPartitionResults = new ArrayList();
  long mEstimatedMB;
  long mActualMB;
  long mEstimatedMinutes;
  long mActualMinutes;
  private LogicalPartitionEstimationResult mEstimation;
  private RoutingIndexException mException;
  private String mLogicalPartitionId;
  private long mFinalContentBytes;

  /**
   * Determines whether the save of the logical partition was aborted.
   * If true, this partition was not saved completely.
   */
  public boolean isAborted()
  {
    // isSuccess does not read this flag. An aborted partition with no exception and no failed
    // physical result still reports success.
    return mAborted;
  }
  /**
   * True if the save of this logical partition was aborted.
   * @param aborted 
   */
  public void setAborted(boolean aborted)
  {
    mAborted = aborted;
  }

  /**
   *  Returns all the physical parition results. 
   * @return mPhysicalPartitionResults 
   */
  public Collection getPhysicalPartitionResults()
  {
    return mPhysicalPartitionResults;
  }

  /**
   * Set the physical partition results
   * @param pPhysicalPartitionResults 
   */
  public void setPhysicalPartitionResults(Collection pPhysicalPartitionResults)
  {
    // Every element must be a SavePhysicalPartitionResult, or isSuccess and toString throw
    // ClassCastException.
    mPhysicalPartitionResults = pPhysicalPartitionResults;
  }

  /**
   * Add a physical partition to pPhysicalParitionResult
   * @param pPhysicalPartitionResult 
   */
  public void addPhysicalPartitionResult(SavePhysicalPartitionResult pPhysicalPartitionResult)
  {
    mPhysicalPartitionResults.add(pPhysicalPartitionResult);
  }

  /**
   * Working out the data size (in MB) we do. 
   * @return mEstimatedMB 
   */
  public long getEstimatedMB()
  {
    return mEstimatedMB;
  }

  /**
   * set estimated mb
   * @param pEstimatedMB 
   */
  public void setEstimatedMB(long pEstimatedMB)
  {
    this.mEstimatedMB = pEstimatedMB;
  }

  /**
   * Getting the actual MB 
   * @return mActualMB 
   */
  public long getActualMB()
  {
    return mActualMB;
  }

  /**
   *set actual mb
   * @param pActualMB 
   */
  public void setActualMB(long pActualMB)
  {
    this.mActualMB = pActualMB;
  }

  /**
   * Working out how long (estimate) we need to spend.
   * @return mEstimatedMinutes 
   */
  public long getEstimatedMinutes()
  {
    return mEstimatedMinutes;
  }

  /**
   * set estimatedminutes
   * @param pEstimatedMinutes 
   */
  public void setEstimatedMinutes(long pEstimatedMinutes)
  {
    this.mEstimatedMinutes = pEstimatedMinutes;
  }

  /**
   * Working out the actual minutes for this process.
   * @return mActualMinutes 
   */
  public long getActualMinutes()
  {
    return mActualMinutes;
  }

  /**
   * set actual minutes.
   * @param pActualMinutes 
   */
  public void setActualMinutes(long pActualMinutes)
  {
    this.mActualMinutes = pActualMinutes;
  }

  /**
   * Indicates whether or not the save was successful.
   * A save is successful if all of the following are true:
   * 1. An exception does not exist for the logical partition. 
   * 2. All the physical partition saves were successful.
   * @return Will be false if any physical partition save result is false.
   * Returns true if no saves were performed (if results is empty) and
   * there is no exception.
   */
  public boolean isSuccess()
  {
    // The exception is checked before the physical results, so it fails the partition whatever
    // they report. With an empty list and no exception, the result is true.
    if (getException() != null)
    {
      return false;
    }
    // need a loop to walk all the physical partitions
    Iterator iterator = mPhysicalPartitionResults.iterator();
    while (iterator.hasNext()) {
        SavePhysicalPartitionResult savePhysicalPartitionResult = (SavePhysicalPartitionResult)iterator.next();
        // Stops at the first failed physical partition.
        if(!savePhysicalPartitionResult.isSuccess())
           return false;
    }
    return true;
  }
  //-------------------------------------
  // From object
  //-------------------------------------

  /** Dump this object instance for debug*/
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("SaveLogicalPartitionResult{");
    // Calls isSuccess, which walks every physical result before the dump walks them again.
    buf.append("success=").append(isSuccess());
    buf.append("mPhysicalPartitionResults=");
    Iterator iterator = mPhysicalPartitionResults.iterator();
    while(iterator.hasNext())
    	buf.append(iterator.next());
    buf.append("}");

    return buf.toString();
  }

  /**Set the logical partition estimation result instance.
   * @param pEstimation
   */
  public void setEstimation(LogicalPartitionEstimationResult pEstimation)
  {
    mEstimation=pEstimation;
  }

  /**Returns the logical partition estimation result instance.
   * @return the logical partition estimation result
   */
  public LogicalPartitionEstimationResult getEstimation()
  {
    return mEstimation;
  }

  /**Sets the exception object.
   * @param pException
   */
  public void setException(RoutingIndexException pException)
  {
    this.mException = pException;
  }

  /** Get the exception for this logical partition.
   * @return the exception, or null if none was set
   */
  public RoutingIndexException getException()
  {
    return mException;
  }

  public String getLogicalPartitionId()
  {
    return mLogicalPartitionId;
  }

  public void setLogicalPartitionId(String pLogicalPartitionId)
  {
    this.mLogicalPartitionId = pLogicalPartitionId;
  }

  /**
   * SaveIndexResult reads this once when the partition is added to it. Setting it afterwards does
   * not change the index total.
   */
  public long getFinalContentBytes() {
	return mFinalContentBytes;
  }

  public void setFinalContentBytes(long finalContentBytes) {
	mFinalContentBytes = finalContentBytes;
  }
}
