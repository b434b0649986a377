/*
 * A search-path module manager that also keeps the names of the modules it is meant to run. The
 * module list is split on the path separator, trimmed and stripped of blank entries, as
 * AppUtils.splitModuleList does; module lookups are inherited unchanged.
 */
package atg.applauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A module manager over the installation root (the search path) for a given list of modules to
 * run.
 */
public class MultiInstallLocalAppModuleManager extends SearchPathLocalAppModuleManager {

  private final List<String> mModuleList = new ArrayList<String>();

  /**
   * @param pSearchPath the search directories, separated by the platform path separator
   * @param pTempDir a directory for temporary files
   * @param pModuleList the modules to run, separated by the platform path separator
   */
  public MultiInstallLocalAppModuleManager(String pSearchPath, File pTempDir, String pModuleList) {
    super(pSearchPath, pTempDir);
    if (pModuleList != null) {
      for (String module : pModuleList.split(File.pathSeparator)) {
        if (module.trim().length() > 0)
          mModuleList.add(module.trim());
      }
    }
  }

  /**
   * @return the modules this manager was created for
   */
  public List<String> getModuleList() {
    // The field itself is returned, so changes a caller makes to it change the manager's list.
    return mModuleList;
  }
}
