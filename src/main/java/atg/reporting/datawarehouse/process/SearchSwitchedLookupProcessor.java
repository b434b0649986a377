/*
 * Adds a second attempt to the repository item lookup. When the search finds nothing,
 * reloadDimension is tried before LookupProcessor falls back to the unspecified item.
 */
package atg.reporting.datawarehouse.process;

import atg.beans.PropertyNotFoundException;
import atg.repository.RepositoryException;

/**
 * A lookup that, when the dimension item is not in the warehouse, switches to reloading the
 * dimension (reloadDimension, which loads the item and searches again) before it gives up and
 * the unspecified item is used.
 */
public class SearchSwitchedLookupProcessor
  extends RepositoryItemLookupProcessor
{
  public Object lookupItem(Object pParam) throws Exception {
    Object item = searchDimensionItem(pParam);
    if (item == null)
      item = reloadDimension(pParam);
    return item;
  }

  /**
   * Loads the dimension item of the parameter into the warehouse and searches it again.
   * @return the dimension item, or null: this base reloads nothing
   */
  public Object reloadDimension(Object pParam) throws PropertyNotFoundException, RepositoryException {
    // Returning null keeps the plain lookup behaviour; a subclass overrides this to load the item
    // and search again.
    return null;
  }
}
