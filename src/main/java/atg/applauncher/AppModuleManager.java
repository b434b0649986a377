/*
 * Looks up modules by name and locates files inside them. findModule asks the subclass's
 * findModuleDirectory for a directory, reads its manifest through AppUtils.readManifest and caches
 * the AppModule by name; getModule turns a missing module into an exception, and the resource
 * methods resolve paths against the found module's directory. The cache is guarded by the instance
 * lock of findModule.
 */
package atg.applauncher;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds application modules and the files inside them. Subclasses say where modules are looked
 * for; found modules are cached by name.
 */
public abstract class AppModuleManager {

  /**
   * Only found modules are stored, so a missing module is searched for again on every call.
   */
  private final Map<String, AppModule> mModules = new HashMap<String, AppModule>();

  /**
   * @return the module directory for the module name, or null when there is none
   */
  protected abstract File findModuleDirectory(String pModuleName);

  /**
   * @return the module with the given name, or null when it is not installed
   */
  public synchronized AppModule findModule(String pModuleName) throws AppLauncherException {
    // A null or empty name returns null without any directory search.
    if (pModuleName == null || pModuleName.length() == 0)
      return null;
    AppModule module = mModules.get(pModuleName);
    if (module == null) {
      File dir = findModuleDirectory(pModuleName);
      if (dir == null)
        return null;
      module = new AppModule(pModuleName, dir, AppUtils.readManifest(dir));
      mModules.put(pModuleName, module);
    }
    return module;
  }

  /**
   * @return the module with the given name
   * @throws AppLauncherException when it is not installed
   */
  public AppModule getModule(String pModuleName) throws AppLauncherException {
    AppModule module = findModule(pModuleName);
    if (module == null)
      throw new AppLauncherException("Module " + pModuleName + " not found");
    return module;
  }

  /**
   * @return the file at the path relative to the module's directory, or null when the module is
   * not installed
   */
  public File getResourceFile(String pModuleName, String pPath) throws AppLauncherException {
    AppModule module = findModule(pModuleName);
    if (module == null)
      return null;
    File file = new File(pPath);
    // An absolute path is returned as it is, ignoring the module directory; a relative one such as
    // config/x.properties becomes that path under the module directory.
    if (file.isAbsolute())
      return file;
    return new File(module.getDirectory(), pPath);
  }

  /**
   * @return the file URL of the path relative to the module's directory, or null when the module
   * is not installed
   */
  public URL getResource(String pModuleName, String pPath) throws AppLauncherException {
    File file = getResourceFile(pModuleName, pPath);
    if (file == null)
      return null;
    try {
      return file.toURI().toURL();
    } catch (MalformedURLException e) {
      // Wrapped so callers only handle AppLauncherException.
      throw new AppLauncherException(e);
    }
  }

  /**
   * @return true when one of the modules of the list (separated by the path separator) has the
   * resource
   */
  public boolean resourceExists(String pModuleList, String pResourceName) throws AppLauncherException {
    // Returns true at the first module whose file exists; modules that aren't installed are
    // skipped, because getResourceFile returns null for them.
    for (String module : AppUtils.splitModuleList(pModuleList)) {
      File file = getResourceFile(module, pResourceName);
      if (file != null && file.exists())
        return true;
    }
    return false;
  }
}
