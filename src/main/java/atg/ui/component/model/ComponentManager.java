/*
 * Serves the component tools from inside the running server by merging two views of each path. One
 * is the configuration layers, whose folders and .properties files name components. The other is
 * the live Nucleus tree, whose running components and naming contexts are looked up without being
 * created. Paths are normalized to absolute form with no trailing slash, and the leading slash is
 * dropped for lookups inside a layer. Writes go to one writable layer, either named or the default
 * update layer. Each change to a .properties file fires an updated or deleted configuration event
 * on Nucleus. Live reads and changes use the resolvers the caller passes.
 */
package atg.ui.component.model;

import atg.beans.DynamicBeanInfo;
import atg.beans.DynamicBeans;
import atg.droplet.GenericFormHandler;
import atg.droplet.ObjectTypeInfo;
import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.naming.NameUnresolver;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.ComponentState;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationEvent;
import atg.nucleus.ConfigurationException;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationProperty;
import atg.nucleus.ConfigurationRef;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.PropertyConfigurationUpdater;
import atg.nucleus.ServiceException;
import atg.nucleus.SimpleConfigurationState;
import atg.servlet.DynamoServlet;
import atg.ui.common.beans.ComponentBeanInfo;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TreeSet;

/**
 * The server side of the component tools: lists the Nucleus tree (the
 * configuration layers' folders and .properties files, and the running
 * components), reads and writes component configuration in a layer, and
 * reads, changes, starts and stops running components.
 */
public class ComponentManager extends GenericService
{
  public static String CLASS_VERSION = "$Id$";

  /**
   * A layer file names a component only with this suffix. It is stripped to get a component name
   * and appended to get a file path.
   */
  static final String SUFFIX = ".properties";

  /**
   * Used for every layer read, configuration write and live property set, to convert between file
   * text, configured values and typed property values.
   */
  BeanConfigurator mBeanConfigurator = new BeanConfigurator();

  //-------------------------------------
  Nucleus nucleus()
  {
    // Falls back to the global Nucleus when this service was not given one, so the methods also
    // work on a manager that Nucleus did not start.
    return (getNucleus() != null) ? getNucleus() : Nucleus.getGlobalNucleus();
  }

  ConfigurationFileSystems fileSystems()
  {
    return nucleus().getConfigurationFileSystems();
  }

  static String childPath(String pParent, String pName)
  {
    // Avoids a double slash under the root: childPath("/", "a") gives "/a", and childPath("/a",
    // "b") gives "/a/b".
    return pParent.endsWith("/") ? pParent + pName : pParent + "/" + pName;
  }

