package atg.eclipse.component.config;

import atg.applauncher.AppUtils;
import atg.eclipse.component.ComponentPlugin;
import atg.eclipse.component.ComponentUtil;
import atg.eclipse.component.Messages;
import atg.nucleus.BeanConfigurator;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.ConfigurationSource;
import atg.nucleus.ConfigurationState;
import atg.nucleus.ConfigurationUpdater;
import atg.nucleus.DefaultConfiguration;
import atg.nucleus.DefaultedConfigurationState;
import atg.nucleus.JavaConfiguration;
import atg.nucleus.Nucleus;
import atg.nucleus.PropertyConfiguration;
import atg.nucleus.PropertyConfigurationFinder;
import atg.nucleus.PropertyConfigurationUpdater;
import atg.nucleus.SimpleConfigurationState;
import atg.nucleus.vfs.VirtualFileSystemWrapper;
import atg.ui.component.model.ComponentConfigInfo;
import atg.vfs.VirtualFileSystem;

import java.beans.IntrospectionException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * A simple test harness for exercising the manipulation of configuration
 * information.
 * 
 * 
 * @version $Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/config/ComponentConfigManager.java#2 $
 * 
 */
public class ComponentConfigManager
{
  public static String CLASS_VERSION = 
    "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/config/ComponentConfigManager.java#2 $$Change: 742374 $";

  /**
   * Configuration path of the components being configured...
   */
  String mConfigPath = null;

  /**
   * ConfigurationFinder to use when searching for the configuration
   * information
   */
  ConfigurationFinder mConfigurationFinder;

  /**
   * ConfigurationFileSystems created from the configuration path...
   */
  ConfigurationFileSystems mConfigFileSystems;

  /**
   * BeanConfigurator to use for writing the properties
   */
  BeanConfigurator mBeanConfigurator;
  
  /**
   * Associated project if this manager is created within the context of a single project
   */
  IProject mProject;
  
  /**
   * Class loader to use for configuration access
   */
  ClassLoader mModuleClassLoader;
  

  /**
   * Constructs a ComponentConfigManager that will operate on the configuration
   * path of the project provided to the constructor.
   */
  public ComponentConfigManager(IProject atgProject) throws CoreException
  {
    mProject = atgProject;
    // The project and its class loader are set before init, which picks the project-aware finder
    // only when mProject is non-null.
    mConfigPath = ComponentUtil.getConfigPath(atgProject);
    // Get the class loader for this project
    mModuleClassLoader = ComponentPlugin.getDefault().getClassLoader(atgProject);
    init();
  }

  /**
   * Constructs a ComponentConfigManager that will operate on the module
   * provided to the constructor.
   */
  public ComponentConfigManager(String pModuleList, String pDynamoRoot)
  {
    // The Dynamo root is passed for both root arguments.
    this(AppUtils.getConfigPath(pModuleList, pDynamoRoot, pDynamoRoot));
  }

  /**
   * Constructs a ComponentConfigManager that will operate on an arbitrary set
   * of directories given by the configuration path.
   */
  public ComponentConfigManager(String pConfigPath)
  {
    // Through this constructor mProject and mModuleClassLoader stay null, so init uses the plain
    // PropertyConfigurationFinder.
    setConfigPath(pConfigPath);
    init();
  }

