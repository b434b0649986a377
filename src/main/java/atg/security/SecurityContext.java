/*
 * Binds a secured object to a SecurityConfiguration, optional context-specific rights and policy,
 * and a parent context. It answers access questions for the user of the current servlet request.
 * Rights come from the context itself, else from the configuration's map, else a default set. The
 * policy comes from this context, else the nearest ancestor, else a new StandardSecurityPolicy.
 * hasAccess walks an access control list, and a matching deny entry beats any grant.
 */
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

  /**
   * Chain used by getSecurityPolicy to inherit a policy when this context has none.
   */
  SecurityContext mParentContext;
  AccessRight [] mContextAccessRights;
  SecurityPolicy mContextSecurityPolicy;

  /**
   * A context for pSecuredObject inside pParent: it has the parent's security
   * configuration, the rights pAccessRights, and the policy pSecurityPolicy or, when
   * that is null, the parent's.
   */
  public SecurityContext(SecurityContext pParent, AccessRight [] pAccessRights,
                         SecurityPolicy pSecurityPolicy, Object pSecuredObject)
  {
    // A null parent leaves the configuration null. getUserAuthority then returns null, and
    // getAccessRights falls back to the defaults unless pAccessRights is given.
    this((pParent == null) ? null : pParent.getSecurityConfiguration(), pSecuredObject);
    mParentContext = pParent;
    mContextAccessRights = pAccessRights;
    mContextSecurityPolicy = pSecurityPolicy;
  }

  /** A top context of the security configuration that grants the rights pAccessRights */
  public SecurityContext(SecurityConfiguration pSecurityConfiguration, AccessRight [] pAccessRights)
  {
    // The cast selects the (configuration, Object) constructor. An uncast null would select this
    // constructor itself, because AccessRight[] is the more specific type.
    this(pSecurityConfiguration, (Object) null);
    mContextAccessRights = pAccessRights;
  }

  /** Sets the policy of this context (and of the contexts inside it that have none of their own) */
  public void setSecurityPolicy(SecurityPolicy pSecurityPolicy)
  {
    mContextSecurityPolicy = pSecurityPolicy;
  }

  /** The context this one is inside of, or null */
  public SecurityContext getParentContext()
  {
    return mParentContext;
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
    // Without a current request or an authenticated principal no persona is held. Access checks
    // outside a request therefore always fail.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    if (request == null || pPersona == null)
      return false;
    Principal principal = request.getUserPrincipal();
    if (principal == null)
      return false;
    // Matches by exact principal name or by the container's role check under the same name.
    // Example: persona "admin" matches user "admin" or any user in role "admin".
    return pPersona.getName().equals(principal.getName()) || request.isUserInRole(pPersona.getName());
  }

  //-------------------------------------
  /**
   * @return whether the access control list grants the right to a persona of the current user
   * and denies it to none of them
   */
  public boolean hasAccess(AccessControlList pAcl, AccessRight pRight)
  {
    // A missing list grants nothing.
    if (pAcl == null)
      return false;
    boolean granted = false;
    AccessControlEntry[] entries = pAcl.getEntries();
    for (int i = 0; i < entries.length; i++) {
      AccessRight[] rights = entries[i].getAccessRights();
      for (int j = 0; j < rights.length; j++) {
        // Only entries that name pRight and a persona the user holds count. One matching deny
        // returns false at once, even after an earlier grant. Example: grant to role staff, then
        // deny to user bob: bob is refused, other staff are allowed.
        if (rights[j].equals(pRight) && hasPersona(entries[i].getPersona())) {
          if (entries[i].isDeny())
            return false;
          granted = true;
        }
      }
    }
    // False when no entry matched, so the default is refusal.
    return granted;
  }

  /** The authority the personae of the context belong to */
  public UserAuthority getUserAuthority()
  {
    return (mSecurityConfiguration == null) ? null : mSecurityConfiguration.getUserAuthority();
  }

  /** The rights an access control list may grant in this context */
  public AccessRight [] getAccessRights()
  {
    if (mContextAccessRights != null)
      return mContextAccessRights;
    java.util.Map map = (mSecurityConfiguration == null) ? null : mSecurityConfiguration.getAccessRightsMap();
    // Used when neither the context nor the configuration supplies rights. The ACL and owner
    // rights are not in this default.
    if (map == null || map.isEmpty())
      return new AccessRight [] { StandardAccessRights.READ, StandardAccessRights.WRITE,
                                  StandardAccessRights.LIST, StandardAccessRights.EXECUTE };
    java.util.List<AccessRight> rights = new java.util.ArrayList<AccessRight>();
    for (Object value : map.values()) {
      // Values that are not AccessRight objects are wrapped by their string form. Duplicates are
      // dropped by equals, and the order follows the map's iteration.
      AccessRight right = (value instanceof AccessRight) ? (AccessRight) value : new GenericAccessRight(value.toString());
      if (!rights.contains(right))
        rights.add(right);
    }
    return rights.toArray(new AccessRight[rights.size()]);
  }

  /** The policy that decides access in this context */
  public SecurityPolicy getSecurityPolicy()
  {
    // Walks up the parent chain for the first context with a policy of its own.
    if (mContextSecurityPolicy != null)
      return mContextSecurityPolicy;
    if (mParentContext != null)
      return mParentContext.getSecurityPolicy();
    // A new policy object is created on each call when no context in the chain has one, so nothing
    // is cached.
    return new StandardSecurityPolicy(this);
  }
}
