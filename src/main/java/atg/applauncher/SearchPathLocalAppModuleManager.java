/*
 * Turns a search path string into an ordered list of directories and resolves module names against
 * it: findModuleDirectory maps A.B to A/B and returns the first candidate that holds a manifest.
 * Caching and manifest reading come from AppModuleManager.
 */
package atg.applauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A module manager that looks for modules in the directories of a search path, in order: module
 * A.B is the directory A/B under the first search directory that holds it with a manifest.
 */
public class SearchPathLocalAppModuleManager extends AppModuleManager {

  /** The path of a module's manifest, relative to the module directory */
  public static final String DEFAULT_MANIFEST_PATH = AppUtils.MANIFEST_PATH;

  private final List<File> mSearchPath = new ArrayList<File>();
  private final File mTempDir;

  /**
   * @param pSearchPath the search directories, separated by the platform path separator
   * @param pTempDir a directory for temporary files
   */
  public SearchPathLocalAppModuleManager(String pSearchPath, File pTempDir) {
    // pSearchPath must not be null; empty entries from leading, trailing or doubled separators are
    // dropped.
    for (String dir : pSearchPath.split(File.pathSeparator)) {
      if (dir.length() > 0)
        mSearchPath.add(new File(dir));
    }
    mTempDir = pTempDir;
  }

  public File getTempDir() {
    return mTempDir;
  }

  protected File findModuleDirectory(String pModuleName) {
    // Dots become directory separators: A.B.C becomes A/B/C on Unix.
    String relative = pModuleName.replace('.', File.separatorChar);
    // Directories are tried in order, so a module in an earlier directory shadows one with the
    // same name in a later directory.
    for (File dir : mSearchPath) {
      File moduleDir = new File(dir, relative);
      if (AppUtils.isModuleDirectory(moduleDir))
        return moduleDir;
    }
    return null;
  }
}
