/*
 * Static helpers over repository item types: find the property that gives an item its display
 * name, build a dotted path to a readable display name when that property holds another item,
 * unwrap a descriptor and list id property names. The display-name helpers all rest on the type's
 * getDisplayNameProperty and return null when it has none.
 */
package atg.web;

import atg.beans.DynamicPropertyDescriptor;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Repository helpers shared by the web and remote editors.
 */
public class Utils {

  /** The name of the display-name property of the item's type, or null. */
  public static String getItemDisplayNameProperty(RepositoryItem pItem) throws RepositoryException {
    // Looks up the item's own type and delegates.
    return getItemDisplayPropertyName(pItem.getItemDescriptor());
  }

  /** The name of the display-name property of the item type, or null. */
  public static String getItemDisplayPropertyName(RepositoryItemDescriptor pDescriptor) {
    RepositoryPropertyDescriptor pd = pDescriptor.getDisplayNameProperty();
    return pd == null ? null : pd.getName();
  }

  /**
   * The property path of the display name of the item type, or null: the display-name property,
   * followed by its type's display-name property when it holds an item.
   */
  public static String getItemDisplayPropertyPath(RepositoryItemDescriptor pDescriptor) {
    RepositoryPropertyDescriptor pd = pDescriptor.getDisplayNameProperty();
    if (pd == null)
      return null;
    // Only one level is followed: a display property "owner" holding items whose type shows
    // "login" gives "owner.login"; when that type has no display property, or the property holds
    // no item, the result is just "owner".
    RepositoryItemDescriptor target = pd.getPropertyItemDescriptor();
    String next = (target == null) ? null : getItemDisplayPropertyName(target);
    return (next == null) ? pd.getName() : pd.getName() + "." + next;
  }

  /** The item type under any wrapping descriptor. */
  public static RepositoryItemDescriptor unwrapItemDescriptor(RepositoryItemDescriptor pDescriptor) {
    return RepositoryUtils.unwrapItemDescriptor(pDescriptor);
  }

  /** The names of the id properties of the item type. */
  public static String[] getItemIdPropertyNames(RepositoryItemDescriptor pDescriptor) {
    List<String> names = new ArrayList<String>();
    DynamicPropertyDescriptor[] props = pDescriptor.getPropertyDescriptors();
    // A null property array gives an empty result; otherwise names are tested with isIdProperty
    // and kept in the order getPropertyDescriptors returns them.
    for (int i = 0; props != null && i < props.length; i++)
      if (pDescriptor.isIdProperty(props[i].getName()))
        names.add(props[i].getName());
    return names.toArray(new String[names.size()]);
  }
}
