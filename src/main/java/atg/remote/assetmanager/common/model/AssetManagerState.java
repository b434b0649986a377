package atg.remote.assetmanager.common.model;

import atg.remote.controlcenter.model.ApplicationState;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents the state associated with the AssetManager.
 */
public class AssetManagerState extends ApplicationState implements Cloneable {

  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/AssetManagerState.java#3 $$Change: 788278 $";

  /** The properties associated with this state. */
  private Map<String, Object> mProperties = new HashMap<String, Object>();
  public Map<String, Object> getProperties() { return mProperties; }
  public void setProperties(Map<String, Object> pProperties) {
    mProperties = pProperties;
  }

  /** The map of the AssetManagerPane objects associated with this application state. */
  private Map<String, AssetManagerPaneState> mPanes = new HashMap<String, AssetManagerPaneState>();
  public Map<String, AssetManagerPaneState> getPanes() {
    return mPanes;
  }
  public void setPanes(Map<String, AssetManagerPaneState> pPanes) {
    this.mPanes = pPanes;
  }
  
  /** The boolean flag to track whether preview is enabled or disabled. */
  private boolean mPreviewEnabled = true;
  public boolean isPreviewEnabled() {
    return mPreviewEnabled;
  }
  public void setPreviewEnabled(boolean pPreviewEnabled) {
    mPreviewEnabled = pPreviewEnabled;
  }

  /**
   * Clones the AssetManagerState.
   */
  @Override
  public Object clone() throws CloneNotSupportedException
  {
    AssetManagerState clone =  (AssetManagerState) super.clone();

    // The properties and panes maps are copied here.
    if (mProperties != null) {
      clone.mProperties = new HashMap<String, Object>(mProperties);
    }
    if (mPanes != null) {
      // The cast requires mPanes to be a HashMap, so another map type passed to setPanes makes
      // this throw ClassCastException. The pane states in the new map are the same objects as in
      // the original.
      clone.mPanes = (HashMap<String, AssetManagerPaneState>)((HashMap<String, AssetManagerPaneState>) mPanes).clone();
    }

    return clone;
  }

}
