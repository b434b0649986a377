package atg.rest.security;

import atg.rest.RestInitializationException;
import atg.security.SecurityConfiguration;

/**
 * Security settings for a single property of a component; the name holds the property name.
 */
public class PropertySecurityConfiguration
  extends RestSecurityConfiguration
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/PropertySecurityConfiguration.java#2 $$Change: 791340 $";

  /**
   * Construct a new restricted PropertySecurityConfiguration with the supplied acl.
   * 
   * @param pName is a string representing the unique PropertyName
   * @param pComponent is a string representing the unique ComponentName
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format to be used for access control.
   * @param pSecurityConfiguration a global SecurityConfiguration.
   * @throws RestInitializationException is there is an error set up security.
   */
  public static PropertySecurityConfiguration create(String pName,
                                                     String pComponent,
                                                     boolean pSecure,
                                                     String pAcl,
                                                     SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
    // A SecurityException from construction, such as an unparsable ACL, is rethrown as
    // RestInitializationException.
    try {
      PropertySecurityConfiguration configuration = 
        new PropertySecurityConfiguration(pName, pComponent, pSecure, pAcl, pSecurityConfiguration);
      return configuration;
    } catch (atg.security.SecurityException e) {
      throw new RestInitializationException(e);
    }
  }

  protected PropertySecurityConfiguration(String pName,
                                          String pComponent,
                                          boolean pSecure,
                                          String pAcl,
                                          SecurityConfiguration pSecurityConfiguration)
    throws atg.security.SecurityException
  {
    // A null pAcl leaves no ACL, so a secure property then denies all access.
    super(pName, pComponent, pSecure, pAcl, pSecurityConfiguration);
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
    builder.append(",");
    builder.append("property=");
    builder.append(getName());
    builder.append("]");
    return builder.toString();
  }

}
