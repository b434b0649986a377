/*
 * Puts a cache of effective lists, one per secured object, in front of StandardSecurityPolicy.
 * Code that changes an object's access control list must then call
 * invalidateCachedEffectiveAccessControlList, or the old list keeps being returned.
 */
package atg.portal.framework;

import atg.security.AccessControlList;
import atg.security.SecuredObject;
import atg.security.SecurityContext;
import atg.security.SecurityException;
import atg.security.StandardSecurityPolicy;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The security policy of the portal's elements: it keeps the effective access control
 * list of each secured object until the object's list changes
 * (invalidateCachedEffectiveAccessControlList).
 */
public class PortalSecurityPolicy extends StandardSecurityPolicy
{
  /**
   * Weak keys let an entry go once nothing else holds its object, and the synchronized wrapper
   * lets concurrent requests share the map; keys are matched by each object's equals and hashCode.
   */
  private final Map<Object, AccessControlList> mEffectiveAcls =
    Collections.synchronizedMap(new WeakHashMap<Object, AccessControlList>());

  public PortalSecurityPolicy(SecurityContext pContext)
  {
    super(pContext);
  }

  public AccessControlList getEffectiveAccessControlList(SecuredObject pObject) throws SecurityException
  {
    AccessControlList acl = mEffectiveAcls.get(pObject);
    if (acl == null) {
      acl = super.getEffectiveAccessControlList(pObject);
      // A null result is not stored, so it is computed again on every call.
      if (acl != null)
        mEffectiveAcls.put(pObject, acl);
    }
    return acl;
  }

  /** Forgets the effective access control list of pObject; the next request computes it again */
  public void invalidateCachedEffectiveAccessControlList(Object pObject)
  {
    mEffectiveAcls.remove(pObject);
  }
}
