/*
 * Scans a directory tree for module directories and records each as a Module in a map sorted by
 * name, reading its required module names from the manifest's ATG-Required attribute. Repeated
 * buildModuleList calls add to the same map, replacing entries with the same name. The depth limit
 * must be set before a build to take effect.
 */
package atg.applauncher.tools.dependency;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.jar.Manifest;

/**
 * Finds the modules below a root directory: every directory with META-INF/MANIFEST.MF, down to a
 * maximum depth. A module in A/B is named A.B.
 */
public class ModuleFinder {

  /**
   * The default of 3 gives names of at most three parts; a value of 1 or less searches only the
   * root's direct children.
   */
  private int mMaxDepth = 3;
  /**
   * The TreeMap keeps getModules sorted by name, which fixes the order in which getDependsOn tests
   * candidates.
   */
  private final Map<String, Module> mModules = new TreeMap<String, Module>();

  public void setMaxDepth(int pMaxDepth) {
    mMaxDepth = pMaxDepth;
  }

  public int getMaxDepth() {
    return mMaxDepth;
  }

  /**
   * Adds the modules found below the directory.
   *
   * @param pPrefix the module name of the directory, or null for the root
   * @param pDir the directory to search
   */
  public void buildModuleList(String pPrefix, File pDir) {
    buildModuleList(pPrefix, pDir, 0);
  }

  private void buildModuleList(String pPrefix, File pDir, int pDepth) {
    File[] children = pDir.listFiles();
    if (children == null)
      return;
    for (File child : children) {
      if (!child.isDirectory() || child.getName().equals("META-INF"))
        continue;
      String name = (pPrefix == null) ? child.getName() : pPrefix + "." + child.getName();
      Manifest manifest = null;
      try {
        // An unreadable manifest is treated as no manifest: the directory is not recorded as a
        // module but is still searched below.
        manifest = ModuleUtils.getManifest(child);
      } catch (IOException e) {
        manifest = null;
      }
      if (manifest != null) {
        List<String> required = new ArrayList<String>();
        String value = ModuleUtils.getManifestAttribute("ATG-Required", manifest);
        if (value != null) {
          // Names are split on whitespace; a missing attribute gives an empty list, never null.
          StringTokenizer st = new StringTokenizer(value);
          while (st.hasMoreTokens())
            required.add(st.nextToken());
        }
        mModules.put(name, new Module(name, child, required));
      }
      // Recursion runs for module and non-module directories alike.
      if (pDepth + 1 < mMaxDepth)
        buildModuleList(name, child, pDepth + 1);
    }
  }

  /**
   * @return the modules found, by name
   */
  public Map<String, Module> getModules() {
    return mModules;
  }
}
