/*
 * Loads toolbar configuration documents when the service starts and turns them into per-request
 * toolbar state for the client. doStartService reads each configured file in order through
 * readConfiguration and merges it through addConfiguration into shared maps and lists. Operations,
 * menus and submenus are keyed by id, adjustments accumulate, and option groups are kept newest
 * first. assembleToolbarState picks the first scope-matching menu and option groups from that
 * merged state. getOperationsForType filters a menu's operations by adjustments and
 * item-descriptor security. Every label goes through label, which prefers formatted resource text
 * over literal text.
 */
package atg.remote.assetmanager.toolbar.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.beans.DisableMenuItem;
import atg.remote.assetmanager.toolbar.beans.FilterOption;
import atg.remote.assetmanager.toolbar.beans.FilterOptions;
import atg.remote.assetmanager.toolbar.beans.OperationDefinition;
import atg.remote.assetmanager.toolbar.beans.OperationMenu;
import atg.remote.assetmanager.toolbar.beans.OperationMenuAdjustments;
import atg.remote.assetmanager.toolbar.beans.OperationMenuItem;
import atg.remote.assetmanager.toolbar.beans.OperationSubMenu;
import atg.remote.assetmanager.toolbar.beans.RemoveMenuItem;
import atg.remote.assetmanager.toolbar.beans.SortOption;
import atg.remote.assetmanager.toolbar.beans.SortOptions;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOption;
import atg.remote.assetmanager.toolbar.beans.TaxonomyOptions;
import atg.remote.assetmanager.toolbar.beans.Toolbar;
import atg.remote.assetmanager.toolbar.beans.ToolbarScope;
import atg.remote.assetmanager.toolbar.configuration.ToolbarTagProcessor;
import atg.remote.assetmanager.toolbar.model.CreateMenuState;
import atg.remote.assetmanager.toolbar.model.FilterWidgetState;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.model.SortMenuFilterOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuSortOptionsState;
import atg.remote.assetmanager.toolbar.model.SortMenuState;
import atg.remote.assetmanager.toolbar.model.SortMenuTaxonomyOptionsState;
import atg.remote.assetmanager.toolbar.model.ToolbarElementState;
import atg.remote.assetmanager.toolbar.model.ToolbarState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.ServletUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds toolbars from toolbar configuration files (each a file path or a
 * class path resource holding a <code>&lt;toolbar&gt;</code> document; a later
 * file adds to and overrides an earlier one). The operations are defined
 * once and placed into operation menus; menus, sort, filter and taxonomy
 * options can be limited to panes and asset areas (toolbar-scope); menu
 * adjustments disable items for asset types.
 * <p>
 * The operations offered for a type leave out those the user may not do:
 * create and duplicate need a type that can be created, delete one that
 * can be deleted, and every changing operation one that is not read-only.
 */
public class ToolbarManager extends GenericService {

  /** Operations that need the right to create items of the type. */
  public static final String[] CREATE_OPERATIONS = { "create", "duplicate" };
  /** Operations that need the right to delete items of the type. */
  public static final String[] DELETE_OPERATIONS = { "delete" };
  /** Operations that only read. */
  public static final String[] READ_OPERATIONS = { "preview", "compare", "export", "addToWorkbench", "open" };

