/*
 * Holds three display settings as plain properties with no validation: whether id tooltips show,
 * how many items a page lists, and the asset picker's default view.
 */
package atg.web.assetmanager;

import atg.nucleus.GenericService;

/******************************************************************************
 * This class is used for storing user preferences.
 *
 */

public class Preferences extends GenericService {

  public static String CLASS_VERSION = "$Id: //product/AssetUI/version/10.2/src/classes/atg/web/assetmanager/Preferences.java#2 $$Change: 768817 $";

  /**
   * Defaults to false until set.
   */
  boolean mShowIdToolTips;
  /**
   * Defaults to zero until set; the setter accepts any int, including zero or negatives.
   */
  int mItemsPerPage;
  /**
   * Null until set.
   */
  String mAssetPickerDefaultView;

  public void setShowIdToolTips (boolean pShowIdToolTips) {
    mShowIdToolTips = pShowIdToolTips;
  }

  public boolean getShowIdToolTips () {
    return mShowIdToolTips;
  }

  public void setItemsPerPage (int pItemsPerPage) {
    mItemsPerPage = pItemsPerPage;
  }

  public int getItemsPerPage () {
    return mItemsPerPage;
  }

  public void setAssetPickerDefaultView (String pAssetPickerDefaultView) {
    mAssetPickerDefaultView = pAssetPickerDefaultView;
  }

  public String getAssetPickerDefaultView () {
    return mAssetPickerDefaultView;
  }

}
