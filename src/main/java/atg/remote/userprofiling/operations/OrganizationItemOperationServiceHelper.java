package atg.remote.userprofiling.operations;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.operations.service.BaseRepositoryOperationServiceHelper;
import atg.remote.assetmanager.operations.service.RepositoryOperationService;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.userdirectory.DirectoryModificationException;
import atg.userdirectory.Organization;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;
import atg.web.assetmanager.Utils;

import java.util.List;

/**
 * Moves one organization under another through the user directory. The generic repository
 * operation details are not used for that case.
 */
public class OrganizationItemOperationServiceHelper extends BaseRepositoryOperationServiceHelper {

    /* Class Version */
    public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/operations/OrganizationItemOperationServiceHelper.java#2 $$Change: 791340 $";

    // ---Property: OrganizationItemType---

    private String mOrganizationItemType = null;

    /**
     * Get the value of the item type to use for organizations.
     * 
     * @return the organization item type
     */
    public String getOrganizationItemType() {
        return this.mOrganizationItemType;
    }

    /**
     * Set the value of the repository item type of organization.
     * 
     * @param pOrganizationItemType
     */
    public void setOrganizationItemType(String pOrganizationItemType) {
        this.mOrganizationItemType = pOrganizationItemType;
    }

    // ---property: UserDirectoryToolsRegistry---
    UserDirectoryToolsRegistry mUserDirectoryToolsRegistry = null;

    /**
     * @return the userDirectoryToolsRegistry
     */
    public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
        return mUserDirectoryToolsRegistry;
    }

    /**
     * @param pUserDirectoryToolsRegistry
     *            the userDirectoryToolsRegistry to set
     */
    public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
        mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
    }

    /**
     * @param pRepository
     *            the repository for which to look up userDirectoryTools
     * @return the userDirectoryTools for the repository, or null if no repository is given
     */
    public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
        if (null == pRepository) {
            return null;
        }
        // The registry must be set. Tools are looked up by the repository's name.
        return getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * atg.remote.assetmanager.operations.service.BaseRepositoryOperationServiceHelper#updateOperationDetailsForMove(atg.
     * repository.RepositoryItem, java.lang.String, atg.repository.RepositoryItem, java.lang.String,
     * atg.remote.assetmanager.operations.service.RepositoryOperationService, java.util.List)
     */
    @Override
    public void updateOperationDetailsForMove(RepositoryItem pChild, String pChildURI, RepositoryItem pParent, String pParentURI,
            RepositoryOperationService pService, List<RepositoryOperationService.OperationDetail> pOpDetails) throws RepositoryException {
        // nothing to do without both items
        if ((pParent == null) || (pChild == null)) {
            // Without both items the operation details are left as they are.
            return;
        }

        String parentType = ServiceUtils.getNormalizedType(pParent);
        String childType = ServiceUtils.getNormalizedType(pChild);
        // Both items must normalize to the configured organization type. While that type is unset,
        // equals is always false, so the method always returns here.
        if (!parentType.equals(getOrganizationItemType()) || !childType.equals(getOrganizationItemType())) {
            return;
        }

        // if we got here now is the point where it can be moved as an operation. First
        // clear all potential operation details from the super class and then lets deal with
        // this
        pOpDetails.clear();
        // From here on the move is done directly, and the cleared list only receives a failure
        // detail. The child's repository is used to find the user directory.
        UserDirectory userdir = getUserDirectoryTools((MutableRepository) pChild.getRepository()).getUserDirectory();
        Organization child = userdir.findOrganizationByPrimaryKey(pChild.getRepositoryId());
        if (Utils.isItemOfType(pParent, pParent.getItemDescriptor().getItemDescriptorName())) {
            Organization parent = userdir.findOrganizationByPrimaryKey(pParent.getRepositoryId());
            // If either organization is not found in the directory, nothing is moved and no detail
            // is added. The list stays empty.
            if ((parent != null) && (child != null)) {
                try {
                    // we need to use the addChild since to make sure all the parent childs
                    // get properly updated
                    parent.addChild(child);
                } catch (DirectoryModificationException e) {

                    if (isLoggingError()) {
                        vlogError(e, "Problem moving organization {0} to child of target organization {1}", new Object[] { pChild.getRepositoryId(), pParent.getRepositoryId() });
                    }
                    // A failed addChild is reported as a single unexpected-failure detail. The
                    // move is not retried.
                    RepositoryOperationService.OperationDetail errorOD = pService.new OperationDetail();
                    errorOD.setErrorCode(RepositoryOperationService.FAILURE_UNEXPECTED);
                    pOpDetails.add(errorOD);
                }

            }
        }
    }// updateOperationsDetailsForMove

}
