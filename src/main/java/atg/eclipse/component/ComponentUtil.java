package atg.eclipse.component;

import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModuleManager;
import atg.applauncher.AppUtils;
import atg.applauncher.MultiInstallLocalAppModuleManager;
import atg.eclipse.component.config.ComponentConfigManager;
import atg.eclipse.core.CorePlugin;
import atg.nucleus.ConfigurationFileSystems;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Static helpers that resolve module names, search paths, classpaths and config directories from a
 * project's persistent properties.
 */
public final class ComponentUtil {

	/**
	 * The version number of this class.
	 */
	protected static final String CLASS_VERSION =
		"$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/ComponentUtil.java#2 $$Change: 742374 $";


	private ComponentUtil() {
	}

	/**
	 * @param project
	 * @return the project's classpath as an array of URLs
	 */
	static URL[] getClassPathAsUrls(IProject project)
		throws CoreException {
		return pathToUrls(getClassPath(project));
	}


	/**
	 * take path and convert to array of URLs
	 * @param pathList
	 * @return
	 */
	static URL[] pathToUrls(String pathList) {
		StringTokenizer paths =
			new StringTokenizer(pathList, File.pathSeparator);
		// StringTokenizer skips empty entries, so "a::b" on Unix gives two URLs and an empty path
		// list gives a zero-length array.
		URL[] urls = new URL[paths.countTokens()];
		int i = 0;
		while(paths.hasMoreTokens()) {
			urls[i] = AppUtils.getFileURL(new File(paths.nextToken()));
			i++;
		}
		return urls;
	}

	/**
	 * Returns the configpath for the modules of the given project.
	 *
	 * @param atgProject
	 * @return configpath
	 * @throws CoreException if no configpath was found and the module is not installed
	 */
	public static String getConfigPath(IProject atgProject)
		throws CoreException {
		
		String atgRoot = CorePlugin.getDefault().getDynamoRoot(false);
		String moduleSearchPath = getModuleSearchPath(atgProject);
    if (moduleSearchPath == null) {
      moduleSearchPath = atgRoot;
    }
		String moduleNames = getModuleNames(atgProject);
		
		String configPath =
			AppUtils.getConfigPath(
				moduleNames,
				atgRoot,
				moduleSearchPath);
		// An empty configpath is an error only when the module is not installed under the search
		// path. An installed module with no config gives "" back to the caller.
		if (configPath.equals("")) {
      boolean foundModule = moduleExists(atgProject, moduleSearchPath);
      if (!foundModule) {
        // Format arguments in order: {0} module names, {1} ATG root, {2} module search path.
        Object[] messageArgs =
          { getModuleNames(atgProject), atgRoot, moduleSearchPath};
        String message =
          MessageFormat.format(
            Messages.ComponentPlugin_noValidConfigPath,
            messageArgs);
        IStatus status = new Status(IStatus.ERROR, ComponentPlugin.PLUGIN_ID, 0, message, null);
        throw new CoreException(status);
      }
		}
		
		return configPath;
	}

	/**
	 * Returns the classpath for the modules of the given project.
	 *
	 * @param atgProject
	 * @return classpath
	 * @throws CoreException if no classpath was found
	 */
	public static String getClassPath(IProject atgProject)
		throws CoreException {
		
		String atgRoot = CorePlugin.getDefault().getDynamoRoot(false);
		String moduleSearchPath = getModuleSearchPath(atgProject);
		String classPath =
			AppUtils.getClassPath(
				getModuleNames(atgProject),
				atgRoot,
				moduleSearchPath);
		// Unlike the configpath, an empty classpath is always an error.
		if (classPath.equals("")) {
			String message =
				Messages.ComponentPlugin_noValidClassPath
					+ "\t"
					+ Messages.ComponentPlugin_moduleLabel
					+ getModuleNames(atgProject)
					+ "\n"
					+ "\t"
					+ Messages.ComponentPlugin_atgRootLabel
					+ atgRoot
					+ "\n"
					+ Messages.ComponentPlugin_moduleSearchPathLabel
					+ moduleSearchPath;
			IStatus status = new Status(IStatus.ERROR, ComponentPlugin.PLUGIN_ID, 0, message, null);
			throw new CoreException(status);
		}
		return classPath;
	}
	
