/*
 * Holds one entry of an operation menu: an id, a divider flag, a submenu reference and its label
 * text. The submenu is kept as a string only and is not resolved here.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;operation-menu-item&gt; element of a toolbar configuration.
 */
public class OperationMenuItem {

  private String mId;
  /**
   * Defaults to false until set.
   */
  private boolean mDivider;
  private String mSubmenu;
  private String mLabel;
  private String mLabelResource;

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public boolean getDivider() { return mDivider; }
  public void setDivider(boolean pDivider) { mDivider = pDivider; }

  public String getSubmenu() { return mSubmenu; }
  public void setSubmenu(String pSubmenu) { mSubmenu = pSubmenu; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

}
