package atg.eclipse.component.config;

import atg.nucleus.BeanConfigurator;
import atg.nucleus.Configuration;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationFinder;
import atg.nucleus.PropertiesFileLoader;
import atg.nucleus.PropertyConfiguration;
import atg.nucleus.PropertyConfigurationFinder;
import atg.nucleus.SearchUpEnumeration;
import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.resources.IProject;

/**
 *  This class implements a ConfigurationFinder that looks for
 *  configuration information in Properties files.
 */

public class ProjectPropertyConfigurationFinder implements ConfigurationFinder {
  public static String CLASS_VERSION =
      "$Id: //product/Eclipse/version/10.2/plugins/atg.component/src/atg/eclipse/component/config/ProjectPropertyConfigurationFinder.java#1 $$Change: 735822 $";

  BeanConfigurator mBeanConfigurator;
  VirtualFileSystem[] mConfigSystems;
  PropertiesFileLoader mPropertiesFileLoader = new PropertiesFileLoader();
  private IProject mProject;
  
  public ProjectPropertyConfigurationFinder(IProject pProject, VirtualFileSystem[] pConfigSystems, BeanConfigurator pBeanConfigurator) {
	  mProject = pProject;
	  mConfigSystems = pConfigSystems;
	  mBeanConfigurator = pBeanConfigurator;
  }

  /**
   *   Finds the Configuration for the indicated service name.  The
   *   returned Configuration is Properties-based.
   *   If searchUp is true, then this method will attempt to find
   *   the Configuration at each level of the path, starting with the
   *   (virtual) directory described by the last component in
   *   <CODE>name</CODE> and moving up to the "root" of the path.
   *   
   *   @param name The name of the Configuration to find.
   *   @param searchUp Whether we should search up the virtual 
   *   directory hierarchy, looking for other good Configurations.
   *   @param baseType Specifies the "base" name for the config
   *   file name search.
   *   @param log An optional logging device.
   *   
   *   @return Configuration for the indicated service.
   */
  public Configuration findConfiguration(String name, boolean searchUp, String baseType, ApplicationLogging log) {
    // The logging guard checks for null because the log argument is optional.
    if (log != null && log.isLoggingDebug())
      log.logDebug("PropertyConfigurationFinder searching for " + name);
    
    // The service name is split on "/" into path elements; a leading slash does not change the
    // elements.
    VirtualPath path = new VirtualPath(name, "/");
    ProjectPropertyConfiguration ret = null;
    if (searchUp) {
    
      // if the user asked to search above the directory containing this
      // initializer, then try to find the Configuration at this level.
      // Then, if that's no good, move up a directory and try again.  Keep
      // doing this until we find a good Configuration, or we reach the
      // root of the VirtualFileSystem tree.
      
      SearchUpEnumeration enumeration = SearchUpEnumeration.createEnumeration(path, baseType);
      while (enumeration.hasMoreElements()) {
        VirtualPath searchPath = (VirtualPath) enumeration.nextElement();
        
        if (log != null && log.isLoggingDebug())
          log.logDebug("Searching up for " + searchPath.getPath("/"));
    
        // The first level that yields a configuration wins. The search starts at the deepest
        // level, so deeper levels take precedence over their ancestors.
        ret = findConfiguration(searchPath, log);
        if (ret != null)
          return ret;
      }
      // nothing found, give up.
    } else 
      ret = findConfiguration(path, log);
  
    return ret;
  }

  
  /**
   *   Finds the Configuration for the relative virtual path.
   *   
   *   @param path the location of the Configuration to find.
   *   @param log An optional logging device.
   *  
   *   @return Configuration for the indicated service.
   */
  public ProjectPropertyConfiguration findConfiguration(VirtualPath path, ApplicationLogging log) {
    Properties finalProperties = new Properties();
    Properties absoluteProperties = new Properties();

    Vector sourceFiles = new Vector();
    
    boolean found = false;

    // each VirtualFileSystem must be searched for configuration information.
    // each of these config systems is an additive search.  A configuration
    // will be found if any of them have valid config information.  config
    // info from all systems is merged together.

    for (int i = 0; i < mConfigSystems.length; i++) {
      // |= does not short-circuit, so every config system is searched even after a hit, and all of
      // their files are merged. A system counts as a hit only when it holds the specific file;
      // GLOBAL.properties files alone never do.
      found |= findConfigurationFiles(path, log, mConfigSystems[i], sourceFiles);
    }
    
    if (found) {
      String configurationName = "/" + path.getPath("/");
      int fileCount = sourceFiles.size();
      ProjectPropertyConfigurationFile[] files = new ProjectPropertyConfigurationFile[fileCount];
      // Files are applied in the order collected: config systems in array order, and within each
      // system from the root GLOBAL.properties down to the specific file.
      for (int i = 0; i < fileCount; i++) {
        files[i] = (ProjectPropertyConfigurationFile) sourceFiles.elementAt(i);
        files[i].configureProperties(finalProperties,absoluteProperties);
      }
      return new ProjectPropertyConfiguration(mProject, mBeanConfigurator, 
                                           configurationName,  finalProperties,absoluteProperties,
                  files, fileCount);
    }
    // config not found.
    return null;
  }

