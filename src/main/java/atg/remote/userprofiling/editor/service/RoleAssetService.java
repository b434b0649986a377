package atg.remote.userprofiling.editor.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.browse.service.gsa.GSABrowseManager;
import atg.remote.assetmanager.browse.service.gsa.configuration.BrowseConfiguration;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import java.util.Map;

/**
 * Customized service for Role repository items. Supports following business rule:
 * <ol>
 * <li>If no parent is specified for a role - the root role folder is used for linking.</li>
 * </ol>
 */
public class RoleAssetService extends RepositoryAssetServiceImpl {
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/RoleAssetService.java#2 $$Change: 791340 $";

	private Repository mProfileReposiotry = null;

	/**
	 * @return the profile reposiotry
	 */
	public Repository getProfileReposiotry() {
		return mProfileReposiotry;
	}

	/**
	 * @param pProfileReposiotry
	 *            the profile reposiotry to set
	 */
	public void setProfileReposiotry(Repository pProfileReposiotry) {
		mProfileReposiotry = pProfileReposiotry;
	}

	/**
	 * <p>
	 * Specifies a default item descriptor name of root role folder item descriptor.
	 * </p>
	 * <p>
	 * Used during {@link RepositoryAssetServiceImpl#doLinkAsset(AssetEditorInfo) asset linking} if no parent
	 * is specified.
	 * </p>
	 */
	private String mRoleFolderTypeName = null;

	/**
	 * @return the roleFolderTypeName
	 */
	public String getRoleFolderTypeName() {
		return mRoleFolderTypeName;
	}

	/**
	 * @param pRoleFolderTypeName
	 *            the roleFolderTypeName to set
	 */
	public void setRoleFolderTypeName(String pRoleFolderTypeName) {
		mRoleFolderTypeName = pRoleFolderTypeName;
	}

	/**
	 * Retrieve a default item descriptor name of root role folder item descriptor.
	 * 
	 * @param pItem
	 *            item in which repository root folder type should be resolved.
	 * @return a default item descriptor name of root role folder item descriptor.
	 */
	public String getRoleFolderTypeName(RepositoryItem pItem) {
		// Detect naming from unqualified Role type using repository name
		// prefix if defined roleFolderTypeName is null
		if ((getRoleFolderTypeName() == null) && (pItem.getRepository() != null)) {
			// Builds a qualified name from the item's repository. For example, repository "R" with
			// unqualified name "roleFolder" gives "R:roleFolder".
			return pItem.getRepository().getRepositoryName()
					+ ":" + getUnqualifiedRoleParentTypeName();
		}
		// Otherwise use defined role parent type name
		return getRoleFolderTypeName();
	}

	/**
	 * Property specifies unqualified role folder item descriptor name. This property is used to detect
	 * role folder item descriptor name according to given repository name prefix.
	 */
	private String mUnqualifiedRoleParentTypeName = null;

	/**
	 * @return the unqualifiedRoleParentTypeName
	 */
	public String getUnqualifiedRoleParentTypeName() {
		return mUnqualifiedRoleParentTypeName;
	}

	/**
	 * @param pUnqualifiedRoleParentTypeName
	 *            the unqualifiedRoleParentTypeName to set
	 */
	public void setUnqualifiedRoleParentTypeName(String pUnqualifiedRoleParentTypeName) {
		mUnqualifiedRoleParentTypeName = pUnqualifiedRoleParentTypeName;
	}

	private ProfileRepositoryHelper mProfileRepositoryHelper = null;

	/**
	 * @return the profileRepositoryHelper
	 */
	public ProfileRepositoryHelper getProfileRepositoryHelper() {
		return mProfileRepositoryHelper;
	}

	/**
	 * @param pProfileRepositoryHelper
	 *            the profileRepositoryHelper to set
	 */
	public void setProfileRepositoryHelper(ProfileRepositoryHelper pProfileRepositoryHelper) {
		mProfileRepositoryHelper = pProfileRepositoryHelper;
	}

