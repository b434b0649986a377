/*
 * Static helpers for modules on disk: detecting and reading module manifests, listing installed
 * modules and J2EE applications, converting between files and URLs, and splitting module lists.
 * getConfigPath, getClassPath and getRequiredModules each build a new AppLauncher over a
 * SearchPathLocalAppModuleManager through newLauncher, flatten its result into one string joined
 * with the path separator, and return "" on failure. The directory scan here follows the same
 * naming and depth rules as ModuleFinder.
 */
package atg.applauncher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

/**
 * Helpers for modules installed under an installation root.
 */
public class AppUtils {

  /** The path of a module's manifest, relative to the module directory */
  public static final String MANIFEST_PATH = "META-INF" + File.separator + "MANIFEST.MF";

  /** How many directory levels below the root are searched for modules */
  private static final int MAX_DEPTH = 3;

  /**
   * @return true when the directory holds a module manifest
   */
  public static boolean isModuleDirectory(File pDir) {
    // A directory counts as a module only when META-INF/MANIFEST.MF under it is a regular file.
    return new File(pDir, MANIFEST_PATH).isFile();
  }

  /**
   * @return the manifest of the module directory, or null when it has none or it cannot be read
   */
  public static Manifest readManifest(File pModuleDir) {
    File file = new File(pModuleDir, MANIFEST_PATH);
    // A missing manifest gives null, the same as an unreadable one, so callers cannot tell the two
    // apart.
    if (!file.isFile())
      return null;
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      return new Manifest(in);
    } catch (IOException e) {
      // Read and parse errors give null; AppModule then uses an empty manifest.
      return null;
    } finally {
      // The stream is closed in every case; an error on close is ignored because the result is
      // already decided.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * @return the names of the modules installed under the root (A/B/META-INF/MANIFEST.MF gives
   * A.B), sorted
   */
  public static String[] getInstalledModuleNames(String pRoot) {
    List<String> names = new ArrayList<String>();
    // A null root gives an empty array.
    if (pRoot != null)
      collectModules(new File(pRoot), null, 0, names);
    Collections.sort(names);
    return names.toArray(new String[names.size()]);
  }

  private static void collectModules(File pDir, String pPrefix, int pDepth, List<String> pNames) {
    File[] children = pDir.listFiles();
    if (children == null)
      return;
    for (File child : children) {
      // Plain files and META-INF folders are skipped, so a module's own manifest directory is
      // never taken for a nested module.
      if (!child.isDirectory() || child.getName().equals("META-INF"))
        continue;
      String name = (pPrefix == null) ? child.getName() : pPrefix + "." + child.getName();
      // A directory can be a module and still hold further modules: A and A/B, each with a
      // manifest, give A and A.B.
      if (isModuleDirectory(child))
        pNames.add(name);
      // Depth 0 is the root's children; with MAX_DEPTH 3 the scan reaches names of at most three
      // parts, such as A.B.C.
      if (pDepth + 1 < MAX_DEPTH)
        collectModules(child, name, pDepth + 1, pNames);
    }
  }

  /**
   * @return the file a file URL names
   */
  public static File getURLFile(URL pURL) {
    try {
      // toURI fails on URLs that aren't valid URIs, such as ones with unescaped spaces, and
      // File(URI) rejects URIs that aren't plain file URIs; both fall back to the raw URL path,
      // which is not percent-decoded.
      return new File(pURL.toURI());
    } catch (URISyntaxException e) {
      return new File(pURL.getPath());
    } catch (IllegalArgumentException e) {
      return new File(pURL.getPath());
    }
  }

  /** The manifest attribute that lists a module's configuration directories */
  public static final String CONFIG_PATH_ATTRIBUTE = "ATG-Config-Path";

  /** The manifest attribute that lists a module's class path entries */
  public static final String CLASS_PATH_ATTRIBUTE = "ATG-Class-Path";

  /**
   * @return the configuration path of the modules (separated by the path separator) and the
   * modules they require, each module after its requirements; "" when none can be resolved
   */
  public static String getConfigPath(String pModuleList, String pRoot, String pSearchPath) {
    return getFileListAttributePath(CONFIG_PATH_ATTRIBUTE, pModuleList, pRoot, pSearchPath);
  }

