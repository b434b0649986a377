package atg.remote.userprofiling.assetmanager.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.editor.model.ReferencePropertyState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetServiceInfo;
import atg.remote.assetmanager.editor.service.MultiEditEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.OrganizationImpl;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;
import atg.web.assetmanager.Utils;
import atg.web.service.IconRegistry;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Editor service for an organization's or user's parent organization. It shows the parent as a
 * reference and routes parent changes through the user directory instead of writing the property
 * directly.
 */
public class ParentOrgPropertyService extends RepositoryAssetPropertyServiceImpl {
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/properties/ParentOrgPropertyService.java#2 $$Change: 791340 $";

	protected static final String PARENT_ORG_URI = "parentOrgURI";
	protected static final String NAME = "name";
	protected static final String DESCENDANT_ORG_URIs = "descendantOrgURIs";
	protected static final String ORGANIZATION = "organization";
	protected static final String PARENT_ORGANIZATION = "parentOrganization";
	protected static final String USER = "user";
	
	UserDirectoryToolsRegistry mUserDirectoryToolsRegistry;

	/**
	 * Returns null for a null repository. Otherwise it looks up the tools in the registry by
	 * repository name, so the registry must be set first.
	 */
	public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
		if (null == pRepository) {
			return null;
		}
		return getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName());
	}

	public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
		this.mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
	}

	public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
		return this.mUserDirectoryToolsRegistry;
	}

	/**
	 * Builds a reference property state for the parent organization, carrying
	 * the parent org URI and the ids of the descendant organizations as its value.
	 */
	@Override
	public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
			DynamicPropertyDescriptor pDesc, MappedPropertyView pPropertyView) {


		PropertyState propertyState =  super.createPropertyState(pEditorInfo, pDesc, pPropertyView);

		ReferencePropertyState refPropState = new ReferencePropertyState();
		refPropState.setDescriptor(propertyState.getDescriptor());

		//get icon for the parent org
		try{
			//gets icon for the parent
			if(getIconRegistry() != null){
				IconRegistry.IconUrl iconurl = getIconRegistry().getIconUrl(pEditorInfo.getAssetContainerPath(), pEditorInfo.getAssetType(), "RepositoryItem");
				if(null != iconurl){
					refPropState.setIcon(iconurl.getRelativeUrl());
				}
			}

			// Using multiedit case
			if(pEditorInfo instanceof MultiEditEditorInfo){
				// For multi-edit, the state carries only the descriptor and icon, with no value or
				// parent display fields, since there is no single current item.
				return refPropState;
			}


			// The property value is null both for the root organization and for a new item, so the
			// current item is needed to tell the two cases apart.
			RepositoryItem currentItem = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
			boolean isRootOrg = false;

			//Determines if the item in context is the root organization
			isRootOrg = isRootOrg(currentItem, pEditorInfo.getAssetContainerPath());

			//Setting the value
			if(null == propertyState.getValue()){
				// Either a root organization is currently edited, or a new org/profile is being created.
				if(isRootOrg){
					// There is no parent for the root org, leave it out
					AssetWrapper rootAssetWrapper = ServiceUtils.getAsset(getRootOrgURI(pEditorInfo.getAssetContainerPath()));
					RepositoryItem rootAsset = (RepositoryItem)rootAssetWrapper.getAsset();


					Map<String, Object> m = new HashMap<String, Object>();
					// A null parent URI in the value map marks the root, which has no parent.
					m.put(PARENT_ORG_URI, null);

					List<String> descendants = new ArrayList<String>();
					descendants.add(rootAsset.getRepositoryId());
					descendants = findAllDescendantOrgIds(rootAsset, true); 
					m.put(DESCENDANT_ORG_URIs, descendants);
					refPropState.setValue(m);

				}else{
					// EditorInfo does not carry over the parent URI for new items
					Object assetServiceData = pEditorInfo.getAssetServiceData();
					if(assetServiceData instanceof AssetServiceInfo){
						AssetServiceInfo serviceInfo = (AssetServiceInfo) assetServiceData;
						if(null == serviceInfo.getParentAssetURI()){
							// Set the parentOrganization as the rootOrganization then
							AssetWrapper rootAssetWrapper = ServiceUtils.getAsset(getRootOrgURI(pEditorInfo.getAssetContainerPath()));
							RepositoryItem rootAsset = (RepositoryItem) rootAssetWrapper.getAsset();	
							refPropState.setItemTypeDisplayName(rootAsset.getItemDisplayName());
							refPropState.setDisplayName((String)rootAsset.getPropertyValue(NAME));
							refPropState.setId(rootAsset.getRepositoryId());

							// A user gets the root's display fields but no value map. Only
							// organizations carry a parent URI and descendant list.
							if(currentItem.getItemDescriptor().getItemDescriptorName().equals(ORGANIZATION)){
								/** value is only set if the item in  an organization, not a user */
								Map<String, Object> m = new HashMap<String, Object>();
								m.put(PARENT_ORG_URI, getRootOrgURI(pEditorInfo.getAssetContainerPath()));

								List<String> descendants = new ArrayList<String>();
								// The descendant list is left empty here.
								m.put(DESCENDANT_ORG_URIs, descendants);
								refPropState.setValue(m);
							}
						}else{
							// Set the parentOrganization as that assetURI then
							AssetWrapper parentAssetWrapper = ServiceUtils.getAsset(serviceInfo.getParentAssetURI());
							RepositoryItem parentAsset = (RepositoryItem) parentAssetWrapper.getAsset();

							refPropState.setItemTypeDisplayName(parentAsset.getItemDisplayName());
							refPropState.setDisplayName((String)parentAsset.getPropertyValue(NAME));
							refPropState.setId(parentAsset.getRepositoryId());

							Map<String, Object> m = new HashMap<String, Object>();
							m.put(PARENT_ORG_URI, serviceInfo.getParentAssetURI());

							List<String> descendants = new ArrayList<String>();


							if(currentItem.getItemDescriptor().getItemDescriptorName().equals(ORGANIZATION)){

								//An org cannot be the parent of an org that is the child of the org
								// that child goes through the whole tree, including it's children
								descendants = findAllDescendantOrgIds(currentItem, true); 
							}

							m.put(DESCENDANT_ORG_URIs, descendants);
							refPropState.setValue(m);
						}
					}
				}
			}else{
				//get the correct values for the parent organization 

				Object obj = propertyState.getValue();
				// A non-null value is taken to be the parent's asset URI string.
				String parentOrgURI =(String)obj;
				AssetWrapper parentAssetWrapper = ServiceUtils.getAsset(parentOrgURI);
				RepositoryItem parentAsset = (RepositoryItem) parentAssetWrapper.getAsset();


				refPropState.setItemTypeDisplayName(parentAsset.getItemDisplayName());
				refPropState.setDisplayName((String)parentAsset.getPropertyValue(NAME));
				refPropState.setId(parentAsset.getRepositoryId());

				Map<String, Object> m = new HashMap<String, Object>();
				m.put(PARENT_ORG_URI, parentOrgURI);

				List<String> descendants = new ArrayList<String>();

				if(currentItem.getItemDescriptor().getItemDescriptorName().equals(ORGANIZATION)){
					//An org cannot be the parent of an org that is the child of the org
					// that child goes through the whole tree, including it's children
					descendants = findAllDescendantOrgIds(currentItem, true); 
				}
				m.put(DESCENDANT_ORG_URIs, descendants);
				refPropState.setValue(m);

			}
		}catch(Exception e){

			// Any failure is only logged, and the state is returned with whatever was filled in
			// before the exception.
			if (isLoggingError()) {
				logError(e);
			}
		}

		return refPropState;

	}

	// Handles the changing of parents
	@Override
	protected void applyItemPropertyUpdate(AssetEditorInfo editorInfo, MutableRepositoryItem item, PropertyUpdate update) {

		try {

			// grab the new parentOrganization
			String parentOrgURI = (String) update.getPropertyValue();
			// The old parent must be read before super.applyItemPropertyUpdate runs, because that
			// call writes the new value over it.
			Object oldParentOrgObj = item.getPropertyValue(PARENT_ORGANIZATION);
			RepositoryItem oldParentOrg = null;
			if(null != oldParentOrgObj){
				oldParentOrg = (RepositoryItem) oldParentOrgObj;
			}

			// A null URI means the parent was cleared, so the item is detached from its old parent
			// rather than attached to a new one.
			if(null != parentOrgURI) {
				AssetWrapper parentOrg = ServiceUtils.getAsset(parentOrgURI);

				// If the current item being edited is an organization 
				if (item.getItemDescriptor().getItemDescriptorName().equals(ORGANIZATION)){
					// Organizations are reparented as child organizations in the directory. Users
					// are reparented through organization membership instead.
					addParentOrgToChildOrg((RepositoryItem)parentOrg.getAsset(), item);
				} else if (item.getItemDescriptor().getItemDescriptorName().equals(USER)){
					updateUserOrgs((RepositoryItem)parentOrg.getAsset(),oldParentOrg, item);
				}
			} else {

				if (item.getItemDescriptor().getItemDescriptorName().equals(ORGANIZATION)) {
					// If the organization has no current parent, oldParentOrg is null and
					// removeChildOrgFromParentOrg throws. That surfaces as the add-to-parent error
					// below.
					removeChildOrgFromParentOrg(oldParentOrg, item);
				} else if (item.getItemDescriptor().getItemDescriptorName().equals(USER)) {
					updateUserOrgs(null,oldParentOrg, item);
				}
			}

		} catch (Exception e) {
			// Create error message		
			final String error = AssetManagerResources.format("organization.parentOrganization.error.addToParent", ServletUtil.getCurrentRequest());
			editorInfo.getAssetService().addError(error);
			if(isLoggingError()){
				logError(e);
			}
			// Returning here skips super.applyItemPropertyUpdate, so the property is not written
			// when the directory update failed.
			return;
		}

		// Runs only after the directory update succeeded.
		super.applyItemPropertyUpdate(editorInfo, item, update);
	}

	/**
	 * Uses the UserDirectory to add the child organization to the parent
	 * in the repository
	 * 
	 * @param pParent
	 * @param pChild
	 * @throws Exception if there is an error in either repository lookup
	 */
	protected void addParentOrgToChildOrg(RepositoryItem pParent, RepositoryItem pChild) throws Exception{
		if (null == pParent || null == pChild) {
			throw new Exception(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
		}

		// The cast requires the child's repository to be a MutableRepository, or a
		// ClassCastException is raised to the caller.
		UserDirectoryTools userdirTools = getUserDirectoryTools((MutableRepository) pChild.getRepository());
		UserDirectory userdir = userdirTools.getUserDirectory();

		// If either organization is not found in the directory, nothing is changed and no error is
		// raised.
		Organization child = userdir.findOrganizationByPrimaryKey(pChild.getRepositoryId());
		Organization parent;
		String itemDescriptorName = pParent.getItemDescriptor().getItemDescriptorName();


		if(Utils.isItemOfType(pParent, itemDescriptorName)) {
			parent = userdir.findOrganizationByPrimaryKey(pParent.getRepositoryId());
			if (parent != null && child != null) {
				parent.addChild(child);
			}
		}
	}

	/**
	 * Uses the UserDirectory to remove the child organization from the parent
	 * in the repository
	 * 
	 * @param pParent
	 * @param pChild
	 * @throws Exception if there is an error in either repository lookup
	 */
	protected void removeChildOrgFromParentOrg(RepositoryItem pParent, RepositoryItem pChild) throws Exception{
		if (null == pParent || null == pChild) {
			throw new Exception(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
		}

		UserDirectoryTools userdirTools = getUserDirectoryTools((MutableRepository) pChild.getRepository());
		UserDirectory userdir = userdirTools.getUserDirectory();

		Organization child = userdir.findOrganizationByPrimaryKey(pChild.getRepositoryId());
		Organization parent;
		String itemDescriptorName = pParent.getItemDescriptor().getItemDescriptorName();


		if(Utils.isItemOfType(pParent, itemDescriptorName)) {
			parent = userdir.findOrganizationByPrimaryKey(pParent.getRepositoryId());
			if (parent != null && child != null) {
				parent.removeChild(child);
			}
		}
	}

	/**
	 * updates the users set of organizations to contain the any new parents and not the old one
	 * 
	 * @param pNewParent
	 * @param pOldParent
	 * @param pUser
	 * @throws DirectoryModificationException 
	 */
	protected void updateUserOrgs(RepositoryItem pNewParent, RepositoryItem pOldParent, RepositoryItem pUser) throws DirectoryModificationException{
		if (null == pUser) {
			if(isLoggingDebug()){
				logDebug(AssetManagerResources.format("general.error.nullParameter", ServletUtil.getCurrentRequest()));
			}
			// This is thrown unchecked. applyItemPropertyUpdate's catch still turns it into an
			// editor error.
			throw new NullPointerException();
		}

		if(null != pNewParent){
			// The new membership is added before the old one is removed. A failed removal
			// therefore leaves the user in both organizations, and a failed add leaves the old
			// membership untouched.
			if (!getUserDirectoryTools(pUser.getRepository()).addUserToOrganization(pUser.getRepositoryId(), pNewParent.getRepositoryId())){
				throw new DirectoryModificationException();
			}
		}

		if(null != pOldParent){
			if (!getUserDirectoryTools(pUser.getRepository()).removeUserFromOrganization(pUser.getRepositoryId(), pOldParent.getRepositoryId())) {
				throw new DirectoryModificationException();
			}
		}
	}


	/**
	 * Determines if the RepositoryItem is the root organization of the repository
	 * being edited
	 * 
	 * @param pItem
	 * @param pRepositoryPath 
	 * @return boolean value of whether or not the pItem is the root organization
	 * @throws Exception 
	 */
	protected boolean isRootOrg(RepositoryItem pItem, String pRepositoryPath) throws Exception{

		if(null == pItem ||  null == pRepositoryPath){
			throw new Exception(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
		}

		String rootURI = getRootOrgURI(pRepositoryPath);
		String currentItemURI = AssetUtils.createAssetURI(pItem);
		if(rootURI.equals(currentItemURI)){
			return true;
		}else {
			return false;
		}	
	}

	/**
	 * Builds the asset URI of the root organization of the repository
	 * found at the given path.
	 * 
	 * @param pRepPath
	 * @return the asset URI for the root organization
	 * @throws Exception 
	 */
	protected String getRootOrgURI(String pRepPath) throws Exception{
		if (null == pRepPath) {
			throw new Exception(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
		}
		DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

		Repository repository = (Repository) request.resolveName(pRepPath);

		if (null == repository) {
			return null;
		}

		UserDirectoryTools userDirTools = getUserDirectoryTools(repository);
		if(null != userDirTools){

			UserDirectory userdir = userDirTools.getUserDirectory();

			Organization rootOrg = userdir.getRootOrganization();
			Object root = rootOrg.getPrimaryKey();
			// Builds a URI of the form "atgasset:/<repository name>/organization/<root key>", e.g.
			// "atgasset:/Profiles/organization/root". The cast assumes the root's primary key is a
			// String. isRootOrg compares this string with AssetUtils.createAssetURI, so the two
			// formats must match.
			return "atgasset:/" + repository.getRepositoryName() + "/" + ORGANIZATION + "/" + (String)root;
		}else {
			return null;
		}
	}
	
	/**
	 * Gets the list of all the  organization ids that is under the RepositoryItem pItem
	 * 
	 * @param pItem
	 * 			organization item object being evaluated
	 * @param pIncludeSourceItemId
	 * 			option to not include the source item in the list returned
	 * @return List of the ids existing within the organization
	 */
	protected List<String> findAllDescendantOrgIds(RepositoryItem pItem, boolean pIncludeSourceItemId){
		if(null == pItem && isLoggingDebug()){
			logDebug(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
		}
		List<String> ids = new ArrayList<String>();
		// Each call resolves the directory from the item's own repository. Every recursive call
		// repeats the lookup for its child.
		UserDirectory userdir = getUserDirectoryTools(pItem.getRepository()).getUserDirectory();
		Organization org = userdir.findOrganizationByPrimaryKey(pItem.getRepositoryId());
		// An item the directory does not know as an organization yields an empty list.
		if (null != org) {
			// The source id is added first, at index 0, so the remove below drops exactly that
			// entry and keeps the descendants.
			ids.add(pItem.getRepositoryId());

			Collection childOrgs = org.getChildOrganizations();
			if(childOrgs != null && childOrgs.size() > 0){
				Iterator childOrgIterator = childOrgs.iterator();
				while(childOrgIterator.hasNext()){
					OrganizationImpl childOrg = (OrganizationImpl)childOrgIterator.next();
					// Children are always asked to include their own id, so the list holds every
					// organization in the subtree. Example: a root A with children B and C, where
					// C has child D, yields [A, B, C, D], or [B, C, D] when pIncludeSourceItemId
					// is false.
					ids.addAll(findAllDescendantOrgIds(childOrg.getRepositoryItem(), true));
				}
			}
			if(!pIncludeSourceItemId){
				ids.remove(pItem.getRepositoryId());
			}
		}
		return ids;
	}
}
