/*
 * Stateless static helpers in three groups. Type helpers walk parent links upward to test
 * sub-typing, and resolve sub-type names downward to collect every descendant. Item helpers obtain
 * mutable items and clone items; cloneItem and deepCopy recurse into each other through one shared
 * map of originals to copies, so each referenced item is copied once. Reference helpers search
 * every item descriptor of an item's repository by query for properties pointing at the item, then
 * either report those references or clear them.
 */
package atg.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static helpers over the repository API: type tests, references between items, cloning.
 */
public class RepositoryUtils
{
  /**
   * Returns the URI of an item by its repository name, item type and id:
   * <code>atgrep:/&lt;repository name&gt;/&lt;item type&gt;/&lt;id&gt;</code>, each part URL-encoded.
   */
  public static String buildUriForRepositoryItem(String pRepositoryName, String pItemType, String pId) {
    try {
      // Only the repository name, item type and id are given; the other arguments are passed as
      // null.
      return atg.service.asset.AssetUtils.createAssetURI(null, null, null, pRepositoryName, pItemType, pId, null);
    }
    catch (atg.service.asset.AssetResolverException e) {
      // The checked AssetResolverException is rethrown unchecked, with its message and cause, so
      // callers need not declare it.
      throw new IllegalArgumentException(e.getMessage(), e);
    }
  }

  //-------------------------------------
  // types

  /** Returns the descriptor pDescriptor is a sub-type of, or null. */
  public static RepositoryItemDescriptor getParentItemDescriptor(RepositoryItemDescriptor pDescriptor) {
    // Only descriptors that also implement RepositoryItemDescriptorContainer can have a parent.
    // Others count as roots, which ends the upward walk in isTypeOfItemDesc.
    if (pDescriptor instanceof RepositoryItemDescriptorContainer)
      return ((RepositoryItemDescriptorContainer)pDescriptor).getParentItemDescriptor();
    return null;
  }

  /** Returns the descriptor a wrapping descriptor stands for; others are returned as they are. */
  public static RepositoryItemDescriptor unwrapItemDescriptor(RepositoryItemDescriptor pDescriptor) {
    return pDescriptor;
  }

  /** True when pDescriptor is the type named pTypeName or one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItemDescriptor pDescriptor, String pTypeName) {
    // Walks from pDescriptor up through its parents. Say sub-type shirt has parent product:
    // isTypeOfItemDesc(shirt, "product") is true after one step, but isTypeOfItemDesc(product,
    // "shirt") is false, since only ancestors are checked. A null descriptor or a null name gives
    // false.
    for (RepositoryItemDescriptor desc = pDescriptor; desc != null; desc = getParentItemDescriptor(desc)) {
      if (desc.getItemDescriptorName() != null && desc.getItemDescriptorName().equals(pTypeName))
        return true;
    }
    return false;
  }

  /** True when pDescriptor is the type pType or one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItemDescriptor pDescriptor, RepositoryItemDescriptor pType) {
    // A null type matches nothing rather than failing inside the loop.
    if (pType == null)
      return false;
    for (RepositoryItemDescriptor desc = pDescriptor; desc != null; desc = getParentItemDescriptor(desc)) {
      // Matches by identity, by equals, or by the same repository instance plus the same name. Two
      // distinct descriptor objects for one type of one repository still match.
      if (desc == pType || desc.equals(pType)
          || (desc.getRepository() == pType.getRepository()
              && desc.getItemDescriptorName() != null
              && desc.getItemDescriptorName().equals(pType.getItemDescriptorName())))
        return true;
    }
    return false;
  }

  /** True when the item is of the type named pTypeName or one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItem pItem, String pTypeName) throws RepositoryException {
    // A null item gives false without asking for its descriptor; a RepositoryException from
    // getItemDescriptor propagates.
    return pItem != null && isTypeOfItemDesc(pItem.getItemDescriptor(), pTypeName);
  }

  /** True when the item is of the type pType or one of its sub-types. */
  public static boolean isTypeOfItemDesc(RepositoryItem pItem, RepositoryItemDescriptor pType) throws RepositoryException {
    return pItem != null && isTypeOfItemDesc(pItem.getItemDescriptor(), pType);
  }

