/*
 * Converts property values between server repository items and client nodes.
 * replaceRepositoryItemsWithNodes walks items, maps, arrays and collections recursively and swaps
 * each item for a link node, returning the original value when nothing changed.
 * convertBackToRepositoryItem walks the same shapes the other way and reads each item node from
 * its repository. removeOwnedItems compares an old value with a new one and deletes the items that
 * were dropped. The package helpers items, elements and rebuild flatten a value into its elements
 * and rebuild a value of the same kind.
 */
package atg.ui.repository.model;

import atg.beans.DynamicBeanDescriptor;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers that turn server-side repository objects into what the client
 * tools show.
 */
public class NodeUtilities
{
  /** The attribute of an item descriptor that names the icon of its items. */
  static final String ICON_ATTRIBUTE = "icon";

  /**
   * The name of the icon file for items of pDescriptor, from the descriptor's
   * "icon" attribute; null if it has none.
   */
  public static String getIconName(RepositoryItemDescriptor pDescriptor)
  {
    // getBeanDescriptor is called without a null check, so pDescriptor must not be null.
    DynamicBeanDescriptor bd = pDescriptor.getBeanDescriptor();
    if (bd == null)
      return null;
    Object icon = bd.getValue(ICON_ATTRIBUTE);
    // Any attribute value is turned into text with toString.
    return (icon == null) ? null : icon.toString();
  }

