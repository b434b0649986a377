package atg.eclipse.component.config;

import atg.core.util.BeanUtils;
import atg.core.util.ResourceUtils;
import atg.eclipse.component.ComponentPlugin;
import atg.naming.NameResolver;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.nucleus.Nucleus;
import atg.nucleus.SecuredConfigurationState;
import atg.nucleus.SimpleConfigurationState;
import atg.nucleus.ValueFormatter;
import atg.nucleus.logging.ApplicationLogging;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.GenericAccessRight;
import atg.security.GenericPersona;
import atg.security.PermissionDeniedException;
import atg.security.Persona;
import atg.service.dynamo.LangLicense;

import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

//------------------------------------------------------------------------------
// A generic configuration of service properties.  Assumes that the service is
// a Java bean.
//------------------------------------------------------------------------------

public class ProjectPropertyConfiguration implements Configuration, ValueFormatter
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/config/ProjectPropertyConfiguration.java#1 $$Change: 735822 $"; 

  /**
   * The resource name used by the ResourceUtils class.
   */
  static final String MY_RESOURCE_NAME = "atg.nucleus.NucleusResources";

  /**
   * MY_RESOURCE_NAME according to the current licensing.
   */
  private static ResourceBundle sResourceBundle =
    ResourceBundle.getBundle(MY_RESOURCE_NAME,
                             LangLicense.getLicensedDefault ());

  //----------------------------------------
  // The service this configuration configures

  BeanConfigurator mBeanConfigurator;
  /**
   * The last configuration state built for configuring a service.
   */
  ConfigurationState mCachedState;
  String mServiceName;

  //----------------------------------------
  // The properties in scope.

  Properties mProperties;
  /**
   * Same keys as mProperties, with relative path values made absolute from the location of the
   * defining file.
   */
  Properties mAbsoluteProperties;

  //----------------------------------------
  // The property files this configuration defines

  ProjectPropertyConfigurationFile[] mFiles;
  /**
   * Number of leading entries of mFiles that are enumerated.
   */
  int mFileCount;

  //----------------------------------------
  // Whether we've already checked to see if there is a .ser file for this bean.

  boolean mSerFileChecked = false;
  /**
   * Set only when the class was loaded directly. It stays null when a .ser file may apply, so that
   * createNewInstance uses Beans.instantiate.
   */
  Class mBeanClass;

  private IProject mProject;

  private String[] mRequiredPropertyNames;

  //------------------------------------------------------------------------------
  // Construct a configuration from the named properties files.

  public ProjectPropertyConfiguration (IProject pProject, BeanConfigurator pBeanConfigurator,
                                final String pServiceName,
                                final Properties pProperties,
                                final Properties pAbsoluteProperties,
                                final ProjectPropertyConfigurationFile[] pFiles,
                                final int pFileCount)
  {
    // All arguments are kept by reference, so later changes by the caller to the properties or to
    // the file array are seen here.
    mProject = pProject;
    mBeanConfigurator = pBeanConfigurator;
    mServiceName = pServiceName;
    mProperties = pProperties;
    mAbsoluteProperties = pAbsoluteProperties;
    mFiles = pFiles;
    mFileCount = pFileCount;
  }

  //------------------------------------------------------------------------------
  // Accessors

  /**
   * Returns a Properties object containing any properties (possibly implied or
   * inherited) assigned to this service.
   *
   * @returns a Properties object containing properties assigned to this
   * service
   */
  public Properties getProperties()
  {
    return mProperties;
  }

  /**
   * Returns a Properties object containing any inherited properties assigned to
   * this service, after making relative path values absolute based on the
   * location of the definer.
   *
   * @returns a Properties object containing properties assigned to this
   * service, with relative paths made absolute based on the location of the
   * definer.
   */
  public Properties getAbsoluteProperties()
  {
    return mAbsoluteProperties;
  }

  /**
   * Returns an enumeration of the property files that define properties for the
   * service.
   *
   * @returns An enumeration of the property files that define properties for
   * the service.
   */
  public Enumeration listPropertyConfigurationFiles()
  {
    // Yields only mFiles[0] to mFiles[mFileCount-1], so the array may be longer than the count.
    // Each call returns its own cursor over the live array, which is not copied.
    return new Enumeration() {
        int count = 0;
        @Override
        public boolean hasMoreElements() {
          return (count < mFileCount);
        }
        @Override
        public Object nextElement() {
          if (! hasMoreElements())
            throw new NoSuchElementException();
          return mFiles[count++];
        }
      };
  }

  @Override
  public ConfigurationSource[] getSources()
  {
    // Covers only the first mFileCount slots of mFiles, as
    // listPropertyConfigurationFiles does.
    ConfigurationSource[] sources =
      new ConfigurationSource[mFileCount];
    for (int i = 0; i < mFileCount; i++)
      sources[i] = mFiles[i].getConfigurationSource();
    return sources;
  }

  /**
   * Returns the path to the service whose properties are defined by this
   * configuration.
   *
   * @returns the path to the service whose properties are defined by this
   * configuration
   */
  @Override
  public String getServiceName()
  {
    return mServiceName;
  }

  /**
   * Returns the name of the scope as defined by the $scope property, or null
   * if undefined.
   *
   * @returns the name of the scope as defined by the $scope property, or null
   * if undefined.
   */
  public String getScope()
  {
    return getProperties().getProperty("$scope");
  }

  /**
   * Returns the class declared for the service as defined by the $class
   * property, or Object.class if undefined.
   *
   * @returns the class declared for the service as defined by the $class
   * property, or Object.class if undefined.
   */
  @Override
  public Class getServiceClass()
  {
    String className = getProperties().getProperty("$class");
    if (className != null)
      {
        ComponentPlugin plugin = ComponentPlugin.getDefault();
        try {
          // The name is trimmed before loading through ComponentPlugin for this project. Any load
          // failure gives Object.class, the same result as an undefined $class, so callers cannot
          // tell the two apart.
          return plugin.loadClass(className.trim(), mProject);
        }
        catch (ClassNotFoundException exc) {
          return Object.class;
        } catch (CoreException exc) {
          return Object.class;
        } // catch
      } // if
    return Object.class;
  } // getServiceClass()
    
  /**
   * Returns the description of this configuration as defined by the
   * $description property, or the short description of the service's Java bean
   * as returned by BeanUtils.getBeanInfo(), or a generic description of the
   * service class if neither is defined.
   *
   * @returns the description of this configuration
   */
  public String getDescription ()
  {
    String desc = getProperties().getProperty("$description");
    if (desc == null)
      {
        BeanInfo info = null;
        try
          {
            // A null BeanInfo or descriptor shows up as NullPointerException. Like
            // IntrospectionException, it falls through to the generic message below.
            info = BeanUtils.getBeanInfo(getServiceClass());
            desc = info.getBeanDescriptor().getShortDescription();
          }
        catch (IntrospectionException ie) { }
        catch (NullPointerException exc) { }
      }
    if (desc == null)
      {
        // getServiceClass runs again here, so with no $class, or with a class that cannot be
        // loaded, the message names java.lang.Object.
        Object[] mPatternArgs = { getServiceClass().getName() };
        return (ResourceUtils.getMsgResource (
            "propertyConfigurationDescription",
            MY_RESOURCE_NAME, 
            sResourceBundle,
            mPatternArgs));
      }
    return desc;
  }

  /**
   * Returns the access control list as defined by the $access property, or
   * null if undefined.
   *
   * @returns the access control list as defined by $access, or null if
   * undefined
   */
  AccessControlEntry[] getAccessControlList()
  {
    String aclString = getProperties().getProperty("$access");
    if (aclString == null)
      return null;
    // Requires a global Nucleus, because its user authority is used to parse the entries.
    return AccessControlList.parse(aclString,
                                   Nucleus.getGlobalNucleus().getUserAuthority());
  }

  //----------------------------------------------------------------------------
  // Utilities

  /**
   * Return a representative String for the given Persona.
   */
  static String personaToString(Persona p) {
    return p.getName();
  }

  /**
   * Return a Persona that corresponds to the given String.
   */
  static Persona stringToPersona(String s) {
    // The string is trimmed, so " admin " and "admin" give the same persona name.
    return new GenericPersona(s.trim(), null);
  }

  /**
   * Return a representative String for the given AccessRight.
   */
  static String accessRightToString(AccessRight ar) {
    return ar.getName();
  }

  /**
   * Return an AccessRight that corresponds to the given String.
   */
  static AccessRight stringToAccessRight(String s) {
    return new GenericAccessRight(s.trim());
  }

  //----------------------------------------------------------------------------
  // Component factory

  /**
   * Instantiates a new instance of the service described by this configuration.
   * Returns null if the configuration has no class attribute defined (as
   * defined by the $class property).
   *
   * @returns a newly-instantiated instance of the service described by this
   * configuration, or null if the configuration has no class attribute defined
   */
  public Object createNewInstance (ApplicationLogging pLog)
  {
    String className = getProperties().getProperty("$class");
    
    // Every failure path, including a missing $class, logs only when pLog is non-null and error
    // logging is on, and then returns null, so callers must handle null.
    if (className == null) {
      if (pLog != null && pLog.isLoggingError())
      {
      Object[] mPatternArgs = { getServiceName() };
      pLog.logError (ResourceUtils.getMsgResource (
              "propertyConfigurationClassNotDefined",
              MY_RESOURCE_NAME, 
              sResourceBundle,
              mPatternArgs));
      }

      return null;
    };

    try {
      className = className.trim();

      // The ser-file check runs once per successful pass. mSerFileChecked becomes true even when
      // mBeanClass stays null, so every later call goes through Beans.instantiate. If loadClass
      // throws, the flag stays false and the next call checks again. The check is skipped only
      // when a global Nucleus exists and has ser checking off; with no global Nucleus,
      // beanHasSerFile is always consulted.
      if (!mSerFileChecked) {
        // load the class directly unless a .ser file may have to be used
        if ((Nucleus.getGlobalNucleus() != null && !Nucleus.getGlobalNucleus ().getCheckForSerFiles()) ||
          !BeanUtils.beanHasSerFile(Nucleus.getClassLoader(), className))
          mBeanClass = Nucleus.getClassLoader().loadClass(className);
        mSerFileChecked = true;
      }
      // A null mBeanClass means a .ser file may exist, so Beans.instantiate reads a serialized
      // instance if there is one and otherwise constructs from the class. A cached mBeanClass is
      // reused even if $class later changes in mProperties.
      if (mBeanClass == null)
          return Beans.instantiate(Nucleus.getClassLoader(), className);
      else {
          return mBeanClass.newInstance();
      }
    }
    catch (IOException exc) {
      if (pLog != null && pLog.isLoggingError()) {
        Object[] mPatternArgs = { className, getServiceName(), exc.toString() };
        pLog.logError (ResourceUtils.getMsgResource (
           "propertyConfigurationUnableToCreateClass",
           MY_RESOURCE_NAME, 
           sResourceBundle,
           mPatternArgs));
      }
      return null;
    }
    catch (java.lang.ClassNotFoundException exc) {
      if (pLog != null && pLog.isLoggingError()) {
        Object[] mPatternArgs = { className, getServiceName(), exc.toString() };
        pLog.logError (ResourceUtils.getMsgResource (
           "propertyConfigurationUnableToCreateClass",
           MY_RESOURCE_NAME, 
           sResourceBundle,
           mPatternArgs));
      }
      return null;
    } catch (IllegalAccessException exc) {
      if (pLog != null && pLog.isLoggingError()) {
        Object[] mPatternArgs = { className, getServiceName(), exc.toString() };
        pLog.logError (ResourceUtils.getMsgResource (
           "propertyConfigurationUnableToCreateClass",
           MY_RESOURCE_NAME, 
           sResourceBundle,
           mPatternArgs));
      }
      return null;
    } catch (InstantiationException exc) {
      if (pLog != null && pLog.isLoggingError()) {
        Object[] mPatternArgs = { className, getServiceName(), exc.toString() };
        pLog.logError (ResourceUtils.getMsgResource (
           "propertyConfigurationUnableToCreateClass",
           MY_RESOURCE_NAME, 
           sResourceBundle,
           mPatternArgs));
      }
      return null;
    } catch (IllegalArgumentException exc) {
      if (pLog != null && pLog.isLoggingError()) {
        Object[] mPatternArgs = { className, getServiceName(), exc.toString() };
        pLog.logError (ResourceUtils.getMsgResource (
           "propertyConfigurationUnableToCreateClass",
           MY_RESOURCE_NAME, 
           sResourceBundle,
           mPatternArgs));
      }
      return null;
    }
  }

  //------------------------------------------------------------------------------
  // Component configurator

  /**
   * Configures a new service from the properties defined by this
   * configuration. 
   *
   * @param pService   the service to be configured
   * @param pResolver  used to resolve name references
   * @param pLog       used for logging
   */
  public void configureService (Object pService,
                                NameResolver pResolver,
                                ApplicationLogging pLog)
  {
    Class serviceClass = pService.getClass ();
    ConfigurationState state = mCachedState;
    
    try {
      // The cached state is reused only for exactly the same class. A subclass or a different
      // class rebuilds it and replaces the cache, so alternating classes rebuild each time.
      if (state == null || state.getComponentClass () != serviceClass) {
        // Provide a default ConfigurationState.
        state = new SimpleConfigurationState (serviceClass);
        configureState (state, pLog);
        // The state is cached only after configureState succeeds. If configureState throws
        // IntrospectionException, the cache keeps its old value and the catch below configures
        // from the raw properties instead.
        mCachedState = state;
      }
      
      // Here's what we've been waiting for all along - figure out what to
      // actually set to the bean.
      mBeanConfigurator.configureBean (getServiceName (), 
                                       pService,
                                       state,
                                       pResolver, 
                                       pLog);
    }
    catch (IntrospectionException exc) {
      // fall back to configuring the bean from the raw properties
      mBeanConfigurator.configureBean (getServiceName (),
                                       pService, 
                                       getProperties (),
                                       getAbsoluteProperties (), 
                                       pResolver,
                                       pLog);
    }
  }

  /**
   * Configures an uninitialized ConfigurationState from the properties defined
   * by this configurator.
   *
   * @param pState  the configuration state to set up with properties from this
   *                configurator
   */
  public void configureState (ConfigurationState pState)
  {
    configureState (pState, null);
  }
  
  /**
   * Configures an uninitialized ConfigurationState from the properties defined
   * by this configurator.
   *
   * @param pState  the configuration state to set up with properties from this
   *                configurator
   * @param pLog    used for logging
   */
  public void configureState (ConfigurationState pState, ApplicationLogging pLog)
  {
    // Description and scope are set before the access list and before the bean configurator runs.
    // A SecurityException while setting the list is swallowed, so the state may carry no access
    // list while configuration still continues.
    pState.setDescription (getDescription ());
    pState.setScope (getScope ());
    if (pState instanceof SecuredConfigurationState) {
      try {
        ((SecuredConfigurationState)pState).setAccessControlList(getAccessControlList());
      }
      catch (atg.security.SecurityException exc) {
        // ignore - access control list could not be set
      }
    }

    mBeanConfigurator.configureState (getServiceName (),
                                      pState,
                                      getProperties (),
                                      getAbsoluteProperties (),
                                      pLog);
  }

  //------------------------------------------------------------------------------
  // Conversely, from an instance of ConfigurationState to a Properties

  /**
   * Constructs a Properties object representing the information in the given
   * configuration state.
   * <p>
   * Note that since a Properties object cannot store null values, if the scope,
   * description, or access control list of the configuration state is unset
   * (i.e., null), the resulting Properties obect will not set those values.
   * <p>
   * If the given configuration state is a SecuredConfigurationState, its access
   * control list is added as $access; if reading it throws
   * PermissionDeniedException, $access is left unset.
   *
   * @param pState the configuration state to be examined
   */
  public Properties getStateProperties(ConfigurationState pState)
    throws IntrospectionException
  {
    return getStateProperties(getServiceName(), mBeanConfigurator, pState);
  }

  /**
   * Constructs a Properties object representing the information in the given
   * configuration state.
   * <p>
   * Note that since a Properties object cannot store null values, if the scope,
   * description, or access control list of the configuration state is unset
   * (i.e., null), the resulting Properties obect will not set those values.
   * <p>
   * If the given configuration state is a SecuredConfigurationState, its access
   * control list is added as $access; if reading it throws
   * PermissionDeniedException, $access is left unset.
   *
   * @param pServiceName   the name of the configuration and the component it
   *                       represents
   * @param pConfigurator  the bean configurator to use
   * @param pState         the configuration state to be examined
   */
  static Properties getStateProperties
    (String pServiceName,
     BeanConfigurator pConfigurator,
     ConfigurationState pState)
    throws IntrospectionException
  {
    // $class is always written, so pState.getComponentClass() must not be null. Scope, description
    // and a non-empty access list are added only when set, and an empty list is treated like no
    // list. representState runs last, after these special entries.
    Properties p = new Properties();

    // Special properties
    p.put("$class", pState.getComponentClass().getName());
    String s;
    if ((s = pState.getScope()) != null)
      p.put("$scope", s);
    if ((s = pState.getDescription()) != null)
      p.put("$description", s);
    if (pState instanceof SecuredConfigurationState) {
      SecuredConfigurationState scs = (SecuredConfigurationState)pState;
      try {
        AccessControlEntry[] acl = scs.getAccessControlList();
        if (acl != null && acl.length != 0)
          p.put("$access", AccessControlList.toString(acl));
      }
      catch (PermissionDeniedException exc) {
        // ignore - can't read acl
      }
    }

    // Add properties
    pConfigurator.representState(pServiceName, pState, p);
    return p;
  }

  //---------------------------------------------------------------------------
  // ValueFormatter implementation		

  public String formatValue ()
  {
    return "PropertyConfiguration";
  }

  public String formatLongValue ()
  {
    StringBuffer buf = new StringBuffer ();
    buf.append ("<h2>Property definitions</h2>");
    buf.append ("<table border><tr><th>Name</th><th>value</th></tr>");
    Enumeration e = mProperties.keys ();
    while (e.hasMoreElements ()) {
      // Keys are cast to String, so a non-String key in mProperties throws ClassCastException. Row
      // order follows Hashtable enumeration and is not fixed.
      String key = (String)e.nextElement ();
      String value = mProperties.getProperty (key);
      buf.append ("<tr><td>");
      buf.append (key);
      buf.append ("</td><td>");
      buf.append (value);
      buf.append ("</tr>");
    }
    buf.append ("</table>");

    buf.append ("<h2>Source files</h2>");
    buf.append ("<ul>");
    // Lists only the first mFileCount files, each with its full text.
    Enumeration files = listPropertyConfigurationFiles ();
    while (files.hasMoreElements ()) {
      ProjectPropertyConfigurationFile f = 
        (ProjectPropertyConfigurationFile)files.nextElement ();
      buf.append ("<li><h3>File ");
      buf.append (f.getFile ().toString ());
      buf.append ("</h3><pre>");
      buf.append (f.getContents ());
      buf.append ("</pre>");
    }		
    buf.append ("</ul>");
    return buf.toString ();
  }

  /**
   * setter for mRequiredPropertyNames
   */
  public void setRequiredPropertyNames(String[] pRequiredPropertyNames) {
    mRequiredPropertyNames = pRequiredPropertyNames;
  }

  /**
   * getter for mRequiredPropertyNames
   */
  public String[] getRequiredPropertyNames() {
    return mRequiredPropertyNames;
  }
}
