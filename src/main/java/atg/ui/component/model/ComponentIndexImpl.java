/*
 * Builds a two-level index: a map from module name to a sorted map of category names, each holding
 * a sorted set of components. Every add first removes the component, so it is filed in one place
 * only. Removal prunes empty sets and empty module maps, so getModuleCategories reports only
 * categories that hold components. All reads and changes are synchronized on the index. The dirty
 * flag is transient, so a newly built index starts dirty while a deserialized one starts clean
 * until something changes it.
 */
package atg.ui.component.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The component index as it is saved to a file: for each module, its
 * functional categories and the components in each. It remembers the module
 * names it was built for, and whether it changed since it was saved.
 */
public class ComponentIndexImpl implements ComponentIndex, Serializable
{
  public static String CLASS_VERSION = "$Id$";

  ComponentTreeObject mRoot;
  String[] mModuleNames;
  /** module name -> (category name -> set of components) */
  Map mModules = new HashMap();
  /**
   * Set by any add, and by any removal that took something out; cleared only through setFileDirty.
   */
  transient boolean mFileDirty;

  public ComponentIndexImpl(ComponentTreeObject pRoot, String[] pModuleNames)
  {
    mRoot = pRoot;
    mModuleNames = pModuleNames;
    mFileDirty = true;
  }

  public String[] getModuleNames()
  {
    return mModuleNames;
  }

  public boolean isFileDirty()
  {
    return mFileDirty;
  }

  public void setFileDirty(boolean pDirty)
  {
    mFileDirty = pDirty;
  }

  /** Files the component under its module and category, replacing an older entry */
  public synchronized void addComponent(ComponentTreeObject pComponent)
  {
    // Clearing the older entry first means a component whose module or category changed leaves its
    // old set. It also means that a component filed earlier and now lacking a module or category
    // is removed and marks the index dirty, even though it is not re-added.
    removeComponent(pComponent);
    String module = pComponent.getModuleName();
    String category = pComponent.getFunctionalCategoryName();
    // A component without a module or a category is not filed, rather than being filed under a
    // null key.
    if (module == null || category == null)
      return;
    Map categories = (Map) mModules.get(module);
    if (categories == null) {
      // A TreeMap keeps category names sorted, so getModuleCategories returns them in order.
      categories = new TreeMap();
      mModules.put(module, categories);
    }
    TreeSet comps = (TreeSet) categories.get(category);
    if (comps == null) {
      // A TreeSet needs the components to be mutually comparable. Both finding a duplicate and
      // removal go by compareTo.
      comps = new TreeSet();
      categories.put(category, comps);
    }
    comps.add(pComponent);
    mFileDirty = true;
  }

  /** Removes the component (by pathname) wherever it is filed */
  public synchronized void removeComponent(ComponentTreeObject pComponent)
  {
    for (Iterator m = mModules.values().iterator(); m.hasNext();) {
      Map categories = (Map) m.next();
      for (Iterator c = categories.values().iterator(); c.hasNext();) {
        TreeSet comps = (TreeSet) c.next();
        // The iterators' own remove calls prune the empty set and the empty module map during the
        // walk without a concurrent modification error.
        if (comps.remove(pComponent)) {
          mFileDirty = true;
          if (comps.isEmpty())
            c.remove();
        }
      }
      if (categories.isEmpty())
        m.remove();
    }
  }

  public synchronized String[] getModuleCategories(String pModuleName)
  {
    Map categories = (Map) mModules.get(pModuleName);
    if (categories == null)
      return new String[0];
    // A new array, so later changes to the index don't show in it.
    return (String[]) categories.keySet().toArray(new String[categories.size()]);
  }

  public synchronized ComponentTreeObject[] getCategoryComponents(String pModuleName,
                                                                  String pCategoryName)
  {
    Map categories = (Map) mModules.get(pModuleName);
    TreeSet comps = (categories == null) ? null : (TreeSet) categories.get(pCategoryName);
    if (comps == null)
      return new ComponentTreeObject[0];
    return (ComponentTreeObject[]) comps.toArray(new ComponentTreeObject[comps.size()]);
  }
}
