/*
 * Answers dependency questions over a ModuleFinder's map of modules. getDependencies walks the
 * ATG-Required names depth first and puts each module into a LinkedHashMap after its requirements,
 * so the map's order is a valid load order. getDependsOn runs that walk from every other known
 * module and keeps those whose result contains one of the requested names.
 */
package atg.applauncher.tools.dependency;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Module dependency queries: which modules a list of modules requires, and which modules require
 * them.
 */
public class Main {

  /**
   * @return a finder holding the modules below the root
   */
  public static ModuleFinder getModuleFinder(File pRoot) {
    ModuleFinder finder = new ModuleFinder();
    // A null prefix makes names start at the root's children.
    finder.buildModuleList(null, pRoot);
    return finder;
  }

  /**
   * @return the given modules and every module they require, directly or not, each after its
   * requirements
   * @throws IOException when a module is not found
   */
  public static Map<String, Module> getDependencies(ModuleFinder pFinder, List<String> pModules) throws IOException {
    Map<String, Module> result = new LinkedHashMap<String, Module>();
    for (String name : pModules) {
      // Each listed name gets a fresh visiting list, while the shared result map also serves as
      // the set of finished modules.
      addDependencies(pFinder, name, result, new ArrayList<String>());
    }
    return result;
  }

  private static void addDependencies(ModuleFinder pFinder, String pName, Map<String, Module> pResult,
                                      List<String> pVisiting) throws IOException {
    // A name that is still being visited returns at once, so in a cycle of A and B, B is placed
    // before A without an error.
    if (pResult.containsKey(pName) || pVisiting.contains(pName))
      return;
    Module module = pFinder.getModules().get(pName);
    // A missing module anywhere in the chain fails the whole call.
    if (module == null)
      throw new IOException("Module " + pName + " not found");
    pVisiting.add(pName);
    for (String required : module.getRequiredModules()) {
      addDependencies(pFinder, required, pResult, pVisiting);
    }
    pResult.put(pName, module);
  }

  /**
   * @return the names of the modules that require any of the given modules, directly or not
   * @throws IOException when a module is not found
   */
  public static Set<String> getDependsOn(ModuleFinder pFinder, List<String> pModules) throws IOException {
    Set<String> result = new TreeSet<String>();
    for (Module module : pFinder.getModules().values()) {
      if (pModules.contains(module.getName()))
        continue;
      Map<String, Module> deps;
      try {
        // A candidate whose own requirements can't all be found is skipped rather than failing the
        // query.
        deps = getDependencies(pFinder, java.util.Collections.singletonList(module.getName()));
      } catch (IOException e) {
        continue;
      }
      for (String name : pModules) {
        // An unknown requested name fails the query; the check runs each time a candidate is
        // tested.
        if (pFinder.getModules().get(name) == null)
          throw new IOException("Module " + name + " not found");
        // One match is enough; the TreeSet keeps the result sorted and holds each name only once.
        if (deps.containsKey(name)) {
          result.add(module.getName());
          break;
        }
      }
    }
    return result;
  }
}
