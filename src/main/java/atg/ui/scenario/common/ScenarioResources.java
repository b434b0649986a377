package atg.ui.scenario.common;

import atg.ui.common.DevResourceBundle;
import atg.ui.common.LocaleString;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A utility class to abstract access to a DSS scenario resources.
 */
public class ScenarioResources
{
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/ui/scenario/common/ScenarioResources.java#2 $$Change: 768666 $";

  /**
   * A reference to the DSS module resources.
   */
  public static DevResourceBundle BUNDLE =
    DevResourceBundle.getBundle("atg.ui.scenario.common.ScenarioResources");

  /**
   * Returns the localized string with the given key, from the DSS module
   * resources.
   * 
   * @param pResourceKey the resource key (name).
   * @return the localized string or null if the lookup fails.
   */
  public static final String getString(String pResourceKey)
  {
    try
    {
      // A missing key yields null instead of an exception, so callers must check for null before
      // using the result.
      return BUNDLE.getString(pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  /**
   * Returns the localized string with the given key, from the DSS module
   * resources.
   *
   * @param pResourceKey the resource key (name).
   * @return the localized string or null if the lookup fails.
   */
  public static final LocaleString getLocaleString(String pResourceKey)
  {
    try
    {
      // Only a MissingResourceException is turned into null; any other exception from the
      // constructor reaches the caller.
      return new LocaleString(BUNDLE, pResourceKey);
    }
    catch (MissingResourceException mre)
    {
      return null;
    }
  }

  /**
   * Returns the localized resource bundle.  Calls BUNDLE.getBundle().
   *
   * @return the underlying resource bundle.
   */
  public static final ResourceBundle getBundle() {
    // This skips the null-on-missing handling above, so lookups on the returned bundle throw
    // MissingResourceException for unknown keys.
    return BUNDLE.getBundle();
  }
}
