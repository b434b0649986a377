package atg.rest.security;

import atg.rest.RestInitializationException;
import atg.security.SecurityConfiguration;

/**
 * Security settings for one component method, adding the signature, the form handler error URL
 * property and the session confirmation flag.
 */
public class MethodSecurityConfiguration
  extends RestSecurityConfiguration
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/MethodSecurityConfiguration.java#2 $$Change: 791340 $";

  /**
   * A string representation of the method signature.
   */
  private String mSignature;

  /**
   * A string representation of the method signature.
   */
  public String getSignature()
  {
    return mSignature;
  }

  /**
   * A string representation of the method signature.
   */
  public void setSignature(String pString)
  {
    mSignature = pString;
  }

  /**
   * A string representation of the form handler error URL property.
   */
  private String mFormHandlerErrorURLProperty;

  /**
   * A string representation of the form handler error URL property.
   */
  public String getFormHandlerErrorURLProperty()
  {
    return mFormHandlerErrorURLProperty;
  }

  /**
   * A string representation of the form handler error URL property.
   */
  public void setFormHandlerErrorURLProperty(String pFormHandlerErrorURLProperty)
  {
    mFormHandlerErrorURLProperty = pFormHandlerErrorURLProperty;
  }

  /**
   * The requiresSessionConfirmation flag as a primitive
   */
  private boolean mRequiresSessionConfirmation = true;

  /**
   * Gets The requiresSessionConfirmation flag.
   */
  public boolean isRequiresSessionConfirmation()
  {
    return mRequiresSessionConfirmation;
  }

  /**
   * Sets The requiresSessionConfirmation flag.
   */
  public void setRequiresSessionConfirmation(boolean pRequiresSessionConfirmation)
  {
    mRequiresSessionConfirmation = pRequiresSessionConfirmation;
  }

  /**
   * Construct a new restricted MethodSecurityConfiguration with the supplied acl.
   * 
   * @param pName is a string representing the unique MethodName
   * @param pSignature is a string representing the MethodSignature
   * @param pComponent is a string representing the unique ComponentName
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format
   * @param pSecurityConfiguration is an instance of the global SecurityConfiguration
   * @throws RestInitializationException if there is an error secruing this component.
   */
  public static MethodSecurityConfiguration create(String pName,
                                                   String pSignature,
                                                   String pComponent,
                                                   boolean pSecure,
                                                   String pAcl,
                                                   SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
    // This form leaves the form handler error URL property null and requiresSessionConfirmation at
    // its default of true.
    try {
      MethodSecurityConfiguration configuration = 
        new MethodSecurityConfiguration(pName, pSignature, pComponent, pSecure, pAcl, pSecurityConfiguration);
      return configuration;
    } catch (atg.security.SecurityException e) {
      throw new RestInitializationException(e);
    }
  }

  /**
   * Construct a new restricted MethodSecurityConfiguration with the supplied acl.
   * 
   * @param pName is a string representing the unique MethodName
   * @param pSignature is a string representing the MethodSignature
   * @param pComponent is a string representing the unique ComponentName
   * @param pFormHandlerErrorUrlProperty is a string the Method URL Property
   * @param pRequiresSessionConfirmation is a boolean indicator if Method Execution
   *        requires a confirmed session.
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format
   * @param pSecurityConfiguration is an instance of the global SecurityConfiguration
   * @throws RestInitializationException if there is an error secruing this component.
   */
  public static MethodSecurityConfiguration create(String pName,
                                                   String pSignature,
                                                   String pComponent,
                                                   String pFormHandlerErrorUrlProperty,
                                                   boolean pRequiresSessionConfirmation,
                                                   boolean pSecure,
                                                   String pAcl,
                                                   SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
    try {
      // Argument order differs from the shorter form: the error URL property and session flag come
      // between the component and the secure flag.
      MethodSecurityConfiguration configuration = 
        new MethodSecurityConfiguration(pName, pSignature, pComponent, pFormHandlerErrorUrlProperty, pRequiresSessionConfirmation, pSecure, pAcl, pSecurityConfiguration);
      return configuration;
    } catch (atg.security.SecurityException e) {
      throw new RestInitializationException(e);
    }
  }

  protected MethodSecurityConfiguration(String pName,
                                        String pSignature,
                                        String pComponent,
                                        boolean pSecure,
                                        String pAcl,
                                        SecurityConfiguration pSecurityConfiguration)
    throws atg.security.SecurityException
  {
    // The method name becomes the secured object's name; the component is stored separately.
    super(pName, pComponent, pSecure, pAcl, pSecurityConfiguration);
    setSignature(pSignature);
  }

  protected MethodSecurityConfiguration(String pName,
                                        String pSignature,
                                        String pComponent,
                                        String pFormHandlerErrorUrlProperty,
                                        boolean pRequiresSessionConfirmation,
                                        boolean pSecure,
                                        String pAcl,
                                        SecurityConfiguration pSecurityConfiguration)
    throws atg.security.SecurityException
  {
    // Superclass settings, including the parsed ACL, are applied before the method-specific
    // fields.
    super(pName, pComponent, pSecure, pAcl, pSecurityConfiguration);
    setSignature(pSignature);
    setFormHandlerErrorURLProperty(pFormHandlerErrorUrlProperty);
    setRequiresSessionConfirmation(pRequiresSessionConfirmation);
  }

  /**
   * String representation.
   */
  @Override
  public String toString() {
    // Includes every method-specific field, so log output shows the session and error URL
    // settings.
    StringBuilder builder = new StringBuilder();
    builder.append("MethodSecurityConfiguration[");
    builder.append("component=");
    builder.append(getComponent());
    builder.append(",");
    builder.append("method=");
    builder.append(getName());
    builder.append(",");
    builder.append("signature=");
    builder.append(getSignature());
    builder.append(",");
    builder.append("formHandlerErrorURLProperty=");
    builder.append(getFormHandlerErrorURLProperty());
    builder.append(",");
    builder.append("requiresSessionConfirmation=");
    builder.append(isRequiresSessionConfirmation());
    builder.append("]");
    return builder.toString();
  }

}
