/*
 * Creates, configures, names and stops components from .properties files. startNucleus parses the
 * roots and calls startUp, which configures Nucleus itself from /Nucleus and resolves the initial
 * services. resolveName makes a name absolute, and lookup walks the folders, calling
 * createComponent for anything missing. createComponent reads the merged FileConfiguration,
 * creates the instance, binds it, sets its properties through convert, starts it and records it in
 * mComponentNames and mStartedComponents, which unresolveName and stopService read. lookup,
 * createComponent and the name records share this object's lock, and post-startup actions and
 * waitForInitialization rely on mInitialized under the same lock.
 */
package atg.nucleus;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.naming.NameUnresolver;
import atg.nucleus.annotation.Service;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;
import atg.vfs.VirtualFileSystemDescriptor;

/**
 * The component container. Nucleus is the root name context "/". A name
 * such as "/atg/test/Service" is resolved by looking for
 * "atg/test/Service.properties" in every configuration root; the
 * files found are merged in root order (a later root overrides an earlier
 * one, "name+=value" appends to the value so far, "name-=value" removes
 * from it; a folder's GLOBAL.properties applies to every component in and
 * below it and is read before the component's own file in each root; a
 * "setListeners=..." value adds components to event set "set";
 * "name^=/Other.property" copies another component's property), the
 * class named by $class is instantiated (or "$factory=/Other.method"
 * calls that component's method for the instance), bound under its
 * name, configured (each remaining property is converted to the type of
 * its setter; component references are resolved, relative names against
 * the component's folder) and started.
 * <p>
 * At start-up Nucleus configures itself from "/Nucleus.properties" (for
 * example logListeners) and resolves the components listed in its
 * initialServices property.
 */
public class Nucleus extends GenericContext implements ComponentNameResolver, NameUnresolver
{
  //-------------------------------------
  static volatile Nucleus sGlobalNucleus;
  /**
   * Set by setClassLoader or makeNewClassLoader; while it is null, the thread's context loader is
   * used on each call.
   */
  static ClassLoader sClassLoader;

  /** The separator between configuration roots on the command line */
  public static final String CONFIG_PATH_SEPARATOR = ";";

  //-------------------------------------
  String[] mConfigPath;
  /**
   * Filled from initialServices in /Nucleus.properties; startUp resolves each name in order.
   */
  String[] mInitialServices;
  /**
   * Uses identity keys, so two components that are equal by equals still keep separate names; bind
   * records global components only.
   */
  final Map<Object, String> mComponentNames = new IdentityHashMap<Object, String>();
  /**
   * Started global components in creation order; stopService walks this list backwards.
   */
  final List<Object> mStartedComponents = new ArrayList<Object>();
  /**
   * Actions queued before start-up ends; startUp empties the list under the lock.
   */
  final List<PostStartupAction> mPostStartupActions = new ArrayList<PostStartupAction>();
  final List<ComponentListener> mComponentListeners = new java.util.concurrent.CopyOnWriteArrayList<ComponentListener>();
  final List<ConfigurationListener> mConfigurationListeners = new java.util.concurrent.CopyOnWriteArrayList<ConfigurationListener>();
  /**
   * Volatile for readers outside the lock; written only inside synchronized(this), where the
   * waiting threads are notified.
   */
  volatile boolean mInitialized;

  //-------------------------------------
  /**
   * Creates a Nucleus over the given configuration roots, earliest first.
   * It is not started: use startNucleus.
   */
  public Nucleus(String[] pConfigPath)
  {
    // A null path becomes empty; findConfiguration then finds nothing, and every lookup of an
    // unbound name gives null.
    mConfigPath = (pConfigPath == null) ? new String[0] : pConfigPath;
    // Nucleus is its own Nucleus, so inherited GenericService code that resolves through mNucleus
    // reaches this instance. sendLogEvent tests for this case to avoid sending to itself.
    mNucleus = this;
  }

  //-------------------------------------
  /**
   * Starts a Nucleus and makes it the global one. The arguments are
   * "-configPath root1;root2" or simply the roots, several roots in one
   * argument separated by ';'. Other options are ignored.
   */
  public static Nucleus startNucleus(String[] pArgs)
  {
    List<String> roots = new ArrayList<String>();
    // Example: {"-configPath", "a;b", "c", "-x"} gives the roots a, b and c, and "-x" is skipped.
    // A trailing "-configPath" with no value adds nothing.
    for (int i = 0; pArgs != null && i < pArgs.length; i++) {
      String arg = pArgs[i];
      if (arg == null) continue;
      if (arg.equals("-configPath")) {
        if (++i < pArgs.length) addRoots(roots, pArgs[i]);
      }
      else if (!arg.startsWith("-")) {
        addRoots(roots, arg);
      }
    }
    Nucleus n = new Nucleus(roots.toArray(new String[roots.size()]));
    // Made global before startUp, so components created during start-up that fall back to
    // getGlobalNucleus find this one.
    sGlobalNucleus = n;
    n.startUp();
    addStopOnExit(n);
    return n;
  }

  /**
   * Stops the Nucleus, and so its services (closing their files and databases), when the JVM
   * exits while it still runs.
   */
  static void addStopOnExit(final Nucleus pNucleus)
  {
    Runtime.getRuntime().addShutdownHook(new Thread("NucleusShutdown") {
      public void run() {
        try {
          // Skips a Nucleus that is already stopped, so an explicit stop before exit is not
          // repeated.
          if (pNucleus.isRunning()) pNucleus.stopService();
        }
        catch (Exception e) {
          // the JVM is exiting; there is nobody left to tell
        }
      }
    });
  }

  static void addRoots(List<String> pRoots, String pPath)
  {
    // Pieces left empty by ";;" or a trailing ";" are dropped after trimming.
    for (String root : pPath.split(CONFIG_PATH_SEPARATOR)) {
      root = root.trim();
      if (root.length() > 0) pRoots.add(root);
    }
  }

