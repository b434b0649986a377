/*
 * Finds the items of a repository that point at a given item, and can clear those pointers.
 * findReferences walks every item type and property, keeps the properties whose target or
 * component type has the item's type name, and queries that type's view for items holding the
 * item. anyReferencesToItem stops at the first hit, while removeReferencesToItem edits and saves
 * each referrer in turn. It works only through the Repository query API, so the repository's query
 * builder must accept an item as a constant.
 */
package atg.adapter.util;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds and removes the references that other items of a repository hold to
 * an item: properties whose value is the item, or a collection holding it.
 */
public class RepositoryUtils
{
  /** True if some item of pItem's repository refers to pItem */
  public static boolean anyReferencesToItem(RepositoryItem pItem) throws RepositoryException
  {
    // With pFirstOnly, the search stops after the first referring item instead of querying every
    // type.
    return !findReferences(pItem, true).isEmpty();
  }

  /**
   * Clears every reference to pItem: a single-valued property is set to null,
   * and pItem is taken out of a multi-valued one.
   */
  public static void removeReferencesToItem(RepositoryItem pItem) throws RepositoryException
  {
    Repository repository = pItem.getRepository();
    // A repository that is not mutable is left as it is, without an error.
    if (!(repository instanceof MutableRepository))
      return;
    MutableRepository mutable = (MutableRepository) repository;
    List refs = findReferences(pItem, false);
    for (int i = 0; i < refs.size(); i++) {
      Object [] ref = (Object []) refs.get(i);
      RepositoryItem referrer = (RepositoryItem) ref[0];
      RepositoryPropertyDescriptor prop = (RepositoryPropertyDescriptor) ref[1];
      // Changes go through a mutable item fetched by the referrer's id and type name, not through
      // the item the query returned.
      MutableRepositoryItem item =
        mutable.getItemForUpdate(referrer.getRepositoryId(),
                                 referrer.getItemDescriptor().getItemDescriptorName());
      Object value = item.getPropertyValue(prop.getName());
      // Collections and arrays are copied before pItem is removed; remove drops only the first
      // equal element, so [a, x, a] without a becomes [x, a].
      if (value instanceof Collection) {
        Collection copy = new ArrayList((Collection) value);
        copy.remove(pItem);
        item.setPropertyValue(prop.getName(), copy);
      }
      else if (value instanceof Object []) {
        List copy = new ArrayList(Arrays.asList((Object []) value));
        copy.remove(pItem);
        // The empty copy of the original array gives the result the same component type.
        item.setPropertyValue(prop.getName(),
                              copy.toArray(Arrays.copyOf((Object []) value, 0)));
      }
      else if (value instanceof Map) {
        Map copy = new HashMap((Map) value);
        // For a map, every entry whose value is pItem is removed, whatever its key.
        copy.values().removeAll(Collections.singleton(pItem));
        item.setPropertyValue(prop.getName(), copy);
      }
      else
        item.setPropertyValue(prop.getName(), null);
      // Each referrer is saved on its own, so if a later update fails, the earlier ones stay
      // saved.
      mutable.updateItem(item);
    }
  }

  /**
   * The (item, property) pairs that refer to pItem; with pFirstOnly, at most
   * one.
   */
  static List findReferences(RepositoryItem pItem, boolean pFirstOnly) throws RepositoryException
  {
    List refs = new ArrayList();
    Repository repository = pItem.getRepository();
    // Matching is by item type name, so any property whose target type has this name counts.
    String type = pItem.getItemDescriptor().getItemDescriptorName();
    String [] names = repository.getItemDescriptorNames();
    for (int i = 0; names != null && i < names.length; i++) {
      RepositoryItemDescriptor desc = repository.getItemDescriptor(names[i]);
      DynamicPropertyDescriptor [] props = desc.getPropertyDescriptors();
      for (int j = 0; props != null && j < props.length; j++) {
        // Only repository property descriptors can say which item type they point to.
        if (!(props[j] instanceof RepositoryPropertyDescriptor))
          continue;
        RepositoryPropertyDescriptor prop = (RepositoryPropertyDescriptor) props[j];
        // For a multi-valued property the component type counts; for any other property, its own
        // item type.
        RepositoryItemDescriptor target = prop.isMultiValued() ?
          prop.getComponentItemDescriptor() : prop.getPropertyItemDescriptor();
        if (target == null || !type.equals(target.getItemDescriptorName()))
          continue;
        RepositoryView view = repository.getView(names[i]);
        QueryBuilder qb = view.getQueryBuilder();
        // A multi-valued property gets an includes query and a single one an equality test, both
        // with pItem itself as the constant.
        Query query = prop.isMultiValued() ?
          qb.createIncludesQuery(qb.createPropertyQueryExpression(prop.getName()),
                                 qb.createConstantQueryExpression(pItem)) :
          qb.createComparisonQuery(qb.createPropertyQueryExpression(prop.getName()),
                                   qb.createConstantQueryExpression(pItem), QueryBuilder.EQUALS);
        RepositoryItem [] items = view.executeQuery(query);
        // executeQuery may return null when nothing matches, and the loop allows for that.
        for (int k = 0; items != null && k < items.length; k++) {
          refs.add(new Object [] { items[k], prop });
          if (pFirstOnly)
            return refs;
        }
      }
    }
    return refs;
  }
}
