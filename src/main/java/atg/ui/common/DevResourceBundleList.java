/*
 * Searches an ordered list of bundles, so a bundle inserted at the front overrides the same keys
 * in later ones. getString asks each bundle containsKey before getString, so a key missing from
 * one bundle moves on to the next instead of throwing.
 */
package atg.ui.common;

import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

/**
 * Several resource bundles searched in order: the first that has a key gives its string.
 */
public class DevResourceBundleList
{
  List mBundles = new ArrayList();

  public DevResourceBundleList()
  {
  }

  /** A list of the bundles of the given base names */
  public DevResourceBundleList(String [] pBaseNames)
  {
    // Each base name is loaded at once; a missing bundle throws MissingResourceException and ends
    // the constructor.
    for (int i = 0; i < pBaseNames.length; i++)
      addBundle(DevResourceBundle.getBundle(pBaseNames[i]));
  }

  /** Adds pBundle after the others */
  public void addBundle(DevResourceBundle pBundle)
  {
    mBundles.add(pBundle);
  }

  /** Adds pBundle before the others */
  public void insertBundle(DevResourceBundle pBundle)
  {
    mBundles.add(0, pBundle);
  }

  public void insertBundle(String pBaseName)
  {
    insertBundle(DevResourceBundle.getBundle(pBaseName));
  }

  /**
   * The string of pKey from the first bundle that has it.
   * @exception MissingResourceException if none has it
   */
  public String getString(String pKey)
  {
    for (int i = 0; i < mBundles.size(); i++) {
      DevResourceBundle bundle = (DevResourceBundle) mBundles.get(i);
      if (bundle.containsKey(pKey))
        return bundle.getString(pKey);
    }
    // Also thrown when the list has no bundles.
    throw new MissingResourceException("No resource " + pKey, getClass().getName(), pKey);
  }
}
