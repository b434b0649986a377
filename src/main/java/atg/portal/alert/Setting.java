/*
 * Holds one opt-in/opt-out choice for a gear and message type as three mutable strings; none of
 * them are checked.
 */
package atg.portal.alert;

public class Setting
{
  public static String CLASS_VERSION =
  "$Id: //app/portal/version/10.2/paf/classes.jar/src/atg/portal/alert/Setting.java#2 $$Change: 768828 $";
  
  private String mMessageType;
  private String mGearId;
  private String mOptInOut;
  
  public String getMessageType() {
    return mMessageType;
  }
  public void setMessageType(String pMessageType) 
  {
    mMessageType = pMessageType;
  }
  public String getGearId() {
    return mGearId;
  }
  public void setGearId(String pGearId) 
  {
    mGearId = pGearId;
  }
  public String getOptInOut() {
    return mOptInOut;
  }
  public void setOptInOut(String pOptInOut) {
    mOptInOut = pOptInOut;
  }

  /**
   * Parameters come in the order gear id, message type, opt value.
   */
  public Setting(String pGearId, String pMessageType, String pOptInOut)
  {
    mMessageType = pMessageType;
    mOptInOut = pOptInOut;
    mGearId = pGearId;
  }

}
