package atg.clicktoconnect.adc;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.AssignmentProcessor;
import atg.clicktoconnect.C2CManager;

/**
 * CallTokenProcessor extends AssignmentProcessor and provides the token value
 * necessary for C2C integration with the agent tool.  The token is generated
 * using the token generator available through the session data.
 * 
 */
public class CallTokenProcessor extends AssignmentProcessor {

  /**
   * The token is looked up under Constants.ADC_CLIENT_KEY and cast to C2CADCSessionData. A missing
   * entry throws NullPointerException and a different type throws ClassCastException. Each call
   * makes a fresh token.
   */
  public static final String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/CallTokenProcessor.java#2 $$Change: 768672 $";

  //------------------------------------------------------------

  //------------------------
  // property: ClickToConnectManager
  private C2CManager mClickToConnectManager;

  /**
   * Set the ClickToConnectManager.  
   * @beaninfo
   *    description: the manager
   */
  public void setClickToConnectManager(C2CManager pClickToConnectManager) {
    // getVariableValue does not read this manager; the token comes only from the session data.
    mClickToConnectManager = pClickToConnectManager;
  }
  /**
   * Get the ClickToConnectManager.  
   */
  public C2CManager getClickToConnectManager() {
    return mClickToConnectManager;
  }

  //------------------------------------------------------------

  /**
   * Generate a token using the token generator, which is accessed via the C2C 
   * session data. Note that this will always generate a new token.
   * 
   * @param pRequestData - the ADC request data
   */
  @Override
  protected String getVariableValue(ADCRequestData pRequestData) {
    //Get the C2C session data
    C2CADCSessionData sessionData = (C2CADCSessionData) pRequestData.getSessionData().getClientSessionData().get(Constants.ADC_CLIENT_KEY);
    
    // Generate token
    return sessionData.getTokenGenerator().generateToken();
  }
}
