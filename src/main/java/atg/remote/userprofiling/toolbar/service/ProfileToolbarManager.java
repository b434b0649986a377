package atg.remote.userprofiling.toolbar.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.model.ToolbarState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.remote.assetmanager.toolbar.service.ToolbarEnvironment;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.remote.userprofiling.common.ProfileUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Toolbar manager override that allows us to disable certain actions depending on folder hierarchy location.
public class ProfileToolbarManager extends ToolbarManager {
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/toolbar/service/ProfileToolbarManager.java#2 $$Change: 791340 $";

    public static final String LINK_OPERATION_ID = "link";

    // ----------------------------
    // property: deniedActionsForRootItemsConfiguration
    // Configuration map of types and corresponding actions that should be excluded from menu items when atg root folder of 
    // given type is shown.
    private Map<String, String> mDeniedActionsForRootItemsConfiguration;

    public Map<String, String> getDeniedActionsForRootItemsConfiguration() {
        return mDeniedActionsForRootItemsConfiguration;
    }

    public void setDeniedActionsForRootItemsConfiguration(Map<String, String> pDeniedActionsForRootItemsConfiguration) {
        mDeniedActionsForRootItemsConfiguration = pDeniedActionsForRootItemsConfiguration;
    }

    //-----------------------------------
    // property: ItemTypesWithDeniedSortAndFilteringForRoots
    private Set<String> mItemTypesWithDeniedSortAndFilteringForRoots = Collections.emptySet();

    public Set<String> getItemTypesWithDeniedSortAndFilteringForRoots() {
        return mItemTypesWithDeniedSortAndFilteringForRoots;
    }

    public void setItemTypesWithDeniedSortAndFilteringForRoots(Set<String> pItemTypesWithDeniedSortAndFilteringForRoots) {
        mItemTypesWithDeniedSortAndFilteringForRoots = pItemTypesWithDeniedSortAndFilteringForRoots;
    }

    protected Map<String, Set<String>> mDeniedActionsForRootItems;

    /**
     * The configuration is parsed on the first call and cached. Setting the configuration map
     * later does not refresh this cache, because it is only built while null.
     */
    protected Map<String, Set<String>> getDeniedActionsForRootItems() {
        if (mDeniedActionsForRootItems == null) {
            mDeniedActionsForRootItems = ProfileUtils.parseConfigurationMap(getDeniedActionsForRootItemsConfiguration());
        }
        return mDeniedActionsForRootItems;
    }

    // ----------------------------
    // property: DragAndDropInfoProvider
    // Provider responsible for determining whether specific type can be dropped (i.e. which type instances can be moved to current folder).
    private DragAndDropInfoProvider mDragAndDropInfoProvider;

    public DragAndDropInfoProvider getDragAndDropInfoProvider() {
        return mDragAndDropInfoProvider;
    }

    public void setDragAndDropInfoProvider(DragAndDropInfoProvider pDragAndDropInfoProvider) {
        mDragAndDropInfoProvider = pDragAndDropInfoProvider;
    }

    @Override
    // Overriding default behavior to allow us to affect the toolbar state based on the current browse context.
    public ToolbarState assembleToolbarState(ToolbarEnvironment pToolbarEnvironment,
            ToolbarContingentContext pToolbarContingentContext) throws ToolbarException {
        ToolbarState toolbarState = super.assembleToolbarState(pToolbarEnvironment, pToolbarContingentContext);

        // Without an operation menu state, nothing is changed, including the filter and sort state
        // below. Both branches return the state from super.
        if (pToolbarContingentContext instanceof BrowseContext && (toolbarState.getOperationMenuState() != null)) {
            BrowseContext currentBrowseContext = (BrowseContext) pToolbarContingentContext;
            if (areRootItemsOfGivenTypesShown(currentBrowseContext, getItemTypesWithDeniedSortAndFilteringForRoots())) {
                // Filtering and sorting are turned off only when the shown item is a root of a
                // type in itemTypesWithDeniedSortAndFilteringForRoots.
                if (toolbarState.getFilterWidgetState() != null) {
                    toolbarState.getFilterWidgetState().setEnabled(false);
                }
                if (toolbarState.getSortMenuState() != null) {
                    // Clearing the sort options leaves no sort choices for root folders of these
                    // types.
                    toolbarState.getSortMenuState().setSortOptionsState(null);
                }
            }
            if (areRootItemsOfGivenTypesShown(currentBrowseContext, getDeniedActionsForRootItems().keySet())) {
                // Items are removed from the clone, and the clone then replaces the menu state on
                // the toolbar state.
                OperationMenuState opMenuStateCopy = toolbarState.getOperationMenuState().clone();
                // The lookup is by asset family id, which the check above has just found among the
                // map's keys.
                Set<String> actionsToRemove = getDeniedActionsForRootItems().get(currentBrowseContext.getAssetFamilyId());
                ToolbarUtils.removeDisallowedMenuItems(actionsToRemove, opMenuStateCopy);
                toolbarState.setOperationMenuState(opMenuStateCopy);
            }
            return toolbarState;
        } else {
            return toolbarState;
        }
    }

    /**
     * Determines, if currently shown folder is one of the atg roots and its type included in the provided set of types.
     * 
     * @param pContext current browse context, containing details of the folder displayed in asset browser.
     * @param pItemTypesToCheck set of types to be checked againts pContext.
     * 
     * @return Returns <code>true</code>  if pContext describes one of the reported atg root items, and
     * its type is included in pItemTypesToCheck.
     */
    protected boolean areRootItemsOfGivenTypesShown(BrowseContext pContext, Set<String> pItemTypesToCheck) {
        String assetFamilyId = pContext.getAssetFamilyId();
        // AF Id corresponds to current item type, and it is configured to have actions cleared.
        boolean actionsCanNotBeRemoved = StringUtils.isBlank(assetFamilyId) || !pItemTypesToCheck.contains(assetFamilyId);
        // A blank asset family id, or a type outside the given set, always yields false.
        if (actionsCanNotBeRemoved) {
            return false;
        }
        List<String> ancestorIds = pContext.getAncestorIds();
        // Ensure that ancestor is not one of the roots (i.e. type-based folders).
        return Collections.disjoint(pItemTypesToCheck, ancestorIds);
    }

    @Override
    public Collection<OperationState> getOperationsForType(String pRepositoryName, String pItemType,
            OperationMenuState pOperationMenuState) {
        Collection<OperationState> result = super.getOperationsForType(pRepositoryName, pItemType, pOperationMenuState);
        // With a blank repository name or item type, the result from super is returned unchanged.
        boolean argsAreInvalid = StringUtils.isBlank(pRepositoryName) || StringUtils.isBlank(pItemType);
        if ((getDragAndDropInfoProvider() == null) || argsAreInvalid) {
            return result;
        }
        // The type is qualified by its repository, for example repository "Profiles" and type
        // "user" give "Profiles:user".
        String normalizedType = pRepositoryName + ":" + pItemType;
        if (getDragAndDropInfoProvider().canTypeBeDropped(normalizedType)) {
            // Super may return null. In that case a one-element list is created to hold the link
            // operation.
            if (result == null) {
                result = new ArrayList<OperationState>(1);
            }
            result.add(ToolbarUtils.getOperation(ProfileToolbarManager.LINK_OPERATION_ID));
        }
        return result;
    }
}
