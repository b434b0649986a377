package atg.web.assetmanager;

import atg.nucleus.GenericService;

/******************************************************************************
 * The <strong>RefreshComponent</strong> class holds a flag telling whether a refresh is needed.
 *
 */

public class RefreshComponent extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/RefreshComponent.java#2 $$Change: 768817 $";

  /**
   * Starts false. Reading the flag does not clear it, so it stays set until something sets it to
   * false again.
   */
  boolean mRefreshFlag = false;

  public void setRefreshFlag (boolean pRefreshFlag) {
    mRefreshFlag = pRefreshFlag;
  }

  public boolean getRefreshFlag () {
    return mRefreshFlag;
  }
}
