/*
 * Performs the three-way merge of a MergeContext's values and reports it as a MergeResult with
 * added, removed and kept parts, plus changed parts for maps. doMerge() picks map, set, list or
 * array handling from the first non-null of local, head and original. Each merge turns all three
 * values into that kind, with null counting as empty, and compares elements with equals().
 */
package atg.diff.merge;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Merges the values of a MergeContext three ways. An element (or map entry)
 * counts as removed when either side removed it, as added when either side
 * added it, and as kept otherwise; a map entry whose value either side changed
 * counts as changed, the local change winning. Lists and arrays keep the local
 * order; kept elements whose order differs from the original are reported as
 * reordered.
 */
public class MergeHandler
{
  private final MergeContext mContext;

  public MergeHandler(MergeContext pContext)
  {
    mContext = pContext;
  }

  public MergeContext getContext() { return mContext; }

  /** @return the parts of the merge */
  public MergeResult doMerge()
  {
    Object any = mContext.getAnyValue();
    // Map is tested before Set and Set before Collection, since a Set is also a Collection; any
    // other non-array value, or all three null, gives null.
    if (any instanceof Map)
      return mergeMaps();
    if (any instanceof Set)
      return mergeSets();
    if (any instanceof Collection)
      return mergeLists(false);
    if (any != null && any.getClass().isArray())
      return mergeLists(true);
    return null;
  }

  private static List<Object> asList(Object pValue)
  {
    if (pValue == null)
      return new ArrayList<Object>();
    // Array elements are read by reflection, so primitive arrays become lists of boxed values.
    if (pValue.getClass().isArray()) {
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < Array.getLength(pValue); i++)
        list.add(Array.get(pValue, i));
      return list;
    }
    return new ArrayList<Object>((Collection<?>) pValue);
  }

  private MergeResult mergeLists(boolean pArray)
  {
    List<Object> original = asList(mContext.getOriginal());
    List<Object> local = asList(mContext.getLocal());
    List<Object> head = asList(mContext.getHead());

    List<Object> kept = new ArrayList<Object>();
    List<Object> removed = new ArrayList<Object>();
    // An original element is kept only if both sides still contain it; one missing from either
    // side counts as removed.
    for (Object element : original) {
      if (local.contains(element) && head.contains(element))
        kept.add(element);
      else
        removed.add(element);
    }
    List<Object> added = new ArrayList<Object>();
    // Example: original [a], local [a, n], head [a, n, m] gives added [n, m]; n from head is
    // skipped because local has it and it was already added.
    for (List<Object> side : Arrays.asList(local, head)) {
      for (Object element : side) {
        if (!original.contains(element)
            && !(mContext.isProhibitDuplicates() && added.contains(element))
            && !(side == head && local.contains(element) && added.contains(element)))
          added.add(element);
      }
    }
    // kept elements in the local order; compare with their original order
    List<Object> keptLocalOrder = new ArrayList<Object>();
    for (Object element : local) {
      // The second test keeps a repeated local element from being listed twice.
      if (kept.contains(element) && !keptLocalOrder.contains(element))
        keptLocalOrder.add(element);
    }
    List<Object> keptOriginalOrder = new ArrayList<Object>();
    for (Object element : kept) {
      if (!keptOriginalOrder.contains(element))
        keptOriginalOrder.add(element);
    }
    // Example: original [a, b, c], local [c, a, b], head [a, b, c] keeps all three, but the local
    // order differs, so they are reported as reordered instead of unchanged.
    boolean reordered = !keptLocalOrder.equals(keptOriginalOrder);

    MergeResult result = new MergeResult();
    // Arrays keep the component type of the chosen value, except primitive ones, which come back
    // as Object arrays of boxed values.
    Class<?> componentType = pArray ? mContext.getAnyValue().getClass().getComponentType() : null;
    result.setAdded(form(added, componentType));
    result.setRemoved(form(removed, componentType));
    if (reordered)
      result.setReordered(form(keptLocalOrder, componentType));
    else
      result.setUnchanged(form(keptOriginalOrder, componentType));
    return result;
  }

  private static Object form(List<Object> pList, Class<?> pComponentType)
  {
    // List merges return the ArrayList itself.
    if (pComponentType == null)
      return pList;
    Object array = Array.newInstance(pComponentType.isPrimitive() ? Object.class : pComponentType, pList.size());
    for (int i = 0; i < pList.size(); i++)
      Array.set(array, i, pList.get(i));
    return array;
  }

  private MergeResult mergeSets()
  {
    Set<Object> original = new LinkedHashSet<Object>(asList(mContext.getOriginal()));
    Set<Object> local = new LinkedHashSet<Object>(asList(mContext.getLocal()));
    Set<Object> head = new LinkedHashSet<Object>(asList(mContext.getHead()));
    Set<Object> unchanged = new LinkedHashSet<Object>();
    Set<Object> removed = new LinkedHashSet<Object>();
    for (Object element : original) {
      if (local.contains(element) && head.contains(element))
        unchanged.add(element);
      else
        removed.add(element);
    }
    // Sets get no reordering check; added is the union of new elements from both sides, each once,
    // local ones first.
    Set<Object> added = new LinkedHashSet<Object>();
    for (Object element : local)
      if (!original.contains(element)) added.add(element);
    for (Object element : head)
      if (!original.contains(element)) added.add(element);
    MergeResult result = new MergeResult();
    result.setAdded(added);
    result.setRemoved(removed);
    result.setUnchanged(unchanged);
    return result;
  }

  private static Map<Object, Object> asMap(Object pValue)
  {
    return (pValue == null) ? new LinkedHashMap<Object, Object>() : new LinkedHashMap<Object, Object>((Map<?, ?>) pValue);
  }

  private MergeResult mergeMaps()
  {
    Map<Object, Object> original = asMap(mContext.getOriginal());
    Map<Object, Object> local = asMap(mContext.getLocal());
    Map<Object, Object> head = asMap(mContext.getHead());
    Map<Object, Object> unchanged = new LinkedHashMap<Object, Object>();
    Map<Object, Object> changed = new LinkedHashMap<Object, Object>();
    Map<Object, Object> removed = new LinkedHashMap<Object, Object>();
    Map<Object, Object> added = new LinkedHashMap<Object, Object>();
    for (Map.Entry<Object, Object> entry : original.entrySet()) {
      Object key = entry.getKey();
      // A key missing from either side is removed with its original value; otherwise a local
      // change wins over a head change. Example: original {k=1}, local {k=2}, head {k=3} gives
      // changed {k=2}; with local {k=1} it gives {k=3}.
      if (!local.containsKey(key) || !head.containsKey(key))
        removed.put(key, entry.getValue());
      else if (!Objects.equals(local.get(key), entry.getValue()))
        changed.put(key, local.get(key));
      else if (!Objects.equals(head.get(key), entry.getValue()))
        changed.put(key, head.get(key));
      else
        unchanged.put(key, entry.getValue());
    }
    // Head is read first, so a key added on both sides takes the local value while keeping the
    // position it got from head.
    for (Map<Object, Object> side : Arrays.asList(head, local)) {
      for (Map.Entry<Object, Object> entry : side.entrySet()) {
        if (!original.containsKey(entry.getKey()))
          added.put(entry.getKey(), entry.getValue());
      }
    }
    MergeResult result = new MergeResult();
    result.setAdded(added);
    result.setChanged(changed);
    result.setRemoved(removed);
    result.setUnchanged(unchanged);
    return result;
  }
}
