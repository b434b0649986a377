package atg.clicktoconnect.adc;

import atg.adc.ADCRequestData;
import atg.adc.pipeline.AssignmentProcessor;
import atg.servlet.RequestLocale;

import java.util.Locale;

/**
 * Provides the value for the {locale} variable
 *
 */
public class LocaleProcessor extends AssignmentProcessor {

  public static final String CLASS_VERSION = 
    "$Id: //product/ClickToConnect/version/10.2/src/classes/atg/clicktoconnect/adc/LocaleProcessor.java#2 $$Change: 768672 $";

  /**
   * Returns the value for the variable based on the specified request data
   * used to populate the pipeline.
   *
   * @param pRequestData the current request described by ADC request data.
   *
   * @return the variable's value.
   */
  @Override
  protected String getVariableValue(ADCRequestData pRequestData) {
 		// Get the request locale
 		RequestLocale currentLocale = pRequestData.getRequest().getRequestLocale();
    String locale = "";
		// Without a request locale, the JVM default is used, so a value is still produced, for
		// example "en_US".
		if(currentLocale != null) {
		  locale = currentLocale.getLocaleString();
		} 
  	else {
    	locale = Locale.getDefault().toString(); // get default if you cannot get it from the current request
    }
    
    return locale;
  }
}
