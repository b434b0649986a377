package atg.security;

/**
 * Decides what an access control list grants.
 */
public interface SecurityPolicy
{
  /** getAccess: the list says nothing of the right for the persona */
  public static final int ACCESS_NOT_SET = 0;
  /** getAccess: the list grants the right to the persona */
  public static final int ACCESS_ALLOWED = 1;
  /** getAccess: the list denies the right to the persona */
  public static final int ACCESS_DENIED = 2;

  /** The list that applies to pObject: its own, or the one it inherits; null if none */
  public AccessControlList getEffectiveAccessControlList(SecuredObject pObject) throws SecurityException;

  /**
   * What pAcl says of pRight for pPersona on pObject.
   * @param pExplicit true to consider only entries naming the persona itself
   * @return ACCESS_NOT_SET, ACCESS_ALLOWED or ACCESS_DENIED
   */
  public int getAccess(AccessControlList pAcl, SecuredObject pObject, Persona pPersona,
                       AccessRight pRight, boolean pExplicit) throws SecurityException;
}