  /*
   * Searches a VirtualFileSystem for applicable configuration info.  The info
   * is appended to the supplied Vector of source files
   */
  boolean findConfigurationFiles(VirtualPath path, ApplicationLogging log, VirtualFileSystem configSystem,
      Vector sourceFiles) {
    // First find all the GLOBAL.properties files that match this path
  
    // The config file for configuring Nucleus is special
    // -- it's Nucleus.properties, but i'm going to check for it
    // here rather than pollute the Properties file utility code.

    VirtualPath searchPath = path;

    // An empty path is looked up as the Nucleus configuration. The loop below then runs once, so
    // only the root GLOBAL.properties is read before the specific file.
    if (searchPath.size() == 0) {
      String nukeName = "Nucleus.properties";
      String name = nukeName.substring(0, nukeName.length() - PROPERTIES_SUFFIX_LEN);
      searchPath = new VirtualPath(name, "/");
    }

    // For a path of "one/two/three", it looks for /GLOBAL.properties,
    // /one/GLOBAL.properties, /one/two/GLOBAL.properties, and
    // /one/two/three.properties.
    
    VirtualFile dir = configSystem.getFile("");
    
    for (int i = 0; i < searchPath.size(); i++) {
      // Any GLOBAL.properties entries already added stay in sourceFiles. They are still merged if
      // another config system finds the specific file.
      if (!dir.canRead()) {
        // if at any point in path combination we can't read, then stop
        // searching.
        return false;
      }

      VirtualFile vf = dir.getChild("GLOBAL.properties");
      ProjectPropertyConfigurationFile pcf = readConfiguration(vf, configSystem, false, log);
      if (pcf != null) {
        sourceFiles.addElement(pcf);
      }

      // For "one/two/three" (size 3), the loop descends only for i = 0 and 1. This leaves dir at
      // /one/two, the parent of the last element.
      if (i < searchPath.size() - 1) {
        // if this isn't the last element in the chain, then move down one
        // level.

        dir = dir.getChild(searchPath.elementAt(i));
      }
    }

    // finally check for "three.properties"

    VirtualFile vf = dir.getChild(searchPath.elementAt(searchPath.size() - 1) + ".properties");
    // Passing true marks this as the component's own file; GLOBAL.properties files are read with
    // false.
    ProjectPropertyConfigurationFile pcf = readConfiguration(vf, configSystem, true, log);
    if (pcf != null) {
      sourceFiles.addElement(pcf);
      return true;
    }
    return false;
  }
  
  /**
   *   List all the Configurations in the indicated directory of every
   *   config system.
   */
  public void listConfigurations(String prefix, ConfigurationList list) {
    for (int i = 0; i < mConfigSystems.length; i++) {
      listConfigurations(prefix, mConfigSystems[i], list);
    }
  }
  