  /**
   * A copy of pValue (an item, an array, a collection or a map of items) with
   * each repository item replaced by a link node from pFactory; pValue itself
   * if it holds no repository item.
   */
  public static Object replaceRepositoryItemsWithNodes(RepositoryLinkNodeFactory pFactory,
                                                       RepositoryPropertyDescriptor pProperty,
                                                       String pRepositoryName, Object pValue)
  {
    // A single item becomes one link node. pProperty and pRepositoryName go to the factory
    // unchanged for every item found, at any depth.
    if (pValue instanceof RepositoryItem)
      return pFactory.createRepositoryLinkNode((RepositoryItem) pValue, pProperty, pRepositoryName);
    if (pValue instanceof Map) {
      Map map = (Map) pValue;
      // A LinkedHashMap keeps the source map's iteration order in the copy, though not the
      // source's map type.
      Map copy = new LinkedHashMap();
      boolean replaced = false;
      for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
        Map.Entry entry = (Map.Entry) i.next();
        Object v = replaceRepositoryItemsWithNodes(pFactory, pProperty, pRepositoryName, entry.getValue());
        // The check compares identity: a value counts as replaced only when the recursion returned
        // a different object, so nested values without items leave replaced false.
        replaced |= (v != entry.getValue());
        copy.put(entry.getKey(), v);
      }
      // Example: {a=item1, b="x"} gives a new map {a=node1, b="x"}, while {b="x"} alone comes back
      // as the same map object.
      return replaced ? copy : pValue;
    }
    // Strings, numbers, null and primitive arrays are not containers here and come back unchanged.
    Object[] elements = elements(pValue);
    if (elements == null)
      return pValue;
    boolean replaced = false;
    for (int i = 0; i < elements.length; i++) {
      Object v = replaceRepositoryItemsWithNodes(pFactory, pProperty, pRepositoryName, elements[i]);
      replaced |= (v != elements[i]);
      elements[i] = v;
    }
    // An array or collection with no items is returned as it was, not as the copy that elements
    // made.
    return replaced ? rebuild(pValue, elements) : pValue;
  }

  /**
   * pValue with each item node turned back into the repository item it
   * stands for, read from its repository through pAgent's repository manager.
   */
  public static Object convertBackToRepositoryItem(RepositoryAgentImpl pAgent,
                                                   RepositoryPropertyDescriptor pProperty,
                                                   Object pValue, boolean pSecured)
  {
    if (pValue instanceof RepositoryItemNode) {
      RepositoryItemNode node = (RepositoryItemNode) pValue;
      // The node is looked up by its repository name, its id and its item descriptor name.
      Repository rep = pAgent.getRepositoryManager().getRepository(node.getRepositoryName());
      // A missing repository, or a RepositoryException from getItem, ends the whole conversion
      // with an IllegalStateException, and the partly built copy is never returned.
      if (rep == null)
        throw new IllegalStateException("No repository " + node.getRepositoryName());
      try {
        return rep.getItem(node.getRepositoryId(), node.getItemDescriptorName());
      }
      catch (RepositoryException exc) {
        throw new IllegalStateException("Can't read item " + node.getRepositoryId() +
                                        " of " + node.getRepositoryName(), exc);
      }
    }
    // Unlike the forward direction, maps, arrays and collections are always rebuilt here, even
    // when they hold no item node.
    if (pValue instanceof Map) {
      Map copy = new LinkedHashMap();
      for (Iterator i = ((Map) pValue).entrySet().iterator(); i.hasNext();) {
        Map.Entry entry = (Map.Entry) i.next();
        copy.put(entry.getKey(), convertBackToRepositoryItem(pAgent, pProperty, entry.getValue(), pSecured));
      }
      return copy;
    }
    Object[] elements = elements(pValue);
    if (elements == null)
      return pValue;
    for (int i = 0; i < elements.length; i++)
      elements[i] = convertBackToRepositoryItem(pAgent, pProperty, elements[i], pSecured);
    return rebuild(pValue, elements);
  }

  /**
   * Removes from the repository the items of an owned property that pOldValue
   * held and pNewValue no longer holds.
   */
  public static void removeOwnedItems(RepositoryAgentImpl pAgent, RepositoryPropertyDescriptor pProperty,
                                      Object pOldValue, Object pNewValue)
  {
    // Items are matched by equals and hashCode in a HashSet, so an item kept in the new value as
    // an equal instance is not removed.
    Set kept = new HashSet(items(pNewValue));
    List old = items(pOldValue);
    for (int i = 0; i < old.size(); i++) {
      RepositoryItem item = (RepositoryItem) old.get(i);
      // Items whose repository is not a MutableRepository are skipped, since that type is what
      // offers removeItem.
      if (kept.contains(item) || !(item.getRepository() instanceof MutableRepository))
        continue;
      try {
        ((MutableRepository) item.getRepository()).removeItem(item.getRepositoryId(),
          item.getItemDescriptor().getItemDescriptorName());
      }
      catch (RepositoryException exc) {
        // The first failure stops the loop: items after it stay in the repository, while earlier
        // ones have already been removed.
        throw new IllegalStateException("Can't remove owned item " + item.getRepositoryId(), exc);
      }
    }
  }

  /** The repository items a property value holds */
  static List items(Object pValue)
  {
    // Items are collected from the value itself or from its direct elements. A map's values are
    // treated as a list, so an item nested inside a list held by the value is not found.
    List items = new ArrayList();
    if (pValue instanceof RepositoryItem)
      items.add(pValue);
    else if (pValue instanceof Map)
      items.addAll(items(new ArrayList(((Map) pValue).values())));
    else {
      Object[] elements = elements(pValue);
      for (int i = 0; elements != null && i < elements.length; i++)
        if (elements[i] instanceof RepositoryItem)
          items.add(elements[i]);
    }
    return items;
  }

  /** The elements of an array or collection, or null for anything else */
  static Object[] elements(Object pValue)
  {
    // A collection is copied by toArray, so writes to the result leave the collection unchanged.
    if (pValue instanceof Collection)
      return ((Collection) pValue).toArray();
    // Object arrays are cloned for the same reason. Primitive arrays, which cannot be cast to
    // Object[], give null like any value that is not a container.
    if (pValue != null && pValue.getClass().isArray() && !pValue.getClass().getComponentType().isPrimitive())
      return ((Object[]) pValue).clone();
    return null;
  }

  /** A value of pValue's kind (array or collection) holding pElements */
  static Object rebuild(Object pValue, Object[] pElements)
  {
    // The array keeps its component type when every non-null element fits it, and one element that
    // does not fit widens it to Object[]. For example, a RepositoryItem[] turned into nodes
    // becomes Object[] unless the nodes are RepositoryItems too.
    if (pValue.getClass().isArray()) {
      Class type = pValue.getClass().getComponentType();
      for (int i = 0; i < pElements.length; i++)
        if (pElements[i] != null && !type.isInstance(pElements[i]))
          type = Object.class;
      Object array = Array.newInstance(type, pElements.length);
      // Every non-null element was checked against type, so this copy cannot fail on an element's
      // type.
      System.arraycopy(pElements, 0, array, 0, pElements.length);
      return array;
    }
    // Only the difference between a Set and other collections is kept: any Set becomes a
    // LinkedHashSet and any other collection an ArrayList, both in the element order of the
    // source.
    Collection copy = (pValue instanceof Set) ? (Collection) new java.util.LinkedHashSet() : new ArrayList();
    for (int i = 0; i < pElements.length; i++)
      copy.add(pElements[i]);
    return copy;
  }
}
