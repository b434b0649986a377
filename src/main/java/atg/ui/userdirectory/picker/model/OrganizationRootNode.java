package atg.ui.userdirectory.picker.model;

/**
 * A synthetic 'root' that represents all available
 * user directories for a given component.
 **/

public class OrganizationRootNode extends UserDirectoryDisplayNode
{

  // ---------------------------------------------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/OrganizationRootNode.java#2 $$Change: 768621 $";
  
  
  // ---------------------------------------------------------------------------
  
  String[] mUserDirectoryNames;
  
  // ---------------------------------------------------------------------------


  /**
   * Constructor
   **/
  
  public OrganizationRootNode (String[] pUserDirectoryNames, String name)
  {
    // The fixed directory name "InvisibleRoot" and the null primary key mark this node as
    // synthetic.
    super("InvisibleRoot", name, null);
    mUserDirectoryNames = pUserDirectoryNames;
  }
  
  
  // ---------------------------------------------------------------------------
  /**
   Returns null since there is no 'type' for the root
  **/
  
  public String getType()
  {
    return (String)null;
  }

  // ---------------------------------------------------------------------------

  public String getIconResourceString()
  {
    return "organizationsIcon";
  }    
  
  // ---------------------------------------------------------------------------
   /*
   * If this root has more than one UserDirectoryName, return each of the
   * userDirectory root objects, preserving the order of the user
   * directory names.
   * 
   * If this root has only 1 userDirectory name, skip adding children at the level
   * of UserDirectoryNode, since there's only 1.
   * 
   */
 
  public UserDirectoryDisplayNode[] getChildren(UserDirectoryClient userDirectoryClient)
  {
  	UserDirectoryDisplayNode[] childNodes = null;
  	
  	// A null or empty name array gives null children.
  	if ((mUserDirectoryNames != null) && (mUserDirectoryNames.length > 0)) {
  		
  		// With one directory, its node is built only so its children can be returned directly. For
  		// example, {"a"} yields the children of "a", while {"a","b"} yields two directory nodes.
  		if (mUserDirectoryNames.length == 1) {
      	UserDirectoryDisplayNode userDirNode = createUserDirectoryNode(mUserDirectoryNames[0], mUserDirectoryNames[0]);
      	return userDirNode.getChildren(userDirectoryClient);
  		}
  		
      // Entries keep the order of mUserDirectoryNames.
      childNodes = new UserDirectoryDisplayNode[mUserDirectoryNames.length];

      for (int i = 0; i < mUserDirectoryNames.length; i++) {
      	String userDirName = mUserDirectoryNames[i];
      	// The display name is the directory name itself.
      	String name = userDirName;
      	
      	childNodes[i] = createUserDirectoryNode(userDirName, name);
      }   
    }
    
    return childNodes;
  }

  // ---------------------------------------------------------------------------
  protected UserDirectoryDisplayNode createUserDirectoryNode (String userDirName, String name)
  {
    return new UserDirectoryNode(userDirName, name);
  }
}
