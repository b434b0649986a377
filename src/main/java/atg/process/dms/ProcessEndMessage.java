package atg.process.dms;

import java.io.Serializable;
import java.util.Map;

/**
 * A ProcessEndMessage represents the ending of a process, such that
 * its process definition is no longer in use and should be deactivated
 * ('disable') and/or deleted ('remove').
 */
public class ProcessEndMessage
implements Serializable
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/ProcessEndMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  //---------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------

  /** When a ProcessEndMessage is used to remove a process. */
  public static final int REMOVE = 1;
  /** When a ProcessEndMessage is used to disable a process. */
  public static final int DISABLE = 2;
  /** When a ProcessEndMessage is used to disable this process. */
  public static final int DISABLE_SELF = 3;

  //---------------------------------------------------------------------------

  String mProcessName;
  /**
   * Expected to be REMOVE, DISABLE or DISABLE_SELF. setEndType accepts any int without checking
   * it.
   */
  int mEndType;
  /**
   * Remains null when the two-argument constructor is used, so readers must allow for a null map.
   */
  Map mProcessAttributes;

  //---------------------------------------------------------------------------

  /**
   * Create a ProcessEndMessage with given end type.
   */
  public ProcessEndMessage (String pProcessName, int pEndType)
  {
    setProcessName(pProcessName);
    setEndType(pEndType);
  }

  /**
   * Create a ProcessEndMessage with given end type and attributes.
   */
  public ProcessEndMessage (String pProcessName, int pEndType, Map pProcessAttributes)
  {
    setProcessName(pProcessName);
    setEndType(pEndType);
    setProcessAttributes(pProcessAttributes);
  }

  //---------------------------------------------------------------------------

  public void setProcessAttributes(Map pProcessAttributes)
  {
    mProcessAttributes = pProcessAttributes;
  }

  public Map getProcessAttributes()
  {
    return mProcessAttributes;
  }

  /**
   * Name of the process to which this message refers.
   */
  public String getProcessName()
  {
    return mProcessName;
  }

  public void setProcessName(String pProcessName)
  {
    mProcessName = pProcessName;
  }

  /**
   * The endType of this ProcessEndMessage. One of REMOVE, DISABLE, DISABLE_SELF.
   */
  public int getEndType()
  {
    return mEndType;
  }

  public void setEndType(int pEndType)
  {
    mEndType = pEndType;
  }

  /**
   * Unknown codes map to null. For example, an end type of 0 makes toString print
   * "ProcessEndMessage[name,null]".
   */
  String getEndTypeString()
  {
    switch (mEndType) {
      case REMOVE:
        return "remove";
      case DISABLE:
        return "disable";
      case DISABLE_SELF:
        return "disable_self";
      default:
        return null;
    }
  }

  /**
   * Returns a string representation of this ProcessEndMessage for
   * inspection.
   */
  public String toString ()
  {
    // The attributes map is left out of the string.
    return "ProcessEndMessage[" + getProcessName()
         + "," + getEndTypeString() + "]";
  }
}
