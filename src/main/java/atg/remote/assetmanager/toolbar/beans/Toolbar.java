/*
 * Root element of one toolbar configuration document, returned by the tag processor and merged
 * into ToolbarManager by addConfiguration. Any array may be null when the document leaves that
 * element out, and merging skips null arrays. Operations, menus and submenus are keyed by id, so a
 * later document replaces entries with the same id. Adjustments accumulate across documents. Sort,
 * filter and taxonomy groups are put ahead of those already held.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;toolbar&gt; element of a toolbar configuration: its menus, operations, sort, filter and taxonomy options and view switchers.
 */
public class Toolbar {

  /**
   * Each menu lists items that refer to operations by id or to submenus; scope matching decides
   * which menu is used.
   */
  private OperationMenu[] mOperationMenus;
  private OperationSubMenu[] mOperationSubMenus;
  /**
   * Per asset type, the menu item ids to disable; these are collected from every document, never
   * replaced.
   */
  private OperationMenuAdjustments[] mOperationMenuAdjustments;
  /**
   * Definitions that menu items refer to by id; a menu item whose id matches no definition is
   * dropped with a warning.
   */
  private OperationDefinition[] mOperations;
  private SortOptions[] mSortOptions;
  private FilterOptions[] mFilterOptions;
  private TaxonomyOptions[] mTaxonomyOptions;
  private ViewSwitcher[] mViewSwitchers;
  private String mResourceFormatter;
  private String mDefaultSortProperty;
  private String mFilterType;

  public OperationMenu[] getOperationMenus() { return mOperationMenus; }
  public void setOperationMenus(OperationMenu[] pOperationMenus) { mOperationMenus = pOperationMenus; }

  public OperationSubMenu[] getOperationSubMenus() { return mOperationSubMenus; }
  public void setOperationSubMenus(OperationSubMenu[] pOperationSubMenus) { mOperationSubMenus = pOperationSubMenus; }

  public OperationMenuAdjustments[] getOperationMenuAdjustments() { return mOperationMenuAdjustments; }
  public void setOperationMenuAdjustments(OperationMenuAdjustments[] pOperationMenuAdjustments) { mOperationMenuAdjustments = pOperationMenuAdjustments; }

  public OperationDefinition[] getOperations() { return mOperations; }
  public void setOperations(OperationDefinition[] pOperations) { mOperations = pOperations; }

  public SortOptions[] getSortOptions() { return mSortOptions; }
  public void setSortOptions(SortOptions[] pSortOptions) { mSortOptions = pSortOptions; }

  public FilterOptions[] getFilterOptions() { return mFilterOptions; }
  public void setFilterOptions(FilterOptions[] pFilterOptions) { mFilterOptions = pFilterOptions; }

  public TaxonomyOptions[] getTaxonomyOptions() { return mTaxonomyOptions; }
  public void setTaxonomyOptions(TaxonomyOptions[] pTaxonomyOptions) { mTaxonomyOptions = pTaxonomyOptions; }

  public ViewSwitcher[] getViewSwitchers() { return mViewSwitchers; }
  public void setViewSwitchers(ViewSwitcher[] pViewSwitchers) { mViewSwitchers = pViewSwitchers; }

  public String getResourceFormatter() { return mResourceFormatter; }
  public void setResourceFormatter(String pResourceFormatter) { mResourceFormatter = pResourceFormatter; }

  public String getDefaultSortProperty() { return mDefaultSortProperty; }
  public void setDefaultSortProperty(String pDefaultSortProperty) { mDefaultSortProperty = pDefaultSortProperty; }

  public String getFilterType() { return mFilterType; }
  public void setFilterType(String pFilterType) { mFilterType = pFilterType; }

}
