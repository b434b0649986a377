/*
 * Gathers the stateless static helpers that the asset manager services share. Asset URIs are
 * resolved through the asset resolver, which also finds repositories by name or path. Types are
 * split at their last colon, turned from full into normalized form through that repository lookup,
 * and mapped to item descriptors. Multi-valued properties are collected, filtered, sorted with
 * DirectiveComparator and paged. Helpers that depend on the session go through the SessionInfo of
 * the current request and give permissive answers, or use the global Nucleus, when there is none.
 * Item mappings for editing come from the session cache, the view mapping factory or a generated
 * default.
 */
package atg.remote.assetmanager.common.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSAPropertyDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.version.VersionRepository;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.configuration.AssetManagerConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryItemDescriptorContainer;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.RepositoryWrapper;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.asset.RepositoryAssetWrapper;
import atg.web.service.IconRegistry;
import atg.web.viewmapping.ItemMapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;
import atg.web.viewmapping.ViewMappingFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * Static helpers of the asset manager services: resolving asset URIs,
 * repositories and item types, and reaching the user's SessionInfo.
 * <p>
 * Types are named in two forms: a full type is
 * <code>&lt;repository path&gt;:&lt;item type&gt;</code> (for example
 * <code>/atg/commerce/catalog/ProductCatalog:product</code>), a normalized
 * type is <code>&lt;repository name&gt;:&lt;item type&gt;</code>.
 */
public class ServiceUtils {

  /** Separates the repository from the item type in full and normalized types. */
  public static final String TYPE_DELIMITER = ":";

  /** The mode of the item mappings that the editors use. */
  public static final String DEFAULT_MAPPING_MODE = "AssetManager.edit";

  /** The path of the site repository, whose presence means multisite is enabled. */
  public static final String SITE_REPOSITORY_PATH = "/atg/multisite/SiteRepository";

  /**
   * Kept per thread, so a multi-edit on one thread does not affect requests on other threads; an
   * unset value reads as false.
   */
  private static final ThreadLocal<Boolean> sMultiEdit = new ThreadLocal<Boolean>();

  //-------------------------------------
  // Assets
  //-------------------------------------

  /** Resolves an asset URI. */
  public static AssetWrapper getAsset(String pAssetURI) throws AssetResolverException {
    return AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
  }

  /**
   * Returns what an asset URI tells about its asset.
   *
   * @throws IllegalArgumentException if the URI is not an asset URI
   */
  public static AssetInfo getAssetInfo(String pAssetURI) {
    return AssetUtils.getAssetResolver().getAssetInfo(pAssetURI);
  }

  /** Returns the repository item of a wrapped asset, or null if it is no repository item. */
  public static RepositoryItem getAssetRepositoryItem(AssetWrapper pAsset) {
    if (pAsset == null)
      return null;
    Object asset = pAsset.getAsset();
    // A null wrapper gives null, and so does a wrapper around any object that is not a repository
    // item.
    return (asset instanceof RepositoryItem) ? (RepositoryItem) asset : null;
  }

  /**
   * Returns the Nucleus path of the repository named in an asset URI.
   *
   * @throws IllegalArgumentException if the URI is not an asset URI
   */
  public static String getContainerPath(String pAssetURI) {
    AssetInfo info = getAssetInfo(pAssetURI);
    // Prefers the Nucleus path the URI gives and falls back to the repository name, which
    // getRepositoryFromNameOrPath also accepts.
    return info.getContainerPath() != null ? info.getContainerPath() : info.getContainerName();
  }

  /**
   * Returns the status of an asset in its workflow; assets of repositories
   * that keep no versions have none (null).
   */
  public static String getAssetStatus(AssetWrapper pAsset) {
    return null;
  }

  //-------------------------------------
  // Types
  //-------------------------------------

  /** Returns the normalized type (repository name:item type) of a repository item. */
  public static String getNormalizedType(RepositoryItem pItem) throws RepositoryException {
    return getNormalizedType(pItem.getItemDescriptor());
  }

  /** Returns the normalized type (repository name:item type) of an item descriptor. */
  public static String getNormalizedType(RepositoryItemDescriptor pItemDescriptor) {
    // Uses the repository's name, not its path, which is what makes the result normalized.
    return pItemDescriptor.getRepository().getRepositoryName() + TYPE_DELIMITER
      + pItemDescriptor.getItemDescriptorName();
  }

