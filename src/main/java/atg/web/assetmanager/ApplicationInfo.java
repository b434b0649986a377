/*
 * Declares one accessor exposing a map of application data; implementations supply the map and
 * decide its keys.
 */
package atg.web.assetmanager;

import java.util.Map;

public interface ApplicationInfo {
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/ApplicationInfo.java#2 $$Change: 768817 $";

  /***************************************************************************
   * Map of application data
   **/
  Map getApplicationData ();


}
