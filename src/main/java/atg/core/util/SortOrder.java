/*
 * Declares a single comparison callback, which VectorSorter adapts to a Comparator.
 */
package atg.core.util;

/**
 * The order of a sort: negative if the first object comes first, zero if
 * they are equal, positive if the second comes first.
 */
public interface SortOrder
{
  public int order(Object pObject1, Object pObject2);
}
