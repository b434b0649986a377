/*
 * Holds the state of one pane: its ids, display name, class name, initial view, an array of view
 * states and a free-form property map. The clone method gives the copy its own array and map, so
 * adding or replacing entries in the copy leaves the original as it was. The view-state objects
 * and map values are still shared between the two. Because clone is protected, only this package
 * or subclasses can call it.
 */
package atg.remote.assetmanager.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the pane state information that has possible children.
 */
public class AssetManagerPaneState implements Cloneable {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/AssetManagerPaneState.java#2 $$Change: 768697 $";

  private String mId;
  private String mParentId;
  private String mApplicationId;
  private String mDisplayName;
  private String mClassName;
  private String mInitialView;
  /**
   * This may be null, and clone then leaves the copy's field null too.
   */
  private AssetManagerViewState[] mViews;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  public String getParentId() {
    return mParentId;
  }

  public void setParentId(String pParentId) {
    mParentId = pParentId;
  }

  public String getApplicationId() {
    return mApplicationId;
  }

  public void setApplicationId(String pApplicationId) {
    mApplicationId = pApplicationId;
  }

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  public String getClassName() {
    return mClassName;
  }

  public void setClassName(String pClassName) {
    mClassName = pClassName;
  }

  public String getInitialView() {
    return mInitialView;
  }

  public void setInitialView(String pInitialView) {
    mInitialView = pInitialView;
  }

  public AssetManagerViewState[] getViews() {
    return mViews;
  }

  public void setViews(AssetManagerViewState[] pViews) {
    mViews = pViews;
  }

  /**
   * This starts as an empty HashMap. The setter stores the given map itself.
   */
  private Map<String, Object> mProperties = new HashMap<String, Object>();
  public Map<String, Object> getProperties() { return mProperties; }
  public void setProperties(Map<String, Object> pProperties) {
    mProperties = pProperties;
  }

  /**
   * Clones the AssetManagerPaneState.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    AssetManagerPaneState clone =  (AssetManagerPaneState) super.clone();

    // Clone the array
    if (mViews != null) {
      // The array clone is shallow. The copy gets a new array holding the same
      // AssetManagerViewState references, so changing a view object is seen through both panes.
      clone.mViews = mViews.clone();
    }

    // Clone the map
    if (mProperties != null) {
      // The cast requires the stored map to be a HashMap. If setProperties was given any other Map
      // type, clone throws ClassCastException here.
      clone.mProperties = (HashMap<String, Object>) ((HashMap<String, Object>) mProperties).clone();
    }

    return clone;
  }
}