	/**
	 * Overrides super method to provide following business logic:
	 * 
	 * <ol>
	 * <li>If parent URI is not defined - after link operation target role item will be linked to root role folder.</li>
	 * <li>Otherwise link operation is managed by super method.</li>
	 * </ol>
	 * 
	 * @see atg.remote.assetmanager.editor.service.AssetServiceImpl#doLinkAsset(atg.remote.assetmanager.editor.service.AssetEditorInfo)
	 */
	@Override
	public void doLinkAsset(AssetEditorInfo pEditorInfo) {
		// Errors from earlier steps stop the whole link, including the default parent lookup.
		if (hasErrors()) {
			return;
		}

		AssetServiceInfo assetInfo = (AssetServiceInfo) pEditorInfo.getAssetServiceData();
		if (assetInfo == null) {
			return;
		}

		// Determine parent item or try to initialize it
		String parentAssetURI = assetInfo.getParentAssetURI();
		// Blank covers null, empty and whitespace-only URIs. In those cases the root role folder
		// is filled in, so the super method links as though that parent had been posted.
		if (StringUtils.isBlank(parentAssetURI)) {
			initializeParentInformation(pEditorInfo);
		}

		// Runs even when no default parent could be found; the service info then still has no
		// parent URI.
		super.doLinkAsset(pEditorInfo);
	}

	/**
	 * Modifies given asset service info by settings parent URI and link property name according to adding
	 * children item type.
	 * 
	 * @param pEditorInfo
	 *            asset editor information with asset service info to initialize.
	 */
	protected void initializeParentInformation(AssetEditorInfo pEditorInfo) {
		RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();

		// Determine root role folder first
		String rootUri = null;
		try {
			rootUri = AssetUtils.createAssetURI(getRootRoleFolder(item));
		} catch (AssetResolverException e) {
			// no root folder URI - nothing to link to
		}
		// With no root folder, the parent stays unset.
		if (rootUri == null) {
			return;
		}

		// Determine posted asset item type
		String roleType = "";
		try {
			roleType = ServiceUtils.getNormalizedType(item);
		} catch (RepositoryException e) {
			if (isLoggingDebug()) {
				logDebug("Normalized type retrieval for item with id " + item.getRepositoryId()
						+ "was failed. Item wouldn't be linked to a root role folder.", e);
			}
		}
		// Then determine the link property name for asset type
		GSABrowseManager bm = (GSABrowseManager) BrowseUtils.getBrowseServiceProvider(null, roleType);
		if (bm == null || bm.getBrowseConfiguration() == null) {
			return;
		}
		// The outer key is the parent item type name and the inner key is the child type. Each
		// value gives the link property and its direction.
		Map<String, Map<String, BrowseConfiguration.ParentChildPropertyRelationship>> relations =
				bm.getBrowseConfiguration().getParentChildPropertyNameMappings();
		if (relations == null) {
			return;
		}

		// Detect property name
		BrowseConfiguration.ParentChildPropertyRelationship roleToFolderRelation = null;
		// Keyed by the configured folder type name, or by the repository-qualified name when none
		// is configured.
		if (relations.containsKey(getRoleFolderTypeName(item))) {
			roleToFolderRelation = relations.get(getRoleFolderTypeName(item)).get(roleType);
		}
		if (roleToFolderRelation == null) {
			return;
		}

		// The service info is changed only after every piece is found, so it is never left partly
		// filled.
		AssetServiceInfo assetInfo = (AssetServiceInfo) pEditorInfo.getAssetServiceData();
		assetInfo.setParentAssetURI(rootUri);
		assetInfo.setLinkPropertyName(roleToFolderRelation.getPropertyName());
		// The direction is copied with the property so the super link writes to the correct side.
		assetInfo.setReverseLink(roleToFolderRelation.isReverseLink());
	}

	/**
	 * <p>
	 * Retrieve the root role folder repository item, i.e. a <code>roleFolder</code> item without parent,
	 * from the repository of the given item.
	 * </p>
	 * <p>
	 * If Role folder tree root item can't be found - <code>null</code> value will be returned.
	 * </p>
	 * 
	 * @param pItem
	 *            item in which repository root folder type should be resolved.
	 * @return root role folder repository item.
	 */
	protected RepositoryItem getRootRoleFolder(RepositoryItem pItem) {
		try {
			Repository profileRepository = pItem.getRepository();
			// The view name is fixed here and does not depend on the configured folder type names.
			RepositoryView view = profileRepository.getView("roleFolder");
			QueryBuilder builder = view.getQueryBuilder();
			QueryExpression propQ = builder.createPropertyQueryExpression("parent");
			// Root folders are those whose parent is null. If several match, the first one in the
			// query result is used.
			RepositoryItem[] rootFolders = view.executeQuery(builder.createIsNullQuery(propQ));
			return (rootFolders != null && rootFolders.length > 0) ? rootFolders[0] : null;
		} catch (RepositoryException e) {
			if (isLoggingDebug()) {
				logDebug("Root role folder retrieval failed", e);
			}
			return null;
		}
	}

}
