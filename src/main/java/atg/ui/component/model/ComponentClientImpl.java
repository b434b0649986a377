package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.droplet.DropletNames;
import atg.droplet.ObjectTypeInfo;
import atg.nucleus.ComponentState;
import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.service.modules.ComponentTemplate;
import atg.service.modules.DocumentTemplate;
import atg.service.modules.Module;
import atg.ui.common.DevSecurityDialog;
import atg.ui.common.model.BasicClientImpl;
import atg.ui.common.model.ClientFindControl;
import atg.ui.common.model.ConfigFileSystemInfo;
import atg.ui.common.model.FindControl;
import atg.ui.common.model.HttpSessionInfo;
import atg.ui.common.model.ProjectModel;
import atg.ui.component.event.ComponentTreeEvent;
import atg.ui.component.event.ComponentTreeListener;
import atg.ui.component.event.HttpSessionInvalidatedEvent;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.xml.XMLFileException;

import java.beans.IntrospectionException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.rmi.UnmarshalException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Implementation of ComponentClient interface.
 */

public class ComponentClientImpl extends BasicClientImpl 
  implements ComponentClient {

  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/component/model/ComponentClientImpl.java#2 $$Change: 768621 $";

  ProjectModel mProjectModel;
  ComponentAgent mAgent;
  /**
   * The Vector keeps registration order, which is the order listeners are notified in.
   */
  Vector mComponentTreeListeners = new Vector();
  ConfigFileSystemInfo mConfigFileSystemInfo;

  /**
   * These caches are keyed by pathname and hold only non-null agent results.
   */
  Hashtable mComponentCache = new Hashtable();
  Hashtable mConfigurationStateCache = new Hashtable();
  Hashtable mComponentListCache = new Hashtable();
  Hashtable<String, TreeMap<ComponentTreeObject, ConfigurationState>> 
            mComponentConfigListCache = new Hashtable();
  Hashtable mObjectTypeCache = new Hashtable();
  /**
   * Maps a component path to the Vector of pathnames whose ObjectTypeInfo is held in
   * mObjectTypeCache.
   */
  Hashtable mObjectTypeCacheIndex = new Hashtable();
  Hashtable mBeanInfoCache = new Hashtable();
  Hashtable mBeanInfoFromTypeCache = new Hashtable();

  /**
   * Maps a pathname to the ComponentTreeObject currently marked escrowed. An entry leaves when it
   * is unescrowed or when the component is deleted.
   */
  Hashtable mComponentEscrow = new Hashtable();

  String mAttachedHttpSessionId = null;
  String mAttachedURLSessionId = null;
  String mUrlSessionIdSpecifier;
  String mSiteServerHttpPrefix;
  String mPagePreviewPrefix;
  
  /**
   * Creates a ComponentClientImpl object.
   * @param projectModel The project model.
   * @param agent The ComponentAgent.
   */
  // The project model is passed in so this ComponentClientImpl
  // registers itself on the event dispatcher set by the project model.
  
  public ComponentClientImpl (final ProjectModel projectModel, 
                              ComponentAgent agent) {
    mProjectModel = projectModel;
    mAgent = agent;

    projectModel.getEventDispatcher().
      registerEventHandler(ComponentTreeEvent.class, 
                           new ComponentTreeEventHandler(this));

    projectModel.getEventDispatcher().
      registerEventHandler(HttpSessionInvalidatedEvent.class, 
                           new HttpSessionInvalidatedEventHandler(this));

    // The agent values are read in order. If one call fails, that field and every field after it
    // keep their current value, which is null at construction, and the failure goes to the remote
    // handler.
    try {
      mConfigFileSystemInfo = mAgent.getConfigFileSystemInfo();
      mAttachedHttpSessionId = mAgent.getAttachedHttpSessionId();
      mAttachedURLSessionId = mAgent.getAttachedURLSessionId();
      mSiteServerHttpPrefix = mAgent.getSiteServerHttpPrefix();
      mPagePreviewPrefix = mAgent.getPagePreviewPrefix();
      mUrlSessionIdSpecifier = mAgent.getUrlSessionIdSpecifier();
    } 
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    // This listener is added first, and listeners are notified in the order they were added. So on
    // every fired event it runs before any later listener, and those later listeners find the
    // cache already updated.
    addComponentTreeListener(new ComponentTreeListener() {
      public void componentUpdated (ComponentTreeEvent e) {
        ComponentTreeObject comp = e.getComponentTreeObject();
        // Invalidation removes the cached entry for this path, so the event's object has to be
        // stored after it. In the reverse order the component would be left uncached.
        invalidateComponent(comp.getPathname());
        mComponentCache.put(comp.getPathname(), comp);
      }
        
      public void componentDeleted (ComponentTreeEvent e) {
        ComponentTreeObject comp = e.getComponentTreeObject();
        invalidateComponent(comp.getPathname());
        // A deleted component also leaves the escrow table, so its escrow state does not outlive
        // it.
        mComponentEscrow.remove(comp.getPathname());
      }
    });
  }

  /**
   * Returns the ComponentAgent.
   */

  public ComponentAgent getAgent () {
    return mAgent;
  }

  /**
   * Returns an array of ComponentTreeObjects representing all of the 
   * subcomponents (including subnamecontexts and leaf components) of 
   * the named context in the path specified by pathname. 
   *
   * @param pathname The path name of the NameContext.
   *
   * @return The list of subcomponents, or an empty array.
   */

  // Objects are cached (NameContext listings only) to improve 
  // performance.  ComponentsAgent fires ComponentTreeEvents on 
  // the local event dispatcher when component configurations and 
  // name contexts change.  ComponentsClientImpl registered itself 
  // as an event handler for this event at construction time.  If 
  // any event is fired, the entry for the affected name context is 
  // removed from the listCache.
  
  public ComponentTreeObject[] listComponents (String pathname) {
    // Only non-null listings are cached. An empty array from the agent is cached. The empty array
    // returned on a security or remote failure is not cached, so the next call asks the agent
    // again.
    ComponentTreeObject[] comps = (ComponentTreeObject[])
      mComponentListCache.get (pathname);

    if (comps == null) {
      try {
        comps = mAgent.listComponents (pathname);
        if (comps != null)
          mComponentListCache.put (pathname, comps);
      }
      catch (atg.security.SecurityException exc) {
        handleSecurityException(exc);
        comps = new ComponentTreeObject[0];
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
        comps = new ComponentTreeObject[0];
      }
    }

    return comps;
  }
  
  /**
   * Returns a sorted map of ComponentTreeObjects to ConfigurationStates 
   * representing all of the subcomponents which are components (that is, 
   * non name contexts) of the named context in the path specified by 
   * pathname. 
   *
   * @param pathname The path name of the NameContext.
   *
   * @return The sorted map, or null.
   */

  // Objects are cached to improve performance.  ComponentsAgent fires 
  // ComponentTreeEvents on the local event dispatcher when component 
  // configurations and name contexts change.  ComponentsClientImpl 
  // registered itself as an event handler for this event at 
  // construction time.  If any event is fired, the entry for the 
  // affected name context is removed from the listCache.
  
  public TreeMap<ComponentTreeObject, ConfigurationState>  
    listComponentsWithConfig (String pathname) {
    
    TreeMap<ComponentTreeObject, ConfigurationState> comps = 
      mComponentConfigListCache.get (pathname);
    // Unlike listComponents, this returns null on a security or remote failure, and nothing is
    // cached for it.
    if (comps == null) {
      try {
        comps = mAgent.listComponentsWithConfig (pathname);
        if (comps != null)
          mComponentConfigListCache.put (pathname, comps);
      }
      catch (atg.security.SecurityException exc) {
        handleSecurityException(exc);
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    } 

    return comps;
  }
    
  /**
   * Finds a list of components matching the supplied filter 
   * and find options.  Returns a FindControl object which gives 
   * access to the list of matching component records.
   * 
   * @param pFilter a FindComponentFilter.
   * @return a FindControl object.
   */
  public FindControl findComponents (FindComponentFilter pFilter)  {
    try { 
      // Returns null on a remote failure, so callers have to check before using the result.
      return new ClientFindControl(mAgent.findComponents(pFilter));
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return null;
  }
  
  /**
   * Returns the ComponentTreeObject representing the component 
   * in the path specified by pathname.
   */

  public ComponentTreeObject getComponent (String pathname) 
       throws atg.security.SecurityException {
    
    // A SecurityException from the agent is not caught here and reaches the caller.
    ComponentTreeObject comp = (ComponentTreeObject)
      mComponentCache.get (pathname);
    
    if (comp == null) {
      try {
        comp = mAgent.getComponent (pathname);
        
        if (comp != null)
          mComponentCache.put (comp.getPathname (), comp);
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }

    return comp;
  }

  /**
   * The ComponentClient invalidates it's local cache and fires 
   * corresponding component tree events)
   *  
   * @param pPathname The path to the component.
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>no access is allowed to any configuration file systems</LI>
   *    <LI>the user is not authorized to reload components</LI>
   *  </UL>
   */
  public void refreshComponent (String pPathname) 
          throws atg.security.SecurityException {
    // Invalidate the cache first, so that we don't fire the event
    // for an out-dated component tree object.
    
    ComponentTreeObject[] comps = (ComponentTreeObject[]) 
      mComponentListCache.get(pPathname);
    // Each of these deleted events also reaches the constructor's listener, which clears that
    // child's cached entries and the listing of its parent. If no listing was cached, no deleted
    // events go out for the children.
    if (comps != null) {
      for (int i = 0; i < comps.length; i++)
        fireComponentDeleted(new ComponentTreeEvent(this, comps[i], ComponentTreeEvent.DELETED));
    }

    // Update the cache
    mComponentCache.remove(pPathname);
    mComponentConfigListCache.remove(pPathname);
    mConfigurationStateCache.remove(pPathname);

    // The entry was removed just above, so this always asks the agent again. A SecurityException
    // from it reaches the caller after the deleted events have already been fired.
    ComponentTreeObject existingCTO = getComponent(pPathname);
    if (existingCTO != null) {
      if (existingCTO.isNameContext()) {
        mComponentListCache.remove(pPathname);
        comps = listComponents(pPathname);
        for (int i = 0; i < comps.length; i++)
          fireComponentUpdated(new ComponentTreeEvent(this, comps[i], ComponentTreeEvent.UPDATED));
        // Firing updated events for the children runs the listener added in the constructor, which
        // removes the listing of each child's parent. The fresh listing is therefore put back
        // after all events have gone out so that it stays cached. If listComponents failed, the
        // listing stored here is the empty array it returned.
        mComponentListCache.put(pPathname, comps);
      }
      else {
        fireComponentUpdated(new ComponentTreeEvent(this, existingCTO, ComponentTreeEvent.UPDATED));
      }
    } 
    else {
      // The component no longer exists, so the deleted event carries an object built from the path
      // alone.
      fireComponentDeleted(new ComponentTreeEvent(this, 
                                                  new ComponentTreeObject(pPathname), 
                                                  1));
    }
  }
    
  /**
   * Reloads the component index.
   */

  public boolean rebuildComponentIndex () {
    try {
      // This goes through invokeComponentMethod rather than mAgent.rebuildIndex. Every failure,
      // including security and reflection errors, becomes false.
      invokeComponentMethod ("/atg/devtools/ComponentIndex", "rebuildIndex", new Class[0], 
        new Object[0],  false);
      return true;
    }
    catch (Exception exc) {
      return false;
    }
  }

  /**
   * Rebuild the component index.  
   */

  public void rebuildIndex () {
    try {
      // Remote failures go to the common handler and are not reported to the caller, unlike
      // rebuildComponentIndex, which returns false.
      mAgent.rebuildIndex ();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Retrieves the ConfigurationState object for the component 
   * in the path specified by pathname. 
   */

  public ConfigurationState getConfigurationState (String pathname) 
   throws atg.security.SecurityException {
    
    try {
      ConfigurationState state = (ConfigurationState)
        mConfigurationStateCache.get (pathname);

      // Only non-null states are cached, so a component without configuration is fetched again on
      // every call.
      if (state == null) {
        ComponentConfigInfo configInfo = 
          mAgent.getConfigInfo(pathname, null);
                  
        if (configInfo != null) {
          state = configInfo.getState();
          if (state != null)
            mConfigurationStateCache.put (pathname, state);
        }
      }
      
      return state;
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }

  /**
   * Retrieves the ComponentConfigInfo object for the component 
   * in the path specified by pathname.
   */

  public ComponentConfigInfo getConfigInfo (String pathname, 
                                            String fileSystemName) 
    throws atg.security.SecurityException {
    
    try {
      return mAgent.getConfigInfo (pathname, fileSystemName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }

  /**
   * Updates the component in the path specified by pathname, 
   * with the ConfigurationState state.
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>no access is allowed to any configuration file 
   *    systems</LI>
   *    <LI>the user is not authorized to update component
   *    configurations</LI>
   *  </UL>
   */

  public void setConfigurationState (String pathname, 
                                     ConfigurationState state) 
    throws ConfigurationException, atg.security.SecurityException {
    
    try {
      // Writes always go to the current default update file system. The cached ConfigurationState
      // for pathname is not touched here; it stays until an event, a refresh or invalidation
      // removes it.
      String fileSystemName = 
        mConfigFileSystemInfo.getDefaultUpdateDescriptor().getName();
      mAgent.setConfigurationState (pathname, state, fileSystemName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Updates the component in the path specified by pathname, with 
   * the ConfigurationState state, stored in the file system 
   * described by fileSystemName.
   *
   * @param pathname the path to the component
   * @param info the configuration info to update the component 
   * with
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>no access is allowed to any configuration file 
   *    systems</LI>
   *    <LI>the user does not have access to a configuration file 
   *    system with its name matching the fileSystemName, if 
   *    specified</LI>
   *    <LI>the user is not authorized to update component
   *    configurations</LI>
   *  </UL>
   */

  public void setConfigurationState (String pathname, 
                                     ComponentConfigInfo info) 
    throws ConfigurationException, atg.security.SecurityException {
    
    try {
      // determine the file system name 
      // check the info object first
      String fileSystemName = info.getFileSystemName ();
      
      // if no explicit file system name is set, use the update file
      // system of the last specific source, or else the default 
      // update file system
      if (fileSystemName == null) {
        ConfigurationSource[] sources = info.getSources();
        if (sources != null) {
          // If the sources run from lowest to highest precedence, as getConfigurationSources
          // describes, scanning from the end picks the highest-precedence specific source. For
          // example, with sources [A, B(specific), C(specific)], the update goes to the update
          // file system matching C's file system name. The default update file system is used only
          // when no source is specific.
          for (int i = sources.length - 1; i >= 0; i--) {
            if (sources[i].isSpecific() == true) {
              fileSystemName = 
                mConfigFileSystemInfo.
                  getUpdateDescriptorByName(sources[i].getFileSystemName()).
                    getName();
              break;
            }
          }
        }
        if (fileSystemName == null)
          fileSystemName = mConfigFileSystemInfo.
            getDefaultUpdateDescriptor().getName();
      }
      
      // now that we have determined the correct file system name
      // we can make the call on the agent
      mAgent.setConfigurationState (pathname, 
                                    info.getState(), 
                                    fileSystemName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Updates the component in the path specified by pathname, 
   * with the config state object named state, stored in the 
   * file system described by fileSystemName.
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>no access is allowed to any configuration file 
   *    systems</LI>
   *    <LI>the user does not have access to a configuration file 
   *    system with a name matching the fileSystemName</LI>
   *    <LI>the user is not authorized to update component
   *    configurations</LI>
   *  </UL>
   */

  public void setConfigurationState (String pathname, 
                                     ConfigurationState state,
                                     String fileSystemName) 
    throws ConfigurationException, atg.security.SecurityException {

    try {
      mAgent.setConfigurationState (pathname, state, fileSystemName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }
    
  /**
   * Retrieves the live internal state of the component in the 
   * path specified by pathname. 
   */

  public ComponentState getLiveState (String pathname) 
    throws atg.security.SecurityException, ClassNotFoundException, IOException {
    
    try {
      return mAgent.getLiveState (pathname);
    }
    catch (UnmarshalException ume) {
      // The agent's exception arrives wrapped. Unwrapping it lets callers tell a class missing on
      // this side from a stream failure. The ClassNotFoundException is rebuilt from the message
      // only, so its stack and cause are lost; the IOException is rethrown as it is. Any other
      // unmarshal failure goes to the common remote handler, and null is returned.
      if (ume.detail instanceof ClassNotFoundException) {
        throw new ClassNotFoundException(((ClassNotFoundException)ume.detail).
                                         getMessage());
      } 
      else  if (ume.detail instanceof IOException) {
        throw (IOException)ume.detail;
      } 
      else {
        handleRemoteException(ume);
      }
    }    
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    // Reached only after the remote handler has run.
    return null;
  }

  /**
   * Updates the component in the path specified by pathname, with 
   * the live internal state object named state. 
   */

  public void setLiveState (String pathname, ComponentState state) 
    throws ConfigurationException, atg.security.SecurityException {
    
    try {
      mAgent.setLiveState (pathname, state);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Invoke a method in the specified dynamic component.
   *
   * @param pathname The path name of the component.
   * @param methodname The name of the method to invoke.
   * @param paramTypes An array of Class objects that represent 
   * the types of the arguments to the method. 
   * May not be a primitive type.
   * @param args An array of Objects that represent the values to 
   * pass for each of the arguments to the method.
   * May not represent primitive type instances.
   *
   * @exception java.lang.reflect.InvocationTargetException and 
   * java.lang.IllegalAccessException if the method to 
   * be invoked throws an error.
   * @exception SecurityException Thrown if one of
   * the following conditions occurs:
   *  <UL>
   *    <LI>The path leads to a NameContext.</LI>
   *    <LI>The component is not a dynamic component.</LI>
   *    <LI>The user is not authorized to invoke component methods.</LI>
   *  </UL>
   */

  public Object invokeComponentMethod (String pathname, 
                                       String methodname, 
                                       Class[] paramTypes, 
                                       Object[] args, 
                                       boolean stringResult) 
    throws InvocationTargetException, IllegalAccessException, 
           NoSuchMethodException, atg.security.SecurityException {
    
    try {
      return mAgent.invokeComponentMethod (pathname, 
                                           methodname, 
                                           paramTypes, 
                                           args, 
                                           stringResult);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    
    // A null result can mean either a remote failure or a method that returned null.
    return null;
  }

  /**
   * Deactivates (if active is false) or activates (if active is true)
   * the subcomponent described by pathname.  If active is false then 
   * getComponent(pathname) will continue to return a valid 
   * ComponentTreeObject for pathname, but pathname will not be 
   * present in the context and name resolution will fail for the name.
   * Security exceptions raised by the agent are handled here.
   *
   * @param pathname The path name of the named component.
   * @param active The state of the componment
   */   
  
  public void setComponentActive (String pathname, boolean active) {
    try {
      mAgent.setComponentActive(pathname, active);
    }
    catch (atg.security.SecurityException exc) {
      // Security failures are handled here instead of reaching the caller, unlike setLiveState.
      handleSecurityException(exc);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }
    
  /**
   * Get the full DynamicBeanInfo (including editors) for a 
   * managed component.  Returns null if there is a problem with 
   * the bean description.  If the component described by pathname 
   * is not a dynamic bean an IntrospectionException is thrown.
   *
   * @param pathname The path name of the managed component.
   *
   * @exception SecurityException Thrown if the user is not 
   * authorized to get component bean info.
   */

  public DynamicBeanInfo getBeanInfo (String pathname) 
    throws IntrospectionException {
    // Only non-null results are cached. An IntrospectionException from the agent passes straight
    // through and leaves nothing cached.
    DynamicBeanInfo dbi = (DynamicBeanInfo)mBeanInfoCache.get (pathname);

    if (dbi == null) {
      try {
        dbi = mAgent.getBeanInfo(pathname);

        if (dbi != null)
          mBeanInfoCache.put (pathname, dbi);
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }
    
    return dbi;
  }

  /**
   * Gets the full ObjectTypeInfo bean info (including 
   * PropertyDescriptors and FormHandlerDescriptors) for the 
   * managed component.  Returns null if there is a problem with 
   * the bean description.  If the component described by pathname 
   * is not a droplet, dynamic tag converter, or form handler, an 
   * IntrospectionException is thrown.
   *
   * @param pathname The path name of the managed component.
   *
   * @exception SecurityException Thrown if the user is not 
   * authorized to get component object type info.
   */

  public ObjectTypeInfo getObjectTypeInfo (String pathname) 
    throws IntrospectionException {

    try {
      ObjectTypeInfo oti = (ObjectTypeInfo)mObjectTypeCache.get(pathname);

      if (oti == null) {
        oti = mAgent.getObjectTypeInfo (pathname);
      
        if (oti != null) {
          mObjectTypeCache.put (pathname, oti);

          // The index maps the component path to every pathname whose ObjectTypeInfo is cached
          // under it. Invalidating the component then evicts all of those entries as well. The
          // contains check keeps each pathname listed only once.
          String componentName = DropletNames.getComponentPath (pathname);
          Vector v = (Vector)mObjectTypeCacheIndex.get (componentName);
          if (v == null) {
            v = new Vector();
            mObjectTypeCacheIndex.put (componentName, v);
            v.addElement (pathname);
          }
          else if (!v.contains(pathname))
            v.addElement (pathname);
        }
      }
      
      return oti;
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return null;
  }
  
  /**
   * Get the full DynamicBeanInfo (including editors) for a 
   * component based on it's class name.  Returns null if there 
   * is a problem with the bean description.  If the component 
   * class named by pathname is not a dynamic bean an 
   * IntrospectionException is thrown.
   *
   * @param pathname The path name of the managed component.
   *
   * @exception SecurityException Thrown if the user is not 
   * authorized to get component bean info.
   */

  public DynamicBeanInfo getBeanInfoFromType (String pathname) 
    throws IntrospectionException {
    // This cache is separate from the one in getBeanInfo, so the same pathname can hold a
    // different result in each. Invalidation clears both.
    DynamicBeanInfo dbi = 
      (DynamicBeanInfo)mBeanInfoFromTypeCache.get (pathname);

    if (dbi == null) {
      try {
        dbi = mAgent.getBeanInfoFromType (pathname);

        if (dbi != null)
          mBeanInfoFromTypeCache.put (pathname, dbi);
      }
      catch (RemoteException exc) {
        handleRemoteException(exc);
      }
    }

    return dbi;
  }
      
  /**
   * Get all available configuration file systems.
   */

  public VirtualFileSystemDescriptor[] getConfigFileSystemDescriptors () {
    // This reads the info fetched at construction; no agent call is made.
    return mConfigFileSystemInfo.getFileSystemDescriptors();
  }

  
  /**
   * Returns the VirtualFileSystemDescriptor that should be used to 
   * store updated configurations, or null if all file systems are
   * read-only.  The abilities
   * are described by the capability bits in the configuration 
   * file system descriptors, and this method exists merely as a 
   * convenience function for finding the default file system 
   * that should be used for configuration updates.  In general
   * putting configuration data into the highest access file system to
   * which the user has write permission is what will occur anyway, but
   * a client application may wish to know ahead of time exactly which file 
   * system will be used. 
   *
   */

  public VirtualFileSystemDescriptor getDefaultUpdateDescriptor () {
    return mConfigFileSystemInfo.getDefaultUpdateDescriptor();
  }
 
  /**
   * Sets the VirtualFileSystemDescriptor that should be used by
   * default to hold configuration updates.
   *
   * @param vfsd A VirtualFileSystemDescriptor.
   */

  public void setDefaultUpdateDescriptor 
    (VirtualFileSystemDescriptor vfsd) { 
    mConfigFileSystemInfo.setDefaultUpdateDescriptor(vfsd);
  }

  /**
   * Get a configuration file system descriptor by name.  Returns null if
   * no descriptor matches.
   */ 
  public VirtualFileSystemDescriptor getConfigFileSystemDescriptor 
                                     (String pName) {
    return mConfigFileSystemInfo.getDescriptorByName(pName);
  }
  /**
   * Gets an array of ConfigurationSource objects indicating 
   * the configurations record for 
   * the component described by pathname.  The first 
   * configuration record passed is the lowest in 
   * precendence --  includes directory files and the class
   * initializers.
   *
   * @param pathname The path name of a component.
   */

  public ConfigurationSource[] getConfigurationSources (String pathname) 
    throws atg.security.SecurityException {
    
    try {
      return mAgent.getConfigurationSources (pathname);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      // An empty array here looks the same as a component with no sources.
      return new ConfigurationSource[0];
    }
  }

  /**
   * Get all available modules.
   */

  public Module[] getModules () {
    try {
      return mAgent.getModules ();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return new Module[0];
    }
  }

  public ComponentTemplate getComponentTemplate (String pModuleName, 
                                                 String pTemplateName) {
    // Get all available modules
    Module[] modules = getModules();
    Module foundModule = null;
    ComponentTemplate foundTemplate = null;
    String moduleName = null;
    String templateName = null;
    int count = 0;

    // Loop thru module names until we find a match
    while ((count < modules.length) && (foundModule == null)){ 
      moduleName = modules[count].getModuleName();
      if (moduleName.equals(pModuleName)) {
        foundModule = modules[count];
      }  
      count++;
    }
    // If we found a matching module...
    if (foundModule != null) {
      // Get all the templates
      ComponentTemplate[] templates = foundModule.getComponentTemplates();
      count = 0;
      // Loop thru templates names until we find a match
      while ((count < templates.length) && (foundTemplate == null)) {
        templateName = templates[count].getTemplateName();
        if (templateName.equals(pTemplateName)) {
          foundTemplate = templates[count];
        }
        count++;
      }
    }

    return foundTemplate;
  }

  /**
   * Returns the DocumentTemplate 
   *
   * @param pModuleName - Name of a module.
   * @param pTemplateName - Name of a document template.
   */
  public DocumentTemplate getDocumentTemplate (String pModuleName, 
                                               String pTemplateName) {
    // Get all available modules
    Module[] modules = getModules();
    Module foundModule = null;
    DocumentTemplate foundTemplate = null;
    String moduleName = null;
    String templateName = null;
    int count = 0;

    // Loop thru module names until we find a match
    while ((count < modules.length) && (foundModule == null)){ 
      moduleName = modules[count].getModuleName();
      if (moduleName.equals(pModuleName)) {
        foundModule = modules[count];
      }  
      count++;
    }
    // If we found a matching module...
    if (foundModule != null) {
      // Get all the templates
      DocumentTemplate[] templates = foundModule.getDocumentTemplates();
      count = 0;
      // Loop thru templates names until we find a match
      while ((count < templates.length) && (foundTemplate == null)) {
        templateName = templates[count].getTemplateName();
        if (templateName.equals(pTemplateName)) {
          foundTemplate = templates[count];
        }
        count++;
      }
    }

    return foundTemplate;
  }

  /**
   * Gets all of the categories for the module.
   *
   * @param pModuleName The module name.
   *
   * @return an array of Strings representing the module's 
   * categories.
   */

  public String[] getModuleCategories (String pModuleName) {
    try {
      return mAgent.getModuleCategories (pModuleName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return new String[0];
    }
  }

  /**
   * Gets all of the components in a category.
   *
   * @param pModuleName The module name.
   * @param pCategoryName The category name.
   *
   * @return an array of the ComponentTreeObjects in the specified 
   * category.
   */

  public ComponentTreeObject[] getCategoryComponents (String pModuleName, 
                                                      String pCategoryName) {
    try {
      return mAgent.getCategoryComponents(pModuleName, pCategoryName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return new ComponentTreeObject[0];
    }
  }

  /**
   * @see ComponentTreeListener
   */

  public void addComponentTreeListener (ComponentTreeListener l) {
    // Listeners are compared with equals, so adding one twice has no effect.
    if (!mComponentTreeListeners.contains(l))
      mComponentTreeListeners.addElement(l);
  }

  /**
   * @see ComponentTreeListener
   */

  public void removeComponentTreeListener (ComponentTreeListener l) {
    mComponentTreeListeners.removeElement(l);
  }
  
  /**
   * Reads a configuration file using a reader.  On a security 
   * exception an empty reader is returned.
   *
   * @param fileSystemName The name of the configuration file
   * system from which to read the file.
   * @param pathname The path of the configuration file to read.
   */ 
  
  public Reader getConfigurationFileReader (String fileSystemName, 
                                            String pathname) 
    throws IOException {

    try {
      // Bytes are decoded with the platform default charset. A RemoteException is an IOException,
      // so remote failures propagate to the caller rather than going to the remote handler. Only
      // security failures produce an empty reader.
      return new InputStreamReader (new ByteArrayInputStream
          (mAgent.readConfigurationFile(fileSystemName, pathname)));
    }
    catch (atg.security.SecurityException exc) {
      handleSecurityException(exc);
      return new InputStreamReader (new ByteArrayInputStream(new byte [0]));
    }
  }

  /**
   * Writes a configuration file using a writer.
   *
   * @param fileSystemName The name of the configuration file
   * system in which to store the file.  If this is null the file 
   * will be written to the default configuration.
   * @param pathname The path of the configuration file to write.
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *
   *  <UL>
   *    <LI>The named configuration file system does not support
   *    updates.</LI>
   *    <LI>The user is not authorized to write configuration
   *    files.</LI>
   *  </UL> 
   */ 

  // Get a write, hook it up to a ByteArrayOutputStream
  // When the writer's close method is called, write the bytes 
  // from the ByteArrayOutputStream to the file.
  
  public Writer getConfigurationFileWriter (String fileSystemName, 
                                            String pathname) 
    throws IOException {
    
    // Nothing reaches the agent until the returned writer is closed.
    return new ClientConfigurationFileWriter (fileSystemName, pathname,
                                              new ByteArrayOutputStream ());
  }
  
  /**
   * Specialized writer for modifying configuration files.
   * The contents of the writer are saved back to the config 
   * file system only when the writer is closed.
   */
  
  class ClientConfigurationFileWriter extends FilterWriter {
    String mFileSystemName;
    String mPathname;
    ByteArrayOutputStream mByteArrayStream;

    public ClientConfigurationFileWriter (String fileSystemName, 
                                          String pathname,
                                          ByteArrayOutputStream stream) {
      // Characters are encoded with the platform default charset and held in memory until close.
      super (new OutputStreamWriter(stream));
      mFileSystemName = fileSystemName;
      mPathname = pathname;
      mByteArrayStream = stream;
    }

    /**
     * The underlying writer is never closed. Each close sends the whole buffer again, and anything
     * written after close is kept and sent on the next close. A RemoteException is an IOException
     * and propagates to the caller; only security failures are handled here.
     */
    public void close () 
      throws IOException {
      // The OutputStreamWriter holds encoded characters in its own buffer. They must be flushed
      // before toByteArray, or the end of the text would be missing.
      flush ();

      try {
        mAgent.writeConfigurationFile (mFileSystemName, 
                                       mPathname, 
                                       mByteArrayStream.toByteArray());
      }
      catch (atg.security.SecurityException exc) {
        handleSecurityException(exc);
      }
    }
  }

  /**
   * Handles a security exception by delegating to the base class.
   */
  
  public void handleSecurityException (atg.security.SecurityException exc) {
    super.handleSecurityException (exc);
  }

  /** 
   * Returns the contents of a configuration file as a byte array.
   * If an entry does not exist at the specified path null is 
   * returned.
   * @param pFileSystemName The name of the configuration file system 
   * where the file may be found.
   * @param pPathname The path of the file to read.
   * @return a byte array containing the contents of the configuration file.
   */

  public byte[] readConfigurationFile (String pFileSystemName,
                                       String pPathname)
    throws IOException {
    
    try {
      return mAgent.readConfigurationFile (pFileSystemName, pPathname);
    }
    catch (atg.security.SecurityException exc) {
      handleSecurityException(exc);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return null;
  }

  /**
   * Creates the configuration file.
   *
   * @param fileSystemName The name of the configuration file
   * system in which to store the file.  If this is null the file 
   * will be written to the default configuration.
   * @param pathname The path of the configuration file to write.
   * @param contents The contents of the configuration file.
   *
   * @exception IOException If the configuration file system does 
   * not allow updates, this exception is thrown.
   */

  public void writeConfigurationFile (String fileSystemName, 
                                      String pathname, 
                                      byte[] contents) 
    throws IOException {
    
    try {
      mAgent.writeConfigurationFile (fileSystemName, pathname, contents);
    }
    catch (atg.security.SecurityException exc) {
      handleSecurityException(exc);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  } 
  
  /**
   * Deletes a configuration file from the named configuration.
   *
   * @exception IOException If the configuration file system does 
   * not allow updates, this exception is thrown.
   */

  public void deleteConfigurationFile (String pFileSystemName, 
                                       String pPathname) 
    throws IOException {
    
    try {
      mAgent.deleteConfigurationFile (pFileSystemName, pPathname);
    }
    catch (atg.security.SecurityException exc) {
      handleSecurityException(exc);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }
  
  /**
   * Creates a configuration directory with the specified name.
   *
   * @param fileSystemName The name of the configuration file
   * system in which to create the directory.
   * @param pathname The complete path to the directory, of the 
   * form <tt>&lt;virtual file system specifier>/a/b/c</tt>.
   *
   * @exception SecurityException Thrown if you do not have write 
   * permissions.
   */

  public boolean createConfigurationDirectory (String fileSystemName, 
                                               String pathname)
    throws atg.security.SecurityException {
    
    try {
      // A false result means either that the agent refused or that the call failed remotely.
      return mAgent.createConfigurationDirectory(fileSystemName, pathname);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return false;
  }

  /**
   * Deletes a component from all configuration file systems.
   *
   * @param pathname the path to the component
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>The ComponentCreatorService is not enabled</LI>
   *    <LI>You are not authorized to write to any configuration 
   *    file systems</LI>
   *  </UL>
   */

  public boolean deleteComponent (String pathname) 
    throws atg.security.SecurityException {
    
    try {
      return mAgent.deleteComponent(pathname);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return false;
  }
  
  /**
   * Renames a component from all configuration file systems
   *
   * @param srcPathname the current path of the component
   * @param destPathname the path to move the component to 
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>The ComponentCreatorService is not enabled</LI>
   *    <LI>You are not authorized to write to any configuration 
   *    file systems</LI>
   *  </UL>
   */

  public boolean renameComponent (String srcPathname, 
                                  String destPathname) 
    throws atg.security.SecurityException {

    try {
      return mAgent.renameComponent (srcPathname, destPathname);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return false;
  }

  /**
   * Copies a component to another location. 
   *
   * @param srcPathname the current path of the component
   * @param destPathname the path to move the component to 
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>The ComponentCreatorService is not enabled</LI>
   *    <LI>You are not authorized to write to any configuration 
   *    file systems</LI>
   *  </UL>
   */

  public boolean copyComponent (String srcPathname, String destPathname) 
    throws atg.security.SecurityException {

    try {
      return mAgent.copyComponent(srcPathname, destPathname);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return false;
  }

  /**
   * Copies a template component to the requested destination.
   *
   * @param srcPathname the current path of the component
   * @param destPathname the path to move the component to 
   * @param fileSystemName the name of the configuration file system
   *
   * @exception SecurityException Thrown if one of the following 
   * conditions occurs:
   *  <UL>
   *    <LI>The ComponentCreatorService is not enabled</LI>
   *    <LI>You are not authorized to write to any configuration 
   *    file systems</LI>
   *  </UL>
   */

  public boolean copyTemplateComponent (String srcPathname, 
                                        String destPathname,
                                        String fileSystemName) 
    throws atg.security.SecurityException {

    try {
      return mAgent.copyTemplateComponent(srcPathname, 
                                          destPathname,
                                          fileSystemName);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }

    return false;
  }

  /**
   * Sets the escrow state of a component, records it in the local 
   * escrow table and fires a component updated event.
   *
   * @param pathname The component's path name.
   * @param flag The escrow.
   */

  public void setEscrowed (String pathname, boolean flag) {
    // The lock covers the lookup, the table change and the event, so listeners run while it is
    // held. The constructor's listener puts this same object back into the component cache, so the
    // cached object carries the new escrow flag.
    synchronized (mComponentEscrow) {
      try {
        ComponentTreeObject comp = getComponent(pathname);
        if (comp != null) {
          comp.setEscrowed(flag);
          if (flag)
            mComponentEscrow.put (pathname, comp);
          else
            mComponentEscrow.remove (pathname);
          fireComponentUpdated(new ComponentTreeEvent(this, comp, ComponentTreeEvent.UPDATED));
        }
      }
      catch (atg.security.SecurityException se) {
        // Unlike most methods here, a security failure from the lookup shows a dialog instead of
        // reaching the caller.
        DevSecurityDialog.showSecurityDialog(se);
      }
    }
  }

  /**
   * Returns infromation describing all valid client 
   * HttpSessions.
   */

  public HttpSessionInfo[] listValidHttpSessions() {
    try {
      return mAgent.listValidHttpSessions();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return new HttpSessionInfo[0];
    }
  }

  /**
   * Returns information describing the requested HttpSession.
   */

  public HttpSessionInfo getHttpSession (String pSessionId) {
    try {
      return mAgent.getHttpSession(pSessionId);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }

  /**
   * Gets the ID of the client session.
   */

  public String getAttachedHttpSessionId() {
    return mAttachedHttpSessionId;
  }

  /**
   * Attaches the client object to the specified HttpSession.
   *
   * @param pSessionId The ID of the session.
   *
   * @exception IllegalStateException Thrown if the session has 
   * been invalidated.
   */
    
  public void setAttachedHttpSessionId (String pSessionId) {
    try {
      // The local ID changes only after the agent accepts the session. The URL form is then read
      // back from the agent. If that read fails, the HTTP ID is already new while the URL ID still
      // belongs to the previous session.
      mAgent.setAttachedHttpSessionId(pSessionId);
      mAttachedHttpSessionId = pSessionId;
      mAttachedURLSessionId = mAgent.getAttachedURLSessionId();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Gets the ID of the client session in a form suitable for 
   * use in a URL.
   */

  public String getAttachedURLSessionId() {
    return mAttachedURLSessionId;
  }

  /**
   * Returns the current URL session ID specifier.  A client 
   * may assemble a session aware URL properly by appending 
   * {urlSessionIdSpecifier}{attachedURLSessionId} (where the 
   * curly braces denote substitution) to any URL assembled for
   * session aware content, if the session ID parameter is the
   * last parameter, or simply the only parameter to the URL
   * being assembled.
   */

  public String getUrlSessionIdSpecifier() {
    return mUrlSessionIdSpecifier;
  }

  /**
   * Creates an HttpSession and returns its ID.
   *
   * @exception IllegalStateException Thrown if the session has 
   * been invalidated.
   * @exception SecurityException Thrown if the user is not 
   * authorized to create an HttpSession.
   */

  public String createHttpSession() {
    try {
      return mAgent.createHttpSession();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
      return null;
    }
  }

  /**
   * Removes the specified HttpSession.
   *
   * @param pSessionId The ID of the HttpSession to remove.
   */

  public void removeHttpSession(java.lang.String pSessionId) {
    try {
      mAgent.removeHttpSession(pSessionId);
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Gets the complete prefix needed to contact the site server.
   */

  public String getSiteServerHttpPrefix() {
    // This value is read once at construction and never refreshed.
    return mSiteServerHttpPrefix;
  }

  /**
   * Gets the complete prefix needed to preview a .jsp that 
   * has beem modified but not yet written to config files
   */

  public String getPagePreviewPrefix() {
    return mPagePreviewPrefix;
  }

  /**
   * Gets the prefix needed to contact the server on which this 
   * service is running.
   */
  public String getAdminServerHttpPrefix() {
    try {
      // Unlike the site server prefix, this is fetched from the agent on every call, and it is
      // null after a remote failure.
      return mAgent.getAdminServerHttpPrefix();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
    
    return null;
  }

  /**
   * In general, the Nucleus class loader takes care of 
   * reloading all classes modified outside of it.  Calling 
   * this method will reinitialize the class loader.  Generally, 
   * you should only need to reinitialize the class loader if 
   * you add a jar to the CLASSPATH.  If something seems wrong
   * with the Nucleus, your library or class files, then a 
   * reinitialization is not going to fix it.
   */

  public void makeNewClassLoader() {
    try {
      mAgent.makeNewClassLoader();
      mProjectModel.getClient().makeNewClassLoader();

      // Empty the caches
      mComponentListCache.clear();
      mComponentCache.clear();
      mComponentConfigListCache.clear();
      mConfigurationStateCache.clear();
      mBeanInfoCache.clear();
      mBeanInfoFromTypeCache.clear();
      mObjectTypeCache.clear();
      mObjectTypeCacheIndex.clear();
    }
    catch (RemoteException exc) {
      handleRemoteException(exc);
    }
  }

  /**
   * Invalidates all caches for the specified named context.
   */

  void invalidateComponent (String pPathname) {
    // The object is built only to derive the parent pathname.
    ComponentTreeObject comp = new ComponentTreeObject(pPathname);

    doInvalidateComponent(comp);

    // The parent's listing contains this component, so it is dropped too, and the next
    // listComponents on the parent fetches it again.
    mComponentListCache.remove(comp.getParentPathname());
  }

  /**
   * A private method which iterates the component cache.  If 
   * the pathname given is that of a nname context, and it's 
   * children are mirrored in the cache, delete them as well.
   */

  void doInvalidateComponent (ComponentTreeObject comp) {
    String pathname = comp.getPathname();
    ComponentTreeObject[] comps = (ComponentTreeObject[]) 
      mComponentListCache.get(pathname);

    // Only descendants reachable through cached listings are visited. A descendant that is cached
    // while its parent's listing is not stays cached. The recursion goes as deep as the cached
    // tree.
    if (comps != null) {
      for (int i = 0; i < comps.length; i++)
        doInvalidateComponent(comps[i]);

      mComponentListCache.remove(pathname);
    }

    mComponentCache.remove(pathname);
    mComponentConfigListCache.remove(pathname);
    mConfigurationStateCache.remove(pathname);
    mBeanInfoCache.remove(pathname);
    mBeanInfoFromTypeCache.remove(pathname);

    // The index is keyed by the path from DropletNames.getComponentPath, so entries are found here
    // only when pathname has that same form.
    Vector paths = (Vector)mObjectTypeCacheIndex.get(pathname);
    if (paths != null) {
      Enumeration e = paths.elements();
      while (e.hasMoreElements()) {
        String otiPath = (String)e.nextElement();
        mObjectTypeCache.remove(otiPath);
      }
    }

    mObjectTypeCacheIndex.remove(pathname);
  }

  /**
   * Fires the component modified event.
   */

  void fireComponentUpdated (ComponentTreeEvent evt) {
    // Listeners run in registration order on the calling thread. An exception from one of them
    // stops the rest from being notified.
    Enumeration e = mComponentTreeListeners.elements();
    while (e.hasMoreElements()) {
      ComponentTreeListener l = (ComponentTreeListener)e.nextElement();
      l.componentUpdated(evt);
    }
  }

  /**
   * Fires the component deleted event.
   */

  void fireComponentDeleted (ComponentTreeEvent evt) {
    Enumeration e = mComponentTreeListeners.elements();
    while (e.hasMoreElements()) {
      ComponentTreeListener l = (ComponentTreeListener)e.nextElement();
      l.componentDeleted(evt);
    }
  }

  /** 
   * Updates the HTTP session used as a target for tree explorer 
   * experiments if it matched the one that was invalidated.
   * @see HttpSessionInvalidatedEventHandler
   */

  void httpSessionInvalidated (String sessionId) {
    // A null sessionId never matches. The replacement session is created on the agent; if that
    // fails, the exception is dropped and the invalidated ID stays attached.
    if (mAttachedHttpSessionId != null &&
        mAttachedHttpSessionId.equals(sessionId)) {
      try {
        setAttachedHttpSessionId(mAgent.createHttpSession());
      }
      catch (RemoteException exc) {
      }
    }
  }


  /**
   * Get an XML file from the server.
   *
   * @param pPath The path name to the file.
   *
   * @exception XMLFileException Thrown if the file cannot be read.
   */
  public byte[] getXmlFile(String pPath)
    throws XMLFileException
  {
    byte[] file = null;
    try {
      // On a remote failure, file stays null.
      file = mAgent.getXmlFile(pPath);
    } catch(RemoteException re) {
      handleRemoteException(re);
    }

    return file;
  }

  /**
   * Get an XML file as a stream from the server.
   * @param pPath The path name to the file.
   *
   * @return a stream over the file contents, or null on a remote
   *  error.
   */
  public InputStream getXmlFileAsStream(String pPath)
    throws XMLFileException {
    byte[] stringBytes = null;
    try {
	// Remote failures go to the handler, and the method returns null instead of a stream.
	stringBytes = mAgent.getXmlFile(pPath);
	return new ByteArrayInputStream(stringBytes);
    } catch(RemoteException re) {
      handleRemoteException(re);
    }
    
    return null;
  }
  
  public String getSystemProperty(String pPropName) {
      try {
          // Remote failures are dropped without going to the handler, so null means either that no
          // value exists or that the call failed.
          return mAgent.getSystemProperty(pPropName);
      } catch (RemoteException re) {
      }
      
      return null;
  }

  public String resolvePathOnServer(String pPath) {
      try {
          // As in getSystemProperty, null covers both a missing result and a failed call.
          return mAgent.resolvePathOnServer(pPath);
      } catch (RemoteException re) {
      }
      
      return null;
  }
}
