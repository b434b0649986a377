/*
 * Serves the find tab end to end. getFindState, or openFind, which falls back to the default
 * provider, resolves a FindServiceProvider by Nucleus path, narrows its searchable types to those
 * the asset selector asks for, registers a new FindContext with the context manager and returns
 * what the client needs. findAssets takes that context id, checks the type and start index, has
 * the provider's expression model build a rule tree for the chosen criterion, and runs a count
 * query plus a sorted, windowed query to fill one result page. closeFind removes the context
 * again, after which searches on that id fail.
 */
package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.find.model.SearchResultItemState;
import atg.remote.assetmanager.find.model.SearchResultListPageState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.selector.service.AssetNavigatorContext;
import atg.remote.assetmanager.selector.service.AssetNavigatorContextManager;
import atg.remote.assetmanager.selector.service.AssetNavigatorException;
import atg.remote.assetmanager.toolbar.service.ToolbarEnvironment;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.Expression;
import atg.web.Utils;
import atg.web.expreditor.ExpressionModelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The find tab: opens find contexts on a find service provider (a Nucleus
 * path) and searches the assets of a searchable type by a criterion of the
 * provider's expression model. Contexts live in the user's application info
 * through the context manager.
 */
public class FindService extends GenericService {

  /** The criterion of the filter-text expression. */
  public static final String CRITERION_FILTER_TEXT = "filterText";
  /** The criterion of the id-or-name expression. */
  public static final String CRITERION_ID_OR_NAME = "idOrName";

  //-------------------------------------
  private AssetNavigatorContextManager mContextManager;
  public AssetNavigatorContextManager getContextManager() { return mContextManager; }
  public void setContextManager(AssetNavigatorContextManager pContextManager) { mContextManager = pContextManager; }

  private ToolbarManager mToolbarManager;
  public ToolbarManager getToolbarManager() { return mToolbarManager; }
  public void setToolbarManager(ToolbarManager pToolbarManager) { mToolbarManager = pToolbarManager; }

  /**
   * The pane id goes into the ToolbarEnvironment built in getFindState; it defaults to "find".
   */
  private String mToolbarPaneId = "find";
  public String getToolbarPaneId() { return mToolbarPaneId; }
  public void setToolbarPaneId(String pToolbarPaneId) { mToolbarPaneId = pToolbarPaneId; }

  private String mDefaultServiceProviderPath;
  /** The provider of a find tab opened with no provider path. */
  public String getDefaultServiceProviderPath() { return mDefaultServiceProviderPath; }
  public void setDefaultServiceProviderPath(String pPath) { mDefaultServiceProviderPath = pPath; }

  //-------------------------------------
  /**
   * True when the provider at pProviderPath exists and can search at least
   * one of the types the selector asks for (any type when it names none).
   */
  public boolean isFindStatePossible(String pProviderPath, AssetSelectorState pSelectorState) {
    try {
      FindServiceProvider provider = getServiceProvider(pProviderPath);
      // The check uses the provider's default list, with a null special context. A blank path, or
      // a path that does not hold a FindServiceProvider, raises FindException in
      // getServiceProvider, and that is reported as false.
      return !selectTypes(provider.getSearchableTypes(null), pSelectorState).isEmpty();
    }
    catch (FindException e) {
      if (isLoggingDebug())
        logDebug(e.getMessage());
      return false;
    }
  }

