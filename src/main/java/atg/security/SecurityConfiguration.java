/*
 * Nucleus service holding the settings secured objects are checked with: a UserAuthority and a map
 * from right names to rights. SecurityContext reads both.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.util.Map;

/**
 * The configuration that secured objects are checked with: the user
 * authority whose personas access control lists name, and the access rights
 * that the lists may grant, by name.
 */
public class SecurityConfiguration extends GenericService
{
  //-------------------------------------
  UserAuthority mUserAuthority;

  public UserAuthority getUserAuthority()
  {
    return mUserAuthority;
  }

  public void setUserAuthority(UserAuthority pUserAuthority)
  {
    mUserAuthority = pUserAuthority;
  }

  //-------------------------------------
  Map mAccessRightsMap;

  /**
   * @return the access rights that access control lists may name, by name
   */
  public Map getAccessRightsMap()
  {
    return mAccessRightsMap;
  }

  /**
   * Values may be AccessRight objects or any other values; SecurityContext wraps the latter by
   * their string form.
   */
  public void setAccessRightsMap(Map pAccessRightsMap)
  {
    mAccessRightsMap = pAccessRightsMap;
  }
}
