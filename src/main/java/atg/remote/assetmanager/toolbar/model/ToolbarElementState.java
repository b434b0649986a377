/*
 * A single toolbar entry as the client sees it; ToolbarManager.element fills only the id and
 * label, so the icon and tooltip stay null.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * An element of a toolbar as the client shows it: its id, label, icon,
 * tooltip, and whether it is enabled.
 */
public class ToolbarElementState {

  String mId;
  String mLabel;
  String mIcon;
  String mToolTip;
  /**
   * Starts true, so an entry is enabled unless something turns it off.
   */
  boolean mEnabled = true;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getIcon() { return mIcon; }
  public void setIcon(String pIcon) { mIcon = pIcon; }

  public String getToolTip() { return mToolTip; }
  public void setToolTip(String pToolTip) { mToolTip = pToolTip; }

  public boolean getEnabled() { return mEnabled; }
  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }
}
