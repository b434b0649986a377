/*
 * Like an operation menu, it holds items, scopes and removals, but it has a label and label
 * resource instead of an inherit flag. Arrays are stored as given, by reference, and all fields
 * are null until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;operation-sub-menu&gt; element of a toolbar configuration.
 */
public class OperationSubMenu {

  /**
   * Null until set; callers must allow for a missing array.
   */
  private OperationMenuItem[] mOperationMenuItems;
  private ToolbarScope[] mToolbarScopes;
  private RemoveMenuItem[] mRemoveMenuItems;
  private String mId;
  /**
   * Label fields are plain strings with no lookup here.
   */
  private String mLabel;
  private String mLabelResource;

  public OperationMenuItem[] getOperationMenuItems() { return mOperationMenuItems; }
  public void setOperationMenuItems(OperationMenuItem[] pOperationMenuItems) { mOperationMenuItems = pOperationMenuItems; }

  public ToolbarScope[] getToolbarScopes() { return mToolbarScopes; }
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) { mToolbarScopes = pToolbarScopes; }

  public RemoveMenuItem[] getRemoveMenuItems() { return mRemoveMenuItems; }
  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) { mRemoveMenuItems = pRemoveMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getLabel() { return mLabel; }
  public void setLabel(String pLabel) { mLabel = pLabel; }

  public String getLabelResource() { return mLabelResource; }
  public void setLabelResource(String pLabelResource) { mLabelResource = pLabelResource; }

}
