package atg.remote.userprofiling.editor.service.properties;

import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.remote.userprofiling.restrictions.RestrictedOperations;
import atg.remote.userprofiling.restrictions.Restriction;
import atg.remote.userprofiling.restrictions.RestrictionsRegistry;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * This property service processes retrieval/updating/deletion of the "roles" collection property.
 * It uses an instance of the {@link atg.remote.userprofiling.restrictions.RestrictionsRegistry} to obtain
 * the restriction that applies to the type of the edited item.
 * 
 */
public class GenericEditableRolesCollectionPropertyService extends RepositoryAssetPropertyServiceImpl {

    // --------------------------------------
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/GenericEditableRolesCollectionPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

    // --------------------------------------
    // Property: RestrictionsRegistry
    /** The registry which contains restrictions. */
    private RestrictionsRegistry mRestrictionsRegistry;

    // --------------------------------------
    /**
     * Returns the registry which contains restrictions.
     * 
     * @return The restrictions registry.
     */
    public RestrictionsRegistry getRestrictionsRegistry() {
        return mRestrictionsRegistry;
    }

    // --------------------------------------
    /**
     * Sets the restrictions registry.
     * 
     * @param pRestrictionsRegistry
     *            The restrictions Registry to set.
     */
    public void setRestrictionsRegistry(RestrictionsRegistry pRestrictionsRegistry) {
        mRestrictionsRegistry = pRestrictionsRegistry;
    }

    // --------------------------------------
    // property: MultiBundleFormatter
    /** mFormatter. */
    private MultiBundleFormatter mFormatter;

    // --------------------------------------
    /**
     * Returns the multibundle formatter.
     * 
     * @return A MultiBundleFormatter for producing information messages during
     *         message processing.
     */
    public MultiBundleFormatter getFormatter() {
        return mFormatter;
    }

    // --------------------------------------
    /**
     * Sets the multiBundleFormatter to be used.
     * 
     * @param pFormatter
     *            The formatter that should be used to obtain messages.
     */
    public void setFormatter(MultiBundleFormatter pFormatter) {
        mFormatter = pFormatter;
    }

    // --------------------------------------
    /**
     * Override from RepositoryAssetPropertyServiceImpl that filters out the
     * roles whose addition is forbidden by the role addition restriction.
     * 
     * @return A collection editor return state.
     */
    @Override
    public CollectionEditorReturnState addCollectionPropertyValue(AssetEditorInfo pEditorInfo,
            String pPropertyName,
            int pIndex,
            String pMapKey,
            Object pValue,
            boolean pIsCreate,
            int pFirstVisibleIndex,
            int pNumVisibleRows) {
        // Call filterForeignOrganizationalRoles to filter out any roles which should not be added
        // by the restriction mechanism.
        pValue = filterForeignOrganizationalRoles(pEditorInfo, pValue);

        // If a restriction applies, pValue reaches super as an Object[] of URIs even when a single
        // String came in, and as an empty array if every role was rejected.
        return super.addCollectionPropertyValue(pEditorInfo, pPropertyName, pIndex, pMapKey, pValue, pIsCreate,
                pFirstVisibleIndex, pNumVisibleRows);
    }

    /**
     * Filters the roles to be added to this user/group/organization. The passed in value
     * holds one or several role URIs; the restriction registry is used to find the role addition
     * restriction for the edited item type. Roles passing the restriction are kept in the
     * returned value; for the others an information message is added, which tells the user
     * why the role can't be assigned.
     * 
     * @return The filtered value.
     */
    protected Object filterForeignOrganizationalRoles(AssetEditorInfo pEditorInfo, Object pValue) {
        // With no value or no edited asset there is nothing to check, so the value passes through
        // unchanged.
        if (pValue == null || pEditorInfo.getAssetWrapper() == null) {
            return pValue;
        }

        List<String> valuesToAdd = new ArrayList<String>();

        // The value is either one String URI or an array whose elements are all String URIs; any
        // other element type throws ClassCastException.
        if (pValue.getClass().isArray()) {
            // Several roles are added
            Object[] values = (Object[]) pValue;
            for (Object value : values) {
                valuesToAdd.add((String) value);
            }
        } else {
            valuesToAdd.add((String) pValue);
        }

        // The edited asset must be a RepositoryItem; it is passed to the restriction together with
        // each role.
        RepositoryItem editedItem = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        String editedItemTypeName = obtainEditedItemType(pEditorInfo);

        // The registry must be set. Lookup is keyed by the normalized type name, which is the
        // empty string when obtainEditedItemType cannot determine it.
        Restriction<?> roleAdditionRestriction = getRestrictionsRegistry().findRestriction(editedItemTypeName,
                RestrictedOperations.ADD_ROLE);

        // The original object is returned, so a single String stays a String here.
        if (roleAdditionRestriction == null) {
            // No restriction, so all items are valid and the value is passed on unchanged.
            return pValue;
        }

        List<String> filteredValues = new ArrayList<String>();

        for (String assetUri : valuesToAdd) {
            // A URI that fails to resolve, or resolves to something other than a RepositoryItem,
            // is dropped without any message.
            RepositoryItem roleItem = null;
            try {
                AssetWrapper aw = ServiceUtils.getAsset(assetUri);
                if (aw != null && aw.getAsset() instanceof RepositoryItem) {
                    roleItem = (RepositoryItem) aw.getAsset();
                }
            } catch (AssetResolverException e) {
            }
            if (roleItem == null) {
                continue;
            }

            // The addition restriction receives a two-element list, edited item first and role
            // second.
            List<RepositoryItem> params = new ArrayList<RepositoryItem>();
            params.add(editedItem);
            params.add(roleItem);
            String errorMsg = roleAdditionRestriction.checkRestriction(params);
            // A blank message means the role is allowed. A non-blank one drops only that role and
            // is reported as information, not as an error, so the remaining roles are still added.
            if (StringUtils.isBlank(errorMsg)) {
                // This role is OK to add, leave it in the filtered list
                filteredValues.add(assetUri);
            } else {
                // Don't add this role because of an error, but put it in a warning
                pEditorInfo.getAssetService().addInformationMessage(errorMsg);
            }
        }

        // From here the result is always an Object[] of the accepted URIs, in input order.
        return filteredValues.toArray(new Object[filteredValues.size()]);
    }

