/*
 * Gathers the filter choices, scopes and removals of one filter group along with its header text.
 * The array setters store the caller's array itself, not a copy, so changes to that array show
 * through the getters.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;filter-options&gt; element of a toolbar configuration.
 */
public class FilterOptions {

  /**
   * Null until set; no default empty array is supplied.
   */
  private ToolbarScope[] mToolbarScopes;
  private FilterOption[] mFilterOptions;
  private RemoveMenuItem[] mRemoveMenuItems;
  private String mId;
  /**
   * Defaults to false until set.
   */
  private boolean mInherit;
  private String mHeader;
  private String mHeaderResource;

  public ToolbarScope[] getToolbarScopes() { return mToolbarScopes; }
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) { mToolbarScopes = pToolbarScopes; }

  public FilterOption[] getFilterOptions() { return mFilterOptions; }
  public void setFilterOptions(FilterOption[] pFilterOptions) { mFilterOptions = pFilterOptions; }

  public RemoveMenuItem[] getRemoveMenuItems() { return mRemoveMenuItems; }
  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) { mRemoveMenuItems = pRemoveMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  /**
   * The boolean getter uses the "get" prefix rather than "is".
   */
  public boolean getInherit() { return mInherit; }
  public void setInherit(boolean pInherit) { mInherit = pInherit; }

  public String getHeader() { return mHeader; }
  public void setHeader(String pHeader) { mHeader = pHeader; }

  public String getHeaderResource() { return mHeaderResource; }
  public void setHeaderResource(String pHeaderResource) { mHeaderResource = pHeaderResource; }

}
