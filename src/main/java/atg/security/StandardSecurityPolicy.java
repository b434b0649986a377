/*
 * Decides a persona's access to a secured object from the object's own access control list.
 * getEffectiveAccessControlList returns the list the object stores, read without any security
 * check. getAccess then scans that list for entries naming the persona.
 */
package atg.security;

/**
 * The policy of a security context: an object's effective list is its own;
 * a right is denied to a persona when an entry naming it denies the right,
 * else allowed when an entry naming it grants the right.
 */
public class StandardSecurityPolicy implements SecurityPolicy
{
  SecurityContext mContext;

  public StandardSecurityPolicy(SecurityContext pContext)
  {
    mContext = pContext;
  }

  public AccessControlList getEffectiveAccessControlList(SecuredObject pObject) throws SecurityException
  {
    return pObject.unsecuredGetAccessControlList();
  }

  public int getAccess(AccessControlList pAcl, SecuredObject pObject, Persona pPersona,
                       AccessRight pRight, boolean pExplicit)
  {
    // With no list or no persona nothing is decided, so the caller gets ACCESS_NOT_SET rather than
    // a denial.
    if (pAcl == null || pPersona == null)
      return ACCESS_NOT_SET;
    AccessControlEntry [] entries = pAcl.getEntries();
    int access = ACCESS_NOT_SET;
    for (int i = 0; i < entries.length; i++) {
      // Entries are matched by persona name, so two distinct persona objects with the same name
      // count as one.
      if (!entries[i].getPersona().getName().equals(pPersona.getName()))
        continue;
      AccessRight [] rights = entries[i].getAccessRights();
      for (int j = 0; j < rights.length; j++)
        if (rights[j].equals(pRight)) {
          // A matching deny returns at once, so a deny wins over any grant whatever the entry
          // order. For example, [alice grants read, alice denies read] gives ACCESS_DENIED.
          if (entries[i].isDeny())
            return ACCESS_DENIED;
          access = ACCESS_ALLOWED;
        }
    }
    return access;
  }
}
