/*
 * getBundle lists candidate file names from the most to the least specific locale and reads every
 * matching properties file the loader finds for each name. It merges them into one map that keeps
 * the first value seen for each key. The result is a Layers bundle, or a standard bundle when no
 * file exists, and it is cached in sBundles by name, locale and loader. Later calls therefore skip
 * all reading and never see later changes to the files.
 */
package atg.core.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A resource bundle made of every layer of a bundle that the class loader
 * sees: all the <code>name[_lang[_COUNTRY]].properties</code> files of the
 * same name on the class path are read, so a later layer can add keys that an
 * earlier one lacks. For one key, the most specific locale wins, and among
 * files of the same locale the first one on the class path wins.
 * Bundles that exist only as classes are loaded the standard way.
 */
public class LayeredResourceBundle
{
  //-------------------------------------
  /** Loaded bundles, by name, locale and loader */
  static final Map<String, ResourceBundle> sBundles =
    new ConcurrentHashMap<String, ResourceBundle>();

  //-------------------------------------
  /** A bundle of merged layers */
  static class Layers extends ResourceBundle
  {
    /** The merged key/value pairs */
    Map<String, Object> mContents;
    Locale mLocale;

    Layers(Map<String, Object> pContents, Locale pLocale)
    {
      mContents = pContents;
      mLocale = pLocale;
    }

    protected Object handleGetObject(String pKey)
    {
      // A missing key gives null here; with no parent set, ResourceBundle.getObject then throws
      // MissingResourceException.
      return mContents.get(pKey);
    }

    public Enumeration<String> getKeys()
    {
      return Collections.enumeration(mContents.keySet());
    }

    public Locale getLocale()
    {
      return mLocale;
    }
  }

  //-------------------------------------
  /**
   * Returns the bundle for the default locale.
   */
  public static ResourceBundle getBundle(String pName)
  {
    return getBundle(pName, Locale.getDefault());
  }

  //-------------------------------------
  /**
   * Returns the bundle for the locale, loaded through the context class
   * loader (or this class's loader).
   */
  public static ResourceBundle getBundle(String pName, Locale pLocale)
  {
    ClassLoader loader = Thread.currentThread().getContextClassLoader();
    if (loader == null)
      loader = LayeredResourceBundle.class.getClassLoader();
    return getBundle(pName, pLocale, loader);
  }

  //-------------------------------------
  /**
   * Returns the bundle for the locale, loaded through the class loader.
   * @exception MissingResourceException if no layer of the bundle exists
   */
  public static ResourceBundle getBundle(String pName, Locale pLocale, ClassLoader pLoader)
  {
    if (pName == null)
      throw new NullPointerException("bundle name");
    if (pLocale == null)
      pLocale = Locale.getDefault();
    if (pLoader == null)
      pLoader = LayeredResourceBundle.class.getClassLoader();
    // The loader enters the key only through its identity hash, so the same name and locale under
    // another loader are loaded separately.
    String cacheKey = pName + "|" + pLocale + "|" + System.identityHashCode(pLoader);
    ResourceBundle bundle = sBundles.get(cacheKey);
    if (bundle != null)
      return bundle;

    // the locale chain, most specific first
    List<String> names = new ArrayList<String>();
    String base = pName;
    // For fr_CA the chain is name_fr_CA, name_fr, name. A variant is used only when the locale
    // also has a country.
    if (pLocale.getLanguage().length() > 0) {
      if (pLocale.getCountry().length() > 0) {
        if (pLocale.getVariant().length() > 0)
          names.add(base + "_" + pLocale.getLanguage() + "_" + pLocale.getCountry() + "_" +
                    pLocale.getVariant());
        names.add(base + "_" + pLocale.getLanguage() + "_" + pLocale.getCountry());
      }
      names.add(base + "_" + pLocale.getLanguage());
    }
    names.add(base);

    Map<String, Object> contents = new HashMap<String, Object>();
    boolean found = false;
    for (String name : names) {
      // Dots in the name become folders, so a.b.Msgs_fr reads a/b/Msgs_fr.properties. Every copy
      // on the class path is returned, in the loader's order.
      String path = name.replace('.', '/') + ".properties";
      try {
        Enumeration<URL> urls = pLoader.getResources(path);
        while (urls.hasMoreElements()) {
          URL url = urls.nextElement();
          Properties props = new Properties();
          InputStream in = url.openStream();
          try {
            // Files are read as UTF-8 rather than the ISO-8859-1 that Properties.load(InputStream)
            // assumes.
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            props.load(reader);
          }
          finally {
            in.close();
          }
          // found is set even for an empty file, so an empty layer still prevents the standard
          // fallback.
          found = true;
          for (String key : props.stringPropertyNames()) {
            // Keeping the first value lets a more specific locale win, and then an earlier file. A
            // key found in both Msgs_fr and Msgs keeps the Msgs_fr text.
            if (!contents.containsKey(key))
              contents.put(key, props.getProperty(key));
          }
        }
      }
      catch (IOException exc) {
        // Any unreadable layer fails the whole lookup, with the IOException as its cause, and
        // nothing is cached.
        MissingResourceException mre = new MissingResourceException(
          "Can't read bundle " + path + ": " + exc, pName, "");
        mre.initCause(exc);
        throw mre;
      }
    }

    // Without any file, the standard lookup is used. It can find class-based bundles and throws
    // MissingResourceException when there is none, which leaves the cache unchanged.
    if (found)
      bundle = new Layers(contents, pLocale);
    else
      bundle = ResourceBundle.getBundle(pName, pLocale, pLoader);
    // Two threads that miss the cache at once both build the bundle, and the later put replaces
    // the earlier one.
    sBundles.put(cacheKey, bundle);
    return bundle;
  }
}
