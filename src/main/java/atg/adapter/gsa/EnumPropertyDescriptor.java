/*
 * Maps the values of an enumerated property to the integer codes that are stored, and back, and
 * localizes values for display. Options are kept in the order they are added, and lookups by value
 * or code scan them and take the first match. toStored and fromStored convert between a property
 * value and its stored code. getLocalizedValue looks up an option's resource key in the resource
 * bundle of the owning descriptor.
 */
package atg.adapter.gsa;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An enumerated property: its value is one of a list of options, each stored as an integer code.
 */
public class EnumPropertyDescriptor extends GSAPropertyDescriptor
{
  //-------------------------------------
  /**
   * One option of an enumerated property: the value, its stored code and the resource key of
   * its localized name.
   */
  public static class EnumeratedOption implements java.io.Serializable
  {
    /**
     * The descriptor that added the option; its bundle name is used when mBundleDescriptor is
     * null.
     */
    EnumPropertyDescriptor mDescriptor;
    String mValue;
    int mCode;
    String mResource;
    /** the descriptor whose resource bundle localizes the option */
    EnumPropertyDescriptor mBundleDescriptor;

    public EnumeratedOption(EnumPropertyDescriptor pDescriptor, String pValue, int pCode,
                            String pResource, EnumPropertyDescriptor pBundleDescriptor) {
      mDescriptor = pDescriptor;
      mValue = pValue;
      mCode = pCode;
      mResource = pResource;
      mBundleDescriptor = pBundleDescriptor;
    }

    public String getValue() {
      return mValue;
    }

    public int getCode() {
      return mCode;
    }

    public String getResource() {
      return mResource;
    }

    /** Returns the name of the option in the locale, or the value when no name is found. */
    public String getLocalizedValue(Locale pLocale) {
      // Prefers the bundle descriptor, then the owning one; with neither, or without a bundle name
      // or a resource key, the plain value is returned.
      EnumPropertyDescriptor bundleDesc = mBundleDescriptor != null ? mBundleDescriptor : mDescriptor;
      String bundleName = bundleDesc == null ? null : bundleDesc.getResourceBundleName();
      if (mResource == null || bundleName == null)
        return mValue;
      try {
        // A null locale falls back to the JVM default locale.
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName, pLocale == null ? Locale.getDefault() : pLocale);
        return bundle.getString(mResource);
      }
      catch (MissingResourceException exc) {
        return mValue;
      }
    }

    public String toString() {
      // For example, an option red with code 2 prints as red=2.
      return mValue + "=" + mCode;
    }
  }

  //-------------------------------------
  List<EnumeratedOption> mOptions = new ArrayList<EnumeratedOption>();
  String mDisplayNameResource;

  //-------------------------------------
  public EnumPropertyDescriptor() {
    mDataTypes = new int[] { ENUMERATED };
    setPropertyType(String.class);
  }

  public EnumPropertyDescriptor(String pName) {
    this();
    setName(pName);
    setDisplayName(pName);
  }

  //-------------------------------------
  public String getDisplayNameResource() {
    return mDisplayNameResource;
  }

  public void setDisplayNameResource(String pDisplayNameResource) {
    mDisplayNameResource = pDisplayNameResource;
  }

  //-------------------------------------
  public void addEnumeratedOption(String pValue, int pCode, String pResource) {
    // The option is appended; duplicate values or codes are not rejected, and lookups return the
    // earliest one.
    mOptions.add(new EnumeratedOption(this, pValue, pCode, pResource, this));
  }

  public EnumeratedOption[] getEnumeratedOptions() {
    // Returns a fresh array, so callers cannot change the option list through it.
    return mOptions.toArray(new EnumeratedOption[mOptions.size()]);
  }

  public String[] getEnumeratedValues() {
    EnumeratedOption[] options = getEnumeratedOptions();
    String[] values = new String[options.length];
    for (int i = 0; i < options.length; i++)
      values[i] = options[i].getValue();
    return values;
  }

  public String[] getEnumeratedResources() {
    EnumeratedOption[] options = getEnumeratedOptions();
    String[] resources = new String[options.length];
    for (int i = 0; i < options.length; i++)
      resources[i] = options[i].getResource();
    return resources;
  }

  /** Returns the option with the value, or null. */
  public EnumeratedOption getOptionForValue(Object pValue) {
    for (EnumeratedOption option : getEnumeratedOptions()) {
      // Compares against String.valueOf, so a non-string value such as the Integer 3 matches an
      // option whose value is "3".
      if (option.getValue() != null && option.getValue().equals(String.valueOf(pValue)))
        return option;
    }
    return null;
  }

  /** Returns the option with the code, or null. */
  public EnumeratedOption getOptionForCode(int pCode) {
    for (EnumeratedOption option : getEnumeratedOptions()) {
      if (option.getCode() == pCode)
        return option;
    }
    return null;
  }

  /** Returns the localized name of the item's value of this property in the user's locale. */
  public Object getLocalizedValue(RepositoryItem pItem) {
    Object value = pItem.getPropertyValue(getName());
    if (value == null)
      return null;
    EnumeratedOption option = getOptionForValue(value);
    if (option == null)
      return value;
    Locale locale = null;
    try {
      // A failure to find the user's locale is ignored; locale stays null, so the option uses the
      // default locale.
      locale = atg.servlet.ServletUtil.getUserLocale();
    }
    catch (RuntimeException exc) {
    }
    return option.getLocalizedValue(locale);
  }

  //-------------------------------------
  /** Returns the code stored for a value. */
  Object toStored(Object pValue) {
    if (pValue == null)
      return null;
    // A number is taken as a code already: 2.7 becomes 2, and it is not checked against the
    // options.
    if (pValue instanceof Number)
      return Integer.valueOf(((Number)pValue).intValue());
    EnumeratedOption option = getOptionForValue(pValue);
    // An unknown value fails here rather than storing a wrong code.
    if (option == null)
      throw new IllegalArgumentException("No option " + pValue + " in enumerated property " + getName());
    return Integer.valueOf(option.getCode());
  }

  /** Returns the value for a stored code. */
  Object fromStored(Object pCode) {
    if (pCode == null)
      return null;
    EnumeratedOption option = getOptionForCode(((Number)pCode).intValue());
    // A code with no option becomes its decimal text; for example, 7 reads back as "7".
    return option == null ? String.valueOf(pCode) : option.getValue();
  }
}
