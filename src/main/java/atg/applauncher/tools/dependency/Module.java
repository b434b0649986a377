/*
 * Holds a module's name, directory and required module names, set once by the constructor;
 * ModuleFinder builds these and Main walks them.
 */
package atg.applauncher.tools.dependency;

import java.io.File;
import java.util.List;

/**
 * A module found on disk by the ModuleFinder: its name, its directory and the names of the modules
 * it requires.
 */
public class Module {

  private final String mName;
  private final File mDirectory;
  private final List<String> mRequiredModules;

  public Module(String pName, File pDirectory, List<String> pRequiredModules) {
    mName = pName;
    mDirectory = pDirectory;
    mRequiredModules = pRequiredModules;
  }

  /** The module's full name: its path below the installation root with dots, as A.B */
  public String getFullName() {
    // Returns the same value as getName, which ModuleFinder builds from the directory path below
    // its root.
    return getName();
  }

  public String getName() {
    return mName;
  }

  public File getDirectory() {
    return mDirectory;
  }

  public List<String> getRequiredModules() {
    // The list given to the constructor is returned as is, not copied, so changes to it show here.
    return mRequiredModules;
  }

  public String toString() {
    return mName;
  }
}
