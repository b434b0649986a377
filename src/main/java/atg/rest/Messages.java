package atg.rest;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Contains localized strings and formatted messages that are used by the
 * application logging methods.
 *
 */
public class Messages

{
  /**
   * serialVersionUID is the hash of this string, so it changes whenever the string changes.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/Messages.java#2 $$Change: 791340 $";

  /**
   * Unique identifier for this class.
   */
  public static final long serialVersionUID = CLASS_VERSION.hashCode();

  // ---------------------------------------
  // Static constants
  // ---------------------------------------

  /** Name of the resource bundle that hold the definitions. */
  static final String MY_RESOURCE_NAME = "atg.rest.Messages";

  /** Resources for the Java implementation. */
  static ResourceBundle sResourceBundle =
    LayeredResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  // Commonly used string constants
  public static final String SPACE = " ";

  // ---------------------------------------
  // Constructors
  // ---------------------------------------

  /**
   * Private constructor for the utility class.
   */
  private Messages ()
  {    
  }

  // ---------------------------------------
  // Class methods
  // ---------------------------------------

  /**
   * Retrieve a localized string for a single message.
   */
  public static String getString (String pKey)
  {
    try {
      // A key missing from the bundle yields the key wrapped in '!', e.g. "foo" gives "!foo!", so
      // a missing message shows in the output instead of throwing.
      return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME, sResourceBundle);
    } catch (MissingResourceException e) {
      return '!' + pKey + '!';
    }
  }
  public static String getString (String pKey, Object[] pMsgArgs)
  {
    try {
      // Same fallback as above; the arguments are not applied to the fallback text.
      return ResourceUtils.getMsgResource(pKey, MY_RESOURCE_NAME, sResourceBundle, pMsgArgs);
    } catch (MissingResourceException e) {
      return '!' + pKey + '!';
    }
  }
}
