/*
 * Defines what a scenario-filled slot offers: adding batches of items at a priority, removing
 * them, clearing the slot, and reporting its generation and service configuration.
 */
package atg.scenario.targeting;

import atg.nucleus.Configuration;

import java.util.Collection;

/**
 * A slot: a component that scenarios fill with items (each batch with a priority) and empty,
 * and that pages then show. Its generation counts the times it has been filled.
 */
public interface Slot
{
  /** Adds the items with the given priority; higher priorities come first. */
  public void addAll(Collection pItems, int pPriority);

  /** Adds one item with the given priority. */
  public default void add(Object pItem, int pPriority)
  {
    // A single item goes through addAll as a one-element list, so it follows the same ordering
    // rules and bumps the generation once.
    addAll(java.util.Collections.singletonList(pItem), pPriority);
  }

  public void removeAll(Collection pItems);

  public void clear();

  /** How many times items have been added since the slot was created. */
  public int getGeneration();

  /** The configuration the slot component was created from (its name...). */
  public Configuration getServiceConfiguration();
}
