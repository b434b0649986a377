/*
 * The constructor asks the secured object for its rights and tests each one against the current
 * user once, keeping only the names. Every later question is answered from those two name sets,
 * without calling the object again.
 */
package atg.security;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A serializable snapshot of a SecuredObject, taken on the server for the
 * current user and sent to a client tool. Without a secured object nothing
 * is secured and every access is granted.
 */
public class ClientSecuredObjectImpl implements ClientSecuredObject, Serializable
{
  private boolean mSecured;
  private boolean mOwnerSupported;
  private boolean mACLSupported;
  private Set mRights = new HashSet();
  private Set mAllowedRights = new HashSet();

  public ClientSecuredObjectImpl(SecuredObject pObject)
  {
    // With no object the flags stay false and both sets stay empty, which hasAccess reads as
    // unsecured.
    if (pObject == null)
      return;
    mSecured = true;
    mOwnerSupported = pObject.isOwnerSupported();
    mACLSupported = pObject.isACLSupported();
    AccessRight[] rights = pObject.getAccessRights();
    // A null rights array counts as no rights.
    for (int i = 0; rights != null && i < rights.length; i++) {
      mRights.add(rights[i].getName());
      try {
        // A right that the check refuses, or throws on, is still recorded as applying, just not as
        // allowed.
        if (pObject.hasAccess(rights[i]))
          mAllowedRights.add(rights[i].getName());
      }
      catch (SecurityException exc) {
        // not allowed
      }
    }
  }

  public boolean isSecured() { return mSecured; }

  public boolean isOwnerSupported() { return mOwnerSupported; }

  public boolean isACLSupported() { return mACLSupported; }

  public boolean doesAccessRightApply(AccessRight pRight)
  {
    // Rights are matched by name, so any AccessRight with the same name gets the same answer.
    return doesAccessRightApply(pRight.getName());
  }

  public boolean doesAccessRightApply(String pRightName)
  {
    return mRights.contains(pRightName);
  }

  public boolean hasAccess(AccessRight pRight)
  {
    return hasAccess(pRight.getName());
  }

  /** An unsecured object grants every access. */
  public boolean hasAccess(String pRightName)
  {
    if (!mSecured)
      return true;
    return mAllowedRights.contains(pRightName);
  }
}
