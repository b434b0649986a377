/*
 * Container for the four toolbar parts returned by ToolbarManager.assembleToolbarState.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * A toolbar as the client shows it: its operation menu, sort menu (sort,
 * filter and taxonomy options), filter field and create menu.
 */
public class ToolbarState {

  /**
   * Null when no configured operation menu's scopes match the environment.
   */
  OperationMenuState mOperationMenuState;
  SortMenuState mSortMenuState;
  /**
   * The manager always sets this and enables it.
   */
  FilterWidgetState mFilterWidgetState;
  /**
   * Null unless the context carries a component that can be asked for creatable types.
   */
  CreateMenuState mCreateMenuState;

  public OperationMenuState getOperationMenuState() { return mOperationMenuState; }
  public void setOperationMenuState(OperationMenuState pState) { mOperationMenuState = pState; }

  public SortMenuState getSortMenuState() { return mSortMenuState; }
  public void setSortMenuState(SortMenuState pState) { mSortMenuState = pState; }

  public FilterWidgetState getFilterWidgetState() { return mFilterWidgetState; }
  public void setFilterWidgetState(FilterWidgetState pState) { mFilterWidgetState = pState; }

  public CreateMenuState getCreateMenuState() { return mCreateMenuState; }
  public void setCreateMenuState(CreateMenuState pState) { mCreateMenuState = pState; }
}