  /** Initializes the object. */
  private void init()
  {
    try
    {
      // On IOException the error is only printed and construction still completes; fields assigned
      // after the failing call keep their prior values, which may be null.
      mConfigFileSystems = ConfigurationFileSystems.createFromPath(mConfigPath);
      VirtualFileSystem[] systems = mConfigFileSystems.getFileSystems();
      // The defaultForUpdates attribute is set on the descriptors before the finder receives the
      // same array.
      systems = setDefaultForUpdates(systems);
      mBeanConfigurator = new BeanConfigurator();
      if (mProject != null)
      {
        setConfigurationFinder(new ProjectPropertyConfigurationFinder(mProject, systems,
                                                            mBeanConfigurator));
      }
      else
      {
        setConfigurationFinder(new PropertyConfigurationFinder(systems,
                                                            mBeanConfigurator));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Set the ConfigurationFinder to use in looking for configurations.
   * 
   * @param pConfigurationFinder
   *            The ConfigurationFinder to use.
   */
  public void setConfigurationFinder(ConfigurationFinder pConfigurationFinder)
  {
    mConfigurationFinder = pConfigurationFinder;
  }

  /**
   * Returns the ConfigurationFinder that this ComponentConfigManager was
   * initially created with or was set to. The returned
   * ConfigurationFinder can be null, so it is important to check the return
   * value.
   * 
   * @return The ConfigurationFinder to use.
   */
  public ConfigurationFinder getConfigurationFinder()
  {
    return mConfigurationFinder;
  }

  /**
   * Set the configuration path from which to pull the configuration files.
   * 
   * @param pConfigPath
   *            The configuration path.
   */
  public void setConfigPath(String pConfigPath)
  {
    mConfigPath = pConfigPath;
  }

  /**
   * Returns the configuration path from which this ComponentConfigManager is
   * pulling its configuration files.
   * 
   * @return The configuration path.
   */
  public String getConfigPath()
  {
    return mConfigPath;
  }
  
  /**
   * Returs the associated project.  May be null
   */
  public IProject getProject()
  {
    return mProject;
  }
  
  /**
   * Returns the class loader to be used in all configuration
   * access.  This may be the default application class loader
   * or it may be an application class loader containing libraries
   * from an associated project (if any) 
   */
  public ClassLoader getModuleClassLoader()
  {
    return mModuleClassLoader;
  }

  /**
   * Returns the configuration file systems represented by this
   * ComponentConfigManager
   */
  public ConfigurationFileSystems getConfigurationFileSystems()
  {
    return mConfigFileSystems;
  }

  /**
   * An internal implementation of Dictionary which fullfills the role of
   * ConfigurationFinder.ConfigurationList in getConfigurations.
   */
  private class ConfigurationHashtable extends Hashtable implements
      ConfigurationFinder.ConfigurationList
  {
    /** Implementation of ConfigurationFinder.ConfigurationList */
    public void addConfigurationName(String pName)
    {
      // Each name is stored as both key and value, so a name reported more than once appears only
      // once.
      put(pName, pName);
    }
  }

  /**
   * Sets use as the default of the last attached updateable system.
   * 
   * Because current update code depends on ConfigurationTracker defaultForUpdate
   * system mechanism we need to set defaultForUpdate attribute.
   * 
   * Also, pSystems need to have ConfigLayers in right order.
   * 
   * @param pSystems
   * @return
   */
  public  VirtualFileSystem[] setDefaultForUpdates(VirtualFileSystem[] pSystems)
  {
    // Search backwards, skipping the last file system, for an updateable one.
    int lastWritable = -1;
    // Starting at length - 2 means the last file system is never chosen; with fewer than two
    // systems nothing is marked. The scan picks the highest-index system that is writable and not
    // a wrapper. With four systems where index 2 is read-only and index 1 writable, index 1 is
    // marked.
    for (int i = pSystems.length - 2; i >= 0; i--)
    {
      
        // If this is updatable, we use it.
      VirtualFileSystem vfs = pSystems[i];
      if (vfs.getDescriptor().isReadOnly())
        continue;

      // Wrapped file systems are not used.
      if (vfs instanceof VirtualFileSystemWrapper)
        continue;
      
      lastWritable = i;
      break;
      
    }
    if (lastWritable != -1)
      pSystems[lastWritable].getDescriptor().setAttribute("defaultForUpdates","true");
      return pSystems;
  }

  /**
   * Returns a <code>Dictionary</code> of configuration for an given path.
   *
   * @param pName
   *            The path to the directory from which the configuration data are
   *            to be retrieved.
   *
   * @return A dictionary of configuration. The dictionarry contains
   * {@link Configuration} objects for particular Nucleus components.
   */
  public Dictionary getConfigurations(String pName)
  {
    ConfigurationHashtable configHash = new ConfigurationHashtable();
    ConfigurationFinder finder = getConfigurationFinder();
    finder.listConfigurations(pName, configHash);
    String parent = pName;
    // Slash is appended only when missing: "/atg/dynamo" and "/atg/dynamo/" both give
    // "/atg/dynamo/" plus the child name.
    if (!parent.endsWith("/"))
      parent += "/";
    Hashtable configs = new Hashtable();
    for (Enumeration e = configHash.keys(); e.hasMoreElements();)
    {
      String name = (String) e.nextElement();
      String configName = parent + name;
      Configuration config = finder.findConfiguration(configName, true, null,
          null);
      if (config == null)
      {
        // A listed name with no configuration still gets an entry, built from the bare name.
        config = new DefaultConfiguration(name);
      }
      // Filtering comes after the lookup because the JavaConfiguration test needs the resolved
      // configuration. Result keys are bare child names, not full paths.
      if (ignoreComponent(name,config))
        continue;
      configs.put(name, config);
    }
    return configs;
  }

  /**
   * Returns a ComponentConfigInfo that contains information about the current
   * state and default configuration state as well as the contributing file
   * sources.
   * 
   * @param pathname
   *            The name of the component.
   * @param config
   *            The configuration of the component.  May be null.
   * 
   * @return The ComponentConfigInfo object corresponding to the given pathname.
   */
  public ComponentConfigInfo getConfigInfo(String pathname, Configuration config)
      throws IntrospectionException
  {
    // The class loader is installed before DefaultedConfigurationState is built; for the string
    // constructors it is null.
    Nucleus.setClassLoader(mModuleClassLoader);
    if (config != null)
    {
      return new ComponentConfigInfo(new DefaultedConfigurationState(config),
          config.getSources(), getConfigurationDirectories(pathname), null);
    }
    else
    {
      ConfigurationSource[] directories = getConfigurationDirectories(pathname);
      // Null is returned only when no configuration is given and no file system holds the
      // pathname.
      if (directories.length > 0)
      {
        return new ComponentConfigInfo(new DefaultedConfigurationState(
            new DefaultConfiguration(pathname)),
            new ConfigurationSource[0], directories, null);
      }
    }
    return null;
  }

  /**
   * Returns the array of ConfigurationSource objects representing the sources
   * of directories making up the given pathname. Every element of the result
   * is created with the writable attribute set.
   * 
   * @param pathname
   *            The name of the directory.
   */
  public ConfigurationSource[] getConfigurationDirectories(String pathname)
  {
    VirtualFileSystem[] systems = getConfigurationFileSystems()
        .getDirectoryFileSystems(pathname);
    ConfigurationSource[] sources = new ConfigurationSource[systems.length];
    for (int i = 0; i < systems.length; i++)
    {
      // Every source is marked writable regardless of the file system's read-only flag.
      sources[i] = new ConfigurationSource(systems[i].getDescriptor(),
          pathname, true);
    }

    return sources;
  }

  /**
   * Returns a ConfigurationUpdater based on the update file systems with
   * the given name.
   */
  public ConfigurationUpdater getDefaultConfigurationUpdater(String pFileSystemName)
  {
    // Draws from the update file systems with this name, unlike getConfigurationUpdater, which
    // uses all file systems with the name. A new updater is built on every call.
    ConfigurationUpdater updater = new PropertyConfigurationUpdater(
        mConfigFileSystems.getUpdateFileSystemsByName(pFileSystemName),
        mBeanConfigurator);
    return updater;
  }

  
  public ConfigurationUpdater getConfigurationUpdater(String pFileSystemName)
  {
    ConfigurationUpdater updater = new PropertyConfigurationUpdater(
        mConfigFileSystems.getFileSystemsByName(pFileSystemName),
        mBeanConfigurator);
    return updater;
  }

  /**
   * Saves the given configuration state, throwing an IOException if it
   * can not be written.
   */
  public void updateConfiguration(SimpleConfigurationState pConfigState, String pFileSystemName)
      throws IOException
  {
    if (!setConfigurationState(pConfigState.getName(), pConfigState, pFileSystemName))
    {
      // The updater's false result is turned into an IOException here.
      throw new IOException(Messages.ComponentConfigManager_unableToWriteProperties);
    }
  }

  /**
   * Updates the configuration at the given pathname using the given state.
   */
  public synchronized boolean setConfigurationState(String pathname,
      ConfigurationState state, String fileSystemName)
  {
    ConfigurationUpdater updater;
    // A null name selects the file systems' default update system.
    if (fileSystemName != null)
    {
      updater = getConfigurationUpdater(fileSystemName);
    }
    else
    {
      String systemName = null;
      systemName = mConfigFileSystems.getDefaultUpdateSystem().getVFSName();
      updater = getDefaultConfigurationUpdater(systemName);
    }
    // Synchronized so that writes through one manager run one at a time with its class loader
    // installed.
    Nucleus.setClassLoader(mModuleClassLoader);
    return updater.updateConfiguration(pathname, state, null);
  }

  /**
   * Creates and returns a defaulted configuration state for the given
   * component class.
   */
  public DefaultedConfigurationState createDefaultedConfigurationState(
      Class componentClass) throws IntrospectionException
  {
    Nucleus.setClassLoader(mModuleClassLoader);
    return new DefaultedConfigurationState(componentClass);
  }
  

  /**
   * Returns true for any component which should be ignored.
   * <ul>
   * <li>Can not modify a JavaConfiguration</li>
   * <li>Ignore files and directories which should not be displayed such as
   * those in CVS, META-INF, and RCS related directories</li>
   * <li>Ignore files ending in ,v (as in foo,v) which are generally RCS
   * related</li>
   * <li>Ignore files ending in ~ which are generally backup files
   * </li>
   * <li>Ignore files ending in .bak or .BAK which are generally backup files
   * </li>
   * </ul>
   */
  protected boolean ignoreComponent(String name, Configuration config)
  {
    // Name checks are exact and case-sensitive: ".bak" and ".BAK" are ignored, ".Bak" is not.
    if (config instanceof JavaConfiguration)
      return true;
    if (name.equals("META-INF")) 
      return true;
    if (name.equals("CVS"))
      return true;
    if (name.equals("RCS"))
      return true;
    if (name.endsWith(",v"))
      return true;
    if (name.endsWith("~"))
      return true;
    if (name.endsWith(".bak"))
      return true;
    if (name.endsWith(".BAK"))
      return true;
    return false;
  }

  static void usage()
  {
    System.out
        .println(Messages.ComponentConfigManager_usage1);
    System.out
        .println(Messages.ComponentConfigManager_usage2);
    System.out
        .println(Messages.ComponentConfigManager_usage3);
    System.out
        .println(Messages.ComponentConfigManager_usage4);
    System.out
        .println(Messages.ComponentConfigManager_usage5);

  }

  public static void main(String[] args)
  {
    String pathToExpand = new String("/atg/dynamo");

    // Fewer than two arguments cannot hold even one flag and its value.
    if (args.length < 2)
    {
      usage();
      System.exit(-1);
    }
    int argNum = 0;
    List modules = new ArrayList();
    String configPath = null;
    String moduleName = null;
    String dynamoRoot = null;

    // Flags are read as flag/value pairs until the first argument without a leading dash; later
    // arguments are ignored. Unknown flags consume their value silently, and a repeated flag keeps
    // its last value.
    while ((argNum < args.length) && args[argNum].startsWith("-"))
    {
      String arg = args[argNum++];
      if (argNum == args.length)
      {
        System.out.println(Messages.ComponentConfigManager_argumentRequired + arg);
        System.exit(-1);
      }

      String value = args[argNum++];
      if (value.length() == 0)
      {
        System.out.println(Messages.ComponentConfigManager_nonNullArgRequired + arg);
        System.exit(-1);
      }
      if (arg.equals("-r"))
        dynamoRoot = value;
      if (arg.equals("-p"))
        pathToExpand = value;
      if (arg.equals("-M"))
        moduleName = value;
      if (arg.equals("-m"))
        configPath = value;
    }

    // Either -m, or -M together with -r, is required.
    if ((configPath == null && moduleName == null)
        || (moduleName != null && dynamoRoot == null))
    {
      usage();
      System.exit(-1);
    }

    // create a ComponentConfigManager that will display the component
    // information
    ComponentConfigManager manager = null;
    // When both -m and -M are given, the configuration path wins and the module name is only
    // printed.
    if (configPath == null && moduleName != null && dynamoRoot != null)
    {
      manager = new ComponentConfigManager(moduleName, dynamoRoot);
    }
    else
    {
      manager = new ComponentConfigManager(configPath);
    }
    if (manager == null)
    {
      usage();
      System.exit(-1);
    }

    System.out.println(Messages.ComponentConfigManager_configpathSetTo
        + manager.mConfigPath);
    System.out.println(Messages.ComponentConfigManager_expandingLocation
        + pathToExpand);
    System.out.println(Messages.ComponentConfigManager_moduleName
        + moduleName);
    System.out
        .println(Messages.ComponentConfigManager_dynamoRoot + dynamoRoot);

    Dictionary configs = manager.getConfigurations(pathToExpand);
    printConfigs(configs);
  }

  static void printConfigs(Dictionary configs)
  {
    for (Enumeration e = configs.elements(); e.hasMoreElements();)
    {
      Configuration configuration = (Configuration) e.nextElement();
      System.out.println(Messages.ComponentConfigManager_configFor
          + configuration.getServiceName() + "  "
          + configuration.getServiceClass());
      // Properties print only when the runtime class is PropertyConfiguration itself; a subclass
      // does not pass this check.
      if (configuration.getClass().isAssignableFrom(
          PropertyConfiguration.class))
      {
        Properties props = ((PropertyConfiguration) configuration)
            .getProperties();
        props.list(System.out);
      }
    }
  }

}
