/*
 * A Nucleus service that implements the application-data accessor by returning whatever map was
 * last set, which starts out as null.
 */
package atg.web.assetmanager;

import atg.nucleus.GenericService;

import java.util.Map;

public class ApplicationInfoImpl extends GenericService implements ApplicationInfo {
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/ApplicationInfoImpl.java#2 $$Change: 768817 $";

  /***************************************************************************
   * Map of application data
   **/
  protected Map mApplicationData = null;
  /**
   * Keeps the given reference as is, so later changes made through that map show up in the getter.
   */
  public void setApplicationData (Map pApplicationData) {mApplicationData = pApplicationData; }
  public Map getApplicationData () {return mApplicationData; }

    
}
