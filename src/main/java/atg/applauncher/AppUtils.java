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
    return new File(pDir, MANIFEST_PATH).isFile();
  }

  /**
   * @return the manifest of the module directory, or null when it has none or it cannot be read
   */
  public static Manifest readManifest(File pModuleDir) {
    File file = new File(pModuleDir, MANIFEST_PATH);
    if (!file.isFile())
      return null;
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      return new Manifest(in);
    } catch (IOException e) {
      return null;
    } finally {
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
      if (!child.isDirectory() || child.getName().equals("META-INF"))
        continue;
      String name = (pPrefix == null) ? child.getName() : pPrefix + "." + child.getName();
      if (isModuleDirectory(child))
        pNames.add(name);
      if (pDepth + 1 < MAX_DEPTH)
        collectModules(child, name, pDepth + 1, pNames);
    }
  }

  /**
   * @return the file a file URL names
   */
  public static File getURLFile(URL pURL) {
    try {
      return new File(pURL.toURI());
    } catch (URISyntaxException e) {
      return new File(pURL.getPath());
    } catch (IllegalArgumentException e) {
      return new File(pURL.getPath());
    }
  }
}
