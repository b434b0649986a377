/*
 * Gives a remote development client access to server-side components. Through it the client can
 * list and look up components, read and write their configuration, read and set live state, invoke
 * methods, manage configuration files, and work inside an attached HTTP session. Most public
 * methods check the dev-session user's rights through the component security domain and then
 * delegate to ComponentManager, passing the name resolvers built for the currently attached
 * session. Runtime failures are logged and rethrown. doStartService needs the dev session,
 * managers and dispatcher already set: it builds the resolvers, registers for Nucleus component
 * and configuration events, creates and attaches a fresh HTTP session, and watches for that
 * session's removal. Incoming Nucleus events become ComponentTreeEvents sent through the event
 * dispatcher, and sessionInvalidated removes the registrations that start made.
 */
package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.core.net.HTTPConnection;
import atg.core.util.ArraySorter;
import atg.droplet.ObjectTypeInfo;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameResolver;
import atg.naming.NameUnresolver;
import atg.nucleus.ComponentControlDeniedException;
import atg.nucleus.ComponentCreateDeniedException;
import atg.nucleus.ComponentEvent;
import atg.nucleus.ComponentExecuteDeniedException;
import atg.nucleus.ComponentListDeniedException;
import atg.nucleus.ComponentListener;
import atg.nucleus.ComponentReadDeniedException;
import atg.nucleus.ComponentRemoveDeniedException;
import atg.nucleus.ComponentRenameDeniedException;
import atg.nucleus.ComponentSecurityDomain;
import atg.nucleus.ComponentState;
import atg.nucleus.ComponentWriteDeniedException;
import atg.nucleus.ConfigurationEvent;
import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationListener;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.DynamoEnv;
import atg.nucleus.GenericRMIService;
import atg.nucleus.Nucleus;
import atg.nucleus.NucleusNameResolver;
import atg.nucleus.SimpleConfigurationState;
import atg.security.AccessRight;
import atg.security.InvalidResourceException;
import atg.security.PermissionDeniedException;
import atg.security.SecuredResource;
import atg.security.User;
import atg.service.modules.Module;
import atg.service.modules.ModuleManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.pipeline.HeadPipelineServlet;
import atg.servlet.sessiontracking.DynamoSessionManager;
import atg.servlet.sessiontracking.SessionData;
import atg.servlet.sessiontracking.SessionManager;
import atg.ui.common.event.DevSessionEvent;
import atg.ui.common.event.DevSessionListener;
import atg.ui.common.model.ConfigFileSystemInfo;
import atg.ui.common.model.DevSessionImpl;
import atg.ui.common.model.EventDispatcher;
import atg.ui.common.model.HttpSessionInfo;
import atg.ui.common.model.RemoteFindControl;
import atg.ui.component.event.ComponentTreeEvent;
import atg.ui.component.event.HttpSessionInvalidatedEvent;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.beans.IntrospectionException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpSession;
import javax.transaction.TransactionManager;

//-----------------------------------------------------------------------------
/**
 * This class implements ComponentAgent, and will be used by clients to
 * retrieve server-side representations of components.  It listens for
 * component and configuration events and forwards them to the client
 * through the event dispatcher.
 */