  /** Configures this Nucleus from /Nucleus.properties, starts it and its initial services */
  void startUp()
  {
    // Nucleus is configured like any component, from the merged /Nucleus.properties, but it is not
    // created. It passes itself as resolver and logger, so names in that file resolve from the
    // root.
    FileConfiguration config = findConfiguration("/Nucleus");
    if (config != null) {
      mServiceConfiguration = config;
      config.configureService(this, this, this);
    }
    mStartTime = System.currentTimeMillis();
    // Set directly rather than through startService, because no ServiceEvent starts Nucleus;
    // without the flag, stopService would return at once.
    mRunning = true;
    if (isLoggingInfo())
      logInfo("Nucleus starting with configuration path " + String.join(CONFIG_PATH_SEPARATOR, mConfigPath));
    if (mInitialServices != null) {
      for (String name : mInitialServices) {
        // Each name is created through the normal lookup. A failure is only logged, and the
        // remaining services still start.
        if (resolveName(name) == null && isLoggingError())
          logError("Initial service " + name + " could not be started");
      }
    }
    List<PostStartupAction> actions;
    // The flag, the snapshot and the clear happen under one lock. An action added at the same time
    // is therefore either queued here or run directly by addPostStartupAction, and never lost or
    // run twice.
    synchronized (this) {
      mInitialized = true;
      actions = new ArrayList<PostStartupAction>(mPostStartupActions);
      mPostStartupActions.clear();
      notifyAll();
    }
    // Runs outside the lock, in the order the actions were added; runPostStartupAction keeps one
    // failing action from stopping the rest.
    for (PostStartupAction action : actions)
      runPostStartupAction(action);
  }

  //-------------------------------------
  // static access

  /** The Nucleus that startNucleus started last, or null */
  public static Nucleus getGlobalNucleus() { return sGlobalNucleus; }

  /** The class loader that component classes are loaded from */
  public static ClassLoader getClassLoader()
  {
    // Order: the loader set explicitly, then the thread's context loader, then the loader of
    // Nucleus.
    if (sClassLoader != null) return sClassLoader;
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    return (cl != null) ? cl : Nucleus.class.getClassLoader();
  }

  public static void setClassLoader(ClassLoader pClassLoader) { sClassLoader = pClassLoader; }

  //-------------------------------------
  // properties

  /** The configuration roots, earliest first */
  public String[] getConfigPathNames() { return mConfigPath.clone(); }

  public String[] getInitialServices() { return mInitialServices; }
  public void setInitialServices(String[] pInitialServices) { mInitialServices = pInitialServices; }

  ConfigurationFileSystems mConfigurationFileSystems;
  ConfigurationFinder mConfigurationFinder;

  /** The configuration roots as file systems, for tools that read and write configuration */
  public synchronized ConfigurationFileSystems getConfigurationFileSystems()
  {
    if (mConfigurationFileSystems == null) {
      try {
        // Built once, lazily, from the same roots joined back with ';'.
        mConfigurationFileSystems = ConfigurationFileSystems.createFromPath(String.join(CONFIG_PATH_SEPARATOR, mConfigPath));
      }
      catch (IOException e) {
        // On failure an empty set of file systems is kept, so later calls do not retry and tools
        // see no roots.
        if (isLoggingError()) logError("Unable to open the configuration path", e);
        mConfigurationFileSystems = new ConfigurationFileSystems(new atg.vfs.VirtualFileSystem[0],
                                                                 new VirtualFileSystemDescriptor[0]);
      }
    }
    return mConfigurationFileSystems;
  }

  /** Finds component configurations in the configuration roots, without creating components */
  public synchronized ConfigurationFinder getConfigurationFinder()
  {
    // Lazy and synchronized, so one finder is shared; it reads its file systems from
    // getConfigurationFileSystems.
    if (mConfigurationFinder == null)
      mConfigurationFinder = new PropertyConfigurationFinder(getConfigurationFileSystems().getFileSystems(),
                                                             new BeanConfigurator());
    return mConfigurationFinder;
  }

  atg.security.UserAuthority mUserAuthority;

