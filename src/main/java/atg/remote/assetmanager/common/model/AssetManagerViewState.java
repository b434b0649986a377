/*
 * Holds the state of one view: its ids, display name, class name and a free-form property map. It
 * mirrors the pane state, whose views array holds these objects. The clone method copies the
 * object and gives the copy its own property map, so entries can be added to or removed from the
 * copy without touching the original. The map values themselves stay shared.
 */
package atg.remote.assetmanager.common.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the view that is currently active.
 */
public class AssetManagerViewState implements Cloneable {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/AssetManagerViewState.java#2 $$Change: 768697 $";

  private String mId;
  private String mParentId;
  private String mApplicationId;
  private String mDisplayName;
  private String mClassName;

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

  private Map<String, Object> mProperties = new HashMap<String, Object>();
  public Map<String, Object> getProperties() { return mProperties; }
  public void setProperties(Map<String, Object> pProperties) {
    mProperties = pProperties;
  }

  /**
   * Clones the AssetManagerViewState.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    // Object.clone copies the five String fields by reference, which is enough because String
    // values cannot change.
    AssetManagerViewState clone =  (AssetManagerViewState) super.clone();

    // Clone the map
    if (mProperties != null) {
      // This needs the stored map to be a HashMap. Any other Map passed to setProperties makes
      // this cast throw ClassCastException.
      clone.mProperties = (HashMap<String, Object>) ((HashMap<String, Object>) mProperties).clone();
    }

    return clone;
  }
}
