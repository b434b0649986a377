/*
 * Looks up message text and MessageFormat patterns from one named resource bundle, with separate
 * state for each instance. The constructor records the bundle name, and getResourceBundle loads
 * that bundle on first use and keeps it. getFormat compiles each pattern once and caches it by
 * key, so repeated format calls reuse the compiled pattern.
 */
package atg.payment;

import atg.core.util.ResourceUtils;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Message
{
  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DCS/version/10.2/Java/atg/payment/Message.java#2 $$Change: 768796 $";

  //-------------------------------------
  private ResourceBundle sResourceBundle = null;

  /**
   * Holds compiled formats keyed only by message key; despite the prefix this is an instance
   * field, so each Message keeps its own cache.
   */
  Hashtable sFormats = new Hashtable (89);

  //-------------------------------------
  // The resource bundle name 
  String mResourceBundle = null;
  
  public Message
   (String pResourceBundle)
  {
    mResourceBundle = pResourceBundle;

  }
  
  //-------------------------------------
  public ResourceBundle getResourceBundle ()
       throws MissingResourceException
  {
    // Loads the bundle only on the first call; later calls return the same bundle object.
    if (sResourceBundle == null)
    {
      sResourceBundle = ResourceUtils.getBundle (mResourceBundle);
    }

    return sResourceBundle;
  }

  //-------------------------------------
  public String getString (String pKey)
  {
    return getResourceBundle().getString (pKey);
  }

  //-------------------------------------
  public MessageFormat getFormat (String pKey)
  {
    MessageFormat mf = (MessageFormat) sFormats.get (pKey);

    if (mf == null)
    {
      mf = new MessageFormat (getResourceBundle().getString (pKey));
      sFormats.put (pKey, mf);
    }

    return mf;
  }
  
  //-------------------------------------
  public String format (String pKey, 
                        Object[] pParams)
  {
    return getFormat (pKey).format (pParams);
  }
    
  //-------------------------------------
  public String format (String pKey, 
                        String pParam)
  {
    // Wraps the single argument so it fills placeholder {0} of the pattern.
    Object[] params = {pParam};

    return getFormat (pKey).format (params);
  }
    
}
