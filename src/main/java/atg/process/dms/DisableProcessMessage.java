package atg.process.dms;

import java.io.Serializable;

/**
 * A DisableProcessMessage represents the fact that an exceptional condition
 * has occurred which requires the ProcessManager to disable the given process
 * and ensure that its version is not used again in future.
 */
public class DisableProcessMessage
implements Serializable
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/DisableProcessMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mProcessName;

  //---------------------------------------------------------------------------

  public DisableProcessMessage (String pProcessName)
  {
    // Goes through the setter, so a subclass override of setProcessName also runs during
    // construction.
    setProcessName(pProcessName);
  }

  //---------------------------------------------------------------------------

  /**
   * The name of the process to be disabled.
   */
  public String getProcessName()
  {
    return mProcessName;
  }

  public void setProcessName(String pProcessName)
  {
    mProcessName = pProcessName;
  }

  //---------------------------------------------------------------------------

  /**
   * Returns a string representation of this DisableProcessMessage for
   * inspection.
   */
  public String toString ()
  {
    // Only the name is shown. A null name prints as "DisableProcessMessage[null]" because string
    // concatenation renders null as "null".
    return "DisableProcessMessage[" + getProcessName() + "]";
  }
}