  /** Returns all sub-types of the descriptor, at every depth. */
  public static Collection<RepositoryItemDescriptor> getAllSubtypeItemDescriptors(RepositoryItemDescriptorContainer pDescriptor)
    throws RepositoryException
  {
    // The LinkedHashSet keeps sub-types in depth-first discovery order and drops duplicates.
    Set<RepositoryItemDescriptor> result = new LinkedHashSet<RepositoryItemDescriptor>();
    collectSubtypes(pDescriptor, result);
    return result;
  }

  static void collectSubtypes(RepositoryItemDescriptorContainer pDescriptor, Set<RepositoryItemDescriptor> pResult)
    throws RepositoryException
  {
    String[] names = pDescriptor.getItemDescriptorNames();
    // Nothing is collected unless the container is also an item descriptor, because its repository
    // is needed to resolve the sub-type names.
    if (names == null || !(pDescriptor instanceof RepositoryItemDescriptor))
      return;
    Repository repository = ((RepositoryItemDescriptor)pDescriptor).getRepository();
    for (int i = 0; i < names.length; i++) {
      RepositoryItemDescriptor sub = repository.getItemDescriptor(names[i]);
      // Names that resolve to null are skipped. Recursion happens only when add returns true, so a
      // type reached twice, or through a cycle, is not expanded again.
      if (sub != null && pResult.add(sub) && sub instanceof RepositoryItemDescriptorContainer)
        collectSubtypes((RepositoryItemDescriptorContainer)sub, pResult);
    }
  }

  //-------------------------------------
  // items

