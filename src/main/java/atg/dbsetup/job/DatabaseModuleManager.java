/*
 * Wraps the application launcher and module manager set on it. It turns module names into the
 * ordered names of their dependencies, turns module-relative paths into existing files, and
 * translates the exceptions these raise.
 */
package atg.dbsetup.job;

import atg.applauncher.AppLauncher;
import atg.applauncher.AppLauncherException;
import atg.applauncher.AppModule;
import atg.applauncher.AppModuleManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Gives the database jobs access to the modules: the files of a module and the modules a list of
 * modules depends on.
 */
public class DatabaseModuleManager {

  private AppModuleManager mAppModuleManager;
  private AppLauncher mAppLauncher;

  public AppModuleManager getAppModuleManager() { return mAppModuleManager; }
  public void setAppModuleManager(AppModuleManager pAppModuleManager) { mAppModuleManager = pAppModuleManager; }

  public AppLauncher getAppLauncher() { return mAppLauncher; }
  public void setAppLauncher(AppLauncher pAppLauncher) { mAppLauncher = pAppLauncher; }

  /**
   * @return the given modules and the modules they require, each after its requirements
   */
  public String[] getDependentModuleNames(String[] pModuleNames) {
    // Without a launcher the given array itself is returned, neither expanded nor reordered.
    if (mAppLauncher == null)
      return pModuleNames;
    try {
      List<AppModule> modules = mAppLauncher.getDependentModules(Arrays.asList(pModuleNames));
      String[] names = new String[modules.size()];
      for (int i = 0; i < names.length; i++)
        names[i] = modules.get(i).getName();
      return names;
    } catch (AppLauncherException e) {
      // The checked launcher exception becomes unchecked, so callers see an IllegalStateException
      // with the same message and cause.
      throw new IllegalStateException(e.getMessage(), e);
    }
  }

  /**
   * @return the file of the module at the path relative to it
   * @throws IOException when the module is not installed or the file does not exist
   */
  public File getResourceFile(String pModuleName, String pPath) throws IOException {
    // Without a module manager every lookup fails the same way as a missing file.
    if (mAppModuleManager == null)
      throw new IOException("No module manager");
    File file;
    try {
      file = mAppModuleManager.getResourceFile(pModuleName, pPath);
    } catch (AppLauncherException e) {
      throw new IOException(e.getMessage(), e);
    }
    // A null result, or a path naming a directory or a missing file, is reported as an
    // IOException, so callers get only regular files.
    if (file == null || !file.isFile())
      throw new IOException("No file " + pPath + " in module " + pModuleName);
    return file;
  }
}