  static String normalize(String pPath)
  {
    // Examples: null or "" gives "/", "atg/foo/" gives "/atg/foo", and "/" stays "/" because a
    // trailing slash is cut only from longer paths.
    if (pPath == null || pPath.length() == 0)
      return "/";
    String path = pPath.startsWith("/") ? pPath : "/" + pPath;
    if (path.length() > 1 && path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    return path;
  }

  /** The path of pPath inside a configuration layer */
  static String layerPath(String pPath)
  {
    // Layers hold paths relative to their own root, so "/atg/foo" becomes "atg/foo".
    return normalize(pPath).substring(1);
  }

  //-------------------------------------
  /** The running component at pPath, without creating it */
  Object liveComponent(String pPath)
  {
    // The root is answered with Nucleus itself instead of a name lookup.
    if ("/".equals(pPath))
      return nucleus();
    // The false flag keeps the lookup from creating the component, so browsing the tree never
    // starts services.
    return nucleus().resolveName(pPath, false);
  }

  //-------------------------------------
  /**
   * What the server knows of pPath: null if no layer configures it, no layer
   * has a folder of that name and nothing runs under it.
   */
  public ComponentEntry getComponentEntry(String pPath, NameResolver pResolver)
  {
    String path = normalize(pPath);
    // The root is never looked up as a configuration, so only its live side and its context status
    // count.
    Configuration config = "/".equals(path) ? null : nucleus().findConfiguration(path);
    Object live = liveComponent(path);
    // A path is a naming context when it is the root, when any layer has a folder of that name, or
    // when it runs as a NameContext with no configuration. A configured component that is also a
    // NameContext therefore counts as a component.
    boolean context = "/".equals(path) ||
      fileSystems().getDirectoryFileSystems(layerPath(path)).length > 0 ||
      (live instanceof NameContext && config == null);
    // No configuration, nothing running and no folder means the name is unknown, and
    // getComponentDictionary leaves it out.
    if (config == null && live == null && !context)
      return null;
    ComponentEntry entry = new ComponentEntry(path, config, live, context);
    entry.setTreeObject(createTreeObject(path, config, live, context));
    return entry;
  }

  ComponentTreeObject createTreeObject(String pPath, Configuration pConfig, Object pLive,
                                       boolean pContext)
  {
    Class cls = null;
    if (pConfig != null) {
      try {
        // The configured class may fail to load. The entry is still built, with the live object's
        // class or no class at all.
        cls = pConfig.getServiceClass();
      }
      catch (RuntimeException exc) {
        if (isLoggingDebug())
          logDebug("No class for " + pPath + ": " + exc);
      }
    }
    // Nucleus itself is never reported as the root's class, nor as a started component.
    if (cls == null && pLive != null && !(pLive instanceof Nucleus))
      cls = pLive.getClass();
    ComponentTreeObject cto =
      new ComponentTreeObject(pPath, cls,
                              pConfig == null ? null : pConfig.getDescription(),
                              pConfig == null ? null : pConfig.getScope(),
                              !pContext);
    cto.setStarted(pLive != null && !(pLive instanceof Nucleus));
    if (pConfig != null) {
      ConfigurationSource [] sources = pConfig.getSources();
      // The module is the file system name of the first source the configuration lists.
      if (sources != null && sources.length > 0)
        cto.setModuleName(sources[0].getFileSystemName());
    }
    if (cls != null) {
      try {
        BeanInfo info = Introspector.getBeanInfo(cls);
        // The category is read only when the bean info has a bean descriptor. An introspection
        // failure leaves the category unset and is logged only at debug level.
        if (info.getBeanDescriptor() != null)
          cto.setFunctionalCategoryName(ComponentBeanInfo.getFunctionalComponentCategory(info));
      }
      catch (IntrospectionException exc) {
        if (isLoggingDebug())
          logDebug("Can't introspect " + cls.getName() + ": " + exc);
      }
    }
    return cto;
  }

  //-------------------------------------
  /** The entries of the naming context pPath, by name */
  public Dictionary getComponentDictionary(String pPath, NameResolver pResolver)
  {
    // Collects names from this path's folder in every layer and from the live context. The TreeSet
    // removes duplicates, so a name that is configured and also running appears once.
    String path = normalize(pPath);
    TreeSet names = new TreeSet();
    VirtualFileSystem [] systems = fileSystems().getFileSystems();
    for (int i = 0; i < systems.length; i++) {
      VirtualFile dir = systems[i].getFile(layerPath(path));
      if (dir == null || !dir.isDirectory())
        continue;
      String [] files = dir.list();
      for (int j = 0; files != null && j < files.length; j++) {
        VirtualFile file = dir.getChild(files[j]);
        // A subfolder adds its name as it is. A file adds a name only if it ends in .properties,
        // so "Foo.properties" gives "Foo". GLOBAL.properties is never listed as a component.
        if (file != null && file.isDirectory())
          names.add(files[j]);
        else if (files[j].endsWith(SUFFIX) && !files[j].equals("GLOBAL" + SUFFIX))
          names.add(files[j].substring(0, files[j].length() - SUFFIX.length()));
      }
    }
    Object live = liveComponent(path);
    if (live instanceof NameContext) {
      // Adds running children that no layer lists.
      for (Enumeration e = ((NameContext) live).listElementNames(); e.hasMoreElements();)
        names.add(e.nextElement());
    }
    // A Hashtable keyed by name, so the sorted order of the names is not kept in the result.
    Hashtable result = new Hashtable();
    for (java.util.Iterator i = names.iterator(); i.hasNext();) {
      String name = (String) i.next();
      // Each child costs a full getComponentEntry: a configuration lookup, a scan of the layer
      // folders and introspection of its class.
      ComponentEntry entry = getComponentEntry(childPath(path, name), pResolver);
      // A name whose entry is null, because nothing backs it any more, is dropped.
      if (entry != null)
        result.put(name, entry);
    }
    return result;
  }

  //-------------------------------------
  public ComponentTreeObject getComponent(String pPath, NameResolver pResolver)
  {
    ComponentEntry entry = getComponentEntry(pPath, pResolver);
    return (entry == null) ? null : entry.getComponentTreeObject();
  }

  //-------------------------------------
  /** The merged configuration state of pPath, or null if no layer configures it */
  public ConfigurationState getConfigurationState(String pPath)
  {
    Configuration config = nucleus().findConfiguration(normalize(pPath));
    if (config == null)
      return null;
    try {
      // Builds the state from the merged configuration, then swaps values that can't be sent for
      // the text that set them.
      ConfigurationState state = new DefaultedConfigurationState(config);
      keepConfiguredText(state, config);
      return state;
    }
    catch (IntrospectionException exc) {
      if (isLoggingError())
        logError("Can't introspect the class of " + pPath, exc);
      return null;
    }
  }

  /**
   * A configured value that can't travel to the tools (not serializable, such as a rule set)
   * is given to them as the text that configures it.
   */
  void keepConfiguredText(ConfigurationState pState, Configuration pConfig)
  {
    // Only file configurations can return property text, so any other kind of state is returned
    // unchanged.
    if (!(pConfig instanceof Nucleus.FileConfiguration))
      return;
    // The names are copied into a list first, because the loop replaces property values in the
    // same state.
    java.util.List names = java.util.Collections.list(pState.listSetPropertyNames());
    for (int i = 0; i < names.size(); i++) {
      String name = (String) names.get(i);
      Object value = pState.getProperty(name);
      if (!(value instanceof ConfigurationConstant))
        continue;
      Object constant = ((ConfigurationConstant) value).getConstantValue();
      // Null and serializable constants stay as they are. A non-serializable one is replaced only
      // when the file has text for it; otherwise it keeps its original value.
      if (constant == null || constant instanceof java.io.Serializable)
        continue;
      String text = ((Nucleus.FileConfiguration) pConfig).getPropertyText(name);
      if (text != null)
        pState.setProperty(name, new ConfigurationConstant(text));
    }
  }

  //-------------------------------------
  /**
   * The configuration of pPath: as all layers make it (pFileSystemName null)
   * or as the layer pFileSystemName alone sets it. Null if there is none.
   */
  public ComponentConfigInfo getConfigInfo(String pPath, String pFileSystemName)
  {
    String path = normalize(pPath);
    Configuration config = nucleus().findConfiguration(path);
    ConfigurationState state = null;
    // No layer name means the merged state of all layers, from getConfigurationState.
    if (pFileSystemName == null)
      state = getConfigurationState(path);
    else if (config != null) {
      try {
        // Starts empty and holds only what the named layer's own file sets, so properties set in
        // other layers are absent.
        SimpleConfigurationState layerState = new SimpleConfigurationState(config.getServiceClass());
        layerState.setName(path);
        java.util.Properties props = readLayerProperties(pFileSystemName, path);
        // If the layer has no readable file for the path, the empty state is still returned rather
        // than null.
        if (props != null) {
          mBeanConfigurator.configureState(path, layerState, props, null, this);
          // Scope and description come from the file's $scope and $description entries.
          layerState.setScope(props.getProperty("$scope"));
          layerState.setDescription(props.getProperty("$description"));
        }
        state = layerState;
      }
      catch (IntrospectionException exc) {
        if (isLoggingError())
          logError("Can't introspect the class of " + path, exc);
      }
    }
    if (state == null)
      return null;
    // The configuration's sources are the files that set it. The separate list built below has one
    // directory source for each layer with a folder at this path.
    ConfigurationSource [] sources = (config == null) ? new ConfigurationSource[0] : config.getSources();
    java.util.List dirs = new java.util.ArrayList();
    VirtualFileSystem [] systems = fileSystems().getDirectoryFileSystems(layerPath(path));
    for (int i = 0; i < systems.length; i++)
      dirs.add(new ConfigurationSource(fileSystems().getDescriptor(systems[i]), path, true));
    return new ComponentConfigInfo(state, sources,
                                   (ConfigurationSource []) dirs.toArray(new ConfigurationSource[dirs.size()]),
                                   pFileSystemName);
  }

  java.util.Properties readLayerProperties(String pFileSystemName, String pPath)
  {
    // Several layers can share one name. The first that has the file wins, and a file that can't
    // be read is logged and the next layer is tried.
    VirtualFileSystem [] systems = fileSystems().getFileSystemsByName(pFileSystemName);
    for (int i = 0; i < systems.length; i++) {
      VirtualFile file = systems[i].getFile(layerPath(pPath) + SUFFIX);
      if (file == null || !file.exists())
        continue;
      java.util.Properties props = new java.util.Properties();
      try {
        InputStream in = file.getInputStream();
        try {
          // Properties.load on a byte stream reads it as ISO 8859-1.
          props.load(in);
        }
        finally {
          // Closing in the finally block keeps a failed read from leaving the stream open.
          in.close();
        }
        return props;
      }
      catch (IOException exc) {
        if (isLoggingError())
          logError("Can't read " + file.getAbsolutePath(), exc);
      }
    }
    return null;
  }

  //-------------------------------------
  /** The writable layer named pFileSystemName, or the default one if null */
  VirtualFileSystem updateSystem(String pFileSystemName)
  {
    // A null name selects the default update layer. A name with no writable layer gives null,
    // which callers report as failure.
    if (pFileSystemName == null)
      return fileSystems().getDefaultUpdateSystem();
    VirtualFileSystem [] systems = fileSystems().getUpdateFileSystemsByName(pFileSystemName);
    return (systems.length == 0) ? null : systems[0];
  }

  void fireConfiguration(int pType, String pPath)
  {
    ConfigurationEvent event = new ConfigurationEvent(this, pType, pPath, true);
    // Deletions and updates go to different Nucleus notifications; every other event type is sent
    // as an update.
    if (pType == ConfigurationEvent.DELETED)
      nucleus().fireConfigurationDeleted(event);
    else
      nucleus().fireConfigurationUpdated(event);
  }

  //-------------------------------------
  /**
   * Writes pState as the configuration of pPath in the writable layer
   * pFileSystemName (the default one if null).
   * @return false if there is no such layer or the file can't be written
   */
  public boolean setConfigurationState(String pPath, ConfigurationState pState, String pFileSystemName)
  {
    VirtualFileSystem system = updateSystem(pFileSystemName);
    if (system == null)
      return false;
    String path = normalize(pPath);
    PropertyConfigurationUpdater updater =
      new PropertyConfigurationUpdater(new VirtualFileSystem[] { system }, mBeanConfigurator);
    // No event is fired when the write fails, so listeners hear only of changes that reached the
    // file.
    if (!updater.updateConfiguration(path, pState, this))
      return false;
    fireConfiguration(ConfigurationEvent.UPDATED, path);
    return true;
  }

  //-------------------------------------
  /** The property values of the running component pPath; references name components */
  public ComponentState getLiveState(String pPath, NameResolver pResolver, NameUnresolver pUnresolver)
  {
    // Whether this lookup can create the component depends on the resolver the caller passes. Null
    // means nothing was resolved.
    Object comp = pResolver.resolveName(normalize(pPath));
    if (comp == null)
      return null;
    try {
      ComponentState state = new ComponentState(comp.getClass());
      fillState(comp, state, pUnresolver);
      return state;
    }
    catch (IntrospectionException exc) {
      if (isLoggingError())
        logError("Can't introspect " + pPath, exc);
      return null;
    }
  }

  /**
   * Sets in pState the values of pComponent's properties. A configuration
   * state gets the writable ones; a live state also the read-only ones, and
   * only the values that can be sent to a remote client.
   */
  void fillState(Object pComponent, ComponentState pState, NameUnresolver pUnresolver)
    throws IntrospectionException
  {
    // The kind of state decides what is copied. For example, a read-only property is skipped for a
    // configuration state, which could not set it back, but copied into a live state.
    boolean live = !(pState instanceof ConfigurationState);
    PropertyDescriptor [] props = pState.getBeanInfo().getPropertyDescriptors();
    for (int i = 0; i < props.length; i++) {
      Method read = props[i].getReadMethod();
      if (read == null || (props[i].getWriteMethod() == null && !live))
        continue;
      Object value;
      try {
        // A getter that throws leaves that property unset instead of failing the whole state.
        value = read.invoke(pComponent, new Object[0]);
      }
      catch (Exception exc) {
        continue;
      }
      if (value == null)
        continue;
      // A value that the unresolver can name as a component is stored as a reference to that name,
      // so a saved configuration links to the component instead of copying it.
      String name = (pUnresolver == null) ? null : pUnresolver.unresolveName(value);
      if (name != null)
        pState.setProperty(props[i].getName(), new ConfigurationRef(name));
      else if (value instanceof Serializable && (!live || isSendable(value)))
        pState.setProperty(props[i].getName(), new ConfigurationConstant(value));
    }
  }

  /** True if pValue and all it holds can be serialized */
  static boolean isSendable(Object pValue)
  {
    try {
      // Serializes the full graph into a stream that discards the bytes. Any exception, such as
      // NotSerializableException, counts as not sendable, and the cost grows with the size of the
      // graph for every live property.
      new ObjectOutputStream(OutputStream.nullOutputStream()).writeObject(pValue);
      return true;
    }
    catch (Exception exc) {
      return false;
    }
  }

  //-------------------------------------
  /** Sets the properties pState sets on the running component pPath */
  public void setLiveState(String pPath, ComponentState pState, NameResolver pResolver,
                           NameResolver pCreatingResolver)
    throws ConfigurationException
  {
    String path = normalize(pPath);
    Object comp = pResolver.resolveName(path);
    if (comp == null)
      throw new ConfigurationException("No running component " + path);
    // Properties are set one at a time. The first failure throws, and the properties already set
    // stay changed on the component.
    for (Enumeration e = pState.listSetPropertyNames(); e.hasMoreElements();) {
      String name = (String) e.nextElement();
      PropertyDescriptor desc = pState.getPropertyDescriptor(name);
      if (desc == null || desc.getWriteMethod() == null)
        throw new ConfigurationException("No writable property " + name + " in " + path);
      try {
        // Converts the state's constant or reference to the property's type, and gives the
        // creating resolver for any name it must resolve.
        Object value = mBeanConfigurator.getValue(pState.getProperty(name), desc.getPropertyType(),
                                                  pCreatingResolver, this);
        desc.getWriteMethod().invoke(comp, new Object[] { value });
      }
      catch (Exception exc) {
        // Any conversion or setter failure, including an exception thrown inside the setter,
        // becomes a ConfigurationException that carries its text.
        throw new ConfigurationException("Can't set " + name + " of " + path + ": " + exc);
      }
    }
  }

  //-------------------------------------
  public Object invokeComponentMethod(String pPath, String pMethodName, Class [] pParamTypes,
                                      Object [] pArgs, NameResolver pResolver)
    throws InvocationTargetException, IllegalAccessException, NoSuchMethodException
  {
    Object comp = pResolver.resolveName(normalize(pPath));
    // A component that isn't running is reported as NoSuchMethodException.
    if (comp == null)
      throw new NoSuchMethodException("No running component " + pPath);
    // getMethod finds only public methods, inherited ones included, with exactly these parameter
    // types.
    Method method = comp.getClass().getMethod(pMethodName, pParamTypes);
    return method.invoke(comp, pArgs);
  }

  //-------------------------------------
  /** Starts (creating it from its configuration) or stops the component pPath */
  public void setComponentActive(String pPath, boolean pActive, NameResolver pResolver,
                                 NameResolver pCreatingResolver)
  {
    String path = normalize(pPath);
    if (pActive) {
      // Starting is done only by resolving the path through the creating resolver; the returned
      // object is not used.
      pCreatingResolver.resolveName(path);
      return;
    }
    Object comp = pResolver.resolveName(path);
    if (comp == null)
      return;
    // The component is removed from Nucleus before it is stopped. Only a GenericService is
    // stopped; any other object is just removed. A stop failure is logged, not thrown, and the
    // component stays removed.
    nucleus().removeLiveComponent(comp);
    if (comp instanceof GenericService) {
      try {
        ((GenericService) comp).stopService();
      }
      catch (ServiceException exc) {
        if (isLoggingError())
          logError("Can't stop " + path, exc);
      }
    }
  }

  //-------------------------------------
  Class componentClass(String pPath, NameResolver pResolver)
  {
    // A running component's class wins over the configured one. A null resolver skips the live
    // lookup entirely.
    Object comp = (pResolver == null) ? null : pResolver.resolveName(normalize(pPath));
    if (comp != null)
      return comp.getClass();
    Configuration config = nucleus().findConfiguration(normalize(pPath));
    return (config == null) ? null : config.getServiceClass();
  }

  /** The bean info of the running component, or of its configured class */
  public DynamicBeanInfo getBeanInfo(String pPath, NameResolver pResolver, NameResolver pCreatingResolver)
    throws IntrospectionException
  {
    Object comp = pResolver.resolveName(normalize(pPath));
    if (comp != null)
      return DynamicBeans.getBeanInfo(comp);
    // The null resolver makes componentClass use only the configuration, since the live lookup has
    // just failed.
    Class cls = componentClass(pPath, null);
    if (cls == null)
      throw new IntrospectionException("No component " + pPath);
    return DynamicBeans.getBeanInfoFromType(cls);
  }

  /** Whether the component pPath is a droplet or a form handler */
  public ObjectTypeInfo getObjectTypeInfo(String pPath, NameResolver pResolver)
    throws IntrospectionException
  {
    // The class comes from the configuration alone. With no configuration, an
    // IntrospectionException is thrown.
    Class cls = componentClass(pPath, null);
    if (cls == null)
      throw new IntrospectionException("No component " + pPath);
    // The two flags test assignability to DynamoServlet and to GenericFormHandler, so subclasses
    // count and one class can match both.
    return new ObjectTypeInfo(cls.getName(), DynamoServlet.class.isAssignableFrom(cls),
                              GenericFormHandler.class.isAssignableFrom(cls));
  }

  /** The bean info of the class named pType */
  public DynamicBeanInfo getBeanInfoFromType(String pType, NameResolver pResolver)
    throws IntrospectionException
  {
    try {
      // Loads through Nucleus's class loader without initializing the class, so no static
      // initializer runs just to describe it.
      return DynamicBeans.getBeanInfoFromType(Class.forName(pType, false, Nucleus.getClassLoader()));
    }
    catch (ClassNotFoundException exc) {
      throw new IntrospectionException("No class " + pType);
    }
  }

  //-------------------------------------
  public ConfigurationSource [] getConfigurationSources(String pPath)
  {
    Configuration config = nucleus().findConfiguration(normalize(pPath));
    // Gives an empty array, never null, for an unconfigured path.
    return (config == null) ? new ConfigurationSource[0] : config.getSources();
  }

  //-------------------------------------
  // files of the configuration layers

  VirtualFile layerFile(String pFileSystemName, String pPath, boolean pWritable)
    throws IOException
  {
    VirtualFileSystem system;
    // Writes need an update layer. Reads take the first layer with that name, even a read-only
    // one.
    if (pWritable)
      system = updateSystem(pFileSystemName);
    else {
      VirtualFileSystem [] systems = fileSystems().getFileSystemsByName(pFileSystemName);
      system = (systems.length == 0) ? null : systems[0];
    }
    if (system == null)
      throw new FileNotFoundException("No configuration layer " + pFileSystemName);
    // The path is used as given, suffix included, so callers pass file paths such as
    // "atg/foo/Bar.properties".
    return system.getFile(layerPath(pPath));
  }

  public byte [] readConfigurationFile(String pFileSystemName, String pPath) throws IOException
  {
    VirtualFile file = layerFile(pFileSystemName, pPath, false);
    if (file == null || !file.exists())
      throw new FileNotFoundException(pPath);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    InputStream in = file.getInputStream();
    try {
      byte [] buf = new byte[4096];
      // The loop ends when read returns -1 at end of stream.
      for (int n; (n = in.read(buf)) > 0;)
        bytes.write(buf, 0, n);
    }
    finally {
      in.close();
    }
    return bytes.toByteArray();
  }

  public void writeConfigurationFile(String pFileSystemName, String pPath, byte [] pContents)
    throws IOException
  {
    VirtualFile file = layerFile(pFileSystemName, pPath, true);
    // Missing parent folders are created, so a file can be written at a new path in one call.
    VirtualFile parent = file.getParentFile();
    if (parent != null && !parent.exists())
      parent.mkdirs();
    OutputStream out = file.getOutputStream();
    try {
      out.write(pContents);
    }
    finally {
      out.close();
    }
    // Only a .properties file is a component's configuration, so only its write fires an update,
    // for the component path. For example, "atg/foo/Bar.properties" announces "/atg/foo/Bar".
    // Other files fire nothing.
    if (pPath.endsWith(SUFFIX))
      fireConfiguration(ConfigurationEvent.UPDATED,
                        normalize(pPath.substring(0, pPath.length() - SUFFIX.length())));
  }

  public void deleteConfigurationFile(String pFileSystemName, String pPath) throws IOException
  {
    VirtualFile file = layerFile(pFileSystemName, pPath, true);
    if (file == null || !file.exists())
      throw new FileNotFoundException(pPath);
    // A failed delete throws before any event is fired.
    if (!file.delete())
      throw new IOException("Can't delete " + pPath);
    if (pPath.endsWith(SUFFIX))
      fireConfiguration(ConfigurationEvent.DELETED,
                        normalize(pPath.substring(0, pPath.length() - SUFFIX.length())));
  }

  public boolean createConfigurationDirectory(String pFileSystemName, String pPath)
  {
    try {
      VirtualFile dir = layerFile(pFileSystemName, pPath, true);
      // An existing file of that name gives false instead of being replaced by a folder.
      return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
    catch (IOException exc) {
      if (isLoggingError())
        logError(exc);
      return false;
    }
  }

  //-------------------------------------
  // whole components

  /**
   * Deletes the .properties files of pPath from every writable layer and
   * stops the running component.
   * @return true if a file was deleted
   */
  public boolean deleteComponent(String pPath, NameResolver pResolver)
  {
    String path = normalize(pPath);
    boolean deleted = false;
    VirtualFileSystem [] systems = fileSystems().getFileSystems();
    for (int i = 0; i < systems.length; i++) {
      // Read-only layers are skipped, so their files for this component stay in place.
      if (fileSystems().getDescriptor(systems[i]).isReadOnly())
        continue;
      VirtualFile file = systems[i].getFile(layerPath(path) + SUFFIX);
      // Every writable layer is tried, so a component configured in several of them loses all of
      // those files. A file that fails to delete simply doesn't count as deleted.
      if (file != null && file.exists() && file.delete())
        deleted = true;
    }
    // The running component is stopped even if no file was deleted. A null resolver leaves it
    // running. The null creating resolver is never used, because it is needed only for starting.
    if (pResolver != null)
      setComponentActive(path, false, pResolver, null);
    if (deleted)
      fireConfiguration(ConfigurationEvent.DELETED, path);
    return deleted;
  }

  /** Copies the writable layers' files of pSource to pDest */
  public boolean copyComponent(String pSource, String pDest)
  {
    String src = normalize(pSource);
    String dest = normalize(pDest);
    boolean copied = false;
    VirtualFileSystem [] systems = fileSystems().getFileSystems();
    for (int i = 0; i < systems.length; i++) {
      if (fileSystems().getDescriptor(systems[i]).isReadOnly())
        continue;
      // Copies per layer: each writable layer's source file goes to the destination path in that
      // same layer.
      VirtualFile from = systems[i].getFile(layerPath(src) + SUFFIX);
      if (from == null || !from.exists())
        continue;
      try {
        VirtualFile to = systems[i].getFile(layerPath(dest) + SUFFIX);
        if (to.getParentFile() != null && !to.getParentFile().exists())
          to.getParentFile().mkdirs();
        InputStream in = from.getInputStream();
        OutputStream out = to.getOutputStream();
        try {
          byte [] buf = new byte[4096];
          for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        }
        finally {
          in.close();
          out.close();
        }
        copied = true;
      }
      catch (IOException exc) {
        if (isLoggingError())
          logError("Can't copy " + src + " to " + dest, exc);
        // An I/O error ends the copy at once and returns false with no event, even if earlier
        // layers were already copied.
        return false;
      }
    }
    if (copied)
      fireConfiguration(ConfigurationEvent.UPDATED, dest);
    return copied;
  }

  /** Moves the component's files to the new name */
  public boolean renameComponent(String pSource, String pDest, NameResolver pResolver)
  {
    // The source is deleted only when the copy succeeded. deleteComponent also stops the running
    // source, and nothing starts the destination.
    if (!copyComponent(pSource, pDest))
      return false;
    // The result is deleteComponent's, so it is false if no source file could be removed, even
    // though the copy already exists.
    return deleteComponent(pSource, pResolver);
  }

  /**
   * Creates pDest in layer pFileSystemName with the configuration the
   * template component pTemplate has in all layers.
   */
  public boolean copyTemplateComponent(String pTemplate, String pDest, String pFileSystemName)
  {
    // Uses the merged state of all layers, so the new component gets everything the template
    // inherits from every layer, written into one file. Non-serializable values arrive here as
    // their configured text.
    ConfigurationState state = getConfigurationState(pTemplate);
    if (state == null)
      return false;
    return setConfigurationState(pDest, state, pFileSystemName);
  }

  //-------------------------------------
  // objects

  /** The configuration state describing the running object pObject */
  public SimpleConfigurationState createConfigurationState(Object pObject, NameUnresolver pUnresolver)
  {
    try {
      // A configuration state, so fillState copies only writable properties and stores named
      // components as references.
      SimpleConfigurationState state = new SimpleConfigurationState(pObject.getClass());
      fillState(pObject, state, pUnresolver);
      return state;
    }
    catch (IntrospectionException exc) {
      if (isLoggingError())
        logError("Can't introspect " + pObject.getClass().getName(), exc);
      return null;
    }
  }

  /** Saves the running component pObject under the name Nucleus knows it by */
  public Object saveComponentObject(Object pObject)
  {
    // Only an object that Nucleus can name is saved; any other gives null.
    String path = nucleus().unresolveName(pObject);
    if (path == null)
      return null;
    // Nucleus serves as the unresolver, so properties that hold other named components are saved
    // as references.
    return saveComponentObject(pObject, path, null, null, nucleus());
  }

  /** Saves the current property values of pObject as the configuration of pPath */
  public Object saveComponentObject(Object pObject, String pPath, NameResolver pResolver,
                                    NameResolver pCreatingResolver, NameUnresolver pUnresolver)
  {
    SimpleConfigurationState state = createConfigurationState(pObject, pUnresolver);
    // Written to the default update layer. The result is null if the state can't be built or
    // written.
    if (state == null || !setConfigurationState(pPath, state, null))
      return null;
    // Returns the same object, not one re-created from the written file.
    return pObject;
  }

  /** Saves pState as the configuration of pPath and returns the component it makes */
  public Object saveComponent(ConfigurationState pState, String pPath, NameResolver pResolver,
                              NameResolver pCreatingResolver)
  {
    if (!setConfigurationState(pPath, pState, null))
      return null;
    // Returns whatever the creating resolver gives for the path after the write.
    return pCreatingResolver.resolveName(normalize(pPath));
  }

  /** Deletes the configuration of the running component pObject */
  public boolean deleteComponentObject(Object pObject)
  {
    String path = nucleus().unresolveName(pObject);
    if (path == null)
      return false;
    // Nucleus is passed as the resolver, so the running object is also removed and stopped after
    // its files are deleted.
    return deleteComponent(path, nucleus());
  }
}
