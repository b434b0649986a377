/*
 * Central String names for repository item properties and view names, plus, for each kind of item,
 * the list of properties to exclude, all shared by the repository user directory model.
 */
package atg.ui.userdirectory.admin.model;

//--------------------------------------------------------------------------
/**
 *
 * This class provides a central place for String constants used by the
 * repository user directory model
 *
 */
//--------------------------------------------------------------------------
public class RepositoryUserDirectoryConstants {

  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryConstants.java#2 $$Change: 768647 $";
  
  /**
   * Property names of role-folder items. roleFolderExcludedProperties below reuses three of these
   * constants, so renaming one of them also changes that list.
   */
  public static final String CHILD_ROLE_PROPERTY        = "childItems";
  public static final String FOLDER_PARENT_PROPERTY     = "parent";
  public static final String CHILD_FOLDER_PROPERTY      = "childFolders";
  public static final String ROLE_RELATIVE_TO_PROPERTY  = "relativeTo";
  public static final String PARENT_ORGANIZATION_PROPERTY  = "parentOrganization";  
  public static final String CHILD_ORGANIZATIONS_PROPERTY  = "childOrganizations";
  public static final String RELATIVE_ROLES_PROPERTY       = "relativeRoles";
  public static final String MEMBERS_PROPERTY       = "members";  
  public static final String NAME_PROPERTY          = "name";
  public static final String DESCRIPTION_PROPERTY   = "description";
  public static final String FUNCTION_PROPERTY	   = "function";
  public static final String USER_FIRST_NAME_PROPERTY = "firstName";
  public static final String USER_LAST_NAME_PROPERTY = "lastName";

  /**
   * Repository view names, one for each kind of directory item; relative roles use the
   * organizationalRole view.
   */
  public static final String ORGANIZATION_VIEW      = "organization";
  public static final String USER_VIEW              = "user";
  public static final String ROLE_VIEW              = "role";
  public static final String RELATIVE_ROLE_VIEW     = "organizationalRole";
  public static final String ROLE_FOLDER_VIEW       = "roleFolder";

  /**
   * The organization and user lists are literal strings that overlap the constants above:
   * "members" equals MEMBERS_PROPERTY and "parentOrganization" equals
   * PARENT_ORGANIZATION_PROPERTY. A rename there must be copied here by hand.
   */
  public static final String [] organizationExcludedProperties = 
	    { "ancestorOrganizations","members","isFolder","parentOrganization",
	      "roles","relativeRoles", "childOrganizations" };         
	  public static final String [] userExcludedProperties = 
	    {"ancestors", "parentOrganization", "roles"};
	  public static final String [] roleFolderExcludedProperties = 
	    { CHILD_ROLE_PROPERTY, CHILD_FOLDER_PROPERTY, FOLDER_PARENT_PROPERTY };
	  /**
	   * Relative roles exclude only their relativeTo link.
	   */
	  public static final String [] relativeRoleExcludedProperties = 
	    { ROLE_RELATIVE_TO_PROPERTY };  
	  
}