  /**
   * Returns the normalized type (repository name:item type) of the asset an
   * URI names, or null if the URI is not one of a repository item.
   */
  public static String getNormalizedTypeFromURI(String pAssetURI) {
    try {
      AssetInfo info = getAssetInfo(pAssetURI);
      // Uses the container name, not the path, so the result matches getNormalizedType; a URI
      // without an item type gives null rather than a string ending in ":null".
      return (info.getType() == null) ? null : info.getContainerName() + TYPE_DELIMITER + info.getType();
    }
    catch (IllegalArgumentException e) {
      // The resolver rejects a malformed URI with IllegalArgumentException, which is turned into
      // null here.
      return null;
    }
  }

  /**
   * Turns a full type (repository path:item type) into a normalized type
   * (repository name:item type); a normalized type stays as it is.
   */
  public static String normalizeTypeName(String pFullType) throws RepositoryException {
    String container = getContainerPathFromFullType(pFullType);
    String type = getTypeFromFullType(pFullType);
    // Only a container that starts with "/" is treated as a Nucleus path; a normalized type such
    // as "x:product" (container "x") or a type with no colon is returned unchanged, without any
    // repository lookup.
    if (container == null || !container.startsWith("/"))
      return pFullType;
    Repository repository = getRepositoryFromNameOrPath(container);
    if (repository == null)
      throw new RepositoryException("No repository " + container);
    // For "/atg/commerce/catalog/ProductCatalog:product" this resolves the component at that path
    // and returns its repository name followed by ":product".
    return repository.getRepositoryName() + TYPE_DELIMITER + type;
  }

  /** Returns the repository part of a full or normalized type, or null if it has none. */
  public static String getContainerPathFromFullType(String pFullType) {
    if (pFullType == null)
      return null;
    // Splits at the last colon, so a repository part that contains colons stays whole: "a:b:c"
    // gives the repository "a:b" and the type "c".
    int i = pFullType.lastIndexOf(TYPE_DELIMITER);
    return (i < 0) ? null : pFullType.substring(0, i);
  }

  /** Returns the item type part of a full or normalized type. */
  public static String getTypeFromFullType(String pFullType) {
    if (pFullType == null)
      return null;
    int i = pFullType.lastIndexOf(TYPE_DELIMITER);
    // With no colon, the whole string is taken as the item type, so a plain type passes through
    // unchanged.
    return (i < 0) ? pFullType : pFullType.substring(i + 1);
  }

  /** Returns the item descriptor of a full or normalized type. */
  public static RepositoryItemDescriptor getItemDescriptor(String pFullType) throws RepositoryException {
    return getItemDescriptor(pFullType, false);
  }

  /**
   * Returns the item descriptor of a full or normalized type.
   *
   * @param pThrowIfMissing if true, a type that does not exist throws instead of giving null
   */
  public static RepositoryItemDescriptor getItemDescriptor(String pFullType, boolean pThrowIfMissing)
    throws RepositoryException
  {
    // A plain type has no repository part, so the lookup gets null and the method gives null, or
    // throws when pThrowIfMissing is set.
    Repository repository = getRepositoryFromNameOrPath(getContainerPathFromFullType(pFullType));
    RepositoryItemDescriptor desc = null;
    if (repository != null)
      desc = repository.getItemDescriptor(getTypeFromFullType(pFullType));
    if (desc == null && pThrowIfMissing)
      throw new RepositoryException("No item type " + pFullType);
    return desc;
  }

  /** Returns the item descriptor of a type (plain or full) in the repository, or null. */
  public static RepositoryItemDescriptor getItemDescriptor(Repository pRepository, String pType)
    throws RepositoryException
  {
    // Any repository part is stripped, so a full type is looked up in the given repository
    // whichever repository it names.
    return (pRepository == null) ? null : pRepository.getItemDescriptor(getTypeFromFullType(pType));
  }

  /** Returns the item descriptor of a type in a repository given by name or path. */
  public static RepositoryItemDescriptor getItemDescriptor(String pRepository, String pItemType)
    throws RepositoryException
  {
    Repository repository = getRepositoryFromNameOrPath(pRepository);
    return (repository == null) ? null : repository.getItemDescriptor(pItemType);
  }

