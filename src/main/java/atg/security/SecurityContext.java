package atg.security;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.security.Principal;

/**
 * The context a secured object is checked in: its security configuration,
 * and the personas of the current user. The current user is the one the
 * servlet container authenticated for the current request: a persona of an
 * access control entry is held by the user when the user's principal has its
 * name or the user is in the role of that name.
 */
public class SecurityContext
{
  SecurityConfiguration mSecurityConfiguration;
  Object mSecuredObject;

  public SecurityContext(SecurityConfiguration pSecurityConfiguration, Object pSecuredObject)
  {
    mSecurityConfiguration = pSecurityConfiguration;
    mSecuredObject = pSecuredObject;
  }

  public SecurityConfiguration getSecurityConfiguration()
  {
    return mSecurityConfiguration;
  }

  //-------------------------------------
  /**
   * @return whether the current user holds the persona
   */
  public boolean hasPersona(Persona pPersona)
  {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null || pPersona == null)
      return false;
    Principal principal = request.getUserPrincipal();
    if (principal == null)
      return false;
    return pPersona.getName().equals(principal.getName()) || request.isUserInRole(pPersona.getName());
  }

  //-------------------------------------
  /**
   * @return whether the access control list grants the right to a persona of the current user
   */
  public boolean hasAccess(AccessControlList pAcl, AccessRight pRight)
  {
    if (pAcl == null)
      return false;
    AccessControlEntry[] entries = pAcl.getEntries();
    for (int i = 0; i < entries.length; i++) {
      AccessRight[] rights = entries[i].getAccessRights();
      for (int j = 0; j < rights.length; j++) {
        if (rights[j].equals(pRight) && hasPersona(entries[i].getPersona()))
          return true;
      }
    }
    return false;
  }

  /** The authority the personae of the context belong to */
  public UserAuthority getUserAuthority()
  {
    return (mSecurityConfiguration == null) ? null : mSecurityConfiguration.getUserAuthority();
  }

  /** The rights an access control list may grant in this context */
  public AccessRight [] getAccessRights()
  {
    java.util.Map map = (mSecurityConfiguration == null) ? null : mSecurityConfiguration.getAccessRightsMap();
    if (map == null || map.isEmpty())
      return new AccessRight [] { StandardAccessRights.READ, StandardAccessRights.WRITE,
                                  StandardAccessRights.LIST, StandardAccessRights.EXECUTE };
    java.util.List<AccessRight> rights = new java.util.ArrayList<AccessRight>();
    for (Object value : map.values()) {
      AccessRight right = (value instanceof AccessRight) ? (AccessRight) value : new GenericAccessRight(value.toString());
      if (!rights.contains(right))
        rights.add(right);
    }
    return rights.toArray(new AccessRight[rights.size()]);
  }

  /** The policy that decides access in this context */
  public SecurityPolicy getSecurityPolicy()
  {
    return new StandardSecurityPolicy(this);
  }
}
