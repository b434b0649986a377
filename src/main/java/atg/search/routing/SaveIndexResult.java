package atg.search.routing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * This class describes the result of saving a logical index. It contains the
 * the result messages from each logical partition being saved.
 */
public class SaveIndexResult
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SaveIndexResult.java#2 $$Change: 768669 $";
  //--------------------------------------------------------------------------- 

  Collection mLogicalPartitionResults = new ArrayList();
  /**
   * Gets the final content bytes.
   * 
   * @return The final content bytes.
   */
  public long getFinalContentBytes() {
	return mFinalContentBytes;
  }
  /**
   * Sets the final content bytes.
   * 
   * @param finalContentBytes The final content bytes to set.
   */
  public void setFinalContentBytes(long finalContentBytes) {
	mFinalContentBytes = finalContentBytes;
  }
  long mEstimatedMB;
  long mActualMB;
  long mEstimatedMinutes;
  long mActualMinutes;
  
  private IndexEstimationResult mEstimation;
  private String mIndexId;
  private long mFinalContentBytes;

  /**
   * Constructor
   */
  public SaveIndexResult()
  {
  }

  /**
   * Get all the logical partition results.
   * @return the logical partition results
   */
  public Collection getLogicalPartitionResults()
  {
    return mLogicalPartitionResults;
  }

  /**
   * Set all the logical partition results
   * @param pLogicalPartitionResults the logical partition results
   */
  public void setLogicalPartitionResults(Collection pLogicalPartitionResults)
  {
    // Replaces the list without recomputing the totals, so the byte, MB and minute fields keep
    // their old sums. Every element must be a SaveLogicalPartitionResult, or isSuccess and
    // getFirstException throw ClassCastException.
    mLogicalPartitionResults = pLogicalPartitionResults;
  }

  /**
   * Adds a logical partition save result and accumulates its statistics.
   * @param pLogicalPartitionResult the logical partition save result
   */
  public void addLogicalPartitionSaveResult(SaveLogicalPartitionResult pLogicalPartitionResult){
	// A null argument is added to the list before its getter call throws NullPointerException, so
	// the list and the totals no longer match. Adding the same result twice counts its statistics
	// twice.
	mLogicalPartitionResults.add(pLogicalPartitionResult);
	//Accumulate these stats
	mFinalContentBytes+=pLogicalPartitionResult.getFinalContentBytes();
	// Totals sum the values each partition holds when it is added. For example, partitions
	// reporting 10 and 25 estimated MB give 35. Later changes to a partition result are not
	// reflected here.
	mEstimatedMB += pLogicalPartitionResult.getEstimatedMB();
	mActualMB += pLogicalPartitionResult.getActualMB();
	mEstimatedMinutes += pLogicalPartitionResult.getEstimatedMinutes();
    mActualMinutes += pLogicalPartitionResult.getActualMinutes();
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
   *set estimated MB to pEstimatedMB
   * @param pEstimatedMB  
   */
  public void setEstimatedMB(long pEstimatedMB)
  {
    // Overwrites any total built up by addLogicalPartitionSaveResult; further adds keep summing
    // onto this value.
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
   * Sets actual MB 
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
   * Sets estimated minutes 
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
   * Setting actualminutes 
   * @param pActualMinutes 
   */
  public void setActualMinutes(long pActualMinutes)
  {
    this.mActualMinutes = pActualMinutes;
  }

  /**
   * Indicates whether or not the save was successful. A save is successful if
   * every logical partition save was successful.
   * @return Will be false if any logical partition save result is false.
   * Returns true if no saves were performed (if results is empty)
   */
  public boolean isSuccess()
  {
    // need a loop to walk all the logical partitions
    Iterator iterator = mLogicalPartitionResults.iterator();
    // Stops at the first failed partition.
    while (iterator.hasNext()) {
        SaveLogicalPartitionResult slpr = (SaveLogicalPartitionResult)iterator.next();
        if(!slpr.isSuccess())
           return false;
    }
    return true;
  }

  /**
   * Returns the first exception is this result, or null if there is
   * none.
   * @return the first exception, or null
   */
  public RoutingIndexException getFirstException()
  {
    // Only logical partition exceptions are returned. A failure recorded only on a physical
    // partition makes isSuccess false while this returns null.
    Iterator iter = mLogicalPartitionResults.iterator();
    while (iter.hasNext())
    {
      SaveLogicalPartitionResult resultCur = (SaveLogicalPartitionResult)iter.next();
      if (resultCur.getException() != null)
      {
        return resultCur.getException();
      }
    }
    return null;
  }
  // From object -----------------------------------------------------------
  
  /** Returns a dump of values */
  public String toString(){
	StringBuilder buf = new StringBuilder();
    buf.append("SavIndexResult{");
    buf.append("mLogicalPartitionResults="); 
    // Partition results are appended back to back without separators, and the totals are not
    // included.
    Iterator iterator = mLogicalPartitionResults.iterator();
    while(iterator.hasNext())
    	buf.append(iterator.next());
    buf.append("}");

    return buf.toString();
  }
  /**
   * sets the mEstimation value to pEstimation
   * @param pEstimation 
   */
  public void setEstimation(IndexEstimationResult pEstimation)
  {
    this.mEstimation=pEstimation;
  }
  /**
   * Gets the mEstimation value.
   */
  public IndexEstimationResult getEstimation()
  {
    return mEstimation;
  }
  /**
   * Sets the Index ID - name of the index being deployed.
   */
  public void setIndexId(String pIndexId)
  {
	 this.mIndexId=pIndexId;
  }
  
  /**
   * Gets the Index ID - name of the index being deployed.
   */
  public String getIndexId()
  {
	 return mIndexId;
  }
}
