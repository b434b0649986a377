/*
 * Compares two repository items property by property, using the first item's descriptor, and
 * collects a replacement for each property that differs into a PropertyChangeList.
 */
package atg.epub.diff;

import atg.diff.PropertyChange;
import atg.diff.PropertyChangeList;
import atg.diff.Replacement;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Arrays;
import java.util.Objects;

/** Finds the properties in which two versions of a repository item differ. */
public class Diff
{
  /**
   * @return a replacement from the value in pFrom to the value in pTo for
   * every property (but the id) whose values differ; empty if either item is null
   */
  public static PropertyChangeList getDifferences(RepositoryItem pFrom, RepositoryItem pTo) {
    PropertyChangeList result = new PropertyChangeList();
    if (pFrom == null || pTo == null)
      return result;
    RepositoryItemDescriptor desc;
    try {
      desc = pFrom.getItemDescriptor();
    }
    catch (RepositoryException e) {
      throw new IllegalStateException("No item type for " + pFrom, e);
    }
    String[] names = desc.getPropertyNames();
    if (names == null)
      return result;
    for (String name : names) {
      // The id property is skipped, so the items are compared on content alone; property names
      // come only from pFrom's descriptor.
      if (desc.isIdProperty(name))
        continue;
      Object from = pFrom.getPropertyValue(name);
      Object to = pTo.getPropertyValue(name);
      if (!sameValue(from, to))
        result.add(new PropertyChange(new Replacement(from, to), name));
    }
    return result;
  }

  /**
   * Arrays compare element by element, and items compare by repository id, so two loaded copies of
   * the same referenced item count as equal; everything else uses equals, with null allowed on
   * either side.
   */
  static boolean sameValue(Object pA, Object pB) {
    if (pA instanceof Object[] && pB instanceof Object[])
      return Arrays.deepEquals((Object[]) pA, (Object[]) pB);
    if (pA instanceof RepositoryItem && pB instanceof RepositoryItem)
      return ((RepositoryItem) pA).getRepositoryId().equals(((RepositoryItem) pB).getRepositoryId());
    return Objects.equals(pA, pB);
  }
}
