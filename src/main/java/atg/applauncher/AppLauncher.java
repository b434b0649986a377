/*
 * Resolves a list of module names into AppModule objects in dependency order and reads file lists
 * from their manifests, such as the class path. The constructor or getLauncher only records the
 * names; getModules resolves them once through the AppModuleManager with a depth-first walk and
 * caches the list, which getModule, getFileListAttributeValues and getClassPath then read. main
 * reads its options, builds a manager over the root, resolves the modules eagerly, stores the
 * launcher in the static field and then calls the named class's main with the remaining arguments.
 */
package atg.applauncher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Resolves a list of modules with the modules they require, through a module manager. The
 * resolved list puts every module after the modules it requires.
 */
public class AppLauncher {

  /** The launcher that started this program, or null */
  private static AppLauncher sAppLauncher;

  /** Records pLauncher as the launcher that started this program */
  public static void setAppLauncher(AppLauncher pLauncher) {
    sAppLauncher = pLauncher;
  }

  /**
   * @return a launcher for the modules of the list (separated by the path separator), found
   * through the module manager
   */
  public static AppLauncher getLauncher(AppModuleManager pAppModuleManager, String pModuleList) throws AppLauncherException {
    return new AppLauncher(pAppModuleManager, AppUtils.splitModuleList(pModuleList));
  }

  /**
   * @return the launcher that started the program pClass belongs to, or null when the program
   * was started without one
   */
  public static AppLauncher getAppLauncher(Class pClass) {
    return sAppLauncher;
  }

  /**
   * @return the files that the manifest attribute pName lists in the launcher's modules, each
   * resolved against its module's directory; null when no module has the attribute or the
   * modules can't be resolved
   */
  public List<String> getFileListAttributeValues(String pName) {
    List<AppModule> modules;
    try {
      // A resolution failure becomes a null result rather than an exception, so callers such as
      // getClassPath get the same null as when no module has the attribute.
      modules = getModules();
    }
    catch (AppLauncherException exc) {
      return null;
    }
    // result stays null until some module has a non-empty value, so a non-null result is never
    // empty.
    List<String> result = null;
    for (AppModule module : modules) {
      List<String> values = module.getListAttribute(pName);
      if (values == null || values.isEmpty())
        continue;
      if (result == null)
        result = new ArrayList<String>();
      // Each value is resolved against its own module's directory: with module A.B in /r/A/B and
      // value lib/x.jar, the entry is /r/A/B/lib/x.jar.
      for (String value : values)
        result.add(new java.io.File(module.getDirectory(), value).getPath());
    }
    return result;
  }

  /**
   * @return the class path of the launcher's modules (the files their class path attribute
   * lists), separated by the path separator; null when the modules can't be resolved
   */
  public String getClassPath() {
    List<String> files = getFileListAttributeValues(AppUtils.CLASS_PATH_ATTRIBUTE);
    // Null is passed on; any other list here has at least one entry, so the built path is never
    // empty.
    if (files == null)
      return null;
    StringBuilder path = new StringBuilder();
    for (String file : files) {
      // The separator goes only between entries: x.jar and y.jar give "x.jar:y.jar" on Unix.
      if (path.length() > 0)
        path.append(java.io.File.pathSeparator);
      path.append(file);
    }
    return path.toString();
  }

