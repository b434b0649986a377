/*
 * Groups taxonomy choices with the scopes they apply to and a header. ToolbarManager keeps such
 * groups newest first and uses only the first group whose scopes match the pane and asset area.
 * From a group it reads the scopes, the options and the header pair.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;taxonomy-options&gt; element of a toolbar configuration.
 */
public class TaxonomyOptions {

  /**
   * A null or empty array makes the group match every pane and asset area.
   */
  private ToolbarScope[] mToolbarScopes;
  private TaxonomyOption[] mTaxonomyOptions;
  private RemoveMenuItem[] mRemoveMenuItems;
  private String mId;
  private boolean mInherit;
  private String mHeader;
  /**
   * When this is non-blank and a formatter is set, the formatted resource replaces the header
   * text.
   */
  private String mHeaderResource;

  public ToolbarScope[] getToolbarScopes() { return mToolbarScopes; }
  public void setToolbarScopes(ToolbarScope[] pToolbarScopes) { mToolbarScopes = pToolbarScopes; }

  public TaxonomyOption[] getTaxonomyOptions() { return mTaxonomyOptions; }
  public void setTaxonomyOptions(TaxonomyOption[] pTaxonomyOptions) { mTaxonomyOptions = pTaxonomyOptions; }

  public RemoveMenuItem[] getRemoveMenuItems() { return mRemoveMenuItems; }
  public void setRemoveMenuItems(RemoveMenuItem[] pRemoveMenuItems) { mRemoveMenuItems = pRemoveMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public boolean getInherit() { return mInherit; }
  public void setInherit(boolean pInherit) { mInherit = pInherit; }

  public String getHeader() { return mHeader; }
  public void setHeader(String pHeader) { mHeader = pHeader; }

  public String getHeaderResource() { return mHeaderResource; }
  public void setHeaderResource(String pHeaderResource) { mHeaderResource = pHeaderResource; }

}
