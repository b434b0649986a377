/*
 * Collects PropertyChange objects keyed by property name, in the order the properties were first
 * added.
 */
package atg.diff;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The changes of the properties of a repository item, one per property. */
public class PropertyChangeList
{
  Map<String, PropertyChange> mChanges = new LinkedHashMap<String, PropertyChange>();

  public void add(PropertyChange pChange) {
    // A second change for the same property replaces the first but keeps its place in the order.
    mChanges.put(pChange.getPropertyName(), pChange);
  }

  /** @return the change of the property, or null if it did not change */
  public PropertyChange getPropertyChange(String pPropertyName) {
    return mChanges.get(pPropertyName);
  }

  /** @return the names of the changed properties */
  public Collection getPropertyNames() {
    // Returns a copy, so callers cannot change the collected changes through it.
    return new ArrayList<String>(mChanges.keySet());
  }

  public boolean isEmpty() {
    return mChanges.isEmpty();
  }

  public int size() {
    return mChanges.size();
  }

  public String toString() {
    return mChanges.values().toString();
  }
}
