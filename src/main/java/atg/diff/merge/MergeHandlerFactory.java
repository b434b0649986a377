/*
 * Picks a MergeHandler for a context's value: a Collection, Map or array gets a new handler bound
 * to that context, and anything else, including a null context or value, gets null.
 */
package atg.diff.merge;

import atg.nucleus.GenericService;

import java.util.Collection;
import java.util.Map;

/** Gives the handler that merges the values of a context: lists, sets, maps and arrays. */
public class MergeHandlerFactory extends GenericService
{
  /** @return a handler for the context's values, or null when they are not multi-valued */
  public MergeHandler getMergeHandler(MergeContext pContext)
  {
    if (pContext == null)
      return null;
    Object value = pContext.getAnyValue();
    if (value instanceof Collection || value instanceof Map || (value != null && value.getClass().isArray()))
      return new MergeHandler(pContext);
    return null;
  }
}
