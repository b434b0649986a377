/*
 * evaluate gathers the item, the manager and the operands, then picks one of three manager lookups
 * by operator. It turns the answer into Filter.TRUE or Filter.FALSE. Operands come from
 * MarkerExpressionFilter, so any missing operand arrives as null.
 */
package atg.markers.scenario;

import atg.markers.MarkerException;
import atg.markers.RepositoryMarkerManager;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.filter.Filter;
import atg.repository.RepositoryItem;

/**
 * The scenario condition that holds when an item carries a marker. The operator chooses the test:
 * one ending in "HasLastMarkerWithKey" holds when the most recent marker with the key matches,
 * one ending in "HasLastMarker" when the item's most recent marker matches, any other when some
 * marker of the item matches.
 */
public abstract class ItemHasMarker extends MarkerExpressionFilter
{
  /** The item whose markers are tested, or null */
  protected abstract RepositoryItem getItemToUse(ProcessExecutionContext pContext);

  /**
   * A missing item or an unconfigured manager makes the condition false instead of raising an
   * error.
   */
  protected Filter evaluate(ProcessExecutionContext pContext) throws ProcessException {
    RepositoryItem item = getItemToUse(pContext);
    RepositoryMarkerManager manager = getRepositoryMarkerManager();
    if (item == null || manager == null)
      return Filter.FALSE;
    // A null operator becomes empty, which ends in neither suffix and so selects hasMarker.
    String operator = getOperator() == null ? "" : getOperator();
    String key = getKey(pContext);
    String value = getValue(pContext);
    String data = getData(pContext);
    String property = getMarkerPropertyName(pContext);
    try {
      boolean found;
      // Example: the operator "itemHasLastMarker" ends in "HasLastMarker" but not in
      // "HasLastMarkerWithKey", so matchLastMarker runs.
      if (operator.endsWith("HasLastMarkerWithKey"))
        found = manager.matchLastMarkerWithKey(item, key, value, data, property, getExtendedProperties(pContext)) != null;
      else if (operator.endsWith("HasLastMarker"))
        found = manager.matchLastMarker(item, key, value, data, property, getExtendedProperties(pContext)) != null;
      else
        found = manager.hasMarker(item, key, value, data, property, getExtendedProperties(pContext));
      // mMarkerConfiguration cannot be null here, because a null configuration would have left the
      // manager null above.
      if (mMarkerConfiguration.isLoggingDebug())
        mMarkerConfiguration.logDebug(operator + "(" + key + "," + value + "," + data + ") on " + item + ": " + found);
      return found ? Filter.TRUE : Filter.FALSE;
    }
    catch (MarkerException exc) {
      throw new ProcessException(exc);
    }
  }
}
