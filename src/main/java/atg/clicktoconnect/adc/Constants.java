package atg.clicktoconnect.adc;

/**
 * Constants
 * The main constant used/needed is the ADC_CLIENT_KEY.
 *
 */
public class Constants {

  /** Class version of this file. */
  public static String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/Constants.java#2 $$Change: 768672 $";

  /**
   * CallTokenProcessor uses this key to look up C2CADCSessionData in the client session data map,
   * so any writer must use it too.
   */
  public static final String ADC_CLIENT_KEY = "atg.clicktoconnect";
  
}
