/*
 * Groups the items, scopes and removals of one operation menu under an id and an inherit flag. The
 * array setters keep the caller's array by reference, not a copy.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;operation-menu&gt; element of a toolbar configuration.
 */
public class OperationMenu {

  /**
   * Null until set; callers reading the arrays must allow for null.
   */
  private OperationMenuItem[] mOperationMenuItems;
  private ToolbarScope[] mToolbarScopes;
  private RemoveMenuItem[] mRemoveMenuItems;
  private String mId;
  /**
   * False unless set to true.
   */
  private boolean mInherit;

  public OperationMenuItem[] getOperationMenuItems() { return mOperationMenuItems; }
  public void setOperationMenuItems(OperationMenuItem[] pOperationMenuItems) { mOperationMenuItems = pOperationMenuItems; }

  public ToolbarScope[] getToolbarScopes() { return mToolbarScopes; }
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) { mToolbarScopes = pToolbarScopes; }

  public RemoveMenuItem[] getRemoveMenuItems() { return mRemoveMenuItems; }
  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) { mRemoveMenuItems = pRemoveMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public boolean getInherit() { return mInherit; }
  public void setInherit(boolean pInherit) { mInherit = pInherit; }

}
