/*
 * Lays out a tree from the list definitions of its BrowseConfiguration. getChildren resolves the
 * parent item through the context and takes the lists configured under its normalized type (null
 * at the root). It fetches each list whole through retrieve and pages across all lists together
 * before making nodes with createNodeStateForAsset. The same configuration answers the provider
 * questions (child types, parent types and parents via property lists) and the toolbar's creatable
 * types. It is the navigator manager of the contexts that BrowseService creates.
 */
package atg.remote.assetmanager.browse.service.gsa;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseServiceProvider;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.browse.service.gsa.configuration.BrowseConfiguration;
import atg.remote.assetmanager.browse.service.vfs.VirtualFileRetriever;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.selector.service.AssetNavigatorManager;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.rql.RqlStatement;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.vfs.VirtualFile;
import atg.web.service.IconRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Browses repository items as a tree, as its BrowseConfiguration lays it
 * out: the children of a node are the items of the lists defined under the
 * node's type (the root lists for the root), found by each list's
 * retriever. Nodes are made by createNodeStateForAsset.
 */
public class GSABrowseManager extends GenericService implements AssetNavigatorManager, BrowseServiceProvider {

  /**
   * Id of the root node; root children get ids such as "root/prod1".
   */
  public static final String ROOT_ID = "root";

  private BrowseConfiguration mBrowseConfiguration;
  private MultiBundleFormatter mResourceFormatter;
  private IconRegistry mIconRegistry;
  private DragAndDropInfoProvider mDragAndDropInfoProvider;

  public BrowseConfiguration getBrowseConfiguration() { return mBrowseConfiguration; }
  public void setBrowseConfiguration(BrowseConfiguration pConfiguration) { mBrowseConfiguration = pConfiguration; }

  public MultiBundleFormatter getResourceFormatter() { return mResourceFormatter; }
  public void setResourceFormatter(MultiBundleFormatter pFormatter) { mResourceFormatter = pFormatter; }

  public IconRegistry getIconRegistry() { return mIconRegistry; }
  public void setIconRegistry(IconRegistry pIconRegistry) { mIconRegistry = pIconRegistry; }

  public DragAndDropInfoProvider getDragAndDropInfoProvider() { return mDragAndDropInfoProvider; }
  public void setDragAndDropInfoProvider(DragAndDropInfoProvider pProvider) { mDragAndDropInfoProvider = pProvider; }

  //-------------------------------------
  // The tree
  //-------------------------------------

  /**
   * Returns the children of the node the context opens (the root nodes when
   * it names no parent asset): the items of each list under the parent's
   * type, from pStartIndex on, at most pCount of them (all when negative).
   */
  public List<NodeState> getChildren(BrowseContext pContext, int pStartIndex, int pCount) throws BrowseException {
    // Stays null at the root, which selects the lists configured for no parent.
    String parentType = null;
    RepositoryItem parent = pContext.getParentItem();
    if (parent != null) {
      try {
        parentType = ServiceUtils.getNormalizedType(parent);
      }
      catch (RepositoryException e) {
        throw new BrowseException(e);
      }
    }
    List<NodeState> nodes = new ArrayList<NodeState>();
    // Children's ids are built on the opened node's id, so ids along a path read like
    // "root/cat1/prod2".
    String location = (pContext.getParentNodeId() == null) ? getRootId(pContext) : pContext.getParentNodeId();
    int index = 0;
    for (ListDefinition def : mBrowseConfiguration.getListDefinitionsForParent(parentType)) {
      // Each list is fetched whole (start 0, count -1) and paging is done here, because the window
      // may span several lists.
      for (Object item : retrieve(def, pContext, 0, -1)) {
        // Example: pStartIndex 2 and pCount 3 skip items 0 and 1, add items 2, 3 and 4, and return
        // at item 5 since 5 - 2 = 3; a negative pCount never returns early.
        if (pCount >= 0 && index - pStartIndex >= pCount)
          return nodes;
        // The index counts every item, so a null node from an overriding createNodeStateForAsset
        // still uses up a place in the window.
        if (index++ < pStartIndex)
          continue;
        NodeState node = createNodeStateForAsset(item, def, pContext, location + "/" + nodeIdOf(item), location);
        if (node != null)
          nodes.add(node);
      }
    }
    return nodes;
  }

