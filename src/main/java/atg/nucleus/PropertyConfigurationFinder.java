/*
 * Finds a component's properties files across an ordered list of virtual file systems and merges
 * them into one PropertyConfiguration, and lists component and folder names for browsing.
 * findConfiguration first checks that some layer holds the component's own file. It then reads
 * every layer in order, and in each layer the GLOBAL.properties of each folder from the root down,
 * followed by the component's file. read feeds each file to the configuration and records it only
 * when reading succeeds.
 */
package atg.nucleus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import atg.nucleus.logging.ApplicationLogging;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

/**
 * Finds component configurations in the properties files of a list of
 * configuration layers, merged as Nucleus merges them: the layers in
 * order, in each the GLOBAL.properties of every folder above the
 * component, then the component's own file.
 */
public class PropertyConfigurationFinder implements ConfigurationFinder
{
  VirtualFileSystem[] mConfigSystems;
  BeanConfigurator mBeanConfigurator;

  public PropertyConfigurationFinder(VirtualFileSystem[] pConfigSystems, BeanConfigurator pBeanConfigurator)
  {
    // A null layer list becomes an empty one, so lookups find nothing instead of failing.
    mConfigSystems = (pConfigSystems == null) ? new VirtualFileSystem[0] : pConfigSystems;
    mBeanConfigurator = pBeanConfigurator;
  }

  /** Sets the layers from a configuration path ("root1;root2") */
  public void setConfigPath(String pConfigPath) throws IOException
  {
    mConfigSystems = ConfigurationFileSystems.createFromPath(pConfigPath).getFileSystems();
  }

  public Configuration findConfiguration(String pName, boolean pSearchUp, String pBaseType, ApplicationLogging pLog)
  {
    VirtualPath path = new VirtualPath(pName, "/");
    if (!pSearchUp) return findConfiguration(path, pLog);
    // SearchUpEnumeration supplies the candidate paths for pBaseType, and the first candidate that
    // has a configuration is returned.
    for (SearchUpEnumeration e = SearchUpEnumeration.createEnumeration(path, pBaseType); e.hasMoreElements(); ) {
      Configuration c = findConfiguration((VirtualPath) e.nextElement(), pLog);
      if (c != null) return c;
    }
    return null;
  }

  /** The configuration at pPath, or null if no layer has its properties file */
  public PropertyConfiguration findConfiguration(VirtualPath pPath, ApplicationLogging pLog)
  {
    String[] names = pPath.getNames();
    // The root path stands for the Nucleus component itself, so "/" is read from
    // Nucleus.properties.
    if (names.length == 0) names = new String[] { "Nucleus" };
    String name = "/" + String.join("/", names);
    // Example: names [atg, dynamo, Foo] give the name "/atg/dynamo/Foo" and the file
    // "atg/dynamo/Foo.properties".
    String file = name.substring(1) + ".properties";
    boolean found = false;
    // Only the component's own file decides whether a configuration exists; GLOBAL files alone
    // never produce one.
    for (VirtualFileSystem vfs : mConfigSystems) {
      VirtualFile f = vfs.getFile(file);
      if (f != null && f.exists()) found = true;
    }
    if (!found) return null;
    PropertyConfiguration config = new PropertyConfiguration(name);
    for (VirtualFileSystem vfs : mConfigSystems) {
      StringBuilder folder = new StringBuilder();
      for (int i = 0; i < names.length - 1; i++) {
        read(config, vfs, folder + "GLOBAL.properties", pLog);
        folder.append(names[i]).append('/');
      }
      read(config, vfs, folder + "GLOBAL.properties", pLog);
      read(config, vfs, file, pLog);
    }
    return config;
  }

  void read(PropertyConfiguration pConfig, VirtualFileSystem pSystem, String pPath, ApplicationLogging pLog)
  {
    VirtualFile f = pSystem.getFile(pPath);
    // Missing files and directories are skipped without logging.
    if (f == null || !f.exists() || f.isDirectory()) return;
    try (InputStream in = f.getInputStream()) {
      pConfig.read(pSystem.toString(), in, f.getAbsolutePath());
      // The file is recorded only after read succeeds, so listPropertyConfigurationFiles names
      // only files that were merged.
      pConfig.addFile(f);
    }
    catch (IOException e) {
      // A failed read is logged when error logging is on, and the remaining files are still read.
      if (pLog != null && pLog.isLoggingError()) pLog.logError("Unable to read " + f.getAbsolutePath(), e);
    }
  }

  /**
   * Adds to pList the components (properties files other than GLOBAL and
   * CONFIG, and Nucleus at the root) and the folders in folder pPrefix,
   * in every layer.
   */
  public void listConfigurations(String pPrefix, ConfigurationList pList)
  {
    // Nucleus.properties is hidden only at the root, where it stands for the root component
    // itself.
    boolean root = new VirtualPath(pPrefix, "/").getNames().length == 0;
    for (VirtualFileSystem vfs : mConfigSystems) {
      VirtualFile dir = vfs.getFile(pPrefix == null ? "" : pPrefix);
      if (dir == null || !dir.isDirectory()) continue;
      String[] files = dir.list();
      if (files == null) continue;
      for (String f : files) {
        if (f.endsWith(".properties")) {
          String name = f.substring(0, f.length() - PROPERTIES_SUFFIX_LEN);
          if (name.equalsIgnoreCase("GLOBAL") || name.equalsIgnoreCase("CONFIG")) continue;
          if (root && name.equalsIgnoreCase("Nucleus")) continue;
          // Names are added once per layer, so a component present in two layers is passed to
          // pList twice.
          pList.addConfigurationName(name);
        }
        else if (dir.getChild(f).isDirectory()) {
          pList.addConfigurationName(f);
        }
      }
    }
  }
}
