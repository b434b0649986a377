package atg.clicktoconnect.adc;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.AssignmentProcessor;

import java.text.MessageFormat;

/**
 * JavaScriptUrlProcessor extends AssignmentProcessor and provides a value for the variable
 * associated with the processor.  The value is the initiate call script url with the
 * account id filled in.
 *
 */
public class JavaScriptUrlProcessor extends AssignmentProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/JavaScriptUrlProcessor.java#2 $$Change: 768672 $";

  //------------------------
  
  // property: AccountId
  private String mAccountId;

  /**
   * Set the AccountId.
   * @beaninfo
   *    description: account id
   */
  public void setAccountId(String pAccountId) {
    // An unset account id is filled into the URL as the text "null".
    mAccountId = pAccountId;
  }
  /** Return AccountId. */
  public String getAccountId() {
    return mAccountId;
  }

  //------------------------
    
  // property: InitiateCallScriptUrl
  private String mInitiateCallScriptUrl;

  /**
   * Set the InitiateCallScriptUrl.  
   * @beaninfo
   *    description: initiate call script url
   */
  public void setInitiateCallScriptUrl(String pInitiateCallScriptUrl) {
    // This is a MessageFormat pattern, and {0} receives the account id. For example,
    // "/call.js?acct={0}" with id "123" gives "/call.js?acct=123". Single quotes in the pattern
    // act as quoting, so literal ones must be doubled.
    mInitiateCallScriptUrl = pInitiateCallScriptUrl;
  }
  /** return InitiateCallScriptUrl. */
  public String getInitiateCallScriptUrl() {
    return mInitiateCallScriptUrl;
  }

  //------------------------------------------------------------

  /**
   * Fill the account id into the url template.
   * Request data is not used.  
   */
  @Override
  protected String getVariableValue(ADCRequestData pRequestData) {
    // Populate account id
    return MessageFormat.format(getInitiateCallScriptUrl(), new Object[] {getAccountId()});
  }
  
}
