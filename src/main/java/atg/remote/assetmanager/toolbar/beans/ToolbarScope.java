/*
 * One pane and asset area pair that a toolbar part applies to; in ToolbarManager.inScope, either
 * field left null matches any value.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;toolbar-scope&gt; element of a toolbar configuration.
 */
public class ToolbarScope {

  private String mPaneId;
  private String mAssetArea;

  public String getPaneId() { return mPaneId; }
  public void setPaneId(String pPaneId) { mPaneId = pPaneId; }

  public String getAssetArea() { return mAssetArea; }
  public void setAssetArea(String pAssetArea) { mAssetArea = pAssetArea; }

}
