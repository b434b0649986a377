/*
 * Gathers the sort choices, scopes and removals of one sort group with its header text, its
 * inherit flag and a default option and direction. Arrays are stored as given by reference, not
 * copied, and every value stays null or false until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;sort-options&gt; element of a toolbar configuration.
 */
public class SortOptions {

  /**
   * Null until set; no empty default is made.
   */
  private ToolbarScope[] mToolbarScopes;
  private SortOption[] mSortOptions;
  private RemoveMenuItem[] mRemoveMenuItems;
  private String mId;
  /**
   * False unless set.
   */
  private boolean mInherit;
  private String mHeader;
  private String mHeaderResource;
  /**
   * The default option and direction are plain strings; this class does not check them against the
   * sort choices or any set of allowed values.
   */
  private String mDefaultSortOption;
  private String mDefaultSortDirection;

  public ToolbarScope[] getToolbarScopes() { return mToolbarScopes; }
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) { mToolbarScopes = pToolbarScopes; }

  public SortOption[] getSortOptions() { return mSortOptions; }
  public void setSortOptions(SortOption[] pSortOptions) { mSortOptions = pSortOptions; }

  public RemoveMenuItem[] getRemoveMenuItems() { return mRemoveMenuItems; }
  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) { mRemoveMenuItems = pRemoveMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * The boolean getter uses "get" rather than "is".
   */
  public boolean getInherit() { return mInherit; }
  public void setInherit(boolean pInherit) { mInherit = pInherit; }

  public String getHeader() { return mHeader; }
  public void setHeader(String pHeader) { mHeader = pHeader; }

  public String getHeaderResource() { return mHeaderResource; }
  public void setHeaderResource(String pHeaderResource) { mHeaderResource = pHeaderResource; }

  public String getDefaultSortOption() { return mDefaultSortOption; }
  public void setDefaultSortOption(String pDefaultSortOption) { mDefaultSortOption = pDefaultSortOption; }

  public String getDefaultSortDirection() { return mDefaultSortDirection; }
  public void setDefaultSortDirection(String pDefaultSortDirection) { mDefaultSortDirection = pDefaultSortDirection; }

}