  /**
   * Opens a find context on the provider at pProviderPath, limited to the
   * types the selector asks for, and returns its state (context id,
   * searchable types, the first type selected, toolbar).
   */
  public FindState getFindState(String pProviderPath, AssetSelectorState pSelectorState,
                                ToolbarConfiguration pToolbarConfiguration)
    throws AssetNavigatorException, ToolbarException
  {
    FindServiceProvider provider = getServiceProvider(pProviderPath);
    // When there is a selector context, its id is what FindConfigurationContext receives; the id
    // registered and returned below is whatever the configuration then reports.
    String contextId = (pSelectorState != null && pSelectorState.getContext() != null)
      ? pSelectorState.getContext().getContextId() : null;
    FindConfigurationContext configuration = new FindConfigurationContext(contextId, provider);
    List<SearchableTypeState> types = selectTypes(configuration.getConfiguration().getSearchableTypes(), pSelectorState);
    // Refusing an empty list here keeps types.get(0) below from failing and stops a context that
    // could search nothing from being registered.
    if (types.isEmpty())
      throw new FindException("The find service provider " + pProviderPath + " can search none of the requested types");
    // The configuration's list is replaced by the narrowed one before the FindContext is made,
    // because the context, its toolbar and findAssets all read the searchable types through this
    // configuration.
    configuration.getConfiguration().setSearchableTypes(types);
    FindContext context = new FindContext(configuration);
    // The first narrowed type is preselected; selectTypes keeps the provider's order, not the
    // selector's.
    context.setSelectedAssetTypeId(types.get(0).getTypeName());
    // Registering makes the context reachable by id for findAssets and closeFind; it stays with
    // the context manager until closeFind removes it.
    getContextManager().addContext(configuration.getContextId(), context);

    FindState state = new FindState();
    state.setContextId(configuration.getContextId());
    state.setFindContextId(configuration.getContextId());
    state.setSearchableTypes(types);
    state.setSelectedAssetTypeId(context.getSelectedAssetTypeId());
    state.setComponentClass(getClass().getName());
    // Without a toolbar manager the state goes out with no toolbar state instead of failing.
    if (getToolbarManager() != null)
      state.setToolbarState(getToolbarManager().assembleToolbarState(
        new ToolbarEnvironment(getToolbarPaneId(), null), context));
    return state;
  }

  /** Opens a find context on a provider (the default provider when pProviderPath is blank). */
  public FindState openFind(String pProviderPath) throws AssetNavigatorException, ToolbarException {
    // A blank path falls back to the default provider path, and getServiceProvider throws when
    // that is unset too; the null selector means every default type of the provider is offered.
    return getFindState(StringUtils.isBlank(pProviderPath) ? getDefaultServiceProviderPath() : pProviderPath, null, null);
  }

  /** Closes a find context. */
  public void closeFind(String pFindContextId) {
    getContextManager().removeContext(pFindContextId);
  }