  /**
   * Each path is tried first as a file and then as a class path resource. The setter turns null
   * into an empty array, so doStartService can loop without a null check.
   */
  private String[] mConfigurationFiles = new String[0];
  /**
   * While this is null, label returns literal labels and ignores label resources.
   */
  private MultiBundleFormatter mResourceFormatter;
  /**
   * Operation definitions by id, in insertion order. Re-putting an existing id in a LinkedHashMap
   * replaces the value but keeps the key's first position. getOperationsForType walks this order
   * when it has no menu.
   */
  private Map<String, OperationDefinition> mOperations = new LinkedHashMap<String, OperationDefinition>();
  /**
   * Menus by id, in first-insertion order; assembleToolbarState uses the first menu whose scopes
   * match, so this order decides which menu wins when several match.
   */
  private Map<String, OperationMenu> mOperationMenus = new LinkedHashMap<String, OperationMenu>();
  /**
   * Submenus by id, looked up when a menu item names one.
   */
  private Map<String, OperationSubMenu> mOperationSubMenus = new LinkedHashMap<String, OperationSubMenu>();
  /**
   * Every adjustment ever added, never replaced; two adjustments for the same type both contribute
   * disabled ids.
   */
  private List<OperationMenuAdjustments> mAdjustments = new ArrayList<OperationMenuAdjustments>();
  /**
   * These three lists hold option groups newest first, because addConfiguration prepends, so a
   * later file's group wins the first-match search in assembleToolbarState.
   */
  private List<SortOptions> mSortOptions = new ArrayList<SortOptions>();
  private List<FilterOptions> mFilterOptions = new ArrayList<FilterOptions>();
  private List<TaxonomyOptions> mTaxonomyOptions = new ArrayList<TaxonomyOptions>();

  public String[] getConfigurationFiles() { return mConfigurationFiles; }
  public void setConfigurationFiles(String[] pFiles) { mConfigurationFiles = (pFiles == null) ? new String[0] : pFiles; }