  List<?> retrieve(ListDefinition pDef, BrowseContext pContext, int pStart, int pCount) throws BrowseException {
    // PropertyValueRetriever extends RQLRetriever, so it passes this first test and its own
    // retrieveItems runs through the override.
    Object retriever = pDef.getRetriever();
    if (retriever instanceof RQLRetriever)
      return ((RQLRetriever) retriever).retrieveItems(pDef, pContext, pStart, pCount);
    if (retriever instanceof VirtualFileRetriever)
      return ((VirtualFileRetriever) retriever).retrieveItems(pDef, pContext, pStart, pCount);
    // Any other retriever, or none at all, fails the whole getChildren call.
    throw new BrowseException("List " + pDef.getId() + " has no retriever");
  }

  /**
   * Gives the last segment of a node id: the repository id of an item, the name of a virtual file,
   * otherwise the object's string form ("null" for null).
   */
  static String nodeIdOf(Object pItem) {
    if (pItem instanceof RepositoryItem)
      return ((RepositoryItem) pItem).getRepositoryId();
    if (pItem instanceof VirtualFile)
      return ((VirtualFile) pItem).getName();
    return String.valueOf(pItem);
  }

  /** Creates an empty node. */
  protected NodeState createNodeState() {
    return new NodeState();
  }