  /**
   * Searches the assets of a type of a find context.
   *
   * @param pFindContextId the find context (from getFindState or openFind)
   * @param pAssetTypeId one of the context's searchable types
   * @param pCriterionId filterText or idOrName
   * @param pValue the text of the criterion (for idOrName a comma separated list)
   * @param pStartIndex the index of the first result of the page
   * @return one page of results, of the type's page size
   */
  public SearchResultListPageState findAssets(String pFindContextId, String pAssetTypeId, String pCriterionId,
                                              String pValue, int pStartIndex)
    throws FindException
  {
    // A blank, unknown or non-find id fails here with FindException, before any other check.
    FindContext context = getFindContext(pFindContextId);
    SearchableTypeState type = null;
    // The loop has no break, so if two configured entries share a name the last one is used; a
    // name that matches nothing leaves type null.
    for (SearchableTypeState t : context.getConfigurationContext().getConfiguration().getSearchableTypes())
      if (t.getTypeName().equals(pAssetTypeId))
        type = t;
    if (type == null)
      throw new FindException("The type " + pAssetTypeId + " cannot be searched in find context " + pFindContextId);
    if (pStartIndex < 0)
      throw new FindException("The start index " + pStartIndex + " is negative");
    // The type is recorded as the selection before the search runs, so it stays selected even when
    // the search below fails.
    context.setSelectedAssetTypeId(type.getTypeName());

    FindFlexExpressionModel model = context.getConfigurationContext().getExpressionModel();
    if (model == null)
      throw new FindException("The find context " + pFindContextId + " has no expression model");
    // Example: a type with page-size 20 gives 20; a type with no result-list configuration, or
    // with a page size of 0 or less, falls back to XMLConfigServiceProviderImpl.DEFAULT_PAGE_SIZE,
    // which is 50.
    int pageSize = (type.getResultListConfiguration() == null || type.getResultListConfiguration().getPageSize() <= 0)
      ? XMLConfigServiceProviderImpl.DEFAULT_PAGE_SIZE : type.getResultListConfiguration().getPageSize();

    SearchResultListPageState page = new SearchResultListPageState();
    // The page echoes the requested start index even when it lies past the last match; the client
    // can compare it with totalCount.
    page.setIndex(pStartIndex);
    try {
      RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(type.getTypeName(), true);
      RuleTree rules;
      // the model keeps the criteria of one search at a time
      synchronized (model) {
        Expression criterion;
        if (CRITERION_FILTER_TEXT.equals(pCriterionId))
          criterion = model.getFilterTextExpression();
        else if (CRITERION_ID_OR_NAME.equals(pCriterionId))
          criterion = model.getIdOrNameExpression();
        else
          throw new FindException("Unknown criterion " + pCriterionId + "; use " + CRITERION_FILTER_TEXT + " or " + CRITERION_ID_OR_NAME);
        // Descriptor, criterion text and rule tree are set and read in one locked run, because
        // another search between setCriterionText and getRuleTree would overwrite the shared
        // literal or descriptor; getRuleTree builds its tree anew, so the tree can be used after
        // the lock is released.
        model.setItemDescriptor(desc);
        model.setCriterionText(criterion, pValue);
        rules = model.getRuleTree(criterion);
      }
      RepositoryView view = desc.getRepositoryView();
      Query query = rules.createQueryWithConversion(ServletUtil.getCurrentRequest(), desc, view.getQueryBuilder());
      // The count runs on the whole query with no window, which gives totalCount for paging
      // regardless of which page is fetched.
      page.setTotalCount(view.executeCountQuery(query));
      SortDirectives sort = new SortDirectives();
      String display = Utils.getItemDisplayPropertyName(desc);
      // Results are sorted by the type's display property, ascending; when the type has none, no
      // sort directive is added.
      if (display != null)
        sort.addDirective(new SortDirective(display, SortDirective.DIR_ASCENDING));
      // Example: start 40 with page size 20 fetches the window from index 40 to 60 of the matches.
      RepositoryItem[] items = view.executeQuery(query, pStartIndex, pStartIndex + pageSize, sort);
      List<SearchResultItemState> results = new ArrayList<SearchResultItemState>();
      // A null array from the query is treated as no results.
      for (int i = 0; items != null && i < items.length; i++)
        results.add(createResultItem(items[i], type, context));
      page.setResultItems(results);
      // An empty page carries a message with the type's display name and the searched text, a null
      // value shown as empty.
      if (results.isEmpty())
        page.setNoItemsMessage("No " + type.getDisplayName() + " matches " + (pValue == null ? "" : pValue));
    }
    catch (ExpressionModelException e) {
      // Expression model failures, such as a missing construct service or a criterion with no
      // literal to set, escape as FindException, while rule, repository and asset resolution
      // failures are reported in the returned page with errorOccurred set.
      throw new FindException(e.getMessage(), e);
    }
    catch (RuleException e) {
      page.setErrorOccurred(true);
      page.setErrorMessage(e.getMessage());
    }
    catch (RepositoryException e) {
      page.setErrorOccurred(true);
      page.setErrorMessage(e.getMessage());
    }
    catch (AssetResolverException e) {
      page.setErrorOccurred(true);
      page.setErrorMessage(e.getMessage());
    }
    // Failures carried in the page are logged here once, whichever of the three catch paths set
    // them.
    if (page.isErrorOccurred() && isLoggingError())
      logError("Search in " + pAssetTypeId + " failed: " + page.getErrorMessage());
    return page;
  }

