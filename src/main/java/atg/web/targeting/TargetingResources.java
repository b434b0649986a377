/*
 * Loads the targeting module's localized strings from one resource bundle, fetched on the first
 * lookup and kept in a static field that all three lookup methods share, so no setup call is
 * needed before use.
 */
package atg.web.targeting;

import java.util.ResourceBundle;

/**
 * This class is used to load localized properties for the Targeting UI module.
 */
public class TargetingResources {

  public static String CLASS_VERSION = 
    "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/targeting/TargetingResources.java#2 $ $Change: 768817 $";

  // The name of the bundle
  static String sBundleName = "atg.web.targeting.TargetingResources";
  // The bundle itself
  static ResourceBundle sBundle = null;

  public static String getString( String pKey ) {
    if (sBundle == null)
      sBundle = atg.core.util.ResourceUtils.getBundle( sBundleName );

    // Per the standard ResourceBundle contract, a key absent from the bundle raises
    // MissingResourceException rather than returning null.
    return sBundle.getString( pKey );
  }

  public static String getMsgResource(String pLookupKey) {
    if (sBundle == null)
      sBundle = atg.core.util.ResourceUtils.getBundle( sBundleName );
    return atg.core.util.ResourceUtils.getMsgResource(
      pLookupKey, sBundleName, sBundle);
  }

  public static String getMsgResource(String pLookupKey, Object[] pMsgArgs) {
    if (sBundle == null)
      sBundle = atg.core.util.ResourceUtils.getBundle( sBundleName );
    // The arguments are handed to ResourceUtils together with the bundle name and the cached
    // bundle.
    return atg.core.util.ResourceUtils.getMsgResource(
      pLookupKey, sBundleName, sBundle, pMsgArgs);
  }

}
