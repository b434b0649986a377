package atg.rest.security;

import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericSecuredObject;
import atg.security.SecurityConfiguration;
import atg.security.SecurityContext;

import java.io.Serializable;

/**
 * Security configuration of a REST resource. Resources are secure by default;
 * a secure resource without an ACL denies all access.
 * <p>
 * <b>Note</b>To be restricted and actually secured these properties need to be set:
 * setSecure(true);
 * setAcl("read acc write acc execute acc");
 */
public class RestSecurityConfiguration
  extends GenericSecuredObject
  implements Serializable
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/RestSecurityConfiguration.java#2 $$Change: 791340 $";
 
  /**
   * The secure flag as a primitive
   */
  private boolean mSecure = true;

  /**
   * Sets The secure flag that indicates if an Object is secured or not.
   */
  public void setSecure(boolean pSecure)
  {
    // Resources start secure; setting false makes hasAccess grant every right regardless of the
    // ACL.
    mSecure = pSecure;
  }

  /**
   * Gets The secure flag that indicates if an Object is secured or not.
   */
  public boolean isSecure()
  {
    return mSecure;
  }

  /**
   * A name for the component for example "repository:/ATG/Commerce/Catalog/atg/Catalog/Category/"
   * for a repository or "/atg/svc/ProfileActor".
   */
  private String mComponent = null;
  private String mName;

  /**
   * A name for the component for example "repository:/ATG/Commerce/Catalog/atg/Catalog/Category/"
   * for a repository or "/atg/svc/ProfileActor".
   */
  public void setComponent(String pComponent)
  {
    mComponent = pComponent;
  }

  /**
   * A name for the component for example "repository:/ATG/Commerce/Catalog/atg/Catalog/Category/"
   * for a repository or "/atg/svc/ProfileActor".
   */
  public String getComponent()
  {
    return mComponent;
  }

  public void setName(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }
  /**
   * The transient reference to the global GlobalSecurityConfiguration.
   */
  private transient SecurityConfiguration mSecurityConfiguration = null;
  
  /**
   * Set a reference to the GlobalSecurityConfiguration.
   *
   * @param pSecurityConfiguration the GlobalSecurityConfiguration ref to set.
   */
  public void setSecurityConfiguration(SecurityConfiguration pSecurityConfiguration)
  {
    mSecurityConfiguration = pSecurityConfiguration;
  }

  /**
   * Return a reference to the GlobalSecurityConfiguration.
   *
   * @return the GlobalSecurityConfiguration ref.
   */
  public SecurityConfiguration getSecurityConfiguration()
  {
    return mSecurityConfiguration;
  }

   /**
   * Constructor setting name, component, secure flag, ACL and security configuration.
   */
  public RestSecurityConfiguration (String pName,
                                    String pComponent,
                                    boolean pSecure,
                                    String pAcl,
                                    SecurityConfiguration pSecurityConfiguration)
    throws atg.security.SecurityException
  {
    setName(pName);
    setComponent(pComponent);
    setSecure(pSecure);
    setSecurityConfiguration(pSecurityConfiguration);
    // The security context is built from this object before the ACL is installed.
    setSecurityContext(new SecurityContext(pSecurityConfiguration, this));
    AccessControlList acl = null;
    if (pAcl!=null) {
      // A null ACL string leaves no ACL; while secure, hasAccess then denies every right.
      acl = AccessControlList.parse(pAcl, pSecurityConfiguration);
    }
    // The unsecured setter lets construction install the ACL without an access check.
    unsecuredSetAccessControlList(acl);
  }

  /**
   * Parses the given ACL string and sets it without an access check.
   * A null ACL string clears the ACL.
   */
  public void setAcl(String pAcl)
    throws atg.security.SecurityException
  {
    AccessControlList acl = null;
    if (pAcl!=null) {
      // Parses with the stored configuration, which is transient and so null after deserialization
      // until set again.
      acl = AccessControlList.parse(pAcl, mSecurityConfiguration);
    }
    unsecuredSetAccessControlList(acl);
  }

  /**
   * Determine if this SecuredObject has an ACL.
   * @return if this object has an ACL otherwise false.
   */
  public boolean hasAcl () {
    // True once a non-null ACL has been set; setAcl(null) makes it false again.
    return mAcl!=null;
  }

  /**
   * Determines if the current user has the indicated rights on this
   * secured object.
   * 
   * @param pRight - the object to check access for
   * @return boolean - if the current user has the requested access rights.
   *         
   * @throws SecurityException
   */
  @Override
  public boolean hasAccess(AccessRight pRight)
    throws atg.security.SecurityException
  {
    // An unsecured object grants everything even with an ACL, a secured one without an ACL grants
    // nothing, and only then does the ACL decide.
    if (!isSecure()) {
      return true;
    }
    if (!hasAcl()) {
      return false;
    }
    return super.hasAccess(pRight);
  }

  /**
   * String representation.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("PropertySecurityConfiguration[");
    builder.append("component=");
    builder.append(getComponent());
    builder.append("]");
    return builder.toString();
  }
}
