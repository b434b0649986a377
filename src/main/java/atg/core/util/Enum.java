/*
 * Base for classes of named constants. Each constructor call appends the new constant to a static
 * per-class list in creation order, and the lookups search that list by name or by ordinal. Before
 * reading a list, getEnums forces the subclass to initialize, so constants declared in its static
 * fields exist even if nothing has touched the class yet. Deserialization goes through
 * readResolve, so a received constant is replaced by the registered instance of the same name and
 * identity comparison stays valid. The nested editors expose constants as text and tags for
 * JavaBeans property sheets, with an optional resource-bundle layer for localized display text.
 */
package atg.core.util;

import java.beans.PropertyEditorSupport;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The base of typed enumerations: each constant has a name and an ordinal,
 * and is registered with its class so it can be looked up by either.
 * A deserialized constant resolves to the registered one.
 */
public abstract class Enum implements Serializable
{
  /**
   * Fixed, so serialized constants stay readable as the class changes.
   */
  static final long serialVersionUID = 4181229451120366713L;

  //-------------------------------------
  /** The constants by class, in the order they were created */
  static final Map<Class, List<Enum>> sEnums = new HashMap<Class, List<Enum>>();

  //-------------------------------------
  String mName;
  /**
   * Neither names nor ordinals are checked for uniqueness; when there are duplicates, lookups
   * return the first constant created.
   */
  int mOrdinal;

  //-------------------------------------
  protected Enum(String pName, int pOrdinal)
  {
    mName = pName;
    mOrdinal = pOrdinal;
    // Registration is synchronized because subclasses can be initialized on different threads; the
    // list for a class is created with its first constant.
    synchronized (sEnums) {
      List<Enum> list = sEnums.get(getClass());
      if (list == null) {
        list = new ArrayList<Enum>();
        sEnums.put(getClass(), list);
      }
      list.add(this);
    }
  }

  //-------------------------------------
  public String getName() { return mName; }
  public int getOrdinal() { return mOrdinal; }
  public String getOrdinalString() { return Integer.toString(mOrdinal); }

  //-------------------------------------
  public String toString() { return mName; }

  //-------------------------------------
  /** Returns the constant of this one's class with the name, or null */
  public Enum lookup(String pName)
  {
    return lookup(getClass(), pName);
  }

  //-------------------------------------
  /** Returns the constant of this one's class with the ordinal, or null */
  public Enum lookup(int pOrdinal)
  {
    return lookup(getClass(), pOrdinal);
  }

  //-------------------------------------
  /** Returns the constants of the class, in the order they were created */
  public static Enum[] getEnums(Class pClass)
  {
    // Must come before the map is read; without it, asking for a class whose static initializer
    // has not run returns an empty array.
    initialize(pClass);
    synchronized (sEnums) {
      List<Enum> list = sEnums.get(pClass);
      // Returns a copy, so callers cannot change the registry.
      return (list == null) ? new Enum[0] : list.toArray(new Enum[list.size()]);
    }
  }

  //-------------------------------------
  /** Returns the constant of the class with the name, or null */
  public static Enum lookup(Class pClass, String pName)
  {
    if (pName == null)
      return null;
    Enum[] enums = getEnums(pClass);
    for (int i = 0; i < enums.length; i++) {
      if (enums[i].mName.equals(pName))
        return enums[i];
    }
    return null;
  }

  //-------------------------------------
  /** Returns the constant of the class with the ordinal, or null */
  public static Enum lookup(Class pClass, int pOrdinal)
  {
    Enum[] enums = getEnums(pClass);
    for (int i = 0; i < enums.length; i++) {
      if (enums[i].mOrdinal == pOrdinal)
        return enums[i];
    }
    return null;
  }

  //-------------------------------------
  /** Makes sure the class's constants have been created */
  static void initialize(Class pClass)
  {
    try {
      // Passing true runs the static initializer if it has not run yet; for a class that is
      // already initialized this does nothing.
      Class.forName(pClass.getName(), true, pClass.getClassLoader());
    }
    catch (ClassNotFoundException exc) {
      // it is loaded already
    }
  }

  //-------------------------------------
  /** A deserialized constant is the registered one */
  protected Object readResolve() throws ObjectStreamException
  {
    // If no constant of that name is registered, the deserialized object itself is kept, and it
    // stays unregistered.
    Enum registered = lookup(getClass(), mName);
    return (registered == null) ? this : registered;
  }

  //-------------------------------------
  /**
   * The property editor of an Enum class: the text of a constant is its
   * name, and the tags are the names of all the constants.
   */
  public static abstract class EnumEditor extends PropertyEditorSupport
  {
    /** The Enum class edited */
    public abstract Class getEnumClass();

    public String getAsText()
    {
      Object value = getValue();
      return (value == null) ? null : getText((Enum) value);
    }

    /** The text shown for the constant */
    protected String getText(Enum pEnum)
    {
      return pEnum.getName();
    }

    public void setAsText(String pText) throws IllegalArgumentException
    {
      if (pText == null || pText.length() == 0) {
        setValue(null);
        return;
      }
      Enum[] enums = getEnums(getEnumClass());
      for (int i = 0; i < enums.length; i++) {
        // Accepts either the plain name or the display text, so a localized editor still takes
        // names typed in as they are stored.
        if (enums[i].getName().equals(pText) || getText(enums[i]).equals(pText)) {
          setValue(enums[i]);
          return;
        }
      }
      throw new IllegalArgumentException("Not a " + getEnumClass().getName() + ": " + pText);
    }

    public String[] getTags()
    {
      Enum[] enums = getEnums(getEnumClass());
      String[] tags = new String[enums.length];
      for (int i = 0; i < enums.length; i++)
        tags[i] = getText(enums[i]);
      return tags;
    }

    /**
     * Produces source text that recreates the value by name, such as
     * a.b.Color.lookup(a.b.Color.class, "RED"); any '$' in a nested class name becomes '.', as
     * Java source requires.
     */
    public String getJavaInitializationString()
    {
      Object value = getValue();
      return (value == null) ? "null" :
        getEnumClass().getName().replace('$', '.') + ".lookup(" + getEnumClass().getName().replace('$', '.') +
        ".class, \"" + ((Enum) value).getName() + "\")";
    }
  }

  //-------------------------------------
  /**
   * The locale property editor of an Enum class: it shows each constant by
   * the name that a resource bundle gives it for the locale (see
   * getResourceBundleName), or by its name if there is none.
   */
  public static abstract class LocaleEnumEditor extends EnumEditor
  {
    /**
     * Starts as the default locale when the editor is constructed; change it with setLocale before
     * asking for text or tags.
     */
    Locale mLocale = Locale.getDefault();

    public Locale getLocale() { return mLocale; }
    public void setLocale(Locale pLocale) { mLocale = pLocale; }

    /**
     * The name of the bundle holding the display names, keyed by the
     * constants' names; by default the Enum class's name followed by
     * "Resources". Null means no bundle.
     */
    public String getResourceBundleName()
    {
      return getEnumClass().getName() + "Resources";
    }

    protected String getText(Enum pEnum)
    {
      String bundleName = getResourceBundleName();
      if (bundleName != null) {
        try {
          // A missing bundle or key falls through to the constant's name.
          return atg.core.i18n.LayeredResourceBundle.getBundle(bundleName, mLocale)
            .getString(pEnum.getName());
        }
        catch (java.util.MissingResourceException exc) {
          // no display name
        }
      }
      return pEnum.getName();
    }
  }
}
