/*
 * Reads module manifests for the dependency tools and offers a main-attribute lookup that accepts
 * a null manifest. Unlike AppUtils.readManifest, read errors are thrown as IOException rather than
 * turned into null.
 */
package atg.applauncher.tools.dependency;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Manifest;

/**
 * Reads module manifests.
 */
public class ModuleUtils {

  /**
   * @return the manifest (META-INF/MANIFEST.MF) of the module directory, or null when it has none
   */
  public static Manifest getManifest(File pModuleDir) throws IOException {
    File file = new File(pModuleDir, "META-INF" + File.separator + "MANIFEST.MF");
    // A directory without a manifest gives null, not an exception.
    if (!file.isFile())
      return null;
    InputStream in = new FileInputStream(file);
    try {
      return new Manifest(in);
    } finally {
      // The stream is closed even when parsing fails.
      in.close();
    }
  }

  /**
   * @return the value of a main attribute of the manifest, or null
   */
  public static String getManifestAttribute(String pName, Manifest pManifest) {
    if (pManifest == null)
      return null;
    return pManifest.getMainAttributes().getValue(pName);
  }
}