  /**
   * Returns the path to the the project config directory.
   *
   * @param atgProject
   * @throws CoreException 
   */
  public static String getProjectConfigPath(IProject atgProject) throws CoreException {
	  
	  // Example: search path "/work", module "Store", config directory property "config" gives
	  // "/work/Store/config".
	  return 
      getModuleDirPrefix(atgProject) + File.separatorChar +
      atgProject.getPersistentProperty(CorePlugin.getConfigDirID());
  }

  /**
   * Returns the first entry of the module search path followed by the module names.
   */
  public static String getModuleDirPrefix(IProject pProject) throws CoreException {
    String searchPath = getModuleSearchPath(pProject);
    int sep = searchPath.indexOf(File.pathSeparator);
    if (sep >= 0) {
      searchPath = searchPath.substring(0, sep);
    }
    return searchPath + File.separator + getModuleNames(pProject);
  }

	/**
	 * Returns the module search path for a given project.
	 * If the project has a module search path property it is used.
	 * Otherwise the parent directory of the project location is used,
	 * followed by the ATG root if that is a different directory.
	 *
	 * @param atgProject
	 * @return
	 */
	public static String getModuleSearchPath(IProject atgProject)
		throws CoreException {
		
		// A module search path set as a project property wins over the derived one.
		String moduleSearchPath = 
		    atgProject.getPersistentProperty(CorePlugin.getModuleSearchPathID());
        if (moduleSearchPath != null)
            return moduleSearchPath;
        
		String atgRoot = CorePlugin.getDefault().getDynamoRoot(false);
		// Example: a project at /ws/Store with ATG root /opt/ATG gives "/ws" + File.pathSeparator
		// + "/opt/ATG". If the root is /ws, the result is just "/ws".
		String projectLocation = atgProject.getLocation().removeLastSegments(1).toOSString();
 
		if (projectLocation.equals(atgRoot))
			return projectLocation;
		else
			return projectLocation + File.pathSeparator + atgRoot;
	}

    /**
     * Without the module-names property, the project name is the module name.
     */
    public static String getModuleNames(IProject pProject) throws CoreException {
        String moduleNames = 
           pProject.getPersistentProperty(CorePlugin.getModuleNamesID());
        if (moduleNames == null)
            return pProject.getName();
        else
            return moduleNames;
    }
    
    /*
     * locate specified resource within module's searchpath
     */
    public static String getModuleResource(IProject pProject, String pResourceName) 
        throws AppLauncherException, CoreException {
        AppModuleManager mm = new MultiInstallLocalAppModuleManager(ComponentUtil.getModuleSearchPath(pProject),
		      new File(CorePlugin.getDefault().getDynamoRoot(false)), getModuleNames(pProject));
		return AppUtils.getResourcePath(mm, getModuleNames(pProject), pResourceName);
    }
    
    /**
     * Return true if the specified resource exists within the given
     * project's search path.
     *
     * @param pProject
     * @param pResourceName
     * @return
     */
    public static boolean resourceExists(IProject pProject, String pResourceName)
        throws AppLauncherException, CoreException {
        AppModuleManager mm = new MultiInstallLocalAppModuleManager(ComponentUtil.getModuleSearchPath(pProject),
            new File(CorePlugin.getDefault().getDynamoRoot(false)), getModuleNames(pProject));
        return mm.resourceExists(getModuleNames(pProject), pResourceName);
    }
    