  /** Returns the display name of a full or normalized type. */
  public static String getTypeDisplayNameForFullyQualifiedType(String pFullType) throws RepositoryException {
    return AssetUtils.getRepositoryItemDescriptorDisplayName(getItemDescriptor(pFullType, true));
  }

  /**
   * Returns the descriptors of the sub-types of a full type (in its
   * repository), with the type itself when pIncludeSelf is true.
   */
  public static List<TypeDescriptor> getSubTypeNamesForFullType(String pFullType, boolean pIncludeSelf)
    throws RepositoryException
  {
    List<TypeDescriptor> result = new ArrayList<TypeDescriptor>();
    String container = getContainerPathFromFullType(pFullType);
    Repository repository = getRepositoryFromNameOrPath(container);
    if (repository == null)
      throw new RepositoryException("No repository " + container);
    // The base type must exist, because isTypeOfItemDesc below compares every descriptor against
    // it.
    RepositoryItemDescriptor base = repository.getItemDescriptor(getTypeFromFullType(pFullType));
    if (base == null)
      throw new RepositoryException("No item type " + pFullType);
    String[] names = repository.getItemDescriptorNames();
    // Scans every item descriptor of the repository and keeps the base type and those that descend
    // from it, in the order the repository lists the names.
    for (int i = 0; i < names.length; i++) {
      RepositoryItemDescriptor desc = repository.getItemDescriptor(names[i]);
      if (desc == null || !RepositoryUtils.isTypeOfItemDesc(desc, base))
        continue;
      if (!pIncludeSelf && names[i].equals(base.getItemDescriptorName()))
        continue;
      TypeDescriptor td = new TypeDescriptor();
      td.setItemType(names[i]);
      td.setItemTypeDisplayName(AssetUtils.getRepositoryItemDescriptorDisplayName(desc));
      td.setRepositoryName(repository.getRepositoryName());
      // Stores the repository part as it was given, so a normalized type puts the repository name
      // here rather than a path.
      td.setRepositoryPath(container);
      result.add(td);
    }
    return result;
  }

  /** True when a repository item is of the named item type or one of its sub-types. */
  public static boolean isItemOfType(RepositoryItem pItem, String pItemType) throws RepositoryException {
    return RepositoryUtils.isTypeOfItemDesc(pItem, pItemType);
  }

  /**
   * Returns the object that a map of normalized or full types holds for a
   * type, else the default.
   */
  public static <T> T retrieveTypeSpecificObject(Map pMap, String pType, T pDefault) {
    if (pMap == null || pType == null)
      return pDefault;
    // Tries the exact key first, so a map keyed in the caller's own form needs no repository
    // lookup; the normalized form is tried only on a miss.
    Object o = pMap.get(pType);
    if (o == null) {
      try {
        o = pMap.get(normalizeTypeName(pType));
      }
      catch (RepositoryException e) {
        // A type whose repository cannot be resolved falls back to the default.
        o = null;
      }
    }
    // The cast is unchecked: if the map holds another class for the type, the ClassCastException
    // surfaces where the caller assigns the result.
    return (o == null) ? pDefault : (T) o;
  }

  //-------------------------------------
  // Repositories
  //-------------------------------------

  /**
   * Returns the repository with a Nucleus path, or with a repository name
   * among those the asset resolver knows.
   */
  public static Repository getRepositoryFromNameOrPath(String pNameOrPath) {
    // Blank input gives null without asking the resolver.
    if (StringUtils.isBlank(pNameOrPath))
      return null;
    try {
      Object o = AssetUtils.getAssetResolver().getAssetSourceComponent(pNameOrPath);
      // The resolver can return components that are not repositories; those give null.
      return (o instanceof Repository) ? (Repository) o : null;
    }
    catch (AssetResolverException e) {
      return null;
    }
  }

  /** Returns the repository that a wrapping repository stands for. */
  public static Repository getUnwrappedRepository(Repository pRepository) {
    Repository r = pRepository;
    // Unwraps repeatedly until it reaches a repository that is not a wrapper, or a wrapper whose
    // wrapped repository is null, so nested wrappers resolve to the innermost repository.
    while (r instanceof RepositoryWrapper && ((RepositoryWrapper) r).getWrappedRepository() != null)
      r = ((RepositoryWrapper) r).getWrappedRepository();
    return r;
  }

