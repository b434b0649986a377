package atg.process.dms;

import atg.nucleus.dms.DASMessageSource;

import java.util.Map;

/**
 * A ProcessMessageSource is a kind of DASMessageSource which can
 * send DisableProcessMessage's and ProcessEndMessage's.
 */
public class ProcessMessageSource
extends DASMessageSource
{
  //---------------------------------------------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/dms/ProcessMessageSource.java#2 $$Change: 768666 $";
  //---------------------------------------------------------------------------

  String mDisableProcessPortName = "DisableProcessEvents";

  /**
   * Changing this after construction affects every later fireDisableProcessMessage call, because
   * the getter is read on each send.
   */
  public void setDisableProcessPortName(String pDisableProcessPortName)
  {
    mDisableProcessPortName = pDisableProcessPortName;
  }

  public String getDisableProcessPortName()
  {
    return mDisableProcessPortName;
  }

  //---------------------------------------------------------------------------

  String mProcessEndPortName = "ProcessEndEvents";

  /**
   * Both fireProcessEndMessage overloads read this port on each send.
   */
  public void setProcessEndPortName(String pProcessEndPortName)
  {
    mProcessEndPortName = pProcessEndPortName;
  }

  public String getProcessEndPortName()
  {
    return mProcessEndPortName;
  }

  //---------------------------------------------------------------------------

  /**
   * Sends a message to disable the given process.
   * @param pProcessName
   */
  public void fireDisableProcessMessage
      (String pProcessName)
  {
    DisableProcessMessage msg =
      new DisableProcessMessage(pProcessName);
    // The JMS type is fixed here. For end messages, the caller supplies it instead.
    fireObjectMessage(msg, 
                      getDisableProcessPortName(),
                      "atg.dss.DisableProcess");
  }

  /**
   * Sends a message with the given endType about the given process.
   * @param pProcessName
   * @param pEndType
   */
  public void fireProcessEndMessage
      (String pProcessName, int pEndType, String pJMSType)
  {
    // The attributes stay null in this overload.
    ProcessEndMessage msg =
      new ProcessEndMessage(pProcessName, pEndType);
    fireObjectMessage(msg, 
                      getProcessEndPortName(),
                      pJMSType);
  }

  /**
   * Sends a message with the given pEndType, pProcessAttributes about the given process.
   * @param pProcessName
   * @param pEndType
   * @param pProcessAttributes Process attributes to associate with this message.
   */
  public void fireProcessEndMessage
      (String pProcessName, int pEndType, Map pProcessAttributes,
       String pJMSType)
  {
    // The map is passed to the message by reference. It must be serializable for the object
    // message to be sent.
    ProcessEndMessage msg =
      new ProcessEndMessage(pProcessName, pEndType, pProcessAttributes);
    fireObjectMessage(msg, 
                      getProcessEndPortName(),
                      pJMSType);
  }
}
