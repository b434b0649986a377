package atg.ui.process.common;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.LocaleString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/******************************************************************************
 * 
 * <p/>
 * <concept> Resource Bundle for all process project resources.</concept>
 *  
 * @version $Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessResources.java#2 $$Change: 768666 $
 * 
 *****************************************************************************
 */
public class ProcessResources
{

  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/process/common/ProcessResources.java#2 $$Change: 768666 $";

  /**
   * The resource bundle for process resources.
   */
  static public DevResourceBundle BUNDLE =
    DevResourceBundle
        .getBundle("atg.ui.process.common.ProcessResources");

  /**
   * Returns the string for the specified resource identifier, or null if
   * it is missing.
   */
  public final static String getString(String pResourceKey)
  {
    try
    {
      // A missing key comes back as null instead of an exception, so callers must check for null
      // before using the result.
      return BUNDLE.getString(pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  /**
   * Returns a locale string for the given key in the bundle, or null if
   * it is missing.
   */
  public final static LocaleString getLocaleString(String pResourceKey)
  {
    try
    {
      // A key the bundle lacks raises MissingResourceException while the LocaleString is being
      // built, and this method turns it into a null return.
      return new LocaleString(BUNDLE, pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  /**
   * <p>Returns the underlying resource bundle used by this bundle.
   */
  public final static ResourceBundle getBundle()
  {
    // This exposes the plain ResourceBundle under the DevResourceBundle wrapper.
    return BUNDLE.getBundle();
  }
}
