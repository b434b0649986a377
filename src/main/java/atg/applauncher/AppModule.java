/*
 * Holds a module's name, directory and parsed manifest, and reads values from the manifest's main
 * attributes: getAttribute returns one raw, getListAttribute splits it on whitespace, and
 * getRequiredModules applies that to ATG-Required. A missing manifest is replaced by an empty one,
 * so attribute reads return null instead of failing.
 */
package atg.applauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * An installed application module: a directory under the installation root holding
 * META-INF/MANIFEST.MF. A module named A.B lives in the directory A/B. The manifest names the
 * modules it requires (ATG-Required) and its class and config paths (ATG-Class-Path,
 * ATG-Config-Path), relative to the module directory.
 */
public class AppModule implements AppModuleInterface {

  /** The manifest attribute naming the required modules */
  public static final String REQUIRED_ATTRIBUTE = "ATG-Required";

  private final String mName;
  private final File mDirectory;
  private final Manifest mManifest;

  public AppModule(String pName, File pDirectory, Manifest pManifest) {
    mName = pName;
    mDirectory = pDirectory;
    // AppModuleManager passes null when readManifest cannot read the file; the empty Manifest
    // keeps the getters free of null checks.
    mManifest = (pManifest == null) ? new Manifest() : pManifest;
  }

  public String getName() {
    return mName;
  }

  public File getDirectory() {
    return mDirectory;
  }

  public Manifest getManifest() {
    return mManifest;
  }

  /**
   * @return the value of a main attribute of the manifest, or null
   */
  public String getAttribute(String pName) {
    Attributes attrs = mManifest.getMainAttributes();
    return attrs.getValue(pName);
  }

  /**
   * @return the whitespace separated entries of a main attribute of the manifest, or null when the
   * attribute is missing
   */
  public List<String> getListAttribute(String pName) {
    String value = getAttribute(pName);
    if (value == null)
      return null;
    List<String> list = new ArrayList<String>();
    // The default StringTokenizer delimiters are space, tab, newline, carriage return and form
    // feed, so "A  B" gives [A, B] and a blank value gives an empty list rather than null.
    StringTokenizer st = new StringTokenizer(value);
    while (st.hasMoreTokens()) {
      list.add(st.nextToken());
    }
    return list;
  }

  /**
   * @return the names of the modules this one requires
   */
  public List<String> getRequiredModules() {
    List<String> required = getListAttribute(REQUIRED_ATTRIBUTE);
    // Never null, so AppLauncher can loop over the result without a check.
    return (required == null) ? new ArrayList<String>() : required;
  }

  public String toString() {
    return mName;
  }
}
