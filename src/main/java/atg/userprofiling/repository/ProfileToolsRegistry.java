package atg.userprofiling.repository;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.userprofiling.ProfileTools;

import java.util.HashMap;

public class ProfileToolsRegistry extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/userprofiling/repository/ProfileToolsRegistry.java#2 $$Change: 791340 $";
  //-------------------------------------
  /** ProfileToolsList is an array of ProfileTools.
   * It is used to build the ProfileToolsMap.
   */
  ProfileTools[] mProfileToolsList;
  /**
   * @param pProfileToolsList the array of ProfileTools
   */
  public void setProfileToolsList(ProfileTools[] pProfileToolsList) { 
    mProfileToolsList = pProfileToolsList;
  }
  /**
   * @return the array of ProfileTools
   */
  public ProfileTools[] getProfileToolsList() {
    return mProfileToolsList;
  }

  //-------------------------------------
  /** ProfileToolsMap maps a repository name to a ProfileTools. */
  HashMap<String, ProfileTools> mProfileToolsMap;
  /**
   * @param pProfileToolsMap the map of Repository names to ProfileTools
   */
  public void setProfileToolsMap(HashMap<String, ProfileTools> pProfileToolsMap) { 
    mProfileToolsMap = pProfileToolsMap;
  }
  /**
   * @return the map of Repository names to ProfileTools
   */
  public HashMap<String, ProfileTools> getProfileToolsMap() {
    return mProfileToolsMap;
  }

  //-------------------------------------
  /** Build a HashMap for the ProfileToolsMap.
   */
  public void doStartService()
    throws ServiceException
  {
    // The map is rebuilt on every start and replaces any map set through the setter.
    setProfileToolsMap(new HashMap<String, ProfileTools>());

    ProfileTools[] toolslist = getProfileToolsList();
    // Every entry is registered. The list and each profile repository must be non-null, or start
    // fails with a NullPointerException.
    for (int ii = 0; ii < toolslist.length; ii++) {
      Repository rep = toolslist[ii].getProfileRepository();
      // A later tools entry whose repository has the same name replaces the earlier one.
      getProfileToolsMap().put(rep.getRepositoryName(), toolslist[ii]);
    }
  }

  //--------------------------------------------------------------
  // Public methods
  //--------------------------------------------------------------

  //-------------------------------------
  /** getProfileTools searches the ProfileToolsMap for an ProfileTools
   * based on the name of the repository that it handles.
   * @param pRepositoryName the name of a Repository
   * @return the ProfileTools that handles the specified Repository,
   *         or null if no such tools can be found.
   */
  public ProfileTools getProfileTools(String pRepositoryName) {
    // Returns null for an unknown name. Before start the map is null unless it was set directly,
    // and the lookup then throws a NullPointerException.
    ProfileTools tools = getProfileToolsMap().get(pRepositoryName);
    return tools;
  }

}