    // --------------------------------------
    /**
     * Override from RepositoryAssetPropertyServiceImpl that additionally checks
     * the role removal restriction for the removed role.
     * 
     * @return True iff the super class validations are passed AND the role
     *         removal restriction allows removing the role
     */
    @Override
    protected boolean validateItemRemovalFromCollection(AssetEditorInfo pEditorInfo,
            CollectionPropertyServiceInfo pCollectionInfo,
            int pIndex) {
        // Super's checks run first; when they fail, the restriction is not consulted and adds no
        // message.
        if (!super.validateItemRemovalFromCollection(pEditorInfo, pCollectionInfo, pIndex)) {
            return false;
        }

        // pIndex refers to the current edited value held in the collection info.
        Object element = pCollectionInfo.propertyValue.get(pIndex);

        // Elements that are not RepositoryItems are never checked against the removal restriction.
        if (!(element instanceof RepositoryItem)) {
            // Restrictions are checked only for RepositoryItems
            return true;
        }

        // Passing true makes a blocked removal an error rather than an information message.
        return roleRemovalIsValid(pEditorInfo, (RepositoryItem) element, true);
    }

    /**
     * Check a specific role and deem if their removal is valid by restriction criteria.
     * 
     * @return If criteria is matched and removal is valid will return true false otherwise.
     */
    protected boolean roleRemovalIsValid(AssetEditorInfo pEditorInfo, RepositoryItem pRole, boolean pShouldAddErrorIfInvalid) {

        // Unlike addition, the removal restriction is given only the role, not the edited item.
        String editedItemTypeName = obtainEditedItemType(pEditorInfo);

        // Get the role removal restriction for the type
        Restriction<?> roleRemovalRestriction = getRestrictionsRegistry().findRestriction(editedItemTypeName,
                RestrictedOperations.REMOVE_ROLE);

        if (roleRemovalRestriction == null) {
            // No restriction, so the removal is valid
            return true;
        }

        String errorMessage = roleRemovalRestriction.checkRestriction(pRole);

        if (!StringUtils.isBlank(errorMessage)) {
            // The flag only chooses error or information message; the result is false either way.
            if (pShouldAddErrorIfInvalid) {
                // You can't remove this role
                pEditorInfo.getAssetService().addError(errorMessage);
            } else {
                // Only inform about the restriction
                pEditorInfo.getAssetService().addInformationMessage(errorMessage);
            }

            return false;
        }

        return true;
    }

    /**
     * This method will locate the repository item for the asset that we are currently editing.
     * Then we will find the item's type name and return it for further processing.
     */
    protected String obtainEditedItemType(AssetEditorInfo pEditorInfo) {
        // The empty string is returned when there is no asset wrapper or when the type lookup
        // fails.
        String editedItemTypeName = "";

        if (pEditorInfo.getAssetWrapper() == null) {
            return editedItemTypeName;
        }
        RepositoryItem editedItem;
        editedItem = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

        // Getting the item type
        try {
            editedItemTypeName = ServiceUtils.getNormalizedType(editedItem);
        } catch (RepositoryException e) {
            // Failure is logged only at debug level. The doubled apostrophe is the MessageFormat
            // escape for a single one, and {0} is the edited item.
            vlogDebug(e, "Can''t obtain item type for item {0}", editedItem);
        }

        return editedItemTypeName;
    }
}
