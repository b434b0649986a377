/*
 * Wraps a java.util.ResourceBundle that is loaded only from properties files through this class's
 * class loader, and keeps the base name for toString. Lookups delegate to the wrapped bundle, so
 * getString throws MissingResourceException for a missing key. Callers that must not fail ask
 * containsKey first, as DevResourceBundleList does.
 */
package atg.ui.common;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A resource bundle of the developer tools, read from the <code>.properties</code> file of its
 * base name. Only properties files are looked up, so a class of the same name as the bundle is
 * never taken for it.
 */
public class DevResourceBundle
{
  /** Looks up properties files only */
  static final ResourceBundle.Control PROPERTIES_ONLY =
    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

  ResourceBundle mBundle;
  String mBaseName;

  DevResourceBundle(String pBaseName, ResourceBundle pBundle)
  {
    mBaseName = pBaseName;
    mBundle = pBundle;
  }

  /**
   * The bundle of the given base name for the default locale.
   * @exception MissingResourceException if there is no such bundle
   */
  public static DevResourceBundle getBundle(String pBaseName)
  {
    return getBundle(pBaseName, Locale.getDefault());
  }

  public static DevResourceBundle getBundle(String pBaseName, Locale pLocale)
  {
    // Bundles are found through the loader of this class, not that of whoever calls getBundle.
    ClassLoader loader = DevResourceBundle.class.getClassLoader();
    return new DevResourceBundle(pBaseName,
                                 ResourceBundle.getBundle(pBaseName, pLocale, loader, PROPERTIES_ONLY));
  }

  /** The underlying bundle */
  public ResourceBundle getBundle()
  {
    return mBundle;
  }

  /**
   * The string for pKey.
   * @exception MissingResourceException if the bundle has no such key
   */
  public String getString(String pKey)
  {
    return mBundle.getString(pKey);
  }

  /** The string of pKey, kept with its key so it can be read again from another locale's bundle */
  public LocaleString getLocaleString(String pKey)
  {
    return new LocaleString(this, pKey);
  }

  /** True if the bundle has pKey */
  public boolean containsKey(String pKey)
  {
    // ResourceBundle.containsKey also searches parent bundles, so a key only in the base file
    // counts when a locale file lacks it.
    return mBundle.containsKey(pKey);
  }

  public String toString()
  {
    return mBaseName;
  }
}
