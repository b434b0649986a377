package atg.ui.security;

import atg.ui.common.DevResourceBundle;

import java.util.MissingResourceException;

//-------------------------------------------------------------------------------
/**
* A wrapper around a <code>DevResourceBundle</code> for the security package.
*/

public class SecurityResources
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/security/SecurityResources.java#2 $$Change: 768621 $";
  //================================================================================
  // static variables
  //================================================================================
  
  /**
  * Resource bundle of SecurityResources
  */

  protected static DevResourceBundle sResourceBundle =
    DevResourceBundle.getBundle("atg.ui.security.SecurityResources");
  
  //-------------------------------------
  
  /**
  * Retreive the String represented by <code>pLookupKey</code>
  * @param pLookupKey the item to lookup
  * @return the String value of the item or null
  */
  
  public static final String getString(String pLookupKey) {
    try {
      // A missing key returns null instead of throwing, so message constants built from absent
      // keys become null rather than failing class initialization.
      return sResourceBundle.getString(pLookupKey);
    }
    catch (MissingResourceException mre) {
      return null;
    }
  }
  
  //-------------------------------------
  
  /**
  * Retreive the <code>DevResourceBundle</code> for this class
  * @returns the <code>DevResourceBundle</code>
  */
  
  public static final DevResourceBundle getBundle() {
    // Returns the shared bundle loaded once when the class is initialized.
    return sResourceBundle;
  }
  
}