  /** Returns the item as a mutable item, fetching it for update when needed. */
  public static MutableRepositoryItem getMutableRepositoryItem(RepositoryItem pItem) throws RepositoryException {
    // Null is returned as null, and an item that is already mutable is returned as the same object
    // without a fetch.
    if (pItem == null || pItem instanceof MutableRepositoryItem)
      return (MutableRepositoryItem)pItem;
    // Items of a repository that is not mutable cannot be fetched for update, so this fails with
    // RepositoryException.
    if (!(pItem.getRepository() instanceof MutableRepository))
      throw new RepositoryException("Repository " + pItem.getRepository() + " is not mutable");
    // Otherwise a mutable item is fetched by the item's id and type name.
    return ((MutableRepository)pItem.getRepository())
      .getItemForUpdate(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
  }

  /**
   * Copies an item into a new transient item of the same type in pDestination.
   * @param pDeep when true, items the copied properties refer to are copied (and added) too
   * @param pPropExceptions names of properties copied by reference even in a deep copy
   * @param pDestination the repository the copy is created in (null: the item's own)
   * @param pId the id of the copy (null: a generated one)
   */
  public static MutableRepositoryItem cloneItem(RepositoryItem pItem, boolean pDeep, Map pPropExceptions,
                                                MutableRepository pDestination, String pId)
    throws RepositoryException
  {
    return cloneItem(pItem, pDeep, pPropExceptions, null, pDestination, pId);
  }

  /**
   * As above; the properties named in pExcludedProperties are not copied at all.
   */
  public static MutableRepositoryItem cloneItem(RepositoryItem pItem, boolean pDeep, Map pPropExceptions,
                                                Map pExcludedProperties, MutableRepository pDestination, String pId)
    throws RepositoryException
  {
    // A fresh map of originals to copies is shared by the whole clone, so repeated references
    // within one call resolve to one copy.
    return cloneItem(pItem, pDeep, pPropExceptions, pExcludedProperties, pDestination, pId,
                     new HashMap<RepositoryItem, RepositoryItem>());
  }

  static MutableRepositoryItem cloneItem(RepositoryItem pItem, boolean pDeep, Map pPropExceptions,
                                         Map pExcludedProperties, MutableRepository pDestination, String pId,
                                         Map<RepositoryItem, RepositoryItem> pCopies)
    throws RepositoryException
  {
    // With no destination, the item's own repository is used, and it must then be a
    // MutableRepository.
    MutableRepository destination = pDestination != null ? pDestination : (MutableRepository)pItem.getRepository();
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    String descName = desc.getItemDescriptorName();
    // A null pId lets the destination choose the id.
    MutableRepositoryItem copy = pId == null ? destination.createItem(descName) : destination.createItem(pId, descName);
    // The copy is recorded before any property is copied, so a reference cycle leading back to
    // pItem resolves to this copy instead of cloning it again.
    pCopies.put(pItem, copy);
    String[] names = desc.getPropertyNames();
    for (int i = 0; i < names.length; i++) {
      String name = names[i];
      // Id properties are skipped because the copy has its own id. Only the keys of
      // pExcludedProperties matter; its values are ignored.
      if (desc.isIdProperty(name) || (pExcludedProperties != null && pExcludedProperties.containsKey(name)))
        continue;
      atg.beans.DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(name);
      // Read-only properties are skipped. A property without a descriptor is still copied.
      if (pd != null && !pd.isWritable())
        continue;
      Object value = pItem.getPropertyValue(name);
      // Deep copying is decided per property. With pDeep true and pPropExceptions holding the key
      // parent, parent is copied by reference while every other property is copied deeply.
      boolean deep = pDeep && (pPropExceptions == null || !pPropExceptions.containsKey(name));
      // In a shallow copy, the value object itself is shared, collections included.
      copy.setPropertyValue(name, deep ? deepCopy(value, pPropExceptions, pExcludedProperties, destination, pCopies) : value);
    }
    // The returned top-level copy is still transient and the caller must add it. Nested copies
    // made by deepCopy are already added.
    return copy;
  }

  static Object deepCopy(Object pValue, Map pPropExceptions, Map pExcludedProperties,
                         MutableRepository pDestination, Map<RepositoryItem, RepositoryItem> pCopies)
    throws RepositoryException
  {
    if (pValue instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem)pValue;
      // An item already copied in this clone is reused, so two references to one original point to
      // one copy.
      RepositoryItem copy = pCopies.get(item);
      if (copy == null) {
        MutableRepositoryItem mcopy = cloneItem(item, true, pPropExceptions, pExcludedProperties,
                                                pDestination, null, pCopies);
        // Nested items are cloned deeply with generated ids and added to the destination. The item
        // returned by addItem is what gets recorded and referenced.
        copy = pDestination.addItem(mcopy);
        pCopies.put(item, copy);
      }
      return copy;
    }
    // Lists become new ArrayLists in the same order, sets become LinkedHashSets, and maps become
    // LinkedHashMaps with the keys kept as they are and only the values copied.
    if (pValue instanceof List) {
      List result = new ArrayList();
      for (Object o : (List)pValue)
        result.add(deepCopy(o, pPropExceptions, pExcludedProperties, pDestination, pCopies));
      return result;
    }
    if (pValue instanceof Set) {
      Set result = new LinkedHashSet();
      for (Object o : (Set)pValue)
        result.add(deepCopy(o, pPropExceptions, pExcludedProperties, pDestination, pCopies));
      return result;
    }
    if (pValue instanceof Map) {
      Map result = new java.util.LinkedHashMap();
      for (Object o : ((Map)pValue).entrySet()) {
        Map.Entry e = (Map.Entry)o;
        result.put(e.getKey(), deepCopy(e.getValue(), pPropExceptions, pExcludedProperties, pDestination, pCopies));
      }
      return result;
    }
    // Any other value, including arrays and plain values, is returned unchanged and so shared with
    // the original.
    return pValue;
  }

  //-------------------------------------
  // references

  /** True when some item of the item's repository refers to the item. */
  public static boolean anyReferencesToItem(RepositoryItem pItem) throws RepositoryException {
    // Stops at the first property found with a referring item.
    return processReferences(pItem, false);
  }

  /** Removes every reference to the item from the items of its repository. */
  public static void removeReferencesToItem(RepositoryItem pItem) throws RepositoryException {
    processReferences(pItem, true);
  }