  /** Makes the node of an item of a list. */
  public NodeState createNodeStateForAsset(Object pObject, ListDefinition pListDef, BrowseContext pContext,
                                           String pNodeId, String pLocation) throws BrowseException {
    NodeState node = createNodeState();
    node.setNodeId(pNodeId);
    node.setLocation(pLocation);
    // Only repository items get an asset URI, type, repository, child types, icon and hasChildren;
    // a virtual file gets a label and allowLoad, and any other object only its id and location.
    if (pObject instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) pObject;
      try {
        RepositoryItemDescriptor desc = item.getItemDescriptor();
        node.setLabel(item.getItemDisplayName());
        node.setAssetId(AssetUtils.createAssetURI(item));
        node.setAssetTypeName(desc.getItemDescriptorName());
        node.setRepositoryName(item.getRepository().getRepositoryName());
        String type = ServiceUtils.getNormalizedType(desc);
        node.setPossibleChildTypes(getPossibleChildTypes(type));
        // True when a list is configured under the type, without running that list, so a node may
        // show as openable and then prove empty.
        node.setHasChildren(!mBrowseConfiguration.getListDefinitionsForParent(type).isEmpty());
        // The icon stays unset when no registry is configured or the registry has no icon for the
        // descriptor.
        if (mIconRegistry != null) {
          IconRegistry.IconUrl icon = mIconRegistry.getIconUrl(desc, false);
          if (icon != null)
            node.setIcon(icon.getRelativeUrl());
        }
      }
      catch (RepositoryException e) {
        throw new BrowseException(e);
      }
      catch (AssetResolverException e) {
        throw new BrowseException(e);
      }
    }
    else if (pObject instanceof VirtualFile) {
      node.setLabel(((VirtualFile) pObject).getName());
      // Files cannot be opened; directories can.
      node.setAllowLoad(((VirtualFile) pObject).isDirectory());
    }
    return node;
  }

  /** The id of the tree's root node. */
  public String getRootId(BrowseContext pContext) {
    return ROOT_ID;
  }

  /** The family of assets the tree shows in a context. */
  public String getAssetFamilyId(BrowseContext pContext) {
    return pContext.getAssetFamilyId();
  }

  /** The type a list adds. */
  protected String getChildTypeFromListDefinition(ListDefinition pListDefn) {
    return pListDefn.getChildType();
  }

  /** Whether items may be created where the context is: when a creatable type goes there. */
  public boolean isCreateAllowed(BrowseContext pContext) {
    // Depends only on the context's parent asset URI, through getCreatableAssetTypes.
    return !getCreatableAssetTypes(pContext).isEmpty();
  }

  //-------------------------------------
  // BrowseServiceProvider
  //-------------------------------------

  public Collection<String> getPossibleChildTypes(String pNormalizedType) {
    // The set keeps configuration order and drops a type that two lists both add.
    Collection<String> types = new LinkedHashSet<String>();
    for (ListDefinition def : mBrowseConfiguration.getListDefinitionsForParent(pNormalizedType)) {
      String child = getChildTypeFromListDefinition(def);
      if (child != null) {
        try {
          // A name that cannot be normalized is kept as written rather than failing the call.
          types.add(ServiceUtils.normalizeTypeName(child));
        }
        catch (RepositoryException e) {
          types.add(child);
        }
      }
    }
    return types;
  }

  public Collection<String> getParentTypes(String pNormalizedType) {
    Collection<String> types = new LinkedHashSet<String>();
    for (ListDefinition def : mBrowseConfiguration.getListDefinitionsForChild(pNormalizedType)) {
      // Lists with no parent type are root lists and contribute no parent type.
      if (def.getParentType() == null)
        continue;
      try {
        types.add(ServiceUtils.normalizeTypeName(def.getParentType()));
      }
      catch (RepositoryException e) {
        types.add(def.getParentType());
      }
    }
    return types;
  }

  /**
   * The items that hold an item through the property lists of the tree
   * (lists read by a PropertyValueRetriever); with their own parents when
   * pRecursive.
   */
  public List<Object> getParents(RepositoryItem pItem, boolean pRecursive) throws BrowseException {
    List<Object> parents = new ArrayList<Object>();
    try {
      for (ListDefinition def : mBrowseConfiguration.getListDefinitionsForChild(ServiceUtils.getNormalizedType(pItem))) {
        // Only lists read from a parent's property can be reversed to find parents; RQL lists are
        // skipped.
        if (!(def.getRetriever() instanceof PropertyValueRetriever) || def.getParentType() == null)
          continue;
        Object property = def.getParameter(PropertyValueRetriever.PROPERTY_NAME_PARAMETER);
        RepositoryItemDescriptor parentDesc = ServiceUtils.getItemDescriptor(def.getParentType(), true);
        // Finds every item of the parent type whose listed property includes pItem; with property
        // "children" the statement is "children INCLUDES ?0", with pItem as ?0.
        RepositoryItem[] found = RqlStatement.parseRqlStatement(property + " INCLUDES ?0")
          .executeQuery(parentDesc.getRepositoryView(), new Object[] { pItem });
        for (int i = 0; found != null && i < found.length; i++) {
          // contains keeps each parent once; with pRecursive the ancestors of each new parent are
          // appended right after it.
          if (!parents.contains(found[i])) {
            parents.add(found[i]);
            if (pRecursive)
              for (Object o : getParents(found[i], true))
                if (!parents.contains(o))
                  parents.add(o);
          }
        }
      }
    }
    catch (RepositoryException e) {
      throw new BrowseException(e);
    }
    return parents;
  }

  //-------------------------------------
  // AssetNavigatorManager
  //-------------------------------------

  public List<CreatableTypeState> getCreatableAssetTypes(ToolbarContingentContext pContext) {
    List<CreatableTypeState> result = new ArrayList<CreatableTypeState>();
    // A context that is not a BrowseContext, or one at the root, gives a null parent type and so
    // the root lists.
    String parentURI = (pContext instanceof BrowseContext) ? ((BrowseContext) pContext).getParentAssetURI() : null;
    String parentType = (parentURI == null) ? null : ServiceUtils.getNormalizedTypeFromURI(parentURI);
    for (ListDefinition def : mBrowseConfiguration.getListDefinitionsForParent(parentType)) {
      try {
        RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(def.getChildType(), true);
        // Types the user may not create are left out.
        if (!SecurityUtils.isCreatableType(desc))
          continue;
        CreatableTypeState type = new CreatableTypeState();
        type.setId(def.getId());
        type.setNucleusPathName(ServiceUtils.getContainerPathFromFullType(def.getChildType()));
        type.setRepositoryName(desc.getRepository().getRepositoryName());
        type.setTypeName(desc.getItemDescriptorName());
        type.setLabel(AssetUtils.getRepositoryItemDescriptorDisplayName(desc));
        type.setParentAssetURI(parentURI);
        // For a property list, the property it reads is recorded with the type.
        if (def.getRetriever() instanceof PropertyValueRetriever)
          type.setLinkPropertyName(String.valueOf(def.getParameter(PropertyValueRetriever.PROPERTY_NAME_PARAMETER)));
        result.add(type);
      }
      catch (RepositoryException e) {
        // A list whose child type has no descriptor is logged and skipped; the other lists still
        // count.
        if (isLoggingError())
          logError(e);
      }
    }
    return result;
  }

  public String getSpecialContext(ToolbarContingentContext pContext) {
    return null;
  }

  public String getTaxonomy(ToolbarContingentContext pContext) {
    return null;
  }

  public Collection<String> getAllTypes(ToolbarContingentContext pContext) {
    return getFullyQualifiedTypes();
  }

  public Collection<String> getFullyQualifiedTypes() {
    Collection<String> types = new LinkedHashSet<String>();
    // Child types as configured, not normalized, each given once in configuration order.
    for (ListDefinition def : mBrowseConfiguration.getListDefinitions())
      if (def.getChildType() != null)
        types.add(def.getChildType());
    return types;
  }
}
