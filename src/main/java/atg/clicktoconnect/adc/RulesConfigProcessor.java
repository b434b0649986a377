package atg.clicktoconnect.adc;

import atg.adc.pipeline.ADCPipelineArgs;
import atg.adc.pipeline.AppendStringProcessor;

import java.text.MessageFormat;

/**
 * RulesConfigProcessor is used to write the code necessary for firebird
 * integration with rules.
 */
public class RulesConfigProcessor extends AppendStringProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/RulesConfigProcessor.java#2 $$Change: 768672 $";
    
  //------------------------
  // property: AccountId
  private String mAccountId;

  /**
   * Set the AccountId. 
   * @beaninfo
   *    description: account id
   */
  public void setAccountId(String pAccountId) {
    mAccountId = pAccountId;
  }
  /**
   * Gets the AccountId.
   */
  public String getAccountId() {
    return mAccountId;
  }

  //------------------------------------------------------------
  
  /**
   * Write the value as a string and then call the super updateADCData.  The value
   * includes rules specific code.  The method calls the rules client API 
   * to set the UOID passing in the account id.
   * 
   * Note:  This method is implemented to loosely couple rules integration, the
   * generated code only runs if ATGSvcs is defined.  
   * 
   */
  @Override
  public int updateADCData(ADCPipelineArgs pArgs) {
  
    StringBuffer value = new StringBuffer("if(typeof ATGSvcs != \"undefined\" && ATGSvcs != null) {\n  ");
    // The id is inserted without quotes. For example, 12345 gives ATGSvcs.setUOID(12345); so the
    // id is read as script source, not as a string literal.
    value.append(MessageFormat.format("ATGSvcs.setUOID({0});\n", new Object[] { getAccountId()}));
    value.append("}\n");  
             
    // The value is rebuilt on every call before super appends it, so a changed account id applies
    // on the next run.
    super.setValue(value.toString());
    return super.updateADCData(pArgs);
  }
}