  /** The result item of a found item, with the type's additional properties. */
  protected SearchResultItemState createResultItem(RepositoryItem pItem, SearchableTypeState pType, FindContext pContext)
    throws RepositoryException, AssetResolverException
  {
    SearchResultItemState state = new SearchResultItemState();
    // The repository path is the container part of the configured full type name, while the asset
    // type name comes from the item's own descriptor, not from the configured type.
    String uri = AssetUtils.createAssetURI(pItem);
    state.setAssetURI(uri);
    state.setAssetId(pItem.getRepositoryId());
    state.setAssetDisplayName(pItem.getItemDisplayName());
    state.setRepositoryPath(ServiceUtils.getContainerPathFromFullType(pType.getTypeName()));
    state.setRepositoryName(pItem.getRepository().getRepositoryName());
    state.setAssetTypeName(pItem.getItemDescriptor().getItemDescriptorName());
    state.setAssetTypeDisplayName(pType.getDisplayName());
    if (pType.getResultListConfiguration() != null)
      state.setItemRendererName(pType.getResultListConfiguration().getItemRendererName());
    state.setIcon(ServiceUtils.getIconUrl(pType.getTypeName(), AssetUtils.REPOSITORY_FAMILY,
      pContext.getConfigurationContext().getIconRegistry(), null));
    state.setPickable(true);
    // Read-only is the inverse of ServiceUtils.isDataEditable for the item, and every result is
    // pickable.
    state.setReadOnly(!ServiceUtils.isDataEditable(pItem));
    if (pType.getResultListConfiguration() != null && pType.getResultListConfiguration().getAdditionalProperties() != null) {
      Map<String, Object> properties = new HashMap<String, Object>();
      for (String name : pType.getResultListConfiguration().getAdditionalProperties()) {
        Object value = pItem.getPropertyValue(name);
        // A property that holds another repository item is sent as that item's display name; other
        // values, null included, are passed through as they are.
        properties.put(name, (value instanceof RepositoryItem) ? ((RepositoryItem) value).getItemDisplayName() : value);
      }
      state.setAdditionalProperties(properties);
    }
    return state;
  }

  //-------------------------------------
  /** The find service provider at a Nucleus path. */
  protected FindServiceProvider getServiceProvider(String pProviderPath) throws FindException {
    if (StringUtils.isBlank(pProviderPath))
      throw new FindException("No find service provider path given");
    // The name is resolved through the current request when there is one, so request-scoped and
    // session-scoped components can be found; outside a request it falls back to this service's
    // own resolveName.
    Object provider = ServletUtil.getCurrentRequest() != null
      ? ServletUtil.getCurrentRequest().resolveName(pProviderPath) : resolveName(pProviderPath);
    if (!(provider instanceof FindServiceProvider))
      throw new FindException("No find service provider at " + pProviderPath);
    return (FindServiceProvider) provider;
  }

  /** The find context of an id. */
  protected FindContext getFindContext(String pFindContextId) throws FindException {
    // A blank id skips the lookup and is treated as an unknown id.
    AssetNavigatorContext context = StringUtils.isBlank(pFindContextId) ? null : getContextManager().getContext(pFindContextId);
    // An id registered for another kind of navigator context is rejected the same way as an
    // unknown id.
    if (!(context instanceof FindContext))
      throw new FindException("No find context " + pFindContextId);
    return (FindContext) context;
  }

  /** The types of pTypes that the selector asks for (all of them when it names none). */
  List<SearchableTypeState> selectTypes(List<SearchableTypeState> pTypes, AssetSelectorState pSelectorState) {
    List<SearchableTypeState> selected = new ArrayList<SearchableTypeState>();
    // The selector's asset types are used only when the selector and its config both exist; a null
    // or empty array keeps every type.
    String[] wanted = (pSelectorState == null || pSelectorState.getConfig() == null) ? null : pSelectorState.getConfig().getAssetTypes();
    for (SearchableTypeState type : pTypes) {
      if (wanted == null || wanted.length == 0) {
        selected.add(type);
        continue;
      }
      // The break adds each type at most once, and the result keeps the order of pTypes. Example:
      // provider types A, B, C with wanted C, A give A, C.
      for (String w : wanted) {
        if (sameType(w, type.getTypeName())) {
          selected.add(type);
          break;
        }
      }
    }
    return selected;
  }

  boolean sameType(String pA, String pB) {
    try {
      // Both names are normalized by ServiceUtils before they are compared, so different spellings
      // of one type match; a name that fails to normalize counts as no match instead of aborting
      // selectTypes.
      return ServiceUtils.normalizeTypeName(pA).equals(ServiceUtils.normalizeTypeName(pB));
    }
    catch (RepositoryException e) {
      return false;
    }
  }
}
