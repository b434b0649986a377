package atg.process.dms;

import java.io.Serializable;
import java.util.Map;

/**
 * A ProcessUpdateMessage represents the fact that information has changed
 * about a process' attributes or execution state. As a message within a group,
 * the ProcessUpdateMessage is used to inform group instances about this change.
 * The ProcessUpdateMessage carries the process attributes, if available,
 * and indicates whether it refers to a Process Template (i.e. PDE).
 */
public class ProcessUpdateMessage
implements Serializable
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/ProcessUpdateMessage.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mProcessName;
  /**
   * Defaults to false, meaning the message is about a process instance rather than a definition.
   */
  boolean mTemplate = false;
  /**
   * Stays null with the two-argument constructor, so receivers must handle a missing attributes
   * map.
   */
  Map mProcessAttributes = null;

  //---------------------------------------------------------------------------

  public ProcessUpdateMessage (String pProcessName, boolean pTemplate)
  {
    setProcessName(pProcessName);
    setTemplate(pTemplate);
  }

  public ProcessUpdateMessage (String pProcessName, boolean pTemplate, Map pProcessAttributes)
  {
    setProcessName(pProcessName);
    setTemplate(pTemplate);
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
   * True if this message refers to a Process Definition Entity,
   * and false if this message refers to a Process instance.
   */
  public boolean isTemplate()
  {
    return mTemplate;
  }

  public void setTemplate(boolean pTemplate)
  {
    mTemplate = pTemplate;
  }

  /**
   * Returns a string representation of this ProcessUpdateMessage for
   * inspection.
   */
  public String toString ()
  {
    // Only the name is shown. The template flag and the attributes are left out.
    return "ProcessUpdateMessage[" + getProcessName() + "]";
  }
}