  /**
   * Finds the items of the item's repository whose item-valued properties refer to the item;
   * when pRemove is set, clears those references. Returns whether any was found.
   */
  static boolean processReferences(RepositoryItem pItem, boolean pRemove) throws RepositoryException {
    Repository repository = pItem.getRepository();
    RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();
    // Only item descriptors of the item's own repository are searched, so references from other
    // repositories are not seen.
    String[] descNames = repository.getItemDescriptorNames();
    boolean found = false;
    for (int d = 0; d < descNames.length; d++) {
      RepositoryItemDescriptor desc = repository.getItemDescriptor(descNames[d]);
      if (desc == null)
        continue;
      atg.beans.DynamicPropertyDescriptor[] pds = desc.getPropertyDescriptors();
      for (int p = 0; p < pds.length; p++) {
        // Plain DynamicPropertyDescriptors carry no item type, so they cannot be checked for
        // references.
        if (!(pds[p] instanceof RepositoryPropertyDescriptor))
          continue;
        RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor)pds[p];
        // References are found by query, so non-queryable properties are skipped.
        if (!pd.isQueryable())
          continue;
        boolean multi = pd.isMultiValued();
        // Multi-valued properties are matched by their element type, single-valued ones by their
        // value type.
        RepositoryItemDescriptor refDesc = multi ? pd.getComponentItemDescriptor() : pd.getPropertyItemDescriptor();
        // The types must be related in either direction. A property declared as product holds
        // shirts, and a property declared as shirt may hold this item when it is a shirt, so both
        // cases are searched; unrelated types are skipped.
        if (refDesc == null || !(isTypeOfItemDesc(itemDesc, refDesc) || isTypeOfItemDesc(refDesc, itemDesc)))
          continue;
        RepositoryView view = desc.getRepositoryView();
        QueryBuilder qb = view.getQueryBuilder();
        QueryExpression prop = qb.createPropertyQueryExpression(pd.getName());
        QueryExpression value = qb.createConstantQueryExpression(pItem);
        // The item itself is the constant. Collections are searched with includes, single values
        // with EQUALS.
        Query q = multi ? qb.createIncludesQuery(prop, value) : qb.createComparisonQuery(prop, value, QueryBuilder.EQUALS);
        RepositoryItem[] refs = view.executeQuery(q);
        if (refs == null || refs.length == 0)
          continue;
        found = true;
        // In check-only mode the first hit is enough.
        if (!pRemove)
          return true;
        for (int r = 0; r < refs.length; r++) {
          // Each referring item is fetched as a mutable item before it is changed.
          MutableRepositoryItem ref = getMutableRepositoryItem(refs[r]);
          Object old = ref.getPropertyValue(pd.getName());
          if (!multi)
            ref.setPropertyValue(pd.getName(), null);
          else if (old instanceof Collection) {
            // A copy of the collection is changed, not the value the item returned: lists stay
            // lists and other collections become LinkedHashSets.
            Collection c = old instanceof List ? (Collection)new ArrayList((List)old) : (Collection)new LinkedHashSet((Collection)old);
            c.remove(pItem);
            ref.setPropertyValue(pd.getName(), c);
          }
          else if (old instanceof Map) {
            Map m = new java.util.LinkedHashMap((Map)old);
            // Every map entry whose value equals the item is removed, whatever its key.
            m.values().removeIf(v -> pItem.equals(v));
            ref.setPropertyValue(pd.getName(), m);
          }
          else if (old instanceof Object[]) {
            List l = new ArrayList(java.util.Arrays.asList((Object[])old));
            l.remove(pItem);
            // Arrays are rebuilt with the original component type, so a RepositoryItem[] stays a
            // RepositoryItem[].
            ref.setPropertyValue(pd.getName(), l.toArray((Object[])java.lang.reflect.Array.newInstance(old.getClass().getComponentType(), 0)));
          }
          // Writes the change back; referrers whose repository is not mutable are changed but not
          // updated.
          if (ref.getRepository() instanceof MutableRepository)
            ((MutableRepository)ref.getRepository()).updateItem(ref);
        }
      }
    }
    // True when any property had a referring item.
    return found;
  }
}
