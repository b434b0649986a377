/*
 * Leaf entry for a role, optionally with a description, that also records whether it was listed
 * under an organization rather than as a global role.
 */
package atg.ui.userdirectory.picker.model;

public class RoleNode extends UserDirectoryDisplayNode
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/RoleNode.java#2 $$Change: 768621 $";

  public RoleNode(String pUserDirName,
                  String pName,
                  Object pPrimaryKey)
  {
    super(pUserDirName, pName, pPrimaryKey);
  }

  
  public RoleNode(String pUserDirName,
                  String pName,
                  Object pPrimaryKey,
                  String pDescription)
  {
    super(pUserDirName, pName, pPrimaryKey);
    // The description is applied after the three-argument super call; the other constructor leaves
    // it null.
    setDescription(pDescription);
  }

  public String getType()
  {
    return "roles";
  }    
  
  public String getIconResourceString()
  {
    return "rolesIcon";
  }    

  
  /**
   * @return false
   **/
    
  public boolean getAllowsChildren()
  {
    return false;
  }

  // set by the rolenode used in RoleOrganizationNode.getChildren()
  boolean mIsOrganizationalRole = false;
   
  public void setIsOrganizationalRole(boolean pIsOrganizationalRole)
  {
    mIsOrganizationalRole = pIsOrganizationalRole;         
  }
  
  public boolean isOrganizationalRole()
  {
    return mIsOrganizationalRole;
  }

  String mDescription;
  
  public void setDescription(String pDescription)
  {
    mDescription = pDescription;
  }    
  
  public String getDescription()
  {
    return mDescription;
  }  
}
