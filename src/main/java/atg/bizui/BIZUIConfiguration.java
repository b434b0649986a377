package atg.bizui;

import java.util.Map;

//--------------------------------------------------------------------------------
/**
 * Holds the style sheet, image path and resource bundle to be used by the UI,
 * along with other display settings.
 */
public class BIZUIConfiguration
{
  public static String CLASS_VERSION = "$Id: //product/BIZUI/version/10.2/classes/atg/bizui/BIZUIConfiguration.java#2 $$Change: 768814 $";

  //-------------------------------------
  private String mContextRoot;

  //-------------------------------------
  public void setContextRoot(String pContextRoot) {
    mContextRoot = pContextRoot;
  }

  //-------------------------------------
  public String getContextRoot() {
    return mContextRoot;

  }

  //-------------------------------------
  private String mImageRoot;

  //-------------------------------------
  public void setImageRoot(String pImageRoot) {
    mImageRoot = pImageRoot;

  }

  //-------------------------------------
  public String getImageRoot() {
    return mImageRoot;

  }

  //-------------------------------------
  private String mResourceBundle;

  //-------------------------------------
  public void setResourceBundle(String pResourceBundle) {
    mResourceBundle = pResourceBundle;

  }

  //-------------------------------------
  public String getResourceBundle() {
    return mResourceBundle;

  }

  //-------------------------------------
  private String mStyleSheet;

  //-------------------------------------
  public void setStyleSheet(String pStyleSheet) {
    mStyleSheet = pStyleSheet;

  }

  //-------------------------------------
  public String getStyleSheet() {
    return mStyleSheet;

  }


  //-------------------------------------
  /**
   * A list of the process display status values that
   * will be available when switching between process versions.
   */
  private String mProcessDisplayStatus = "Edit,Deployed,EditRunning";

  //-------------------------------------
  /**
   * A list of the process display status values that
   * will be available when switching between process versions.
   */
  public String getProcessDisplayStatus() {
    // Returned as one comma-separated string and not split here; the default offers three values:
    // Edit, Deployed and EditRunning.
    return mProcessDisplayStatus;
  }


  //-------------------------------------
  /**
   * A list of the process display status values that
   * will be available when switching between process versions.
   */
  public void setProcessDisplayStatus(String pProcessDisplayStatus) {
    // Replaces the whole list at once, so callers must pass every wanted value in the same
    // comma-separated form as the default.
    mProcessDisplayStatus = pProcessDisplayStatus;
  }

  //-------------------------------------
  /**
   * The define if the ids of the tasks need to be printed
   **/
  private boolean mDisplayId=true;

  //-------------------------------------
  /**
   * The define if the ids of the tasks need to be printed
   **/
  public boolean isDisplayId() {
    // Defaults to true, so task ids are printed unless this is turned off.
    return mDisplayId;
  }

  //-------------------------------------
  /**
   * The define if the ids of the tasks need to be printed
   **/
  public void setDisplayId(boolean pDisplayId) {
    mDisplayId = pDisplayId;
  }

  //-------------------------------------
  /**
   * Holds a map of the utilities menu items. Displayed to the right in the banner.
   * It takes an ordered map like:
   *   key=The forward name
   *   value=The string portlet ID
   */
  protected Map<String,String> mHeaderUtilitiesMenu = null;

  //-------------------------------------
  /**
   * Sets the map of the utilities menu items. Displayed to the right in the banner.
   * Takes an ordered map like:
   *   key=The forward name
   *   value=The string portlet ID
   */
  public void setHeaderUtilitiesMenu(Map<String,String> pHeaderUtilitiesMenu) {
    // The map reference is stored as given, so the menu order is the map's own iteration order and
    // later changes to the map show up here.
    mHeaderUtilitiesMenu = pHeaderUtilitiesMenu;
  }


  //-------------------------------------
  /**
   * Returns the map of the utilities menu items. Displayed to the right in the banner.
   */
  public Map<String,String> getHeaderUtilitiesMenu() {
    // Null until a map is set, so callers must allow for null.
    return mHeaderUtilitiesMenu;
  }

  //-------------------------------------
  /**
   * A list of workflow types that must be hidden in the GUI.
   *
   * @beaninfo
   *   attribute: defaultValue ""
   *   description: A list of workflow types that must be hidden in the GUI.
   */
  private String[] mHiddenWorkflowTypes = new String[0];


  //-------------------------------------
  /**
   * A list of workflow types that must be hidden in the GUI.
   *
   * @beaninfo
   *   attribute: defaultValue ""
   *   description: A list of workflow types that must be hidden in the GUI.
   */
  public String[] getHiddenWorkflowTypes() {
    // Defaults to an empty array, so nothing is hidden until set; the internal array itself is
    // returned, so changing it changes this configuration.
    return mHiddenWorkflowTypes;
  }

  //-------------------------------------
  /**
   * A list of workflow types that must be hidden in the GUI.
   *
   * @beaninfo
   *   attribute: defaultValue ""
   *   description: A list of workflow types that must be hidden in the GUI.
   */
  public void setHiddenWorkflowTypes(String[] pHiddenWorkflowTypes) {
    // Stored without copying; a null passed here replaces the empty default.
    mHiddenWorkflowTypes = pHiddenWorkflowTypes;
  }



}
