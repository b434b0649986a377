package atg.epub.pws.taglib;

import atg.core.util.ResourceUtils;
import atg.servlet.ServletUtil;
import atg.web.tagsupport.CountTagSupport;

import java.util.Locale;
import java.util.ResourceBundle;

/** 
 * This abstract class is used to set the ResourceBundle that is used when
 * PWS tags reference resource properties.
 */

public abstract class PWSResourceFileTagSupport extends CountTagSupport {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/pwsTaglib2_0.jar/src/atg/epub/pws/taglib/PWSResourceFileTagSupport.java#2 $$Change: 768693 $"; //$NON-NLS-1$
  
  //
  // Resource file support
  //
  private static String RESOURCE_BUNDLE_NAME = "atg.epub.pws.taglib.Resources"; //$NON-NLS-1$
  /**
   * Shared by every tag instance. It is first loaded for the default locale and replaced on
   * demand.
   */
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);   
  
  /** 
   * Returns a string containing the resource property message with the 
   * given name, as specified in the Resources.properties file for this package. 
   * 
   * @param pName the name of the property message to retrieve.
   *
   * @return String the resource property message
   */
  protected String getResource(String pName) {
    Locale locale = ServletUtil.getUserLocale();
    // The bundle is reloaded whenever the user's locale differs from the one last loaded, so
    // requests with alternating locales reload on each call. A bundle reporting no locale, or a
    // locale other than the one requested, is reloaded on the next call as well.
    ResourceBundle bundle = sResourceBundle;
    if ( bundle == null || bundle.getLocale() == null ||
         ! bundle.getLocale().equals( locale)) {
      bundle = ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, locale);
      sResourceBundle = bundle;
    }

    return ResourceUtils.getMsgResource(pName, RESOURCE_BUNDLE_NAME, bundle);
  }

  /** 
   * Returns a string containing the resource property message with the 
   * given name, as specified in Resources.properties, with variable 
   * data substituted.
   * 
   * @param pName       the name of the property message to retrieve.
   * @param pArgs       the objects that should be substituted into the message
   *
   * @return String the resource property message
   */
  protected String getResource(String pName, Object[] pArgs) {
    Locale locale = ServletUtil.getUserLocale();
    // Same reload rule as the single-argument getResource.
    ResourceBundle bundle = sResourceBundle;
    if ( bundle == null || bundle.getLocale() == null ||
         ! bundle.getLocale().equals( locale)) { 
      bundle = ResourceUtils.getBundle(RESOURCE_BUNDLE_NAME, locale);
      sResourceBundle = bundle;
    }
    return ResourceUtils.getMsgResource(pName, RESOURCE_BUNDLE_NAME, bundle, pArgs);

  }

}
