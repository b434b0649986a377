/*
 * After the inherited link step, makes an organization a child of its parent organization in the
 * user directory. doLinkAsset runs the superclass link, then resolves the parent URI from the
 * asset service info to a repository item. If that parent is of the configured organization item
 * descriptor, it looks up both organizations by repository id and adds the child to the parent.
 * Failures are recorded with addError rather than thrown. The userDirectoryTools and
 * organizationItemDescriptorName properties must be set first.
 */
package atg.remote.userprofiling.editor.service;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetServiceInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;

public class OrgAssetService extends RepositoryAssetServiceImpl {
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/OrgAssetService.java#2 $$Change: 791340 $";

	/**
	 * The user directory tools component.
	 */
	private UserDirectoryTools mUserDirectoryTools;

	/**
	 * @return the userDirectoryTools
	 */
	public UserDirectoryTools getUserDirectoryTools() {
		return mUserDirectoryTools;
	}

	/**
	 * @param pUserDirectoryTools
	 *            the userDirectoryTools to set
	 */
	public void setUserDirectoryTools(UserDirectoryTools pUserDirectoryTools) {
		mUserDirectoryTools = pUserDirectoryTools;
	}

	public String getOrganizationItemDescriptorName() {
		return mOrganizationItemDescriptorName;
	}

	public void setOrganizationItemDescriptorName(String pOrganizationItemDescriptorName) {
		mOrganizationItemDescriptorName = pOrganizationItemDescriptorName;
	}

	/** The Organization item descriptor name. */
	private String mOrganizationItemDescriptorName;

	@Override
	public void doLinkAsset(AssetEditorInfo pEditorInfo) {
		// The superclass link runs first; if it recorded errors, the directory is left untouched.
		super.doLinkAsset(pEditorInfo);
		if (hasErrors()) {
			return;
		}
		AssetServiceInfo assetInfo = (AssetServiceInfo) pEditorInfo.getAssetServiceData();
		if (assetInfo == null) {
			return;
		}
		String parentAssetURI = assetInfo.getParentAssetURI();
		String linkPropertyName = assetInfo.getLinkPropertyName();
		// Without both a parent URI and a link property name there is nothing to attach to, so the
		// method ends with no error.
		if (parentAssetURI != null && linkPropertyName != null) {
			MutableRepositoryItem item = (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
			RepositoryItem parentItem = null;
			try {
				AssetWrapper parentWrapper = AssetUtils.getAssetResolver().resolveAsset(parentAssetURI);
				parentItem = ServiceUtils.getAssetRepositoryItem(parentWrapper);
			} catch (AssetResolverException are) {
				if (isLoggingError()) {
					logDebug("unable to resolve " + parentAssetURI + " " + are);
				}
			}
			// Reached with null both when the resolver throws and when the URI resolves to no
			// repository item; either way an error is added.
			if (parentItem == null) {
				addError(AssetManagerResources.format("repAssetService.errorFindingLinkParent", ServletUtil.getCurrentRequest()));
				return;
			}
			try {
				UserDirectory userdir = getUserDirectoryTools().getUserDirectory();
				Organization child = userdir.findOrganizationByPrimaryKey(item.getRepositoryId());

				// Only an organization-type parent gets a directory-level link; any other parent
				// keeps just the inherited link.
				if (ServiceUtils.isItemOfType(parentItem, getOrganizationItemDescriptorName())) {
					Organization parent = userdir.findOrganizationByPrimaryKey(parentItem.getRepositoryId());
					// If either organization is not found in the directory, nothing is added and
					// no error is recorded.
					if (parent != null && child != null) {
						try {
							parent.addChild(child);
						} catch (DirectoryModificationException e) {
							// A refusal from the directory becomes an editor error, so the caller
							// sees it through hasErrors.
							addError(e.getMessage());
						}
					}
				}
			} catch (RepositoryException e) {
				// Any repository failure during the lookups maps to one generic add-item message;
				// details go only to the error log.
				String error = AssetManagerResources.format("singleAssetRepositoryFormHandler.error.addItem", ServletUtil.getCurrentRequest());

				addError(error);
				if (isLoggingError()) {
					logError(e);
				}
			}
		}
	}
}
