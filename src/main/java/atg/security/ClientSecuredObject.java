/*
 * Each question comes in two forms, by AccessRight or by the right's name.
 */
package atg.security;

/**
 * What a client tool knows of the security of a server object: whether it is
 * secured, what it supports, and which rights the logged-in user holds.
 */
public interface ClientSecuredObject
{
  public boolean isSecured();

  public boolean isOwnerSupported();

  public boolean isACLSupported();

  /**
   * Whether the right applies to the object at all, as opposed to whether the user holds it.
   */
  public boolean doesAccessRightApply(AccessRight pRight);

  public boolean doesAccessRightApply(String pRightName);

  public boolean hasAccess(AccessRight pRight);

  public boolean hasAccess(String pRightName);
}
