package atg.search.routing;

import atg.search.routing.command.IncompleteCommandException;
import atg.search.routing.command.SearchEngineError;
import atg.search.routing.command.SearchEngineResponse;
import atg.search.routing.command.deploy.BackupPhysicalPartition;
import atg.search.routing.command.deploy.BackupStatus;

/**
 * This class describes the result of saving a physical partition.
 *
 * It contains the save request, the backup status, and any exception,
 * search engine error or search engine response produced by the save.
 */
public class SavePhysicalPartitionResult
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/SavePhysicalPartitionResult.java#2 $$Change: 768669 $";
  //--------------------------------------------------------------------------- 

  BackupStatus.StatusType mSaveStatus;
  BackupPhysicalPartition mSaveRequest;
  RoutingException mSaveException;
  SearchEngineError mSaveError;
  SearchEngineResponse mSaveResponse;
  private boolean mPartitionFull;

  /**
   * Determines whether or not the save operation failed because the
   * partition was full.
   * @return True if the operation failed because the partition was full.
   */
  public boolean isPartitionFull()
  {
    // isSuccess does not read this flag; a full partition fails only if an error, exception or
    // ERROR status is also recorded.
    return mPartitionFull;
  }
  /**
   * @param pFull
   */
  public void setPartitionFull(boolean pFull)
  {
    mPartitionFull = pFull;
  }


  public SearchEngineResponse getSaveResponse()
  {
    return mSaveResponse;
  }
  public void setSaveResponse(SearchEngineResponse saveResponse)
  {
    mSaveResponse = saveResponse;
  }
  public SearchEngineError getSaveError()
  {
    return mSaveError;
  }
  public void setSaveError(SearchEngineError saveError)
  {
    mSaveError = saveError;
  }
  public BackupStatus.StatusType getSaveStatus()
  {
    // A status that was never set reads as NONE, so isSuccess can call equals without a null
    // check. toString prints the raw field, which may be null.
    return mSaveStatus==null ? BackupStatus.StatusType.NONE : mSaveStatus;
  }
  public void setSaveStatus(BackupStatus.StatusType status)
  {
    mSaveStatus = status;
  }
  public BackupPhysicalPartition getSaveRequest()
  {
    return mSaveRequest;
  }
  public void setSaveRequest(BackupPhysicalPartition saveRequest)
  {
    mSaveRequest = saveRequest;
  }

  /**
   * Returns the exception thrown while saving, if any.
   * @return the save exception, or null
   */
  public RoutingException getSaveException()
  {
    return mSaveException;
  }
  public void setSaveException(RoutingException exception)
  {
    mSaveException = exception;
  }

  /** 
   * True if there was no save error or save exception,
   * and save status is not ERROR
   * @return whether the save was successful
   */
  public boolean isSuccess()
  {
    boolean success = true;
    // Any one of the three sources marks failure. A NONE status with no error or exception counts
    // as success.
    if (getSaveError() != null || getSaveException() != null ||
        getSaveStatus().equals(BackupStatus.StatusType.ERROR))
  {
    success = false;
  }
    return success;
}
  //-------------------------------------
  // From Object
  //-------------------------------------

  /** Dump this object */
  public String toString()
  {
    // Stays null when there is no request, so the dump prints null for it.
    String saveRequestStr = null;
    if (mSaveRequest!=null)
    {
      try 
      {
        // The request may be incomplete. The fallback keeps the dump from throwing and uses the
        // request's own string form instead.
        saveRequestStr = mSaveRequest.toXML();   
      } 
      catch (IncompleteCommandException ex) 
      {     
        saveRequestStr =  "unable to generate for " + mSaveRequest;
      } 
    }
    return "SavePhysicalPartitionResult{" +
        "success=" + isSuccess() +
        ", partitionFull=" + isPartitionFull() +
        ", mStatus=" + mSaveStatus +
        ", mSaveRequest=" + saveRequestStr + 
        ", mException=" + mSaveException + 
        ", mError=" + mSaveError + 
        ", mResponse=" + mSaveResponse + 
        "}";
  }
}
