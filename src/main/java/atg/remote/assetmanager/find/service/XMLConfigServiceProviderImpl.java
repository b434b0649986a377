/*
 * Reads searchable-type definitions from XML files, turns each element into a SearchableTypeState
 * checked against its repository item descriptor, and caches the result per file name together
 * with the set of types marked creatable. doStartService requires and reads the default file, so a
 * bad default stops startup. A special context's file is read on first use, and when it fails the
 * default list is served instead. The toolbar methods derive creatable types and type names from
 * the same cached lists, and getSpecialContext returns null here, so this class's own lookups use
 * the default file.
 */
package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.web.service.IconRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A find service provider whose searchable types come from an XML file:
 * <pre>
 * &lt;find-configuration&gt;
 *   &lt;searchable-type type="/repository/path:itemType" display-name="..." page-size="20"
 *       item-renderer="..." creatable="true" filter-as-you-type="true"&gt;
 *     &lt;result-property name="..."/&gt;
 *   &lt;/searchable-type&gt;
 * &lt;/find-configuration&gt;
 * </pre>
 * The file is read from the file system or the class path. A special context
 * (see getSpecialContext) may have a file of its own in
 * specialContextConfigurationFiles; without one it gets the default file.
 */
public class XMLConfigServiceProviderImpl extends GenericService
  implements FindServiceProvider
{
  /** The page size of a type whose configuration gives none. */
  public static final int DEFAULT_PAGE_SIZE = 50;

  //-------------------------------------
  private String mConfigurationFile;
  public String getConfigurationFile() { return mConfigurationFile; }
  public void setConfigurationFile(String pConfigurationFile) { mConfigurationFile = pConfigurationFile; }

  /**
   * Maps a special context name to its own file; a context with no entry, or a null map, uses
   * configurationFile.
   */
  private Map<String, String> mSpecialContextConfigurationFiles = new HashMap<String, String>();
  public Map<String, String> getSpecialContextConfigurationFiles() { return mSpecialContextConfigurationFiles; }
  public void setSpecialContextConfigurationFiles(Map<String, String> pFiles) { mSpecialContextConfigurationFiles = pFiles; }

  private IconRegistry mIconRegistry;
  public IconRegistry getIconRegistry() { return mIconRegistry; }
  public void setIconRegistry(IconRegistry pIconRegistry) { mIconRegistry = pIconRegistry; }

  private FindFlexExpressionModel mExpressionModel;
  public FindFlexExpressionModel getExpressionModel() { return mExpressionModel; }
  public void setExpressionModel(FindFlexExpressionModel pExpressionModel) { mExpressionModel = pExpressionModel; }

  /** The parsed files, by file name. */
  private final Map<String, List<SearchableTypeState>> mConfigurations = new HashMap<String, List<SearchableTypeState>>();

  //-------------------------------------
  @Override
  public void doStartService() throws ServiceException {
    // A blank path is refused at start, so every later fallback to the default file has a path to
    // read.
    if (StringUtils.isBlank(getConfigurationFile()))
      throw new ServiceException("No configurationFile set");
    // Any read or parse error of the default file propagates as ServiceException, and the service
    // does not start.
    readConfiguration(getConfigurationFile());
  }

  //-------------------------------------
  public List<SearchableTypeState> getSearchableTypes(String pSpecialContext) {
    String file = null;
    if (pSpecialContext != null && getSpecialContextConfigurationFiles() != null)
      file = getSpecialContextConfigurationFiles().get(pSpecialContext);
    // A special context with no mapped file also ends up here.
    if (file == null)
      file = getConfigurationFile();
    try {
      return readConfiguration(file);
    }
    catch (ServiceException e) {
      if (isLoggingError())
        logError("Cannot read find configuration " + file + "; the default one is used", e);
      // A special file that cannot be read is logged and the cached default list is served; the
      // failed file is not cached, so it is tried again on the next call.
      return mConfigurations.get(getConfigurationFile());
    }
  }

  /** Reads and keeps a configuration file. */
  protected synchronized List<SearchableTypeState> readConfiguration(String pFile) throws ServiceException {
    // Synchronized, like getCreatableTypeNames, so that both maps are filled and read under one
    // lock. The cache is keyed by the path string as given, so one file under two spellings is
    // read twice; a cache hit returns the same list object each time, which getCreatableAssetTypes
    // relies on.
    List<SearchableTypeState> types = mConfigurations.get(pFile);
    if (types != null)
      return types;
    InputStream in = null;
    try {
      File file = new File(pFile);
      // A path naming a file on disk wins; otherwise the path is looked up on the class path with
      // one leading slash removed, since ClassLoader resource names take none. Example:
      // "/atg/find.xml" is loaded as the resource "atg/find.xml".
      if (file.isFile())
        in = new FileInputStream(file);
      else
        in = getClass().getClassLoader().getResourceAsStream(pFile.startsWith("/") ? pFile.substring(1) : pFile);
      if (in == null)
        throw new ServiceException("Find configuration file not found: " + pFile);
      Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
      types = new ArrayList<SearchableTypeState>();
      Set<String> creatable = new LinkedHashSet<String>();
      // getElementsByTagName finds searchable-type elements at any depth below the root, in
      // document order, and that order becomes the order of the types.
      NodeList nodes = doc.getDocumentElement().getElementsByTagName("searchable-type");
      for (int i = 0; i < nodes.getLength(); i++) {
        Element e = (Element) nodes.item(i);
        types.add(createSearchableType(e));
        // Boolean.parseBoolean accepts only "true", in any case; a missing attribute reads as the
        // empty string and so counts as false.
        if (Boolean.parseBoolean(e.getAttribute("creatable")))
          creatable.add(e.getAttribute("type"));
      }
      // Both caches are filled only after every element has parsed, so one bad element leaves the
      // file uncached and failing on each read.
      mConfigurations.put(pFile, types);
      mCreatableTypes.put(pFile, creatable);
      if (isLoggingDebug())
        logDebug("Read " + types.size() + " searchable types from " + pFile);
      return types;
    }
    catch (ServiceException e) {
      throw e;
    }
    catch (Exception e) {
      // Parser, I/O, repository and number-format errors are all wrapped into a ServiceException
      // naming the file, while a ServiceException from inside is rethrown above without a second
      // wrapping.
      throw new ServiceException("Cannot read find configuration " + pFile + ": " + e.getMessage(), e);
    }
    finally {
      if (in != null) {
        // Close errors are ignored so that they cannot replace the result or the original failure.
        try { in.close(); } catch (java.io.IOException e) { }
      }
    }
  }

  /** The searchable type of a searchable-type element. */
  protected SearchableTypeState createSearchableType(Element pElement) throws ServiceException, RepositoryException {
    String type = pElement.getAttribute("type");
    // The type attribute must have a container path part; one element without it fails the whole
    // file.
    if (StringUtils.isBlank(type) || ServiceUtils.getContainerPathFromFullType(type) == null)
      throw new ServiceException("A searchable-type needs a type of the form repositoryPath:itemType");
    RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(type, true);
    SearchableTypeState state = new SearchableTypeState();
    state.setTypeName(type);
    String displayName = pElement.getAttribute("display-name");
    // A blank display-name falls back to the item descriptor's name.
    state.setDisplayName(StringUtils.isBlank(displayName) ? desc.getItemDescriptorName() : displayName);
    state.setFilterAsYouTypeEnabled(Boolean.parseBoolean(pElement.getAttribute("filter-as-you-type")));
    state.setDefaultQueryTextEnabled(Boolean.parseBoolean(pElement.getAttribute("default-query-text")));
    state.setExcludeSubTypes(Boolean.parseBoolean(pElement.getAttribute("exclude-sub-types")));
    state.setSiteFilteringEnabled(Boolean.parseBoolean(pElement.getAttribute("site-filtering")));
    ResultListConfigurationState list = new ResultListConfigurationState();
    String pageSize = pElement.getAttribute("page-size");
    // page-size is trimmed and parsed: a missing attribute gives 50, a non-number fails the file,
    // and zero or negative values are kept as given and replaced by the default only when
    // FindService pages.
    list.setPageSize(StringUtils.isBlank(pageSize) ? DEFAULT_PAGE_SIZE : Integer.parseInt(pageSize.trim()));
    // A blank item-renderer is stored as null, not as an empty name.
    list.setItemRendererName(StringUtils.isBlank(pElement.getAttribute("item-renderer")) ? null : pElement.getAttribute("item-renderer"));
    Set<String> properties = new LinkedHashSet<String>();
    NodeList props = pElement.getElementsByTagName("result-property");
    for (int i = 0; i < props.getLength(); i++) {
      String name = ((Element) props.item(i)).getAttribute("name");
      // Each result-property must exist on the type's descriptor or the file fails; the ordered
      // set drops repeated names and keeps them in first-seen order.
      if (desc.getPropertyDescriptor(name) == null)
        throw new ServiceException("Type " + type + " has no property " + name);
      properties.add(name);
    }
    list.setAdditionalProperties(properties);
    state.setResultListConfiguration(list);
    return state;
  }

  //-------------------------------------
  // ToolbarContingent / AssetNavigatorManager

  /** The searchable types of the context that the configuration marks creatable. */
  public List<CreatableTypeState> getCreatableAssetTypes(ToolbarContingentContext pContext) {
    List<CreatableTypeState> creatable = new ArrayList<CreatableTypeState>();
    String special = getSpecialContext(pContext);
    List<SearchableTypeState> types = getSearchableTypes(special);
    String file = getConfigurationFile();
    // getSearchableTypes serves the default list when the special file fails, so the special
    // file's creatable set is used only when its cached list is the very object returned (an
    // identity check); otherwise the default file's set matches the types in hand.
    if (special != null && getSpecialContextConfigurationFiles() != null
        && mConfigurations.get(getSpecialContextConfigurationFiles().get(special)) == types)
      file = getSpecialContextConfigurationFiles().get(special);
    // A file that was never read successfully has no entry and yields an empty set, so none of its
    // types is creatable.
    Set<String> creatableTypes = getCreatableTypeNames(file);
    for (SearchableTypeState type : types) {
      if (!creatableTypes.contains(type.getTypeName()))
        continue;
      String path = ServiceUtils.getContainerPathFromFullType(type.getTypeName());
      // The repository name is null when the path resolves to no repository; the stored type name
      // is the short part after the container path.
      Repository repository = ServiceUtils.getRepositoryFromNameOrPath(path);
      CreatableTypeState state = new CreatableTypeState();
      state.setLabel(type.getDisplayName());
      state.setNucleusPathName(path);
      state.setRepositoryName(repository == null ? null : repository.getRepositoryName());
      state.setTypeName(ServiceUtils.getTypeFromFullType(type.getTypeName()));
      creatable.add(state);
    }
    return creatable;
  }

  /** The types of each file that are marked creatable="true", by file name. */
  private final Map<String, Set<String>> mCreatableTypes = new HashMap<String, Set<String>>();

  /** The types of a configuration file that are marked creatable="true". */
  synchronized Set<String> getCreatableTypeNames(String pFile) {
    Set<String> names = mCreatableTypes.get(pFile);
    // The empty set is a fresh one that is not stored, so adding to it changes nothing here.
    return (names == null) ? new LinkedHashSet<String>() : names;
  }

  /** No special context: every find context gets the default configuration. */
  public String getSpecialContext(ToolbarContingentContext pContext) {
    // Returning null makes every lookup through this class use the default configuration file;
    // specialContextConfigurationFiles is reached only when getSearchableTypes is called with a
    // context name, for example by a subclass that overrides this method.
    return null;
  }

  /** Find contexts have no taxonomy. */
  public String getTaxonomy(ToolbarContingentContext pContext) {
    return null;
  }

  /** The searchable types of the context. */
  public Collection<String> getAllTypes(ToolbarContingentContext pContext) {
    List<String> types = new ArrayList<String>();
    for (SearchableTypeState type : getSearchableTypes(getSpecialContext(pContext)))
      types.add(type.getTypeName());
    return types;
  }

  /** The searchable types of the default configuration. */
  public Collection<String> getFullyQualifiedTypes() {
    // A null context reaches getSpecialContext, which returns null here, so this gives the default
    // file's type names.
    return getAllTypes(null);
  }

  public DragAndDropInfoProvider getDragAndDropInfoProvider() {
    // No drag-and-drop info is offered, so callers get null.
    return null;
  }
}
