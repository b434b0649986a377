package atg.ui.userdirectory.admin.model;

import atg.ui.userdirectory.picker.model.UserDirectoryManager;

//--------------------------------------------------------------------------
/**
 * UserDirectoryManager that also stores the names of the profile
 * user directory and the profile repository.
 */
//--------------------------------------------------------------------------

public class RepositoryUserDirectoryManager extends UserDirectoryManager {

 
 
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/userdirectory/admin/model/RepositoryUserDirectoryManager.java#2 $$Change: 768647 $";
  
  final static boolean DEBUG = false;

  /**
   * Both names stay null until their setters run; the getters return them as stored.
   */
  String mProfileUserDirectoryName;
  String mProfileRepositoryName;

  /**
   * Set the name of the profile user directory.
   */
  public void setProfileUserDirectoryName
    (String pProfileUserDirectoryName)
  {
    mProfileUserDirectoryName = pProfileUserDirectoryName;
  }

  /**
   * Get the profile user directory name
   */
  public String getProfileUserDirectoryName()
  {
    return mProfileUserDirectoryName;
  }

  /**
   * Set the name of the profile repository.
   */
  public void setProfileRepositoryName
    (String pProfileRepositoryName)
  {
    mProfileRepositoryName = pProfileRepositoryName;
  }

  /**
   * Get the profile repository name
   */
  public String getProfileRepositoryName()
  {
    return mProfileRepositoryName;
  }

}
