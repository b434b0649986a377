/*
 * Works out, for each server instance type of a product selection, the final module list, named
 * datasource ids and server instances to offer. The caller sets the inputs, runs calculate, then
 * reads the results from getServerInstanceTypes and getCalculatedServerInstances. calculate first
 * merges each type with the chain of types it extends. It then applies every add-on combo whose
 * add-ons are all selected, drops datasource ids that are not defined, and finally filters and
 * copies the XML server instances by the pattern ids each type ends up with. The results are
 * stored on the ServerInstanceType objects that were passed in.
 */
package atg.cim.product.modulelist;

import atg.cim.model.AddOn;
import atg.cim.model.AddOnCombo;
import atg.cim.model.Module;
import atg.cim.model.ModifyServerInstanceType;
import atg.cim.model.NamedDatasource;
import atg.cim.model.ServerInstance;
import atg.cim.model.ServerInstanceType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Calculates, for the merged server instance types of a product selection, the modules and named
 * datasources each type runs with, and the server instances offered for them.
 * <p>
 * A type starts with the modules, datasources and server instance patterns of the type it
 * extends, followed by its own. Then every add-on combo whose add-ons are all selected modifies
 * the types it names: modules are prepended, appended or removed, datasources and server instance
 * patterns added or removed. Datasources that the selection does not define are dropped.
 */
public class ProductModuleListCalculator {

  /**
   * Every input defaults to an empty value, and each setter ignores null, so calculate runs even
   * when some inputs are never set.
   */
  private ServerInstance[] mServerInstancesFromXml = new ServerInstance[0];
  private ServerInstanceType[] mServerInstanceTypes = new ServerInstanceType[0];
  private AddOn[] mSelectedAddOns = new AddOn[0];
  private AddOnCombo[] mAddOnCombos = new AddOnCombo[0];
  private Hashtable<String, NamedDatasource> mNamedDatasources = new Hashtable<String, NamedDatasource>();
  private List<ServerInstance> mCalculatedServerInstances = new ArrayList<ServerInstance>();

  public void setServerInstancesFromXml(ServerInstance[] pServerInstances) {
    if (pServerInstances != null)
      mServerInstancesFromXml = pServerInstances;
  }

  public void setServerInstanceTypes(ServerInstanceType[] pServerInstanceTypes) {
    if (pServerInstanceTypes != null)
      mServerInstanceTypes = pServerInstanceTypes;
  }

  public ServerInstanceType[] getServerInstanceTypes() {
    return mServerInstanceTypes;
  }

  public void setSelectedAddOns(AddOn[] pSelectedAddOns) {
    if (pSelectedAddOns != null)
      mSelectedAddOns = pSelectedAddOns;
  }

  public void setAddOnCombos(AddOnCombo[] pAddOnCombos) {
    if (pAddOnCombos != null)
      mAddOnCombos = pAddOnCombos;
  }

  public void setNamedDatasources(Hashtable<String, NamedDatasource> pNamedDatasources) {
    if (pNamedDatasources != null)
      mNamedDatasources = pNamedDatasources;
  }

  /**
   * Returns a fresh array, so callers cannot change the internal list.
   */
  public ServerInstance[] getCalculatedServerInstances() {
    return mCalculatedServerInstances.toArray(new ServerInstance[mCalculatedServerInstances.size()]);
  }

