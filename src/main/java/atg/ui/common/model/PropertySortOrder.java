/*
 * SortOrder that compares the names of DynamicPropertyDescriptors.
 */
package atg.ui.common.model;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.SortOrder;

/**
 * Orders property descriptors by property name, ignoring case, for property trees and lists.
 */
public class PropertySortOrder implements SortOrder {
  public int order(Object pObject1, Object pObject2) {
    String name1 = ((DynamicPropertyDescriptor) pObject1).getName();
    String name2 = ((DynamicPropertyDescriptor) pObject2).getName();
    int order = name1.compareToIgnoreCase(name2);
    // Ties are broken case-sensitively, so only identical names compare as 0. "ID" sorts before
    // "id" because uppercase letters have lower character codes.
    return (order != 0) ? order : name1.compareTo(name2);
  }
}