//-----------------------------------------------------------------------------
public class ComponentAgentImpl extends GenericRMIService
  implements ComponentAgent, DevSessionListener, ConfigurationListener,
             ComponentListener
{
  /**
   * Fixed serialization identifier; changing it makes forms of this class serialized under the old
   * value fail to deserialize.
   */
  static final long serialVersionUID = 5617790309041919939L;

  //----------------------------------------
  /** CVS revision identifier */
  //----------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentAgentImpl.java#2 $$Change: 768621 $";


  //----------------------------------------
  // member variables
  //----------------------------------------

  //----------------------------------------
  /** DevSession for the client */
  //----------------------------------------
  DevSessionImpl mSession;

  //----------------------------------------
  /** The module manager used to define groups of components */
  //----------------------------------------
  ModuleManager mModuleManager;

  //----------------------------------------
  /** The HttpSessionManager for the live HTTP server */
  //----------------------------------------
  DynamoSessionManager mSessionManager;

  //----------------------------------------
  /** The index of all components */
  //----------------------------------------
  GlobalComponentIndex mComponentIndex;

  //----------------------------------------
  /** The component manager for this agent */
  //----------------------------------------
  ComponentManager mComponentManager;

  //----------------------------------------
  /** The event dispatchter for this agent */
  //----------------------------------------
  EventDispatcher mEventDispatcher;

  //----------------------------------------
  /**
   * The name resolver that will resolve names relative to the HttpSession,
   * or relative to Nucleus if no HttpSession has been attached.  For
   * operations that will operate on existing components.
   */
  //----------------------------------------
  NameResolver mResolver;

  //----------------------------------------
  /**
   * The name resolver that will resolve names relative to the
   * HttpSession, or relative to Nucleus if no HttpSession has been attached.
   * For operations that will operate on possibly non-existent components.
   */
  //----------------------------------------
  NameResolver mCreatingResolver;

  //----------------------------------------
  /**
   * The name unresolver that will unresolve names relative to the HttpSession,
   * or relative to Nucleus if no HttpSession has been attached.
   */
  //----------------------------------------
  NameUnresolver mUnresolver;

  //----------------------------------------
  /**
   * The listener used to detach the attached session when that session
   * is removed.
   */
  //----------------------------------------
  HttpSessionInvalidationListener mHttpSessionInvalidationListener;

  //----------------------------------------
  /**
   * The attached HttpSession, against which all Bean Browser actions run
   */
  //----------------------------------------
  HttpSession mAttachedHttpSession = null;

  //----------------------------------------
  /**
   * The absolute name of the attached HttpSession, against which all
   * Bean Browser actions run
   */
  //----------------------------------------
  String mAttachedHttpSessionPath;

  //----------------------------------------
  /** The dummy request of the attached session */
  //----------------------------------------
  DynamoHttpServletRequest mHttpRequest = null;

  //----------------------------------------
  /** This is the headPipelineServlet that processes requests */
  //----------------------------------------
  HeadPipelineServlet mHeadPipelineServlet;

  //----------------------------------------
  /** The component event thread timeout */
  //----------------------------------------
  int mComponentEventThreadTimeout;

  //----------------------------------------
  /** The timeout to wait for a property update to report via a callback */
  //----------------------------------------
  int mCallbackVerificationTimeout = 60000;

  //----------------------------------------
  /** The HTTP server port to use for site HTTP server requests */
  //----------------------------------------
  int mSiteHttpServerPort = -1;

  //----------------------------------------
  /** The HTTP server name to use for site HTTP server requests */
  //----------------------------------------
  String mSiteHttpServerName;

  //----------------------------------------
  /**
   * The HTTP server name to use for ComponentAgent requests.
   * Defaults to null, which means the local host name will be used.
   */
  //----------------------------------------
  String mAdminHttpServerName = null;

  //----------------------------------------
  /** The HTTP server port to use for ComponentAgent requests */
  //----------------------------------------
  int mAdminHttpServerPort = -1;

  //----------------------------------------
  /** The name of the session cookie */
  //----------------------------------------
  String mSessionCookieName = atg.servlet.sessiontracking.SessionManager
    .SESSION_COOKIE_NAME;

  //----------------------------------------
  /** The component security domain */
  //----------------------------------------
  ComponentSecurityDomain mSecurityDomain;

  //----------------------------------------
  /**
   * The transaction manager to use for component method invocations
   * and for getting and setting live component state.
   */
  //----------------------------------------
  TransactionManager mTransactionManager;

  //----------------------------------------
  /**
   * A map from session id to the dummy request created for that session.
   */
  //----------------------------------------
  HashMap mRequestMap = new HashMap();

  //----------------------------------------
  /**
   * The session attribute holding the URL session id.
   */
  //----------------------------------------
  static final String URL_SESSION_ID = "-dyn-url-session";

  //----------------------------------------
  /**
   * This is the prefix used to map the servlet into the web app
   * server.
   */
  //----------------------------------------
  String mApplicationPrefix;

  //----------------------------------------
  /**
   * The url prefix of the admin application.
   */
  //----------------------------------------
  String mAdminPrefix;

  //-------------------------------------
  // constructors
  //-------------------------------------

  //-------------------------------------
  /**
   * Constructor
   */
  //-------------------------------------
  public ComponentAgentImpl ()
    throws RemoteException
  {
  }

  //-------------------------------------
  /**
   * Retrieve the event dispatcher
   */
  //-------------------------------------
  public EventDispatcher getEventDispatcher ()
  {
    return mEventDispatcher;
  }

  //-------------------------------------
  /**
   * Set the event dispatcher
   */
  //-------------------------------------
  public void setEventDispatcher
    (EventDispatcher pEventDispatcher)
  {
    // Must be set before doStartService registers the listeners, because every component,
    // configuration and session-invalidation event this agent handles is passed straight to this
    // dispatcher.
    mEventDispatcher = pEventDispatcher;
  }

  //-------------------------------------
  // interface methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @see ComponentAgent#listComponents
   */
  //-------------------------------------
  public ComponentTreeObject[] listComponents (String pathname)
  {
    // Any Throwable, whether from the manager, the security check or the sort, is logged and
    // turned into a null return instead of an exception; a directory with no listable components
    // gives an empty array, not null.
    try{
      Dictionary configs =
        mComponentManager.getComponentDictionary (pathname, mResolver);
      // The size is read once and the enumeration is advanced exactly that many times, so the
      // dictionary is expected to stay unchanged while this loop runs.
      int len = configs.size ();

      // iterate through the available components, and keep the ones
      // the user may list
      Vector compList = new Vector ();
      Enumeration e = configs.elements ();
      for (int i=0; i < len; i++){
        ComponentEntry compEntry = (ComponentEntry)e.nextElement ();
        // hasAccess treats a path with no stored configuration or no secured resource as allowed,
        // so unsecured components are always listed; an internal security error makes hasAccess
        // return false, which hides the entry.
        if (hasAccess (compEntry.getPathname (), ComponentSecurityDomain.LIST))
          compList.addElement (compEntry.getComponentTreeObject ());
      }

      // make an array, and sort it before returning it to the client
      ComponentTreeObject[] comps = new ComponentTreeObject[compList.size ()];
      // The array is sized from the filtered vector, so copyInto fills it exactly, with no
      // trailing null slots.
      compList.copyInto (comps);
      // Sorting here means the client receives components in ComponentSortOrder rather than in the
      // dictionary's enumeration order.
      ArraySorter.sort (comps, ComponentSortOrder.createOrder ());
      return comps;
    }
    catch(Throwable t){
      if (isLoggingError())
        logError (t);
      return null;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#listComponentsWithConfig
   */
  //-------------------------------------
  public TreeMap<ComponentTreeObject, ConfigurationState>
    listComponentsWithConfig (String pathname)
  {
    // Failure handling matches listComponents: any Throwable is logged and the client receives
    // null instead of a map.
    try{
      Dictionary configs =
        mComponentManager.getComponentDictionary (pathname, mResolver);
      int len = configs.size ();
      Enumeration e = configs.elements ();
      // Keys are ordered by ComponentComparator; if two entries compare as equal, TreeMap.put
      // keeps the first key and replaces its value, so only the later configuration state
      // survives.
      TreeMap<ComponentTreeObject, ConfigurationState>
        components = new TreeMap<ComponentTreeObject, ConfigurationState>
          (ComponentComparator.createOrder ());

      // iterate through the available components, and keep the ones
      // the user may list
      for (int i=0; i < len; i++){
        ComponentEntry compEntry = (ComponentEntry)e.nextElement ();
        // Each raw configuration is wrapped in a DefaultedConfigurationState before the access
        // check, and it is this wrapper, not the raw configuration, that goes into the map
        // returned to the client.
        ConfigurationState configState
          = new DefaultedConfigurationState (compEntry.getConfiguration ());
        if (hasAccess (configState, ComponentSecurityDomain.LIST))
          components.put (compEntry.getComponentTreeObject (), configState);
      }

      return components;
    }
    catch (Throwable t){
      if (isLoggingError())
        logError (t);
      return null;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#findComponents
   */
  //-------------------------------------
  public RemoteFindControl findComponents (FindComponentFilter pFilter)
    throws RemoteException
  {
    // The search is handed to a ComponentFinder built from this agent and the filter; the method
    // returns the control object at once, without producing results itself.
    return new ComponentFinder (this, pFilter);
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getComponent
   */
  //-------------------------------------
  public ComponentTreeObject getComponent (String pathname)
  {
    try{
      // The lookup goes through mResolver, so it only finds existing components, in session scope
      // when a session is attached. Only runtime exceptions and errors are caught, logged and
      // rethrown unchanged; this wrapper recurs in most methods below.
      return mComponentManager.getComponent (pathname, mResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getConfigInfo
   */
  //-------------------------------------
  public ComponentConfigInfo getConfigInfo (String pathname,
                                            String fileSystemName)
  {
    try{
      // No resolver and no access check are involved: the configuration info is fetched by
      // pathname and file system name alone.
      return mComponentManager.getConfigInfo (pathname, fileSystemName);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#setConfigurationState
   */
  //-------------------------------------
  public void setConfigurationState (String pathname,
                                     ConfigurationState state,
                                     String fileSystemName)
    throws ConfigurationException,
           atg.security.SecurityException
  {
    try{
      // verify that the current user has write access to the component.
      // If we do not have a currently stored configState, create a secured
      // resource for the new one as the current user
      if (mSecurityDomain != null){
        ComponentConfigInfo configInfo =
          getConfigInfo (pathname, fileSystemName);
        // A missing config info and a config info without a state are both treated as a component
        // with no stored configuration.
        ConfigurationState currentState =
          configInfo == null ? null : configInfo.getState ();

        if (currentState == null){
          try{
            // For a component with no stored state, the current user is registered as creator of a
            // secured resource for the incoming state. Any failure here is logged, and the write
            // still goes ahead.
            mSecurityDomain.createResourceAsUser
              (getUser (), null, state, null);
          }
          catch (Throwable t){
            if (isLoggingError ())
              logError (t);
          }
        }
        else{
          // For an existing component, the WRITE check runs against the state already stored, so
          // the rights already on record decide, not whatever the incoming state carries.
          verifyAccess (currentState, ComponentSecurityDomain.WRITE);
        }
      }

      // The manager reports failure with false; this is turned into a ConfigurationException
      // carrying the pathname.
      if (!mComponentManager.setConfigurationState (pathname, state,
                                                    fileSystemName))
        throw new ConfigurationException (pathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getLiveState
   */
  //-------------------------------------
  public ComponentState getLiveState (String pathname)
  {
    // Stays null if the transaction cannot be started or the manager returns nothing, so the
    // client then receives null.
    ComponentState state = null;
    TransactionDemarcation td = new TransactionDemarcation ();
    try{
      // REQUIRED mode runs the read inside a transaction; td.end in the finally block completes
      // what begin set up on both the normal and the exception path.
      td.begin (getTransactionManager (), TransactionDemarcation.REQUIRED);
      // mUnresolver is passed so that any object the manager turns back into a name comes out
      // rescoped by rescopeName while a session is attached.
      state = mComponentManager.getLiveState (pathname, mResolver,
                                              mUnresolver);
    }
    catch (TransactionDemarcationException exc){
      // A failure to start the transaction is only logged; the method then falls through and
      // returns the still-null state.
      if (isLoggingError())
        logError (exc);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    finally{
      try{
        // Runs even after begin fails or the manager throws. Its own failure is only logged, so it
        // never replaces an exception that is already propagating.
        td.end ();
      }
      catch (TransactionDemarcationException exc){
        if (isLoggingError())
          logError (exc);
      }
    }
    return state;
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#setLiveState
   */
  //-------------------------------------
  public void setLiveState (String pathname, ComponentState state)
    throws ConfigurationException
  {
    TransactionDemarcation td = new TransactionDemarcation ();
    try{
      // Same transaction bracketing as getLiveState, so reading and writing live state run under
      // the same demarcation rule.
      td.begin (getTransactionManager (), TransactionDemarcation.REQUIRED);
      // The creating resolver is passed next to the plain one, so names in the new state may refer
      // to components that do not exist yet.
      mComponentManager.setLiveState (pathname, state, mResolver,
                                      mCreatingResolver);
    }
    catch (TransactionDemarcationException exc){
      // If the transaction cannot be started, the error is logged and the method returns normally
      // without calling the manager.
      if (isLoggingError())
        logError (exc);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    finally{
      try{
        td.end ();
      }
      catch (TransactionDemarcationException exc){
        if (isLoggingError())
          logError (exc);
      }
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#invokeComponentMethod
   */
  //-------------------------------------
  public Object invokeComponentMethod
    (String pathname, String methodname, Class[] paramTypes,
     Object[] args, boolean stringResult)
    throws InvocationTargetException, IllegalAccessException,
           NoSuchMethodException
  {
    TransactionDemarcation td = new TransactionDemarcation ();
    try{
      // Methods are invoked inside a REQUIRED transaction, which is completed in the finally block
      // even when the invoked method throws.
      td.begin (getTransactionManager (), TransactionDemarcation.REQUIRED);
      Object retval = mComponentManager.invokeComponentMethod
        (pathname, methodname, paramTypes, args, mResolver);
      // With stringResult the value is reduced to its toString text and a null return becomes the
      // text null, so the client always gets a String; for example, an Integer 5 comes back as the
      // text 5.
      if (stringResult)
        retval = (retval != null ? retval.toString () : "null");
      return retval;
    }
    catch (TransactionDemarcationException exc){
      if (isLoggingError())
        logError (exc);
      // A transaction start failure yields a real null, which differs from the text null that
      // stringResult produces for a method returning null.
      return null;
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    finally{
      try{
        td.end ();
      }
      catch (TransactionDemarcationException exc){
        if (isLoggingError())
          logError (exc);
      }
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#setComponentActive
   */
  //-------------------------------------
  public void setComponentActive (String pathname, boolean active)
    throws atg.security.SecurityException
  {
    // CONTROL is checked before the try block, so a denial reaches the caller as a typed exception
    // without being logged here.
    verifyAccess (pathname, ComponentSecurityDomain.CONTROL);
    try{
      mComponentManager.setComponentActive (pathname, active,
                                            mResolver, mCreatingResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getBeanInfo
   */
  //-------------------------------------
  public DynamicBeanInfo getBeanInfo (String pathname)
    throws IntrospectionException
  {
    try{
      // Both resolvers are passed: the plain one for an existing instance, and the creating one
      // for names that may not resolve to a live component yet.
      return mComponentManager.getBeanInfo (pathname, mResolver,
                                            mCreatingResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getObjectTypeInfo
   */
  //-------------------------------------
  public ObjectTypeInfo getObjectTypeInfo (String pathname)
    throws IntrospectionException
  {
    try{
      // Only the creating resolver is passed, so type information can be obtained for a path whose
      // component has not been created.
      return mComponentManager.getObjectTypeInfo (pathname,
                                                  mCreatingResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getBeanInfoFromType
   */
  //-------------------------------------
  public DynamicBeanInfo getBeanInfoFromType (String pathname)
    throws IntrospectionException
  {
    try{
      // Uses the creating resolver like getObjectTypeInfo; no access check is made for bean info
      // lookups.
      return mComponentManager.getBeanInfoFromType (pathname,
                                                    mCreatingResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getConfigFileSystemInfo
   */
  //-------------------------------------
  public ConfigFileSystemInfo getConfigFileSystemInfo ()
  {
    try{
      // Packs the descriptors of all configuration file systems and the default update system's
      // descriptor into one object for the client.
      return new ConfigFileSystemInfo
        (getConfigFileSystemDescriptors (), getDefaultUpdateDescriptor ());
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @return the config file system descriptors for this agent
   */
  //-------------------------------------
  VirtualFileSystemDescriptor[]
    getConfigFileSystemDescriptors ()
  {
    // Reads Nucleus's configuration file systems on every call, so the result always reflects the
    // current set; toFileSystemDescriptors keeps their order.
    ConfigurationFileSystems cfs = getNucleus().getConfigurationFileSystems ();
    return toFileSystemDescriptors (cfs.getFileSystems ());
  }

  //-------------------------------------
  /**
   * @return the default update descriptor for this agent
   */
  //-------------------------------------
  VirtualFileSystemDescriptor
    getDefaultUpdateDescriptor ()
  {
    ConfigurationFileSystems cfs = getNucleus().getConfigurationFileSystems ();
    // The descriptor of the file system Nucleus writes updates to by default, which the client can
    // offer as the default target.
    return cfs.getDefaultUpdateSystem ().getDescriptor ();
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getConfigurationSources
   */
  //-------------------------------------
  public ConfigurationSource[]
    getConfigurationSources (String pathname)
    throws atg.security.SecurityException
  {
    // READ on the component's stored configuration is required before its sources are listed; with
    // no stored configuration the check passes.
    verifyAccess (pathname, ComponentSecurityDomain.READ);
    try{
      return mComponentManager.getConfigurationSources (pathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getModules
   */
  //-------------------------------------
  public Module[] getModules ()
  {
    try{
      // Without a module manager the client receives null rather than an empty array.
      if (mModuleManager == null)
        return null;
      else
        return mModuleManager.getModules ();
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getModuleCategories
   */
  //-------------------------------------
  public String[] getModuleCategories (String pModuleName)
  {
    try{
      // Module categories come from the global component index, not the component manager, so they
      // reflect the index's last build.
      return mComponentIndex.getModuleCategories (pModuleName);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getCategoryComponents
   */
  //-------------------------------------
  public ComponentTreeObject[] getCategoryComponents (String pModuleName,
                                                      String pCategoryName)
  {
    try{
      // Also answered from the index, so components added since the last rebuild are not returned
      // until rebuildIndex runs.
      return mComponentIndex.getCategoryComponents (pModuleName,
                                                    pCategoryName);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#rebuildIndex
   */
  //-------------------------------------
  public void rebuildIndex ()
  {
    // Returns immediately; the rebuild runs on a new thread. If the index reports a rebuild
    // already in progress, the request is dropped rather than queued.
    if (!mComponentIndex.isRebuilding ())
      // Rebuild the index in a separate thread
      new Thread(){
        public void run(){
          // Runs on its own thread, so any exception it throws ends that thread and never reaches
          // the remote caller.
          mComponentIndex.rebuildIndex ();
        }
      }.start();
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#readConfigurationFile
   */
  //-------------------------------------
  public byte[] readConfigurationFile (String fileSystemName,
                                       String pathname)
    throws atg.security.SecurityException, java.io.IOException
  {
    // A null pathname skips the READ check, leaving the file system name alone to decide what is
    // read.
    if (pathname != null)
      verifyAccess (pathname, ComponentSecurityDomain.READ);
    try{
      return mComponentManager.readConfigurationFile (fileSystemName,
                                                      pathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#writeConfigurationFile
   */
  //-------------------------------------
  public void writeConfigurationFile (String fileSystemName,
                                      String pathname,
                                      byte[] contents)
    throws atg.security.SecurityException, java.io.IOException
  {
    // As with reading, a null pathname skips the WRITE check before the bytes are handed to the
    // manager.
    if (pathname != null)
      verifyAccess (pathname, ComponentSecurityDomain.WRITE);
    try{
      mComponentManager.writeConfigurationFile (fileSystemName, pathname,
                                                contents);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#deleteConfigurationFile
   */
  //-------------------------------------
  public void deleteConfigurationFile
    (String pFileSystemName, String pPathname)
    throws atg.security.SecurityException, IOException
  {
    // Deleting a file requires REMOVE on the component, checked only when a pathname is given.
    if (pPathname != null)
      verifyAccess (pPathname, ComponentSecurityDomain.REMOVE);
    try{
      mComponentManager.deleteConfigurationFile (pFileSystemName, pPathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#createConfigurationDirectory
   */
  //-------------------------------------
  public boolean createConfigurationDirectory (String fileSystemName,
                                               String pathname)
  {
    try{
      // No access check is made before a configuration directory is created.
      return mComponentManager.createConfigurationDirectory
        (fileSystemName, pathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#deleteComponent
   */
  //-------------------------------------
  public boolean deleteComponent (String pathname)
    throws atg.security.SecurityException
  {
    // The typed check comes first; a denied REMOVE throws ComponentRemoveDeniedException before
    // the direct security lookup below.
    verifyAccess (pathname, ComponentSecurityDomain.REMOVE);

    // With a security domain configured, the stored state's resource is queried again directly for
    // REMOVE by the current user.
    if (mSecurityDomain != null){
      try{
        SecuredResource resource = mSecurityDomain.getResource
          (getConfigurationState (pathname));
        // The empty statement is the allow branch: a missing resource or a granted REMOVE lets
        // deletion continue, and anything else throws a plain SecurityException with a message.
        if (resource == null
            || resource.hasAccess (getUser (), ComponentSecurityDomain.REMOVE))
          ;
        else
          throw new atg.security.SecurityException
            ("You do not have permission to delete this component.");
      }
      catch (InvalidResourceException e){
        // Resource lookup errors are printed to standard error, and the deletion then continues.
        e.printStackTrace (System.err);
      }
      catch (PermissionDeniedException e){
        e.printStackTrace (System.err);
      }
    }
    try{
      // Deletion resolves through mResolver, so only an existing component, in session scope when
      // attached, is targeted.
      return mComponentManager.deleteComponent (pathname, mResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#renameComponent
   */
  //-------------------------------------
  public boolean renameComponent (String srcPathname, String destPathname)
    throws atg.security.SecurityException
  {
    // RENAME is checked against the source component's stored configuration before the manager
    // renames it.
    verifyAccess (srcPathname, ComponentSecurityDomain.RENAME);
    try{
      return mComponentManager.renameComponent (srcPathname, destPathname,
                                                mResolver);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#copyComponent
   */
  //-------------------------------------
  public boolean copyComponent (String srcPathname, String destPathname)
    throws atg.security.SecurityException
  {
    // Copying needs READ on the source and WRITE on the destination; a destination without stored
    // configuration passes the WRITE check because hasAccess allows a null state.
    verifyAccess (srcPathname, ComponentSecurityDomain.READ);
    verifyAccess (destPathname, ComponentSecurityDomain.WRITE);
    try{
      return mComponentManager.copyComponent (srcPathname, destPathname);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#copyTemplateComponent
   */
  //-------------------------------------
  public boolean copyTemplateComponent (String srcPathname,
                                        String destPathname,
                                        String fileSystemName)
    throws atg.security.SecurityException
  {
    verifyAccess (srcPathname, ComponentSecurityDomain.READ);
    // A null destination skips the WRITE check; the manager then receives the null together with
    // the file system name.
    if (destPathname != null)
      verifyAccess (destPathname, ComponentSecurityDomain.WRITE);
    try{
      return mComponentManager.copyTemplateComponent
        (srcPathname, destPathname, fileSystemName);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#listValidHttpSessions
   */
  //-------------------------------------
  public HttpSessionInfo[] listValidHttpSessions ()
  {
    try{
      // Each valid session is wrapped in an HttpSessionInfo, which is what travels to the client
      // instead of the session itself.
      Enumeration sessions = getSessionManager ().listValidSessions ();
      Vector infos = new Vector ();
      while (sessions.hasMoreElements ())
        infos.addElement (new HttpSessionInfo
          ((HttpSession)(sessions.nextElement ())));
      HttpSessionInfo[] arr = new HttpSessionInfo[infos.size ()];
      infos.copyInto (arr);
      return arr;
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getHttpSession
   */
  //-------------------------------------
  public HttpSessionInfo getHttpSession (String pSessionId)
  {
    try{
      // An unknown id gives null rather than an exception.
      HttpSession session = getSessionManager ().getSession (pSessionId);
      if (session == null)
        return null;
      else
        return new HttpSessionInfo (session);
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getAttachedHttpSessionId
   */
  //-------------------------------------
  public String getAttachedHttpSessionId ()
  {
    try{
      // Null when no session is attached, for example before doStartService or after a detach.
      if (mAttachedHttpSession == null)
        return null;
      else
        return mAttachedHttpSession.getId ();
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }
  /* 
   * Get the attached Url Session ID if present
   * else just the normal session ID
   */
  public String getAttachedURLSessionId()
  {
    // Stays null unless an attached session carries the URL session attribute.
    String id = null;
    
    if (mAttachedHttpSession != null)
    {
      // createHttpSession stores the URL session id under URL_SESSION_ID only when the
      // init-session response set that cookie.
      id = (String)mAttachedHttpSession.getAttribute(URL_SESSION_ID);
      if (id != null) 
        return id;
    }
    // Without that attribute, or with no session attached, this falls back to the plain session
    // id, which is itself null when nothing is attached.
    return getAttachedHttpSessionId();
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#setAttachedHttpSessionId
   */
  //-------------------------------------
  public void setAttachedHttpSessionId (String pSessionId)
  {
    try{
      // The old session is released first: a SessionData is made mortal again, and any other
      // session gets an idle limit of 60 * 60 = 3600 seconds, so it can expire normally once
      // nothing keeps it attached.
      if (mAttachedHttpSession != null){

        // Detach the current Http session, and allow it to be garbage
        // collected
        if (mAttachedHttpSession instanceof SessionData)
          ((SessionData)mAttachedHttpSession).setImmortal (false);
        else
          mAttachedHttpSession.setMaxInactiveInterval (60 * 60);

        // remove the dummy request from the Hashmap and remove the request
        // scope context.
        if (mHttpRequest != null){
          // getSession(true) on the old dummy request gives its session id, the key
          // createHttpSession used in mRequestMap. Removing that entry and the request-scope
          // context drops what was held for the old request.
          mRequestMap.remove (mHttpRequest.getSession(true).getId());
          mHttpRequest.getRequestScopeManager().
            removeContext (mHttpRequest);
        }
      }

      // Only ids that createHttpSession registered have a dummy request in mRequestMap; any other
      // id ends with no session attached.
      if (pSessionId != null){

        // get the request for the new session
        mHttpRequest = (DynamoHttpServletRequest)
          mRequestMap.get (pSessionId);

        // The attached session is made immortal, or given a negative idle interval, which the
        // servlet API treats as never timing out, so it stays alive while attached.
        if (mHttpRequest != null){
          // Attach to the new session, keeping it alive
          mAttachedHttpSession = getSessionManager ().getSession (pSessionId);

          if (mAttachedHttpSession instanceof SessionData)
            ((SessionData)mAttachedHttpSession).setImmortal (true);
          else if (mAttachedHttpSession != null)
            mAttachedHttpSession.setMaxInactiveInterval (-1);
          else
            // We could not find a session to attach to
            mAttachedHttpSession = null;

        }
        else
          mAttachedHttpSession = null;
      }
      else{
        // just null the http request since we
        // were pass a null session id
        mHttpRequest = null;
        // A null id clears both the dummy request and the session, leaving the resolvers to be
        // rebuilt against Nucleus alone.
        mAttachedHttpSession = null;
      }

      // The path is cleared whenever no session is attached, which turns rescopeName into a
      // pass-through.
      if (mAttachedHttpSession == null)
        mAttachedHttpSessionPath = null;
      else{
        // The session's absolute Nucleus name gets a trailing slash so that prefix matching in
        // rescopeName only hits names inside it; for example, path /S/ matches /S/Foo but not
        // /SX/Foo. createNameResolvers then rebuilds the resolvers for the new state.
        mAttachedHttpSessionPath = getNucleus ().getNameUnresolver ()
          .unresolveName (mAttachedHttpSession);
        if (mAttachedHttpSessionPath != null)
          mAttachedHttpSessionPath = mAttachedHttpSessionPath + '/';
      }

      // rebuild the name resolvers for the newly attached session
      createNameResolvers();
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#createHttpSession
   */
  //-------------------------------------
  public String createHttpSession()
  {
    // Returns the new session's id, or null whenever the request or its session could not be
    // obtained.
    DynamoHttpServletRequest request = null;
    HttpSession session = null;
    
    // On a Dynamo J2EE server, create the dummy request directly.
    // Otherwise, first request a session from the site HTTP server.
    if (ServletUtil.isDynamoJ2EEServer())
      try
      {
        // No id is passed on this path; getSession(true) then makes sure the dummy request has a
        // session, creating one if it has none.
        request = createDummyRequest(null);

        session = request.getSession(true);
      }
      catch(Throwable t)
      {
        // Any failure leaves request or session null, so the method ends by returning null.
        if (isLoggingError())
          logError("Dummy request could not be created", t);
      }
    else
    {
      URL url = null;
      try
      {
        url = new URL("http", 
                      getSiteHttpServerName(), 
                      getSiteHttpServerPort() == -1 ? 80 : 
                        getSiteHttpServerPort(), 
                      getApplicationPrefix() + 
                      getInitSessionURL());
        
        // Slot 0 receives the session id cookie value and slot 1 the URL session id cookie value;
        // either stays null if the response did not set it.
        String[] ids = new String[2];
        
        // Send off a "session request" and read the session cookies
        getCookieValues(ids, url);
        
        // If we have no valid session id, log.
        if(ids[0] == null)
        {
          if(isLoggingError())
            logError("Request for URL: " + url + " did not return a valid " +
                     "session.  Please check your settings for " +
                     "siteHttpServerName, siteHttpServerPort, " +
                     "webApplicationPrefix and initSessionURL for " +
                     "component " + this.getAbsoluteName());
        }
        else
        {
          // Get the session and set the url sessionid
          HttpSession s;
          // The cookie's id must name a session known to this agent's session manager; otherwise
          // only an error is logged and no URL session id is stored.
          if((s = this.getSessionManager().getSession(ids[0])) == null)
          {
            if(isLoggingError()){
              logError("Unable to find session for the returned id" + 
                       " though we believe this session was by" + 
                       " issuing the request: " + 
                       url);
            }
          }
          else
          {
            // The URL session id is kept on the session so that getAttachedURLSessionId can return
            // it later.
            if (ids[1] != null)
              s.setAttribute(URL_SESSION_ID, ids[1]);
          }
        }
            
        // Note the result of the request
        if(isLoggingInfo())
          logInfo("Requested URL: " + url + " returned " +
                  (ids[0] != null ? "a" : "no") + " sessionid and " +
                  (ids[1] != null ? "a" : "no") + " url session id");
        
        // get the dummy request for the session
        request = createDummyRequest(ids[0]);

        // The dummy request is built for the cookie's id, even when that id was null, and the id
        // of its session becomes the returned value.
        session = request.getSession(true);
      }
      catch(IOException exc)
      {
        // Connection failures are logged with the URL; request stays null, so null is returned.
        if(isLoggingError())
          logError("Dummy request could not connect to url: " + url +
                   " error is: " + exc);
      }
      catch(Throwable t)
      {
        if(isLoggingError())
          logError("Unable to create dummy request: ", t);
      }
    }

    // Remember the request for the new session and return its id
    if(request != null && session != null)
    {
      // Registering the request under the session id is what lets setAttachedHttpSessionId attach
      // to this session later.
      String id = session.getId();
      mRequestMap.put(id, request);
      return id;
    }
    else
      return null;
  }
  
  /**
   * Requests pURL and scans its Set-Cookie headers. The dynsessionid value goes into pValues[0]
   * and the dynurlsessionid value into pValues[1]; names match ignoring case and surrounding
   * spaces, and each value ends at its first semicolon. For example, the header dynsessionid=ABC;
   * path=/ puts ABC in slot 0. A later matching header overwrites an earlier one. pValues needs at
   * least two slots, and the connection is closed on every exit.
   */
  void getCookieValues(String[] pValues, URL pURL)
  throws IOException
  {
    HTTPConnection conn = null;
    
    try{
      // Create the connection
      conn = new HTTPConnection(pURL);

      // Get the set-cookie values
      Object o = conn.getHeaderFields("set-cookie");
      
      // Normalize to a vector of strings
      Vector values;
      // getHeaderFields can yield a Vector for repeated headers or a single object; a single
      // value, even a null one, is wrapped in a one-element Vector so that one loop handles every
      // case.
      if(o instanceof Vector)
        values = (Vector)o;
      else
      {
        values = new Vector(1);
        values.addElement(o);
      }
      
      // Fail fast if the vector is null
      if(values == null)
        return;
      
      // Now look through the list of values to find the cookie we want
      int ix;
      // Every header is examined, so both cookie names can be found in any order.
      for(int j = 0; j < values.size(); j++)
      {
        // Get the cookie string. Avoid pitfalls associated with null
        String value = (String)values.elementAt(j);

        // Null elements, such as the wrapped value when no Set-Cookie header was present, are
        // skipped.
        if(value != null)
        {
          // Trim off unnecessary whitespace
          value = value.trim();
        
          // Get the cookie name. Continue loop if it's not set properly
          ix = value.indexOf("=");
          // A header without an equals sign has no cookie name and is ignored.
          if(ix == -1)
            continue;
          // Only the text before the first equals sign is the name; the value and any attributes
          // after it are handled in the matching branches below.
          String cookieName = value.substring(0, ix);
          
          // Trim whitespace off the cookie name
          cookieName = cookieName.trim();
          
          // if it's the session id, grab the value.
          if(cookieName.equalsIgnoreCase("dynsessionid"))
          {
            // Remove the cookie name. Note we've already added one to go
            // beyond the equals
            value = value.substring(ix + 1);
            
            // Get the index of the semicolon
            ix = value.indexOf(";");
            
            // If the semicolon exists, remove it
            if(ix != -1)
              value = value.substring(0, ix);
            
            // Set as attribute
            pValues[0] = value;
          }
          
          // Also handle the url session id
          if(cookieName.equalsIgnoreCase("dynurlsessionid"))
          {
            // Remove the cookie name. Note we've already added one to go
            // beyond the equals
            value = value.substring(ix + 1);
            
            // Get the index of the semicolon
            ix = value.indexOf(";");
            
            // If the semicolon exists, remove it
            if(ix != -1)
              value = value.substring(0, ix);
            
            // Set as attribute
            pValues[1] = value;                          
          }
        }
      }
    }
    finally{
      // Closing in finally releases the connection even when reading or parsing the headers
      // throws.
      if (conn != null)
        conn.close();
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#removeHttpSession
   */
  //-------------------------------------
  public void removeHttpSession (String pSessionId)
  {
    try{
      // If the session being removed is the attached one, the agent detaches first, releasing its
      // dummy request and rebuilding the resolvers before the session is invalidated.
      if (getAttachedHttpSessionId () != null
          && getAttachedHttpSessionId ().equals (pSessionId))
        setAttachedHttpSessionId (null);
      // An unknown id is ignored; only a session the manager still knows is invalidated.
      HttpSession session = mSessionManager.getSession (pSessionId);
      if (session != null)
        session.invalidate ();
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getSiteServerHttpPrefix
   */
  //-------------------------------------
  public String getSiteServerHttpPrefix ()
  {
    try{
      int port = getSiteHttpServerPort ();
      String prefix = "http://" + getSiteHttpServerName () +
        (-1 == port ? "" : (":" + port));
      return prefix;
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentAgent#getAdminServerHttpPrefix
   */
  //-------------------------------------
  public String getAdminServerHttpPrefix ()
  {
    try{
      int port = getAdminHttpServerPort ();
      String hostname = getAdminHttpServerName ();
      // A null admin name falls back to the local host name, and to the literal localhost if that
      // cannot be determined.
      if (hostname == null){
        try{
          hostname = InetAddress.getLocalHost ().getHostName ();
        }
        catch (UnknownHostException exc){
          hostname = "localhost";
        }
      }
      String prefix = "http://" + hostname +
        (-1 == port ? "" : (":" + port));

      // Each prefix is appended only when set, so null values never show up as text in the result.
      if (getApplicationPrefix() != null)
        prefix = prefix + getApplicationPrefix();

      if (getAdminPrefix() != null)
        prefix = prefix + getAdminPrefix();

      return prefix;
    }
    catch (RuntimeException e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
    catch (Error e){
      if (isLoggingError())
        logError (e);
      throw e;
    }
  }

  //-------------------------------------
  // ConfigurationListener interface methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @see ConfigurationListener#configurationUpdated
   */
  //-------------------------------------
  public void configurationUpdated (ConfigurationEvent e)
  {
    try{
      // Configuration updates only produce an event when the path maps to a known component entry;
      // otherwise nothing is sent.
      ComponentEntry entry =
        mComponentManager.getComponentEntry (e.getPath (), mResolver);
      if (entry != null){
        ComponentTreeObject comp = entry.getComponentTreeObject ();
        // The tree event is sent with type value 0.
        handleComponentEvent (new ComponentTreeEvent
          (this, comp, 0));
      }
    }
    catch (RuntimeException e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
    catch (Error e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
  }

  //-------------------------------------
  /**
   * @see ConfigurationListener#configurationDeleted
   */
  //-------------------------------------
  public void configurationDeleted (ConfigurationEvent e)
  {
    try{
      // A deletion is reported even when the entry is already gone, using a tree object built from
      // the path alone; both branches send type value 1.
      ComponentEntry entry =
        mComponentManager.getComponentEntry (e.getPath (), mResolver);
      if (entry != null){
        ComponentTreeObject comp = entry.getComponentTreeObject ();
        handleComponentEvent (new ComponentTreeEvent
          (this, comp, 1));
      }
      else{
        ComponentTreeObject comp = new ComponentTreeObject (e.getPath ());
        handleComponentEvent (new ComponentTreeEvent
          (this, comp, 1));
      }
    }
    catch (RuntimeException e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
    catch (Error e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
  }

  //-------------------------------------
  // ComponentListener interface methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @see ComponentListener#componentActivated
   */
  //-------------------------------------
  public void componentActivated (ComponentEvent e)
  {
    try{
      // The tree object is built from the live component: its path is rescoped when it lies inside
      // the attached session, and its runtime class and class name are taken from the instance. It
      // is marked started before dispatch, with type value 2.
      ComponentTreeObject comp = new ComponentTreeObject
        (rescopeName (e.getPath ()), e.getComponent ().getClass (),
         e.getComponent ().getClass ().getName (), null, false);
      comp.setStarted (true);
      handleComponentEvent (new ComponentTreeEvent
        (this, comp, 2));
    }
    catch (RuntimeException e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
    catch (Error e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
  }

  //-------------------------------------
  /**
   * @see ComponentListener#componentDeactivated
   */
  //-------------------------------------
  public void componentDeactivated (ComponentEvent e)
  {
    try{
      // The event path is rescoped before lookup so that session-scoped components match entries
      // known under their session-relative names.
      ComponentEntry entry =
        mComponentManager.getComponentEntry (rescopeName (e.getPath ()),
                                             mResolver);
      if (entry != null){
        ComponentTreeObject comp = entry.getComponentTreeObject ();
        // A known entry is reported with type value 3.
        handleComponentEvent (new ComponentTreeEvent
          (this, comp, 3));
      }
      else{
        ComponentTreeObject comp = new ComponentTreeObject
          (rescopeName (e.getPath ()));
        // Without an entry, a bare tree object is sent with type value 1, the same value
        // configurationDeleted uses.
        handleComponentEvent (new ComponentTreeEvent
          (this, comp, 1));
      }
    }
    catch (RuntimeException e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
    catch (Error e2){
      if (isLoggingError())
        logError (e2);
      throw e2;
    }
  }

  //-------------------------------------
  // helping methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @return true if the current user has access to the config state
   * according to a given access right.  Does NOT throw a security exception
   */
  //-------------------------------------
  private boolean hasAccess (ConfigurationState pState, AccessRight pRight)
  {
    // A null state, for example for a path with no stored configuration, always counts as allowed.
    if (pState == null)
      return true;

    try{
      // Rights come from the secured resource that the security domain maps to this state.
      SecuredResource resource = mSecurityDomain.getResource (pState);
      if (resource == null){
        // There is no security resource for this config file, so allow
        // users to access it
        return true;
      }

      // The dev-session user, or null when there is no dev session, is what the resource checks
      // the right against.
      return resource.hasAccess (getUser (), pRight);
    }
    catch (atg.security.SecurityException e){
      // There was an internal security error, so deny access to it
      if (isLoggingError())
        logError ("Internal error", e);
      // An internal security error denies access, which verifyAccess then reports as a typed
      // denial.
      return false;
    }
  }

  //-------------------------------------
  /**
   * @return true if the current user has access to the config state
   * for the given pathname according to a given right.  Does NOT throw
   * a security exception
   */
  //-------------------------------------
  private boolean hasAccess (String pPathname, AccessRight pRight)
  {
    // The state comes from the component manager, so the path must name stored configuration for
    // any right to be checked.
    return hasAccess (getConfigurationState (pPathname), pRight);
  }

  //-------------------------------------
  /**
   * Throws an appropriate SecurityException, depending on the access
   * right violated
   */
  //-------------------------------------
  private void throwSecurityException (String pPathname, AccessRight pRight)
    throws atg.security.SecurityException
  {
    // Each known right maps to its own denial exception, so the client can tell which right
    // failed; for example, a denied WRITE on /a/B throws ComponentWriteDeniedException for /a/B.
    if (pRight.equals (ComponentSecurityDomain.CREATE))
      throw new ComponentCreateDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.REMOVE))
      throw new ComponentRemoveDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.READ))
      throw new ComponentReadDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.WRITE))
      throw new ComponentWriteDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.LIST))
      throw new ComponentListDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.CONTROL))
      throw new ComponentControlDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.EXECUTE))
      throw new ComponentExecuteDeniedException (pPathname);
    else if (pRight.equals (ComponentSecurityDomain.RENAME))
      throw new ComponentRenameDeniedException (pPathname);
  }

  //-------------------------------------
  /**
   * Checks that the current HttpSession has access to a component.
   * Throws SecurityException if it does NOT have access,
   * using the correct access right denied exception for the specific
   * denied right
   */
  //-------------------------------------
  private void verifyAccess (String pPathname, AccessRight pRight)
    throws atg.security.SecurityException
  {
    // Wraps hasAccess so that denial becomes the typed exception chosen by throwSecurityException.
    if (!hasAccess (pPathname, pRight))
      throwSecurityException (pPathname, pRight);
  }

  //-------------------------------------
  /**
   * Checks that the current HttpSession has access to a component state.
   * Throws SecurityException if it does NOT have access,
   * using the correct access right denied exception for the specific
   * denied right
   */
  //-------------------------------------
  private void verifyAccess (ConfigurationState pState, AccessRight pRight)
    throws atg.security.SecurityException
  {
    // No path is known here, so the typed exception is created with a null pathname.
    if (!hasAccess (pState, pRight))
      throwSecurityException (null, pRight);
  }

  //-------------------------------------
  /**
   * Create a parallel set of virtual file system descriptors
   * for the given array of virtual file systems.
   */
  //-------------------------------------
  VirtualFileSystemDescriptor[] toFileSystemDescriptors
    (VirtualFileSystem[] fileSystems)
  {
    // Element i of the result is the descriptor of fileSystems[i], so the order is kept; an empty
    // input gives an empty array.
    VirtualFileSystemDescriptor vfsd[] =
      new VirtualFileSystemDescriptor[fileSystems.length];

    for (int i = 0; i < fileSystems.length; i++){
      vfsd[i] = fileSystems[i].getDescriptor ();
    }

    return vfsd;
  }

  //-------------------------------------
  /**
   * Handles component events by sending them through the event dispatcher
   */
  //-------------------------------------
  void handleComponentEvent (ComponentTreeEvent evt)
  {
    // Every listener method in this class passes its tree event through this single call to the
    // dispatcher.
    mEventDispatcher.sendEvent (evt);
  }

  //-------------------------------------
  // GenericService interface methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @see GenericService#doStartService
   */
  //-------------------------------------
  public void doStartService()
  {
    // initialize our name resolvers
    createNameResolvers();

    // make sure we get notified when the underlying session goes away
    mSession.addDevSessionListener (this);

    // add us to the nucleus, so we can reflect any config or server
    // component changes to the client
    getNucleus ().addComponentListener (this);
    // The listeners are added after createNameResolvers, because the event handlers look entries
    // up through mResolver. mSession must already be set, since the agent registers itself with it
    // first.
    getNucleus ().addConfigurationListener (this);

    // make sure we have a valid initial http session
    setAttachedHttpSessionId (createHttpSession ());

    // get notified when the http session invalidates
    mHttpSessionInvalidationListener = new HttpSessionInvalidationListener ();
    // The invalidation listener is added only after the initial session has been created and
    // attached.
    getSessionManager ().addNameContextBindingListener
      (mHttpSessionInvalidationListener);
  }

  //-------------------------------------
  // public inner classes
  //-------------------------------------

  //-------------------------------------
  /**
   * Used to monitor HttpSession invalidations.
   */
  //-------------------------------------
  class HttpSessionInvalidationListener
    implements NameContextBindingListener
  {
    //-----------------------------------
    // NameContextBindingListener interface methods
    //-----------------------------------
    public void nameContextElementBound (NameContextBindingEvent pEvent)
    {
    }

    /**
     * Unbinding events carry the session id as their name. When it equals the attached session's
     * id, the agent detaches, dropping its dummy request and rebuilding its resolvers, and then
     * tells the client through an HttpSessionInvalidatedEvent; unbindings of other sessions are
     * ignored.
     */
    public void nameContextElementUnbound (NameContextBindingEvent pEvent)
    {
      // just make sure we null out the attached HttpSession, if it is
      // the same one
      if (mAttachedHttpSession != null
          && mAttachedHttpSession.getId ().equals (pEvent.getName ())){
        setAttachedHttpSessionId (null);
        mEventDispatcher.sendEvent
          (new HttpSessionInvalidatedEvent (pEvent.getName ()));
      }
    }
  }

  //-------------------------------------
  // private methods
  //-------------------------------------

  //-------------------------------------
  /**
   * Obtain a dummy request for the given session id from the
   * HeadPipelineServlet.
   * @return DynamoHttpServletRequest
   */
  //-------------------------------------
  DynamoHttpServletRequest createDummyRequest(String pSessionId)
  {
      // The head pipeline servlet must be set; createHttpSession passes null on a J2EE server and
      // the cookie's session id otherwise.
      return getHeadPipelineServlet().getRequest(pSessionId);
  }


  //-------------------------------------
  /**
   * We need to re-create the name resolvers in case we rebind the HTTP
   * session, because they will reference out-of-date and invalid HttpSession
   * objects
   */
  //-------------------------------------
  void createNameResolvers()
  {
    // With a dummy request, the request itself serves as the creating resolver; without one, both
    // resolvers are plain Nucleus resolvers that differ only in their create flag.
    if (mHttpRequest != null){
      mCreatingResolver = mHttpRequest;
      // This resolver reads mHttpRequest at call time, not when it was built, and falls back to
      // Nucleus once the field has been cleared.
      mResolver = new NameResolver(){
          public Object resolveName
            (String pName) {
            DynamoHttpServletRequest request =
              ComponentAgentImpl.this.mHttpRequest;

            if(request != null){
              // Passing false asks only for an existing component, which is what separates
              // mResolver from mCreatingResolver.
              return request.resolveName
                (pName, false);
            }
            else{
              return ComponentAgentImpl.this.getNucleus().resolveName(pName,
                                                                      false);
            }
          }
        };
      mUnresolver = new NameUnresolver(){
          public String unresolveName (Object pObj)
          {
            // Nucleus gives the absolute name, and rescopeName then shortens names inside the
            // attached session to their session-relative form.
            return ComponentAgentImpl.this.rescopeName
              (ComponentAgentImpl.this.getNucleus ()
               .getNameUnresolver ().unresolveName (pObj));
          }
        };
    }
    else{
      // The flags true and false mirror the request-based pair: the creating resolver may
      // instantiate, the other only finds.
      mCreatingResolver =
        new NucleusNameResolver (getNucleus (), getNucleus (), true);
      mResolver =
        new NucleusNameResolver (getNucleus (), getNucleus (), false);
      mUnresolver = getNucleus ().getNameUnresolver ();
    }
  }

  //-------------------------------------
  /**
   * Rescope a name to the session scope, if it is within the scope
   * of the HttpSession
   */
  //-------------------------------------
  String rescopeName (String name)
  {
    // Null names pass through, so callers such as the unresolver need no extra check.
    if (name == null)
      return null;

    // The name must be strictly longer than the session path, so the path itself is left
    // unchanged. With path /S/ (length 3), the name /S/Foo becomes substring(2) = /Foo, keeping
    // the leading slash; /T/Foo comes back as it was.
    if (mAttachedHttpSessionPath != null
        && name.startsWith (mAttachedHttpSessionPath)
        && name.length () > mAttachedHttpSessionPath.length ())
      return name.substring (mAttachedHttpSessionPath.length () - 1);
    else
      return name;
  }

  //-------------------------------------
  // DevSessionListener interface methods
  //-------------------------------------

  //-------------------------------------
  /**
   * @see DevSessionListener#sessionInvalidated
   */
  //-------------------------------------
  public void sessionInvalidated (DevSessionEvent e)
  {
    // unregister us from the nucleus, so we no longer get notified
    // of configuration events
    setAttachedHttpSessionId (null);
    // The detach just before this runs first, releasing the attached session and its dummy
    // request; then the three listeners that doStartService added are removed.
    getNucleus ().removeComponentListener (this);
    getNucleus ().removeConfigurationListener (this);
    getSessionManager ().removeNameContextBindingListener
      (mHttpSessionInvalidationListener);
  }

  //-------------------------------------
  /**
   * Sets the dev session for this ComponentAgent
   */
  //-------------------------------------
  public void setSession (DevSessionImpl pSession)
  {
    // Must be set before doStartService, which registers with it; getUser reads it for every
    // access check.
    mSession = pSession;
  }

  //-------------------------------------
  /**
   * @return the dev session for this component agent
   */
  //-------------------------------------
  public DevSessionImpl getSession ()
  {
    return mSession;
  }

  //-------------------------------------
  /**
   * Sets the module manager for this ComponentAgent
   */
  //-------------------------------------
  public void setModuleManager (ModuleManager pModuleManager)
  {
    // Optional; without it getModules returns null.
    mModuleManager = pModuleManager;
  }

  //-------------------------------------
  /**
   * @return the module manager for this ComponentAgent
   */
  //-------------------------------------
  public ModuleManager getModuleManager ()
  {
    return mModuleManager;
  }

  //-------------------------------------
  /** Set the component index */
  //-------------------------------------
  public void setComponentIndex (GlobalComponentIndex pComponentIndex)
  {
    // Needed by getModuleCategories, getCategoryComponents and rebuildIndex, which use it without
    // a null check.
    mComponentIndex = pComponentIndex;
  }

  //-------------------------------------
  /** Get the component index */
  //-------------------------------------
  public GlobalComponentIndex getComponentIndex ()
  {
    return mComponentIndex;
  }

  //-------------------------------------
  /** Set the component manager */
  //-------------------------------------
  public void setComponentManager (ComponentManager pComponentManager)
  {
    // Almost every client operation delegates to this manager, so it must be set before the agent
    // serves calls.
    mComponentManager = pComponentManager;
  }

  //-------------------------------------
  /** Get the component manager */
  //-------------------------------------
  public ComponentManager getComponentManager ()
  {
    return mComponentManager;
  }

  //-------------------------------------
  /** Set the session manager for the Dynamo server we are talking to */
  //-------------------------------------
  public void setSessionManager (DynamoSessionManager pSessionManager)
  {
    // Used for listing, lookup, attaching and invalidating sessions, and for registering the
    // invalidation listener at start.
    mSessionManager = pSessionManager;
  }

  //-------------------------------------
  /** Get the session manager for the Dynamo server we are talking to */
  //-------------------------------------
  public DynamoSessionManager getSessionManager ()
  {
    return mSessionManager;
  }

  //-------------------------------------
  /** Set the Head Pipeline Servlet */
  //-------------------------------------
  public void setHeadPipelineServlet (HeadPipelineServlet pHeadPipelineServlet)
  {
    // Source of the dummy requests created for new sessions.
    mHeadPipelineServlet = pHeadPipelineServlet;
  }

  //-------------------------------------
  /** Get the Head Pipeline Servlet */
  //-------------------------------------
  public HeadPipelineServlet getHeadPipelineServlet ()
  {
    return mHeadPipelineServlet;
  }

  //-------------------------------------
  /** Get the attached HttpSession */
  //-------------------------------------
  public HttpSession getAttachedHttpSession ()
  {
    // Null whenever no session is attached.
    return mAttachedHttpSession;
  }

  //-------------------------------------
  /**
   * Get the absolute name of the attached HttpSession
   */
  //-------------------------------------
  public String getAttachedHttpSessionPath ()
  {
    // Carries a trailing slash when set, which rescopeName relies on.
    return mAttachedHttpSessionPath;
  }

  //-------------------------------------
  /**
   * Set the component event thread timeout.
   */
  //-------------------------------------
  public void setComponentEventThreadTimeout (int pComponentEventThreadTimeout)
  {
    mComponentEventThreadTimeout = pComponentEventThreadTimeout;
  }

  //-------------------------------------
  /**
   * Get the component event thread timeout.
   */
  //-------------------------------------
  public int getComponentEventThreadTimeout ()
  {
    return mComponentEventThreadTimeout;
  }

  //-------------------------------------
  /**
   * Set the time to wait to see if property updates are reported
   * via a callback.
   */
  //-------------------------------------
  public void setCallbackVerificationTimeout (int pCallbackVerificationTimeout)
  {
    mCallbackVerificationTimeout = pCallbackVerificationTimeout;
  }

  //-------------------------------------
  /**
   * Get the time to wait to see if property updates are reported
   * via a callback.
   */
  //-------------------------------------
  public int getCallbackVerificationTimeout ()
  {
    return mCallbackVerificationTimeout;
  }

  //-------------------------------------
  /** Set the HTTP server port for the Dynamo server we are talking to */
  //-------------------------------------
  public void setSiteHttpServerPort (int port)
  {
    // The default of -1 means unset: the site prefix then omits the port, and the init-session
    // request uses 80.
    mSiteHttpServerPort = port;
  }

  //-------------------------------------
  /** Get the HTTP server port for the Dynamo server we are talking to */
  //-------------------------------------
  public int getSiteHttpServerPort ()
  {
    return mSiteHttpServerPort;
  }

  //-------------------------------------
  /** Set the admin HTTP server port for DAS */
  //-------------------------------------
  public void setAdminHttpServerPort (int port)
  {
    // The default of -1 leaves the port out of the admin prefix.
    mAdminHttpServerPort = port;
  }

  //-------------------------------------
  /** Get the admin HTTP server port for DAS */
  //-------------------------------------
  public int getAdminHttpServerPort ()
  {
    return mAdminHttpServerPort;
  }

  //-------------------------------------
  /**
   * Set the admin HTTP server name for DAS.
   * This should be an IP hostname or address.
   * The default is null, in which case the local host name
   * will be used
   */
  //-------------------------------------
  public void setAdminHttpServerName (String name)
  {
    // Read each time the admin prefix is built, so a null value takes the local host name at that
    // moment.
    mAdminHttpServerName = name;
  }

  //-------------------------------------
  /**
   * Get the admin HTTP server name for DAS
   * This should be an IP hostname or address.
   * The default is null, in which case the local host name
   * will be used
   */
  //-------------------------------------
  public String getAdminHttpServerName ()
  {
    return mAdminHttpServerName;
  }

  //-------------------------------------
  /**
   * Set the HTTP server name for the Dynamo server we are talking to.
   * This should be an IP hostname or address.
   */
  //-------------------------------------
  public void setSiteHttpServerName (String name)
  {
    // Host for the init-session request and for the site prefix.
    mSiteHttpServerName = name;
  }

  //-------------------------------------
  /**
   * Get the HTTP server name for the Dynamo server we are talking to.
   * This should be an IP hostname or address.
   */
  //-------------------------------------
  public String getSiteHttpServerName ()
  {
    return mSiteHttpServerName;
  }

  //-------------------------------------
  /**
   * Set the name of the session cookie.
   */
  //-------------------------------------
  public void setSessionCookieName (String name)
  {
    mSessionCookieName = name;
  }

  //-------------------------------------
  /**
   * Get the name of the session cookie.
   */
  //-------------------------------------
  public String getSessionCookieName ()
  {
    return mSessionCookieName;
  }

  //---------------------------------------------------------------------------
  /**
   * Set mApplicationPrefix. This is the prefix used to map the servlet into
   * the web app server.
   */
  //---------------------------------------------------------------------------
  public void setApplicationPrefix(String pApplicationPrefix)
  {
    // Placed right after host and port, both in the init-session URL and in the admin prefix.
    mApplicationPrefix = pApplicationPrefix;
  }

  //-------------------------------------
  /**
   * Get mApplicationPrefix. This is the prefix used to map the servlet into
   * the web app server.
   */
  //-------------------------------------
  public String getApplicationPrefix()
  {
    return mApplicationPrefix;
  }
 
  //-------------------------------------
  /**
   * Set mAdminPrefix : This is the url prefix for DAS app
   */
  //-------------------------------------
  public void setAdminPrefix(String pAdminPrefix)
  {
    // Appended after the application prefix when building the admin prefix; a null value is
    // skipped.
    mAdminPrefix = pAdminPrefix;
  }
  
  //-------------------------------------
  /**
   * Get mAdminPrefix : This is the url prefix for DAS app
   */
  //-------------------------------------
  public String getAdminPrefix()
  {
    return mAdminPrefix;
  }

   /**
   * The url paramater that defines a session id.
   */
  String mUrlSessionIdSpecifier = SessionManager.URL_SESSIONID_SPECIFIER;
  
  //---------------------------------------------------------------------------
  /** This method sets the URL session
   * specifier string.
   * @param pUrlSessionIdSpecifier
   */
  //---------------------------------------------------------------------------
  public void setUrlSessionIdSpecifier(String pUrlSessionIdSpecifier)
  {
    mUrlSessionIdSpecifier = pUrlSessionIdSpecifier;
  }
  
  //---------------------------------------------------------------------------
  /** This method retrieves the URL session
   * specifier string.
   */
  //---------------------------------------------------------------------------
  public String getUrlSessionIdSpecifier()
  {
    return mUrlSessionIdSpecifier;
  }
  
  /**
   * The the prefix to request previews of things.
   */
  String mPagePreviewPrefix;

  /**
   * This method sets the pre-view prefix 
   * @param pPagePreviewPrefix
   */
  public void setPagePreviewPrefix(String pPagePreviewPrefix)
  {
    mPagePreviewPrefix = pPagePreviewPrefix;
  }
  
  /**
   * This method retrieves the pre-view prefix 
   */
  public String getPagePreviewPrefix()
  {
    return mPagePreviewPrefix;
  }
  
  /**
    * The the URL to use to create and obtain a dummy session
    * object so a real HttpSession can be retrieved from the server
    */
  String mInitSessionURL = "/init-session";
  
  //---------------------------------------------------------------------------
  /** This method sets the initial session URL for
    * retrieving the dummy session.
    * @param pInitSessionURL
    */
  //---------------------------------------------------------------------------
  public void setInitSessionURL (String pInitSessionURL)
  {
    // Path requested on the site server, after the application prefix, to obtain the session
    // cookies read by getCookieValues.
    mInitSessionURL = pInitSessionURL;
  }
  
  //---------------------------------------------------------------------------
  /** This method retrieves the initial session URL
    * for retrieving the dummy session.
    */
  //---------------------------------------------------------------------------
  public String getInitSessionURL()
  {
    return mInitSessionURL;
  }
  

  

  //-------------------------------------
  /** Set the security domain of this component agent */
  //-------------------------------------
  public void setSecurityDomain (ComponentSecurityDomain newSecurityDomain)
  {
    // When null, setConfigurationState skips its checks and deleteComponent skips its second,
    // direct REMOVE lookup.
    mSecurityDomain = newSecurityDomain;
  }

  //-------------------------------------
  /** Get the security domain of this component agent */
  //-------------------------------------
  public ComponentSecurityDomain getSecurityDomain ()
  {
    return mSecurityDomain;
  }

  //-------------------------------------
  /**
   * Return the user associated with the agent, whose permission will be
   * validated for any action requested on this agent.
   * @return The user of the dev session, or null if there is no
   * dev session
   */
  //-------------------------------------
  public User getUser ()
  {
    // Without a dev session the user is null, and that null is what the access checks pass to the
    // secured resources.
    if (mSession == null)
      return null;

    return mSession.getUser ();
  }

  //-------------------------------------
  /**
   * Set the transaction manager to use for component method invocations
   * and for getting and setting live component state
   */
  //-------------------------------------
  public void setTransactionManager (TransactionManager pTransactionManager)
  {
    // Drives the REQUIRED transactions in getLiveState, setLiveState and invokeComponentMethod.
    mTransactionManager = pTransactionManager;
  }

  //-------------------------------------
  /**
   * Get the transaction manager to use for component method invocations
   * and for getting and setting live component state
   */
  //-------------------------------------
  public TransactionManager getTransactionManager ()
  {
    return mTransactionManager;
  }

  //-------------------------------------
  /**
   * Rebuilds the class loader.
   */
  //-------------------------------------
  public void makeNewClassLoader ()
  {
    // Acts on the global Nucleus rather than on the one returned by getNucleus.
    Nucleus.getGlobalNucleus ().makeNewClassLoader ();
  }

  //-------------------------------------
  /**
   * @return the dummy request, which has an active context.  This
   * may be necessary to invoke some nucleus operations that requires
   * a DynamoHttpServletRequest
   */
  //-------------------------------------
  public DynamoHttpServletRequest getDummyRequest ()
  {
    // Null when no session is attached; callers needing a request context must check for that.
    return mHttpRequest;
  }

  //-------------------------------------
  /**
   * Resolve a name in the session scope of the attached session.
   * @return the resolved object, or null if no session is attached
   */ 
  public Object resolveSessionContextName(String pName)
  {
    // Without an attached session there is no session scope to search.
    if (mAttachedHttpSession == null)
      return null;

    // Build a resolver over the session name context of the attached session
    Nucleus n = getNucleus();
    // The name context holding the attached session's session-scoped components.
    NameContext s = ServletUtil.getSessionNameContext(null,mAttachedHttpSession, getNucleus());
    // The resolver is rooted at that context with scope name session, so pName finds the instance
    // belonging to this session.
    NucleusNameResolver sessionResolver = new NucleusNameResolver(n, s, s,true);
    sessionResolver.setScopeName("session",false);
    sessionResolver.setNameContext(s);

    Object returnValue = sessionResolver.resolveContextName(pName);

    return returnValue;
  }
  
  public NameResolver getNameResolver()
  {
    // Replaced whenever setAttachedHttpSessionId runs, so a reference obtained earlier may reflect
    // the previous attachment.
    return mResolver;
  }
  
  //---------------------------------------------------------------------------
  /**
   * Resolve a name with the agent's name resolver, using the creating
   * resolver if pCreate is true.
   */
  //---------------------------------------------------------------------------
  public Object resolveAgentName (String pPath, boolean pCreate)
  {
    // pCreate chooses the creating resolver, which may instantiate the component, over the
    // lookup-only one.
    return (pCreate? mCreatingResolver:mResolver).resolveName(pPath);
  }
  
  public Object saveComponentObject(Object pObj)
  {
    // Delegates without passing any resolver, so the object is handled without session rescoping.
    return mComponentManager.saveComponentObject(pObj);
  }

  public Object saveComponentObject(Object pObj, String pPath)
  {
    // Passes all three current resolvers, so references are resolved and objects named relative to
    // the attached session.
    return mComponentManager.saveComponentObject(pObj, pPath, 
                                                 mResolver, 
                                                 mCreatingResolver,
                                                 mUnresolver);
  }

  public Object saveComponent(ConfigurationState pState, String pPath)
  {
    // Saving a state passes both resolvers so that names in it can resolve to existing or new
    // components.
    return mComponentManager.saveComponent
      (pState, pPath, mResolver, mCreatingResolver);
  }
  
  public ConfigurationState getConfigurationState(String pPath) 
  {
    // No access check is made here; hasAccess calls this to fetch the state whose rights it
    // checks.
    return mComponentManager.getConfigurationState(pPath);
  }

  public SimpleConfigurationState createConfigurationState(Object pObj) 
  {
    // The unresolver turns referenced objects into names, rescoped when a session is attached.
    return mComponentManager.createConfigurationState(pObj, mUnresolver);
  }
  
  public boolean deleteComponentObject(Object pObj)
  {
    return mComponentManager.deleteComponentObject(pObj);
  }
  
  //---------------------------------------------------------------------------
  /**
   * Retrieve an XML file as an array of bytes.
   */
  //---------------------------------------------------------------------------
  public byte[] getXmlFile(String pPath) throws XMLFileException
  {
    // The path is read on the server side, and the whole file comes back as bytes.
    XMLFile xmlfile = new XMLFile(pPath);
    return xmlfile.getAsBytes();
  }

  //---------------------------------------------------------------------------
  /**
   * Get a System property from the DynamoServer we are connected to.
   */
  //---------------------------------------------------------------------------
  public String getSystemProperty(String pPropName)
  {
    try{
      // Runtime failures are logged and rethrown, matching the other public methods.
      return DynamoEnv.getProperty(pPropName);
    }
    catch (RuntimeException re){
      if (isLoggingError())
        logError (re);
      throw re;
    }
  }

  //---------------------------------------------------------------------------
  /**
   * Get the absolute path of a path on the server. If the path is relative
   * then figure out the absolute path, but don't check if the file exists.
   * If we can't return an absolute path return null
   */
  //---------------------------------------------------------------------------
  public String resolvePathOnServer(String pPath)
  {
    try{
      File file = new File(pPath);
      // Absolute paths come back unchanged; relative ones are resolved against the server's
      // working directory and canonicalized, so with working directory /srv, conf/x becomes
      // /srv/conf/x. The file does not have to exist.
      return file.isAbsolute() ? pPath : file.getCanonicalPath();
    }
    catch (RuntimeException re){
      if (isLoggingError())
        logError (re);
    }
    catch (IOException ioe){
      if (isLoggingError())
        logError (ioe);
    }

    // Reached only after a logged exception, so null means the path could not be resolved.
    return null;
  }

}
