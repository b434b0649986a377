/*
 * Loads this package's message strings once, at class initialization, and exposes each as a
 * constant read through getStringResource, which prints to standard error and rethrows when a key
 * cannot be loaded.
 */
package atg.web.expreditor;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

class ResourceConstants
{  
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/web/expreditor/ResourceConstants.java#2 $$Change: 768647 $";

  /**
   * Declared before the constants because static fields initialize in text order; moved below
   * them, it would still be null while their initializers run.
   */
  static ResourceBundle sResources = ResourceBundle.getBundle("atg.web.expreditor.Resources");
  
  /**
   * Each constant holds the bundle entry whose key equals its own name; a missing key makes class
   * initialization fail.
   */
  public static final String NO_GRAMMAR_CONSTRUCT =
    getStringResource ("NO_GRAMMAR_CONSTRUCT");
  
  public static final String NO_GRAMMAR_XML =
    getStringResource ("NO_GRAMMAR_XML");
  
  public static final String HEADLESS_NULL =
    getStringResource ("HEADLESS_NULL");
  
  public static final String HEADLESS_FALSE =
    getStringResource ("HEADLESS_FALSE");
  
  public static final String CHOICE_OUT_OF_BOUNDS =
    getStringResource ("CHOICE_OUT_OF_BOUNDS");
  
  public static final String INVALID_TERMINAL_EXPRESSION =
    getStringResource ("INVALID_TERMINAL_EXPRESSION");
  
  public static final String INVALID_LITERAL_EXPRESSION =
    getStringResource ("INVALID_LITERAL_EXPRESSION");
  
  public static final String INVALID_MUTABLE_TOKEN_EXPRESSION =
    getStringResource ("INVALID_MUTABLE_TOKEN_EXPRESSION");
  
  public static final String INVALID_BUTTON_EXPRESSION =
    getStringResource ("INVALID_BUTTON_EXPRESSION");
  
  public static final String INVALID_PARENT_EXPRESSION =
    getStringResource ("INVALID_PARENT_EXPRESSION");

  /**
   * Gets the resource specified by the given resource key.
   */
  public static String getStringResource(String pResourceName) 
       throws MissingResourceException {
    try {
      String ret = sResources.getString (pResourceName);
      if (ret == null) {
	String str = "ERROR: Unable to load resource "+pResourceName;
	System.err.println(str);
	throw new MissingResourceException(str, "atg.web.expreditor.Constants", pResourceName);
      }
      return ret;
    }
    catch (MissingResourceException exc) {
      // The message is printed and the same exception is rethrown, so callers, including the
      // static initializers above, still see the failure.
      System.err.println("ERROR: Unable to load resource "+
                                   pResourceName+": " + exc);
      throw exc;
    }
  }
}
