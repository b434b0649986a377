package atg.remote.promotion.template.translators;

import atg.core.i18n.LayeredResourceBundle;
import atg.servlet.ServletUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Provides some general methods to help translators handle exceptions and 
 * information and errors that are identified by those exceptions. 
 * 
 */
public class TranslatorUtils {
  /**
   * Version number
   */
  @SuppressWarnings("unused")
  public static String CLASS_VERSION =
      "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/TranslatorUtils.java#2 $$Change: 768825 $";
  
  /**
   * The resources prefix
   */
  final static String ERROR_RESOURCE_PREFIX = "error."; 

  /**
   * the key for an error message that can be used in many situations.
   */
  final static String NONFATAL_TRANSLATOR_ERROR = "nonfatal_translator_error";
  
  final static String RESOURCE_PATH =  "atg.remote.promotion.expreditor.PromotionResources";
  
 
  /**
   * Loaded once at class initialization with the locale ServletUtil reports at that moment. Later
   * callers share this bundle whatever their own locale.
   */
  final static ResourceBundle sResourceBundle = LayeredResourceBundle.
      getBundle(RESOURCE_PATH, ServletUtil.getUserLocale());
  /**
   * Fetches a localized message based on the supplied resource key.
   * The string &quot;error.&quot; is prepended to the resource key when searching
   * the resource bundle.  
   * @param pResourceKey the ID for the message in the resource bundle.  
   * @return a string of the message identified in the resource bundle by the  
   * pResourceKey
   */
  public static String getResourceErrorMessage(String pResourceKey) {
    String message = null;
    if (pResourceKey != null) {
      
      // A missing key falls back to the prefixed key itself, e.g. nonfatal_translator_error yields
      // "error.nonfatal_translator_error". A null key returns null.
      pResourceKey = ERROR_RESOURCE_PREFIX + pResourceKey;
      if (sResourceBundle != null) {  
        try {
          message = sResourceBundle.getString(pResourceKey);  
        } catch (MissingResourceException e) {
          message = pResourceKey;
        }
      } else {
        message = pResourceKey;
      }
      return message;
    }
    
    return null;
  }
}
