package atg.rest.security;

import atg.core.util.StringUtils;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.rest.RestInitializationException;
import atg.security.SecurityConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * Security settings for one component, holding per-property and per-method settings that are
 * created on first lookup when not configured.
 */
public class ComponentSecurityConfiguration
  extends RestSecurityConfiguration
{
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/security/ComponentSecurityConfiguration.java#2 $$Change: 791340 $";
 
  /** The parentType flag as a primitive */
  private boolean mParentType = false;

  /**
   * Gets The parentType flag that indicates if the Component is / can be a parent component.
   */
  public boolean isParentType()
  {
    return mParentType;
  }

  /**
   * Sets The parentType flag that indicates if the Component is / can be a parent component.
   */
  public void setParentType(boolean pParentType)
  {
    mParentType = pParentType;
  }

  /**
   * A Map of PropertySecurityConfigurations keyed by property name.
   * Missing entries are created on lookup with a secured default.
   */
  private Map<String,PropertySecurityConfiguration> mPropertySecurityConfigurations = 
    new HashMap<String,PropertySecurityConfiguration>();
  /**
   * Return a Map of PropertySecurityConfigurations.
   */
  public Map<String,PropertySecurityConfiguration> getPropertySecurityConfigurations()
  {
    // Returns the live map, so changes through it affect later lookups.
    return mPropertySecurityConfigurations;
  }

  /**
   * A Map of MethodSecurityConfigurations keyed by method name.
   * Missing entries are created on lookup with a secured default.
   */
  private Map<String,MethodSecurityConfiguration> mMethodSecurityConfigurations = 
    new HashMap<String,MethodSecurityConfiguration>();
  /**
   * Return a Map of MethodSecurityConfigurations.
   */
  public Map<String,MethodSecurityConfiguration> getMethodSecurityConfigurations()
  {
    return mMethodSecurityConfigurations;
  }

  /**
   * Construct a new restricted ComponentSecurityConfiguration with the supplied acl.
   * 
   * @param pComponent is a string representing the unique ComponentName
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format
   * @param pSecurityConfiguration is an instance of the global SecurityConfiguration
   * @throws RestInitializationException if there is an error secruing this component.
   */
  public static ComponentSecurityConfiguration create(String pComponent,
                                                      boolean pSecure,
                                                      String pAcl,
                                                      SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
    try {
      ComponentSecurityConfiguration configuration = 
        new ComponentSecurityConfiguration(pComponent, pSecure, pAcl, pSecurityConfiguration);
      return configuration;
    } catch (atg.security.SecurityException e) {
      // A SecurityException from construction, such as an unparsable ACL, is rethrown as
      // RestInitializationException.
      throw new RestInitializationException(e);
    }
  }

  protected ComponentSecurityConfiguration(String pComponent,
                                           boolean pSecure,
                                           String pAcl,
                                           SecurityConfiguration pSecurityConfiguration)
    throws atg.security.SecurityException
  {
    // The component string serves as both the name and the component.
    super(pComponent, pComponent, pSecure, pAcl, pSecurityConfiguration);
  }

  /**
   * Add a PropertySecurityConfiguration to this ComponentSecurityConfiguration,
   *
   * @param pName is a string representing the unique PropertyName
   * @param pComponent is a string representing the unique ComponentName
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format
   * @param pSecurityConfiguration is an instance of the global SecurityConfiguration
   * @throws RestInitializationException if there is an error secruing this property
   */
  void addPropertySecurityConfiguration(String pName,
                                        String pComponent,
                                        boolean pSecure,
                                        String pAcl,
                                        SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
      PropertySecurityConfiguration prop =
        PropertySecurityConfiguration.create(pName, pComponent, pSecure, pAcl, pSecurityConfiguration);
      // Replaces any existing entry with the same property name.
      getPropertySecurityConfigurations().put(pName, prop);
  }

  /**
   * Get a PropertySecurityConfiguration by property name.
   *
   * @param pName The name of the property to lookup a security configuratiuon for.
   * @return The PropertySecurityConfiguration
   */
  public PropertySecurityConfiguration getPropertySecurityConfiguration(String pName)
  {
    // Null or empty names return null without creating an entry.
    if (StringUtils.isEmpty(pName)) {
      return null;
    }
    PropertySecurityConfiguration psc = getPropertySecurityConfigurations().get(pName);
    // The secured default has no ACL, so hasAccess denies every right until an ACL is set.
    if (psc==null) {
      // no explicit configuration: create a secured default without an ACL
      try {
        addPropertySecurityConfiguration(pName, getComponent(), /* secure */ true, /* acl */ null, getSecurityConfiguration());
        psc = getPropertySecurityConfigurations().get(pName);
      } catch (RestInitializationException e) {
        ClassLoggingFactory.getFactory().getLoggerForClass(this.getClass()).logError("Error creating security configuration for property " + getComponent()+'.'+pName, e);
        // Nothing is cached on failure, so the next lookup tries to create the entry again.
        return null;
      }
    }
    return psc;
  }

  /**
   * Add a MethodSecurityConfiguration to this ComponentSecurityConfiguration,
   *
   * @param pName is a string representing the unique MethodName
   * @param pSignature is a string representing the MethodSignature
   * @param pComponent is a string representing the unique ComponentName
   * @param pFormHandlerErrorURLProperty is a string the Method URL Property
   * @param pRequiresSessionConfirmation is a boolean indicator if Method Execution
   *        requires a confirmed session.
   * @param pSecure is a boolean indicating is resource is security protected.
   * @param pAcl is an Acl in String format
   * @param pSecurityConfiguration is an instance of the global SecurityConfiguration
   * @throws RestInitializationException if there is an error secruing this method
   */
  void addMethodSecurityConfiguration(String pName,
                                      String pSignature,
                                      String pComponent,
                                      String pFormHandlerErrorURLProperty,
                                      boolean pRequiresSessionConfirmation,
                                      boolean pSecure,
                                      String pAcl,
                                      SecurityConfiguration pSecurityConfiguration)
    throws RestInitializationException
  {
      MethodSecurityConfiguration method =
        MethodSecurityConfiguration.create(pName, pSignature, pComponent, pFormHandlerErrorURLProperty, pRequiresSessionConfirmation, pSecure, pAcl, pSecurityConfiguration);
      // Keyed by method name only, so overloads with different signatures share one entry and a
      // later add replaces the earlier one.
      getMethodSecurityConfigurations().put(pName, method);
  }

  /**
   * Get a MethodSecurityConfiguration by method name.
   *
   * @param pMethod The name of the method to lookup a security configuratiuon for.
   * @return The MethodSecurityConfiguration
   */
  public MethodSecurityConfiguration getMethodSecurityConfiguration(String pMethod)
  {
    // Null or empty method names return null without creating an entry.
    if (StringUtils.isEmpty(pMethod)) {
      return null;
    }
    MethodSecurityConfiguration msc = getMethodSecurityConfigurations().get(pMethod);
    if (msc==null) {
      // no explicit configuration: create a secured default without an ACL
      try {
        // The default entry also requires a confirmed session and has no signature or error URL
        // property.
        addMethodSecurityConfiguration(pMethod, /* signature */ null, getComponent(), /* method error url property */ null, /* requires session confirmation */ true, /* secure */ true, /* acl */ null, getSecurityConfiguration());
      } catch (RestInitializationException e) {
        ClassLoggingFactory.getFactory().getLoggerForClass(this.getClass()).logError("Error creating security configuration for method " + getComponent()+'.'+pMethod, e);
        // Nothing is cached on failure, so the next lookup tries again.
        return null;
      }
      msc = getMethodSecurityConfigurations().get(pMethod);
    }
    return msc;
  }


  /**
   * String representation.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("ComponentSecurityConfiguration[");
    builder.append("component=");
    builder.append(getComponent());
    builder.append("]");
    return builder.toString();
  }
}