  /** The user authority that access control lists of configurations are read with */
  public atg.security.UserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(atg.security.UserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  Object mComponentProxyFactory;

  /** The factory that site-specific component proxies are registered with, or null */
  public Object getComponentProxyFactory() { return mComponentProxyFactory; }
  public void setComponentProxyFactory(Object pComponentProxyFactory) { mComponentProxyFactory = pComponentProxyFactory; }

  /**
   * The object bound under a component's name: the component, or the proxy that the
   * component proxy factory returns for it (then bound in its place; the component
   * keeps its own name and context).
   */
  Object proxyComponent(Configuration pConfig, NameContext pContext, String pName, String pAbsoluteName,
                        Object pComponent)
  {
    // Any other factory, or none, leaves components without a proxy.
    if (!(mComponentProxyFactory instanceof atg.service.proxy.ComponentProxyFactory)) return pComponent;
    Object proxy = ((atg.service.proxy.ComponentProxyFactory) mComponentProxyFactory)
      .getProxy(pConfig, pContext, pAbsoluteName, pComponent);
    if (proxy == null || proxy == pComponent) return pComponent;
    // The proxy replaces the component only while the folder still holds that component under
    // pName. A prototype, which is never bound, gets the proxy returned but not bound.
    if (pContext.getElement(pName) == pComponent) {
      // Replacing the component makes putElement send it an unbound event, which clears its name
      // context. The bound event that follows restores its name and context, so relative names it
      // resolves still work. mComponentNames then maps both the proxy and the component to the
      // name.
      bind(pContext, pName, proxy, pAbsoluteName);
      if (pComponent instanceof atg.naming.NameContextBindingListener)
        ((atg.naming.NameContextBindingListener) pComponent).nameContextElementBound(
          new atg.naming.NameContextBindingEvent(pContext, pName, pComponent, pContext));
    }
    return proxy;
  }

  boolean mCheckForSerFiles;

  /** True if a component's class may be given by a serialized instance (a .ser resource) */
  public boolean getCheckForSerFiles() { return mCheckForSerFiles; }
  public void setCheckForSerFiles(boolean pCheckForSerFiles) { mCheckForSerFiles = pCheckForSerFiles; }

  /**
   * Replaces the class loader that component classes come from with a new
   * one, so that classes from the extra class path (DynamoEnv property
   * "atg.nucleus.extraClassPath", entries separated by ';') are loaded
   * again for components created from now on. Classes of the application
   * class path are shared.
   */
  public void makeNewClassLoader()
  {
    List<java.net.URL> urls = new ArrayList<java.net.URL>();
    String extra = DynamoEnv.getProperty("atg.nucleus.extraClassPath");
    if (extra != null) {
      for (String entry : extra.split(CONFIG_PATH_SEPARATOR)) {
        // Blank entries are skipped, and a malformed entry is logged and left out, so one bad
        // entry does not stop the rest.
        if (entry.trim().length() == 0) continue;
        try {
          urls.add(new File(entry.trim()).toURI().toURL());
        }
        catch (java.net.MalformedURLException e) {
          if (isLoggingError()) logError("Bad class path entry " + entry, e);
        }
      }
    }
    // The parent is the current context loader, so classes it can see are shared and only classes
    // found on the extra path get fresh copies.
    ClassLoader parent = Thread.currentThread().getContextClassLoader();
    if (parent == null) parent = Nucleus.class.getClassLoader();
    setClassLoader(new java.net.URLClassLoader(urls.toArray(new java.net.URL[0]), parent));
  }

  /**
   * Fixed at "/", so GenericService.getAbsoluteName of a direct child gives "/child".
   */
  public String getName() { return "/"; }
  public String getAbsoluteName() { return "/"; }

  //-------------------------------------
  // start-up actions

  /** Runs the action once start-up is done: now, if it already is */
  public void addPostStartupAction(PostStartupAction pAction)
  {
    synchronized (this) {
      // Before start-up ends the action is queued; after that, it runs at once on the caller's
      // thread, outside the lock.
      if (!mInitialized) {
        mPostStartupActions.add(pAction);
        return;
      }
    }
    runPostStartupAction(pAction);
  }

  void runPostStartupAction(PostStartupAction pAction)
  {
    try {
      // Only RuntimeExceptions are caught and logged; an Error reaches the caller.
      pAction.performAction();
    }
    catch (RuntimeException e) {
      if (isLoggingError()) logError("Post start-up action " + pAction + " failed", e);
    }
  }

  /** Waits until start-up (the initial services) is done */
  public synchronized void waitForInitialization()
  {
    // The loop guards against wake-ups that come before the flag is set. An interrupt ends the
    // wait early with the interrupt status restored, so a caller cannot assume start-up is done.
    while (!mInitialized) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  //-------------------------------------
  // name resolution

  public Object resolveName(String pName)
  {
    // With no base context the name is taken from the root, so "atg/Foo" resolves as "/atg/Foo".
    return resolveName(pName, null, true);
  }

  public Object resolveName(String pName, boolean pCreate)
  {
    return resolveName(pName, null, pCreate);
  }

  public Object resolveName(ComponentName pName)
  {
    return (pName == null) ? null : resolveName(pName.getName(), null, true);
  }

  /**
   * Resolves a name, relative to pBase when it does not start with "/".
   * With pCreate, a component that does not exist yet is created from its
   * configuration.
   */
  public Object resolveName(String pName, NameContext pBase, boolean pCreate)
  {
    if (pName == null) return null;
    String name = pName.trim();
    // Blank or whitespace-only names give null.
    if (name.length() == 0) return null;
    String abs = getAbsoluteName(name, pBase);
    if (abs == null) return null;
    return lookup(abs, pCreate);
  }

  /** The absolute form of pName, relative names taken from the folder pBase */
  public static String getAbsoluteName(String pName, NameContext pBase)
  {
    String base = "/";
    // A relative name with no base, or with a base whose absolute name is null, is taken from "/".
    if (!pName.startsWith("/") && pBase != null && pBase.getAbsoluteName() != null)
      base = pBase.getAbsoluteName();
    String full = pName.startsWith("/") ? pName : (base.endsWith("/") ? base : base + "/") + pName;
    List<String> parts = new ArrayList<String>();
    for (String part : full.split("/")) {
      // Empty segments (from "//" or a trailing "/") and "." are dropped, and ".." removes one
      // segment, so "/a/./b//../c" gives "/a/c"; climbing above the root gives null.
      if (part.length() == 0 || part.equals(".")) continue;
      if (part.equals("..")) {
        if (parts.isEmpty()) return null;
        parts.remove(parts.size() - 1);
      }
      else parts.add(part);
    }
    // An empty list gives "/", which lookup maps to Nucleus itself.
    return "/" + String.join("/", parts);
  }

  synchronized Object lookup(String pAbsoluteName, boolean pCreate)
  {
    if (pAbsoluteName.equals("/")) return this;
    // For "/atg/test/Service" the loop walks "atg" and "test" as folders, and "Service" is the
    // last part.
    String[] parts = pAbsoluteName.substring(1).split("/");
    NameContext context = this;
    StringBuilder path = new StringBuilder();
    for (int i = 0; i < parts.length - 1; i++) {
      path.append('/').append(parts[i]);
      Object element = context.getElement(parts[i]);
      if (element == null) {
        if (!pCreate) return null;
        // A missing folder is first tried as a component with its own configuration; otherwise an
        // empty GenericContext2 takes its place, so "/a/b/C" can be created even when "/a" has no
        // file.
        element = createComponent(path.toString(), context, parts[i]);
        if (element == null) {
          element = new GenericContext2();
          initService(element, null);
          bind(context, parts[i], element, path.toString());
        }
      }
      // A component that is not a folder in the middle of a path ends the lookup with null, as
      // does any missing part when pCreate is false.
      if (!(element instanceof NameContext)) return null;
      context = (NameContext) element;
    }
    String last = parts[parts.length - 1];
    Object element = context.getElement(last);
    // Only the last part is created; dereference then swaps a running contextual reference for its
    // target.
    if (element == null && pCreate) element = createComponent(pAbsoluteName, context, last);
    return dereference(element);
  }

  /** A running ContextualSuffixGenericReference stands for the component it refers to */
  static Object dereference(Object pElement)
  {
    // A reference that is not running yet, or whose target resolves to null, is returned as
    // itself.
    if (pElement instanceof ContextualSuffixGenericReference && ((GenericService) pElement).isRunning()) {
      Object target = ((ContextualSuffixGenericReference) pElement).getReferencedComponent();
      if (target != null) return target;
    }
    return pElement;
  }

  /**
   * Creates the component pAbsoluteName from its configuration, binds it as
   * pName in pContext (unless its scope is prototype), configures and
   * starts it. Returns null if there is no configuration or it fails.
   */
  public synchronized Object createComponent(String pAbsoluteName, NameContext pContext, String pName)
  {
    return createComponent(pAbsoluteName, pContext, pName, (NameResolver) null);
  }

  /**
   * As createComponent(String, NameContext, String), for a component of a scope whose root
   * context is pScopeRoot (or null for global): its absolute references are looked up in
   * pScopeRoot first, then in the global tree.
   */
  public synchronized Object createComponent(String pAbsoluteName, NameContext pContext, String pName,
                                             final NameContext pScopeRoot)
  {
    // Absolute references are searched directly under pScopeRoot by walking its folders, without
    // creating any; a miss falls through to the global tree.
    return createComponent(pAbsoluteName, pContext, pName, (pScopeRoot == null) ? null : new NameResolver() {
        public Object resolveName(String pAbsoluteRef) { return findInContext(pScopeRoot, pAbsoluteRef); }
      });
  }

  /**
   * As createComponent(String, NameContext, String), for a component of a scope (session,
   * request...): its references, relative ones taken from the component's own folder, are
   * resolved as absolute names through pScopeResolver first (when given), then in the global tree.
   */
  public synchronized Object createComponent(String pAbsoluteName, NameContext pContext, String pName,
                                             final NameResolver pScopeResolver)
  {
    FileConfiguration config = findConfiguration(pAbsoluteName);
    // Returns null without binding anything when no root has a file for the name or the instance
    // cannot be made.
    if (config == null) return null;
    Object component = config.createNewInstance(this);
    if (component == null) return null;
    // Gives the instance its Nucleus and configuration before binding, so its bound callback and
    // its setters already see them.
    initService(component, config);
    boolean prototype = "prototype".equalsIgnoreCase(config.getScope());
    // Bound before configuration, so a component whose properties refer back to it, directly or
    // through others, finds this instance instead of creating another. Prototypes are never bound,
    // so each resolution makes a new one.
    if (!prototype) bind(pContext, pName, component, pAbsoluteName);
    // The folder keeps its trailing slash: for "/atg/test/Service" it is "/atg/test/", and the
    // reference "Other" becomes "/atg/test/Other".
    final String folder = pAbsoluteName.substring(0, pAbsoluteName.lastIndexOf('/') + 1);
    try {
      config.configureService(component, new NameResolver() {
          public Object resolveName(String pRef) {
            String ref = (pRef == null) ? "" : pRef.trim();
            // Empty references give null. Relative ones are made absolute against the component's
            // own folder, not against pContext.
            String abs = (ref.length() == 0) ? null : getAbsoluteName(ref.startsWith("/") ? ref : folder + ref, null);
            Object scoped = (pScopeResolver == null || abs == null) ? null : pScopeResolver.resolveName(abs);
            // A hit from the scope resolver is preferred; otherwise Nucleus resolves the name with
            // creation, and a null abs simply gives null.
            return (scoped != null) ? scoped : Nucleus.this.resolveName(abs, null, true);
          }
        }, this);
      // Checked after every setter has run and before start; a missing value aborts through the
      // catch below.
      checkRequiredProperties(component, pAbsoluteName);
      // Only ServiceListeners are started; other objects are only configured.
      if (component instanceof ServiceListener)
        ((ServiceListener) component).startService(new ServiceEvent(this, component, this, config));
      // Only global components that are not prototypes are listed for stopping and announced to
      // component listeners.
      if (!prototype && isGlobal(pContext)) {
        mStartedComponents.add(component);
        fireComponentEvent(true, new ComponentEvent(this, pAbsoluteName, component));
      }
      // The caller gets the proxy, if there is one, while the listed and started object stays the
      // component itself.
      return proxyComponent(config, pContext, pName, pAbsoluteName, component);
    }
    catch (Exception e) {
      // Any exception from the steps above is logged and the component is unbound, so the next
      // lookup tries to create it again instead of finding a half-built instance.
      if (isLoggingError()) logError("Unable to start service \"" + pAbsoluteName + "\"", e);
      if (!prototype) {
        // removeLiveComponent drops the recorded name and the started entry; the direct remove
        // below covers components bound outside the global tree, which have no recorded name.
        removeLiveComponent(component);
        if (pContext.getElement(pName) == component) pContext.removeElement(pName);
      }
      return null;
    }
  }

  /** The element at the absolute path pAbsoluteName below pRoot, or null */
  static Object findInContext(NameContext pRoot, String pAbsoluteName)
  {
    // Segments are matched exactly, with no "." or ".." handling and no creation; the root name
    // itself gives null, not pRoot.
    if (pAbsoluteName == null || pAbsoluteName.equals("/")) return null;
    Object element = pRoot;
    for (String part : pAbsoluteName.substring(1).split("/")) {
      if (!(element instanceof NameContext)) return null;
      element = ((NameContext) element).getElement(part);
    }
    return element;
  }

  void initService(Object pComponent, Configuration pConfig)
  {
    // Components that are not GenericServices get nothing set, and a null pConfig keeps any
    // configuration already present.
    if (pComponent instanceof GenericService) {
      GenericService service = (GenericService) pComponent;
      service.mNucleus = this;
      if (pConfig != null) service.mServiceConfiguration = pConfig;
    }
  }

  void bind(NameContext pContext, String pName, Object pComponent, String pAbsoluteName)
  {
    pContext.putElement(pName, pComponent);
    // Names are recorded only for the global tree, so unresolveName knows nothing of session or
    // request components.
    if (isGlobal(pContext)) mComponentNames.put(pComponent, pAbsoluteName);
  }

  /**
   * True if pContext is in the global name tree of this Nucleus, rather
   * than in a session's or request's context. Only global components are
   * remembered for unresolveName and stopped when Nucleus stops.
   */
  boolean isGlobal(NameContext pContext)
  {
    for (NameContext c = pContext; c != null; c = c.getNameContext()) {
      if (c == this) return true;
    }
    return false;
  }

  /** Throws if a property that the class's @Service annotation requires is null */
  static void checkRequiredProperties(Object pComponent, String pName) throws ServiceException
  {
    Service annotation = pComponent.getClass().getAnnotation(Service.class);
    if (annotation == null) return;
    for (String property : annotation.requiredProperties()) {
      Object value;
      try {
        PropertyDescriptor pd = findProperty(pComponent.getClass(), property);
        // Any failure while reading a property counts as null, so an unreadable property fails the
        // check just as an unset one does.
        value = (pd == null || pd.getReadMethod() == null) ? null : pd.getReadMethod().invoke(pComponent);
      }
      catch (Exception e) {
        value = null;
      }
      if (value == null)
        throw new ServiceException("Required property \"" + property + "\" of " + pName + " is not set");
    }
  }

  //-------------------------------------
  // the reverse direction

  public synchronized String unresolveName(Object pObject)
  {
    // Nucleus answers "/" for itself; any other unrecorded object gives null.
    if (pObject == this) return "/";
    return mComponentNames.get(pObject);
  }

  public NameUnresolver getNameUnresolver() { return this; }

  public String getAbsoluteNameOf(Object pObject) { return unresolveName(pObject); }

  /** Takes a component out of its folder; resolving its name again creates a new one */
  public synchronized void removeLiveComponent(Object pComponent)
  {
    String name = mComponentNames.remove(pComponent);
    boolean started = mStartedComponents.remove(pComponent);
    // Both records are dropped first; a component with no recorded name was not in the global
    // tree, and nothing more is done.
    if (name == null) return;
    // Listeners hear of a deactivation only for components that were announced as activated.
    if (started) fireComponentEvent(false, new ComponentEvent(this, name, pComponent));
    int slash = name.lastIndexOf('/');
    // The parent is found without creating anything. For "/Foo" the slash is at 0 and the parent
    // is Nucleus. The element is removed only while it is still this component, so a newer
    // instance or a proxy bound under the name stays.
    Object parent = (slash <= 0) ? this : lookup(name.substring(0, slash), false);
    if (parent instanceof NameContext && ((NameContext) parent).getElement(name.substring(slash + 1)) == pComponent)
      ((NameContext) parent).removeElement(name.substring(slash + 1));
  }

  //-------------------------------------
  // listeners

  public void addComponentListener(ComponentListener pListener) { mComponentListeners.add(pListener); }
  public void removeComponentListener(ComponentListener pListener) { mComponentListeners.remove(pListener); }

  void fireComponentEvent(boolean pActivated, ComponentEvent pEvent)
  {
    // A listener may add or remove listeners during delivery; one that throws is logged, and the
    // rest still hear the event.
    for (ComponentListener l : mComponentListeners) {
      try {
        if (pActivated) l.componentActivated(pEvent);
        else l.componentDeactivated(pEvent);
      }
      catch (RuntimeException e) {
        if (isLoggingError()) logError("Component listener " + l + " failed", e);
      }
    }
  }

  public void addConfigurationListener(ConfigurationListener pListener) { mConfigurationListeners.add(pListener); }
  public void removeConfigurationListener(ConfigurationListener pListener) { mConfigurationListeners.remove(pListener); }

  /** Tells the configuration listeners that a component's configuration changed */
  public void fireConfigurationUpdated(ConfigurationEvent pEvent)
  {
    // Unlike component events, an exception from a listener here stops delivery and reaches the
    // caller.
    for (ConfigurationListener l : mConfigurationListeners) l.configurationUpdated(pEvent);
  }

  /** Tells the configuration listeners that a component's configuration was removed */
  public void fireConfigurationDeleted(ConfigurationEvent pEvent)
  {
    for (ConfigurationListener l : mConfigurationListeners) l.configurationDeleted(pEvent);
  }

  //-------------------------------------
  // shutting down

  /** Stops every component Nucleus started, the last started first, then Nucleus itself */
  public void stopService() throws ServiceException
  {
    List<Object> started;
    // The list is copied and cleared under the lock, so a concurrent second call finds it empty
    // and stops nothing twice; the components are then stopped outside the lock.
    synchronized (this) {
      if (!mRunning) return;
      started = new ArrayList<Object>(mStartedComponents);
      mStartedComponents.clear();
    }
    // Reverse creation order. A component created while B's properties were set is started, and
    // listed, before B, so B stops first.
    for (int i = started.size() - 1; i >= 0; i--) {
      Object c = started.get(i);
      if (c instanceof ServiceListener) {
        try {
          ((ServiceListener) c).stopService();
        }
        catch (Exception e) {
          if (isLoggingError()) logError("Error stopping " + unresolveName(c), e);
        }
      }
    }
    // GenericService.stopService then clears the running flag and calls doStopService for Nucleus
    // itself.
    super.stopService();
    // Clears the global reference only while it still points here.
    if (sGlobalNucleus == this) sGlobalNucleus = null;
  }

  //-------------------------------------
  // configuration files

  /** The merged configuration of pAbsoluteName from every root, or null if no root has it */
  public FileConfiguration findConfiguration(String pAbsoluteName)
  {
    FileConfiguration config = null;
    // For "/atg/test/Service" the file is "atg/test/Service.properties" under each root.
    String relative = pAbsoluteName.substring(1) + ".properties";
    for (String root : mConfigPath) {
      // The first root holding the file creates the configuration. If no root has the file, there
      // is no configuration and so no component.
      if (new File(root, relative).isFile()) {
        if (config == null) config = new FileConfiguration(pAbsoluteName);
      }
    }
    if (config == null) return null;
    // GLOBAL.properties in a folder applies to every component in and below it
    String[] parts = pAbsoluteName.substring(1).split("/");
    // Roots are merged in order, and within each root the GLOBAL.properties files from the top
    // folder down come first, then the component's own file. So a later root's GLOBAL.properties
    // can override an earlier root's component file.
    for (String root : mConfigPath) {
      StringBuilder folder = new StringBuilder();
      for (int i = 0; i < parts.length; i++) {
        File file = new File(root, folder + "GLOBAL.properties");
        // For "/atg/test/Service" this reads GLOBAL.properties, atg/GLOBAL.properties and
        // atg/test/GLOBAL.properties. Only /Nucleus skips the top-level GLOBAL.properties, so
        // folder-wide defaults never configure Nucleus itself.
        if (i < parts.length - 1 || !pAbsoluteName.equals("/Nucleus")) readInto(config, root, file);
        folder.append(parts[i]).append('/');
      }
      readInto(config, root, new File(root, relative));
    }
    return config;
  }

  void readInto(FileConfiguration pConfig, String pRoot, File pFile)
  {
    // Missing files are skipped and unreadable ones are logged, so one bad file leaves the rest of
    // the merge intact.
    if (!pFile.isFile()) return;
    try {
      pConfig.read(pRoot, pFile);
    }
    catch (IOException e) {
      if (isLoggingError()) logError("Unable to read " + pFile, e);
    }
  }

  /**
   * A component's configuration read from its .properties files. Values
   * keep their text until configureService converts them.
   */
  public static class FileConfiguration implements Configuration
  {
    final String mServiceName;
    /**
     * Keeps insertion order, so configureService calls the setters in the order the properties
     * were first set across the files.
     */
    final LinkedHashMap<String, String> mProperties = new LinkedHashMap<String, String>();
    final List<ConfigurationSource> mSources = new ArrayList<ConfigurationSource>();

    public FileConfiguration(String pServiceName)
    {
      mServiceName = pServiceName;
    }

    /** Merges one file into the values read so far */
    void read(String pRoot, File pFile) throws IOException
    {
      // a source's path is the file's path in its configuration root, as the layer readers take it
      String path = pFile.getPath();
      // Example: root "/cfg" and the file "/cfg/atg/Service.properties" give
      // "/atg/Service.properties"; platform separators become '/'.
      if (path.startsWith(pRoot))
        path = path.substring(pRoot.length()).replace(File.separatorChar, '/');
      if (!path.startsWith("/"))
        path = "/" + path;
      try (InputStream in = new FileInputStream(pFile)) {
        read(pRoot, in, path);
      }
    }

    /** Merges the properties text read from pIn (the file pPath in root pRoot) into the values so far */
    public void read(String pRoot, InputStream pIn, String pPath) throws IOException
    {
      final List<String[]> entries = new ArrayList<String[]>();
      // A Properties whose put records each pair instead of storing it, so load yields every line
      // in file order, repeats included, as the operators below need.
      Properties parser = new Properties() {
          public synchronized Object put(Object pKey, Object pValue) {
            entries.add(new String[] { (String) pKey, (String) pValue });
            return null;
          }
        };
      // Read as ISO-8859-1, the standard encoding of properties files.
      parser.load(new InputStreamReader(pIn, StandardCharsets.ISO_8859_1));
      for (String[] entry : entries) {
        String key = entry[0];
        String value = entry[1];
        char op = '=';
        // The operator may sit on the key, as in "list+=a", which load splits into key "list+" and
        // value "a", or start the value, as in "list +=a", which gives key "list" and value "+=a".
        if (key.endsWith("+") || key.endsWith("-") || key.endsWith("^")) {
          op = key.charAt(key.length() - 1);
          key = key.substring(0, key.length() - 1).trim();
        }
        else if (value.startsWith("+=") || value.startsWith("-=") || value.startsWith("^=")) {
          op = value.charAt(0);
          value = value.substring(2).trim();
        }
        String old = mProperties.get(key);
        if (op == '+') {
          // Appending to an unset or blank value replaces it: "a" followed by "+=b" gives "a,b",
          // but "" followed by "+=b" gives "b".
          mProperties.put(key, (old == null || old.trim().length() == 0) ? value : old + "," + value);
        }
        else if (op == '-') {
          if (old != null) {
            // Removes every matching item, so "a,b,a" minus "a" gives "b"; removing from an unset
            // property does nothing.
            List<String> kept = splitList(old);
            kept.removeAll(splitList(value));
            mProperties.put(key, String.join(",", kept));
          }
        }
        else if (op == '^') {
          // A link is stored under "name^" and replaces the plain value, and a later plain "="
          // removes the link, so the last assignment in merge order wins.
          mProperties.put(key + "^", value);
          mProperties.remove(key);
        }
        else {
          mProperties.remove(key + "^");
          mProperties.put(key, value);
        }
      }
      // Every file read is recorded as a source, even one whose entries changed nothing.
      mSources.add(new ConfigurationSource(new VirtualFileSystemDescriptor(pRoot, pRoot), pPath, true));
    }

    /** The merged values, by property name; keys of linked properties end in '^' */
    public Map<String, String> getPropertyValues() { return mProperties; }

    public String getServiceName() { return mServiceName; }

    public String getScope()
    {
      String scope = mProperties.get("$scope");
      // An absent $scope means global. The value is trimmed but keeps its case, and callers
      // compare it ignoring case.
      return (scope == null) ? "global" : scope.trim();
    }

    public String getDescription() { return mProperties.get("$description"); }
    /** The text that configures the property pName, or null if the configuration sets none */
    public String getPropertyText(String pName) { return mProperties.get(pName); }

    public ConfigurationSource[] getSources() { return mSources.toArray(new ConfigurationSource[0]); }

    public Class getServiceClass()
    {
      String name = mProperties.get("$class");
      if (name == null) return Object.class;
      try {
        return Class.forName(name.trim(), true, getClassLoader());
      }
      catch (ClassNotFoundException e) {
        // A class that cannot be found is reported as Object rather than as an error.
        return Object.class;
      }
    }

    public Object createNewInstance(ApplicationLogging pLog)
    {
      String factory = mProperties.get("$factory");
      int dot = (factory == null) ? -1 : factory.lastIndexOf('.');
      // A $factory needs a dot after its first character: "/a/B.make" calls make() on /a/B.
      // Without a dot, $class is used instead.
      if (dot > 0) {
        // "/other/Component.method": the instance is what that component's method returns
        try {
          // Resolves through the Nucleus passed as logger when there is one, else through the
          // global Nucleus; any failure, including an unresolved source, gives null.
          Nucleus nucleus = (pLog instanceof Nucleus) ? (Nucleus) pLog : getGlobalNucleus();
          Object source = nucleus.resolveName(factory.substring(0, dot).trim());
          // The method must be public and take no arguments; its result becomes the component,
          // whatever its class.
          return source.getClass().getMethod(factory.substring(dot + 1).trim()).invoke(source);
        }
        catch (Throwable e) {
          if (pLog != null && pLog.isLoggingError())
            pLog.logError("Unable to create " + mServiceName + " by " + factory, e);
          return null;
        }
      }
      String name = mProperties.get("$class");
      if (name == null || name.trim().length() == 0) {
        if (pLog != null && pLog.isLoggingError())
          pLog.logError("Configuration of " + mServiceName + " names no $class");
        return null;
      }
      try {
        Nucleus global = getGlobalNucleus();
        // With .ser checking on, Beans.instantiate may return an instance deserialized from a .ser
        // resource before it falls back to the class.
        if (global != null && global.getCheckForSerFiles())
          return java.beans.Beans.instantiate(getClassLoader(), name.trim());
        Class<?> c = Class.forName(name.trim(), true, getClassLoader());
        Constructor<?> ctor = c.getDeclaredConstructor();
        // setAccessible lets classes whose no-argument constructor is not public be created.
        ctor.setAccessible(true);
        return ctor.newInstance();
      }
      catch (Throwable e) {
        if (pLog != null && pLog.isLoggingError())
          pLog.logError("Unable to create " + mServiceName + " of class " + name, e);
        return null;
      }
    }

    public void configureService(Object pService, NameResolver pResolver, ApplicationLogging pLog)
    {
      for (Map.Entry<String, String> entry : mProperties.entrySet()) {
        String property = entry.getKey();
        // Keys starting with '$' describe the component ($class, $scope and the like) and are not
        // bean properties.
        if (property.startsWith("$")) continue;
        boolean link = property.endsWith("^");
        if (link) property = property.substring(0, property.length() - 1);
        try {
          PropertyDescriptor pd = findProperty(pService.getClass(), property);
          Method setter = (pd == null) ? null : pd.getWriteMethod();
          // Only a name without a setter is tried as an event set, so a real "fooListeners"
          // property wins over an event set named "foo".
          if (setter == null && !link && addListeners(pService, property, entry.getValue(), pResolver, pLog))
            continue;
          if (setter == null) {
            if (pLog != null && pLog.isLoggingError())
              pLog.logError("No writable property \"" + property + "\" in " + pService.getClass().getName()
                            + " for " + mServiceName);
            // An unknown property is logged and skipped; the remaining properties are still set.
            continue;
          }
          // A link reads the other component's property once, now; later changes to that property
          // are not followed.
          Object value = link
            ? linkedValue(entry.getValue(), pResolver)
            : convert(entry.getValue(), setter.getParameterTypes()[0],
                      setter.getGenericParameterTypes()[0], pResolver, pLog);
          setter.setAccessible(true);
          setter.invoke(pService, value);
        }
        catch (Exception e) {
          // Exceptions thrown inside the setter are unwrapped so the log shows their own cause;
          // one failing property does not stop the others.
          Throwable cause = (e instanceof java.lang.reflect.InvocationTargetException) ? e.getCause() : e;
          if (pLog != null && pLog.isLoggingError())
            pLog.logError("Unable to set property \"" + property + "\" of " + mServiceName, cause);
        }
      }
    }

    public void configureState(ConfigurationState pState, ApplicationLogging pLog)
    {
      // The raw $scope goes in, so the state's scope is null when the files set none, where
      // getScope would say global.
      pState.setScope(mProperties.get("$scope"));
      pState.setDescription(getDescription());
      Properties props = new Properties();
      // Copied into a Properties for BeanConfigurator; link keys still end in '^'.
      for (Map.Entry<String, String> entry : mProperties.entrySet()) props.put(entry.getKey(), entry.getValue());
      new BeanConfigurator().configureState(mServiceName, pState, props, null, pLog);
    }

    /**
     * For "setListeners=/A,/B", adds the components to event set "set"
     * of pService. Returns false if pService has no such event set.
     */
    static boolean addListeners(Object pService, String pProperty, String pValue, NameResolver pResolver,
                                ApplicationLogging pLog) throws Exception
    {
      // Example: "changeListeners=/a/L1,/a/L2" adds both components to event set "change"; a name
      // that does not resolve is logged and skipped.
      if (!pProperty.endsWith("Listeners")) return false;
      String set = pProperty.substring(0, pProperty.length() - "Listeners".length());
      for (java.beans.EventSetDescriptor esd : Introspector.getBeanInfo(pService.getClass()).getEventSetDescriptors()) {
        if (!esd.getName().equals(set)) continue;
        for (String name : splitList(pValue)) {
          Object listener = resolveComponent(name, pResolver, pLog);
          if (listener != null) esd.getAddListenerMethod().invoke(pService, listener);
        }
        // A matching event set counts as handled even if no listener resolved.
        return true;
      }
      return false;
    }

    /** The value of "/other/Component.property" */
    static Object linkedValue(String pValue, NameResolver pResolver) throws Exception
    {
      String value = pValue.trim();
      int dot = value.lastIndexOf('.');
      // A value with no dot after its first character gives null, as does an unresolved component
      // or a property with no getter.
      if (dot <= 0) return null;
      // The component part resolves through pResolver, so inside createComponent a relative
      // "Other.x" is looked up in the component's own folder.
      Object other = pResolver.resolveName(value.substring(0, dot));
      if (other == null) return null;
      PropertyDescriptor pd = findProperty(other.getClass(), value.substring(dot + 1));
      return (pd == null || pd.getReadMethod() == null) ? null : pd.getReadMethod().invoke(other);
    }
  }

  //-------------------------------------
  // value conversion

  static PropertyDescriptor findProperty(Class<?> pClass, String pName) throws Exception
  {
    BeanInfo info = Introspector.getBeanInfo(pClass);
    for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
      if (pd.getName().equals(pName)) return pd;
    }
    // a name written with a capital first letter, as in "URL"
    String decap = Introspector.decapitalize(pName);
    for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
      if (pd.getName().equalsIgnoreCase(decap)) return pd;
    }
    return null;
  }