    /**
     * Return true if the specified resource exists within a config directory
     * of this project's own module.
     * @param pProject
     * @param pResourceName
     * @return true if found, false otherwise
     * @throws CoreException
     */
    public static boolean resourceExsistsInConfigPath(IProject pProject, String pResourceName) throws CoreException {
      ComponentConfigManager ccm = new ComponentConfigManager(pProject);
      ConfigurationFileSystems cfs = ccm.getConfigurationFileSystems();
      VirtualFileSystem[] vfs = cfs.getFileSystems();
      for (int i = 0; i < vfs.length; i++) {
        // Keeps only config file systems whose name starts with searchPath/moduleNames, that is,
        // the project's own module.
        if (vfs[i].getVFSName().startsWith(getModuleDirPrefix(pProject))) {
          if (vfs[i].getFile(pResourceName).exists()) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * Searches the config directories of the project's own module for the given resource.
     * @param pProject the project with the full complement of config paths
     * @param pResourceName the name of the resource to match
     * @return the config directories containing the resource, in order of precedence
     * @throws CoreException
     */
    public static String[] getRootConfigDir(IProject pProject, String pResourceName) throws CoreException {
    	VirtualFileSystem[] vfs = getConfigFileSystems(pProject);
      List containingVFS = new ArrayList();
      for (int i = 0; i < vfs.length; i++) {
        if (vfs[i].getVFSName().startsWith(getModuleDirPrefix(pProject))) {
          if (vfs[i].getFile(pResourceName).exists()) {
        	  containingVFS.add(vfs[i].getVFSName());
          }
        }
      }
    
      // Order follows the order of the config file systems.
      return (String[]) containingVFS.toArray(new String[0]);
    }
    
    /**
     * Return the "root" portion of a configpath for the given properties
     * given the properties file path and the resource path.
     *
     * @param pResourcePath
     * @param pPropertiesFilePath
     * @return
     */
    public static String getRootConfigDirForProperties(String pResourcePath, String pPropertiesFilePath) {
        //Use the platform's file separator in the resource path on Windows
        String resourcePath = pResourcePath;
        // replaceAll takes a regex and a replacement string, so "\\\\" writes a single backslash.
        if(File.separator.equals("\\")){
        	resourcePath = pResourcePath.replaceAll("/", "\\\\");
        }
        // Example: resource "/atg/Foo.properties" in "/mod/config/atg/Foo.properties" gives
        // "/mod/config". If the resource path is not found, indexOf gives -1 and substring throws
        // StringIndexOutOfBoundsException.
        return pPropertiesFilePath.substring(0, pPropertiesFilePath.indexOf(resourcePath));
    }
    
    public static String pathToConfigResource(IProject pProject, String pResourceName) 
       throws CoreException {
       ComponentConfigManager ccm = new ComponentConfigManager(pProject);
       ConfigurationFileSystems cfs = ccm.getConfigurationFileSystems();
       VirtualFileSystem[] vfs = cfs.getFileSystems();
       VirtualFile f;
       VirtualFile highestEntry = null;
       // Scans every config file system, not just this module's. The last one holding the resource
       // wins, and null is returned if none does.
       for (int i = 0; i < vfs.length; i++) {
           f = vfs[i].getFile(pResourceName);
           if (f.exists()) {
           	highestEntry = f;
           }
       }
       
    return 
        highestEntry == null 
        ? null 
		: highestEntry.getFileSystem().getVFSName() + 
		   highestEntry.getAbsolutePath();
	}
    
    /**
     * Returns null, not an empty array, when building the config manager or reading project
     * properties throws CoreException.
     */
    public static VirtualFileSystem[] getConfigFileSystems(IProject pProject) {
        try {
        ComponentConfigManager ccm = new ComponentConfigManager(pProject);
        ConfigurationFileSystems cfs = ccm.getConfigurationFileSystems();
        VirtualFileSystem[] vfs = cfs.getFileSystems();
        List configFileSystems = new ArrayList();
        for (int i = 0; i < vfs.length; i++) {
          if (vfs[i].getVFSName().startsWith(getModuleDirPrefix(pProject))) {
        	  configFileSystems.add(vfs[i]);
          }
        }
        return (VirtualFileSystem[]) configFileSystems.toArray(new VirtualFileSystem[0]);
    	}
        catch (CoreException e) {
			e.printStackTrace();
		} 
    
    	return null;
    }
    
    public static String getRequiredModules(IProject pProject) throws CoreException {
        return AppUtils.getRequiredModules(getModuleNames(pProject), 
				CorePlugin.getDefault().getDynamoRoot(false), getModuleSearchPath(pProject));
    }
    
    /**
     * Compares with the whole module-names value, exactly and case-sensitively.
     */
    private static boolean moduleExists(IProject atgProject, String moduleSearchPath)
      throws CoreException {
      String[] installedModules = AppUtils.getInstalledModuleNames(
          moduleSearchPath);
      boolean foundModule = false;
      for (int i = 0; i < installedModules.length; i++) {
        if (installedModules[i].equals(getModuleNames(atgProject))){
          foundModule = true;
          break;
        }
      }
      return foundModule;
    }
}
