/*
 * Value object identifying an ACL principal by name, type and category, with null-aware equality
 * so it can be compared and used as a map key.
 */
package atg.ui.security.acl;

import java.io.Serializable;

/**
 * A principal that an access control list names, as a client shows it: its name, its type
 * (user, group, role ...) and the category it is listed under. Two personae are equal when
 * all three are.
 */
public class PrincipalPersona implements Serializable {

  String mPrincipal;
  String mPrincipalType;
  String mCategory;

  /**
   * @param pPrincipal the principal's name
   * @param pPrincipalType its type
   * @param pCategory the heading it is listed under
   */
  public PrincipalPersona(String pPrincipal, String pPrincipalType, String pCategory) {
    mPrincipal = pPrincipal;
    mPrincipalType = pPrincipalType;
    mCategory = pCategory;
  }

  public String getPrincipal() {
    return mPrincipal;
  }

  public String getPrincipalType() {
    return mPrincipalType;
  }

  public String getCategory() {
    return mCategory;
  }

  public boolean equals(Object pOther) {
    if (!(pOther instanceof PrincipalPersona))
      return false;
    PrincipalPersona other = (PrincipalPersona) pOther;
    return same(mPrincipal, other.mPrincipal) && same(mPrincipalType, other.mPrincipalType)
      && same(mCategory, other.mCategory);
  }

  /**
   * Two nulls count as equal.
   */
  static boolean same(String pA, String pB) {
    return (pA == null) ? pB == null : pA.equals(pB);
  }

  public int hashCode() {
    // The type is left out of the hash; equal personae still hash alike, since they share name and
    // category.
    return (mPrincipal == null ? 0 : mPrincipal.hashCode()) ^ (mCategory == null ? 0 : mCategory.hashCode());
  }

  public String toString() {
    // Plain concatenation: category Users and principal admin give "Usersadmin", and a null part
    // prints as "null".
    return mCategory + mPrincipal;
  }
}
