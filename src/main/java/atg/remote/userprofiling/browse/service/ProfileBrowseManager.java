package atg.remote.userprofiling.browse.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.model.NodeState;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.gsa.GSABrowseManager;
import atg.remote.assetmanager.browse.service.gsa.beans.ListDefinition;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class is an override to the profile manager browse hierarchy which allows the user to customize and merge the list definitions
 * of profile in to one list
 * 
 *
 */
public class ProfileBrowseManager
  extends GSABrowseManager
{

  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/browse/service/ProfileBrowseManager.java#2 $$Change: 791340 $";

  /**
   * List definition id to properties-file key map.  Containing a list definition id as a key
   * will cause the list to be exposed as a browse item labeled with the associated
   * properties-file key value.
   */
  private Map<String, String> mListDefinitionsAsBrowseItems = Collections.emptyMap();

  /**
   * @return Item id to properties-file key map.
   */
  public Map<String, String> getListDefinitionsAsBrowseItems()
  {
    return mListDefinitionsAsBrowseItems;
  }

  /**
   * Sets the item id to properties-file map.
 *
   * @param pListDefinitionsAsBrowseItems the map
   */
  public void setListDefinitionsAsBrowseItems(final Map<String, String> pListDefinitionsAsBrowseItems)
  {
    // Must not be null: shouldNodeBeDispalyedAsBrowseItem calls containsKey on it. The map is kept
    // by reference.
    mListDefinitionsAsBrowseItems = pListDefinitionsAsBrowseItems;
  }

  /**
   * Set of asset family ids.  Containing an asset family id in this set will cause
   * ProfileBrowseManager#isCreateAllowed to deny creation at the root of that family.
   */
  private Set<String> mAssetFamiliesWithRootCreationDenied = Collections.emptySet();

  /**
   * @return The asset family id deny-create set.
   */
  public Set<String> getAssetFamiliesWithRootCreationDenied()
  {
    return mAssetFamiliesWithRootCreationDenied;
  }

  /**
   * Sets the set of asset family ids for which root creation should be denied.
   *
   * @param pAssetFamiliesWithRootCreationDenied The set
   */
  public void setAssetFamiliesWithRootCreationDenied(final Set<String> pAssetFamiliesWithRootCreationDenied)
  {
    // Must not be null: isCreateAllowed calls contains and Collections.disjoint on it.
    mAssetFamiliesWithRootCreationDenied = pAssetFamiliesWithRootCreationDenied;
  }

  /**
   *  Map node id to family
   */
  private Map<String, String> mNodeIdToFamilyMapping = new ConcurrentHashMap<String, String>();

  /**
   * Maps item descriptor name of child item to the "synthesized browse item" containing the collection the
   * item might be in.
   */
  private Map<String, String> mItemTypeToSynthBrowseItemMaping = new ConcurrentHashMap<String, String>();

  /**
   * Creates a node state for the asset which can be included in the response.
   * This override will allow dynamic customization of list definitions and
   * insertion of "non-asset" nodes in to the tree hierarchy
   * 
   * @param pObject the selected item
   * @param pListDef the aggregated active list definition
   * @param pContext the browse context
   * @param pNodeId the newly generated node id
   * @param pLocation the server location
   * @return the NodeState or null
   * @exception BrowseException if there's a problem
   */
  @Override
  public NodeState createNodeStateForAsset(final Object pObject, final ListDefinition pListDef, final BrowseContext pContext, final String pNodeId,
                                           final String pLocation) throws BrowseException
  {
    // The superclass may return null. The drag-and-drop step below tolerates that, since null
    // fails its instanceof check.
    NodeState nodeState = super.createNodeStateForAsset(pObject, pListDef, pContext, pNodeId, pLocation);

    /** 
     * Update parent and possible child types if drag and drop is used 
     * - NOTE: Only consider the configuration-set possible drop types if drop isn't denied for the data type
     *   outright.  
     */
    alterChildrenAndParentsForDragAndDrop(nodeState, !shouldNodeBeDispalyedAsBrowseItem(pListDef));
    // Browse-item nodes come from a list definition rather than an asset. They are passed false
    // above, so configured drop types are skipped for them, and they carry no asset id.
    if (nodeState != null && shouldNodeBeDispalyedAsBrowseItem(pListDef)) {
      nodeState.setAssetId(null); // set the asset id to null
      String listId = pListDef.getId();

      // Perform the "node" substitution
      String nodeLabel = getResourceFormatter().format(getListDefinitionsAsBrowseItems().get(listId),
          ServletUtil.getCurrentRequest());

      // The list id is a key of getListDefinitionsAsBrowseItems here, because
      // shouldNodeBeDispalyedAsBrowseItem returned true. Its value is the resource key for the
      // label.
      nodeState.setLabel(nodeLabel);
      nodeState.setAllowLoad(false);
      /**
       * If the icon resource is supplied, attempt to format the resource
       * property to get the icon.  If the resource formatter can't format it,
       * then leave icon as set by superclass.
       */
      if (pListDef.getIconResource() != null) {
        String iconResource = pListDef.getIconResource();
        if (!StringUtils.isBlank(iconResource)) {
          /**
           * Use AMResources here since it knows how to separate out resource bundle + key
           * (the list definition can possibly be coming from somewhere different)
           */
          String icon = getResourceFormatter().format(iconResource, ServletUtil.getCurrentRequest());
          nodeState.setIcon(icon);
        }
      }
      /**
       * Set id mapping for the current listId
       */
      if (!mNodeIdToFamilyMapping.containsKey(listId)) {
        // Keyed by node id, which getAssetFamilyId later matches against parent and ancestor ids.
        // The stored list id serves as the family id.
        mNodeIdToFamilyMapping.put(nodeState.getNodeId(), listId);
      }

      // adds a mapping between the children item-descriptors and the synthesized browse node.  this is needed to
      // allow adding "root" items from the synthesized "browse collection" node using rootId.
      for (String childItem : nodeState.getPossibleChildTypes()) {
        if (getBrowseConfiguration().getRootBrowseItemForType(childItem) == null) {
          // The first synthesized node seen for a child type is kept, and later nodes don't
          // replace it. Types that have their own root browse item are never mapped.
          if (!mItemTypeToSynthBrowseItemMaping.containsKey(childItem)) {
            mItemTypeToSynthBrowseItemMaping.put(childItem, nodeState.getNodeId());
          }
        }
      }
    } 

    return nodeState;
  }

  /**
   * Checks if a node based on the list definition should be disaplyed in browse
   * hierarchy as one of the browse items or not
   * 
   * @param pListDef the active list definition
   * @return true if the node should be dispalyed as a Browse Item
   */
  protected boolean shouldNodeBeDispalyedAsBrowseItem(final ListDefinition pListDef)
  {
    if (pListDef == null)
      return false;

    String listId = pListDef.getId();
    return getListDefinitionsAsBrowseItems().containsKey(listId);
  }

  /**
   * Determines the asset family id from the current browse context.  Asset family id
   * is important for processing whether denial of root-node creation should be denied
   * -- this areas of the browse tree will always have a family associated with them.
   *
   * @param pContext The browse context
   * @return The asset family id
   */
  @Override
  public String getAssetFamilyId(final BrowseContext pContext)
  {
    /** first see if the super class's implementation is able to determine the family name */
    String assetFamilyId = super.getAssetFamilyId(pContext);
    // The superclass answer takes precedence, and the node-id mapping is only a fallback.
    if (assetFamilyId != null)
      return assetFamilyId;

    /**
     * otherwise, start iterating from the parent node id up the "ancestor" path
     * until a family name is found in the family name map or the family name is
     * determined to be defined in a node-id
     */
    List<String> idsToLookUp = new ArrayList<String>();

    /** adds parent id and then all ancestor ids */
    idsToLookUp.add(pContext.getParentNodeId());
    // The parent is checked before the ancestors. getAncestorIds must not return null, since
    // addAll is called on it.
    idsToLookUp.addAll(pContext.getAncestorIds());

    for (String ancestorId : idsToLookUp) {
      if (StringUtils.isBlank(ancestorId))
        continue;

      if (mNodeIdToFamilyMapping.containsKey(ancestorId)) {
        return mNodeIdToFamilyMapping.get(ancestorId);
      }
    }

    // Null when neither the superclass nor any mapped parent or ancestor gives a family.
    return null;
  }

  /**
   * This looks throug type to synth browse mapping and uses the first selectable type
   * to retrive the root.  If the selectable type is the same type as that of the browse item itself, 
   * then default implementation applies.  otherwise looks up the synth node from mapping and returns the id
   * 
   * Determine the root node id from the selectable type, either by searching or by
   * the default asset root transformation.
   */
  @Override
  public String getRootId(final BrowseContext pContext)
  {
    // NULL or empty selectable array
    if (pContext.getAssetSelectorState() == null || pContext.getAssetSelectorState().getSelectableTypes() == null
        || pContext.getAssetSelectorState().getSelectableTypes().length == 0) {
      // Without selectable types there is nothing to map, so the default root applies.
      return super.getRootId(pContext);
    }

    String type = null;
    try {
      // Only the first selectable type is used. If normalization throws, type stays null and the
      // default root is returned.
      type = ServiceUtils.normalizeTypeName(pContext.getAssetSelectorState().getSelectableTypes()[0]);
    } catch (RepositoryException re) {
      // Do nothing here
    }
    if (!StringUtils.isBlank(type) && mItemTypeToSynthBrowseItemMaping.containsKey(type)) {
      // This is the synthesized node id recorded in createNodeStateForAsset, so new items of this
      // type go under that node.
      return mItemTypeToSynthBrowseItemMaping.get(type);
    }
    return super.getRootId(pContext);
  }

  /**
   * Full override of default superclass implementation in order to disable
   * the creation of any new "browse item" children (browse items can't be
   * directly created as they don't map to an actual repository item)
   */
  @Override
  protected String getChildTypeFromListDefinition(ListDefinition pListDefn)
  {
    // Returning null for browse-item list definitions means no child type is offered for creation
    // under them.
    return shouldNodeBeDispalyedAsBrowseItem(pListDefn) ? null : super.getChildTypeFromListDefinition(pListDefn);
  }

  /**
   * Creates a new profile node state
   */
  protected NodeState createNodeState()
  {
    // Nodes must be ProfilingNodeState for alterChildrenAndParentsForDragAndDrop to change them.
    return new ProfilingNodeState();
  }

  /**
   * Constructs the parent types and possible child types for a node based on the configuration and static type
   * 
   * @param pNodeState the NodeState to process
   * @param pConsiderConfiguration whether or not to consider configured droppable types as valid possible child types.
   */
  protected void alterChildrenAndParentsForDragAndDrop(final NodeState pNodeState, final boolean pConsiderConfiguration)
  {
    // Any other node, including null, is left unchanged.
    if (!(pNodeState instanceof ProfilingNodeState))
      return;

    if (getDragAndDropInfoProvider() == null) {
      return;
    }

    // The key has the form "repositoryName:assetTypeName", which is the form looked up in the
    // provider's configured and denied drop types.
    String fullyQualifiedType = pNodeState.getRepositoryName() + ":" + pNodeState.getAssetTypeName(); //$NON-NLS-1$

    Collection<String> componentTypes;

    // componentTypes is used only to record the configured drop types on the node state.
    if (pConsiderConfiguration) {
      componentTypes = getDragAndDropInfoProvider().getConfiguredDropTypes(fullyQualifiedType);
      // also save this in the state
      ((ProfilingNodeState) pNodeState).setConfiguredDropTypes(componentTypes);
    }

    /** If drop is denied for the item in the hierarchy, make the possible child types empty */
    if (getDragAndDropInfoProvider().getDenyDropForTypes().contains(fullyQualifiedType)) {
      // Denial runs after the configured types are stored and overrides them. The stored
      // configured types themselves stay set.
      pNodeState.setPossibleChildTypes(Collections.<String> emptyList());
    }
  }

  /**
   * Returns whether create is allowed.  Override to disallow create at the root of the
   * families contained in the "disallowed create top-level nodes" set.
   */
  @Override
  public boolean isCreateAllowed(BrowseContext pContext)
  {
    String assetFamilyId = pContext.getAssetFamilyId();
    // Only families listed in getAssetFamiliesWithRootCreationDenied are checked. A blank family
    // id always falls back to the superclass.
    boolean createCanBeDenied = !StringUtils.isBlank(assetFamilyId) && getAssetFamiliesWithRootCreationDenied().contains(assetFamilyId);

    if (createCanBeDenied) {
      // Ancestor ids are compared directly with family ids. An empty ancestor list is disjoint
      // from any set, so creation is denied there.
      List<String> ancestorIds = pContext.getAncestorIds();
      /** Allow creation only if an ancestor is one of the root creation denied families, i.e. not at the root. */
      return !Collections.disjoint(getAssetFamiliesWithRootCreationDenied(), ancestorIds);
    } else
      return super.isCreateAllowed(pContext);
  } // isCreateAllowed
}
