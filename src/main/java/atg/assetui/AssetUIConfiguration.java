package atg.assetui;

/******************************************************************************
 * This class returns configuration properties for the AssetUI and AssetPicker applications.
 *
 */

public class AssetUIConfiguration {

  /**
   * Source-control identification string. It is public, static and not final, so any code can
   * reassign it.
   */
  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/assetui/AssetUIConfiguration.java#2 $$Change: 768817 $";

  ////////////////////////////////////////
  //
  // web app related properties

  /**
   * Set the context root to be used when creating URLs to the asset management web application.
   **/
  private String mContextRoot;

  /**
   * Stored exactly as given, with no check. It stays null until configured, and no slash is added
   * or removed here.
   */
  public void setContextRoot (String pContextRoot) {
    mContextRoot = pContextRoot;
  }

  public String getContextRoot () {
    return mContextRoot;
  }


  /**
   * Set the context root to be used when creating URLs to the asset management web application's image directory.
   **/
  private String mImageRoot;

  public void setImageRoot (String pImageRoot) {
    mImageRoot = pImageRoot;
  }

  public String getImageRoot () {
    return mImageRoot;
  }


  /**
   * Set the name of the resource bundle used by the asset management web application.
   **/
  private String mResourceBundle;

  public void setResourceBundle (String pResourceBundle) {
    mResourceBundle = pResourceBundle;
  }

  public String getResourceBundle () {
    return mResourceBundle;
  }


  /**
   * Set the style sheet used by the asset management web application.
   **/
  private String mStyleSheet;

  public void setStyleSheet (String pStyleSheet) {
    mStyleSheet = pStyleSheet;
  }

  public String getStyleSheet () {
    return mStyleSheet;
  }

}