  /** Formats the labels named by label-resource attributes. */
  public MultiBundleFormatter getResourceFormatter() { return mResourceFormatter; }
  public void setResourceFormatter(MultiBundleFormatter pFormatter) { mResourceFormatter = pFormatter; }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    // Files are merged in array order, so a later file overrides ids and its option groups take
    // precedence; any failure stops start-up with a ServiceException.
    for (int i = 0; i < mConfigurationFiles.length; i++)
      addConfiguration(readConfiguration(mConfigurationFiles[i]));
  }

  /**
   * Resolves pFile as an existing regular file first, otherwise as a class path resource with one
   * leading slash removed, because ClassLoader resource names take no leading slash. For example,
   * "/conf/toolbar.xml", when it is not a file, is looked up as "conf/toolbar.xml".
   */
  Toolbar readConfiguration(String pFile) throws ServiceException {
    InputStream in = null;
    try {
      File file = new File(pFile);
      if (file.isFile())
        in = new FileInputStream(file);
      else
        in = getClass().getClassLoader().getResourceAsStream(pFile.startsWith("/") ? pFile.substring(1) : pFile);
      // A missing resource gives null rather than an exception, so this check is what reports the
      // missing file.
      if (in == null)
        throw new ServiceException("Toolbar configuration file not found: " + pFile);
      // The tag processor may return any element; only a toolbar root is accepted.
      Object o = ToolbarTagProcessor.SINGLETON.process(in);
      if (!(o instanceof Toolbar))
        throw new ServiceException(pFile + " does not hold a toolbar element");
      return (Toolbar) o;
    }
    catch (IOException e) {
      // Read and parse errors are wrapped, so start-up fails with the cause attached.
      throw new ServiceException(e);
    }
    catch (org.xml.sax.SAXException e) {
      throw new ServiceException(e);
    }
    finally {
      // The stream is closed on every path, and a failure to close is ignored so it cannot replace
      // the result or the first exception.
      if (in != null) {
        try { in.close(); } catch (IOException e) { }
      }
    }
  }

  /** Adds the parts of a toolbar configuration; parts with the id of earlier ones replace them. */
  public synchronized void addConfiguration(Toolbar pToolbar) {
    // A null array means the document left that element out, and it is skipped.
    if (pToolbar.getOperations() != null)
      for (OperationDefinition op : pToolbar.getOperations())
        mOperations.put(op.getId(), op);
    if (pToolbar.getOperationMenus() != null)
      for (OperationMenu menu : pToolbar.getOperationMenus())
        mOperationMenus.put(menu.getId(), menu);
    if (pToolbar.getOperationSubMenus() != null)
      for (OperationSubMenu menu : pToolbar.getOperationSubMenus())
        mOperationSubMenus.put(menu.getId(), menu);
    // Adjustments are appended, not keyed, so adding the same configuration twice adds its
    // adjustments twice.
    if (pToolbar.getOperationMenuAdjustments() != null)
      for (OperationMenuAdjustments a : pToolbar.getOperationMenuAdjustments())
        mAdjustments.add(a);
    // addAll at index 0 puts this toolbar's groups ahead of the earlier ones while keeping their
    // own order. For example, with groups A and B held, adding C and D gives C, D, A, B, so C is
    // checked first.
    if (pToolbar.getSortOptions() != null)
      mSortOptions.addAll(0, Arrays.asList(pToolbar.getSortOptions()));
    if (pToolbar.getFilterOptions() != null)
      mFilterOptions.addAll(0, Arrays.asList(pToolbar.getFilterOptions()));
    if (pToolbar.getTaxonomyOptions() != null)
      mTaxonomyOptions.addAll(0, Arrays.asList(pToolbar.getTaxonomyOptions()));
  }

  //-------------------------------------
  /** Returns the state of a configured operation, or null. */
  public OperationState getOperation(String pOperationId) {
    OperationDefinition def = mOperations.get(pOperationId);
    // A new state is built on each call, so a caller may change the returned object without
    // affecting later results.
    return (def == null) ? null : createOperationState(def);
  }

  /**
   * Builds the toolbar of a pane and asset area for a context: the first
   * operation menu and the sort, filter and taxonomy options whose scopes
   * match, and the create menu from the context's component.
   */
  public ToolbarState assembleToolbarState(ToolbarEnvironment pToolbarEnvironment,
                                           ToolbarContingentContext pToolbarContingentContext)
    throws ToolbarException
  {
    // Only the first scope-matching entry of each kind is used. A kind with no match leaves the
    // operation menu null, or leaves that section of the sort menu unset.
    ToolbarState state = new ToolbarState();
    for (OperationMenu menu : mOperationMenus.values()) {
      if (inScope(menu.getToolbarScopes(), pToolbarEnvironment)) {
        // The menu's own removals drop items here; adjustments go into the state's
        // disabled-by-type map instead of removing items.
        state.setOperationMenuState(createOperationMenuState(menu.getOperationMenuItems(), menu.getRemoveMenuItems()));
        break;
      }
    }
    SortMenuState sortMenu = new SortMenuState();
    for (SortOptions options : mSortOptions) {
      if (inScope(options.getToolbarScopes(), pToolbarEnvironment)) {
        SortMenuSortOptionsState s = new SortMenuSortOptionsState();
        List<ToolbarElementState> elements = new ArrayList<ToolbarElementState>();
        // index stays 0 when no option id equals the default, so the first option is selected. If
        // an id repeats, the last match wins, because the loop does not stop.
        int index = 0;
        // A null options array yields an empty element list rather than an error.
        for (int i = 0; options.getSortOptions() != null && i < options.getSortOptions().length; i++) {
          SortOption o = options.getSortOptions()[i];
          elements.add(element(o.getId(), o.getLabel(), o.getLabelResource()));
          if (o.getId() != null && o.getId().equals(options.getDefaultSortOption()))
            index = i;
        }
        s.setSortOptionStates(elements);
        // Headers follow the same rule as item labels: formatted resource text when available,
        // else the literal text.
        s.setSortOptionsHeader(label(options.getHeader(), options.getHeaderResource()));
        s.setCurrentSortIndex(index);
        // Only "descending", in any letter case, gives -1; anything else, null included, gives 1.
        s.setCurrentSortDirection("descending".equalsIgnoreCase(options.getDefaultSortDirection()) ? -1 : 1);
        sortMenu.setSortOptionsState(s);
        break;
      }
    }
    for (FilterOptions options : mFilterOptions) {
      if (inScope(options.getToolbarScopes(), pToolbarEnvironment)) {
        SortMenuFilterOptionsState s = new SortMenuFilterOptionsState();
        List<ToolbarElementState> elements = new ArrayList<ToolbarElementState>();
        for (int i = 0; options.getFilterOptions() != null && i < options.getFilterOptions().length; i++) {
          FilterOption o = options.getFilterOptions()[i];
          elements.add(element(o.getId(), o.getLabel(), o.getLabelResource()));
        }
        s.setFilterOptionStates(elements);
        s.setFilterOptionsHeader(label(options.getHeader(), options.getHeaderResource()));
        // The list starts empty, so no filter is selected at first.
        s.setCurrentFilterIndices(new ArrayList<Integer>());
        sortMenu.setFilterOptionsState(s);
        break;
      }
    }
    for (TaxonomyOptions options : mTaxonomyOptions) {
      if (inScope(options.getToolbarScopes(), pToolbarEnvironment)) {
        SortMenuTaxonomyOptionsState s = new SortMenuTaxonomyOptionsState();
        List<ToolbarElementState> elements = new ArrayList<ToolbarElementState>();
        for (int i = 0; options.getTaxonomyOptions() != null && i < options.getTaxonomyOptions().length; i++) {
          TaxonomyOption o = options.getTaxonomyOptions()[i];
          elements.add(element(o.getId(), o.getLabel(), o.getLabelResource()));
        }
        s.setTaxonomyOptionStates(elements);
        s.setTaxonomyOptionsHeader(label(options.getHeader(), options.getHeaderResource()));
        sortMenu.setTaxonomyOptionsState(s);
        break;
      }
    }
    state.setSortMenuState(sortMenu);
    // The filter widget is always present and enabled, whatever the configuration says.
    state.setFilterWidgetState(new FilterWidgetState());
    state.getFilterWidgetState().setEnabled(true);
    // The create menu is built only when a context with a component is given; otherwise it stays
    // null.
    if (pToolbarContingentContext != null && pToolbarContingentContext.getToolbarContingent() != null) {
      CreateMenuState create = new CreateMenuState();
      create.setCreatableTypeStates(
        pToolbarContingentContext.getToolbarContingent().getCreatableAssetTypes(pToolbarContingentContext));
      state.setCreateMenuState(create);
    }
    return state;
  }

  /**
   * Returns the operations offered for items of a type: those of a menu (all
   * configured operations when pOperationMenuState is null) that the menu
   * does not disable for the type and the user may do.
   */
  public Collection<OperationState> getOperationsForType(String pRepositoryName, String pItemType,
                                                         OperationMenuState pOperationMenuState) {
    // Candidates are the menu's states when it has them, else every configured operation in
    // definition order, built afresh.
    List<OperationState> candidates = new ArrayList<OperationState>();
    if (pOperationMenuState != null && pOperationMenuState.getOperationStates() != null)
      candidates.addAll(pOperationMenuState.getOperationStates());
    else
      for (OperationDefinition def : mOperations.values())
        candidates.add(createOperationState(def));
    // The full type is the repository name, the delimiter and the item type. It keys both the
    // menu's disabled ids and the adjustments, and it locates the item descriptor.
    String type = pRepositoryName + ServiceUtils.TYPE_DELIMITER + pItemType;
    Collection<String> disabled = new ArrayList<String>();
    // Disabled ids from the menu and from the adjustments are both applied. Because
    // createOperationMenuState copies every adjustment into the menu, an id may be listed twice;
    // duplicates do not change the result, since the list is only tested with contains.
    if (pOperationMenuState != null && pOperationMenuState.getDisableOperationIdsByType() != null
        && pOperationMenuState.getDisableOperationIdsByType().get(type) != null)
      disabled.addAll(pOperationMenuState.getDisableOperationIdsByType().get(type));
    for (OperationMenuAdjustments a : mAdjustments)
      if (type.equals(a.getAssetType()) && a.getDisableMenuItems() != null)
        for (DisableMenuItem d : a.getDisableMenuItems())
          disabled.add(d.getMenuItemId());
    // When the descriptor lookup fails, the error is logged and desc stays null, which skips the
    // security check and keeps every remaining candidate.
    RepositoryItemDescriptor desc = null;
    try {
      desc = ServiceUtils.getItemDescriptor(type);
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
    }
    List<OperationState> result = new ArrayList<OperationState>();
    for (OperationState op : candidates) {
      // Dividers are always dropped, so the result holds only entries with ids.
      if (op.isDivider() || disabled.contains(op.getId()))
        continue;
      if (desc != null && !isAllowed(op.getId(), desc))
        continue;
      result.add(op);
    }
    return result;
  }

  /**
   * The lists are checked in the order read, create, delete. An id in none of them is treated as a
   * changing operation and needs a type that is not read-only. For example, "open" on a read-only
   * type passes unless the type is invisible, while an id such as "rename" on that type is
   * refused.
   */
  boolean isAllowed(String pOperationId, RepositoryItemDescriptor pDesc) {
    if (contains(READ_OPERATIONS, pOperationId))
      return !SecurityUtils.isInvisibleType(pDesc);
    if (contains(CREATE_OPERATIONS, pOperationId))
      return SecurityUtils.isCreatableType(pDesc);
    if (contains(DELETE_OPERATIONS, pOperationId))
      return SecurityUtils.isDeletableType(pDesc);
    return !SecurityUtils.isReadonlyType(pDesc);
  }

  /**
   * Linear search; a null pValue matches nothing, because equals on the non-null array entries
   * returns false.
   */
  static boolean contains(String[] pArray, String pValue) {
    for (int i = 0; i < pArray.length; i++)
      if (pArray[i].equals(pValue))
        return true;
    return false;
  }

  //-------------------------------------
  OperationMenuState createOperationMenuState(OperationMenuItem[] pItems, RemoveMenuItem[] pRemoved) {
    // Builds a menu from the items in order, skipping removed ids. Each item becomes a divider, a
    // submenu built recursively, or a copy of its operation definition.
    OperationMenuState menu = new OperationMenuState();
    List<OperationState> states = new ArrayList<OperationState>();
    for (int i = 0; pItems != null && i < pItems.length; i++) {
      OperationMenuItem item = pItems[i];
      // Removal goes by item id, so a divider or a submenu entry whose id matches is removed too.
      if (removed(pRemoved, item.getId()))
        continue;
      OperationState op;
      if (item.getDivider()) {
        op = new OperationState();
        op.setDivider(true);
      }
      else if (!StringUtils.isBlank(item.getSubmenu()) && mOperationSubMenus.get(item.getSubmenu()) != null) {
        // An item naming a blank or unknown submenu falls through to an operation lookup by its
        // own id, and is skipped with a warning when no operation has that id.
        OperationSubMenu sub = mOperationSubMenus.get(item.getSubmenu());
        op = new OperationState();
        op.setId(sub.getId());
        op.setLabel(label(sub.getLabel(), sub.getLabelResource()));
        // Inside the submenu only its own removals apply; the parent's removal list does not reach
        // into it.
        op.setSubMenu(createOperationMenuState(sub.getOperationMenuItems(), sub.getRemoveMenuItems()));
      }
      else {
        OperationDefinition def = mOperations.get(item.getId());
        // An unknown operation id is logged and left out rather than failing the whole menu.
        if (def == null) {
          if (isLoggingWarning())
            logWarning("Toolbar menu item " + item.getId() + " names no configured operation");
          continue;
        }
        op = createOperationState(def);
      }
      // A label or label resource on the item overrides the operation's or submenu's own label.
      // For example, an item labelled "Copy" with no resource shows "Copy" over the definition's
      // label. This applies to dividers as well.
      if (!StringUtils.isBlank(item.getLabel()) || !StringUtils.isBlank(item.getLabelResource()))
        op.setLabel(label(item.getLabel(), item.getLabelResource()));
      states.add(op);
    }
    menu.setOperationStates(states);
    // Every adjustment with a type and items is copied into the menu as a map from asset type to
    // disabled ids, merging repeats for one type. The map holds all adjustments, whatever items
    // this menu contains.
    Map<String, Collection<String>> disabled = new HashMap<String, Collection<String>>();
    for (OperationMenuAdjustments a : mAdjustments) {
      if (a.getAssetType() == null || a.getDisableMenuItems() == null)
        continue;
      Collection<String> ids = disabled.get(a.getAssetType());
      if (ids == null) {
        ids = new ArrayList<String>();
        disabled.put(a.getAssetType(), ids);
      }
      for (DisableMenuItem d : a.getDisableMenuItems())
        ids.add(d.getMenuItemId());
    }
    menu.setDisableOperationIdsByType(disabled);
    return menu;
  }

  /**
   * A null removal list removes nothing; a null pId matches nothing.
   */
  static boolean removed(RemoveMenuItem[] pRemoved, String pId) {
    for (int i = 0; pRemoved != null && i < pRemoved.length; i++)
      if (pRemoved[i].getMenuItemId() != null && pRemoved[i].getMenuItemId().equals(pId))
        return true;
    return false;
  }

  /**
   * A zero slow-warning threshold is sent as -1, and any other value is passed through unchanged;
   * for example, 5000 stays 5000.
   */
  OperationState createOperationState(OperationDefinition pDef) {
    OperationState op = new OperationState();
    op.setId(pDef.getId());
    op.setLabel(label(pDef.getLabel(), pDef.getLabelResource()));
    op.setEventName(pDef.getEvent());
    op.setSlowWarningThreshold(pDef.getSlowWarningThreshold() == 0 ? -1 : pDef.getSlowWarningThreshold());
    op.setSaveEditsFirst(pDef.getSaveEditsFirst());
    op.setSelectParent(pDef.getSelectParent());
    op.setActiveForSelectedItemCount(pDef.getActiveForSelectedItemCount());
    op.setActiveForMode(pDef.getActiveForMode());
    return op;
  }

  /**
   * Builds an element with only an id and a label; the icon and tooltip stay null, and it stays
   * enabled.
   */
  ToolbarElementState element(String pId, String pLabel, String pLabelResource) {
    ToolbarElementState e = new ToolbarElementState();
    e.setId(pId);
    e.setLabel(label(pLabel, pLabelResource));
    return e;
  }

  /** A label: the resource's text when a resource is named and a formatter is set, else the label. */
  String label(String pLabel, String pLabelResource) {
    // A blank resource, or no formatter, falls back to the literal label, which may itself be
    // null.
    if (!StringUtils.isBlank(pLabelResource) && mResourceFormatter != null)
      return mResourceFormatter.format(pLabelResource, ServletUtil.getCurrentRequest());
    return pLabel;
  }

  /**
   * No scopes means the part applies everywhere. Otherwise one scope must match on both pane and
   * area. A null scope field matches anything, and a null environment matches only scope fields
   * that are null. For example, the scope (pane "p1", area null) matches the environment ("p1",
   * "a9") but not ("p2", "a9").
   */
  static boolean inScope(ToolbarScope[] pScopes, ToolbarEnvironment pEnvironment) {
    if (pScopes == null || pScopes.length == 0)
      return true;
    for (int i = 0; i < pScopes.length; i++) {
      boolean pane = pScopes[i].getPaneId() == null
        || (pEnvironment != null && pScopes[i].getPaneId().equals(pEnvironment.getPaneId()));
      boolean area = pScopes[i].getAssetArea() == null
        || (pEnvironment != null && pScopes[i].getAssetArea().equals(pEnvironment.getAssetArea()));
      if (pane && area)
        return true;
    }
    return false;
  }
}
