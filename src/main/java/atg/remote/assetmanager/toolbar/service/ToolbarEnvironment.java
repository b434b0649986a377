/*
 * Value holder for the pane and asset area that ToolbarManager.inScope compares against configured
 * scopes.
 */
package atg.remote.assetmanager.toolbar.service;

/**
 * Where a toolbar is shown: the pane and the asset area of the client. A
 * toolbar part whose configuration names scopes is shown only where a scope
 * matches (a scope that leaves the pane or the area out matches any).
 */
public class ToolbarEnvironment {

  private String mPaneId;
  private String mAssetArea;

  /**
   * Leaves both fields null; a null field then matches only scopes that also leave that field
   * null.
   */
  public ToolbarEnvironment() {
  }

  public ToolbarEnvironment(String pPaneId, String pAssetArea) {
    mPaneId = pPaneId;
    mAssetArea = pAssetArea;
  }

  public String getPaneId() { return mPaneId; }
  public void setPaneId(String pPaneId) { mPaneId = pPaneId; }

  public String getAssetArea() { return mAssetArea; }
  public void setAssetArea(String pAssetArea) { mAssetArea = pAssetArea; }
}
