package atg.portal.alert;

/**
 * This class interface defines the routines required to be implemented 
 * to provide custom alert source handling for Alerts.
 */
public interface SourceHandler
  extends AlertConstants
{
  //=================================================================
  // Class version string
  //=================================================================
 
  /**
   * Version identifier.
   */
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/SourceHandler.java#2 $$Change: 768828 $";
 
  //=================================================================
  // Method: getAlertSetting
  //=================================================================
 
  /** 
   * Get the alert setting for a source and message type.
   *
   * @param pSourceId
   *        the id of the source object (e.g. gear id) 
   * @param pSourceType
   *        the type of the source object
   * @param pMessageType
   *        the type of the message
   * 
   * @return
   *        the alert setting
   */
  public String getAlertSetting(String pSourceId, String pSourceType, String pMessageType);
  
}
