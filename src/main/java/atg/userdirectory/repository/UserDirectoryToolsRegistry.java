package atg.userdirectory.repository;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.userdirectory.UserDirectory;
import atg.userdirectory.UserDirectoryTools;

import java.util.HashMap;

public class UserDirectoryToolsRegistry extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/userdirectory/repository/UserDirectoryToolsRegistry.java#2 $$Change: 791340 $";
  //-------------------------------------
  /** UserDirectoryToolsList is an array of UserDirectoryTools.
   * It is used to build the UserDirectoryToolsMap.
   */
  UserDirectoryTools[] mUserDirectoryToolsList;
  /**
   * @param pUserDirectoryToolsList the array of UserDirectoryTools
   */
  public void setUserDirectoryToolsList(UserDirectoryTools[] pUserDirectoryToolsList) { 
    mUserDirectoryToolsList = pUserDirectoryToolsList;
  }
  /**
   * @return the array of UserDirectoryTools
   */
  public UserDirectoryTools[] getUserDirectoryToolsList() {
    return mUserDirectoryToolsList;
  }

  //-------------------------------------
  /** UserDirectoryToolsMap maps a repository name to a UserDirectoryTools. */
  HashMap mUserDirectoryToolsMap;
  /**
   * @param pUserDirectoryToolsMap the map of Repository names to UserDirectoryTools
   */
  public void setUserDirectoryToolsMap(HashMap pUserDirectoryToolsMap) { 
    mUserDirectoryToolsMap = pUserDirectoryToolsMap;
  }
  /**
   * @return the map of Repository names to UserDirectoryTools
   */
  public HashMap getUserDirectoryToolsMap() {
    return mUserDirectoryToolsMap;
  }

  //-------------------------------------
  /** Build a HashMap for the UserDirectoryToolsMap.
   */
  public void doStartService()
    throws ServiceException
  {
    // The map is rebuilt on every start and replaces any map set through the setter.
    setUserDirectoryToolsMap(new HashMap());

    UserDirectoryTools toolslist[] = getUserDirectoryToolsList();
    // The tools list must be configured before start. A null list makes start fail with a
    // NullPointerException.
    for (int ii = 0; ii < toolslist.length; ii++) {
      UserDirectory udir = toolslist[ii].getUserDirectory();
      // Only directories backed by a repository are registered. Tools for other directories are
      // skipped, and no lookup by repository name can find them.
      if (udir instanceof RepositoryUserDirectoryImpl) {
        Repository rep = ((RepositoryUserDirectoryImpl)udir).getRepository();
        // When two tools handle repositories with the same name, the later entry in the list
        // replaces the earlier one.
        getUserDirectoryToolsMap().put(rep.getRepositoryName(), 
              toolslist[ii]);
      }
    }
  }

  //--------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------

  //-------------------------------------
  /** getUserDirectoryTools searches the UserDirectoryToolsMap
   * for an UserDirectoryTools based on the name of the repository
   * that it handles.
   * @param pRepositoryName the name of a Repository
   * @return the UserDirectoryTools that handles the specified Repository,
   *         or null if no such tools can be found.
   */
  public UserDirectoryTools getUserDirectoryTools(String pRepositoryName) {
    // Returns null for an unregistered name. Before start the map is null unless it was set
    // directly, so the lookup then throws a NullPointerException.
    UserDirectoryTools tools = (UserDirectoryTools) getUserDirectoryToolsMap().get(pRepositoryName);
    return tools;
  }

}