  public void listConfigurations(String prefix, VirtualFileSystem configSystem, ConfigurationList list) {
    VirtualFile vf = configSystem.getFile(prefix);
    if (vf.isDirectory()) {
      String[] files = vf.list(PropertyConfigurationFilter.filter);
      for (int i = 0; i < files.length; i++) {
        // Nucleus.properties is excluded only in the root directory, and the match ignores case;
        // the same name deeper in the tree is listed.
        if (vf.getVirtualPath().size() == 0 && files[i].equalsIgnoreCase("Nucleus.properties")) {
          // in the base directory, the Nucleus.properties file
          // can't be listed.
        } else {
          String name = null;
          // Property files are listed without their suffix, while directory names are listed
          // unchanged.
          if (files[i].endsWith(".properties"))
            name = files[i].substring(0, files[i].length() - PROPERTIES_SUFFIX_LEN);
          else
            name = files[i];
            
          if (name != null) 
            list.addConfigurationName(name);
        }
      }
    }
  }
  
  /**
   * Missing files and files that throw FileNotFoundException both yield null. Other IOExceptions
   * are logged only at debug level and also yield null, so an unreadable file is treated as
   * absent.
   */
  ProjectPropertyConfigurationFile readConfiguration(VirtualFile file, VirtualFileSystem configSystem,
      boolean specific, ApplicationLogging log) {
    if (!file.exists())
      return null;
  
    try {
      ProjectPropertyConfigurationFile configFile = new ProjectPropertyConfigurationFile(file, configSystem, specific,
          mPropertiesFileLoader);
      return configFile;
    } catch (FileNotFoundException exc) {
      // Don't print anything.
    } catch (IOException exc) {
      if (log != null && log.isLoggingDebug())
        log.logDebug(exc);
    }
    return null;
  }

  private static class PropertyConfigurationFilter implements VirtualFilenameFilter {
    static PropertyConfigurationFilter filter = new PropertyConfigurationFilter();

    public boolean accept(VirtualFile dir, String name) {
      // Subdirectories are accepted whatever their name so they can be browsed. GLOBAL.properties
      // and CONFIG.properties are rejected regardless of case.
      return (name.endsWith(".properties") && !name.equalsIgnoreCase("GLOBAL.properties") && !name
          .equalsIgnoreCase("CONFIG.properties"))
          || dir.getChild(name).isDirectory();
    }
  }

  /**
   * Expects a config path and a configuration name, searches up from that name, and prints the
   * merged properties, the absolute properties and the source files. Properties keys print in hash
   * order.
   */
  public static void main(String[] pArgs) {
    if (pArgs.length != 2) {
      System.err.println("usage: PropertyConfigurationFinder <configPath> <configurationName>");
    } else {
      String configPath = pArgs[0];
      String configName = pArgs[1];

      try {
        VirtualFileSystem[] configSystems = ConfigurationFileSystems.createFromPath(configPath).getFileSystems();
        PropertyConfigurationFinder finder = new PropertyConfigurationFinder(configSystems, new BeanConfigurator());
        PropertyConfiguration c = (PropertyConfiguration) finder.findConfiguration(configName, true, null, null);
        if (c == null) {
          System.out.println();
          System.out.println("No configuration found");
        } else {
          System.out.println();
          System.out.println("Configuration (" + c.getServiceName() + "):");
          Properties p = c.getProperties();
          for (Enumeration e = p.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String value = p.getProperty(name);

            System.out.println("  " + name + " = " +  value);
          }
          System.out.println("Absolute properties:");
          Properties p1 = c.getAbsoluteProperties();
          for (Enumeration e = p1.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String value = p1.getProperty(name);

            System.out.println("  " + name + " = " +  value);
          }
          System.out.println();
          System.out.println("Sources:");
          for (Enumeration e = c.listPropertyConfigurationFiles(); e.hasMoreElements();) {
            ProjectPropertyConfigurationFile f = (ProjectPropertyConfigurationFile) e.nextElement();
            System.out.println("  " + f.getFile());
          }
        }
      } catch (IOException exc) {
        exc.printStackTrace();
      }
    }
  }

}
