/*
 * Holds the objects built from one XclTemplate, keyed by element name, and builds each named
 * element on its first request. getElement and buildElement check the map, then ask the template
 * for the named element, build the whole top-level element that holds it with a ContextBuilder,
 * and return whatever the map holds under the name afterwards. Resource strings come first from
 * the bundle the template root names, loaded once, then from bundles the program added. The
 * element map is read and changed under the context's lock.
 */
package atg.xcl;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The objects built from one template. getElement builds a named element the first time it is
 * asked for; the program may put objects of its own under a name for the template to refer to.
 */
public class XclContext
{
  XclTemplate mTemplate;
  /**
   * A name can be present with a null value, which containsKey tells apart from a name not yet
   * built.
   */
  Map mElements = new HashMap();
  /** Names being built, to stop a template that refers to itself */
  Set mBuilding = new HashSet();
  ResourceBundle mResources;
  boolean mResourcesLoaded;
  /** Bundles the program added; searched after the template's own bundle */
  java.util.List mBundles = new java.util.ArrayList();

  public XclContext(XclTemplate pTemplate)
  {
    mTemplate = pTemplate;
  }

  /** An empty context; a template's buildContext fills it */
  public XclContext()
  {
  }

  public XclTemplate getTemplate()
  {
    return mTemplate;
  }

  /**
   * The object of the element named pName, built now if it was not yet; null if there is
   * none or it cannot be built (the fault is printed).
   */
  public Object getElement(String pName)
  {
    if (pName == null || pName.length() == 0)
      return null;
    // Only the cache check is locked here; buildElement checks again under its own lock, because
    // another thread may have built the name in between.
    synchronized (this) {
      if (mElements.containsKey(pName))
        return mElements.get(pName);
    }
    try {
      return buildElement(pName);
    }
    catch (XclException exc) {
      // Both the wrapped cause and the XclException are printed to standard error, and the caller
      // gets null instead of an exception.
      if (exc.getException() != null)
        exc.getException().printStackTrace();
      exc.printStackTrace();
      return null;
    }
  }

  /**
   * The object of the element named pName, built now if it was not yet.
   * @return null if the template has no such element
   * @exception XclException if the element cannot be built
   */
  public synchronized Object buildElement(String pName) throws XclException
  {
    if (mElements.containsKey(pName))
      return mElements.get(pName);
    if (mTemplate == null)
      return null;
    Element element = mTemplate.getNamedElement(pName);
    if (element == null)
      return null;
    // add returns false when pName is already being built further up the same call chain, e.g. an
    // element "a" whose build asks for "a" again.
    if (!mBuilding.add(pName))
      throw new XclException("Element " + pName + " refers to itself in template " + mTemplate);
    try {
      // A nested element is built with the top-level element that holds it, so it lands in its
      // container.
      Element top = mTemplate.getTopLevelElement(element);
      // Asking for a nested element "b" inside top-level element "a" builds all of "a", including
      // everything else it holds.
      new ContextBuilder(this).buildElement(top);
    }
    finally {
      // Removed in finally, so after a failed build the name can be asked for again without being
      // reported as referring to itself.
      mBuilding.remove(pName);
    }
    // null when the build stored nothing under pName.
    return mElements.get(pName);
  }

  /** Puts pObject in the context under pName, replacing any other */
  public synchronized void putElement(String pName, Object pObject)
  {
    mElements.put(pName, pObject);
  }

  /** The resource at pPath on the template's class path, or null */
  public URL getResource(String pPath)
  {
    // ClassLoader.getResource takes names without a leading slash, so "/x/y.xml" becomes
    // "x/y.xml".
    String path = pPath.startsWith("/") ? pPath.substring(1) : pPath;
    return mTemplate.getClassLoader().getResource(path);
  }

  /**
   * The string pKey of the bundle that the template's root names in its "resources" attribute,
   * else of the bundles added with addBundle; null if none has the key.
   */
  public synchronized String getResourceString(String pKey)
  {
    String value = (mTemplate == null) ? null : getTemplateResourceString(pKey);
    // Added bundles are tried in the order they were added, and the first one holding the key
    // wins.
    for (int i = 0; value == null && i < mBundles.size(); i++) {
      try {
        value = ((ResourceBundle) mBundles.get(i)).getString(pKey);
      }
      catch (MissingResourceException exc) {
      }
    }
    return value;
  }

  /** Adds pBundle to the bundles searched for resource strings, here and in templates built into this context */
  public synchronized void addBundle(ResourceBundle pBundle)
  {
    // Null and already added bundles are skipped, so each bundle is searched at most once.
    if (pBundle != null && !mBundles.contains(pBundle))
      mBundles.add(pBundle);
  }

  String getTemplateResourceString(String pKey)
  {
    if (!mResourcesLoaded) {
      // Set before loading, so a missing bundle is looked up and reported once, not on every key.
      mResourcesLoaded = true;
      String name = mTemplate.getResourceBundleName();
      if (name.length() > 0) {
        try {
          // FORMAT_PROPERTIES limits the lookup to .properties files, found through the template's
          // class loader for the default locale.
          mResources = ResourceBundle.getBundle(name, java.util.Locale.getDefault(),
                                                mTemplate.getClassLoader(),
                                                ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
        }
        catch (MissingResourceException exc) {
          System.err.println("No resource bundle " + name + " for template " + mTemplate);
        }
      }
    }
    if (mResources == null)
      return null;
    try {
      return mResources.getString(pKey);
    }
    catch (MissingResourceException exc) {
      return null;
    }
  }

  public Class loadClass(String pClassName) throws ClassNotFoundException
  {
    // Passing true initializes the class as it is loaded.
    return Class.forName(pClassName, true, mTemplate.getClassLoader());
  }
}
