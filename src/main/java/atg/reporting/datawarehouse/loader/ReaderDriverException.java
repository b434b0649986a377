package atg.reporting.datawarehouse.loader;

//--------------------------------------------------------------------------------------------------
/** Exception for when a driver is working with a reader.
 */
//--------------------------------------------------------------------------------------------------
public class ReaderDriverException
  extends DriverException
{  
  //------------------------------------------------------------------------------------------------
  // PUBLIC
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * <p>class version string</p>
   */

  public static String CLASS_VERSION =
      "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/ReaderDriverException.java#2 $$Change: 768795 $";

  //------------------------------------------------------------------------------------------------
  // ATTRIBUTES
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * <p>The line number.</p>
   */
  private int mLineNumber;

  //------------------------------------------------------------------------------------------------
  // GETTERS//SETTERS
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * @return <p>the line number.</p>
   */
  public int getLineNumber()
  {
    // When thrown by ReaderPipelineDriver.processReader, this is the count of lines handled before
    // the failure, which is the zero-based index of the failing line.
    return mLineNumber;
  }


  //------------------------------------------------------------------------------------------------
  // CONSTRUCTORS
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**<p>standard constructor with line number</p>
   *
   * @param pLineNumber
   */
  public ReaderDriverException(int pLineNumber)
  {
    // No message or cause is passed up; DriverException's no-argument constructor runs, and only
    // the line number is recorded.
    this.mLineNumber = pLineNumber;
  }
  
  //------------------------------------------------------------------------------------------------
  /**<p>constructor with string message and line number</p>
   *
   * @param pMsg
   * @param pLineNumber
   */
  public ReaderDriverException(String pMsg, int pLineNumber)
  {
    // The message goes to DriverException and the line number stays here.
    super(pMsg);
    this.mLineNumber = pLineNumber;
  }
  
  //------------------------------------------------------------------------------------------------
  /**<p>Constructor with Exception and line number.</p>
   *
   * @param pException
   * @param pLineNumber
   */
  public ReaderDriverException(Throwable pException, int pLineNumber)
  {
    // The cause goes to DriverException, which is how processReader reports IOExceptions and the
    // source exceptions of failed records.
    super(pException);
    this.mLineNumber = pLineNumber;
  }

  //------------------------------------------------------------------------------------------------
  /**<p>Constructor with string message, Exception and line number.</p>
   *
   * @param pMsg
   * @param pException
   * @param pLineNumber
   */
  public ReaderDriverException(String pMsg, Throwable pException, int pLineNumber)
  {
    // Both message and cause go to DriverException; the line number is held only by this subclass.
    super(pMsg, pException);
    this.mLineNumber = pLineNumber;
  }
}