  /**
   * @return the class path of the modules and the modules they require; "" when none can be
   * resolved
   */
  public static String getClassPath(String pModuleList, String pRoot, String pSearchPath) {
    return getFileListAttributePath(CLASS_PATH_ATTRIBUTE, pModuleList, pRoot, pSearchPath);
  }

  /**
   * @return the names of the modules and of all the modules they require, each after its
   * requirements, separated by the path separator; "" when a module is not installed
   */
  public static String getRequiredModules(String pModuleList, String pRoot, String pSearchPath) {
    try {
      List<String> names = new ArrayList<String>();
      // Names follow the launcher's order: list A:B with A requiring C gives "C:A:B" on Unix.
      for (AppModule module : newLauncher(pModuleList, pRoot, pSearchPath).getModules())
        names.add(module.getName());
      return String.join(File.pathSeparator, names);
    } catch (AppLauncherException e) {
      // Any module that cannot be found makes the whole result "", not a partial list.
      return "";
    }
  }

  /**
   * @return the path of the resource in the last module of the list that has it, or null
   */
  public static String getResourcePath(AppModuleManager pManager, String pModuleList, String pResourceName)
      throws AppLauncherException {
    List<String> modules = splitModuleList(pModuleList);
    // The list is walked backwards, so later modules win: for A:B with both holding the resource,
    // B's file is returned. Only the listed modules are searched, not the modules they require.
    for (int i = modules.size() - 1; i >= 0; i--) {
      File file = pManager.getResourceFile(modules.get(i), pResourceName);
      if (file != null && file.exists())
        return file.getPath();
    }
    return null;
  }

  /**
   * @return the file URL of the file or directory
   */
  public static URL getFileURL(File pFile) {
    try {
      return pFile.getAbsoluteFile().toURI().toURL();
    } catch (java.net.MalformedURLException e) {
      // Rethrown unchecked with the path as its message, so callers need no checked handling.
      throw new IllegalArgumentException(pFile.getPath(), e);
    }
  }

  /**
   * @return the names of the J2EE applications of the module, the folders of its j2ee-apps
   * directory, sorted
   */
  public static String[] getAppsForModule(String pModuleRoot) {
    List<String> apps = new ArrayList<String>();
    // listFiles returns null when j2ee-apps is missing or not a directory, which leaves the list
    // empty.
    File[] children = new File(pModuleRoot, "j2ee-apps").listFiles();
    if (children != null) {
      for (File child : children) {
        if (child.isDirectory())
          apps.add(child.getName());
      }
    }
    Collections.sort(apps);
    return apps.toArray(new String[apps.size()]);
  }

  /** The module names of a list separated by the path separator */
  static List<String> splitModuleList(String pModuleList) {
    List<String> modules = new ArrayList<String>();
    if (pModuleList != null) {
      // split takes a regular expression, but ":" and ";" have no special meaning in one, so the
      // split is literal. Names are trimmed, and blank entries, as in "A::B" or a trailing
      // separator, are dropped.
      for (String module : pModuleList.split(File.pathSeparator)) {
        if (module.trim().length() > 0)
          modules.add(module.trim());
      }
    }
    return modules;
  }

  static AppLauncher newLauncher(String pModuleList, String pRoot, String pSearchPath) throws AppLauncherException {
    // With no search path, modules are looked up under the root only; the root also serves as the
    // manager's temporary directory.
    String searchPath = (pSearchPath == null || pSearchPath.length() == 0) ? pRoot : pSearchPath;
    return new AppLauncher(new SearchPathLocalAppModuleManager(searchPath, new File(pRoot)),
                           splitModuleList(pModuleList));
  }

  static String getFileListAttributePath(String pAttribute, String pModuleList, String pRoot, String pSearchPath) {
    try {
      List<String> values = newLauncher(pModuleList, pRoot, pSearchPath).getFileListAttributeValues(pAttribute);
      // A null from the launcher, meaning no module has the attribute, becomes "" as a failure
      // does.
      return (values == null) ? "" : String.join(File.pathSeparator, values);
    } catch (AppLauncherException e) {
      return "";
    }
  }
}
