/*
 * User directory node that also records the name of the repository behind the directory; the name
 * is fixed at construction and read through getRepositoryName.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.userdirectory.picker.model.UserDirectoryNode;

public class RepositoryUserDirectoryNode
extends UserDirectoryNode
{
	
	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryNode.java#2 $$Change: 768647 $";
	
    // Name of the repository backing the user directory
    String mRepositoryName;
    
    public RepositoryUserDirectoryNode (String pUserDirectoryName, String pName, String pRepositoryName)
    {
      super(pUserDirectoryName, pName);
      mRepositoryName = pRepositoryName;
    }
    
    public String getRepositoryName(){return mRepositoryName;}
	
}
