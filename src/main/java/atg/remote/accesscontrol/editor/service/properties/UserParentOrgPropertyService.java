package atg.remote.accesscontrol.editor.service.properties;

import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryItem;
import atg.userdirectory.UserDirectoryTools;
import atg.userdirectory.repository.UserDirectoryToolsRegistry;

/**
 * Property service to handle setting and unsetting the parent organization for 
 * a user.
 *
 */

public class UserParentOrgPropertyService extends RepositoryAssetPropertyServiceImpl {

  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/AccessControl/src/classes/atg/remote/accesscontrol/editor/service/properties/UserParentOrgPropertyService.java#2 $$Change: 791340 $";

  /**
   * The registry used to retrieve the UserDirectoryTools that matches the current repository being used to edit a parent organization.
   */  
  UserDirectoryToolsRegistry mUserDirectoryToolsRegistry;
  
  /**
   * Gets the UserDirectoryTools that matches the given repository.
   *
   * @param pRepository the repository being used to edit a parent organization
   * @return the UserDirectoryTools, or null if pRepository is null
   */
  public UserDirectoryTools getUserDirectoryTools(Repository pRepository) {
    // A null repository gives null tools. Callers that dereference the result without a check will
    // fail.
    return  null == pRepository ? null : getUserDirectoryToolsRegistry().getUserDirectoryTools(pRepository.getRepositoryName());
  }

  /**
   * Sets the registry that can be used to retrieve the UserDirectoryTools that matches the current repository
   * being used to edit a parent organization.
   *
   * @param pUserDirectoryToolsRegistry the registry to set
   *
   */
  public void setUserDirectoryToolsRegistry(UserDirectoryToolsRegistry pUserDirectoryToolsRegistry) {
    this.mUserDirectoryToolsRegistry = pUserDirectoryToolsRegistry;
  }
  
  /**
   * Gets the registry that can be used to retrieve the UserDirectoryTools that matches the current repository
   * being used to edit a parent organization.
   *
   * @return the UserDirectoryToolsRegistry
   */
  public UserDirectoryToolsRegistry getUserDirectoryToolsRegistry() {
    return mUserDirectoryToolsRegistry;
  }
  
  /**
   * Overridden to add/change or remove the user's parent organization depending on the pNewItemValue.
   *
   * @param pItem - User item whose parent organization will be added or removed
   * @param pPropertyName - Name of the property being updated
   * @param pNewItemValue - Organization to add. 
   */
  @Override
  protected void performActualItemPropertyUpdate(final MutableRepositoryItem pItem, final String pPropertyName, final Object pNewItemValue) {
    try {
    // The plain property write runs first and the organization membership is changed afterwards.
    // If the membership change fails, the property has already been written.
    super.performActualItemPropertyUpdate(pItem, pPropertyName, pNewItemValue);
    // A RepositoryItem value adds the user to that organization and a null value removes the user
    // from the parent organization. Any other value type gets only the plain property write.
    if (pNewItemValue instanceof RepositoryItem) {
      RepositoryItem newParentOrg = (RepositoryItem) pNewItemValue;
      getUserDirectoryTools(pItem.getRepository()).addUserToOrganization(pItem.getRepositoryId(), newParentOrg.getRepositoryId());
    } else if (pNewItemValue == null) {
        getUserDirectoryTools(pItem.getRepository()).removeUserFromParentOrganization(pItem.getRepositoryId());
    }
    } catch (Exception e) {
      // Any exception, from the write or from the membership change, is logged and rethrown,
      // so the caller can tell that the update failed.
      if (isLoggingError()) {
        logError(e);
      }
      throw new RuntimeException(e);
    }
  }
}
