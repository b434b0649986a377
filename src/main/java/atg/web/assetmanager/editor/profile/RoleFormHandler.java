/*
 * Role editing base that finds the role by the handler's repository id. When no parent has been
 * chosen, it defaults the parent to the directory's root organization, a default that
 * OrganizationalRoleFormHandler depends on for its parent check.
 */
package atg.web.assetmanager.editor.profile;

import atg.repository.RepositoryItem;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.UserDirectory;

/**
 * @beaninfo
 *   description: The base handler to operate profile AssetManagerEntity
 *
 */
public class RoleFormHandler extends BaseProfileFormHandler {
  //========================================
  //==  Statics
  //========================================

  public static String CLASS_VERSION =
      "$Id: //product/DPS-UI/version/10.2/src/classes/atg/web/assetmanager/editor/profile/RoleFormHandler.java#2 $$Change: 768822 $";

  
  //========================================
  //==  Methods
  //========================================
  

    public Role getRole() {
        return getUserDirectory().findRoleByPrimaryKey( getRepositoryId() );
    }


    /**
     * Override get parent to default value as Root Organization..
    */
    public RepositoryItem getParentRepositoryItem() {
        UserDirectory userdir = getUserDirectoryTools().getUserDirectory();
        Organization rootorg = userdir.getRootOrganization();
        RepositoryItem parent = super.getParentRepositoryItem();

        // The root organization's primary key and the organization descriptor name are saved as
        // the parent settings before the superclass lookup is repeated; with no root organization,
        // null is returned.
        if (parent == null &&
            rootorg!=null ) 
        {
            // Use the root organization as parent
            setParentRepositoryId( rootorg.getPrimaryKey() );
            setParentItemDescriptorName( getOrganizationItemDescriptorName() );
            parent = super.getParentRepositoryItem();
        }

        return parent;
    }
}
