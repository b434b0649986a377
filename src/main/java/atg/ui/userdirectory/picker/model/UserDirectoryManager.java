/*
 * Nucleus service that holds a map of named user directories, looks one up by name, and lists
 * every name in the map as a user directory node for the browser. The map is supplied through the
 * userDirectories property and must be set before either lookup method runs.
 */
package atg.ui.userdirectory.picker.model;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.userdirectory.UserDirectory;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This GenericService implements the model that the 
 * UserDirectoryBrowser model will work against. 
 */

public class UserDirectoryManager extends GenericService
{

  //-------------------------------------
  /**
   * This is the class version string.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/userdirectory/picker/model/UserDirectoryManager.java#2 $$Change: 768621 $";

	  /**
	   * Turn on to debug UserDirectoryManager
	   */
	  static final boolean DEBUG = false;

  // --------------------------------------------------------------------------
  // PROPERTIES
  
  /**
   * the map of user directories
   */
    ServiceMap mUserDirectories;

    public void setUserDirectories (ServiceMap pUserDirectories)
    {
    	mUserDirectories = pUserDirectories;
    }

    public ServiceMap getUserDirectories()
    {
      return mUserDirectories;
    }

  // --------------------------------------------------------------------------

	  public void doStartService()
	  {
	  }

	  public UserDirectory getUserDirectory (String pUserDirName)
	  {
		  UserDirectory userDir = null;
		  try {
			  // An entry that is not a UserDirectory is logged as an error and reported as null,
			  // the same result a missing name gives.
			  userDir = (UserDirectory)mUserDirectories.get(pUserDirName);
		  } catch(ClassCastException cce) {
			  if (isLoggingError()) logError(cce);
			  return null;
		  }
		  
		  return userDir;
	  }

	  
	  public UserDirectoryNode[] listUserDirectories() 
	  {
	      UserDirectoryNode[] userDirNodes = null;
	      Enumeration keys = mUserDirectories.keys();
	      Vector userDirectoryNodes = new Vector();
	      while(keys.hasMoreElements()) {
		  // Each key serves as both the directory name and the display name of its node, and every
		  // key is cast to String.
		  String userDirectoryName = (String)keys.nextElement();
		  userDirectoryNodes.add(new UserDirectoryNode(userDirectoryName, userDirectoryName));
	      }

	      // An empty map yields null instead of an empty array.
	      if(userDirectoryNodes.size()>0) {
		  userDirNodes = new UserDirectoryNode[userDirectoryNodes.size()];
		  userDirectoryNodes.copyInto(userDirNodes);
	      }

	      return userDirNodes;
	  }
}  // end of class UserDirectoryManager

//--------------------------------------------------------------------------
// EOF
