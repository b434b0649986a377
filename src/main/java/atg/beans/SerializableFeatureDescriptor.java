package atg.beans;

import java.beans.FeatureDescriptor;
import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The serializable counterpart of java.beans.FeatureDescriptor: a name, a
 * display name (optionally taken from a resource bundle), a short
 * description, the expert/hidden/preferred flags and named attribute values.
 * The display name is looked up in the bundle named by the
 * <code>resourceBundle</code> attribute under the display name resource key
 * when both are set.
 */
public class SerializableFeatureDescriptor implements Serializable, Cloneable
{
  static final long serialVersionUID = 5313720983529934661L;

  //-------------------------------------
  String mName;
  String mDisplayName;
  String mDisplayNameResource;
  String mShortDescription;
  String mShortDescriptionResource;
  boolean mExpert;
  boolean mHidden;
  boolean mPreferred;
  HashMap<String, Object> mValues;

  //-------------------------------------
  public SerializableFeatureDescriptor()
  {
  }

  //-------------------------------------
  public SerializableFeatureDescriptor(String pName)
  {
    mName = pName;
  }

  //-------------------------------------
  /** Copies the settings of another descriptor */
  public SerializableFeatureDescriptor(SerializableFeatureDescriptor pOther)
  {
    mName = pOther.mName;
    mDisplayName = pOther.mDisplayName;
    mDisplayNameResource = pOther.mDisplayNameResource;
    mShortDescription = pOther.mShortDescription;
    mShortDescriptionResource = pOther.mShortDescriptionResource;
    mExpert = pOther.mExpert;
    mHidden = pOther.mHidden;
    mPreferred = pOther.mPreferred;
    if (pOther.mValues != null)
      mValues = new HashMap<String, Object>(pOther.mValues);
  }

  //-------------------------------------
  /** A copy of this descriptor, of the same class, with attribute values of its own */
  public Object clone()
  {
    try {
      SerializableFeatureDescriptor copy = (SerializableFeatureDescriptor) super.clone();
      if (mValues != null)
        copy.mValues = new HashMap<String, Object>(mValues);
      return copy;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  //-------------------------------------
  /** Copies the settings of a java.beans feature descriptor */
  public SerializableFeatureDescriptor(FeatureDescriptor pOther)
  {
    mName = pOther.getName();
    if (pOther.getDisplayName() != null && !pOther.getDisplayName().equals(pOther.getName()))
      mDisplayName = pOther.getDisplayName();
    if (pOther.getShortDescription() != null &&
        !pOther.getShortDescription().equals(pOther.getDisplayName()))
      mShortDescription = pOther.getShortDescription();
    mExpert = pOther.isExpert();
    mHidden = pOther.isHidden();
    mPreferred = pOther.isPreferred();
    for (Enumeration<String> e = pOther.attributeNames(); e.hasMoreElements(); ) {
      String name = e.nextElement();
      setValue(name, pOther.getValue(name));
    }
  }

  //-------------------------------------
  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  //-------------------------------------
  /**
   * Returns the display name: the localized resource if there is one, else
   * the set display name, else the name.
   */
  public String getDisplayName()
  {
    return getDisplayName(Locale.getDefault());
  }

  //-------------------------------------
  /**
   * Returns the display name for the locale.
   */
  public String getDisplayName(Locale pLocale)
  {
    String localized = getResource(mDisplayNameResource, pLocale);
    if (localized != null)
      return localized;
    return (mDisplayName != null) ? mDisplayName : mName;
  }

  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  //-------------------------------------
  public String getDisplayNameResource() { return mDisplayNameResource; }
  public void setDisplayNameResource(String pResource) { mDisplayNameResource = pResource; }

  //-------------------------------------
  /**
   * Returns the short description: the localized resource if there is one,
   * else the set description, else the display name.
   */
  public String getShortDescription()
  {
    return getShortDescription(Locale.getDefault());
  }

  //-------------------------------------
  public String getShortDescription(Locale pLocale)
  {
    String localized = getResource(mShortDescriptionResource, pLocale);
    if (localized != null)
      return localized;
    return (mShortDescription != null) ? mShortDescription : getDisplayName(pLocale);
  }

  public void setShortDescription(String pShortDescription) { mShortDescription = pShortDescription; }

  //-------------------------------------
  public String getShortDescriptionResource() { return mShortDescriptionResource; }
  public void setShortDescriptionResource(String pResource) { mShortDescriptionResource = pResource; }

  //-------------------------------------
  public boolean isExpert() { return mExpert; }
  public void setExpert(boolean pExpert) { mExpert = pExpert; }

  public boolean isHidden() { return mHidden; }
  public void setHidden(boolean pHidden) { mHidden = pHidden; }

  public boolean isPreferred() { return mPreferred; }
  public void setPreferred(boolean pPreferred) { mPreferred = pPreferred; }

  //-------------------------------------
  /** Returns the named attribute value, or null */
  public Object getValue(String pAttributeName)
  {
    return (mValues == null) ? null : mValues.get(pAttributeName);
  }

  //-------------------------------------
  /** Sets the named attribute value */
  public void setValue(String pAttributeName, Object pValue)
  {
    if (mValues == null)
      mValues = new HashMap<String, Object>();
    mValues.put(pAttributeName, pValue);
  }

  //-------------------------------------
  /** Returns the names of the attribute values */
  public Enumeration<String> attributeNames()
  {
    if (mValues == null)
      return Collections.emptyEnumeration();
    return Collections.enumeration(mValues.keySet());
  }

  //-------------------------------------
  /**
   * Returns the bundle named by the <code>resourceBundle</code> attribute,
   * or null.
   */
  public ResourceBundle getResourceBundle()
  {
    return findResourceBundle(Locale.getDefault());
  }

  //-------------------------------------
  ResourceBundle findResourceBundle(Locale pLocale)
  {
    Object bundle = getValue("resourceBundle");
    if (bundle instanceof ResourceBundle)
      return (ResourceBundle) bundle;
    if (!(bundle instanceof String))
      return null;
    try {
      return atg.core.i18n.LayeredResourceBundle.getBundle(
        (String) bundle, (pLocale == null) ? Locale.getDefault() : pLocale);
    }
    catch (MissingResourceException exc) {
      return null;
    }
  }

  //-------------------------------------
  String getResource(String pKey, Locale pLocale)
  {
    if (pKey == null)
      return null;
    ResourceBundle bundle = findResourceBundle(pLocale);
    if (bundle == null)
      return null;
    try {
      return bundle.getString(pKey);
    }
    catch (MissingResourceException exc) {
      return null;
    }
  }

  //-------------------------------------
  public String toString()
  {
    return getClass().getName() + "[" + mName + "]";
  }
}