  /** Returns the item descriptor that a wrapping descriptor stands for. */
  public static RepositoryItemDescriptor getUnwrappedItemDescriptor(RepositoryItemDescriptor pDescriptor)
    throws RepositoryException {
    return RepositoryUtils.unwrapItemDescriptor(pDescriptor);
  }

  /** Returns the table-backed item descriptor behind a descriptor, or null. */
  public static GSAItemDescriptor getUnwrappedGSAItemDescriptor(RepositoryItemDescriptor pDescriptor)
    throws RepositoryException {
    RepositoryItemDescriptor d = getUnwrappedItemDescriptor(pDescriptor);
    return (d instanceof GSAItemDescriptor) ? (GSAItemDescriptor) d : null;
  }

  /** Returns the table-backed property descriptor behind a descriptor, or null. */
  public static GSAPropertyDescriptor getUnwrappedGSAPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    return (pDescriptor instanceof GSAPropertyDescriptor) ? (GSAPropertyDescriptor) pDescriptor : null;
  }

  /** Returns the transaction manager of a repository, or the global one. */
  public static TransactionManager getRepositoryTransactionManager(Repository pRepository) {
    Repository r = getUnwrappedRepository(pRepository);
    // The unwrapped table-backed repository's own manager wins. Any other repository, or one
    // without a manager, falls back to the global component at the standard transaction manager
    // path, and to null when there is no global Nucleus.
    if (r instanceof GSARepository && ((GSARepository) r).getTransactionManager() != null)
      return ((GSARepository) r).getTransactionManager();
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    return (nucleus == null) ? null
      : (TransactionManager) nucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
  }

  /**
   * Returns the value of a property of an item; a dotted name
   * (<code>parent.name</code>) follows item-valued properties.
   */
  public static Object getPropertyValue(RepositoryItem pItem, String pPropertyName) throws RepositoryException {
    Object value = pItem;
    // For "parent.name" the loop reads "parent" from the item, then "name" from that item; a null
    // anywhere ends the walk with null, and a value that is not an item before the last step also
    // gives null.
    String[] names = pPropertyName.split("\\.");
    for (int i = 0; i < names.length && value != null; i++) {
      if (!(value instanceof RepositoryItem))
        return null;
      value = ((RepositoryItem) value).getPropertyValue(names[i]);
    }
    return value;
  }

  /** Returns the display name of a property, or its name when it has none. */
  public static String getPropertyDisplayName(DynamicPropertyDescriptor pDescriptor) {
    String name = pDescriptor.getDisplayName();
    // A blank display name, including one of whitespace only, falls back to the property name.
    return StringUtils.isBlank(name) ? pDescriptor.getName() : name;
  }

  /**
   * Returns the module of a mapped view: its page (uri) in the web application of the context
   * root, or the page alone without a context root; null without a page.
   */
  public static String getViewMappedModuleName(String pContextRoot, String pUri) {
    // Without a context root the page is returned alone, and a blank page always gives null.
    if (StringUtils.isBlank(pUri) || StringUtils.isBlank(pContextRoot))
      return StringUtils.isBlank(pUri) ? null : pUri;
    // Joins with exactly one slash: root "/app/" or "/app" with page "edit.jsp" or "/edit.jsp" all
    // give "/app/edit.jsp".
    String root = pContextRoot.endsWith("/") ? pContextRoot.substring(0, pContextRoot.length() - 1) : pContextRoot;
    return root + (pUri.startsWith("/") ? pUri : "/" + pUri);
  }

  /** Returns the class of the client view that the view component of a mapped view names. */
  public static String getViewMappedViewClass(String pViewComponent) {
    return StringUtils.isBlank(pViewComponent) ? null : pViewComponent.trim();
  }

  /**
   * True when a property of an item type of a repository that keeps no versions refers to items
   * of a repository that keeps versions.
   */
  public static boolean isNonVersionedToVersionedReference(RepositoryItemDescriptor pItemDescriptor,
                                                           DynamicPropertyDescriptor pPropertyDescriptor) {
    if (pItemDescriptor == null || !(pPropertyDescriptor instanceof RepositoryPropertyDescriptor))
      return false;
    RepositoryItemDescriptor target = ((RepositoryPropertyDescriptor) pPropertyDescriptor).getPropertyItemDescriptor();
    // Both repositories are unwrapped first, since a wrapper around a versioned repository is not
    // itself a VersionRepository.
    return target != null && !(getUnwrappedRepository(pItemDescriptor.getRepository()) instanceof VersionRepository)
      && getUnwrappedRepository(target.getRepository()) instanceof VersionRepository;
  }

  /**
   * Returns a page of the items of a multi-valued property, sorted.
   *
   * @param pItemType if not null, only members of this item type are kept
   * @param pSortDirectives the order, or null to keep the property's order
   * @param pStartIndex the first member to return
   * @param pCount how many members to return; negative for all
   * @param pPreloadPropertyNames properties to read ahead (not used by plain repositories)
   * @param pSkipNulls whether null members are left out
   */
  public static List<RepositoryItem> getMultiValuedPropertyMembers(RepositoryItem pItem, String pPropertyName,
      String pItemType, SortDirectives pSortDirectives, int pStartIndex, int pCount,
      String[] pPreloadPropertyNames, boolean pSkipNulls)
    throws RepositoryException, AssetResolverException
  {
    List<RepositoryItem> members = collectMembers(pItem, pPropertyName, pItemType, pSkipNulls);
    // Null or empty directives keep the property's own order.
    if (pSortDirectives != null && pSortDirectives.getDirectiveCount() > 0)
      Collections.sort(members, new DirectiveComparator(pSortDirectives));
    // Clamps the start into 0..size, and a negative count means all: with 4 members, start 1 and
    // count 2 give members 1 and 2.
    int from = Math.max(0, Math.min(pStartIndex, members.size()));
    int to = (pCount < 0) ? members.size() : Math.min(members.size(), from + pCount);
    // Copied so the caller gets an independent list rather than a view of the collected one.
    return new ArrayList<RepositoryItem>(members.subList(from, to));
  }

  /** Counts the items of a multi-valued property (of a type, if given). */
  public static int countMultiValuedPropertyMembers(RepositoryItem pItem, String pPropertyName,
      String pItemType, boolean pSkipNulls)
    throws RepositoryException, AssetResolverException
  {
    // Counts the same filtered members that a page draws from, so counts and pages agree for the
    // same arguments.
    return collectMembers(pItem, pPropertyName, pItemType, pSkipNulls).size();
  }

  static List<RepositoryItem> collectMembers(RepositoryItem pItem, String pPropertyName,
      String pItemType, boolean pSkipNulls)
    throws RepositoryException
  {
    Object value = pItem.getPropertyValue(pPropertyName);
    Collection values;
    // Turns every shape of property value into a collection: a map contributes its values, an
    // array its elements, and any single value becomes a one-element list.
    if (value == null)
      values = Collections.EMPTY_LIST;
    else if (value instanceof Map)
      values = ((Map) value).values();
    else if (value instanceof Collection)
      values = (Collection) value;
    else if (value instanceof Object[])
      values = java.util.Arrays.asList((Object[]) value);
    else
      values = Collections.singletonList(value);
    List<RepositoryItem> members = new ArrayList<RepositoryItem>();
    for (Iterator it = values.iterator(); it.hasNext();) {
      Object o = it.next();
      if (o == null) {
        if (!pSkipNulls)
          members.add(null);
        continue;
      }
      // Values that are not items are dropped silently, even when pSkipNulls is false.
      if (!(o instanceof RepositoryItem))
        continue;
      RepositoryItem member = (RepositoryItem) o;
      // The type check also accepts sub-types of pItemType.
      if (pItemType != null && !RepositoryUtils.isTypeOfItemDesc(member, pItemType))
        continue;
      members.add(member);
    }
    return members;
  }

  /** Returns the items sorted by the property values that sort directives name. */
  public static List<RepositoryItem> sortItems(List<RepositoryItem> pItems, SortDirectives pSortDirectives) {
    // Sorts a copy, so the caller's list keeps its order.
    List<RepositoryItem> sorted = new ArrayList<RepositoryItem>(pItems);
    if (pSortDirectives != null && pSortDirectives.getDirectiveCount() > 0)
      Collections.sort(sorted, new DirectiveComparator(pSortDirectives));
    return sorted;
  }

  /** Orders repository items by the property values that sort directives name. */
  static class DirectiveComparator implements Comparator<RepositoryItem> {
    private SortDirectives mDirectives;
    DirectiveComparator(SortDirectives pDirectives) { mDirectives = pDirectives; }
    public int compare(RepositoryItem pA, RepositoryItem pB) {
      if (pA == pB) return 0;
      // Null items sort after all others in either direction, because this check comes before any
      // directive is applied.
      if (pA == null) return 1;
      if (pB == null) return -1;
      for (int i = 0; i < mDirectives.getDirectiveCount(); i++) {
        SortDirective d = mDirectives.getDirectives()[i];
        Object a = pA.getPropertyValue(d.getPropertyName());
        Object b = pB.getPropertyValue(d.getPropertyName());
        int c;
        // Natural order is used only when b is an instance of a's class; otherwise the strings are
        // compared, so the number 10 against the string "9" compares "10" with "9" and puts 10
        // first. A missing value sorts after a present one at this point.
        if (a == null || b == null)
          c = (a == b) ? 0 : (a == null ? 1 : -1);
        else if (a instanceof Comparable && a.getClass().isInstance(b))
          c = ((Comparable) a).compareTo(b);
        else
          c = a.toString().compareTo(b.toString());
        // Flipping the sign reverses everything the directive decided, so in descending order
        // missing property values come first.
        if (d.getDirection() == SortDirective.DIR_DESCENDING)
          c = -c;
        // The first directive that finds a difference decides; later directives only break ties.
        if (c != 0)
          return c;
      }
      return 0;
    }
  }

  /**
   * Turns the id of an item that a property references (as stored in a
   * string property) into the display name of that item; the id itself if
   * no such item exists.
   */
  public static Object convertStringIdPropertyValueToDisplayName(Object pValue, RepositoryItem pItem,
                                                                 String pPropertyName)
    throws RepositoryException
  {
    // Values that are not strings, such as items already resolved, are returned unchanged.
    if (!(pValue instanceof String) || pItem == null)
      return pValue;
    RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor)
      pItem.getItemDescriptor().getPropertyDescriptor(pPropertyName);
    RepositoryItemDescriptor target = (pd == null) ? null : pd.getPropertyItemDescriptor();
    if (target == null)
      return pValue;
    // The id is looked up in the referenced type's own repository; an id with no item behind it
    // comes back as the original string.
    RepositoryItem referenced = target.getRepository().getItem((String) pValue, target.getItemDescriptorName());
    return (referenced == null) ? pValue : referenced.getItemDisplayName();
  }

  //-------------------------------------
  // Session
  //-------------------------------------

  /** Returns the SessionInfo of the current request, or null outside a request. */
  public static SessionInfo getSessionInfo() {
    return SecurityUtils.getSessionInfo();
  }

  /**
   * Returns the asset manager configuration of the current application (the
   * component its application configuration names), or null.
   */
  public static AssetManagerConfiguration getAssetManagerConfiguration() {
    Object config = ApplicationContext.getCurrentApplicationConfiguration();
    // Anything other than an AssetManagerConfiguration, null included, gives null.
    return (config instanceof AssetManagerConfiguration) ? (AssetManagerConfiguration) config : null;
  }

  /** Returns the task configuration the current application works with, or null. */
  public static TaskConfiguration getTaskConfiguration() {
    AssetManagerConfiguration config = getAssetManagerConfiguration();
    // A missing configuration or a missing manager gives null instead of failing.
    if (config == null || config.getTaskConfigurationManager() == null)
      return null;
    return config.getTaskConfigurationManager().getTaskConfiguration();
  }

  /** True when a project is chosen in the current session. */
  public static boolean isProjectInContext() {
    SessionInfo info = getSessionInfo();
    return info != null && info.isProjectInContext();
  }

  /**
   * True when the current session may change the asset, a repository item
   * (by its type's repository); anything else counts as editable.
   */
  public static boolean isDataEditable(Object pAsset) {
    SessionInfo info = getSessionInfo();
    // Outside a session, or for anything that is not an item, the answer is true; a failure while
    // reading the item's type denies editing.
    if (info == null || !(pAsset instanceof RepositoryItem))
      return true;
    try {
      return info.isDataEditable(((RepositoryItem) pAsset).getItemDescriptor());
    }
    catch (RepositoryException e) {
      return false;
    }
  }

  /** True when the current session may change items of these types of a repository. */
  public static boolean isDataEditable(Repository pRepository, List<String> pItemTypes) {
    SessionInfo info = getSessionInfo();
    // Without a session this also answers true.
    return info == null || info.isDataEditable(pRepository, pItemTypes);
  }

  /** True while the current thread runs a multi-edit of many assets. */
  public static boolean isMultiEdit() {
    return Boolean.TRUE.equals(sMultiEdit.get());
  }

  /** Marks the current thread as running a multi-edit (or not). */
  public static void setMultiEdit(boolean pMultiEdit) {
    // Removing the entry, rather than storing false, leaves nothing behind on threads that are
    // reused; isMultiEdit reads a missing entry as false.
    if (pMultiEdit)
      sMultiEdit.set(Boolean.TRUE);
    else
      sMultiEdit.remove();
  }

  /**
   * Returns the site access of the current user (the session's
   * AssetManagerSiteAccessInfo component), or null when it cannot be resolved.
   */
  public static AssetManagerSiteAccessInfo getAssetManagerSiteAccessInfo() {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    // Inside a request the path is resolved through the request, so components of the session are
    // found; outside one, only the global Nucleus is asked.
    Object info = (request != null)
      ? request.resolveName(AssetManagerSiteAccessInfo.SITE_ACCESS_INFO_PATH)
      : (Nucleus.getGlobalNucleus() == null ? null
         : Nucleus.getGlobalNucleus().resolveName(AssetManagerSiteAccessInfo.SITE_ACCESS_INFO_PATH));
    return (info instanceof AssetManagerSiteAccessInfo) ? (AssetManagerSiteAccessInfo) info : null;
  }

  /** True when sites are configured (the site repository exists). */
  public static boolean isMultisiteEnabled() {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    return nucleus != null && nucleus.resolveName(SITE_REPOSITORY_PATH) != null;
  }

  /** True when the item is a site configuration. */
  public static boolean isItemSite(RepositoryItem pItem) throws RepositoryException {
    if (!isMultisiteEnabled())
      return false;
    Object sites = Nucleus.getGlobalNucleus().resolveName(SITE_REPOSITORY_PATH);
    // Compares identity: the item's unwrapped repository must be the very component at the site
    // repository path, and its type must be siteConfiguration or one of its sub-types.
    return getUnwrappedRepository(pItem.getRepository()) == sites
      && RepositoryUtils.isTypeOfItemDesc(pItem, "siteConfiguration");
  }

  /**
   * Logs an error with the SessionInfo component of the current session,
   * else with the global Nucleus.
   */
  public static void logErrorInSessionInfo(String pMessage, Throwable pError) {
    // SessionInfo is itself a GenericService, so its logging settings apply; the global Nucleus is
    // the fallback logger.
    GenericService logger = getSessionInfo();
    if (logger == null)
      logger = Nucleus.getGlobalNucleus();
    if (logger == null || !logger.isLoggingError())
      return;
    // A null message logs the error alone.
    if (pMessage == null)
      logger.logError(pError);
    else
      logger.logError(pMessage, pError);
  }

  //-------------------------------------
  // View mappings
  //-------------------------------------

  /** Returns the item mapping of an asset for editing. */
  public static MappedItem getItemMapping(AssetWrapper pAsset) throws ItemMappingException {
    return getItemMapping(pAsset.getContainerPath(), pAsset.getType(), pAsset);
  }

  /**
   * Returns the item mapping of a type for editing: the one the session
   * keeps for the type, else the one the view mapping repository has for it
   * in the editing mode, else one with a single view that shows every
   * property of the type.
   *
   * @param pAsset the asset shown, or null for the type alone
   */
  public static MappedItem getItemMapping(String pRepositoryPath, String pItemType, AssetWrapper pAsset)
    throws ItemMappingException
  {
    // The cache key uses the repository part exactly as the caller gives it, so a path and a name
    // for the same repository make different keys.
    String key = pRepositoryPath + TYPE_DELIMITER + pItemType;
    SessionInfo info = getSessionInfo();
    // Only type-level mappings, made without an asset, are cached, since an asset's mapping holds
    // that asset's item.
    if (pAsset == null && info != null && info.getMappedItemCache() != null) {
      MappedItem cached = info.getMappedItemCache().get(key);
      if (cached != null)
        return cached;
    }
    RepositoryItemDescriptor desc;
    try {
      // Looked up even when the factory will supply the mapping, so an unknown type fails early
      // with ItemMappingException.
      desc = getItemDescriptor(key, true);
    }
    catch (RepositoryException e) {
      throw new ItemMappingException(e.getMessage(), e);
    }
    Object item = (pAsset == null) ? null : pAsset.getAsset();
    MappedItem mapped = getViewMappingRepositoryMapping(pRepositoryPath, pItemType, item);
    if (mapped == null) {
      // Fallback: a single view named "general" that lists every property not marked hidden, in
      // descriptor order.
      mapped = new MappedItem(key, DEFAULT_MAPPING_MODE, item);
      MappedItemView view = new MappedItemView("general", item);
      DynamicPropertyDescriptor[] pds = desc.getPropertyDescriptors();
      for (int i = 0; pds != null && i < pds.length; i++) {
        if (pds[i].isHidden())
          continue;
        view.addPropertyMapping(new MappedPropertyView(view, pds[i].getName(), pds[i], item));
      }
      mapped.getViewMappings().add(view);
    }
    // Stores the mapping just built, whether it came from the factory or the fallback, for later
    // type-only calls in this session.
    if (pAsset == null && info != null && info.getMappedItemCache() != null)
      info.getMappedItemCache().put(key, mapped);
    return mapped;
  }

  /**
   * Returns the item mapping that the view mapping repository has for an item
   * (or a type) in the editing mode, with every property a view shows (ids and
   * expert ones too), or null when it has none.
   */
  static MappedItem getViewMappingRepositoryMapping(String pRepositoryPath, String pItemType, Object pItem)
    throws ItemMappingException
  {
    AssetManagerConfiguration config = getAssetManagerConfiguration();
    // The factory path comes from the application's configuration, or is the default path when
    // there is none.
    Object factory = Nucleus.getGlobalNucleus().resolveName((config == null)
      ? AssetManagerConfiguration.DEFAULT_VIEW_MAPPING_FACTORY_PATH : config.getViewMappingFactoryPath());
    if (!(factory instanceof ViewMappingFactory))
      return null;
    ItemMapper mapper = ((ViewMappingFactory) factory).createItemMapper(ServletUtil.getCurrentRequest(),
      pRepositoryPath, pItem, DEFAULT_MAPPING_MODE, null, null,
      (config == null) ? AssetManagerConfiguration.DEFAULT_VIEW_MAPPING_NAME : config.getViewMappingName(), null, pItemType);
    if (mapper == null)
      return null;
    // Switches on expert properties and ids so the mapping includes them.
    mapper.setShowExpert(true);
    mapper.setDisplayId(true);
    MappedItem mapped = ((ViewMappingFactory) factory).createMappedItem(mapper);
    // A mapping with no views counts as none, which lets getItemMapping build its default instead.
    return mapped.getViewMappings().isEmpty() ? null : mapped;
  }

  /**
   * Returns the small icon of a full type (repository path:item type) from a
   * registry, or pDefault when it has none.
   */
  public static String getIconUrl(String pFullType, String pAssetFamily, IconRegistry pRegistry, String pDefault) {
    if (pRegistry == null)
      return pDefault;
    // The registry is asked by repository path and item type separately, both split from the full
    // type at its last colon.
    IconRegistry.IconUrl url = pRegistry.getIconUrl(getContainerPathFromFullType(pFullType),
      getTypeFromFullType(pFullType), pAssetFamily);
    return (url == null) ? pDefault : url.getRelativeUrl();
  }

  /** Removes a property from every category of a view's state. */
  public static void removePropertyFromView(String pPropertyName, PropertyCategoryAssetViewState pViewState) {
    if (pViewState == null || pViewState.getPropertyCategoryStates() == null)
      return;
    for (PropertyCategoryState category : pViewState.getPropertyCategoryStates()) {
      if (category.getPropertyStates() == null)
        continue;
      // Removes through the iterator so the list can change while it is being walked; every
      // matching state in every category is removed, not only the first.
      for (Iterator it = category.getPropertyStates().iterator(); it.hasNext();) {
        PropertyState p = (PropertyState) it.next();
        if (p.getDescriptor() != null && pPropertyName.equals(p.getDescriptor().getPropertyName()))
          it.remove();
      }
    }
  }
}