  static List<String> splitList(String pValue)
  {
    List<String> items = new ArrayList<String>();
    if (pValue == null) return items;
    // Items are trimmed and blank ones dropped: " a, ,b " gives [a, b], and null gives an empty
    // list.
    for (String item : pValue.split(",")) {
      item = item.trim();
      if (item.length() > 0) items.add(item);
    }
    return items;
  }

  static final Set<Class<?>> SIMPLE_TYPES = new HashSet<Class<?>>(java.util.Arrays.asList(
    String.class, Boolean.class, Integer.class, Long.class, Short.class, Byte.class, Double.class,
    Float.class, Character.class, File.class, Class.class, Locale.class, java.math.BigDecimal.class,
    java.math.BigInteger.class, Object.class));

  static boolean isSimple(Class<?> pType)
  {
    return pType.isPrimitive() || pType.isEnum() || SIMPLE_TYPES.contains(pType);
  }

  /**
   * Converts the text of a property value to pType: numbers, booleans,
   * characters, Files, Classes, Locales and enums from their text; arrays,
   * lists and sets from comma-separated items; Properties and maps from
   * "key=value,..." items; anything else as a component name.
   */
  static Object convert(String pValue, Class<?> pType, Type pGenericType, NameResolver pResolver,
                        ApplicationLogging pLog) throws Exception
  {
    // String and Object receive the text untrimmed; every other type is trimmed first.
    if (pType == String.class || pType == Object.class) return pValue;
    String value = pValue.trim();
    // Primitives and the simple boxed types are parsed from text here; File and Class are handled
    // further down.
    if (pType.isPrimitive() || (isSimple(pType) && pType != File.class && pType != Class.class)) {
      // An empty value gives null for a boxed type but still goes to convertSimple for a
      // primitive, where it fails to parse except for boolean (false) and char (the zero
      // character).
      if (value.length() == 0 && !pType.isPrimitive()) return null;
      return convertSimple(value, pType);
    }
    // For all remaining types, an empty value or the word null gives null.
    if (value.length() == 0 || value.equals("null")) return null;
    if (pType == File.class) return new File(value);
    if (pType == Class.class) return Class.forName(value, true, getClassLoader());
    if (pType.isArray()) {
      Class<?> elementType = pType.getComponentType();
      List<String> items = splitList(value);
      // Example: "1, 2,3" for int[] gives {1, 2, 3}, each item converted by the same method in
      // turn.
      Object array = Array.newInstance(elementType, items.size());
      for (int i = 0; i < items.size(); i++)
        Array.set(array, i, convert(items.get(i), elementType, elementType, pResolver, pLog));
      return array;
    }
    if (Properties.class.isAssignableFrom(pType)) {
      // An interface or abstract Properties type is replaced by Properties. Each item splits at
      // its first '='; items without '=', or with '=' first, are skipped.
      Properties props = (Properties) newInstance(pType, Properties.class);
      for (String item : splitList(value)) {
        int eq = item.indexOf('=');
        if (eq > 0) props.setProperty(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
      }
      return props;
    }
    if (Map.class.isAssignableFrom(pType)) {
      boolean services = ServiceMap.class.isAssignableFrom(pType);
      // A ServiceMap's values are component names; other maps use the declared value type, or
      // String when it cannot be read.
      Class<?> valueType = services ? Object.class : typeArgument(pGenericType, 1);
      Class<?> keyType = typeArgument(pGenericType, 0);
      // Interfaces and abstract types get a LinkedHashMap, or a TreeMap for sorted maps, so
      // "a=1,b=2" for Map<String,Integer> gives {a=1, b=2} in text order; keys are converted to
      // the declared key type.
      Map<Object, Object> map = (Map<Object, Object>) newInstance(pType, SortedMap.class.isAssignableFrom(pType) ? TreeMap.class : LinkedHashMap.class);
      for (String item : splitList(value)) {
        int eq = item.indexOf('=');
        if (eq <= 0) continue;
        String v = item.substring(eq + 1).trim();
        Object converted = services ? resolveComponent(v, pResolver, pLog)
          : convert(v, valueType, valueType, pResolver, pLog);
        map.put(convert(item.substring(0, eq).trim(), keyType, keyType, pResolver, pLog), converted);
      }
      return map;
    }
    if (Collection.class.isAssignableFrom(pType)) {
      Class<?> elementType = typeArgument(pGenericType, 0);
      Collection<Object> collection;
      // Abstract collection types become a TreeSet, LinkedHashSet or ArrayList; concrete ones are
      // built with their own no-argument constructor.
      if (pType.isInterface() || java.lang.reflect.Modifier.isAbstract(pType.getModifiers()))
        collection = SortedSet.class.isAssignableFrom(pType) ? new TreeSet<Object>()
          : Set.class.isAssignableFrom(pType) ? new LinkedHashSet<Object>() : new ArrayList<Object>();
      else
        collection = (Collection<Object>) pType.getDeclaredConstructor().newInstance();
      // The element type comes from the generic declaration; a raw or wildcard type gives String.
      for (String item : splitList(value))
        collection.add(convert(item, elementType, elementType, pResolver, pLog));
      return collection;
    }
    // an interface read from text (a Schedule, say) through its editor; a component path is resolved
    if (!pType.isInterface() || !value.startsWith("/")) {
      // a class may register its editor in its static initializer: run it first
      try { Class.forName(pType.getName(), true, pType.getClassLoader()); } catch (ClassNotFoundException | LinkageError e) { }
      // Only a concrete class, or an interface whose text does not start with '/', reaches the
      // editor lookup; when no editor is found, the text is taken as a component name.
      PropertyEditor editor = PropertyEditorManager.findEditor(pType);
      if (editor != null) {
        editor.setAsText(value);
        return editor.getValue();
      }
    }
    return resolveComponent(value, pResolver, pLog);
  }

  static Object resolveComponent(String pName, NameResolver pResolver, ApplicationLogging pLog)
  {
    Object component = pResolver.resolveName(pName);
    if (component == null && pLog != null && pLog.isLoggingError())
      pLog.logError("Unable to resolve component " + pName);
    return component;
  }

  static Object convertSimple(String pValue, Class<?> pType)
  {
    // Any text other than "true", in any case, gives false.
    if (pType == boolean.class || pType == Boolean.class) return Boolean.valueOf(pValue);
    if (pType == int.class || pType == Integer.class) return Integer.valueOf(pValue);
    if (pType == long.class || pType == Long.class) return Long.valueOf(pValue);
    if (pType == short.class || pType == Short.class) return Short.valueOf(pValue);
    if (pType == byte.class || pType == Byte.class) return Byte.valueOf(pValue);
    if (pType == double.class || pType == Double.class) return Double.valueOf(pValue);
    if (pType == float.class || pType == Float.class) return Float.valueOf(pValue);
    // Only the first character is kept; empty text gives the zero character.
    if (pType == char.class || pType == Character.class) return pValue.length() == 0 ? '\0' : pValue.charAt(0);
    if (pType == java.math.BigDecimal.class) return new java.math.BigDecimal(pValue);
    if (pType == java.math.BigInteger.class) return new java.math.BigInteger(pValue);
    // Underscores become hyphens, so "en_US" is read as the tag "en-US".
    if (pType == Locale.class) return Locale.forLanguageTag(pValue.replace('_', '-'));
    if (pType.isEnum()) {
      for (Object constant : pType.getEnumConstants()) {
        // Enum names match ignoring case, so "red" finds RED; text with no match throws.
        if (((Enum<?>) constant).name().equalsIgnoreCase(pValue)) return constant;
      }
      throw new IllegalArgumentException("No " + pType.getName() + " named " + pValue);
    }
    return pValue;
  }

  static Class<?> typeArgument(Type pType, int pIndex)
  {
    if (pType instanceof ParameterizedType) {
      Type[] args = ((ParameterizedType) pType).getActualTypeArguments();
      if (pIndex < args.length) {
        Type arg = args[pIndex];
        // For List<List<String>> the element type is List, the raw type; type variables and
        // wildcards fall back to String.
        if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
        if (arg instanceof Class) return (Class<?>) arg;
      }
    }
    return String.class;
  }

  static Object newInstance(Class<?> pType, Class<?> pDefault) throws Exception
  {
    // Interfaces and abstract classes are replaced by pDefault, which must have a no-argument
    // constructor.
    Class<?> c = (pType.isInterface() || java.lang.reflect.Modifier.isAbstract(pType.getModifiers())) ? pDefault : pType;
    return c.getDeclaredConstructor().newInstance();
  }
}