  /**
   * Starts a program with a launcher for its modules, so the program can read their manifests:
   * AppLauncher -root DIR -modules A:B MainClass [args...]. The modules are looked up under DIR.
   */
  public static void main(String[] pArgs) throws Exception {
    String root = null;
    String modules = null;
    int i = 0;
    // Options are read in pairs while the current argument starts with "-" and has a value after
    // it; unknown options are skipped with their value. For -root /r -modules A:B Main x, the loop
    // ends with i at 4, so Main is the class and x its only argument.
    for (; i < pArgs.length - 1 && pArgs[i].startsWith("-"); i += 2) {
      if (pArgs[i].equals("-root"))
        root = pArgs[i + 1];
      else if (pArgs[i].equals("-modules"))
        modules = pArgs[i + 1];
    }
    // i reaching pArgs.length means no class name followed the options.
    if (root == null || modules == null || i >= pArgs.length) {
      System.err.println("usage: AppLauncher -root DIR -modules A" + java.io.File.pathSeparator + "B MainClass [args...]");
      System.exit(1);
    }
    // The system temporary directory serves as the manager's temporary directory.
    AppModuleManager manager = new UnversionedLocalAppModuleManager(root,
        new java.io.File(System.getProperty("java.io.tmpdir")));
    AppLauncher launcher = getLauncher(manager, modules);
    // Resolving here makes a missing module fail with an AppLauncherException before the program
    // starts, rather than inside it.
    launcher.getModules();
    setAppLauncher(launcher);
    // Everything after the class name is passed on; the array is empty when the class name is the
    // last argument.
    String[] args = new String[pArgs.length - i - 1];
    System.arraycopy(pArgs, i + 1, args, 0, args.length);
    // main is static, so the target is null; the cast to Object makes the array one argument
    // instead of being spread as varargs.
    Class.forName(pArgs[i]).getMethod("main", String[].class).invoke(null, (Object) args);
  }

  private final AppModuleManager mAppModuleManager;
  private final List<String> mModuleNames;
  private List<AppModule> mModules = null;

  public AppLauncher(AppModuleManager pAppModuleManager, List<String> pModuleNames) throws AppLauncherException {
    mAppModuleManager = pAppModuleManager;
    // The names are copied, so later changes to the caller's list don't change what is resolved;
    // null means no modules.
    mModuleNames = (pModuleNames == null) ? new ArrayList<String>() : new ArrayList<String>(pModuleNames);
  }

  public AppModuleManager getAppModuleManager() {
    return mAppModuleManager;
  }

  /**
   * @return the launcher's modules and all the modules they require
   */
  public synchronized List<AppModule> getModules() throws AppLauncherException {
    // Resolution runs on the first call and the list is cached; synchronized keeps two first calls
    // from resolving at once. A failed resolution leaves mModules null, so the next call tries
    // again.
    if (mModules == null)
      mModules = getDependentModules(mModuleNames);
    return mModules;
  }

  /**
   * @return the module of the launcher's resolved module list with the given name, or null
   */
  public AppModule getModule(String pModuleName) throws AppLauncherException {
    for (AppModule module : getModules()) {
      if (module.getName().equals(pModuleName))
        return module;
    }
    return null;
  }

  /**
   * @return the given modules and all the modules they require, each after its requirements
   * @throws AppLauncherException when a module is not installed
   */
  public List<AppModule> getDependentModules(List<String> pModuleNames) throws AppLauncherException {
    List<AppModule> result = new ArrayList<AppModule>();
    Set<String> done = new HashSet<String>();
    for (String name : pModuleNames) {
      // Each listed name gets a fresh visiting set while done is shared, so a module required by
      // several listed modules is placed once, at its first position.
      addModule(name, result, done, new HashSet<String>());
    }
    return result;
  }

  private void addModule(String pName, List<AppModule> pResult, Set<String> pDone, Set<String> pVisiting)
      throws AppLauncherException {
    // pDone skips modules already placed; pVisiting ends a requirement cycle: with A requiring B
    // and B requiring A, the walk returns when it meets A again, then places B and A without
    // failing.
    if (pDone.contains(pName) || !pVisiting.add(pName))
      return;
    // getModule throws for a module that isn't installed, which aborts the whole resolution.
    AppModule module = mAppModuleManager.getModule(pName);
    for (String required : module.getRequiredModules()) {
      addModule(required, pResult, pDone, pVisiting);
    }
    // A module is placed only after all its requirements: A requiring B and B requiring C gives C,
    // B, A.
    pDone.add(pName);
    pResult.add(module);
  }
}
