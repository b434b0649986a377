/*
 * Tree node for a role folder, named by a folder path that replaces the inherited getPath result.
 * Its children come from RepositoryUserDirectoryClient.getRoleFolderItems, called with that folder
 * path and with a tree path extended by this node's name.
 */
package atg.ui.userdirectory.admin.model;

import atg.ui.repository.model.ClientRepositoryItem;
import atg.ui.userdirectory.picker.model.UserDirectoryConstants;

public class RoleFolderRepositoryNode 
extends UserDirectoryRepositoryNode
{
	

	public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RoleFolderRepositoryNode.java#2 $$Change: 768647 $";
	
	String mFolderPath;
	
	@Override
	public String getPath() { return mFolderPath; }
	
	/**
	 * Changing the folder path changes both what getPath returns and which folder getChildren
	 * lists.
	 */
	public void setFolderPath(String pFolderPath){ mFolderPath = pFolderPath; }
	
	public RoleFolderRepositoryNode(ClientRepositoryItem item, String pUserDirName, 
		                            String pFolderPath, 
		                            String pTreePath)
	{
		super(item, pUserDirName, null, pTreePath);
		mFolderPath = pFolderPath;
	}
	
	@Override
	public UserDirectoryRepositoryNode[] getChildren(RepositoryUserDirectoryClient userDirectoryClient)
	{
		  UserDirectoryRepositoryNode [] childNodes = null;
		  try
		  {
			  // Tree path T and name N give T, then PATH_DELIMITER, then N; any exception leaves
			  // the result null.
			  String childTreePath = getTreePath() + UserDirectoryConstants.PATH_DELIMITER + getName();
			  childNodes = userDirectoryClient.getRoleFolderItems(mFolderPath, childTreePath, getUserDirectoryName());
		  }
		  catch (Exception e){}
		  return childNodes;
	}
	
	@Override
	public String getIconResourceString()
	{
		return null;
	}	
	
	

}
