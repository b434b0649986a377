package atg.process.configuration;

import atg.beans.SerializableFeatureDescriptor;
import atg.core.util.ResourceUtils;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This descriptor is superclass of the various features of an nucleus
 * component that are interesting to the Process servers.
 */
public class ProcessFeatureDescriptor 
  extends SerializableFeatureDescriptor
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/ProcessFeatureDescriptor.java#3 $"
    + "$Change: 788278 $";

  String  mIconResourcePath;
  /**
   * The parent is set by EventDescriptor.setEventParameters, for example. It is used only to
   * resolve the resource bundle name.
   */
  ProcessFeatureDescriptor mParentDescriptor;
  boolean mBccExpert = false;

  //---------------------------------------
  /**
   * Get the name of the resource bundle to be used for text
   * annotations of this object.  If not set, inherit it form our
   * parent descriptor.  If that is not set, then no localization will
   * be available.
   */
  public String getResourceBundleName () {
    // The name lives in the feature descriptor's named-value table under "resourceBundle". Lookup
    // walks up the parent chain until a name is found or there is no parent, so a cycle of parents
    // would recurse without end.
    String name = (String) getValue ("resourceBundle");
    if (name == null && mParentDescriptor != null)
      name = mParentDescriptor.getResourceBundleName ();
    return name;
  }
  
  //---------------------------------------
  /**
   * Set the name of the resource bundle to be used by our
   * localization methods.  Setting it to <CODE>null</CODE> does
   * nothing (i.e., does not remove a previously set resource bundle
   * description).
   */
  public void setResourceBundleName (String pName) {
    // Null is ignored, so once a name has been set it cannot be cleared through this setter.
    if (pName != null)
      setValue ("resourceBundle", pName);
  }

  //---------------------------------------
  /**
   * Set our parent descriptor.  This is used to resolve things like
   * our resource bundle name.
   * @param pParentDescriptor our parent descriptor
   **/
  public void setParentDescriptor (ProcessFeatureDescriptor pParentDescriptor) {
    mParentDescriptor = pParentDescriptor;
  }

  //---------------------------------------
  /** 
   * Get our parent descriptor.
   * @return our parent descriptor
   **/
  public ProcessFeatureDescriptor getParentDescriptor () {
    return mParentDescriptor;
  }

  //---------------------------------------
  /**
   * Get the path used to retrieve the icon associated with this
   * component.  It is resolved against the resource bundle set for this
   * ProcessFeatureDescriptor.
   */
  public String getIconResourcePath () { 
    String path = mIconResourcePath; 
    ResourceBundle b = getResourceBundle ();
    // Translation happens only when both a bundle and a path exist. A missing key falls back to
    // the raw path, as does the absence of a bundle.
    if ((b != null) && (path != null)) {
      try {
	return b.getString (path);
      }
      catch (MissingResourceException exc) {
        return path;
      }
    }
    return path;
  }

  //---------------------------------------
  /**
   * Set the path used to retrieve the icon associated with this
   * component.  
   */
  public void setIconResourcePath (String pIconResourcePath) { 
    mIconResourcePath = pIconResourcePath; 
  }

  //---------------------------------------
  /** Property is true if this is an expert-level element */
  public boolean isBccExpert() {
    return mBccExpert;
  }
  
  //---------------------------------------
  /** 
   * Set to true if this is an expert-level element 
   **/
  public void setBccExpert(boolean pExpert) {
    mBccExpert = pExpert;
  }

  //---------------------------------------
  /**
   * Get the {@link java.util.ResourceBundle} used to get text
   * elements for this descriptor.
   * @return the <CODE>ResourceBundle</CODE>, based on the resource
   * bundle name set for this Descriptor.
   */
  public ResourceBundle getResourceBundle () {
    String name = getResourceBundleName ();
    if (name == null)
      return null;
    // This uses the licensed default locale, not the user's locale. ResourceBundle.getBundle
    // throws MissingResourceException when the named bundle cannot be found.
    return ResourceBundle.getBundle (name, LangLicense.getLicensedDefault ());

  }

  //---------------------------------------
  /**
   * Get the {@link java.util.ResourceBundle} used to get user-localized
   * text elements for this descriptor.
   * @return the <CODE>ResourceBundle</CODE>, based on the resource
   * bundle name and the user's locale.
   */
  public ResourceBundle getLocalizedResourceBundle () {
    String name = getResourceBundleName ();
    if (name == null)
      return null;
    // This resolves against the current user's locale, unlike getResourceBundle above, so the two
    // may return different bundles for the same name.
    return ResourceUtils.getBundle (name, ServletUtil.getUserLocale ());

  }

}