  /**
   * Runs the calculation; the results are read through getServerInstanceTypes and
   * getCalculatedServerInstances.
   */
  public void calculate() {
    // Types are indexed by id so that extends references and combo targets can be resolved.
    Map<String, ServerInstanceType> types = new LinkedHashMap<String, ServerInstanceType>();
    for (ServerInstanceType type : mServerInstanceTypes) {
      types.put(type.getId(), type);
    }
    // Pattern ids are kept only in this local map, keyed by type id. They decide which server
    // instances are offered and are not stored on the types.
    Map<String, List<String>> patterns = new LinkedHashMap<String, List<String>>();

    for (ServerInstanceType type : mServerInstanceTypes) {
      List<Module> modules = new ArrayList<Module>();
      List<String> datasourceIds = new ArrayList<String>();
      List<String> patternIds = new ArrayList<String>();
      // Each type gets new lists and a new visited set, so it is merged independently, and a cycle
      // of extends references ends instead of recursing forever.
      collect(type, types, modules, datasourceIds, patternIds, new HashSet<String>());
      patterns.put(type.getId(), patternIds);
      type.setCalculatedModules(modules);
      type.setCalculatedNamedDatasourceIds(datasourceIds);
    }

    // apply the add-on combos whose add-ons are all selected
    Set<String> selectedAddOnIds = new HashSet<String>();
    for (AddOn addOn : mSelectedAddOns) {
      selectedAddOnIds.add(addOn.getId());
    }
    for (AddOnCombo combo : mAddOnCombos) {
      // A combo with no add-on ids is never applied. Otherwise every one of its ids must be among
      // the selected ones; for example, a combo needing {a, b} is skipped when only a is selected.
      if (combo.getAddOnIds().isEmpty() || !selectedAddOnIds.containsAll(combo.getAddOnIds()))
        continue;
      for (ModifyServerInstanceType modify : combo.getModifyServerInstanceTypes()) {
        // A combo naming a type that is not in this selection is ignored.
        ServerInstanceType type = types.get(modify.getId());
        if (type == null)
          continue;
        // The list returned by getCalculatedModules is edited in place.
        List<Module> modules = type.getCalculatedModules();
        // Removals run before additions, so a module that is both removed and prepended ends up at
        // its prepended position.
        for (String remove : modify.getRemoveModules()) {
          Module found = findModule(modules, remove);
          if (found != null)
            modules.remove(found);
        }
        // index moves forward only when a module is actually inserted. Prepending [A, B] to [X]
        // gives [A, B, X], and prepending [A, X] to [X] gives [A, X].
        int index = 0;
        for (Module module : modify.getPrependModules()) {
          if (findModule(modules, module.getName()) == null)
            modules.add(index++, new Module(module));
        }
        for (Module module : modify.getAppendModules()) {
          if (findModule(modules, module.getName()) == null)
            modules.add(new Module(module));
        }
        List<String> datasourceIds = type.getCalculatedNamedDatasourceIds();
        // removeAll drops every occurrence of each listed id.
        datasourceIds.removeAll(modify.getRemoveNamedDatasourceIds());
        for (String id : modify.getAddNamedDatasourceIds()) {
          if (!datasourceIds.contains(id))
            datasourceIds.add(id);
        }
        List<String> patternIds = patterns.get(type.getId());
        patternIds.removeAll(modify.getRemoveServerInstancePatternIds());
        for (String id : modify.getServerInstancePatternIds()) {
          if (!patternIds.contains(id))
            patternIds.add(id);
        }
      }
    }

    // keep only datasources the selection defines
    for (ServerInstanceType type : mServerInstanceTypes) {
      // An empty datasource map means no filtering, so all collected ids are kept. Otherwise, ids
      // missing from the map are removed.
      if (!mNamedDatasources.isEmpty())
        type.getCalculatedNamedDatasourceIds().retainAll(mNamedDatasources.keySet());
      // Sets the modified modules of every type to null after the calculation.
      type.setModifiedModules(null);
    }

    // the server instances offered: those of a known type that the type lists as a pattern
    mCalculatedServerInstances = new ArrayList<ServerInstance>();
    for (ServerInstance instance : mServerInstancesFromXml) {
      List<String> patternIds = patterns.get(instance.getServerInstanceTypeId());
      // An instance whose type id is not among the given types is never offered.
      if (patternIds == null)
        continue;
      // An empty pattern list lets every instance of that type through. A non-empty list admits
      // only instances whose id it contains.
      if (!patternIds.isEmpty() && !patternIds.contains(instance.getId()))
        continue;
      // A copy is returned, so the instances from XML keep a null name.
      ServerInstance copy = new ServerInstance(instance);
      // An instance without a name is named by its id.
      if (copy.getServerInstanceName() == null)
        copy.setServerInstanceName(copy.getId());
      mCalculatedServerInstances.add(copy);
    }
  }

  /**
   * Adds the modules, datasource ids and pattern ids of the type, after those of the types it
   * extends.
   */
  private void collect(ServerInstanceType pType, Map<String, ServerInstanceType> pTypes,
                       List<Module> pModules, List<String> pDatasourceIds, List<String> pPatternIds,
                       Set<String> pVisited) {
    // A null type comes from an extends id that is not in the map, and it adds nothing. add
    // returns false for an id already visited, which stops cycles and repeats.
    if (pType == null || !pVisited.add(pType.getId()))
      return;
    // The parent is merged first, so inherited entries come before the type's own. When a module
    // name appears twice, the first occurrence is kept.
    if (pType.getExtends() != null)
      collect(pTypes.get(pType.getExtends()), pTypes, pModules, pDatasourceIds, pPatternIds, pVisited);
    for (Module module : pType.getModules()) {
      if (findModule(pModules, module.getName()) == null)
        pModules.add(new Module(module));
    }
    for (String id : pType.getNamedDatasourceIds()) {
      if (!pDatasourceIds.contains(id))
        pDatasourceIds.add(id);
    }
    for (String id : pType.getServerInstancePatternIds()) {
      if (!pPatternIds.contains(id))
        pPatternIds.add(id);
    }
  }

  private Module findModule(List<Module> pModules, String pName) {
    for (Module module : pModules) {
      // Modules with a null name never match, so they are never treated as duplicates and cannot
      // be removed by name.
      if (module.getName() != null && module.getName().equals(pName))
        return module;
    }
    return null;
  }
}
