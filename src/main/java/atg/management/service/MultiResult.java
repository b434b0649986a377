package atg.management.service;

//-------------------------------------
/**
 * The MultiResult allows clients to access the result of invoking a
 * List of MultiServerDynamicMBeans
 */
public class MultiResult 
{
  //-------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION =
  "$Id: //product/DAF/version/10.2/DAF/Management/src/classes/atg/management/service/MultiResult.java#2 $$Change: 768669 $";
  
  //-------------------------------------
  /**
   * The array of result elements. Each
   * Result element corresponds to an invocation
   * of a remote method (or an MBean method). 
   */
  protected Result[] mResults;

  /**
   * The counts are computed lazily, once. Because getResults exposes the array, later changes to
   * it are not reflected.
   */
  boolean mCompletedCounts;
  int mExceptionCount;
  int mMissingRemoteCount;
  
  //-------------------------------------
  // 
  //
  // Public methods
  //
  //-------------------------------------

  //-------------------------------------
  /**
   * Return the number of Result elements. 
   */
  public int getSize ()
  {
    if (mResults == null)
      return 0;

    return mResults.length;
  }
  
  //-------------------------------------
  /**
   * Return the array of Results.
   * This exposes the internal array
   * rather than a copy.
   * @return array of Result elements
   */
  public Result [] getResults()
  {
    return mResults;
  }
  
  //-------------------------------------
  /**
   * Return true if any of the Results
   * had an exception thrown. Indicates
   * a problem with the invocation.
   */
  public boolean hasException ()
  {
    return 0 != getExceptionCount();
  }

  //-------------------------------------
  /**
   * Return the count of Results that have
   * an exception thrown. Indicates
   * a problem with the invocation.
   */
  public int getExceptionCount ()
  {
    doCounts();
    return mExceptionCount;
  }

  //-------------------------------------
  /**
   * Return the count of Results which indicate the remote
   * component was missing.
   */
  public int getMissingRemoteCount ()
  {
    doCounts();
    return mMissingRemoteCount;
  }

  //-------------------------------------
  /**
   * Return the count of Results that did not cause an exception and where the
   * target remote endpoint was present.
   */
  public int getSuccessfullyInvokedCount ()
  {
    doCounts();
    // Needs a non-null array. A result that is both missing and failed is subtracted twice; for
    // example, 5 results with 2 exceptions and 1 missing give 2.
    return mResults.length - mMissingRemoteCount - mExceptionCount;
  }
  
  //-------------------------------------
  /**
   * Return the first exception in an result.
   * Useful when only a single exception
   * is expected from a multiservice invocation.
   * return null if no exception.
   */
  public Exception getFirstException ()
  {
    if (mResults != null)
    {
      for (int i=0; i<mResults.length; i++)
      {
        // Assumes every element is non-null.
        if (mResults[i].getException() != null)
          return mResults[i].getException();
      }
    }
    
    return null;
  }

  //-------------------------------------
  public int getResultCount()
  {
    if (mResults == null)
      return 0;

    return mResults.length;
  } // end of getResultCount()

  //-------------------------------------
  public Result getResult(int pIndex)
  {
    // Throws ArrayIndexOutOfBoundsException for an index outside 0..size-1.
    return mResults[pIndex];
  } // end of getResult

  //-------------------------------------
  //
  // Constructor
  //
  //-------------------------------------
  /**
   * Constructor taking in an array of results
   */
  MultiResult (Result[] pResults)
  {
    // The array is stored, not copied.
    mResults = pResults;
  }
  
  //-------------------------------------
  public String toString ()
  {
    StringBuffer strbuf = new StringBuffer (getClass().getName());
    
    strbuf.append ("[");

    if ((mResults == null) || (mResults.length == 0))
      strbuf.append ("*none*");
    else {
      for (int i=0; i<mResults.length; i++)
      {
        if (i != 0)
          strbuf.append (", ");
        strbuf.append (mResults[i]);
      }
    }
    
    strbuf.append ("]");
    
    return strbuf.toString();
  }

  /**
   * Computes the exception and missing remote counts once.
   */
  protected void doCounts()
  {
    // Runs only once. With a null array, both counts stay 0.
    if (!mCompletedCounts)
    {
      if (mResults != null)
      {
        int numExceptions = 0;
        int numMissingRemote = 0;

        for (int i=0; i<mResults.length; i++)
        {
          if (mResults[i].hasException())
          {
            numExceptions++;
          }
          if (mResults[i].isMissingRemote()) {
            numMissingRemote++;
          }
        }
        
        mExceptionCount = numExceptions;
        mMissingRemoteCount = numMissingRemote;
      }
      mCompletedCounts = true;
    }
  }
}
