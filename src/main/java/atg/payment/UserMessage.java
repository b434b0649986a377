/*
 * Resolves message strings and MessageFormat patterns from a resource bundle for a locale the
 * caller supplies, and all of its state is static. Constructing an instance only sets the shared
 * bundle name that every static method reads, so one must be created before any lookup. getFormat
 * gets the pattern text through getString, compiles it and caches it, and both format methods
 * apply their arguments to that cached pattern.
 */
package atg.payment;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class for fetching message strings.
 *
 */

public class UserMessage
{
  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/UserMessage.java#2 $$Change: 768796 $";
  
  //-------------------------------------
  static Hashtable sFormats = new Hashtable (89);

  //-------------------------------------
  // The resource bundle name 
  static String mResourceBundle = null;
  
  public UserMessage
   (String pResourceBundle)
  {
    // Writes a static field, so creating another instance changes the bundle name used for lookups
    // by every caller.
    mResourceBundle = pResourceBundle;
  }
  
  //-------------------------------------
  public static ResourceBundle getResourceBundle (Locale pLocale)
       throws MissingResourceException
  {
    return ResourceUtils.getBundle (mResourceBundle, pLocale);
  }

  //-------------------------------------
  public static String getString (String pKey, Locale pLocale)
  {
    return getResourceBundle (pLocale).getString (pKey);
  }

  //-------------------------------------
  public static MessageFormat getFormat (String pKey, Locale pLocale)
  {
    // The cache is static and keyed by pKey together with pLocale, so each locale gets its own
    // pattern.
    Object cacheKey = Arrays.asList (pKey, pLocale);
    // The list compares by its elements, so an equal key and locale pair finds the same cached
    // entry.
    MessageFormat mf = (MessageFormat) sFormats.get (cacheKey);

    if (mf == null)
    {
      mf = new MessageFormat (getString (pKey, pLocale));
      sFormats.put (cacheKey, mf);
    }

    return mf;
  }
  
  //-------------------------------------
  public static String format (String pKey, 
			       Object[] pParams, 
			       Locale pLocale)
  {
    return getFormat (pKey, pLocale).format (pParams);
  }
    
  //-------------------------------------
  public static String format (String pKey, 
			       String pParam, 
			       Locale pLocale)
  {
    // Wraps the single argument so it fills placeholder {0} of the pattern.
    Object[] params = {pParam};

    return getFormat (pKey, pLocale).format (params);
  }
    
}
